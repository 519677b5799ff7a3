/*
 * Reads an AVI stream header and turns it into annotation attributes whose meaning depends on the
 * stream type. Parse must run before DumpToAnnotation or GetStreamType, since both use only the
 * fields it fills. It reads a fixed sequence of fields and reports 56 bytes of progress. Scale and
 * Rate together set the time base: duration and video frame rate come from their ratio, while
 * audio streams take Rate directly as the sample rate.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.AVILanguage;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Rectangle;

/**
 * Class: strhChunk
 */
public class strhChunk extends Chunk
{
    /**
     * Compared with the CONST stream type constants in DumpToAnnotation to choose video or audio
     * attributes; any other type gets only the common ones.
     */
    FourCC      m_fccStreamType; // fccType
    FourCC      m_fccStreamHdlr; // fccHandler
    long        m_uiFlags;
    int         m_usPriority;
    AVILanguage m_aviLanguage;
    long        m_uiInitFrames;
    /**
     * Scale and Rate form a time base of Rate / Scale units per second; for example, Rate 44100
     * with Scale 1 means 44100 units per second.
     */
    long        m_uiScale;
    long        m_uiRate; 
    long        m_uiStart;
    long        m_uiLength;
    long        m_uiSugBufSize;
    long        m_uiQuality;
    long        m_uiSampleSize;
    Rectangle   m_rcDefault;

	
	/**
	 * Constructor: Creates the parser for this chunk
	 */
	protected strhChunk( FourCC FCC_in, long ps) throws IOException
    {
		super (FCC_in, ps);
    }

	/**
	 * DumpToAnnotation:
     * 
	 */
	 public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
     {
        Annotation sglAnn = ms_gParser.getAnnotation();

        if (sglAnn == null)
            return;


        // Length counts units of Scale / Rate seconds, so duration is Length times Scale divided
        // by Rate and truncated. For example, Length 1500, Scale 1 and Rate 25 give 60.
        long duration = m_uiLength*m_uiScale/m_uiRate;

        // The handler FourCC is stored both as a readable string and as the FourCC object itself.
        sglAnn.setAttribute(Annotation.MEDIA_FORMAT_ENCODING, m_fccStreamHdlr.toRichString());
        sglAnn.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE, m_fccStreamHdlr);

        CheckSet(sglAnn, Annotation.MEDIA_DURATION, duration);
        sglAnn.setAttribute(Annotation.MEDIA_LANGUAGE, m_aviLanguage);
        
        // A stream that is neither video nor audio skips both branches.
        if (m_fccStreamType.equals(CONST.STREAMTYPE_vids))
        {
            CheckSet(sglAnn, VideoAnn.VIDEO_FRAME_SIZE, m_uiSampleSize);
            // Rate / Scale rounded to the nearest whole rate, e.g. 30000 / 1001 gives 30.
            sglAnn.setAttribute(VideoAnn.VIDEO_FRAME_RATE , new Long((m_uiRate + m_uiScale/2) / m_uiScale));

        }// end if we have video
        else if (m_fccStreamType.equals(CONST.STREAMTYPE_auds))
        {
            // Sample size is counted in bytes, so 2 gives 16 bits per sample and 0 gives 0.
            CheckSet(sglAnn, AudioAnn.AUDIO_BITS_PER_SAMPLE, m_uiSampleSize * 8);
            // The sample rate takes Rate as it stands, without dividing by Scale.
            sglAnn.setAttribute(AudioAnn.AUDIO_SAMPLE_RATE, new Long(m_uiRate));
        }
	 }// end DumpToAnnotation


	/**
	 * Function: GetStreamType:
	 *
	 */
	public FourCC GetStreamType()
	{ 
    	// Null until Parse has run.
    	return m_fccStreamType;
	}


	/*******************************************************************************//*** Parse the stream header chunk
	 *******************************************************************************/
	protected void Parse(MADataInputStream str) throws IOException
	{
	    // The reads must follow the header's field order because each one advances the shared
	    // stream.
	    m_fccStreamType = str.readFourCC();
	    m_fccStreamHdlr = str.readFourCC();
	    m_uiFlags       = str.readUnsignedInt();
	    m_usPriority    = str.readUnsignedShort();
	    m_aviLanguage   = str.readAVILanguage();
	    m_uiInitFrames  = str.readUnsignedInt();
	    m_uiScale       = str.readUnsignedInt();
	    m_uiRate        = str.readUnsignedInt();
	    m_uiStart       = str.readUnsignedInt();
	    m_uiLength      = str.readUnsignedInt();
	    m_uiSugBufSize  = str.readUnsignedInt();
	    m_uiQuality     = str.readUnsignedInt();
	    m_uiSampleSize  = str.readUnsignedInt (); 
	    m_rcDefault     = str.readRectangle ();

	    // Add to the current task progress.
	    ms_gParser.getAnnTaskManager().incrTaskCurrent(56);
	}
 
	
	/*******************************************************************************//*** Print (debug) code
	 *******************************************************************************/
    public void Print()
    {
        // The base chunk lines are printed first, then the fields from Parse in the order they
        // were read.
        super.Print();
        Print("\t StreamType: \t\t" + m_fccStreamType);
        Print("\t StreamHandler: \t" + m_fccStreamHdlr);
        Print("\t Flags: \t\t" + m_uiFlags);
        Print("\t Priority: \t\t" + m_usPriority);
        Print("\t Language: \t\t" + m_aviLanguage);
        Print("\t InitialFrames: \t\t" + m_uiInitFrames);
        Print("\t Scale: \t\t" + m_uiScale);
        Print("\t Rate: \t\t" + m_uiRate);
        Print("\t Rate / Scale = samples/second");
        Print("\t Start: \t\t" + m_uiStart);
        Print("\t Length: \t\t" + m_uiLength);
        Print("\t SuggestedBufferSize: \t" + m_uiSugBufSize);
        Print("\t Quality: \t\t" + m_uiQuality);
        Print("\t SampleSize: \t\t" + m_uiSampleSize);
    }
}// end strhChunk
