package oracle.ord.media.annotator.samples;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.handlers.MimeMap;
import oracle.ord.media.annotator.utils.URLHelper;

/**
 * Sample representing a media source.
 * The URLHelper gets the URL stream from the given source.
 * The MediaSample populates the attributes that are relevant to the
 * annotation, the URLHelper does the job of retrieving the URL stream.
 */
public class MediaSample extends Sample {
    private String    m_szFileFormat;
    private long      m_lDuration;
    private URLHelper m_uh;

    public MediaSample() { super(); }

    public MediaSample(Annotation annInst, String szURL, String szFileFormat, long lDuration) throws IOException {
        super(annInst);
        MimeMap mimeMap = m_annInst.getAnnFactory().getMimeMap();
		m_uh = new URLHelper(szURL, mimeMap);
        m_szFileFormat = szFileFormat;
        m_lDuration = lDuration;
    }

    public void SetAttributes(Annotation annInst)
        throws IOException, Annotation.InvalidAnnAttributeException {
        // fill up the URL sample source
        annInst.setSource(m_uh.getURL());

		annInst.setAttribute(Annotation.MEDIA_DURATION, new Long(m_lDuration));
		annInst.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT, m_szFileFormat);
    }
}
