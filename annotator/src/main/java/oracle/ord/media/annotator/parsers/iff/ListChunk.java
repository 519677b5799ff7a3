/*
 * Parses a LIST container by repeatedly reading a child header, building the child with a subclass
 * dispatcher and parsing it inside its own stream block until the list's byte budget is spent.
 * Children are kept in read order and are dumped or printed in that order. The stored size
 * excludes the four-byte list type consumed during dispatch.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

/** Base class for container chunks. Each child is created either by
 *  ListDispatcher (for nested LIST chunks) or by ChunkDispatcher
 *  (for simple chunks), both supplied by subclasses.
 */
public abstract class ListChunk extends Chunk
{
  protected ListChunk(FourCC fccIdent, long lSize)
  {
    // The list type was read before construction, so a LIST declaring 100 bytes leaves 96 for
    // children.
    super(fccIdent, lSize - 4);
  }

  protected abstract Chunk ChunkDispatcher(FourCC fccIdent, long lSize,
                                           MADataInputStream istr)
    throws IOException, Annotation.InvalidAnnAttributeException;

  public Chunk CreateInstance(MADataInputStream istr)
    throws IOException, Annotation.InvalidAnnAttributeException
  {
    Chunk cnkRet = null;
    FourCC fccFirst = istr.readFourCC();
    long lSize = istr.readUnsignedInt();
    Status.Trace("ListChunk.CreateInstance", "fccFirst = " + fccFirst
                                             + ", lSize = " + lSize);
    
    if (fccFirst.equals(CONST.RIFF_IDENT_LIST))
    {
      FourCC fccSecond = istr.readFourCC();
      cnkRet = ListDispatcher(fccSecond, lSize);
    }
    else
    {
      /* A simple, non-list chunk */
      cnkRet = ChunkDispatcher(fccFirst, lSize, istr);
    }
    
    // For a list child, GetSize already excludes its own four-byte type, so the block matches the
    // bytes left to read.
    istr.startBlock(cnkRet.GetSize());
    cnkRet.Parse(istr);
    istr.endBlock(cnkRet.GetIdent());
    return cnkRet;
  }

  public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
  {
    Enumeration enm = m_vctChildren.elements();
    
    Chunk cnk;
    while (enm.hasMoreElements())
    { 
      cnk = (Chunk)enm.nextElement();
      
      if (cnk != null)
        cnk.DumpToAnnotation();
    }
  }

  /**
   * @return chunk header size
   */
  public long GetHeaderSize()
  {
    return 12;
  }

  protected abstract Chunk ListDispatcher(FourCC fccIdent, long lSize)
    throws IOException;

  protected void Parse(MADataInputStream istr)
    throws IOException, Annotation.InvalidAnnAttributeException
  {
    Chunk cnkTemp;
    long lSizeLeft = m_lSize;
    
    while (lSizeLeft > 0)
    {
      cnkTemp = CreateInstance(istr);
    
      if (istr == null)
      {
        m_sStatus.ReportError(Status.ERR_LEVEL_ERROR,
                              new IOException("DataInputStream is null"));
        break;
      }
      
      // subtract the child's size and header size
      lSizeLeft -= cnkTemp.GetSize() + cnkTemp.GetHeaderSize();
      
      Status.Trace("ListChunk.Parse", "lSizeLeft = " + lSizeLeft);
      
      m_vctChildren.addElement(cnkTemp);
      
      // Fewer than 8 remaining bytes cannot hold another child header, so they are skipped and the
      // loop ends. A zero or negative remainder ends it without skipping.
      if (lSizeLeft >= 8)
        continue;
      else
      {
        // skip the remaining bytes
        if (lSizeLeft > 0)
          istr.skipBytes(lSizeLeft);
        
        break;
      }
    }

    // Only the 12-byte list header is added to progress here, and child bodies are counted by
    // those child classes that report their own progress.
    ms_gParser.getAnnTaskManager().incrTaskCurrent((int)GetHeaderSize());
  }  
  
  public void Print()
  {
    Print("Chunk List with Identifier '" + m_fccIdentifier + "' and Size " + m_lSize);

    Enumeration enm = m_vctChildren.elements();
    
    while (enm.hasMoreElements())
      ((Chunk)enm.nextElement()).Print();
  }

  Vector m_vctChildren = new Vector();
}
