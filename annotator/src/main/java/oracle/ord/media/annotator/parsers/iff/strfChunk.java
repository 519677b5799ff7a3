package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Base stream-format chunk. It is used directly for formats without a dedicated parser, reads
 * nothing and skips the whole payload. Subclasses override Parse and DumpToAnnotation.
 */
public class strfChunk extends Chunk
{
	/*******************************************************************************//*** Constructor: Creates the parser for this chunk
	 *******************************************************************************/
    protected strfChunk(FourCC FCC_in, long ps) throws IOException
    {
        super(FCC_in, ps);
	}

	public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
    {
		// Nothing was read, so RestoreAnn is called instead of setting attributes.
		RestoreAnn(); // No parsing is done, so go back.
	}


	/*******************************************************************************//*** Parse the Chunk
	 *******************************************************************************/
    public void Parse(MADataInputStream str) throws IOException
    {
        // doesn't keep anything -- seek past the chunk
        str.skipBytes(m_lSize);

	    // Add to the current task progress.
	    ms_gParser.getAnnTaskManager().incrTaskCurrent((int)m_lSize);
    }

}
