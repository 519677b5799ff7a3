/*
 * Reads a chunk offset table. ParseAtom opens a block of m_iSizeLeft bytes and reads a version
 * byte. It skips three flag bytes, then reads a count and that many 32-bit offsets into a vector,
 * which GetChunkOffsetTable hands out.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Vector;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'stco'.
 * <br>The chunk offset atom gives the file offset of each chunk.
 */
public class stcoAtom extends Atom
{

    public stcoAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
        m_vctChunkOffsets = new Vector();
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        mdis.startBlock(m_iSizeLeft);
        m_cVersion = mdis.readByte();
        mdis.skipBytes(3);
        // A count of zero or less leaves the table empty; each offset is kept as a signed int.
        int iNumEntries = mdis.readInt();
        for(int i = 0; i < iNumEntries; i++)
            m_vctChunkOffsets.addElement(new Integer(mdis.readInt()));
        mdis.endBlock(m_fccAtom);
        // Callers get the whole atom size, not the bytes this method read.
        return m_iAtomSize;
    }

    public Vector GetChunkOffsetTable()
    {
        return m_vctChunkOffsets;
    }

    public void Print()
    {
        super.Print();
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Number of Chunks: \t").append(m_vctChunkOffsets.size()).toString());
    }

    private byte m_cVersion;
    private Vector m_vctChunkOffsets;
}
