/*
 * Represents one track's media atom. It collects the handler, media header, media information and
 * user-data children as they are dispatched. When saving, it adds a video, text or audio
 * sub-annotation to the movie annotation, chosen by the handler's subtype. The handler must be
 * dispatched before the media information, because the media information reads the media type from
 * it. The media header must be parsed before the frame rate or time scale is asked for.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.MovieAnn;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.Status;

public class mdiaAtom extends Atom
{

    public mdiaAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
        m_vctStbls = m_qtp.getStbls();
    }

    private void AnnotateFrameRate(Annotation vidAnn)
        throws Annotation.InvalidAnnAttributeException
    {
        stblAtom stbla = m_minfAtom.GetstblAtom();
        // Asks the sample-to-time table for the sample duration. When that value is -1, the frame
        // rate is stored as -1 as well.
        int iSampleTimeTics = stbla.GetsttsAtom().GetSampleDuration();
        if(iSampleTimeTics == -1)
        {
            vidAnn.setAttribute(VideoAnn.VIDEO_FRAME_RATE, new Integer(-1));
        } else
        {
            // Integer frame rate, equal to ticks per second over ticks per sample. For example,
            // 600 divided by 20 gives 30, and 600 divided by 25 gives 24.
            int iFrameRate = m_mdhdAtom.m_iTimeScale / iSampleTimeTics;
            vidAnn.setAttribute(VideoAnn.VIDEO_FRAME_RATE, new Integer(iFrameRate));
        }
    }

    protected Atom AtomDispatcher(FourCC fcc, int size)
    {
        switch(fcc.intValue())
        {
        case CONST.ATOMTYPE_hdlr:
            m_hdlrAtom = new hdlrAtom(fcc, size, m_qtp);
            return m_hdlrAtom;

        case CONST.ATOMTYPE_minf:
            // A missing handler is only reported, and the media information atom is still built.
            if(m_hdlrAtom == null)
                m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, new IOException("Reached minf before hdlr"));
            m_minfAtom = new minfAtom(fcc, size, m_qtp, this);
            return m_minfAtom;

        case CONST.ATOMTYPE_mdhd:
            m_mdhdAtom = new mdhdAtom(fcc, size, m_qtp);
            return m_mdhdAtom;

        case CONST.ATOMTYPE_udta:
            m_udtaAtom = new udtaAtom(fcc, size, m_qtp);
            return m_udtaAtom;
        }
        return new LeafAtom(fcc, size, m_qtp);
    }

    public int GetTimeScale()
    {
        return m_mdhdAtom.m_iTimeScale;
    }

    public void SaveIntoAnnotation(Annotation ann)
        throws Parser.AnnSaveException, Annotation.InvalidAnnAttributeException
    {
        // Only media-handler components produce a sub-annotation. Any other component type saves
        // nothing. The handler atom must already be set here.
        if(m_hdlrAtom.GetCompType().equals(CONST.HDLRTYPE_mhlr))
        {
            Annotation auxAnn = null;
            if(!(ann instanceof MovieAnn))
                throw new Parser.AnnSaveException();
            MovieAnn mAnn = (MovieAnn)ann;
            switch(m_hdlrAtom.GetCompSubtype().intValue())
            {
            case CONST.MEDIATYPE_MPEG:
            case CONST.MEDIATYPE_vide:
                auxAnn = mAnn.addVideoAnn();
                AnnotateFrameRate(auxAnn);
                break;

            case CONST.MEDIATYPE_text:
                auxAnn = mAnn.addTextAnn();
                break;

            case CONST.MEDIATYPE_soun:
                auxAnn = mAnn.addAudioAnn();
                break;

            // Unrecognised media subtypes add no sub-annotation, and the children are not saved.
            default:
                auxAnn = null;
                break;
            }
            if(auxAnn != null)
                super.SaveIntoAnnotation(auxAnn);
        }
    }

    public hdlrAtom getHdlr()
    {
        return m_hdlrAtom;
    }

    private mdhdAtom m_mdhdAtom;
    private hdlrAtom m_hdlrAtom;
    private minfAtom m_minfAtom;
    private udtaAtom m_udtaAtom;
    private Vector m_vctStbls;
}
