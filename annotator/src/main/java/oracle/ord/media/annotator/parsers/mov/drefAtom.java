package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'dref'.
 * <br>The Data reference atom contains a table of data references,
 * which are read only to be skipped.
 *
 */
public class drefAtom extends Atom
{
  private byte m_cVersion;
  private int  m_iNumEntries;
  // Entry properties
  private short    m_sRegionSize;
  private long     m_lRegionBox;

  /**
   * Simple constructor.
   *
   * @param fccType the FourCC type
   * @param iSize the atom size
   * @param qtp the calling parser
   */
  public drefAtom (FourCC fccType, int iSize, QtParser qtp)
  {
    super(fccType,iSize, qtp);
  }

/**
 * This method recives as parameter a DataInputStream
 * and parses it.
 *
 *
 * @param din a stream with the data
 * @exception IOException is raised when the data cannot be read
 * @return the size of the atom
 */
 public long ParseAtom(MADataInputStream din) throws IOException
  {
    m_cVersion = din.readByte();
    din.skipBytes(/* flags */ 3);
    m_iNumEntries = din.readInt();
    
    for (int i=0; i<m_iNumEntries; i++)
    {
      // Each entry starts with its size, which includes the size field.
      int size = din.readInt(); // size
      din.skipBytes(size - 4); // we just read the size rather than skip it.
    }
     
    return m_iAtomSize;
  }

  /**
   * Prints on the default system output the content of the
   * common fields of the movie scope.
   */
  public void Print()
  {
    super.Print();

    Print ("\t Version: \t\t" + m_cVersion + "\n" +
           "\t Number of Entries: \t" + m_iNumEntries);
  }
}
