/*
 * Reads a text chunk body as a string, and DumpToAnnotation maps its identifier onto an annotation
 * attribute. Most identifiers set one attribute directly, while comments and keywords are merged
 * into the user-data attribute and the palette tag becomes a video depth. Parse also consumes any
 * padding byte and reports the bytes read, including that pad, to the progress tracker.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.EOFException;
import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.MovieAnn;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;
import oracle.ord.media.annotator.utils.Utils;

/**  
 * Text data chunk.
 */
public class ZSTRChunk extends Chunk
{
  protected ZSTRChunk(FourCC fccIdent, long lSize)
    throws IOException
  {
    super(fccIdent, lSize);
  }

  public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
  {
    Integer id;
    
    switch (m_fccIdentifier.intValue())
    {
      case CONST.RIFF_IDENT_IART:
        id = MovieAnn.MOVIE_DIRECTOR;
        break;
      case CONST.RIFF_IDENT_ICMT:
      {
        // Keywords read before the comment stay behind it
        Annotation ann = ms_gParser.getAnnotation();
        String szUserData = (String)ann.getAttribute(Annotation.MEDIA_USER_DATA);
        // The comment goes before any existing user data, so user data "(Keywords=x)" and comment
        // "c" give "c(Keywords=x)".
        ann.setAttribute(Annotation.MEDIA_USER_DATA, m_szData + (szUserData == null ? "" : szUserData));
        return;
      }
      case CONST.RIFF_IDENT_ICOP:
        id = Annotation.MEDIA_COPYRIGHT;
        break;
      case CONST.RIFF_IDENT_ICRD:
        id = Annotation.MEDIA_CONTENT_DATE;
        break;
      case CONST.RIFF_IDENT_IGNR:
        id = Annotation.MEDIA_CATEGORY;
        break;
      case CONST.RIFF_IDENT_IKEY:
      {
        // For keywords we append them to the MEDIA_USER_DATA
        Annotation ann = ms_gParser.getAnnotation();
        String szUserData = (String)ann.getAttribute(Annotation.MEDIA_USER_DATA);
        if (szUserData == null)
          szUserData = new String("");
        
        // Each keyword chunk appends another "(Keywords=...)" group after whatever user data
        // already exists.
        ann.setAttribute(Annotation.MEDIA_USER_DATA, szUserData + "(Keywords=" + m_szData + ")");
        return;
      }
      case CONST.RIFF_IDENT_INAM:
        id = Annotation.MEDIA_TITLE;
        break;
      case CONST.RIFF_IDENT_IPLT:
      {
        // The text is parsed as a decimal number and passed through Utils.Log2 to give the depth.
        // Non-numeric text makes Long.valueOf throw NumberFormatException.
        int iDepth = Utils.Log2(Long.valueOf(m_szData)); 
        Annotation ann = ms_gParser.getAnnotation();
        ann.setAttribute(VideoAnn.VIDEO_DEPTH, new Integer(iDepth));
        ann.setAttribute(VideoAnn.VIDEO_IS_GRAYSCALE, new Boolean(false));
        return;
      }
      case CONST.RIFF_IDENT_ISFT:
        id = Annotation.MEDIA_AUTHORING_TOOL;
        break;
      case CONST.RIFF_IDENT_ISRC:
        id = Annotation.MEDIA_CREDITS;
        break;
      default:
        // Unrecognised identifiers are written under attribute id 0.
        id = new Integer(0);
        break;
    }
    
    Annotation ann = ms_gParser.getAnnotation();
    ann.setAttribute(id, m_szData);
  }
  
  protected void Parse(MADataInputStream istr)
    throws IOException
  {
    Status.Trace("ZSTRChunk.Parse", "fccIdent = " + m_fccIdentifier
                                    + ", lSize = " + m_lSize);
    // chunk size must be even... round up (and throw a padding byte away as well)
    boolean bPadByte = (m_lSize % 2 != 0);
    if (bPadByte)
    {
      Print("Padding size to make it an even number");
    }

    // Sizes outside the int range are rejected before the int cast, which would otherwise wrap;
    // for example, 2^31 would become negative.
    if (m_lSize < 0 || m_lSize > Integer.MAX_VALUE)
      throw new IOException("Invalid size " + m_lSize + " for chunk '"
                            + m_fccIdentifier + "'");

    m_szData = istr.readString((int)m_lSize);

    if (bPadByte)
    {
      // The pad byte is added to the size so the enclosing list subtracts it too, and a missing
      // pad at end of file is tolerated.
      m_lSize++;
      try
      {
        istr.skipBytes(1);
      }
      catch(EOFException eof)
      {
        Print("EOF caught when trying to read the padding byte: EOF ignored.");
      }
    }

    ms_gParser.getAnnTaskManager().incrTaskCurrent((int)m_lSize);
  }

  public void Print()
  {
    super.Print();
    Print("\t Data Value: " + m_szData);
  }
  
  String m_szData;
}
