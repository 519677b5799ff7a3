/*
 * Container for an INFO list: every plain child is read as a text ZSTRChunk whatever its
 * identifier, and nested lists become DefaultListChunk with AVI rules. Parsing and dumping come
 * from ListChunk.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * Flat list of information strings, each read as a ZSTRChunk.
 */
public class INFOListChunk extends ListChunk
{
  protected INFOListChunk(FourCC fccIdent, long lSize)
    throws IOException
  {
    super(fccIdent, lSize);
  }

  protected Chunk ChunkDispatcher(FourCC fccIdent, long lSize,
                                  MADataInputStream istr)
    throws IOException
  {
    return new ZSTRChunk(fccIdent, lSize);
  }

  protected Chunk ListDispatcher(FourCC fccIdent, long lSize)
    throws IOException
  {
    return new DefaultListChunk(fccIdent, lSize);
  }
}
