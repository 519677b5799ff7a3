package oracle.ord.media.annotator.utils;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.ord.media.annotator.listeners.OutputListener;

/**
 * This class handles the reporting of message or errors and provides the
 * means of reporting correspondingly.
 */
public class Status
{
  private short         m_omCurrent;
  /**
   * Selects which sink is written to; the other sinks may be null or hold earlier values.
   */
  private short         m_tmCurrent;
  private PrintWriter   m_pw;
  private PrintStream   m_pstr;
  private OutputListener    m_outListener;

  /**
   * Shared instance used by the static Trace and Verbose methods; it stays null until initStatus
   * runs, and those calls throw NullPointerException before then.
   */
  private static Status ms_stat;

  // Specific output modes--NOTE:  All modes up to the current mode
  // will be printed out, ie. if you're in verbose mode, warnings
  // will be printed out as well
  public final static short  MODE_STATUS   = 0;
  /**
   * MODE_STATUS and MODE_TERSE are both 0, and each OUTPUT_MODE_* equals the matching MODE_*, so
   * either set can be compared with m_omCurrent.
   */
  public final static short  MODE_TERSE    = 0;
  public final static short  MODE_VERBOSE  = 1;
  public final static short  MODE_TRACE    = 2;
  public final static short  OUTPUT_MODE_STATUS   = 0;
  public final static short  OUTPUT_MODE_TERSE    = 0;
  public final static short  OUTPUT_MODE_VERBOSE  = 1;
  public final static short  OUTPUT_MODE_TRACE    = 2;

  // Various error levels
  public final static short  ERR_LEVEL_WARNING       = 0x0;
  /**
   * Error levels share numbers with the output modes, and Report compares one against the other.
   */
  public final static short  ERR_LEVEL_ERROR         = 0x1;
  public final static short  ERR_LEVEL_FATALERROR    = 0x2;

  // The modes of transporting messages or errors
  public final static short  TRANSPORT_MODE_STREAM     = 0x0;
  public final static short  TRANSPORT_MODE_WRITER     = 0x1;
  public final static short  TRANSPORT_MODE_LISTENER   = 0x2;

  // The newline used on this platform
  private static final String ms_szNewLine;

  // Static initialization block
  static
  {
    // Set the newline
    ms_szNewLine = System.getProperty("line.separator");
  } // End of static initialization

  /**
   * Default Class constructor.  Will default to output to
   * System.err and output mode to MODE_STATUS.
   */
  public Status()
  {
    m_outListener = null;

    m_omCurrent = MODE_STATUS;
    SetTransportMode(System.err);
  } // End of Status()

  /**
   * Class constructor
   * @param pstrIn Print stream to print to
   */
  public Status(PrintStream pstrIn)
  {
    m_pw = null;
    m_outListener = null;

    m_omCurrent = MODE_STATUS;
    SetTransportMode(pstrIn);
  } // End of Status(PrintStream)

  /**
   * Class constructor
   * @param pwIn Print writer to print to
   */
  public Status(PrintWriter pwIn)
  {
    m_pstr = null;
    m_outListener = null;

    m_omCurrent = MODE_STATUS;
    SetTransportMode(pwIn);
  } // End of Status(PrintWriter)

  /**
   * Class constructor
   * @param listenerIn Output listener to send messages to
   */
  public Status(OutputListener listenerIn)
  {
    m_pstr = null;
    m_pw = null;

    m_omCurrent = MODE_STATUS;
    SetTransportMode(listenerIn);
  } // End of Status(OutputListener)

  /**
   * This method returns the current output mode
   *
   * @return Current output mode
   */
  public short GetOutputMode()
  {
    return m_omCurrent;
  } // End of GetOutputMode()


  /**
   * This method prints the string message at the error level specified, which
   * is used to determine whether to print this message in the current mode.
   *
   * @param sLevelIn Error level of the message
   * @param szMsgIn Message to print
   */
  public void Report(short sLevelIn, String szMsgIn)
  {
    // A level above the current mode is dropped. For example, in MODE_VERBOSE (1) Verbose (1)
    // prints but Trace (2) does not.
    if (sLevelIn > m_omCurrent)
      return;

    // Determine which mode of transportation, and write accordingly
    if (m_tmCurrent == TRANSPORT_MODE_STREAM)
      m_pstr.println(szMsgIn);
    else if (m_tmCurrent == TRANSPORT_MODE_WRITER)
    {
      m_pw.println(szMsgIn);
      m_pw.flush();
    }
    else if (m_tmCurrent == TRANSPORT_MODE_LISTENER)
      m_outListener.ConsoleOutput(szMsgIn + ms_szNewLine);
  } // End of Report(short, String)


  /**
   * This method is used to report specific errors, which will print out part
   * of the information contained in those errors.
   *
   * @param sLevelIn Error level of the error
   * @param objClassIn Class encountered the error
   * @param szMethodIn Method that encountered the error
   * @param iLineNoIn Line number where the error occurred
   * @param szErrMsgIn Message specifying why this error occurred
   */
  public void ReportError(short sLevelIn, Object objClassIn, String szMethodIn,
                          int iLineNoIn, String szErrMsgIn)
  {
    String szLevel;
    String szFull;
    String szDefault;
    boolean fExit;

    szDefault = new String("Unknown");
    szFull = szDefault;
    fExit = false;

    // Determine the error level and whether we should exit afterwards
    switch (sLevelIn)
    {
      case ERR_LEVEL_WARNING:
        szLevel = new String("Warning: ");
        break;
      case ERR_LEVEL_ERROR:
        szLevel = new String("Error: ");
        break;
      case ERR_LEVEL_FATALERROR:
        szLevel = new String("Fatal Error: ");
        fExit = true;
        break;
      default:
        szLevel = new String("Unknown error level: ");
        break;
    }

    // Determine if we can use the actual parameter or set them to default
    if (objClassIn != null)
      szFull = objClassIn.getClass().getName();

    if (szMethodIn == null)
      szMethodIn = szDefault;

    if (szErrMsgIn == null)
      szErrMsgIn = new String("");

    // Like ReportError(short, Throwable), not filtered by output mode; sLevelIn only picks the
    // prefix and whether to exit.
    Report(MODE_STATUS, szLevel +
           "Class (" + szFull + ") in Method (" + szMethodIn +
           ") @ Line (" + iLineNoIn + "): " + szErrMsgIn);

    // A fatal level ends the JVM with status 1 after the message is reported.
    if (fExit)
      System.exit(1);
  } // End of ReportError(short, Object, String, int, String)


  /**
   * This method reports an error based on the error itself, subsuming the
   * error information into something viewable by the user.
   *
   * @param sLevelIn Error level of the error
   * @param errIn Error encountered
   */
  public void ReportError(short sLevelIn, Throwable errIn)
  {
    boolean fPrintFull = false;

    fPrintFull = false;
    // Unlike Report, this is not filtered by output mode. The mode only decides between a full
    // stack trace and a one-line summary.
    if (m_tmCurrent == TRANSPORT_MODE_STREAM)
      ReportErrorStream(sLevelIn, errIn);
    else if (m_tmCurrent == TRANSPORT_MODE_WRITER)
      ReportErrorWriter(sLevelIn, errIn);
    else if (m_tmCurrent == TRANSPORT_MODE_LISTENER)
      ReportErrorListener(sLevelIn, errIn);
  } // End of ReportError(short, Throwable)

  private void ReportErrorListener(short sLevelIn, Throwable errIn)
  {
    boolean fPrintFull;
    boolean fExit;
    StringWriter sw;
    PrintWriter pw;

    // When the selected sink is null, a notice goes to the other sink or to System.err and the
    // method returns. Nothing is reported and there is no exit, even for a fatal level.
    if (m_outListener == null)
    {
      if (m_pstr != null)
        m_pstr.println("Error: Tried to write to listener when it's null");
      else
        System.err.println("Error: No means of transport!");

      return;
    }

    // Initialize flags needed
    fPrintFull = false;
    fExit = false;

    // Determine the error level and whether we should
    // print depending on the current output mode
    switch (sLevelIn)
    {
      // Warnings and errors get a stack trace only in trace mode; fatal and unknown levels always
      // get one.
      case ERR_LEVEL_WARNING:
        m_outListener.ConsoleOutput("Warning: ");
        if (m_omCurrent == OUTPUT_MODE_TRACE)
          fPrintFull = true;

        break;
      case ERR_LEVEL_ERROR:
        m_outListener.ConsoleOutput("Error: ");
        if (m_omCurrent == OUTPUT_MODE_TRACE)
          fPrintFull = true;

        break;
      case ERR_LEVEL_FATALERROR:
        m_outListener.ConsoleOutput("Fatal Error: ");
        fPrintFull = true;
        fExit = true;
        break;
      default:
        m_outListener.ConsoleOutput("Unknown error level: ");
        fPrintFull = true;
        break;
    }

    // Print the error, NOTE:  Since we're using PrintWriter, we
    // shouldn't need to carriage return
    if (errIn != null)
    {
      // The trace is collected in sw and sent as one ConsoleOutput call. In the short form sw
      // stays empty, so only a newline follows.
      sw = new StringWriter();
      pw = new PrintWriter(sw);
      if (fPrintFull)
        errIn.printStackTrace(pw);
      else
        m_outListener.ConsoleOutput(Utils.GetShortName(errIn) + " <" +
                                    errIn.getMessage() + ">" + ms_szNewLine);

      m_outListener.ConsoleOutput(sw.toString() + ms_szNewLine);
    }

    if (fExit)
      System.exit(1);
  } // End of ReportErrorListener(short, Throwable)

  private void ReportErrorStream(short sLevelIn, Throwable errIn)
  {
    boolean fPrintFull;
    boolean fExit;

    if (m_pstr == null)
    {
      if (m_outListener != null)
        m_outListener.ConsoleOutput("Error: Tried to write to stream when it's null" + ms_szNewLine);
      else
        System.err.println("Error: No means of transport!");

      return;
    }

    // Initialize flags needed
    fPrintFull = false;
    fExit = false;

    // Determine the error level and whether we should
    // print depending on the current output mode
    switch (sLevelIn)
    {
      case ERR_LEVEL_WARNING:
        m_pstr.print("Warning: ");
        if (m_omCurrent == OUTPUT_MODE_TRACE)
          fPrintFull = true;

        break;
      case ERR_LEVEL_ERROR:
        m_pstr.print("Error: ");
        if (m_omCurrent == OUTPUT_MODE_TRACE)
          fPrintFull = true;

        break;
      case ERR_LEVEL_FATALERROR:
        m_pstr.print("Fatal Error: ");
        fPrintFull = true;
        fExit = true;
        break;
      default:
        m_pstr.print("Unknown error level: ");
        fPrintFull = true;
        break;
    }

    // Print the error
    if (errIn != null)
    {
      // The short form ends with println plus ms_szNewLine, which leaves a blank line after it.
      if (fPrintFull)
        errIn.printStackTrace(m_pstr);
      else
        m_pstr.println(Utils.GetShortName(errIn) + " <" +
                       errIn.getMessage() + ">" + ms_szNewLine);
    }

    if (fExit)
      System.exit(1);
  } // End of ReportErrorStream(short, Throwable)

  private void ReportErrorWriter(short sLevelIn, Throwable errIn)
  {
    boolean fPrintFull;
    boolean fExit;

    if (m_pw == null)
    {
      if (m_outListener != null)
        m_outListener.ConsoleOutput("Error: Tried to write to stream when it's null" + ms_szNewLine);
      else
        System.err.println("Error: No means of transport!");

      return;
    }

    // Initialize flags needed
    fPrintFull = false;
    fExit = false;

    // Determine the error level and whether we should
    // print depending on the current output mode
    switch (sLevelIn)
    {
      case ERR_LEVEL_WARNING:
        m_pw.print("Warning: ");
        if (m_omCurrent == OUTPUT_MODE_TRACE)
          fPrintFull = true;

        break;
      case ERR_LEVEL_ERROR:
        m_pw.print("Error: ");
        if (m_omCurrent == OUTPUT_MODE_TRACE)
          fPrintFull = true;

        break;
      case ERR_LEVEL_FATALERROR:
        m_pw.print("Fatal Error: ");
        fPrintFull = true;
        fExit = true;
        break;
      default:
        m_pw.print("Unknown error level: ");
        fPrintFull = true;
        break;
    }

    // Print the error
    if (errIn != null)
    {
      if (fPrintFull)
        errIn.printStackTrace(m_pw);
      else
        m_pw.println(Utils.GetShortName(errIn) + " <" +
                     errIn.getMessage() + ">" + ms_szNewLine);
    }
    // Flushed on every path so the output shows before a possible exit.
    m_pw.flush();

    if (fExit)
      System.exit(1);
  } // End of ReportErrorWriter(short, Throwable)

  /**
   * This method allows the user of this status object to set the output mode
   * in order to determine what messages to print out, depending on the output
   * mode
   *
   * @param sModeIn New output mode to set this status object to
   */
  public void SetOutputMode(short sModeIn)
  {
    m_omCurrent = sModeIn;
  } // End of SetOutputMode(short)

  /**
   * Allows a user to set the new print stream to print to
   * @param pstrIn New print stream to use instead
   */
  public void SetTransportMode(PrintStream pstrIn)
  {
    m_pstr = pstrIn;
    m_tmCurrent = TRANSPORT_MODE_STREAM;
  } // End of SetTransportMode(PrintStream)

  /**
   * Allows user to set the current print writer instead of the default
   * stream
   *
   * @param pwIn New print writer to use to report to
   */
  public void SetTransportMode(PrintWriter pwIn)
  {
    // The stream and listener set earlier stay assigned.
    m_pw = pwIn;
    m_tmCurrent = TRANSPORT_MODE_WRITER;
  } // End of SetTransportMode(PrintWriter)

  /**
   * Allows user to set the transport mode to a listener
   *
   * @param listenerIn Output listener to send output to
   */
  public void SetTransportMode(OutputListener listenerIn)
  {
    // The earlier stream or writer stays assigned; the error reporters fall back on it when the
    // listener is null.
    m_outListener = listenerIn;
    m_tmCurrent = TRANSPORT_MODE_LISTENER;
  } // End of SetTransportMode(OutputListener)

  public static void Trace(String szMsgIn)
  {
    ms_stat.Report(MODE_TRACE, szMsgIn);
  } // End of Trace(String)

  public static void Trace(String szMethodIn, String szMsgIn)
  {
    // For example, Trace("load", "x") reports: Entered load: Msg = "x".
    ms_stat.Report(MODE_TRACE, "Entered " + szMethodIn +
                   ": Msg = \"" + szMsgIn + "\"");
  } // End of static Trace(String, String)

  public static void Verbose(String szMsgIn)
  {
    ms_stat.Report(MODE_VERBOSE, szMsgIn);
  } // End of Verbose(String)

  public static Status getStatus()
  {
    return ms_stat;
  } // End of getStatus()

  /**
   * Replaces the shared instance; output mode resets to MODE_STATUS.
   */
  public static void initStatus(OutputListener listenerIn)
  {
    ms_stat = new Status(listenerIn);
  } // End of initStatus(OutputListener)
} // End of Status
