package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Parses the main AVI header: nine unsigned 32-bit values, a 4-byte flags word and 16 reserved
 * bytes. That is 56 bytes in all, which matches the progress count added in Parse.
 */
public class avihChunk extends Chunk
{
    long m_uiMicroSecPerFrame;

    long m_uiMaxBytesPerSec;

    long m_uiPaddingGran;

    int  m_iFlags;

    long m_uiTotalFrames;

    long m_uiInitialFrames;

    long m_uiNumStreams;

    long m_uiSuggestedBufferSize;

    long m_uiWidth;

    long m_uiHeight;

    private final static int AVIF_HASINDEX      = 0x00000010;
    private final static int AVIF_MUSTUSEINDEX  = 0x00000020;
    private final static int AVIF_ISINTERLEAVED = 0x00000100;
    private final static int AVIF_TRUSTCKTYPE   = 0x00000800;
    private final static int AVIF_WASCAPTUREFILE= 0x00010000;
    private final static int AVIF_COPYRIGHTED   = 0x00020000;

	/**
	 * Constructor: Creates the parser for this chunk
     * 
     * @param ps IN: length of the 'payload' data
	 */
    protected avihChunk(FourCC FCC_in, long ps) throws IOException
    {
        super(FCC_in, ps);
    }

	/**
	 * DumpToAnnotation
     * 
     * An AVI Annotation contains the following pieces of information:
     *   Media Bit Rate.
     *     maps to m_uiMaxBytesPerSec * 8;
     *   Media Duration.
     *     maps to m_uiMicroSecPerFrame * m_uiTotalFrames / 1000000;
     *
	 */
	public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
    {
		
		// With no current annotation nothing is recorded.
		Annotation ann = ms_gParser.getAnnotation();
		
		if (ann == null)
			return;

		
	    // Bytes per second times 8 gives bits per second; e.g. 250000 bytes/s becomes 2000000.
	    ann.setAttribute(Annotation.MEDIA_BITRATE, new Long(m_uiMaxBytesPerSec*8));
	    // The product is in microseconds and integer division truncates to whole seconds. For
	    // example, 40000 µs per frame times 1500 frames gives 60000000 µs, which is 60 seconds.
	    ann.setAttribute(Annotation.MEDIA_DURATION, new Long(m_uiMicroSecPerFrame * m_uiTotalFrames / 1000000));
	}

	/**
	 * Parse the avih Chunk
     * 
     * @param str IN: the stream to read from
	 */
    public void Parse(MADataInputStream str) throws IOException
    {
	    m_uiMicroSecPerFrame     = str.readUnsignedInt();
        m_uiMaxBytesPerSec       = str.readUnsignedInt();
	    m_uiPaddingGran          = str.readUnsignedInt();
        // The AVIF_ constants above name bits of this word.
        m_iFlags                 = (str.readFourCC()).intValue();
	    m_uiTotalFrames          = str.readUnsignedInt();
	    m_uiInitialFrames        = str.readUnsignedInt();
	    m_uiNumStreams           = str.readUnsignedInt();
	    m_uiSuggestedBufferSize  = str.readUnsignedInt();
	    m_uiWidth                = str.readUnsignedInt();
	    m_uiHeight               = str.readUnsignedInt();

	    // The reserved bytes must be skipped so the stream ends exactly at the end of this chunk.
	    str.skipBytes(16); // Reserved fields

	    // Add to the current task progress.
	    ms_gParser.getAnnTaskManager().incrTaskCurrent(56);
    }
	
	/**
	 * Print (debug) code
	 */
	public void Print()
	{
        super.Print();
        Print("\t MicroSecPerFrame: \t" + m_uiMicroSecPerFrame);
        Print("\t MaxBytesPerSec: \t" + m_uiMaxBytesPerSec);
        Print("\t PaddingGran: \t\t" + m_uiPaddingGran );
        Print("\t Flags: \t\t" + m_iFlags);
        Print("\t TotalFrames: \t\t" + m_uiTotalFrames );
        Print("\t InitialFrames: \t\t" + m_uiInitialFrames);
        Print("\t Numbe of Streams: \t" + m_uiNumStreams);
        Print("\t SuggestedBufferSize: \t" + m_uiSuggestedBufferSize);
        Print("\t Width: \t\t" + m_uiWidth);
        Print("\t Height: \t\t" + m_uiHeight);
	}

}
