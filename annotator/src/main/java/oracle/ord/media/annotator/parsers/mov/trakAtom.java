package oracle.ord.media.annotator.parsers.mov;

import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;

/**
 * This class corresponds to an Atom of the type 'trak'.
 * <br>The track atom is a container; only its media atom ('mdia') is
 * parsed, the other children are skipped.
 */
public class trakAtom extends Atom
{

    public trakAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
    }

    protected Atom AtomDispatcher(FourCC fcc, int size)
    {
        switch(fcc.intValue())
        {
        case CONST.ATOMTYPE_mdia:
            return new mdiaAtom(fcc, size, m_qtp);
        }
        return new LeafAtom(fcc, size, m_qtp);
    }
}
