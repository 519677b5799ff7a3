package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'stsz'.
 * <br>The sample size atom gives one size for all samples, or, when that
 * size is 0, a table with the size of each sample.
 */
public class stszAtom extends Atom
{

    public stszAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        mdis.startBlock(m_iSizeLeft);
        m_cVersion = mdis.readByte();
        mdis.skipBytes(3);
        m_iSampleSize = mdis.readInt();
        m_iNumEntries = mdis.readInt();
        if(m_iSampleSize == 0)
        {
            m_aiSampleSizes = new int[m_iNumEntries];
            for(int i = 0; i < m_iNumEntries; i++)
                m_aiSampleSizes[i] = mdis.readInt();
        }
        mdis.endBlock(m_fccAtom);
        return m_iAtomSize;
    }

    /**
     * The size in bytes of the given sample, numbered from 1.
     */
    public int GetSampleSizeFromNumber(int iSample)
    {
        if(m_iSampleSize != 0)
            return m_iSampleSize;
        return m_aiSampleSizes[iSample - 1];
    }

    public void Print()
    {
        super.Print();
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Sample Size: \t\t").append(m_iSampleSize).append("\n").append("\t Number of Samples: \t").append(m_iNumEntries).toString());
    }

    private byte m_cVersion;
    private int m_iSampleSize;
    private int m_iNumEntries;
    private int m_aiSampleSizes[];
}
