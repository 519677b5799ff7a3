/*
 * Represents a track's media information atom. It builds the matching child atom for each video,
 * sound, handler, data-information or sample-table child. When constructed, it copies the media
 * subtype from the parent media atom's handler. That subtype is passed on to the sample table,
 * which uses it to decide how extracted samples are handled. Each sample table it creates is also
 * appended to the parser's shared sample-table list.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Vector;

import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.Status;

public class minfAtom extends Atom
{

    public minfAtom(FourCC fcc, int iAtomSize, QtParser qtp, mdiaAtom mdia)
    {
        super(fcc, iAtomSize, qtp);
        m_vmhdAtom = null;
        m_smhdAtom = null;
        m_hdlrAtom = null;
        m_dinfAtom = null;
        m_stblAtom = null;
        m_vctStbls = m_qtp.getStbls();
        m_mdia = mdia;
        // The parent's handler must already be parsed. If it is not, an error is reported and the
        // media type stays null.
        hdlrAtom ha = m_mdia.getHdlr();
        if(ha == null)
        {
            m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, new IOException("Reached minf before hdlr"));
            return;
        } else
        {
            m_fccMediaType = ha.GetCompSubtype();
            return;
        }
    }

    protected Atom AtomDispatcher(FourCC fcc, int size)
    {
        switch(fcc.intValue())
        {
        case CONST.ATOMTYPE_hdlr:
            m_hdlrAtom = new hdlrAtom(fcc, size, m_qtp);
            return m_hdlrAtom;

        case CONST.ATOMTYPE_dinf:
            m_dinfAtom = new dinfAtom(fcc, size, m_qtp);
            return m_dinfAtom;

        case CONST.ATOMTYPE_vmhd:
            m_vmhdAtom = new vmhdAtom(fcc, size, m_qtp);
            return m_vmhdAtom;

        case CONST.ATOMTYPE_smhd:
            m_smhdAtom = new smhdAtom(fcc, size, m_qtp);
            return m_smhdAtom;

        case CONST.ATOMTYPE_stbl:
            m_stblAtom = new stblAtom(fcc, size, m_qtp, this);
            // Adding the table to the parser-wide list makes every track's sample table reachable
            // from the parser. Only the most recent one stays in this atom's field.
            m_vctStbls.addElement(m_stblAtom);
            return m_stblAtom;
        }
        return new LeafAtom(fcc, size, m_qtp);
    }

    public FourCC GetfccMediaType()
    {
        return m_fccMediaType;
    }

    public mdiaAtom GetmdiaAtom()
    {
        return m_mdia;
    }

    public stblAtom GetstblAtom()
    {
        return m_stblAtom;
    }

    private vmhdAtom m_vmhdAtom;
    private smhdAtom m_smhdAtom;
    private hdlrAtom m_hdlrAtom;
    private dinfAtom m_dinfAtom;
    private stblAtom m_stblAtom;
    private FourCC m_fccMediaType;
    private Vector m_vctStbls;
    private mdiaAtom m_mdia;
}
