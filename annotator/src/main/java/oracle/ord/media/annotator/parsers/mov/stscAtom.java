package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Vector;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'stsc'.
 * <br>The sample-to-chunk atom maps chunks to the number of samples they
 * hold. Each entry holds from its first chunk up to the first chunk of the
 * next entry; chunks are numbered from 1.
 */
public class stscAtom extends Atom
{

    public static class SampleToChunkEntry
    {
        public SampleToChunkEntry(int iFirstChunk, int iSamplesPerChunk)
        {
            m_iFirstChunk = iFirstChunk;
            m_iSamplesPerChunk = iSamplesPerChunk;
        }

        public int GetFirstChunk()
        {
            return m_iFirstChunk;
        }

        public int GetSamplesPerChunk()
        {
            return m_iSamplesPerChunk;
        }

        private int m_iFirstChunk;
        private int m_iSamplesPerChunk;
    }

    public stscAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
        m_vctSampleToChunk = new Vector();
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        mdis.startBlock(m_iSizeLeft);
        m_cVersion = mdis.readByte();
        mdis.skipBytes(3);
        int iNumEntries = mdis.readInt();
        for(int i = 0; i < iNumEntries; i++)
        {
            int iFirstChunk = mdis.readInt();
            int iSamplesPerChunk = mdis.readInt();
            mdis.skipBytes(4); // sample description ID
            m_vctSampleToChunk.addElement(new SampleToChunkEntry(iFirstChunk, iSamplesPerChunk));
        }
        mdis.endBlock(m_fccAtom);
        return m_iAtomSize;
    }

    public Vector GetSampleToChunkTable()
    {
        return m_vctSampleToChunk;
    }

    public void Print()
    {
        super.Print();
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Number of Entries: \t").append(m_vctSampleToChunk.size()).toString());
    }

    private byte m_cVersion;
    private Vector m_vctSampleToChunk;
}
