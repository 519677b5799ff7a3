package oracle.ord.media.annotator.annotations;

/**
 *  The AudioCDTrackAnn class represents a track of an audio CD.
 */

public class AudioCDTrackAnn extends AudioAnn {

    /***** AudioCDTrackAnn Annotation tags ********/
    public static final Integer AUDIO_CD_TRACK_ID = new Integer(1025);
    public static final Integer AUDIO_CD_TRACK_MINUTE = new Integer(1026);
    public static final Integer AUDIO_CD_TRACK_SECOND = new Integer(1027);
    public static final Integer AUDIO_CD_TRACK_FRAME = new Integer(1028);
    public static final Integer AUDIO_CD_TRACK_LBA = new Integer(1029);
    public static final Integer AUDIO_CD_TRACK_CDID = new Integer(1030);
    public static final Integer AUDIO_CD_TRACK_ALBUM = new Integer(1031);
    public static final Integer AUDIO_CD_TRACK_DURATION = new Integer(1032);
            

    /***** End AudioCDTrackAnn Annotation tags ********/

    private AudioCDAnn m_cdAnn;

    /** Default constructor for AudioCDTrackAnn */
    public AudioCDTrackAnn() {
        m_cdAnn=null;
    }// end constructor

    public AudioCDTrackAnn(AudioCDAnn cdAnn) {
        m_cdAnn=cdAnn;
    }

    public AudioCDAnn GetAudioCDAnn() {
        return m_cdAnn;
    }

}// end class AudioCDTrackAnn
