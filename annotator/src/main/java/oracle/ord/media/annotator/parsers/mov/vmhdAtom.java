/*
 * Parses a video media header atom by reading, in order, a version byte, three flag bytes that are
 * skipped, a 16-bit graphics mode and a 48-bit opcolor, and keeps them for Print.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class vmhdAtom extends Atom {
	private byte m_cVersion;
	private short m_sGraphicsMode;
	private long m_lOpColor;

	public vmhdAtom(FourCC fccAtom, int iAtomSize, QtParser qtParser) {
		super(fccAtom, iAtomSize, qtParser);
	}

	public long ParseAtom(MADataInputStream dataStream) throws IOException {
		dataStream.startBlock(m_iSizeLeft);

		m_cVersion = dataStream.readByte();
		// The flag bytes are read past but not stored.
		dataStream.skipBytes(3); // flags
		m_sGraphicsMode = dataStream.readShort();
		m_lOpColor = dataStream.readColor48();

		dataStream.endBlock(m_fccAtom);
		return m_iAtomSize;
	}

	public void Print() {
		super.Print();
		// Long.toHexString drops leading zeros, so the opcolor is not padded to the twelve digits
		// the label shows; for example, a value of zero prints as 0x0.
		Print(new StringBuffer( "\t Version: \t\t")
			.append(m_cVersion).append("\n")
			.append("\t Graphics Mode: \t")
			.append(m_sGraphicsMode).append("\n")
			.append("\t OpColor (0x0000RRRRGGGGBBBB): \t\t0x")
			.append(Long.toHexString(m_lOpColor))
			.toString());
	}
}
