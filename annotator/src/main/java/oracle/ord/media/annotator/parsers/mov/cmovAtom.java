package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Vector;

import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.Status;

/**
 * This class corresponds to an Atom of the type 'cmov'.
 * <br>This atom is a container for a data compression atom ('dcom')
 * and a compressed movie data atom ('cmvd').
 *
 */
public class cmovAtom extends Atom
{
  private dcomAtom   m_dcomAtom;
  private cmvdAtom   m_cmvdAtom;

  /**
   * Simple constructor.
   *
   * @param fccType the FourCC type of the atom
   * @param iSize the size of the atom
   * @param qtp parser object that calls the parse of the atom
   */
  public cmovAtom (FourCC fccType, int iSize, QtParser qtp)
  {
    super(fccType,iSize, qtp);
  }

  private Vector m_vctStbls = m_qtp.getStbls();
  private int    m_iSizeRead = ATOM_HEADER_LENGTH; // The "size" and "type" header fields

  protected Atom AtomDispatcher(FourCC fccType, int iSize)
  {
    switch (fccType.intValue())
    {
      case CONST.ATOMTYPE_cmvd:
                       // dcom MUST be parsed before this atom is read
        if (m_dcomAtom == null)
          m_sStatus.ReportError(
            Status.ERR_LEVEL_ERROR,
            new IOException("Reached cmvd before dcom"));
          
        m_cmvdAtom = new cmvdAtom(fccType,iSize, m_dcomAtom.GetCompressionType(),m_qtp);
        return m_cmvdAtom;
      
      case CONST.ATOMTYPE_dcom:
        m_dcomAtom = new dcomAtom(fccType, iSize, m_qtp);
        return m_dcomAtom;
           
      default:
        return new LeafAtom(fccType,iSize, m_qtp);
    }
  }
}
