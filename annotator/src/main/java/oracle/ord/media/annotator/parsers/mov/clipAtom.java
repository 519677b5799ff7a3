package oracle.ord.media.annotator.parsers.mov;

import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;

/**
 * This class corresponds to an Atom of the type 'clip'.
 * Currently, this atom is just a container for a 'crgn'
 * 
 *
 */
public class clipAtom extends Atom
{

  protected Atom AtomDispatcher(FourCC fccType, int iSize)
  {
    switch (fccType.intValue())
    {
      case CONST.ATOMTYPE_crgn:
        return new crgnAtom(fccType,iSize, m_qtp);
        
      default:
        return new LeafAtom(fccType,iSize, m_qtp);
    }
  }
  
 /**
  * Simple constructor.
  * 
  * @param fccType the FourCC type of the atom
  * @param iSize the size in bytes of the atom
  * @param qtp the QuickTime parser object that is parsing the atom
  */
  public clipAtom(FourCC fccType,int iSize, QtParser qtp)
  {
    super(fccType,iSize, qtp);
  }
}
