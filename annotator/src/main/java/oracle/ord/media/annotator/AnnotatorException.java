package oracle.ord.media.annotator;

/**
 * The checked exception of the annotator engine. It may wrap the exception that caused it, which
 * getException returns.
 */
public class AnnotatorException extends Exception
{
  private Exception m_exception;

  public AnnotatorException(String szMessage)
  {
    super(szMessage);
  }

  public AnnotatorException(Exception eIn)
  {
    super(eIn);
    m_exception = eIn;
  }

  public AnnotatorException(String szMessage, Exception eIn)
  {
    super(szMessage, eIn);
    m_exception = eIn;
  }

  /**
   * @return the wrapped exception, or null when there is none
   */
  public Exception getException()
  {
    return m_exception;
  }
}
