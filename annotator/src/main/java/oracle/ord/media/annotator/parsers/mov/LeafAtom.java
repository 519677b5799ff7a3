package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

/**
* The LeafAtom class is derived from Atom and is used for return
* an atom without children. This is usually returned when the
* containing Atom doesn't recognize the type of a contained Atom.
*/
public class LeafAtom extends Atom
{
    public LeafAtom(FourCC fccAtom, int iAtomSize, QtParser qtp)
    {
        super(fccAtom, iAtomSize, qtp);
    }

    public long ParseAtom(MADataInputStream mads) throws IOException
    {
        Status.Trace("LeafAtom.ParseAtom", "Atom type = " + m_fccAtom + ", Atom size = " + m_iAtomSize);

        // For now we just ignore the unrecognized content
        mads.skipBytes(m_iSizeLeft);

        return m_iAtomSize;
    }
}
