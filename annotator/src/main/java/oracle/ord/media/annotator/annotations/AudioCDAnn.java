/*
 * Models an audio CD as an annotation whose sub-annotations are its tracks, plus a lead-out track
 * held in its own field. Tracks created by addAudioCDTrackAnn inherit the CD's factory, resource
 * file, player name, parser, source and format attributes. GetCDid packs the track start times,
 * the lead-out and the track count into one number. extractSamples runs sample extraction on each
 * track in turn. Both expect AUDIO_CD_NUM_OF_TRACKS not to exceed the number of tracks added.
 */
package oracle.ord.media.annotator.annotations;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ord.media.annotator.handlers.AnnTaskManager;
import oracle.ord.media.annotator.utils.Status;

/**
 *  The AudioCDAnn class represents an audio CD.
 */

public class AudioCDAnn extends Annotation {


    /***** AudioCDAnn Annotation tags ********/

    /**
     * Audio CD On-line ID tag id.
     */
    public static final Integer AUDIO_CD_ID = new Integer(768);

    /**
     * Audio CD number of tracks tag id.
     */
    public static final Integer AUDIO_CD_NUM_OF_TRACKS = new Integer(769);

    /**
     * Audio CD artist tag id.
     */
    public static final Integer AUDIO_CD_ARTIST = new Integer(771);

    /***** End AudioAnn CD Annotation tags ********/

    private AudioCDTrackAnn m_cdtLeadOutTrack;

    /** Default constructor for AudioCDAnn */
    public AudioCDAnn() {
    }

    // Computes the CDDB disc id from the track start times and the lead-out track.
    public long GetCDid() {
        int nTrackCount;
        int aTrackMinute;
        int aTrackSecond;
        int leadOutMinute;
        int leadOutSecond;
        long aTrackTime;
        long leadOutTime;
        long totalTrackTime;
        AudioCDTrackAnn aAudioCDTrack;
        AudioCDTrackAnn leadOutTrack;

        long cddbNum;
        long cddbDigitSum;

        // Each of the first nTrackCount tracks adds the digit sum of its start in seconds; a track
        // starting at 2:05 is 125 seconds and adds 1+2+5=8.
        cddbNum = 0L;
        cddbDigitSum = 0L;
        nTrackCount = getInt(this, AUDIO_CD_NUM_OF_TRACKS);
        for (int i = 0; i < nTrackCount; i++) {
            aAudioCDTrack = (AudioCDTrackAnn)m_vctSubAnnotation.elementAt(i);
            aTrackMinute = getInt(aAudioCDTrack, AudioCDTrackAnn.AUDIO_CD_TRACK_MINUTE);
            aTrackSecond = getInt(aAudioCDTrack, AudioCDTrackAnn.AUDIO_CD_TRACK_SECOND);
            aTrackTime = aTrackMinute * 60 + aTrackSecond;

            cddbDigitSum += cddb_sum(( (int) aTrackTime));
        }

        leadOutTrack = m_cdtLeadOutTrack;
        leadOutMinute = getInt(leadOutTrack, AudioCDTrackAnn.AUDIO_CD_TRACK_MINUTE);
        leadOutSecond = getInt(leadOutTrack, AudioCDTrackAnn.AUDIO_CD_TRACK_SECOND);
        leadOutTime = leadOutMinute * 60 + leadOutSecond;

        // The total length runs from the first track's start to the lead-out's start, so at least
        // one track and the lead-out must exist; for a lead-out at 40:00 (2400 s) and a first
        // track at 0:02 (2 s), the total is 2398.
        aAudioCDTrack = (AudioCDTrackAnn)m_vctSubAnnotation.elementAt(0);
        aTrackMinute = getInt(aAudioCDTrack, AudioCDTrackAnn.AUDIO_CD_TRACK_MINUTE);
        aTrackSecond = getInt(aAudioCDTrack, AudioCDTrackAnn.AUDIO_CD_TRACK_SECOND);
        aTrackTime = aTrackMinute * 60 + aTrackSecond;

        totalTrackTime = leadOutTime - aTrackTime;

        // The top byte is the digit sum mod 255, the seconds sit above the low byte, and the track
        // count fills the low byte; a sum of 8, 2398 seconds and 10 tracks gives
        // (8<<24)|(2398<<8)|10.
        cddbNum = (cddbDigitSum % 255L) << 24 | totalTrackTime << 8 | nTrackCount;

        return cddbNum;
    }

    public Vector GetTracks() {
        return m_vctSubAnnotation;
    }

    public Enumeration GetTracksEnum() {
        return m_vctSubAnnotation.elements();
    }

    public AudioCDTrackAnn addAudioCDTrackAnn() throws InvalidAnnAttributeException {
        AudioCDTrackAnn aAudioCDTrackAnn = new AudioCDTrackAnn(this);

        try {
            addSubAnnotation(aAudioCDTrackAnn);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Exceptions from setting the parser and source are swallowed, so the track is still
        // returned and the format attributes are still copied.
        try {
            aAudioCDTrackAnn.setParser(m_prsrInst);
            aAudioCDTrackAnn.setSource(m_url);
        } catch (Exception e) {
        }

        String strMimeType=(String) this.getAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT);
        aAudioCDTrackAnn.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT,strMimeType);
        aAudioCDTrackAnn.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE,(String) this.getAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE));

        return aAudioCDTrackAnn;
    }

    public AudioCDTrackAnn addLeadOutTrackAnn() {
        // The lead-out is not put in m_vctSubAnnotation and gets no parent, so it is left out of
        // getNumSubAnnotations, GetTracks and extractSamples.
        m_cdtLeadOutTrack = new AudioCDTrackAnn(this);

        try{
            m_cdtLeadOutTrack.setAnnFactory(m_annFactory);
            m_cdtLeadOutTrack.setRsrcFile(m_szRsrcFileName);
            m_cdtLeadOutTrack.setPlayerName(m_szPlayerName);
            m_cdtLeadOutTrack.loadResources();

	    } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        try {
            m_cdtLeadOutTrack.setParser(m_prsrInst);
            m_cdtLeadOutTrack.setSource(m_url);
        } catch (Exception e) {
        }

        return m_cdtLeadOutTrack;
    }

    // Sum of the decimal digits of n.
    private int cddb_sum(int n) {
        int ret;
        // For example, 125 gives 5+2+1=8; zero or negative input gives 0.
        for(ret = 0; n > 0; n /= 10) {
            ret += n % 10;
        }

        return ret;
    }

    // Responsible for handling the extraction of samples of the audio CD tracks.
    public void extractSamples(AnnTaskManager anntm)
        throws AnnotationException
    {
        Status.Verbose("Starting samples extraction...");

        Enumeration aTracks = this.GetTracksEnum();

        // Tracks are taken in the order they were added; the track-count attribute must already be
        // set as an Integer.
        int nNumTracks = ( (Integer) getAttribute(AudioCDAnn.AUDIO_CD_NUM_OF_TRACKS)).
            intValue();

        // The task counter is advanced before each track's extraction.
        for (int eTrack = 1; eTrack <= nNumTracks; eTrack++) {
      // Advance the task's iteration counter.
    anntm.incrIterCounter();

            AudioCDTrackAnn aTrackAnn = (AudioCDTrackAnn) aTracks.nextElement();
            aTrackAnn.extractSamples(anntm);
        }

    // Task is completed
    anntm.done();
    }

  /**
   * The attribute must be set to an Integer; an unset tag yields null here.
   */
  private int getInt(Annotation ann, Integer tag) {
    return ((Integer)ann.getAttribute(tag)).intValue();
  }

}// end class AudioCDAnn
