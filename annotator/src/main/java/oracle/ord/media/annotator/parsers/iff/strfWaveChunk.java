/*
 * Reads the common audio format fields at the start of a stream format chunk and copies the
 * encoding, channel count and sample rate into the shared annotation. Parse consumes the fields in
 * order and reports 14 bytes of progress. strfWaveExChunk and strfPCMWaveChunk call this Parse
 * first and then read their own trailing fields, so this read order fixes where theirs begin.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Class: strfWaveChunk
 */
public class strfWaveChunk extends strfChunk
{
    /**
     * Unsigned 16-bit values are kept in int and unsigned 32-bit values in long, so the full
     * unsigned range fits without turning negative.
     */
    int  m_usFormatTag;
    int  m_usChannels;
    long m_uiSamplesPerSec;
    long m_uiAvgBytesPerSec;
    int  m_usBlockAlign;

	/**
	 * Constructor: Creates the parser for this chunk
	 */
    protected strfWaveChunk(FourCC FCC_in, long ps) throws IOException
    {
        super(FCC_in, ps);
    }


	/**
	 * DumpToAnnotation:
	 */
	public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
	{
		Annotation sglAnn = ms_gParser.getAnnotation();

		// Without an annotation nothing is written.
		if (sglAnn == null)
			return;

		// Set Audio parameters.
	    sglAnn.setAttribute(Annotation.MEDIA_FORMAT_ENCODING, CONST.getWaveFormatEncoding(m_usFormatTag));
	    // The numeric format tag is mapped through CONST to both a readable encoding name and a
	    // short code.
	    sglAnn.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE, CONST.getWaveFormatEncodingCode(m_usFormatTag));
	    sglAnn.setAttribute(AudioAnn.AUDIO_NUM_CHANNELS, new Integer(m_usChannels));
	    sglAnn.setAttribute(AudioAnn.AUDIO_SAMPLE_RATE, new Long(m_uiSamplesPerSec));
	}

	/**
	 * Parse the strf Chunk
	 */
    public void Parse(MADataInputStream str) throws IOException
    {
	    // Fields are read in file order as 2 + 2 + 4 + 4 + 2 bytes, which gives the 14 passed to
	    // the progress counter.
	    m_usFormatTag       = str.readUnsignedShort();
	    m_usChannels        = str.readUnsignedShort();
	    m_uiSamplesPerSec   = str.readUnsignedInt();
	    m_uiAvgBytesPerSec  = str.readUnsignedInt();
	    m_usBlockAlign      = str.readUnsignedShort();
    
	    // Add to the current task progress.
	    ms_gParser.getAnnTaskManager().incrTaskCurrent(14);
    }

	
	/**
	 * Print (debug) code
	 */
	public void Print()
	{
        // Average bytes per second and block alignment are only shown here; DumpToAnnotation does
        // not use them.
        super.Print();
        Print("\t FormatTag: \t\t" + m_usFormatTag);
        Print("\t Channels: \t\t" + m_usChannels);
        Print("\t SamplesPerSec: \t" + m_uiSamplesPerSec);
        Print("\t AvgBytesPerSec: \t" + m_uiAvgBytesPerSec);
        Print("\t BlockAlign: \t\t" + m_usBlockAlign);
	}

}// end strfWaveChunk
