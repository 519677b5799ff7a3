package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'ctab'.
 * <br>This atom specifies a color lookup table.
 * Only the number of colors is read; the color entries are skipped.
 */
public class ctabAtom extends Atom
{
  private short m_sSize;

/**
  * Simple constructor.
  *
  * @param fccType the FourCC type
  * @param iSize the atom size
  * @param qtp the calling parser
  */
  public ctabAtom (FourCC fccType,int iSize, QtParser qtp)
  {
    super(fccType,iSize, qtp);
  }

/**
 * This method receives as parameter a DataInputStream
 * and parses it.
 *
 * @param din the stream with the data
 * @exception IOException is raised if the data cannot be read
 * @return the atom size
 */
 public long ParseAtom (MADataInputStream din) throws IOException
  {
    din.skipBytes (4);
    din.skipBytes (2);    /* reserved, must be zero */
    m_sSize = din.readShort (); 
    din.skipBytes (8 * (m_sSize + 1));
     
    return m_iAtomSize;
  }

  /**
   * Prints on the default system output the content of the
   * common fields of the movie scope.
   */
  public void Print()
  {
    super.Print();

    Print ("\t Number of colors:" + m_sSize + "\n" );
  }
  
  /**
   * Stores the properties of the atom,
   * into the annotation object.
   *
   * @param ann the annotation object empty that will contain a
   *            description of the current atom
   * @exception Annotation.InvalidAnnAttributeException this exception
   *            cannot be produced by this parser
   */
  public void SaveIntoAnnotation (Annotation ann) throws Annotation.InvalidAnnAttributeException{}
}
