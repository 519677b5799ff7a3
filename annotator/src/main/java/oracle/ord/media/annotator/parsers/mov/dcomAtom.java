package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'dcom'.
 * <br>This is included only in compressed movie resources.
 * <br>It specifies the compression algorithm used to compress the data
 * contained in the 'cmvd' atom that follows it inside a 'cmov' atom.
 *
 */
public class dcomAtom extends Atom
{
  private FourCC m_fccCompressionType;
  
  /**
   * Simple constructor.
   *
   * @param fccType the FourCC type
   * @param iSize the atom size
   * @param qtp the calling parser
   */
  public dcomAtom (FourCC fccType, int iSize, QtParser qtp)
  {
    super(fccType,iSize, qtp);
  }

  public FourCC GetCompressionType()
  {
    return m_fccCompressionType;
  }

/**
 * This method receives as parameter a DataInputStream
 * and parses it.
 *
 * @param din the stream with the data
 * @exception IOException is raised if the data cannot be read
 * @return the atom size
 */
  public long ParseAtom(MADataInputStream din) throws IOException
  {
    m_fccCompressionType = din.readFourCC();
    m_iSizeLeft -= 4;
    
    // Skip the rest of the atom
    din.skipBytes(m_iSizeLeft);
     
    return m_iAtomSize;
  }

  /**
   * Prints on the default system output the content of the
   * common fields of the Data compression atom scope.
   */
  public void Print()
  {
    super.Print();

    Print ("\t Compression Type: \t\t" + m_fccCompressionType  + "\n");
  }
}
