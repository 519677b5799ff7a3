package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Class: strfPCMWaveChunk
 */
public class strfPCMWaveChunk extends strfWaveChunk
{
    /**
     * PCM wave format adds a 16-bit bits-per-sample after the 14 base bytes, 16 bytes in all.
     */
    int	m_wBitsPerSample;

	/**
	 * Constructor: Creates the parser for this chunk
	 */
    protected strfPCMWaveChunk(FourCC FCC_in, long ps) throws IOException
    {
        super(FCC_in, ps);
    }


	/**
	 * DumpToAnnotation:
	 */
	public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
	{
	    // Parent attributes are set first, then bits per sample is added.
	    super.DumpToAnnotation();
	    ms_gParser.getAnnotation().setAttribute(AudioAnn.AUDIO_BITS_PER_SAMPLE, new Integer(m_wBitsPerSample));
	}

	/**
	 * Parse the strf Chunk
	 */
    public void Parse(MADataInputStream str) throws IOException
    {
	    // The base fields come first in the file, so the parent must read them before this class
	    // reads its own field.
	    super.Parse(str);

	    m_wBitsPerSample  = str.readUnsignedShort();

	    // Add to the current task progress.
	    ms_gParser.getAnnTaskManager().incrTaskCurrent(2);
    }

	
	/**
	 * Print (debug) code
	 */
	public void Print()
	{
        super.Print();
        Print("\t Bits Per Sample: \t" + m_wBitsPerSample);
	}
}// end strfPCMWaveChunk
