package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Rectangle;

/**
 * This class corresponds to an Atom of the type 'crgn', found
 * inside 'clip' atoms.
 * <br>This Atom describes the current clipping region as a QuickDraw
 * region.
 * The region includes a bounding box that's embedded in it.
 *
 */
public class crgnAtom extends Atom
{
  private short m_sRegionSize; // The clip region size
  private Rectangle m_rcRegionBox; // Rectangle that bounds the clipping region

  /**
   * Simple constructor.
   *
   * @param fccType the FourCC type
   * @param iSize the atom size
   * @param qtp the calling parser
   */
  public crgnAtom (FourCC fccType, int iSize, QtParser qtp)
  {
    super(fccType,iSize, qtp);
  }

/**
 * This method recives as parameter a DataInputStream
 * and reads the fields of the atom.
 *
 * @param din the stream with the data
 * @exception IOException is raised when the data cannot be read
 * @return the atom size
 */
 public long ParseAtom(MADataInputStream din) throws IOException
  {
    m_sRegionSize = din.readShort();
    m_rcRegionBox = din.readRectangle();
    
    // We don't parse the rest of the region because we are only going to
    // use the bounding box.
    din.skipBytes(m_iAtomSize - 18);
     
    return m_iAtomSize;
  }

  /**
   * Prints on the default system output the content of the
   * common fields of the movie scope.
   */
  public void Print ()
  {
    super.Print();

    Print ("\t Clipping Region Size: \t" + m_sRegionSize + "\n" +
           "\t Clipping Region Box: \t" + m_rcRegionBox + "\n" );
  }
}
