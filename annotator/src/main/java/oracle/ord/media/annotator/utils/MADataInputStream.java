/*
 * Reads binary media data from a seekable source, which may be a stream, file, URL, BLOB, BFILE,
 * another instance's source or a given source. It decodes integers in big- or little-endian order,
 * fixed-point and extended numbers, dates and strings in a chosen character encoding. All reads,
 * skips and seeks pass through read, skipBytesWithMaxBlock or seek, and these lower a block
 * counter. startBlock sets a byte budget for one unit, getLeft and getBytesRead report on it, and
 * endBlock skips whatever the unit left unread. When one instance is built from another, both use
 * the same source object, so position and mark are shared but each keeps its own block counter,
 * byte order and encoding.
 */
package oracle.ord.media.annotator.utils;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import oracle.ord.media.annotator.AnnotatorException;
import oracle.sql.BFILE;
import oracle.sql.BLOB;

public class MADataInputStream
   extends InputStream
   implements OrdSeekableSource
{

  // seconds between the QuickTime epoch and the Java epoch
  private final static int QT_TIME_OFFSET = 2082844800;

  /**
   * Every read, skip, seek, mark and length query is delegated here; an instance built from
   * another MADataInputStream shares that stream's source instead of wrapping the stream.
   */
  private OrdSeekableSource m_src;
  private boolean m_bLittleEndian;
  private String m_szCharEncoding = getDefaultEncoding();
  /**
   * Bytes left in the current block. It starts at 0 and is lowered on every read or skip without a
   * bound check, so reading past a block or before any startBlock makes it negative.
   */
  private long m_lBlockCounter;
  /**
   * Size passed to the last startBlock; getBytesRead subtracts the counter from it.
   */
  private long m_lBytesToRead;

  private static String ms_defaultEncoding;
  private String m_mimetype = null;

  private final static int BLOCK_SIZE = 32768;

  private Status m_sStatus;

  static
  {
    // An InputStreamReader built without a charset uses the platform default, so getEncoding
    // yields that default's name; it is computed once and shared by all instances.
    ms_defaultEncoding = new InputStreamReader(new ByteArrayInputStream(new byte[1])).getEncoding();
  }

  public MADataInputStream(InputStream is)
  {
    // Wrapping an MADataInputStream reuses its source and copies its byte order and encoding, so
    // streams are not layered on each other.
    if(is instanceof MADataInputStream)
      init((MADataInputStream)is, ((MADataInputStream)is).isLittleEndian(), ((MADataInputStream)is).getCharEncoding(), null);
    else
      init(is,false, getDefaultEncoding(), null);
  }

  public MADataInputStream(InputStream is, long length)
  {
    if(is instanceof MADataInputStream)
      init((MADataInputStream)is, ((MADataInputStream)is).isLittleEndian(), ((MADataInputStream)is).getCharEncoding(), null);
    else
      init(is,false, getDefaultEncoding(), null);
  }

  public MADataInputStream(InputStream is, String encoding)
  {
    if(is instanceof MADataInputStream)
      init((MADataInputStream)is, ((MADataInputStream)is).isLittleEndian(), encoding, null);
    else
      init(is,false, encoding, null);
  }

  public MADataInputStream(InputStream is, boolean littleEndian)
  {
    if(is instanceof MADataInputStream)
      init((MADataInputStream)is, littleEndian, ((MADataInputStream)is).getCharEncoding(), null);
    else
      init(is, littleEndian, getDefaultEncoding(), null);
  }

  public MADataInputStream(InputStream is, boolean littleEndian, long length)
  {
    if(is instanceof MADataInputStream)
      init((MADataInputStream)is, littleEndian, ((MADataInputStream)is).getCharEncoding(), null);
    else
      init(is,littleEndian, getDefaultEncoding(), null);
  }

  public MADataInputStream(InputStream is, boolean littleEndian, String encoding)
  {
    if(is instanceof MADataInputStream)
      init((MADataInputStream)is, littleEndian, encoding, null);
    else
      init(is,littleEndian, encoding, null);
  }

  /**
   * Unlike init, this constructor lets an AnnotatorException from OrdStreamSeekableSource reach
   * the caller; init catches it and reports it through Status instead.
   */
  public MADataInputStream(InputStream is, boolean littleEndian, String encoding, String mime)
  throws AnnotatorException
  {
    if(is instanceof MADataInputStream)
      init((MADataInputStream)is, littleEndian, encoding, mime);
    else
    {
      m_src = new OrdStreamSeekableSource(is);
      m_bLittleEndian = littleEndian;
      if(encoding == null)
        m_szCharEncoding = getDefaultEncoding();
      else
        m_szCharEncoding = encoding;
      m_mimetype = mime;
      m_sStatus = Status.getStatus();

    }
  }

  public MADataInputStream(RandomAccessFile file, boolean littleEndian, String encoding, String mime)
  {
    m_src = new OrdFileSeekableSource(file);
    m_bLittleEndian = littleEndian;
    if(encoding == null)
      m_szCharEncoding = getDefaultEncoding();
    else
      m_szCharEncoding = encoding;
    m_mimetype = mime;
    m_sStatus = Status.getStatus();
  }

  public MADataInputStream(URL url, boolean littleEndian, String encoding, String mime)
  throws AnnotatorException
  {
    m_src = new OrdUrlSeekableSource(url);
    m_bLittleEndian = littleEndian;
    if(encoding == null)
      m_szCharEncoding = getDefaultEncoding();
    else
      m_szCharEncoding = encoding;
    m_mimetype = mime;
    m_sStatus = Status.getStatus();
  }

  /**
   * Shares other's source, so position and mark move for both, while this instance starts with its
   * own block counter at zero.
   */
  public MADataInputStream(MADataInputStream other, boolean littleEndian, String encoding, String mime)
  {
    m_src = other.getSeekableSource();
    m_bLittleEndian = littleEndian;
    if(encoding == null)
      m_szCharEncoding = getDefaultEncoding();
    else
      m_szCharEncoding = encoding;
    m_mimetype = mime;
    m_sStatus = Status.getStatus();
  }

  public MADataInputStream(OrdSeekableSource source, boolean littleEndian, String encoding, String mime)
  {
    m_src = source;
    m_bLittleEndian = littleEndian;
    if(encoding == null)
      m_szCharEncoding = getDefaultEncoding();
    else
      m_szCharEncoding = encoding;
    m_mimetype = mime;
    m_sStatus = Status.getStatus();
  }

  public MADataInputStream(BFILE bfile, boolean littleEndian, String encoding, String mime)
  {
    m_src = new OrdBfileSeekableSource(bfile);
    m_bLittleEndian = littleEndian;
    if(encoding == null)
      m_szCharEncoding = getDefaultEncoding();
    else
      m_szCharEncoding = encoding;
    m_mimetype = mime;
    m_sStatus = Status.getStatus();
  }

  public MADataInputStream(BLOB blob, boolean littleEndian, String encoding, String mime)
  {
    m_src = new OrdBlobSeekableSource(blob);
    m_bLittleEndian = littleEndian;
    if(encoding == null)
      m_szCharEncoding = getDefaultEncoding();
    else
      m_szCharEncoding = encoding;
    m_mimetype = mime;
    m_sStatus = Status.getStatus();
  }

  public int available()
  throws IOException
  {
    return m_src.available();
  }

  public void close()
  throws IOException
  {
    m_src.close();
  }

  private long convertTime(int seconds)
  {
    // Converts seconds since the QuickTime epoch to milliseconds since the Java epoch: a value 60
    // seconds above QT_TIME_OFFSET gives 60000.
    return (seconds - QT_TIME_OFFSET) * 1000L;
  }


  /**
   * Create a character string. If the encoding should not be supported,
   * return the string without any Decoder.
   *
   * @param b    byte array to convert
   * @param enc  Encoding to use
   * @return String   converted String
   */
  public static String createString(byte b[], String enc)
  {
    String str = null;
    try
    {
      // A null enc is not caught here; the String constructor throws NullPointerException for a
      // null charset name.
      str = new String(b, enc);
    }
    catch (UnsupportedEncodingException ex)
    {
      // An unknown encoding name or an illegal one (the IllegalArgumentException branch) falls
      // back to the platform default charset.
      str = new String(b);
    }
    catch (IllegalArgumentException ex)
    {
      str = new String(b);
    }
    return str;
  }

  public String createStringWithStreamEncoding(byte b[])
  {
    return createString(b, getCharEncoding());
  }

  public String createStringWithStreamEncoding(byte b[], int offset, int len)
  {
    return createStringWithStreamEncoding(b, offset, len,  getCharEncoding());
  }

  public static String createStringWithStreamEncoding(byte b[], int offset, int len, String enc)
  {
    String str = null;
    try
    {
      str = new String(b, offset, len, enc);
    }
    catch (UnsupportedEncodingException ex)
    {
      str = new String(b, offset, len);
    }
    catch (IllegalArgumentException ex)
    {
      str = new String(b, offset, len);
    }
    return str;
  }

  public void endBlock(FourCC fourcc) throws IOException
  {
    // Only a positive remainder is skipped; after an overrun the counter is negative and is left
    // as it is.
    if(m_lBlockCounter > 0L)
    {
      Status.Trace(new StringBuffer("Warning: ").append(m_lBlockCounter).append(" bytes remaining in unit ").append("with specifier <").append(fourcc).append(">").toString());
      skipBytes(m_lBlockCounter);
    }
  }

  public long getBytesRead()
  {
    // Example: after startBlock(100) and 30 bytes read, the counter is 70 and this returns 30.
    return m_lBytesToRead - m_lBlockCounter;
  }
  
  public String getCharEncoding()
  {
    return m_szCharEncoding;
  }

  public static String getDefaultEncoding()
  {
    return ms_defaultEncoding;
  }

  public long getLeft()
  {
    return m_lBlockCounter;
  }

  public String getMimeType()
  {
    return m_mimetype;
  }

  public long getPos()
    throws IOException
  {
    System.out.println("S:getPos ");
    System.out.println("S:type " + m_src.getClass().getName());
    return m_src.getPos();
  }

  public boolean getPosSupported()
  {
    return m_src.getPosSupported();
  }

  private OrdSeekableSource getSeekableSource()
  {
    return m_src;
  }

  /**
   * When building the stream source fails, the error is reported through Status at error level and
   * m_src is not assigned.
   */
  private void init(InputStream is, boolean littleEndian, String encoding, String mime)
  {
    if(is instanceof MADataInputStream)
      init((MADataInputStream)is, littleEndian, encoding, mime);
    else
    {
      m_bLittleEndian = littleEndian;
      if(encoding == null)
        m_szCharEncoding = getDefaultEncoding();
      else
        m_szCharEncoding = encoding;
      m_mimetype = mime;
      m_sStatus = Status.getStatus();
      try
      {
        m_src = new OrdStreamSeekableSource(is);
      }
      catch(AnnotatorException e)
      {
        m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
      }
    }
  }

  private void init(MADataInputStream other, boolean littleEndian, String encoding, String mime)
  {
    m_src = other.getSeekableSource();
    m_bLittleEndian = littleEndian;
    if(encoding == null)
      m_szCharEncoding = getDefaultEncoding();
    else
      m_szCharEncoding = encoding;
    m_mimetype = mime;
    m_sStatus = Status.getStatus();
  }

  public boolean isLittleEndian()
  {
    return m_bLittleEndian;
  }

  public long length()
    throws IOException
  {
    return m_src.length();
  }

  public boolean lengthSupported()
  {
    return m_src.lengthSupported();
  }

  public void mark()
  {
    m_src.mark();
  }

  public synchronized void mark(int readlimit)
  {
    m_src.mark(readlimit);
  }

  public boolean markSupported()
  {
    return true;
  }

  public final int read()
  throws IOException
  {
    int b = m_src.read();
    // A -1 end-of-stream result does not lower the block counter; only bytes actually returned do.
    if(b >= 0)
      m_lBlockCounter--;
    return b;
  }

  public final int read(byte ba[])
  throws IOException
  {
    int count = m_src.read(ba);
    if(count > 0)
      m_lBlockCounter -= count;
    return count;
  }

  public final int read(byte ba[], int offset, int len)
  throws IOException
  {
    int count = m_src.read(ba, offset, len);
    if(count > 0)
      m_lBlockCounter -= count;
    return count;
  }

  public int read(byte ba[], int offset, int len, long pos)
  throws IOException
  {
    // The source is moved directly rather than through seek, so the jump itself does not change
    // the block counter, only the bytes then read.
    m_src.seek(pos);
    return read(ba, offset, len);
  }

  public AVILanguage readAVILanguage()
  throws IOException
  {
    return new AVILanguage(readShort());
  }

  public byte readByte()
  throws IOException
  {
    int b = read();
    if(b >= 0)
      return (byte)b;
    else
      throw new EOFException();
  }

  public byte[] readByteArray(int len)
  throws IOException
  {
    return readBytesGrowing(len);
  }

  public byte[] readByteArray(int len, boolean flag)
  throws IOException
  {
    return readBytesGrowing(len);
  }

  /**
   * Starts at min(len, 32768) and doubles up to len, so a large length is only allocated as data
   * arrives. For len=100000 the sizes are 32768, 65536, then 100000. At end of stream the array
   * keeps its current size, so trailing bytes may be zero. A negative len throws
   * NegativeArraySizeException.
   */
  private byte[] readBytesGrowing(int len)
  throws IOException
  {
    byte buf[] = new byte[Math.min(len, BLOCK_SIZE)];
    int total = 0;
    while(len - total > 0)
    {
      // The buffer grows only once it is full, capped at len, and the cast stays in range because
      // the doubled size is computed as a long.
      if(total == buf.length)
        buf = Arrays.copyOf(buf, (int)Math.min(len, 2L * buf.length));
      int count = read(buf, total, buf.length - total);
      if(count == -1)
        break;
      total += count;
    }
    return buf;
  }

  public int readByteArray(byte buf[], int len)
  throws IOException
  {
    int total = 0;
    int count;
    // Returns the count actually read, which is less than len at end of stream.
    for(; len - total > 0 && (count = read(buf, total, len - total)) != -1; total += count);
    return total;
  }

  public long readColor48()
  throws IOException
  {
    long rgb[] = {
      readUnsignedShortBE(), readUnsignedShortBE(), readUnsignedShortBE()
    };
    // Each component takes 16 bits, and the components are always read big-endian whatever the
    // stream's byte order. Example: 0x1111, 0x2222, 0x3333 give 0x111122223333.
    return (rgb[0] << 32) | rgb[1] << 16 | rgb[2];
  }

  public Date readDate()
  throws IOException
  {
    // The 4-byte seconds value follows the stream's byte order.
    return new Date(convertTime(readInt()));
  }

  /**
   * Returns null when the text does not match the pattern. The len bytes are consumed either way.
   */
  public Date readDate(int len, String pattern)
  throws IOException
  {
    try
    {
      // The text is read before the pattern is parsed, so an invalid pattern throws
      // IllegalArgumentException only after the len bytes are consumed. The format uses the
      // default locale and time zone.
      String text = readString(len);
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      return format.parse(text);
    }
    catch(ParseException e) { }
    return null;
  }

  public Extended readExtended()
  throws IOException
  {
    // Two-byte exponent followed by an eight-byte mantissa, each in the stream's byte order.
    int exponent = readUnsignedShort();
    long mantissa = readLong();
    return new Extended(exponent, mantissa);
  }

  public FixedPoint16 readFixedPoint16()
  throws IOException
  {
    // 8.8 fixed point: one whole byte, then one fraction byte.
    int integer = readUnsignedByte();
    int fraction = readUnsignedByte();
    return new FixedPoint16(integer, fraction);
  }

  public FixedPoint32 readFixedPoint32()
  throws IOException
  {
    // 16.16 fixed point, with both halves following the stream's byte order.
    int integer = readUnsignedShort();
    int fraction = readUnsignedShort();
    return new FixedPoint32(integer, fraction);
  }

  public FourCC readFourCC()
  throws IOException
  {
    // Always read big-endian, so the four codes come out in the order they appear in the data
    // whatever the endianness flag.
    return new FourCC(readIntBE());
  }

	/**
	 * Read a 4-byte integer.
	 * @returns      Converted value of read bytes
	 */
  public int readInt()
  throws IOException
  {
    return m_bLittleEndian ? readIntLE() : readIntBE();
  }

  private int readIntBE()
  throws IOException
  {
    int b1 = read();
    int b2 = read();
    int b3 = read();
    int b4 = read();
    // The end-of-stream check comes after all four reads, so any bytes that were available are
    // consumed before EOFException is thrown. Example: 00 00 01 02 gives 258.
    if(b1 < 0 || b2 < 0 || b3 < 0 || b4 < 0)
      throw new EOFException();
    else
      return (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
  }

  private int readIntLE()
  throws IOException
  {
    byte b1 = readByte();
    byte b2 = readByte();
    byte b3 = readByte();
    byte b4 = readByte();
    // Only b4 keeps its sign; the lower bytes are masked to 0..255. Example: 02 01 00 00 reads
    // as 258.
    return (b4 << 24) + ((b3 & 0xff) << 16) + ((b2 & 0xff) << 8) + (b1 & 0xff);
  }

  public long readLong()
  throws IOException
  {
    return m_bLittleEndian ? readLongLE() : readLongBE();
  }

  private long readLongBE()
  throws IOException
  {
    // Only reached when the flag is false, so each readInt is big-endian. Java evaluates the left
    // operand first, making the first int the high word, and masking the second keeps a low word
    // of -1 from filling the high bits.
    return (long)readInt() << 32 | (long)readInt() & 0xffffffffL;
  }

  private long readLongLE()
  throws IOException
  {
    byte b1 = readByte();
    byte b2 = readByte();
    byte b3 = readByte();
    byte b4 = readByte();
    byte b5 = readByte();
    byte b6 = readByte();
    byte b7 = readByte();
    byte b8 = readByte();
    // Only b8 is sign-extended; every lower byte is masked to 0..255 before shifting.
    return ((long)b8 << 56) + ((long)(b7 & 0xff) << 48) + ((long)(b6 & 0xff) << 40) + ((long)(b5 & 0xff) << 32) + ((long)(b4 & 0xff) << 24) + ((long)(b3 & 0xff) << 16) + ((long)(b2 & 0xff) << 8) + (b1 & 0xff);
  }

  public String readPascalString()
  throws IOException
  {
    return readPascalString(getCharEncoding());
  }

  public String readPascalString(int fieldSize)
  throws IOException
  {
    return readPascalString(fieldSize, getCharEncoding());
  }

  /**
   * Here fieldSize is the whole field size, including the length byte. Example: fieldSize=32 and
   * "abc" gives taken=4, so 28 padding bytes are skipped.
   */
  public String readPascalString(int fieldSize, String encoding)
  throws IOException
  {
    // Every read lowers the block counter, so its drop is the bytes taken, the length byte included
    long counterBefore = m_lBlockCounter;
    String str = readPascalString(encoding);
    int taken = (int)(counterBefore - m_lBlockCounter);
    // Nothing is skipped when the string took as many bytes as the field or more; the string is
    // never cut to fit the field.
    if(fieldSize > taken)
      skipBytes(fieldSize - taken);
    return str;
  }

  public String readPascalString(Short lengthBits)
  throws IOException
  {
    return readPascalString(lengthBits, getCharEncoding());
  }

  public String readPascalString(Short lengthBits, String encoding)
  throws IOException
  {
    int len = 0;
    // A lengthBits value other than 8, 16 or 32 leaves len at 0, so no payload bytes are read; a
    // null lengthBits throws NullPointerException when unboxed.
    switch(lengthBits.intValue())
    {
    case 8:
      len = readUnsignedByte();
      break;

    case 16:
      len = readUnsignedShort();
      break;

    case 32:
      // readInt is signed, so a stored length of 2^31 or more comes out negative and takes the
      // branch below, which reads no payload.
      len = readInt();
      break;
    }
    if(len < 0)
      return new String("###ERROR: String length overload");
    // The buffer starts at most one block long and doubles, capped at len, as bytes arrive. Unlike
    // readBytesGrowing, readByte throws EOFException at the end instead of returning a partly
    // filled array.
    byte buf[] = new byte[Math.min(len, BLOCK_SIZE)];
    for(int i = 0; i < len; i++)
    {
      if(i == buf.length)
        buf = Arrays.copyOf(buf, (int)Math.min(len, 2L * buf.length));
      buf[i] = readByte();
    }

    return createString(buf, encoding);
  }

  public String readPascalString(String encoding)
  throws IOException
  {
    // A single length byte limits the string to 0..255 bytes.
    int len = readUnsignedByte();
    byte buf[] = new byte[len];
    for(int i = 0; i < len; i++)
      buf[i] = readByte();

    return createString(buf, encoding);
  }

  public QTLanguage readQTLanguage()
  throws IOException
  {
    return new QTLanguage(readShort());
  }

  public Rectangle readRectangle()
  throws IOException
  {
    short word0 = readShort();
    short word1 = readShort();
    short word2 = readShort();
    short word3 = readShort();
    // The four words are read in order, but the constructor receives them as word0, word1, word3,
    // word2.
    return new Rectangle(word0, word1, word3, word2);
  }

  public short readShort()
  throws IOException
  {
    return m_bLittleEndian ? readShortLE() : readShortBE();
  }

  private short readShortBE()
  throws IOException
  {
    int b1 = read();
    int b2 = read();
    if(b1 < 0 || b2 < 0)
      throw new EOFException();
    else
      return (short)((b1 << 8) + b2);
  }

  private short readShortLE()
  throws IOException
  {
    byte b1 = readByte();
    byte b2 = readByte();
    // b2 keeps its sign and b1 is masked; the cast to short keeps the low 16 bits. Example: 34 12
    // gives 0x1234.
    return (short)((b2 << 8) + (b1 & 0xff));
  }

  public String readString(int len)
  throws IOException
  {
    return readString(len, getCharEncoding());
  }

  public String readString(int len, String encoding)
  throws IOException
  {
    // trim removes leading and trailing characters at or below a space, which includes zero
    // padding in fixed-width fields and the zero bytes left when the stream ends early.
    return createString(readByteArray(len), encoding).trim();
  }

  public int readUnsignedByte()
  throws IOException
  {
    int b = read();
    if(b >= 0)
      return b;
    else
      throw new EOFException();
  }

  public long readUnsignedInt()
  throws IOException
  {
    return m_bLittleEndian ? readUnsignedIntLE() : readUnsignedIntBE();
  }

  private long readUnsignedIntBE()
  throws IOException
  {
    // Operands are evaluated left to right, so the first byte read becomes the most significant.
    // Example: 00 00 01 00 gives 256.
    return ((long)readUnsignedByte() << 24) + ((long)readUnsignedByte() << 16) + ((long)readUnsignedByte() << 8) + readUnsignedByte();
  }

  private long readUnsignedIntLE()
  throws IOException
  {
    int b1 = readUnsignedByte();
    int b2 = readUnsignedByte();
    int b3 = readUnsignedByte();
    int b4 = readUnsignedByte();
    // Widening to long keeps the top bit unsigned. Example: 01 00 00 80 gives 2147483649.
    return ((long)b4 << 24) + ((long)b3 << 16) + ((long)b2 << 8) + b1;
  }

  public int readUnsignedShort()
  throws IOException
  {
    return m_bLittleEndian ? readUnsignedShortLE() : readUnsignedShortBE();
  }

  private int readUnsignedShortBE()
  throws IOException
  {
    int b1 = read();
    int b2 = read();
    if(b1 < 0 || b2 < 0)
      throw new EOFException();
    else
      return (b1 << 8) + b2;
  }

  private int readUnsignedShortLE()
  throws IOException
  {
    int b1 = readUnsignedByte();
    int b2 = readUnsignedByte();
    return (b2 << 8) + b1;
  }

  public synchronized void reset()
  throws IOException
  {
    m_src.reset();
  }

  public void seek(long pos)
  throws IOException
  {
    long posBefore = 0L;
    long posAfter = 0L;
    // When the source reports positions, the counter is lowered by the distance moved, so seeking
    // from 100 to 150 removes 50 and seeking backwards adds bytes back. Without position support
    // the counter is left unchanged.
    if(getPosSupported())
      posBefore = getPos();
    m_src.seek(pos);
    if(getPosSupported())
    {
      posAfter = getPos();
      m_lBlockCounter -= posAfter - posBefore;
    }
  }

  public boolean seekSupported()
  {
    return m_src.seekSupported();
  }

  private void setCharEncoding(String encoding)
  {
    // Null maps to the platform default, so a non-null encoding is kept for later string reads.
    m_szCharEncoding = encoding == null ? getDefaultEncoding() : encoding;
  }

  public void setLittleEndian(boolean littleEndian)
  {
    m_bLittleEndian = littleEndian;
  }

  public void setMimeType(String mime)
  {
    m_mimetype = mime;
  }

  public long skip(long n)
  throws IOException
  {
    return skipBytes(n);
  }

  public int skipBytes(int n)
  throws IOException
  {
    return (int)skipBytes((long)n);
  }

  public long skipBytes(long n)
  throws IOException
  {
    long skipped = 0L;
    int chunkSkipped;
    // Large skips go in 32768-byte steps and then one remainder, so n = 70000 becomes 32768, 32768
    // and 4464. A step that skips nothing ends the skip early with the running total.
    for(; n > BLOCK_SIZE; n -= chunkSkipped)
    {
      chunkSkipped = skipBytesWithMaxBlock(BLOCK_SIZE);
      if(chunkSkipped < 1)
        return skipped;
      skipped += chunkSkipped;
    }

    int restSkipped;
    for(; n > 0L; n -= restSkipped)
    {
      restSkipped = skipBytesWithMaxBlock((int)n);
      if(restSkipped < 1)
        return skipped;
      skipped += restSkipped;
    }

    return skipped;
  }

  private int skipBytesWithMaxBlock(int maxCount)
  throws IOException
  {
    int skipped = (int)m_src.skip(maxCount);
    // The block counter drops by the count the source reports, not by the count requested.
    m_lBlockCounter -= skipped;
    return skipped;
  }

  public void startBlock()
  {
    startBlock(0L);
  }

  /**
   * The budget and the counter are both reset, so blocks do not nest: starting a block inside
   * another discards the outer block's remainder.
   */
  public void startBlock(long size)
  {
    m_lBytesToRead = size;
    m_lBlockCounter = size;
  }
}
