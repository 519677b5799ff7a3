package oracle.ord.media.annotator.parsers.iff;

import java.io.EOFException;
import java.io.IOException;

import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/** The default chunk is used when we are skipping a chunk
 *  due to an unhandled tag.
 */
public class DefaultChunk extends Chunk
{
  public DefaultChunk(FourCC fccIdent, long lSize) throws IOException
  {
    super(fccIdent, lSize);
    m_lInitBytesRead = 0;
  }

  /**
   * lInitBytesRead counts body bytes the dispatcher already consumed, such as a 4-byte list type;
   * these are not skipped again.
   */
  public DefaultChunk(FourCC fccIdent, long lSize, long lInitBytesRead) throws IOException
  {
    super(fccIdent, lSize);
    m_lInitBytesRead = lInitBytesRead; /* the number of bytes read to init */
  }

  public void DumpToAnnotation()
  {
  }

  public long GetInitUnparsedSize()
  {
    return m_lSize - m_lInitBytesRead;
  }
  
  /**
   * An odd size is followed by one pad byte that the size does not count. For size 7, 7 bytes and
   * then 1 are skipped, and m_lSize becomes 8, so a parent list subtracts the padded size.
   */
  public void Parse(MADataInputStream istr) throws IOException
  {
    // chunk size must be even... round up (and throw a padding byte away as well)
    boolean bPadByte = (m_lSize % 2 != 0);
    if (bPadByte)
    {
      Print("Padding size to make it an even number");
    }
    
    istr.skipBytes(m_lSize - m_lInitBytesRead);

    if (bPadByte)
    {
      m_lSize++;
      try
      {
        // A pad byte missing at end of file is tolerated.
        istr.skipBytes(1);
      }
      catch(EOFException eof)
      {
        Print("EOF caught when trying to read the padding byte: EOF ignored.");
      }
    }
  }

  String   m_szTemp;
  long      m_lInitBytesRead;
}
