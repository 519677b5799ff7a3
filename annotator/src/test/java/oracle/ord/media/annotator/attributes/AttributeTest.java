/*
 * Checks that Attribute.valueOf turns text back into a value of the same class as its first
 * argument, for Date, Rectangle, FourCC and Extended.
 */
package oracle.ord.media.annotator.attributes;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ord.media.annotator.Listener;
import oracle.ord.media.annotator.utils.Extended;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.Rectangle;
import oracle.ord.media.annotator.utils.Status;

public class AttributeTest {
	@BeforeClass
	public static void init() {
		Status.initStatus(new Listener());
	}

	/** A value typed back as text, in the form its type prints, gives that value again. */
	@Test
	public void valueOfReadsTheTextOfEachType() {
		Calendar c = Calendar.getInstance();
		// clear drops the milliseconds, which Date.toString does not print, so the printed text
		// can give back an equal Date.
		c.clear();
		c.set(2026, Calendar.JANUARY, 2, 12, 30, 5);
		Date noon = c.getTime();
		assertEquals(noon, Attribute.valueOf(new Date(), noon.toString()));
		Rectangle r = new Rectangle((short) 0, (short) 0, (short) 0, (short) 0);
		assertEquals("Rectangle: (1, 2, 3, 4)", Attribute.valueOf(r, "(1, 2, 3, 4)").toString());
		// Three letters come back padded with a space to four characters.
		assertEquals("mp3 ", Attribute.valueOf(new FourCC(0), "mp3").toString());
		assertEquals(42.0, ((Extended) Attribute.valueOf(new Extended(0L), "42")).doubleValue(), 0);
	}
}
