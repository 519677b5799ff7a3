/*
 * Extends the basic audio format reader with bits per sample and the size of extra format data.
 * Parse reads the base fields first and then these two, adding 4 bytes of progress.
 * DumpToAnnotation writes the base attributes before adding bits per sample.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class strfWaveExChunk extends strfWaveChunk
{
    int m_usBitsPerSample;
    /**
     * The extra size is read and printed, but the extra bytes are left to subclasses such as
     * strfADPCMWaveChunk, which keeps reading after this Parse.
     */
    int m_usSizeExtra;
    
	/**
	 * Constructor: Creates the parser for this chunk
	 */
    protected strfWaveExChunk(FourCC FCC_in, long ps) throws IOException
    {
        super(FCC_in, ps);
    }

	/**
	 * DumpToAnnotation:
	 */
	public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
    {
	    super.DumpToAnnotation();

		Annotation sglAnn = ms_gParser.getAnnotation();

		// Checked again because the base method returns without any signal when the annotation is
		// missing.
		if (sglAnn == null)
			return;
	
	    sglAnn.setAttribute(AudioAnn.AUDIO_BITS_PER_SAMPLE, new Integer(m_usBitsPerSample));
	}

	/**
	 * Parse the strf Chunk
	 */
    public void Parse(MADataInputStream str) throws IOException
	{
	    super.Parse(str);

	    m_usBitsPerSample = str.readUnsignedShort();
	    m_usSizeExtra     = str.readUnsignedShort();

	    // Add to the current task progress.
	    ms_gParser.getAnnTaskManager().incrTaskCurrent(4);
	}

	/**
	 * Print (debug) code
	 */
	public void Print()
	{
        super.Print();
        Print("\t Bits Per Sample: \t" + m_usBitsPerSample);
        Print("\t Extra Size: \t\t" + m_usSizeExtra);
	}

}// end strfWaveExChunk
