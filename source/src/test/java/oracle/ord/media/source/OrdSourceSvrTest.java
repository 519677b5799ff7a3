/*
 * Checks that writeBlobToFile copies a BLOB byte for byte into a directory and refuses a name that
 * points outside it.
 */
package oracle.ord.media.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import oracle.sql.BLOB;

public class OrdSourceSvrTest {
	@Test
	public void writesBlobIntoDirectory() throws Exception {
		Path dir = Files.createTempDirectory("blobdir");
		byte[] data = new byte[20000];
		// 20000 bytes of a repeating pattern span more than two 8192-byte chunks, so a lost or
		// misordered piece would show.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		Integer[] status = new Integer[1];
		OrdSourceSvr.writeBlobToFile(new BLOB(data), dir.toString(), "copy.bin", status);
		assertEquals(0, (int) status[0]);
		assertArrayEquals(data, Files.readAllBytes(dir.resolve("copy.bin")));
	}

	@Test
	public void refusesNameLeavingTheDirectory() throws Exception {
		Path dir = Files.createDirectories(Files.createTempDirectory("blobroot").resolve("dir"));
		Integer[] status = new Integer[1];
		// The status is set to 1, and no file x appears next to dir.
		OrdSourceSvr.writeBlobToFile(new BLOB(new byte[10]), dir.toString(), "../x", status);
		assertEquals(1, (int) status[0]);
		assertFalse(Files.exists(dir.resolveSibling("x")));
	}
}
