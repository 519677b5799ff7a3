/*
 * Reads a preview atom: a modification date, a version number, and the type and index of the atom
 * that holds the preview. Only the type and index are exposed. They are read within a block
 * bounded by the atom's remaining size.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Date;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class pnotAtom extends Atom
{

    public pnotAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
    }

    public short GetPreviewAtomIndex()
    {
        return m_sPreviewAtomIndex;
    }

    public FourCC GetPreviewAtomType()
    {
        return m_fccPreviewAtomType;
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        mdis.startBlock(m_iSizeLeft);
        m_dModificationTime = mdis.readDate();
        m_sVersionNumber = mdis.readShort();
        // The type and the index together pick which child atom of that type serves as the
        // preview.
        m_fccPreviewAtomType = mdis.readFourCC();
        m_sPreviewAtomIndex = mdis.readShort();
        mdis.endBlock(m_fccAtom);
        return m_iAtomSize;
    }

    private Date m_dModificationTime;
    private short m_sVersionNumber;
    private FourCC m_fccPreviewAtomType;
    private short m_sPreviewAtomIndex;
}
