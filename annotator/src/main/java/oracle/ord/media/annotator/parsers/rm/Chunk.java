package oracle.ord.media.annotator.parsers.rm;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.RealParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

/**
 * Superclass for all RealMedia chunk classes. Includes utility methods
 * and fields to be used by its subclasses.
 */
public abstract class Chunk {

  /**
   * The identifying FourCC.
   */
  protected FourCC m_fccIdentifier;

  /**
   * The size of the chunk (in bytes), including this header.
   */
  protected long m_lSize;

  /**
   * The status window for reporting messages.
   */
  protected Status m_sStatus;

  /**
   * The version.
   */
  protected int m_iVersion;

  /**
   * The parser that is parsing this file.
   */
  protected RealParser m_realParser;

  /**
   * Construct a new <code>Chunk</code> with the specified identifier
   * and size.
   *
   * @param realParser the parser that is parsing this file
   * @param fccType the RealMedia FourCC
   * @param lSize the chunk size in bytes
   */
  public Chunk(RealParser realParser, FourCC fccType, long lSize) {
    m_realParser = realParser;
    // The size counts the chunk header as well as the body. DefaultChunk relies on this when it
    // skips a chunk.
    m_lSize = lSize;
    m_fccIdentifier = fccType;

    // The status object is fetched once, when the chunk is built, and every Print call reuses it.
    m_sStatus = Status.getStatus();
  }

  /**
   * Return the identifier of the Chunk.
   *
   * @return the identifier
   */
  public FourCC GetIdent() {
    return m_fccIdentifier;
  }

  /**
   * Return the size, in bytes, of the Chunk.
   *
   * @return chunk size
   */
  public long GetSize() {
    return m_lSize;
  }

  /**
   * Report a message to the status window.
   *
   * @param szMsg the message to be reported
   */
  protected void Print(String szMsg) {
    // Every chunk message is reported with the same level value, 2, whichever subclass prints it.
    m_sStatus.Report(Status.MODE_TRACE, szMsg);
  }

  /**
   * Read the contents of this Chunk from the provided
   * MADataInputStream.
   *
   * @param inStream the MADataInputStream from which to get the Chunk
   *            information
   * @exception IOException if an I/O error occurs reading the stream
   */
  public abstract void parse(MADataInputStream inStream)
                      throws IOException, Parser.ParserException;

  /**
   * Print the data read from the Chunk.
   */
  public void print() {
    // Subclasses call this first, so their own field lines follow this identifier and size line.
    Print("Chunk with Identifier '" +  m_fccIdentifier + "' and Size " +
      m_lSize);
  }

  /**
   * Fill the Annotation's attribute values for the data read from this
   * Chunk.
   *
   * @exception InvalidAnnAttributeException if an unrecognized
   *                attribute name is passed
   */
  public abstract void saveToAnnotation() throws Annotation.InvalidAnnAttributeException;
}
