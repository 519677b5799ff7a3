/*
 * A generic LIST container whose children are interpreted with the AVI rules. Nested lists go
 * through the AVI list dispatcher and plain chunks through the AVI chunk dispatcher. Parsing,
 * dumping and printing are inherited unchanged from ListChunk.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/** A default container chunk whose children are created
 *  by the AVI chunk and list dispatchers.
 */
public class DefaultListChunk extends ListChunk
{
  public DefaultListChunk(FourCC fccIdent, long lSize)
  {
    super(fccIdent, lSize);
  }

  protected Chunk ChunkDispatcher(FourCC fccIdent, long lSize,
                                  MADataInputStream istr)
    throws IOException
  {
    // The stream is not passed on because AVI chunk dispatch needs only the identifier and size.
    return Chunk.AVIChunkDispatcher(fccIdent, lSize);
  }

  public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
  {
    super.DumpToAnnotation();
  }

  protected Chunk ListDispatcher(FourCC fccIdent, long lSize)
    throws IOException
  {
    return Chunk.AVIListDispatcher(fccIdent, lSize);
  }

  public void Parse(MADataInputStream istr)
    throws IOException, Annotation.InvalidAnnAttributeException
  {
    super.Parse(istr);
  }

  public void Print()
  {
    super.Print();
  }
}
