/*
 * Runs AnnCltInServer's attribute procedures and OrdSourceSvr.writeBlobToFile from the command
 * line, as the database would call them. In copy mode it writes a file's bytes as a BLOB into a
 * directory under a given name and prints the status. Otherwise it passes the file as a BFILE or a
 * BLOB to the audio or video procedure and prints every out value, including the XML.
 */
package examples;

import java.nio.file.Files;
import java.nio.file.Paths;

import oracle.ord.media.annotator.servclt.AnnCltInServer;
import oracle.ord.media.source.OrdSourceSvr;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Does the database's part for the procedures it hosts: marks the JVM as the database's, wraps
 * a file in a BFILE or a BLOB, passes one-element arrays as out parameters and prints them.
 *
 *   InDatabase audio|video bfile|blob FILE [MIMETYPE]
 *   InDatabase copy FILE DIR NAME
 */
public class InDatabase {
	public static void main(String[] args) throws Exception {
		System.setProperty("oracle.server.version", "8.1.6");
		// Copy mode needs no other setup and returns after printing the status.
		if (args[0].equals("copy")) {
			Integer[] status = new Integer[1];
			OrdSourceSvr.writeBlobToFile(new BLOB(Files.readAllBytes(Paths.get(args[1]))), args[2], args[3], status);
			System.out.println("status: " + status[0]);
			return;
		}
		boolean bBfile = args[1].equals("bfile");
		// Built in both modes but used only in bfile mode; it holds just the path.
		BFILE bfile = new BFILE(args[2]);
		// The BLOB holds the whole file in memory.
		BLOB blob = bBfile ? null : new BLOB(Files.readAllBytes(Paths.get(args[2])));
		// Without a fourth argument mime[0] is null, and the procedure detects the type and
		// returns it there.
		String[] mime = { args.length > 3 ? args[3] : null };
		String[] formatCode = new String[1], encoding = new String[1], stack = new String[1];
		CLOB[] xml = { new CLOB() };
		Integer[] errorCode = new Integer[1], duration = new Integer[1];
		if (args[0].equals("audio")) {
			String[] encodingCode = new String[1];
			Integer[] channels = new Integer[1], sampleRate = new Integer[1], bits = new Integer[1];
			if (bBfile)
				AnnCltInServer.getOrdAudioAttributes(bfile, mime, formatCode, new CLOB[1], encodingCode, channels,
						sampleRate, bits, encoding, duration, xml, errorCode, stack);
			else
				AnnCltInServer.getOrdAudioAttributes(blob, mime, formatCode, new CLOB[1], encodingCode, channels,
						sampleRate, bits, encoding, duration, xml, errorCode, stack);
			System.out.println("encoding code: " + encodingCode[0] + "\nchannels: " + channels[0]
					+ "\nsample rate: " + sampleRate[0] + "\nbits per sample: " + bits[0]);
		} else {
			Integer[] width = new Integer[1], height = new Integer[1], depth = new Integer[1];
			Integer[] frameRate = new Integer[1], frameCount = new Integer[1];
			Integer[] bitRate = new Integer[1], bitDepth = new Integer[1];
			if (bBfile)
				AnnCltInServer.getOrdVideoAttributes(bfile, mime, formatCode, new CLOB[1], width, height, depth,
						duration, frameRate, frameCount, encoding, bitRate, bitDepth, xml, errorCode, stack);
			else
				AnnCltInServer.getOrdVideoAttributes(blob, mime, formatCode, new CLOB[1], width, height, depth,
						duration, frameRate, frameCount, encoding, bitRate, bitDepth, xml, errorCode, stack);
			System.out.println("width: " + width[0] + "\nheight: " + height[0] + "\ndepth: " + depth[0]
					+ "\nframe rate: " + frameRate[0] + "\nframe count: " + frameCount[0]
					+ "\nbit rate: " + bitRate[0] + "\nbit depth: " + bitDepth[0]);
		}
		// These out values are common to both procedures. Any left unset print as null, and the
		// XML is read from position 1 for its full length.
		System.out.println("mime type: " + mime[0] + "\nformat code: " + formatCode[0] + "\nencoding: "
				+ encoding[0] + "\nduration: " + duration[0] + "\nerror code: " + errorCode[0]
				+ "\nerror stack: " + stack[0] + "\nXML:\n" + xml[0].getSubString(1, (int) xml[0].length()));
	}
}
