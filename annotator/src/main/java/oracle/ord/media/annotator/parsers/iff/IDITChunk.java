/*
 * Holds the creation date stored in an AVI IDIT chunk and writes it to the current annotation as
 * the media creation time.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;
import java.util.Date;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/** 
 * Creation date chunk.
 */
public class IDITChunk extends Chunk
{
  protected IDITChunk(FourCC fccIdent, long lSize)
    throws IOException
  {
    super(fccIdent, lSize);
  }

  public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
  {
    Annotation ann = ms_gParser.getAnnotation();
    ann.setAttribute(Annotation.MEDIA_CREATION_TIME, m_dCreationTime);
  }
  
  protected void Parse(MADataInputStream istr)
    throws IOException
  {
    // The date is read as a fixed 26-byte text field with this pattern, and progress advances by
    // the same 26 bytes regardless of the chunk's declared size.
    m_dCreationTime = istr.readDate(26, "EEE MMM dd hh:mm:ss yyyy");
    ms_gParser.getAnnTaskManager().incrTaskCurrent(26);
  }

  public void Print()
  {
    super.Print();
    Print("Creation Time = " + m_dCreationTime);
  }
  
  Date   m_dCreationTime;
}
