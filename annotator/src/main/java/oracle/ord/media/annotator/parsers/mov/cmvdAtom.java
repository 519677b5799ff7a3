package oracle.ord.media.annotator.parsers.mov;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'cmvd'.
 * <br>This atom contains a compressed movie resource and its size.
 * <br>First, the compressed data is collected into a byte array, then it
 * is inflated (java.util.zip) into a byte array of the uncompressed size.
 * Finally, this array is connected to a MADataInputStream
 * and passed as a parameter to the enclosed 'moov' atom.
 *
 */
public class cmvdAtom extends Atom
{
  private int        m_iUncompressedSize;
  private FourCC     m_fccCompressionType; // fccCompressionType = zlib ('zlib');
  private moovAtom   m_moovAtom;

  /**
   * Simple constructor.
   *
   * @param fccType the FourCC type of the atom
   * @param iSize the size in bytes of the atom
   * @param fourcType the type of compression (zlib is the only one supported)
   * @param qtp the QuickTime parser object that is parsing the atom
   */
  public cmvdAtom (FourCC fccType,int iSize,FourCC fourcType, QtParser qtp)
  {
    super(fccType,iSize, qtp);
    m_fccCompressionType = fourcType;
  }

/**
 * This method recives as parameter a DataInputStream
 * and parses it into the several fields of the movie header.
 *
 * @param din the stream that feeds the parser
 * @exception IOException is thrown when Java fails to read from the stream
 */
 public long ParseAtom(MADataInputStream din) throws IOException
  {
    if (!m_fccCompressionType.equals(CONST.DCOM_zlib))
    {
      throw new IOException("Unsupported compression for movie resources.");
    }
    
    m_iUncompressedSize = din.readInt();
    m_iSizeLeft -= 4;
    
    if (m_iUncompressedSize < 0 || m_iSizeLeft < 0)
    {
      throw new IOException("Invalid size for compressed movie resource.");
    }
    
    byte[] abResource = din.readByteArray(m_iSizeLeft);
    ByteArrayInputStream bis = new ByteArrayInputStream(abResource);
    InflaterInputStream iis = new InflaterInputStream(bis);
    
    // Extract the atoms for this moov resouce
    abResource = inflate(iis, m_iUncompressedSize);
    bis = new ByteArrayInputStream(abResource);
    
    MADataInputStream mbis = new MADataInputStream(bis);
    
    try
    {
       m_moovAtom = (moovAtom)Atom.CreateOuterAtom(mbis,m_qtp);
    }
    catch (Exception e)
    {
      throw new IOException();
    }

    m_moovAtom.ParseAtom(mbis);
    m_vctAtoms.addElement(m_moovAtom); 
    
    mbis.close();
    iis.close();
    bis.close();
     
    return m_iAtomSize;
  }

  private static byte[] inflate(InflaterInputStream iis, int iSize) throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(iSize, 65536));
    byte[] buf = new byte[8192];
    int remaining = iSize;
    while (remaining > 0)
    {
      int n = iis.read(buf, 0, Math.min(buf.length, remaining));
      if (n < 0)
        throw new EOFException();
      bos.write(buf, 0, n);
      remaining -= n;
    }
    return bos.toByteArray();
  }

  /**
   * Prints on the default system output the content of the
   * common fields of the movie scope.
   */
  public void Print()
  {
    super.Print();

    Print ("\t Uncompressed Size: \t\t" + m_iUncompressedSize + "\n");

    m_moovAtom.Print();
  }
}
