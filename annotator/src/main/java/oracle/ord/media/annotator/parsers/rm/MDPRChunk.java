package oracle.ord.media.annotator.parsers.rm;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.RealParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Annotator representation of the contents of a RealMedia Media
 * Properties chunk (MDPR). Provides a mechanism to set the attribute
 * values of an Annotation using a valid parser and to print out the
 * MDPR chunk data.
 */
public class MDPRChunk extends Chunk {

  int m_iStreamNumber;

  long m_lMaxBitRate;

  long m_lAvgBitRate;

  long m_lMaxPacketSize;

  long m_lAvgPacketSize;

  long m_lStartTime;

  long m_lNumPackets;

  long m_lDuration;

  long m_lPreroll;

  long m_lIndexOffset;

  long m_lDataOffset;

  int  m_iNumStreams;

  int  m_iFlags;

  int  m_iWidth;

  int  m_iHeight;

  String m_szStreamName;

  String m_szMimeType;

  String m_szTypeSpecific;

  /**
   * Constructs a new MDPRChunk of the specified size.
   *
   * @param realParser the parser that is parsing this file
   * @param fccType the RealMedia FourCC
   * @param lSize the size of this chunk
   */
  public MDPRChunk(RealParser realParser, FourCC fccType, long lSize) {
    super(realParser, fccType, lSize);
  }

  /**
   * Returns the mime type.
   *
   * @return the mime type
   */
  public String getMimeType() {
    return m_szMimeType;
  }

  /**
   * Read the contents of the MDPR chunk from the provided
   * MADataInputStream.
   *
   * @param inStream the MADataInputStream from which to get the MDPR
   *            chunk information.
   * @exception IOException if an I/O error occurs reading the stream
   * @exception ParserException if an unsupported version is found
   */
  public void parse(MADataInputStream inStream) throws IOException,
                                                       Parser.ParserException {
    // Only version 0 is accepted, and the check comes before any field is read.
    m_iVersion = inStream.readUnsignedShort();
    if (m_iVersion != 0) {
      throw new Parser.ParserException(new Parser.FileFormatException(),
                                "RealMedia MDPRChunk Version " + m_iVersion +
        "unsupported");
    }

    m_iStreamNumber = inStream.readUnsignedShort();
    m_lMaxBitRate = inStream.readUnsignedInt();
    m_lAvgBitRate = inStream.readUnsignedInt();
    m_lMaxPacketSize = inStream.readUnsignedInt();
    m_lAvgPacketSize = inStream.readUnsignedInt();
    m_lStartTime = inStream.readUnsignedInt();
    // Preroll comes before duration here, while PROP reads duration before preroll. Each read
    // order must follow its own chunk layout.
    m_lPreroll = inStream.readUnsignedInt();
    m_lDuration = inStream.readUnsignedInt();
    m_szStreamName = inStream.readPascalString();
    m_szMimeType = inStream.readPascalString();
    // Only video MIME types are examined for frame dimensions. For other types, width and height
    // are never read and are neither printed nor saved.
    if (m_szMimeType.startsWith("video/")) {
      // peek at the type-specific data for the frame dimensions
      inStream.mark(20);
      // The peek reads 4 + 12 + 2 + 2 = 20 bytes, which is exactly the mark limit. Reading more
      // before reset needs a larger mark.
      long lSize = inStream.readUnsignedInt();
      // A type-specific block shorter than 16 bytes is not examined, and width and height keep
      // their current values (0 in a new chunk).
      if (lSize < 16)
        ; // Don't parse it
      else {
        // If fewer than 12 bytes can be skipped, the dimensions are not read.
        if (inStream.skipBytes((long) 12) == 12) {
          m_iWidth = inStream.readUnsignedShort();
          m_iHeight = inStream.readUnsignedShort();
        }
      }
      // Rewinding puts the stream back at the start of the type-specific block, so the following
      // read takes the whole block from its beginning.
      inStream.reset();
    }
    m_szTypeSpecific = inStream.readPascalString(new Short((short)32));
  }

  /**
   * Print the data read from a MDPR chunk
   */
  public void print() {
    super.print();

    Print("\t Version:       " + m_iVersion);
    Print("\t Stream Number: " + m_iStreamNumber);
    Print("\t MaxBitRate:    " + m_lMaxBitRate);
    Print("\t AvgBitRate:    " + m_lAvgBitRate);
    Print("\t MaxPacketSize: " + m_lMaxPacketSize);
    Print("\t AvgPacketSize: " + m_lAvgPacketSize);
    Print("\t Start Time:    " + m_lStartTime);
    Print("\t Preroll:       " + m_lPreroll);
    Print("\t Duration:      " + m_lDuration);
    Print("\t Stream Name:   " + m_szStreamName);
    Print("\t Mime Type:     " + m_szMimeType);
    if (m_szMimeType.startsWith("video/")) {
      Print("\t Height:     " + m_iHeight);
      Print("\t Width:      " + m_iWidth);
    }
    Print("\t Type Specific: " + m_szTypeSpecific);
  }

  /**
   * Fill the Annotation's attribute values for the data read from the
   * MDPR chunk.
   *
   * @exception InvalidAnnAttributeException if an unrecognized
   *                attribute name is passed
   */
  public void saveToAnnotation() throws Annotation.InvalidAnnAttributeException {
    Annotation annInst = m_realParser.getAnnotation();
    if (annInst == null) {
      return;
    }

    // Duration is divided by 1000 with integer truncation. For example, 95500 becomes 95.
    annInst.setAttribute(Annotation.MEDIA_DURATION, new Long(m_lDuration/1000));
    annInst.setAttribute(Annotation.MEDIA_BITRATE, new Long(m_lAvgBitRate));
    if (m_szMimeType.startsWith("video/")) {
      // These values are written even when the peek was skipped, in which case they may be 0.
      annInst.setAttribute(VideoAnn.VIDEO_SRC_HEIGHT, new Long(m_iHeight));
      annInst.setAttribute(VideoAnn.VIDEO_SRC_WIDTH, new Long(m_iWidth));
    }
  }
}
