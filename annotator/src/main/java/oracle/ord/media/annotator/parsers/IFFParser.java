/*
 * Parses an IFF-style file, RIFF or FORM. It reads the container header, sets the byte order from
 * it, reads the top-level chunks into a list, then lets each chunk write its findings into the
 * annotation. parse() must run first: it points the static Chunk.ms_gParser at this parser and
 * creates the annotation stack. On that stack FocusNewAudAnn and FocusNewVidAnn push the current
 * annotation and switch to a new child audio or video annotation, and RestoreAnn pops back.
 * Progress is reported to the task manager over the range from zero to the declared size.
 */
package oracle.ord.media.annotator.parsers;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.MovieAnn;
import oracle.ord.media.annotator.parsers.iff.Chunk;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.Status;

/**
 * This class represents a parser that parses IFF type files.
 * 
 */
public class IFFParser extends Parser
{
  private FourCC m_fccSpecifier;
  private Vector m_vctChunks = new Vector();
  private Stack m_annStack;

  public void FocusNewAudAnn() throws Annotation.InvalidAnnAttributeException
  {
    // Pushing before switching is what lets RestoreAnn return to the parent. The cast throws
    // ClassCastException if the current annotation is not a MovieAnn. saveToAnnotation turns that
    // into AnnSaveException when the call comes from a chunk's DumpToAnnotation.
    m_annStack.push(m_annInst);
    m_annInst = ((MovieAnn) m_annInst).addAudioAnn();
  }

  public void FocusNewVidAnn() throws Annotation.InvalidAnnAttributeException
  {
    m_annStack.push(m_annInst);
    m_annInst = ((MovieAnn) m_annInst).addVideoAnn();
  }

  public FourCC GetSpec()
  {
    return m_fccSpecifier;
  }

  public void Print() throws java.io.IOException
  {
    Enumeration oEnum = m_vctChunks.elements();
    while (oEnum.hasMoreElements())
      ((Chunk)oEnum.nextElement()).Print();
  }


  public void RestoreAnn()
  {
    // On an empty stack the current annotation is left as it is, so an unmatched RestoreAnn does
    // nothing.
    if (!m_annStack.empty())
      m_annInst = (Annotation)m_annStack.pop();
  }

  /**
   * This method does not perfom any sample extraction. If this method is
   * called, the sample handler is signalled complete, with no samples.
   */
  public void extractSamples() throws Parser.ParserException
  {
    m_sStatus.Report(Status.MODE_STATUS,
                     "IFFParser does not support any sample extraction.");
    // Signals completion at once, with no samples produced.
    m_annTaskMan.done();
  }

  /**
   * This method parses the iff file and stores the findings into the specified
   * annotation.
   */
  public void parse() throws Parser.ParserException, Parser.AnnSaveException
  {
    FourCC fccType;
    long lSize = 0;

    // Set before any chunk is created so that chunk code can reach this parser. The field is
    // static, so a parse started on another IFFParser would overwrite it.
    Chunk.ms_gParser = this;
    m_annStack = new Stack();

    try
    {
      fccType = m_madisResource.readFourCC();
    }
    catch(java.io.IOException e)
    {
      throw new Parser.ParserException(
                  new Parser.FileFormatException(),
                  "Failed reading IFF Specifier");
    }
    // The byte order must be set here, before the size field is read, because the size is decoded
    // in that order.
    if(fccType.equals(CONST.IFF_SPEC_RIFF) || fccType.equals(CONST.IFF_SPEC_FORM))
      m_madisResource.setLittleEndian(fccType.equals(CONST.IFF_SPEC_RIFF));
    else
      throw new Parser.ParserException(
                  new Parser.FileFormatException(),
                  "Not a valid IFF file");

    try
    {
      lSize = m_madisResource.readUnsignedInt();
    }
    catch(IOException e)
    {
      throw new Parser.ParserException(e, "Reading size");
    }

    try
    {
      // The declared size excludes the 4-byte identifier and the 4-byte size field, so the whole
      // file is lSize + 8. For example, a declared size of 1000 records a media size of 1008.
      m_annInst.setAttribute(Annotation.MEDIA_SIZE, new Long(lSize + 8));
    }
    catch(oracle.ord.media.annotator.annotations.
          Annotation.InvalidAnnAttributeException e)
    {
      throw new Parser.AnnSaveException(e,
                                        "Failed to set invalid annotation attribute");
    }

    try
    {
      // Every chunk must be read before saveToAnnotation walks the list, and Print runs only after
      // that.
      parse(m_madisResource.readFourCC(), lSize);
      saveToAnnotation();
      Print();
    }
    catch(IOException e) {
      m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
      throw new Parser.ParserException(e, "Can't read the IFF file");
    }
  }

  private void parse(FourCC fccSpec, long lRead) throws Parser.ParserException, Parser.AnnSaveException
  {
    m_fccSpecifier = fccSpec;
    if(!fccSpec.equals(CONST.AIFF_SPEC_AIFF)
       && !fccSpec.equals(CONST.AIFF_SPEC_AIFC)
       && !fccSpec.equals(CONST.RIFF_SPEC_AVI)
       && !fccSpec.equals(CONST.RIFF_SPEC_WAVE))
    {
      throw new Parser.ParserException(
        new Parser.FileFormatException(),
        "Not a valid EA IFF 85 File");
    }

    // lTotal keeps the declared size as the progress range, while lRead counts down what is left
    // of it.
    final long lTotal = lRead;
    // the form type has already been read
    lRead -= 4;

    m_annTaskMan.setTask(0, (int)lTotal);
    m_annTaskMan.setTaskCurrent(0, "Parsing IFF File...");

    // Stops when fewer than 8 bytes remain. For example, a declared size of 100 leaves 96 after
    // the form type; a chunk with 80 data bytes and a header size of 8 leaves 8, so one more chunk
    // is read.
    while(lRead >= 8)
    {
      Chunk chnkItem = null;

      try
      {
        chnkItem = Chunk.CreateDataInstance(m_madisResource);
        m_vctChunks.addElement(chnkItem);
        // Subtracts the data size and header size reported by the chunk just created from the
        // bytes still expected.
        lRead -= (chnkItem.GetSize() + chnkItem.GetHeaderSize());
      }
      catch(java.io.IOException e)
      {
        m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
        throw new Parser.ParserException(new Parser.ParserInternalException(),
                                  "Can't create data instance");
      }
      catch(Annotation.InvalidAnnAttributeException e)
      {
        throw new Parser.AnnSaveException(e,
                                          "Failed to set invalid annotation attribute");
      }
    }
    // Moves progress to the end of the task even when a remainder under 8 bytes was left unread.
    m_annTaskMan.setTaskCurrent(m_annTaskMan.getTaskEnd());
    m_annTaskMan.done();
  }

  /**
   * This method stores the data from the parsed file to the annotation
   */
  public void saveToAnnotation() throws Parser.ParserException, Parser.AnnSaveException
  {
    Chunk chRunner;

    // Chunks are dumped in the order they were read. The first failure throws and stops the loop,
    // so later chunks are not dumped.
    for(Enumeration e = m_vctChunks.elements(); e.hasMoreElements();)
    {
      chRunner = (Chunk)e.nextElement();
      try
      {
        chRunner.DumpToAnnotation();
      }
      catch(Annotation.InvalidAnnAttributeException e1)
      {
        throw new Parser.AnnSaveException(e1,
                                          "Failure in setting annotation attributes");
      }
      catch(ClassCastException e1)
      {
        throw new Parser.AnnSaveException(e1,
                                          "Failure in setting annotation attributes");
      }
    }
  }
}
