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

  private OrdSeekableSource m_src;
  private boolean m_bLittleEndian;
  private String m_szCharEncoding = getDefaultEncoding();
  /**
   * Bytes left in the current block: startBlock sets it, and every read, skip and seek lowers it.
   * It can go below zero when reads run past the block end.
   */
  private long m_lBlockCounter;
  private long m_lBytesToRead;

  private static String ms_defaultEncoding;
  private String m_mimetype = null;

  private final static int BLOCK_SIZE = 32768;

  private Status m_sStatus;

  static
  {
    // The reader over a dummy one-byte stream is used only to learn the platform default encoding
    // name.
    ms_defaultEncoding = new InputStreamReader(new ByteArrayInputStream(new byte[1])).getEncoding();
  }

  public MADataInputStream(InputStream is)
  {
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

  /**
   * Turns a seconds count from the file into Java milliseconds.
   */
  private long convertTime(int i)
  {
    return (i - QT_TIME_OFFSET) * 1000L;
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
    // Falls back to the platform default charset when the name is unknown or malformed. A null enc
    // is not caught.
    try
    {
      str = new String(b, enc);
    }
    catch (UnsupportedEncodingException ex)
    {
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

  /**
   * Skips whatever is left of the block so the next read starts at its end. If the block was
   * over-read (counter at or below zero), nothing is rewound.
   */
  public void endBlock(FourCC fourcc) throws IOException
  {
    if(m_lBlockCounter > 0L)
    {
      Status.Trace(new StringBuffer("Warning: ").append(m_lBlockCounter).append(" bytes remaining in unit ").append("with specifier <").append(fourcc).append(">").toString());
      skipBytes(m_lBlockCounter);
    }
  }

  public long getBytesRead()
  {
    // Example: startBlock(100), then 30 bytes read, leaves the counter at 70, so this returns 30.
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
   * A source failure is reported through Status instead of thrown, so the constructors using this
   * declare no checked exception. m_src is then left null.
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
        m_sStatus.ReportError((short)1, e);
      }
    }
  }

  /**
   * Shares the other stream's source, so both streams move the same read position. Each keeps its
   * own block counter, byte order and encoding.
   */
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

  /**
   * Always true here, whatever the underlying source reports.
   */
  public boolean markSupported()
  {
    return true;
  }

  public final int read()
  throws IOException
  {
    // End of stream (-1) does not touch the block counter.
    int i = m_src.read();
    if(i >= 0)
      m_lBlockCounter--;
    return i;
  }

  public final int read(byte ba[])
  throws IOException
  {
    int i = m_src.read(ba);
    if(i > 0)
      m_lBlockCounter -= i;
    return i;
  }

  public final int read(byte ba[], int i, int j)
  throws IOException
  {
    int k = m_src.read(ba, i, j);
    if(k > 0)
      m_lBlockCounter -= k;
    return k;
  }

  public int read(byte ba[], int i, int j, long l)
  throws IOException
  {
    // Seeks the source directly, so unlike seek() the block counter is not adjusted for the jump.
    // Only the bytes read are counted.
    m_src.seek(l);
    return read(ba, i, j);
  }

  public AVILanguage readAVILanguage()
  throws IOException
  {
    short s = readShort();
    return new AVILanguage(s);
  }

  public byte readByte()
  throws IOException
  {
    int i = read();
    if(i >= 0)
      return (byte)i;
    else
      throw new EOFException();
  }

  public byte[] readByteArray(int i)
  throws IOException
  {
    return readBytesGrowing(i);
  }

  public byte[] readByteArray(int i, boolean flag)
  throws IOException
  {
    return readBytesGrowing(i);
  }

  /**
   * Starts at min(i, 32768) and doubles up to i, so a large length is only allocated as data
   * arrives. For i=100000 the sizes are 32768, 65536, then 100000. At end of stream the array
   * keeps its current size, so trailing bytes may be zero. A negative i throws
   * NegativeArraySizeException.
   */
  private byte[] readBytesGrowing(int i)
  throws IOException
  {
    byte abyte0[] = new byte[Math.min(i, BLOCK_SIZE)];
    int k = 0;
    while(i - k > 0)
    {
      if(k == abyte0.length)
        abyte0 = Arrays.copyOf(abyte0, (int)Math.min((long)i, 2L * abyte0.length));
      int j = read(abyte0, k, abyte0.length - k);
      if(j == -1)
        break;
      k += j;
    }
    return abyte0;
  }

  public int readByteArray(byte abyte0[], int i)
  throws IOException
  {
    int k = 0;
    int j;
    // Returns the count actually read, which is less than i at end of stream.
    for(; i - k > 0 && (j = read(abyte0, k, i - k)) != -1; k += j);
    return k;
  }

  /**
   * Three big-endian 16-bit values, whatever the byte order flag, packed into the low 48 bits.
   */
  public long readColor48()
  throws IOException
  {
    long al[] = {
      readUnsignedShortBE(), readUnsignedShortBE(), readUnsignedShortBE()
    };
    return (al[0] << 32) | al[1] << 16 | al[2];
  }

  public Date readDate()
  throws IOException
  {
    return new Date(convertTime(readInt()));
  }

  /**
   * Returns null when the text does not match the pattern. The i bytes are consumed either way.
   */
  public Date readDate(int i, String s)
  throws IOException
  {
    try
    {
      String s1 = readString(i);
      SimpleDateFormat simpledateformat = new SimpleDateFormat(s);
      return simpledateformat.parse(s1);
    }
    catch(ParseException parseexception) { }
    return null;
  }

  public Extended readExtended()
  throws IOException
  {
    int i = readUnsignedShort();
    long l = readLong();
    return new Extended(i, l);
  }

  public FixedPoint16 readFixedPoint16()
  throws IOException
  {
    int i = readUnsignedByte();
    int j = readUnsignedByte();
    return new FixedPoint16(i, j);
  }

  public FixedPoint32 readFixedPoint32()
  throws IOException
  {
    int i = readUnsignedShort();
    int j = readUnsignedShort();
    return new FixedPoint32(i, j);
  }

  /**
   * Always big-endian, whatever the stream's byte order, so the four codes come out in file order.
   */
  public FourCC readFourCC()
  throws IOException
  {
    int i = readIntBE();
    return new FourCC(i);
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
    int i = read();
    int j = read();
    int k = read();
    int l = read();
    if(i < 0 || j < 0 || k < 0 || l < 0)
      throw new EOFException();
    else
      return (i << 24) + (j << 16) + (k << 8) + l;
  }

  private int readIntLE()
  throws IOException
  {
    byte byte0 = readByte();
    byte byte1 = readByte();
    byte byte2 = readByte();
    byte byte3 = readByte();
    // Only byte3 keeps its sign; the lower bytes are masked to 0..255. Example: 02 01 00 00 reads
    // as 258.
    return (byte3 << 24) + ((byte2 & 0xff) << 16) + ((byte1 & 0xff) << 8) + (byte0 & 0xff);
  }

  public long readLong()
  throws IOException
  {
    return m_bLittleEndian ? readLongLE() : readLongBE();
  }

  private long readLongBE()
  throws IOException
  {
    // Only used when big-endian, so readInt reads the high word first. The low word is masked to
    // stop sign extension.
    return (long)readInt() << 32 | (long)readInt() & 0xffffffffL;
  }

  private long readLongLE()
  throws IOException
  {
    byte byte0 = readByte();
    byte byte1 = readByte();
    byte byte2 = readByte();
    byte byte3 = readByte();
    byte byte4 = readByte();
    byte byte5 = readByte();
    byte byte6 = readByte();
    byte byte7 = readByte();
    return ((long)byte7 << 56) + ((long)(byte6 & 0xff) << 48) + ((long)(byte5 & 0xff) << 40) + ((long)(byte4 & 0xff) << 32) + ((long)(byte3 & 0xff) << 24) + ((long)(byte2 & 0xff) << 16) + ((long)(byte1 & 0xff) << 8) + (long)(byte0 & 0xff);
  }

  public String readPascalString()
  throws IOException
  {
    return readPascalString(getCharEncoding());
  }

  public String readPascalString(int i)
  throws IOException
  {
    return readPascalString(i, getCharEncoding());
  }

  /**
   * Here i is the whole field size, including the length byte. Example: i=32 and "abc" gives j=4,
   * so 28 padding bytes are skipped.
   */
  public String readPascalString(int i, String s)
  throws IOException
  {
    // Every read lowers the block counter, so its drop is the bytes taken, the length byte included
    long l = m_lBlockCounter;
    String s1 = readPascalString(s);
    int j = (int)(l - m_lBlockCounter);
    if(i > j)
      skipBytes(i - j);
    return s1;
  }

  public String readPascalString(Short short1)
  throws IOException
  {
    return readPascalString(short1, getCharEncoding());
  }

  /**
   * The width is in bits: 8, 16 or 32. Any other value leaves the length at 0 and returns an empty
   * string without reading. The buffer grows the same way as in readBytesGrowing.
   */
  public String readPascalString(Short short1, String s)
  throws IOException
  {
    int i = 0;
    switch(short1.intValue())
    {
    case 8:
      i = readUnsignedByte();
      break;

    case 16:
      i = readUnsignedShort();
      break;

    case 32:
      i = readInt();
      break;
    }
    // Only a 32-bit length can be negative. It yields this text instead of an exception.
    if(i < 0)
      return new String("###ERROR: String length overload");
    byte abyte0[] = new byte[Math.min(i, BLOCK_SIZE)];
    for(int j = 0; j < i; j++)
    {
      if(j == abyte0.length)
        abyte0 = Arrays.copyOf(abyte0, (int)Math.min((long)i, 2L * abyte0.length));
      abyte0[j] = readByte();
    }

    return createString(abyte0, s);
  }

  public String readPascalString(String s)
  throws IOException
  {
    // The single length byte limits these strings to 255 bytes.
    int i = readUnsignedByte();
    byte abyte0[] = new byte[i];
    for(int j = 0; j < i; j++)
      abyte0[j] = readByte();

    return createString(abyte0, s);
  }

  public QTLanguage readQTLanguage()
  throws IOException
  {
    short s = readShort();
    return new QTLanguage(s);
  }

  public Rectangle readRectangle()
  throws IOException
  {
    short word0 = readShort();
    short word1 = readShort();
    short word2 = readShort();
    short word3 = readShort();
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
    int i = read();
    int j = read();
    if(i < 0 || j < 0)
      throw new EOFException();
    else
      return (short)((i << 8) + j);
  }

  private short readShortLE()
  throws IOException
  {
    byte byte0 = readByte();
    byte byte1 = readByte();
    return (short)((byte1 << 8) + (byte0 & 0xff));
  }

  public String readString(int i)
  throws IOException
  {
    return readString(i, getCharEncoding());
  }

  /**
   * trim() drops leading and trailing characters up to U+0020, which includes NUL padding.
   */
  public String readString(int i, String s)
  throws IOException
  {
    return createString(readByteArray(i), s).trim();
  }

  public int readUnsignedByte()
  throws IOException
  {
    int i = read();
    if(i >= 0)
      return i;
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
    // Operands are evaluated left to right, so the first byte read is the most significant. The
    // result is 0 to 4294967295.
    return ((long)readUnsignedByte() << 24) + ((long)readUnsignedByte() << 16) + ((long)readUnsignedByte() << 8) + (long)readUnsignedByte();
  }

  private long readUnsignedIntLE()
  throws IOException
  {
    int i = readUnsignedByte();
    int j = readUnsignedByte();
    int k = readUnsignedByte();
    int l = readUnsignedByte();
    return ((long)l << 24) + ((long)k << 16) + ((long)j << 8) + (long)i;
  }

  public int readUnsignedShort()
  throws IOException
  {
    return m_bLittleEndian ? readUnsignedShortLE() : readUnsignedShortBE();
  }

  private int readUnsignedShortBE()
  throws IOException
  {
    int i = read();
    int j = read();
    if(i < 0 || j < 0)
      throw new EOFException();
    else
      return (i << 8) + j;
  }

  private int readUnsignedShortLE()
  throws IOException
  {
    int i = readUnsignedByte();
    int j = readUnsignedByte();
    // Example: 34 12 reads as 0x1234.
    return (j << 8) + i;
  }

  public synchronized void reset()
  throws IOException
  {
    m_src.reset();
  }

  /**
   * Moves the block counter by the distance actually moved: a forward move lowers it and a
   * backward move raises it. If the source cannot report its position, the counter is unchanged.
   */
  public void seek(long l)
  throws IOException
  {
    long l1 = 0L;
    long l2 = 0L;
    if(getPosSupported())
      l1 = getPos();
    m_src.seek(l);
    if(getPosSupported())
    {
      l2 = getPos();
      m_lBlockCounter -= l2 - l1;
    }
  }

  public boolean seekSupported()
  {
    return m_src.seekSupported();
  }

  private void setCharEncoding(String encoding)
  {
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

  public long skip(long l)
  throws IOException
  {
    return skipBytes(l);
  }

  public int skipBytes(int i)
  throws IOException
  {
    return (int)skipBytes((long)i);
  }

  /**
   * Skips in chunks of at most 32768, so the int cast in skipBytesWithMaxBlock cannot overflow. It
   * stops at the first chunk that skips nothing and returns the total actually skipped.
   */
  public long skipBytes(long l)
  throws IOException
  {
    long l1 = 0L;
    int j;
    for(; l > 32768L; l -= j)
    {
      j = skipBytesWithMaxBlock(32768);
      if(j < 1)
        return l1;
      l1 += j;
    }

    int i;
    for(; l > 0L; l -= i)
    {
      i = skipBytesWithMaxBlock((int)l);
      if(i < 1)
        return l1;
      l1 += i;
    }

    return l1;
  }

  private int skipBytesWithMaxBlock(int i)
  throws IOException
  {
    int j = (int)m_src.skip(i);
    m_lBlockCounter -= j;
    return j;
  }

  public void startBlock()
  {
    // A zero-size block: any read drives the counter negative.
    startBlock(0L);
  }

  public void startBlock(long size)
  {
    m_lBytesToRead = size;
    m_lBlockCounter = size;
  }
}
