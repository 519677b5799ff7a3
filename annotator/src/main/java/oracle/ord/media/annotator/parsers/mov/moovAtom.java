/*
 * Handles the movie atom, the container of the movie header, tracks, user data, clipping, colour
 * table and compressed header. When it is constructed, it flags the parser as having found the
 * movie atom, which the media-data atom checks later. It also sets up a progress task spanning the
 * atom. Each dispatched child advances that progress by the child's size. Saving records the file
 * format and then delegates to the children.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.handlers.AnnTaskManager;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.Status;

public class moovAtom extends Atom
{

    public moovAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
        m_vctStbls = m_qtp.getStbls();
        m_annTaskMan = m_qtp.getAnnTaskManager();
        m_iSizeRead = ATOM_HEADER_LENGTH;
        // Progress is measured relative to this atom, from zero to its size.
        m_annTaskMan.setTask(0, m_iAtomSize);
        m_annTaskMan.setTaskCurrent(ATOM_HEADER_LENGTH, "Parsing moov atom resources");
        // Once this flag is set, a later media-data atom suspends parsing so text samples can be
        // extracted.
        m_qtp.setBMoovFound();
    }

    protected Atom AtomDispatcher(FourCC fcc, int size)
    {
        Atom atm;
        switch(fcc.intValue())
        {
        case CONST.ATOMTYPE_mvhd:
            m_mvhdAtom = new mvhdAtom(fcc, size, m_qtp);
            atm = m_mvhdAtom;
            break;

        case CONST.ATOMTYPE_trak:
            m_trakAtom = new trakAtom(fcc, size, m_qtp);
            atm = m_trakAtom;
            break;

        case CONST.ATOMTYPE_udta:
            m_udtaAtom = new udtaAtom(fcc, size, m_qtp);
            atm = m_udtaAtom;
            break;

        case CONST.ATOMTYPE_clip:
            atm = new clipAtom(fcc, size, m_qtp);
            break;

        case CONST.ATOMTYPE_ctab:
            m_ctabAtom = new ctabAtom(fcc, size, m_qtp);
            atm = m_ctabAtom;
            break;

        case CONST.ATOMTYPE_cmov:
            m_sStatus.Report(Status.MODE_VERBOSE, "Quicktime 3.0, compressed movie header found");
            m_cmovAtom = new cmovAtom(fcc, size, m_qtp);
            atm = m_cmovAtom;
            // A compressed movie header bumps the shared task manager's iteration counter.
            m_annTaskMan.incrIterCounter();
            break;

        default:
            atm = new LeafAtom(fcc, size, m_qtp);
            break;
        }
        // Progress counts the header plus every child dispatched so far. For example, an 8-byte
        // header and a first child of 200 bytes report 208.
        m_annTaskMan.setTaskCurrent(m_iSizeRead + size);
        m_iSizeRead += size;
        // Marks the task done once the children cover the whole atom, including when their sizes
        // overshoot it.
        if(m_iSizeRead >= m_iAtomSize)
            m_annTaskMan.done();
        return atm;
    }

    public void SaveIntoAnnotation(Annotation ann)
        throws Parser.AnnSaveException, Annotation.InvalidAnnAttributeException
    {
        ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT, "QuickTime File Format");
        ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE, "MOOV");
        super.SaveIntoAnnotation(ann);
    }

    private mvhdAtom m_mvhdAtom;
    private cmovAtom m_cmovAtom;
    private trakAtom m_trakAtom;
    private udtaAtom m_udtaAtom;
    private ctabAtom m_ctabAtom;
    private Vector m_vctStbls;
    private AnnTaskManager m_annTaskMan;
    private int m_iSizeRead;
}
