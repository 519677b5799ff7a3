package oracle.ord.media.annotator.parsers.mov;

import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;

/**
 * This class corresponds to an Atom of the type 'dinf'.
 * <br>The Data information atom is a container for the data
 * reference atom ('dref').
 */
public class dinfAtom extends Atom
{
  /**
   * Simple constructor.
   *
   * @param fccType the FourCC type
   * @param iSize the atom size
   * @param qtp the calling parser
   */
  public dinfAtom (FourCC fccType, int iSize, QtParser qtp)
  {
    super(fccType,iSize, qtp);
  }

  protected Atom AtomDispatcher(FourCC fccType, int iSize)
  {
    switch (fccType.intValue())
    {
      case CONST.ATOMTYPE_dref:
        return new drefAtom(fccType,iSize, m_qtp);
        
      default:
        return new LeafAtom(fccType,iSize, m_qtp);
    }
  }  
  
}
