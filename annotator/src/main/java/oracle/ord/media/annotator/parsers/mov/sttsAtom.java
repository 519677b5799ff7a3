package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'stts'.
 * <br>The time-to-sample atom gives runs of samples of the same duration,
 * in the time scale of the media. Samples are numbered from 1.
 */
public class sttsAtom extends Atom
{

    public sttsAtom(FourCC fcc, int iAtomSize, QtParser qtp)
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
        m_aiSampleCount = new int[m_iNumEntries];
        m_aiSampleDuration = new int[m_iNumEntries];
        for(int i = 0; i < m_iNumEntries; i++)
        {
            m_aiSampleCount[i] = mdis.readInt();
            m_aiSampleDuration[i] = mdis.readInt();
        }
        mdis.endBlock(m_fccAtom);
        return m_iAtomSize;
    }

    /**
     * The duration shared by all samples, or -1 when they differ or there are none.
     */
    public int GetSampleDuration()
    {
        if(m_iNumEntries == 0)
            return -1;
        for(int i = 1; i < m_iNumEntries; i++)
            if(m_aiSampleDuration[i] != m_aiSampleDuration[0])
                return -1;
        return m_aiSampleDuration[0];
    }

    /**
     * The duration of the given sample, or -1 past the last sample.
     */
    public int GetSampleDuration(int iSample)
    {
        int iFirst = 1;
        for(int i = 0; i < m_iNumEntries; i++)
        {
            if(iSample < iFirst + m_aiSampleCount[i])
                return m_aiSampleDuration[i];
            iFirst += m_aiSampleCount[i];
        }
        return -1;
    }

    /**
     * The time at which the given sample starts, or -1 past the last sample.
     */
    public int GetSampleStartTime(int iSample)
    {
        int iFirst = 1;
        int iTime = 0;
        for(int i = 0; i < m_iNumEntries; i++)
        {
            if(iSample < iFirst + m_aiSampleCount[i])
                return iTime + (iSample - iFirst) * m_aiSampleDuration[i];
            iFirst += m_aiSampleCount[i];
            iTime += m_aiSampleCount[i] * m_aiSampleDuration[i];
        }
        return -1;
    }

    public void Print()
    {
        super.Print();
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Number of Entries: \t").append(m_iNumEntries).append("\n").append("\t Sample Duration: \t").append(GetSampleDuration()).toString());
    }

    private byte m_cVersion;
    private int m_iNumEntries;
    private int m_aiSampleCount[];
    private int m_aiSampleDuration[];
}
