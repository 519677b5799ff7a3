/*
 * Holds one track's sample table children: description, time-to-sample, sync, sample-to-chunk,
 * size and chunk-offset. It also acts as the callback that receives samples extracted from media
 * data. The media type and parent media atom are taken from the media information atom at
 * construction. This type decides what happens to extracted samples, and the media atom supplies
 * the time scale. Only text media is acted on. Each text sample becomes a TextSample, with its
 * start and duration in seconds, added to the given annotation.
 */
package oracle.ord.media.annotator.parsers.mov;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.samples.TextSample;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.Status;

public class stblAtom extends Atom
    implements ExtractedSampleCallBack
{

    public stblAtom(FourCC fcc, int iAtomSize, QtParser qtp, minfAtom minf)
    {
        super(fcc, iAtomSize, qtp);
        m_mdia = minf.GetmdiaAtom();
        m_fccMediaType = minf.GetfccMediaType();
        m_bStartedExtraction = false;
    }

    protected Atom AtomDispatcher(FourCC fcc, int size)
    {
        switch(fcc.intValue())
        {
        case CONST.ATOMTYPE_stsd:
            // The sample description is given the media type, so it can parse entries according to
            // the track kind.
            m_stsdAtom = new stsdAtom(fcc, size, m_qtp, m_fccMediaType);
            return m_stsdAtom;

        case CONST.ATOMTYPE_stts:
            m_sttsAtom = new sttsAtom(fcc, size, m_qtp);
            return m_sttsAtom;

        case CONST.ATOMTYPE_stss:
            m_stssAtom = new stssAtom(fcc, size, m_qtp);
            return m_stssAtom;

        case CONST.ATOMTYPE_stsc:
            m_stscAtom = new stscAtom(fcc, size, m_qtp);
            return m_stscAtom;

        case CONST.ATOMTYPE_stsz:
            m_stszAtom = new stszAtom(fcc, size, m_qtp);
            return m_stszAtom;

        case CONST.ATOMTYPE_stco:
            m_stcoAtom = new stcoAtom(fcc, size, m_qtp);
            return m_stcoAtom;
        }
        return new LeafAtom(fcc, size, m_qtp);
    }

    public stcoAtom GetstcoAtom()
    {
        return m_stcoAtom;
    }

    public stscAtom GetstscAtom()
    {
        return m_stscAtom;
    }

    public stsdAtom GetstsdAtom()
    {
        return m_stsdAtom;
    }

    public stssAtom GetstssAtom()
    {
        return m_stssAtom;
    }

    public stszAtom GetstszAtom()
    {
        return m_stszAtom;
    }

    public sttsAtom GetsttsAtom()
    {
        return m_sttsAtom;
    }

    public void OnSampleExtracted(Annotation ann, int iSampleStartTime, int iSampleDuration, int iSampleSize, byte abSample[])
        throws Parser.ParserException
    {
        // Samples of any media type other than text are ignored.
        switch(m_fccMediaType.intValue())
        {
        case CONST.MEDIATYPE_text:
            // The bytes are decoded with the platform's default charset.
            String sText = new String(abSample);
            m_sStatus.Report(Status.MODE_VERBOSE, "Text track information found.");
            m_sStatus.Report(Status.MODE_VERBOSE, (new StringBuffer("Text is: <")).append(sText).append(">").toString());
            m_sStatus.Report(Status.MODE_VERBOSE, "Adding new sample...");
            TextSample ts = null;
            try
            {
                // Converts time-scale units to seconds using the media header's scale. For
                // example, at a scale of 600, a start of 1800 becomes 3.
                int iStartTime = (int)Math.rint(iSampleStartTime / m_mdia.GetTimeScale());
                int iDuration = (int)Math.rint(iSampleDuration / m_mdia.GetTimeScale());
                ts = new TextSample(ann, iStartTime, iDuration, sText);
            }
            catch(Exception e)
            {
                m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
                // Any failure while building the sample is reported, then surfaces as a
                // ParserException. mdatAtom logs that exception and carries on.
                throw new Parser.ParserException(null, "Can't create new Sample");
            }
            ann.addSample(ts);
            m_sStatus.Report(Status.MODE_VERBOSE, "Done");
            break;

        default:
            break;
        }
    }

    /**
     * Both overloads defer to FourCC.equals. One compares against the raw integer code, the other
     * against another FourCC.
     */
    public boolean hasMediaType(int fcc)
    {
        return m_fccMediaType.equals(fcc);
    }

    public boolean hasMediaType(FourCC fcc)
    {
        return fcc.equals(m_fccMediaType);
    }

    private stsdAtom m_stsdAtom;
    private sttsAtom m_sttsAtom;
    private stssAtom m_stssAtom;
    private stscAtom m_stscAtom;
    private stszAtom m_stszAtom;
    private stcoAtom m_stcoAtom;
    private boolean m_bStartedExtraction;
    private mdiaAtom m_mdia;
    private FourCC m_fccMediaType;
}
