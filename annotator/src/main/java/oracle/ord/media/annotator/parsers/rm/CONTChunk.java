package oracle.ord.media.annotator.parsers.rm;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.RealParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Annotator representation of the contents of a RealMedia content chunk
 * (CONT). Provides a mechanism to set the attribute values of an
 * Annotation using a valid parser and to print out the CONT chunk
 * data.
 */
public class CONTChunk extends Chunk {

  String m_szTitle;

  String m_szAuthor;

  String m_szCopyright;

  String m_szComment;

  /**
   * Constructs a new CONTChunk of the specified size.
   *
   * @param realParser the parser that is parsing this file
   * @param fccType the RealMedia FourCC
   * @param lSize the size of this chunk
   */
  public CONTChunk(RealParser realParser, FourCC fccType, long lSize) {
    super(realParser, fccType, lSize);
  }

  /**
   * Read the contents of the CONT chunk from the provided
   * MADataInputStream.
   *
   * @param inStream the MADataInputStream from which to get the CONT
   *            chunk information.
   * @exception IOException if an I/O error occurs reading the stream
   * @exception ParserException if an unsupported version is found
   */
  public void parse(MADataInputStream inStream) throws IOException,
                                                       Parser.ParserException {
    // The version is checked before any field is read, so a chunk with a non-zero version is
    // rejected rather than read with a layout it may not have.
    m_iVersion = inStream.readUnsignedShort();
    if (m_iVersion != 0) {
      throw new Parser.ParserException(new Parser.FileFormatException(),
                                "RealMedia CONTChunk Version " + m_iVersion +
        "unsupported");
    }

    // All four strings are read with the same argument of 16. MDPR reads its name and MIME type
    // with the no-argument form and its type-specific data with 32.
    Short sSize = new Short((short)16);
    m_szTitle = inStream.readPascalString(sSize);
    m_szAuthor = inStream.readPascalString(sSize);
    m_szCopyright = inStream.readPascalString(sSize);
    m_szComment = inStream.readPascalString(sSize);
  }

  /**
   * Print the data read from a CONT chunk
   */
  public void print() {
    super.print();
    Print("\t Title:     " + m_szTitle);
    Print("\t Author:    " + m_szAuthor);
    Print("\t Copyright: " + m_szCopyright);
    Print("\t Comment:   " + m_szComment);
  }

  /**
   * Fill the Annotation's attribute values for the data read from the
   * CONT chunk.
   *
   * @exception InvalidAnnAttributeException if an unrecognized
   *                attribute name is passed
   */
  public void saveToAnnotation() throws Annotation.InvalidAnnAttributeException {
    saveToAnnotation(Annotation.MEDIA_TITLE, m_szTitle);
    // The author is stored as MEDIA_CREDITS and the comment as MEDIA_USER_DATA. No attribute is
    // named after them.
    saveToAnnotation(Annotation.MEDIA_CREDITS, m_szAuthor);
    saveToAnnotation(Annotation.MEDIA_COPYRIGHT, m_szCopyright);
    saveToAnnotation(Annotation.MEDIA_USER_DATA, m_szComment);
  }

  /**
   * Utility for saving specified CONT data to an annotation.
   *
   * @param iAttrName the name of the attribute to set a value for
   * @param szValue the value to set for the specified attribute
   * @exception InvalidAnnAttributeException if an unrecognized
   *            attribute name is passed
   */
  private void saveToAnnotation(Integer iAttrName,
                                String szValue)
                         throws Annotation.InvalidAnnAttributeException {
    Annotation annInst = m_realParser.getAnnotation();
    // When the parser has no annotation, nothing is saved and no exception is raised.
    if (annInst == null) {
      return;
    }

    // Empty or whitespace-only values are not stored, so any earlier value of that attribute is
    // kept.
    if (szValue.trim().length() != 0) {
      annInst.setAttribute(iAttrName, szValue);
    }
  }
}
