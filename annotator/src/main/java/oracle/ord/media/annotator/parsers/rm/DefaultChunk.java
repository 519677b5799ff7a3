package oracle.ord.media.annotator.parsers.rm;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.RealParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Default Chunk object for RealMedia media. Skips over unrecognized
 * chunk types in the file.
 */
public class DefaultChunk extends Chunk {

  /**
   * Constructs a new <code>DefaultChunk</code> with the specified
   * identifying FourCC and total chunk size.
   *
   * @param realParser the parser that is parsing this file
   * @param fccType the identifying FourCC
   * @param lSize the size of the RealMedia chunk
   */
  public DefaultChunk(RealParser realParser, FourCC fccType, long lSize) {
    super(realParser, fccType, lSize);
  }

  /**
   * Skip over this chunk in the media file.
   *
   * @param inStream the MADataInputStream from which to get the Chunk
   *            information
   * @exception IOException if an I/O error occurs reading the stream
   */
  public void parse(MADataInputStream inStream) throws IOException,
    Parser.ParserException {
    // The header has already been consumed and m_lSize includes it, so only the rest is skipped.
    // For example, a 40-byte chunk skips 32 bytes.
    inStream.skipBytes(m_lSize - 8);
  }

  /**
   * Print the chunk's identifier and size.
   */
  public void print() {
    super.print();
  }

  /**
   * Do nothing.
   */
  public void saveToAnnotation() {}

}
