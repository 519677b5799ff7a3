/*
 * Builds chunk objects for IFF-style AIFF, AIFC, AVI and WAVE files and defines the shared
 * parse-and-annotate contract. CreateDataInstance reads an identifier and a size, picks a
 * format-specific dispatcher from the spec reported by the shared parser, then runs the chunk's
 * Parse between startBlock and endBlock on the stream. Dispatchers fall through from specific to
 * more general ones and end in DefaultChunk, which skips data it does not interpret. The static
 * ms_gParser must be set before any chunk is created or dumped, because dispatchers and
 * DumpToAnnotation read the current annotation from it.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.IFFParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

/** 
 * Top level chunk class--all format chunks are derived from this class.
 */
public abstract class Chunk
{
  protected Chunk(FourCC fccIdentifier, long lSize)
  {
    m_lSize = lSize;
    m_fccIdentifier = fccIdentifier;
    m_sStatus = Status.getStatus();
  }

  /**
   * AIFC reuses the AIFF text-chunk mapping, and only COMM differs because its AIFC form carries
   * compression fields. The file-format attributes are rewritten each time a chunk is created, not
   * once per file.
   */
  private static Chunk AIFCDispatcher(FourCC fccIdent, long lSize)
    throws IOException, Annotation.InvalidAnnAttributeException    
  {
    Annotation ann = ms_gParser.getAnnotation();
    // add the format in the annotation
    ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT, new String("AIFC File Format"));
    ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE, new String("AIFC"));
    
    switch (fccIdent.intValue())
    {
      case CONST.AIFF_IDENT_COMM:
        return new COMMAIFCChunk(fccIdent, lSize);

      default:
        return AIFFCommonDispatcher(fccIdent, lSize);
    }
  }
  
  /**
   * Shared by AIFF and AIFC: the four text identifiers map to textChunk, and any other identifier
   * becomes a skipped DefaultChunk.
   */
  private static Chunk AIFFCommonDispatcher(FourCC fccIdent, long lSize)
    throws IOException
  {
    switch (fccIdent.intValue())
    {
      case CONST.AIFF_IDENT_NAME:
      case CONST.AIFF_IDENT_AUTH:
      case CONST.AIFF_IDENT_Copyright:
      case CONST.AIFF_IDENT_ANNO:
        return new textChunk(fccIdent, lSize);

      default:
        return CommonDispatcher(fccIdent, lSize);
    }
  }

  /**
   * This is the same as the AIFC dispatcher, except that COMM maps to the plain COMMChunk without
   * compression fields.
   */
  private static Chunk AIFFDispatcher(FourCC fccIdent, long lSize)
    throws IOException, Annotation.InvalidAnnAttributeException
  {
    Annotation ann = ms_gParser.getAnnotation();
    // add the format in the annotation
    ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT, new String("AIFF File Format"));
    ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE, new String("AIFF"));
    
    switch (fccIdent.intValue())
    {
      case CONST.AIFF_IDENT_COMM:
        return new COMMChunk(fccIdent, lSize);

      default:
        return AIFFCommonDispatcher(fccIdent, lSize);
    }
  }

  /**
   * Maps a non-list AVI chunk by identifier: the INFO text tags become ZSTRChunk, IDIT becomes a
   * creation date and data becomes a dataChunk. Anything else is skipped. DefaultListChunk also
   * uses this dispatcher for its children.
   */
  protected static Chunk AVIChunkDispatcher(FourCC fccIdent, long lSize)
    throws IOException
  {
    Status.Trace("Chunk.AVIChunkDispatcher", "fccIdent = " + fccIdent
                                             + ", lSize = " + lSize);
    
    switch (fccIdent.intValue())
    {
    case CONST.RIFF_IDENT_IART:
    case CONST.RIFF_IDENT_ICMT:
    case CONST.RIFF_IDENT_ICOP:
    case CONST.RIFF_IDENT_ICRD:
    case CONST.RIFF_IDENT_IGNR:
    case CONST.RIFF_IDENT_IKEY:
    case CONST.RIFF_IDENT_INAM:
    case CONST.RIFF_IDENT_IPLT:
    case CONST.RIFF_IDENT_ISFT:
    case CONST.RIFF_IDENT_ISRC:
      return new ZSTRChunk(fccIdent, lSize);

    case CONST.RIFF_IDENT_IDIT:
      return new IDITChunk(fccIdent, lSize);
      
    case CONST.RIFF_IDENT_data:
      return new dataChunk(fccIdent, lSize);
      
    default:
      return new DefaultChunk(fccIdent, lSize);
    }
  }

  private static Chunk AVIDispatcher(FourCC fccFirst, long lSize,
                                     MADataInputStream istr)
  throws IOException
  {
    Status.Trace("Chunk.AVIDispatcher", "fccFirst = " + fccFirst
                                        + ", lSize = " + lSize);
    // A LIST header is followed by a four-byte list type, which is read here to choose the list
    // class. The list classes account for those four already-consumed bytes themselves.
    if (fccFirst.equals(CONST.RIFF_IDENT_LIST))
    {
      FourCC fccSecond = istr.readFourCC();
      return AVIListDispatcher(fccSecond, lSize);
    }
    else
      return AVIChunkDispatcher(fccFirst, lSize);
  }
  
  protected static Chunk AVIListDispatcher(FourCC fccIdent, long lSize)
    throws IOException
  {
    Status.Trace("Chunk.AVIListDispatcher", "fccIdent = " + fccIdent
                                             + ", lSize = " + lSize);

    switch (fccIdent.intValue())
    {
      case CONST.RIFF_IDENT_INFO:
        return new INFOListChunk(fccIdent, lSize);
      case CONST.RIFF_IDENT_hdrl:
        return new hdrlListChunk(fccIdent, lSize);
    }

    // Unknown list types are skipped. The 4 marks the list type as already read, so for a LIST of
    // size 100 only 96 bytes remain to skip.
    return new DefaultChunk(fccIdent, lSize, 4);
  }
  
  /**
   * Zero is treated as unset: a value of 0 leaves the attribute untouched instead of writing it.
   */
  protected void CheckSet(Annotation ann, Integer id, int i)
    throws Annotation.InvalidAnnAttributeException
  {
    if (i != 0)
    {
      ann.setAttribute(id, new Integer(i));
    }
  }

  protected void CheckSet(Annotation ann, Integer id, long l)
    throws Annotation.InvalidAnnAttributeException
  {
    if (l != 0)
    {
      ann.setAttribute(id, new Long(l));
    }
  }

  private static Chunk CommonDispatcher(FourCC fccIdent, long lSize)
    throws IOException
  {
    return new DefaultChunk(fccIdent, lSize);
  }

  /**
   * Datastream Chunk Factory.
   */
  public static Chunk CreateDataInstance(MADataInputStream istr)
    throws IOException, Annotation.InvalidAnnAttributeException
  {
    Chunk cnkRet = null;
    FourCC fccIdent = istr.readFourCC();
    long lSize = istr.readUnsignedInt();

    // The spec of the enclosing form, as reported by the parser, selects which family of
    // dispatchers interprets the identifier.
    switch (ms_gParser.GetSpec().intValue())
    {
      case CONST.AIFF_SPEC_AIFF:
        cnkRet = AIFFDispatcher(fccIdent, lSize);
        break;

      case CONST.AIFF_SPEC_AIFC:
        cnkRet = AIFCDispatcher(fccIdent, lSize);
        break;

      case CONST.RIFF_SPEC_AVI:
        cnkRet = AVIDispatcher(fccIdent, lSize, istr);
        break;

      case CONST.RIFF_SPEC_WAVE:
        cnkRet = WAVEDispatcher(fccIdent, lSize, istr);
        break;
	   
      // An unknown spec falls back to skipping the whole chunk body.
      default:
        cnkRet = new DefaultChunk(fccIdent, lSize);
    }
    // startBlock is given the bytes the chunk still has to read after any reads done during
    // dispatch, and Parse must run between it and endBlock.
    istr.startBlock(cnkRet.GetInitUnparsedSize());
    cnkRet.Parse(istr);
    istr.endBlock(cnkRet.GetIdent());
    return cnkRet;
  }

  public abstract void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException;

  protected void FocusNewAudAnn()
    throws Annotation.InvalidAnnAttributeException
  {
    ms_gParser.FocusNewAudAnn();
  }

  protected void FocusNewVidAnn()
    throws Annotation.InvalidAnnAttributeException
  {
    ms_gParser.FocusNewVidAnn();
  }

  /**
   * @return chunk header size
   */
  public long GetHeaderSize()
  {
    // Eight bytes: four for the identifier and four for the size field.
    return 8;
  }

  public FourCC GetIdent()
  {
    return m_fccIdentifier;
  }

  /**
   * @return number of bytes of the chunk still to be parsed
   */
  public long GetInitUnparsedSize()
  {
    // This equals the full size here, and subclasses that read part of the body during dispatch
    // return less.
    return m_lSize;
  }
  
  public long GetSize()
  {
    return m_lSize;
  }

  protected abstract void Parse(MADataInputStream istr)
    throws IOException, Annotation.InvalidAnnAttributeException;
  
  public void Print()
  {
    Print("Chunk with Identifier '" + m_fccIdentifier + "' and Size "
          + m_lSize);
  }

  protected void Print(String szMsg)
  {
    m_sStatus.Report(Status.MODE_TRACE, szMsg);
  }

  private static Chunk RIFFCommonDispatcher(FourCC fccIdent, long lSize)
    throws IOException
  {
    return new DefaultChunk(fccIdent, lSize);
  }

  protected void RestoreAnn()
  {
    ms_gParser.RestoreAnn();
  }

  private static Chunk WAVEChunkDispatcher(FourCC fccIdent, long lSize,
                                           MADataInputStream istr)
    throws IOException, Annotation.InvalidAnnAttributeException
  {
    switch (fccIdent.intValue())
    {
      case CONST.RIFF_IDENT_fmt:
      {
        Annotation ann = ms_gParser.getAnnotation();
        // add the format in the annotation
        ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT, new String("Wave File Format"));
        ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE, new String("WAVE"));

        // We need to look at the next two bytes to know what
        // kind of 'fmt ' chunk we are dealing with.
        int iFormatTag;
        
        // mark and reset let the two-byte format tag be peeked without consuming it, so the stream
        // is left at the start of the body for the chosen class.
        istr.mark(2);
        iFormatTag = istr.readUnsignedShort();
        istr.reset();
        
        // PCM and ADPCM get dedicated classes, and any other tag uses the generic strfWaveChunk.
        switch (iFormatTag)
        {
          case CONST.WAVE_FORMAT_PCM:
            return new strfPCMWaveChunk(fccIdent, lSize);

          case CONST.WAVE_FORMAT_ADPCM:
            return new strfADPCMWaveChunk(fccIdent, lSize);

          default:
            return new strfWaveChunk(fccIdent, lSize);
        }
      }

      // Outside lists, WAVE interprets only fmt chunks, and everything else is skipped.
      default:
        return RIFFCommonDispatcher(fccIdent, lSize);
    }
  }

  private static Chunk WAVEDispatcher(FourCC fccFirst, long lSize,
                                      MADataInputStream istr)
  throws IOException, Annotation.InvalidAnnAttributeException
  {
    if (fccFirst.equals(CONST.RIFF_IDENT_LIST))
    {
      FourCC fccSecond = istr.readFourCC();
      return WAVEListDispatcher(fccSecond, lSize);
    }
    else
      return WAVEChunkDispatcher(fccFirst, lSize, istr);
  }

  protected static Chunk WAVEListDispatcher(FourCC fccIdent, long lSize)
    throws IOException, Annotation.InvalidAnnAttributeException
  {
    Status.Trace("Chunk.WAVEListDispatcher", "fccIdent = " + fccIdent
                                             + ", lSize = " + lSize);

    switch (fccIdent.intValue())
    {
      case CONST.RIFF_IDENT_INFO:
        return new INFOListChunk(fccIdent, lSize);
    }

    // As in AVIListDispatcher, the 4 marks the list type as already read, and WAVE has no hdrl
    // case.
    return new DefaultChunk(fccIdent, lSize, 4);
  }
  
  protected long   m_lSize;
  protected FourCC m_fccIdentifier;
  protected Status m_sStatus;

  /**
   * Because this is static, every chunk in the process reads and writes annotations through this
   * one parser.
   */
  public static IFFParser ms_gParser;
}
