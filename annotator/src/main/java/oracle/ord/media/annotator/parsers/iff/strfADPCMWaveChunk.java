package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * ADPCM wave format: WAVEFORMATEX fields followed by samples per block, a coefficient count and
 * the coefficient table.
 */
public class strfADPCMWaveChunk extends strfWaveExChunk
{
    int m_usSamplesPerBlock;
    int m_usNumCoeff;

	/**
	 * Constructor: Creates the parser for this chunk
	 */
    protected strfADPCMWaveChunk(FourCC FCC_in, long ps) throws IOException
    {
        super(FCC_in, ps);
    }

	/**
	 * Parse the strf Chunk
	 */
    public void Parse(MADataInputStream str) throws IOException
    {
	    super.Parse(str);

	    m_usSamplesPerBlock = str.readUnsignedShort();
	    m_usNumCoeff        = str.readUnsignedShort();

	    // Each coefficient entry takes 4 bytes, so 7 entries skip 28 bytes. These skipped bytes
	    // are not added to the progress count.
	    str.skipBytes(4 * m_usNumCoeff);

	    // Add to the current task progress.
	    ms_gParser.getAnnTaskManager().incrTaskCurrent(12);
    }

	
	/**
	 * Print (debug) code
	 */
	public void Print()
	{
        super.Print();
        Print("\t Samples Per Block: \t" + m_usSamplesPerBlock);
	}

}// end strfADPCMWaveChunk
