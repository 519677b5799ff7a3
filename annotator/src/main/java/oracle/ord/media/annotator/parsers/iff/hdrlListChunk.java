/*
 * Picks the parser object for each child of an AVI header list. ChunkDispatcher maps plain chunk
 * identifiers and ListDispatcher maps nested list identifiers, and anything not recognized falls
 * back to a default parser. Meeting the main header chunk also tags the shared annotation as AVI.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class hdrlListChunk extends ListChunk
{
	/**
	 * Constructor: 
	 */
    protected hdrlListChunk(FourCC FCC_in, long ps) throws IOException
    {
		super(FCC_in, ps);
    }


	/** 
	 * Function: ChunkDispatcher()
	 *
	 * @param FCC_in - FourCC
	 * @param lSize - chunk size
	 * @param srcStream - Input file.
	 * @return - Instance of a parser
	 */
	protected Chunk ChunkDispatcher( FourCC FCC_in,
                                     long lSize,
                                     MADataInputStream srcStream)
                        throws IOException, Annotation.InvalidAnnAttributeException
    {
		// The FourCC is matched by its integer value against the CONST identifiers, so only an
		// exact identifier reaches a specific case.
		switch (FCC_in.intValue())
		{
			case CONST.RIFF_IDENT_avih:
            {
			    // The format attributes are written at dispatch time, before the avih payload is
			    // parsed, on the annotation held by the shared parser.
			    Annotation ann = ms_gParser.getAnnotation();
			    ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT, new String("AVI File Format"));
			    ann.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE, new String("AVI"));
				return new avihChunk(FCC_in, lSize);
            }

            // Software and date chunks get their own small parsers; every other chunk becomes a
            // DefaultChunk.
            case CONST.RIFF_IDENT_ISFT:
                return new ZSTRChunk(FCC_in, lSize);

            case CONST.RIFF_IDENT_IDIT:
                return new IDITChunk(FCC_in, lSize);

			default:
				return new DefaultChunk(FCC_in, lSize);
		}
	}// end ChunkDispatcher


	//** DISPATCHERS ********************************************************
	/**
	 * Function: ListDispatcher()
	 */
    protected Chunk ListDispatcher(FourCC FCC_in, long ps) throws IOException
	{
		// Only the strl list gets its own parser; every other nested list becomes a
		// DefaultListChunk.
		switch (FCC_in.intValue())
		{
			case CONST.RIFF_IDENT_strl:
				return new strlListChunk(FCC_in, ps);

            default:
				return new DefaultListChunk(FCC_in, ps);
		}
	}// end ListDispatcher

}
