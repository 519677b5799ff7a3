package oracle.ord.media.annotator.handlers;

/**
 * The AnnTaskManager allows anyone to manage a given task/job's state and progress, and the "message" describing
 * that task.
 **/
public class AnnTaskManager {
	/**
	 * Start, current and end stay -1 until they are set.
	 */
	private static final int 	ANN_TASK_MANAGER_UNKNOWN	= -1;
	protected int				m_iTaskStart				= ANN_TASK_MANAGER_UNKNOWN;
	protected int				m_iTaskCurrent				= ANN_TASK_MANAGER_UNKNOWN;
	protected int				m_iTaskEnd					= ANN_TASK_MANAGER_UNKNOWN;
	protected String			m_szMessage					= "Initializing...";
	protected boolean			m_bInitialized;
	/**
	 * Starts at 1, so isDone stays false until done has been called once, plus once more for each
	 * incrIterCounter.
	 */
	protected int				m_iIterCounter				= 1;	// # separate tasks currently running in AnnTaskMgr

	public AnnTaskManager() {
		m_bInitialized = false;
	}

	/** Called when task is complete **/
	public synchronized void done() {
		// isDone is true only at exactly 0. An extra done call makes the counter negative, and
		// isDone is false again.
		m_iIterCounter--;
		m_szMessage = "Done";
	}

	public int getIterCounter() {
		return m_iIterCounter;
	}

	/** Retrieve a very short string describing the job **/
	public String getMessage() {
		return m_szMessage;
	}

	public int getTaskCurrent() {
		return m_iTaskCurrent;
	}

	public int getTaskEnd() {
		return m_iTaskEnd;
	}

	public int getTaskStart() {
		return m_iTaskStart;
	}

	/**
	 * Registers one more task running in this manager.
	 **/
	public synchronized void incrIterCounter() {
		m_iIterCounter++;
	}

	public synchronized void incrTaskCurrent(int iIncreaseBy) {
		// Adds to the current value, starting from -1 if never set. For example, 5 added to the
		// initial value gives 4.
		m_iTaskCurrent += iIncreaseBy;
	}

	/** Basic state query **/
	public synchronized boolean isDone() {
		if (m_iIterCounter == 0)
			return true;
		else
			return false;
	}

	/** Is this task initialized? **/
	public boolean isInitialized() {
		return (m_bInitialized);
	}

	public void setIterCounter(int iIterCounter) {
		m_iIterCounter = iIterCounter;
	}

	/** Sets the message describing the task at hand, the job being run **/
	public synchronized void setMessage(String szValue) {
		m_szMessage = szValue;
	}

	/** Initializes the start and end of the task being managed **/
	public synchronized void setTask(int iStart, int iEnd) {
		// The current position is left as it was.
		m_iTaskStart = iStart;
		m_iTaskEnd = iEnd;
		m_bInitialized = true;
	}

	public synchronized void setTaskCurrent(int iCurrent) {
		m_iTaskCurrent = iCurrent;
	}

	public synchronized void setTaskCurrent(int iCurrent, String szMessage) {
		m_iTaskCurrent = iCurrent;
		m_szMessage = szMessage;
	}
}
