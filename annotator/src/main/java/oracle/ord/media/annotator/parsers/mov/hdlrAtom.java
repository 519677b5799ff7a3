package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'hdlr'.
 * <br>The handler reference atom declares the component type and
 * subtype that handle the data, followed by the component name.
 *
 */
public class hdlrAtom extends Atom
{

  private byte   m_cVersion;
  private FourCC m_fccCompType;
  private FourCC m_fccCompSubtype;
  private String m_sCompName;

  /**
   * Simple constructor.
   *
   * @param fccType the FourCC type of the atom
   * @param iSize the atom size
   * @param qtp the calling parser
   */
  public hdlrAtom (FourCC fccType, int iSize, QtParser qtp)
  {
    super(fccType,iSize, qtp);
  }

  public FourCC GetCompSubtype()
  {
    return m_fccCompSubtype;
  }

  public FourCC GetCompType()
  {
    return m_fccCompType;
  }

/**
 * This method recives as parameter a DataInputStream
 * and parses it.
 *
 *
 * @param din the stream with the atom data
 * @exception IOException is raised when data cannot be read
 * @return the atom size
 */
 public long ParseAtom(MADataInputStream din) throws IOException
  {
    din.startBlock(m_iSizeLeft);
    m_cVersion = din.readByte();
    din.skipBytes (3); /* flags */
    m_fccCompType      = din.readFourCC();
    m_fccCompSubtype   = din.readFourCC();
    din.skipBytes (4); /* flags comp manufacturer - reserved */
    din.skipBytes (4); /* flags - reserved */
    din.skipBytes (4); /* flags mask - reserved */
    m_sCompName = din.readPascalString();			/* name */
    
    din.endBlock (m_fccAtom);
    return m_iAtomSize;
  }

  /**
   * Prints on the default system output the content of the
   * common fields of the movie scope.
   */
  public void Print()
  {
    super.Print();

    Print ("\t Version: \t\t" + m_cVersion + "\n" +
           "\t Component Name: \t" + m_sCompName + "\n" +
           "\t Component Subtype: \t"   + m_fccCompSubtype + "\n" +
           "\t Component Type: \t" + m_fccCompType + "\n");
  }

  /**
   * Stores the properties of the handler reference atom,
   * into the annotation object.
   *
   * @param ann the annotation object empty that will contain a
   *            description of the current handler reference atom
   * @exception Annotation.InvalidAnnAttributeException
   *            this exception can be produced by the assignation
   *            to the attributes of the annotation object
   * @exception Parser.AnnSaveException
   */
  public void SaveIntoAnnotation (Annotation ann)
          throws Annotation.InvalidAnnAttributeException, Parser.AnnSaveException
  {
    if (m_fccCompSubtype.equals(CONST.MEDIATYPE_MPEG))
      ann.setAttribute (Annotation.MEDIA_FORMAT_ENCODING, new String("MPEG"));

    super.SaveIntoAnnotation (ann);
  }

}
