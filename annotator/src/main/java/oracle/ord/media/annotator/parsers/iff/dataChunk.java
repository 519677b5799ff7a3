package oracle.ord.media.annotator.parsers.iff;

import java.io.EOFException;
import java.io.IOException;

import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Class: dataChunk
 */
public class dataChunk extends Chunk
{
	/** 
	 * Constructor, header done in base-class	
	 */
    protected dataChunk(FourCC FCC_in, long ps) throws IOException
    {
        super(FCC_in, ps);
	}


	//******* GENERAL FUNCTIONS ****************************************

	public void DumpToAnnotation()
	{
		// Do nothing.
	}


	/**
	 * IFF chunks are word aligned, so a chunk with an odd size is followed by one pad byte that
	 * must also be skipped.
	 */
	public void Parse(MADataInputStream str) throws IOException
	{
        boolean hasPadByte=false;

	    // If the data chunk size is odd, it will be padded by a byte
	    if ((m_lSize%2) !=0)
	    {
		    // remember to skip the padding byte afterwards
		    Print("Padding size to make it an even number");
		    hasPadByte = true;
	    }

        // Ok seek past the chunk
	    str.skipBytes(m_lSize);

	    // Add to the current task progress.
	    ms_gParser.getAnnTaskManager().incrTaskCurrent((int)m_lSize);
	    	    
        // The size grows by one so the pad byte counts as part of the chunk. Progress has already
        // been added with the unpadded size.
        if(hasPadByte)
        {
            // Also seek past the padding byte. The last padding byte
            // may NOT be present, so a missing one is ignored.
            m_lSize++;

            // Only a missing pad byte at end of stream is tolerated; any other IOException still
            // propagates.
            try {
                str.skipBytes(1);
            }
            catch(EOFException e)
            {
                Print("EOF caught when trying to read the padding byte: EOF ignored.");
            }
        }
    }


}// end dataChunk
