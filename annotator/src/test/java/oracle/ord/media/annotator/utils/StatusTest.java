/*
 * Checks the exact line Status writes for an error report.
 */
package oracle.ord.media.annotator.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import oracle.ord.media.annotator.Listener;

public class StatusTest {
	@Test
	public void errorWithItsPlaceIsShownInStatusMode() {
		Listener l = new Listener();
		// The line names the class, method and line number, and ends with the line separator.
		new Status(l).ReportError(Status.ERR_LEVEL_ERROR, this, "run", 7, "no data");
		assertEquals("Error: Class (" + getClass().getName() + ") in Method (run) @ Line (7): no data"
				+ System.lineSeparator(), l.output.toString());
	}
}
