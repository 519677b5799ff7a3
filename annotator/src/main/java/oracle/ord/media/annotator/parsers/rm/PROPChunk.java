package oracle.ord.media.annotator.parsers.rm;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.RealParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Annotator representation of the contents of a RealMedia Properties
 * chunk (PROP). Provides a mechanism to set the attribute values of an
 * Annotation using a valid parser and to print out the PROP chunk
 * data.
 */
public class PROPChunk extends Chunk {

  long m_lMaxBitRate;

  long m_lAvgBitRate;

  long m_lMaxPacketSize;

  long m_lAvgPacketSize;

  long m_lNumPackets;

  long m_lDuration;

  long m_lPreroll;

  long m_lIndexOffset;

  long m_lDataOffset;

  int  m_iNumStreams;

  int  m_iFlags;

  /**
   * Constructs a new PROPChunk of the specified size.
   *
   * @param realParser the parser that is parsing this file
   * @param fccType the RealMedia FourCC
   * @param lSize the size of this chunk
   */
  public PROPChunk(RealParser realParser, FourCC fccType, long lSize) {
    super(realParser, fccType, lSize);
  }

  /**
   * Read the contents of the PROP chunk from the provided
   * MADataInputStream.
   *
   * @param inStream the MADataInputStream from which to get the PROP
   *            chunk information.
   * @exception IOException if an I/O error occurs reading the stream
   * @exception ParserException if an unrecognized version is found
   */
  public void parse(MADataInputStream inStream) throws IOException,
                                                       Parser.ParserException {
    // Only version 0 is accepted. Any other version throws before the rest of the chunk is read.
    m_iVersion = inStream.readUnsignedShort();
    if (m_iVersion != 0) {
      throw new Parser.ParserException(new Parser.FileFormatException(),
                                "RealMedia PROPChunk Version " + m_iVersion +
        "unsupported");
    }

    // The body after the version is nine 32-bit values and two 16-bit values, 9*4 + 2*2 = 40
    // bytes. Their order must match the chunk layout.
    m_lMaxBitRate = inStream.readUnsignedInt();
    m_lAvgBitRate = inStream.readUnsignedInt();
    m_lMaxPacketSize = inStream.readUnsignedInt();
    m_lAvgPacketSize = inStream.readUnsignedInt();
    // Unsigned 32-bit values are held in longs, so values at or above 2^31 stay non-negative.
    m_lNumPackets = inStream.readUnsignedInt();
    m_lDuration = inStream.readUnsignedInt();
    m_lPreroll = inStream.readUnsignedInt();
    m_lIndexOffset = inStream.readUnsignedInt();
    m_lDataOffset = inStream.readUnsignedInt();
    m_iNumStreams = inStream.readUnsignedShort();
    m_iFlags = inStream.readUnsignedShort();
  }

  /**
   * Print the data read from a PROP chunk
   */
  public void print() {
    super.print();

    Print("\t Version:       " + m_iVersion);
    Print("\t MaxBitRate:    " + m_lMaxBitRate);
    Print("\t AvgBitRate:    " + m_lAvgBitRate);
    Print("\t MaxPacketSize: " + m_lMaxPacketSize);
    Print("\t AvgPacketSize: " + m_lAvgPacketSize);
    Print("\t NumPackets:    " + m_lNumPackets);
    Print("\t Duration:      " + m_lDuration);
    Print("\t Preroll:       " + m_lPreroll);
    Print("\t IndexOffset:   " + m_lIndexOffset);
    Print("\t DataOffset:    " + m_lDataOffset);
    Print("\t NumStreams:    " + m_iNumStreams);
    Print("\t Flags:         " + m_iFlags);
  }

  /**
   * Fill the Annotation's attribute values for the data read from the
   * PROP chunk.
   *
   * @exception InvalidAnnAttributeException if an unrecognized
   *                attribute name is passed
   */
  public void saveToAnnotation() throws Annotation.InvalidAnnAttributeException {
    // With no annotation from the parser, nothing is saved and no exception is raised.
    Annotation annInst = m_realParser.getAnnotation();
    if (annInst == null) {
      return;
    }

    // Duration is truncated to whole thousands, so 61999 becomes 61. MDPR sets these same two
    // attributes as well, so when both chunks save to one annotation, the later call wins.
    annInst.setAttribute(Annotation.MEDIA_DURATION, new Long(m_lDuration/1000));
    // The average bit rate is saved as read, without scaling. The maximum bit rate is only
    // printed.
    annInst.setAttribute(Annotation.MEDIA_BITRATE, new Long(m_lAvgBitRate));
  }
}
