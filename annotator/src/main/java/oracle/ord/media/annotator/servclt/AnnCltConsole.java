package oracle.ord.media.annotator.servclt;

import java.io.PrintWriter;

import oracle.ord.media.annotator.listeners.OutputListener;
import oracle.ord.media.annotator.utils.Status;

/**
 * The class which handles the status information. It runs on the server and
 * redirects all the status information to the PrintWriter.
 */
public class AnnCltConsole implements OutputListener
{
	private PrintWriter m_pw;

	/**
	 * Public constructor. Initializes the member variables and registers this
	 * console as the status output listener.
	 */
	public AnnCltConsole()
	{
		m_pw = null;
		// Registered at construction, while m_pw is still null, so messages are dropped until
		// setOutput.
		Status.initStatus(this);
	}

	/**
	 * Follow the OutputListener interface. Prints the message to the current
	 * PrintWriter, if any.
	 */
	public void ConsoleOutput(String strMsg)
	{
		if (m_pw != null)
		{
			m_pw.print(strMsg);
			// Flushed per message so status shows at once.
			m_pw.flush();
		}
	}

	/**
	 * set the current PrintWriter.
	 */
	public void setOutput(PrintWriter pw)
	{
		m_pw = pw;
	}
}
