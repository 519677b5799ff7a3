/*
 * Reads the sound media header: a version byte, three flag bytes, the stereo balance as a 16-bit
 * value, and two trailing reserved bytes. Print shows the version and balance.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class smhdAtom extends Atom
{

    public smhdAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        mdis.startBlock(m_iSizeLeft);
        m_cVersion = mdis.readByte();
        mdis.skipBytes(3);
        m_sBalance = mdis.readShort();
        // The two reserved bytes are skipped so that the block ends where the atom does.
        mdis.skipBytes(2);
        mdis.endBlock(m_fccAtom);
        return m_iAtomSize;
    }

    public void Print()
    {
        super.Print();
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Balance: \t\t").append(m_sBalance).toString());
    }

    private byte m_cVersion;
    private short m_sBalance;
}
