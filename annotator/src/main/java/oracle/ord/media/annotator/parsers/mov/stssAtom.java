package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'stss'.
 * <br>The sync sample atom lists the key frames of the media; only their
 * number is kept.
 */
public class stssAtom extends Atom
{

    public stssAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        mdis.startBlock(m_iSizeLeft);
        m_cVersion = mdis.readByte();
        mdis.skipBytes(3);
        m_iNumEntries = mdis.readInt();
        mdis.skipBytes(4 * m_iNumEntries); // table of sample numbers
        mdis.endBlock(m_fccAtom);
        return m_iAtomSize;
    }

    public void Print()
    {
        super.Print();
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Number of Sync Samples: ").append(m_iNumEntries).toString());
    }

    private byte m_cVersion;
    private int m_iNumEntries;
}
