package oracle.ord.media.annotator.annotations;

/**
 *  The AudioAnn class represents all the audio-specific tags.
 */

public class AudioAnn extends Annotation {

    /**
     * Audio bits per sample tag id.
     */
    public static final Integer AUDIO_BITS_PER_SAMPLE   = new Integer(512);

    /**
     * Audio sample rate tag id.
     */
    public static final Integer AUDIO_SAMPLE_RATE       = new Integer(513);

    /**
     * Audio number of channels tag id.
     */
    public static final Integer AUDIO_NUM_CHANNELS      = new Integer(514);

    /**
     * Audio artist tag id.
     */
    public static final Integer AUDIO_ARTIST            = new Integer(515);

}// end class AudioAnn
