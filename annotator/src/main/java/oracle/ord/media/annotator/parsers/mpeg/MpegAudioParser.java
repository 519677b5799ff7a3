/*
 * Reads an MPEG-1 or MPEG-2 audio stream frame by frame to work out its layer, bitrate, sample
 * rate, channel count and total duration. It then writes these, plus any trailing ID3 tag fields,
 * into the annotation. parse skips a leading ID3v2 tag, then loops: parseHeader decodes the next
 * four-byte frame header into shared fields, getFrameSize turns those fields into a byte length,
 * and the loop skips the frame body and adds the frame's play time. The loop ends at end of
 * stream, or when parseHeader throws TAGException or LYRICSException to signal a trailing tag,
 * which parseID3 then reads. saveToAnnotation runs last and stores the values of the final header
 * decoded.
 */
package oracle.ord.media.annotator.parsers.mpeg;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.annotations.AudioCDTrackAnn;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

public class MpegAudioParser extends Parser {

	public MpegAudioParser() {
	}

	/**
	 * Sample extraction does nothing here; done() is still called after the status report, so the
	 * task manager sees the task finish.
	 */
	public void extractSamples() throws ParserException {
		m_sStatus.Report(Status.MODE_STATUS,
				"Mpg1AudioParser currently does not support any sample extraction.");
		m_annTaskMan.done();
	}

	private int getFrameSize() {
		int frmSize = 0;
		int nslots = 0;
		int bytesPerSlot = 0;
		switch (m_iLayer) {
		case MPEG_1_AUDIO_LAYER_3:
			// An m_iID of 0 (MPEG-2) halves the Layer III slot factor from 144 to 72.
			if (m_iID == 1)
				nslots = 144;
			else
				nslots = 72;
			bytesPerSlot = 1;
			break;

		case MPEG_1_AUDIO_LAYER_2:
			nslots = 144;
			bytesPerSlot = 1;
			break;

		case MPEG_1_AUDIO_LAYER_1:
			nslots = 12;
			bytesPerSlot = 4;
			break;

		// parseHeader rejects layer 0 and the field is two bits wide, so this case is not reached
		// after a successful header; if it were, nslots and bytesPerSlot stay 0 and the size is 0.
		default:
			break;
		}

		frmSize = nslots * m_iBitRate * 1000 / m_iSampleRate;
		if (m_bPadding)
			frmSize++;
		frmSize *= bytesPerSlot;

		return frmSize;
	}

	public void parse() throws ParserException, AnnSaveException {

		m_iFrames = 0;
		m_lDuration = 0;
		m_madisResource.startBlock();
		// The progress range is fixed at one million steps, and the current step is the number of
		// frames parsed so far.
		m_annTaskMan.setTask(0, 1000000);
		m_annTaskMan.setTaskCurrent(0, "Parsing MPEG Audio File");
		int count = 0;

		try {
			// The mark lets reset() rewind to the first byte when there is no ID3v2 tag, so
			// parseHeader reads the first frame header again from the start.
			m_madisResource.mark(10);

			int firstWord = m_madisResource.readInt();

			// skip a leading ID3v2 tag (size is a 4 byte sync-safe integer)
			if ((firstWord & MPEG_1_AUDIO_ID3V2_TAG_MASK) == MPEG_1_AUDIO_ID3V2_TAG) {
				// After the four bytes already read, one more version byte is skipped; then the
				// flags byte is read, whose 0x10 bit announces a 10-byte footer.
				m_madisResource.skipBytes(1);
				boolean footer = (m_madisResource.readByte() & 0x10) != 0;
				long size = 0;
				// Each size byte contributes 7 bits and its top bit is dropped: bytes 00 00 02 01
				// give 2 << 7 | 1 = 257. The 10 header bytes are already consumed, so skipping
				// size bytes (plus 10 for a footer) lands on the first frame.
				for (int i = 0; i < 4; i++)
					size = size << 7 | (m_madisResource.readByte() & 0x7f);
				if (footer)
					size += 10;
				m_madisResource.skipBytes(size);
			} else {
				m_madisResource.reset();
			}

		} catch (EOFException e) {
			throw new ParserException(new FileFormatException(),
					"Parsing Header failed: EOF encountered");
		} catch (IOException e) {
			throw new ParserException(e, "Parsing Header failed: ");
		}

		while (true) {
			try {
				parseHeader();
				int size = getFrameSize();
				m_annTaskMan.setTaskCurrent(count++);
				// parseHeader has already consumed the 4-byte header, or 8 bytes when a nonzero
				// bit index makes it read a second word, so only the rest of the frame is skipped.
				if (m_iBitIndex == 0)
					m_madisResource.skipBytes(size - 4);
				else
					m_madisResource.skipBytes(size - 8);
				m_iFrames++;
				// Frame bits divided by kbps gives milliseconds: a 418-byte frame at 128 kbps adds
				// 3344 / 128 = 26 ms, truncated on each frame.
				m_lDuration += size * 8 / m_iBitRate;
				printHeader();
			} catch (TAGException excep) {
				try {
					// parseHeader left m_iHeader holding the tag's first word and the stream just
					// past it, which is where parseID3 expects to start.
					parseID3(m_madisResource);
				} catch (EOFException eofe) {
					throw new ParserException(new FileFormatException(),
							"Parsing ID3 tag failed: EOF encounterd");
				} catch (IOException ioe) {
					throw new ParserException(ioe, "Parsing ID3 tag failed: "
							+ ioe + ", " + ioe.getMessage());
				}
				break;
			} catch (LYRICSException excep) {
				// For a lyrics block, the ID3 tag is taken from the last 128 bytes of the stream.
				// Its first word goes into m_iHeader just as parseHeader would leave it, so
				// parseID3 can read the rest from the byte array.
				byte buf[] = readUntilEOF();
				MADataInputStream madisResource = new MADataInputStream(
						new ByteArrayInputStream(buf));
				try {
					m_iHeader = madisResource.readInt();
					parseID3(madisResource);
				} catch (EOFException eofe) {
					throw new ParserException(new FileFormatException(),
							"Parsing ID3 tag failed: EOF encounterd");
				} catch (IOException e) {
					throw new ParserException(e, "Parsing ID3 tag failed: " + e
							+ ", " + e.getMessage());
				}
				break;
			} catch (EOFException e) {
				// End of stream between frames is the normal finish when no trailing tag is
				// present.
				break;
			} catch (IOException e) {
				throw new ParserException(e, "Parsing Header failed: " + e
						+ ", " + e.getMessage());
			}
		}

		Status.Trace((new StringBuilder("Number of Frames: ")).append(
				m_iFrames).toString());
		// Traces the last frame's header once more; these same fields are what saveToAnnotation
		// stores.
		printHeader();
		m_annTaskMan.done();
		saveToAnnotation();
	}

	/**
	 * Reads the next header word into m_iHeader. If its top 12 bits are all set, it decodes
	 * version, layer, bitrate, sample rate, channel mode and padding into fields used by
	 * getFrameSize, printHeader and saveToAnnotation. Otherwise it decides whether a trailing tag
	 * has been reached, signalling that with TAGException or LYRICSException, or else throws
	 * ParserException. Reserved or forbidden field values also throw ParserException.
	 */
	private void parseHeader() throws IOException, TAGException,
			LYRICSException, ParserException {
		m_iHeader = m_madisResource.readInt();

		if (m_iBitIndex != 0) {
			int iNext = m_madisResource.readInt();
			m_iHeader = m_iHeader << m_iBitIndex | iNext >> 32 - m_iBitIndex;
		}

		// The mask -1048576 is 0xFFF00000. Example: header 0xFFFB9064 gives ID 1 (MPEG-1), layer
		// field 1 (Layer III), bitrate index 9, which is 128 kbps, and sample index 0, which is
		// 44100 Hz. It also gives mode 1 (joint, 2 channels) and no padding.
		if ((m_iHeader & MPEG_1_AUDIO_SYNCCODE_MASK) == MPEG_1_AUDIO_SYNCCODE) {

			m_iID = (m_iHeader & MPEG_1_AUDIO_ID_MASK) >> 19;
			// ID 1 selects row 0 (MPEG-1) of both tables, and ID 0 selects row 1 (MPEG-2).
			int versionRow = 1 - m_iID;

			m_iLayer = (m_iHeader & MPEG_1_AUDIO_LAYER_MASK) >> 17;
			if (m_iLayer <= 0)
				throw new ParserException(
						new FileFormatException(),
						(new StringBuilder(
								"reserved layer encountered, layer=")).append(
								m_iLayer).toString());
			// Column 0 is Layer I. The loop appends layerIndex + 1 letters I, so field 1 gives
			// "Layer III" and the code "LAYER3".
			int layerIndex = 3 - m_iLayer;
			m_szFormat = new String("Layer ");
			for (int k = 0; k <= layerIndex; k++)
				m_szFormat = (new StringBuilder(String.valueOf(m_szFormat)))
						.append("I").toString();

			m_szFormatCode = new String((new StringBuilder("LAYER")).append(
					layerIndex + 1).toString());

			int bitRateIndex = (m_iHeader & MPEG_1_AUDIO_BITRATE_MASK) >> 12;
			if (bitRateIndex >= 15)
				throw new ParserException(
						new FileFormatException(),
						(new StringBuilder(
								"forbidden bitrate index encountered, index="))
								.append(bitRateIndex).toString());
			// Index 0 passes only when m_bFree is set; the flag is cleared right after, so it
			// covers at most one header.
			if (bitRateIndex <= 0 && !m_bFree)
				throw new ParserException(
						new FileFormatException(),
						(new StringBuilder(
								"free bitrate index encountered, index="))
								.append(bitRateIndex).toString());
			m_bFree = false;

			// Table entries are in kbps, indexed by version row, layer column (0 is Layer I) and
			// bitrate index.
			m_iBitRate = ms_arrBitRate[versionRow][layerIndex][bitRateIndex];

			int sampleRateIndex = (m_iHeader & MPEG_1_AUDIO_SAMP_FREQ_MASK) >> 10;
			if (sampleRateIndex >= 3)
				throw new ParserException(
						new FileFormatException(),
						(new StringBuilder(
								"reserved sample index encountered, index="))
								.append(sampleRateIndex).toString());

			m_iSampleRate = ms_arrSampFreq[versionRow][sampleRateIndex];

			// Mode 3 is single channel and the other three values are two-channel; the field is
			// two bits wide, so the default case is not reached.
			int chanMode = (m_iHeader & MPEG_1_AUDIO_MODE_MASK) >> 6;
			switch (chanMode) {
			case MPEG_1_AUDIO_CHAN_SINGLE:
				m_iChannelCount = 1;
				break;

			case MPEG_1_AUDIO_CHAN_STEREO:
			case MPEG_1_AUDIO_CHAN_JOINT:
			case MPEG_1_AUDIO_CHAN_DUAL:
				m_iChannelCount = 2;
				break;

			default:
				break;
			}

			m_bPadding = (m_iHeader & MPEG_1_AUDIO_PADDING_MASK) >> 9 != 0;
		} else {
			// Without seek support only the following bytes can be examined; with it, the tag
			// position is worked out from the end of the stream instead.
			if (!m_madisResource.seekSupported()) {
				// "LYRI" followed by "CSBEGIN"
				if (m_iHeader == 0x4c595249) {
					// The next 8 bytes are peeked with mark/reset, so nothing is consumed when
					// they are not the lyrics mark. In the second word only the bits set in
					// 0x47494e00 are tested.
					m_madisResource.mark(8);
					int beginMark = m_madisResource.readInt();
					int beginMarkEnd = m_madisResource.readInt();
					m_madisResource.reset();
					if (beginMark == 0x43534245
							&& (beginMarkEnd & 0x47494e00) == 0x47494e00) {
						Status.Trace("LYRICS mark encountered");
						throw new LYRICSException();
					}
				}
				// Mask -256 drops the low byte, so only the top three bytes are compared; the low
				// byte is the first title byte, kept in m_iHeader for parseID3.
				if ((m_iHeader & MPEG_1_AUDIO_TAG_MASK) == MPEG_1_AUDIO_TAG) {
					Status.Trace("ID3 TAG mark encountered.");
					throw new TAGException();
				}
				Status
						.Verbose((new StringBuilder("Stream off sync at 0x"))
								.append(
										Long
												.toHexString(m_madisResource
														.getBytesRead()))
								.append(" with header = 0x")
								.append(Integer.toHexString(m_iHeader))
								.toString());
				throw new ParserException(new FileFormatException(),
						(new StringBuilder("Invalid word read as Syncword: 0x"))
								.append(Integer.toHexString(m_iHeader))
								.toString());
			}
			// Seeking to length − 143 reads a 6-character size and a 9-character label, and then
			// the tag word at length − 128. This leaves the stream where parseID3 continues.
			long filePos = m_madisResource.getPos();
			m_madisResource.seek(m_madisResource.length() - 143L);
			String trailerSize = m_madisResource.readString(6, "ASCII");
			String trailerLabel = m_madisResource.readString(9, "ASCII");
			m_iHeader = m_madisResource.readInt();

			if ((m_iHeader & MPEG_1_AUDIO_TAG_MASK) == MPEG_1_AUDIO_TAG) {
				Status.Trace("ID3 TAG mark encountered.");
				long pos_ID3 = m_madisResource.length() - 128L;
				// With a LYRICS200 label, the block size from the 6-character field is subtracted,
				// so pos_ID3 moves back past the lyrics block.
				if (trailerLabel.equalsIgnoreCase("LYRICS200"))
					pos_ID3 -= Integer.parseInt(trailerSize);
				// The remaining bytes count toward duration only if they exceed one second of
				// audio. m_iBitRate × 125 is bytes per second (128 kbps gives 16000), and bytes ×
				// 8 / kbps gives milliseconds.
				if (pos_ID3 - filePos > m_iBitRate * 125)
					m_lDuration += ((pos_ID3 - filePos) * 8L)
							/ m_iBitRate;
				throw new TAGException();
			} else {
				throw new ParserException(new FileFormatException(),
						(new StringBuilder("Invalid word read as Syncword: 0x"))
								.append(Integer.toHexString(m_iHeader))
								.toString());
			}
		}
	}

	/**
	 * Fills the ID3 fields from a 128-byte tag whose first four bytes are already in m_iHeader.
	 * The low byte of that word starts the 30-byte title, followed by artist 30, album 30, year 4
	 * and comment 28 bytes. A zero byte after the comment means the next byte is the track number.
	 * Otherwise those two bytes complete a 30-byte comment and the track is set to -1. The final
	 * byte is the genre.
	 */
	private void parseID3(MADataInputStream madisResource) throws IOException {
		byte titleFirstByte[] = new byte[1];
		titleFirstByte[0] = (byte) (m_iHeader & 255);
		m_szSongTitle = new String(titleFirstByte);
		m_szSongTitle = (new StringBuilder(String.valueOf(m_szSongTitle)))
				.append(madisResource.readString(29)).toString();
		m_szArtist = madisResource.readString(30);
		m_szAlbum = madisResource.readString(30);
		m_szYear = madisResource.readString(4);
		m_szComments = madisResource.readString(28);
		byte tempByte = madisResource.readByte();
		if (tempByte == 0) {
			m_iTrackNum = madisResource.readUnsignedByte();
		} else {
			m_szComments = (new StringBuilder(String.valueOf(m_szComments)))
					.append(new String(new byte[] { tempByte,
							madisResource.readByte() })).toString();
			m_iTrackNum = -1;
		}
		m_bGenre = madisResource.readByte();
	}

	/**
	 * Traces the fields of the most recent header and changes no state.
	 */
	private void printHeader() {
		Status.Trace(((new StringBuilder("Frame: Header: 0x")).append(
				Integer.toHexString(m_iHeader)).append(" ").append(
				"Layer: ").append(m_szFormat).append(" ").append("Bit Rate: ")
				.append(m_iBitRate).append(" ").append("Sample Rate: ").append(
						m_iSampleRate).append(" ").append("Padding: ").append(
						m_bPadding)).toString());
	}

	// returns the last 128 bytes of the resource
	private byte[] readUntilEOF() {
		// If the last block is short by bytesLeft bytes, its curr_bytes are joined after the last
		// bytesLeft bytes of the previous block. A final block of 50 bytes takes 78 from the
		// previous one.
		byte buf[] = new byte[128];
		byte previous_buf[] = null;
		byte current_buf[] = null;
		try {
			do {
				m_madisResource.startBlock(128L);
				current_buf = m_madisResource.readByteArray(128, false);
				long bytesLeft = m_madisResource.getLeft();

				if (bytesLeft != 0L) {

					int curr_bytes = 128 - (int) bytesLeft;
					int prev_bytes = 128 - curr_bytes;

					for (int i = 0; i < prev_bytes; i++)
						buf[i] = previous_buf[i + curr_bytes];

					for (int i = 0; i < curr_bytes; i++)
						buf[i + prev_bytes] = current_buf[i];
					return buf;
				}

				// Each full block becomes the previous one, so the last 128 bytes can be assembled
				// across a block boundary.
				previous_buf = current_buf;

			} while (true);
		} catch (IOException e) {
			// On a read error the buffer is returned as it stands; nothing has been copied into it
			// yet, so it holds zero bytes.
			return buf;
		}
	}

	private void resynchronize() throws IOException {
		int bitIndex = searchSyncword(m_iHeader);
		Status.Trace((new StringBuilder("Found bit index at ")).append(bitIndex)
				.toString());
		int iNext = m_madisResource.readInt();
		m_iNumNexts++;
		Status.Trace((new StringBuilder("iNext is ")).append(
				Integer.toHexString(iNext)).toString());
		if (bitIndex <= 20) {
			m_iBitIndex = bitIndex;
			Status.Trace((new StringBuilder("old m_iHeader is "))
					.append(Integer.toHexString(m_iHeader)).toString());
			m_iHeader = m_iHeader << m_iBitIndex | iNext >> 32 - m_iBitIndex;
			Status.Trace((new StringBuilder("new m_iHeader is "))
					.append(Integer.toHexString(m_iHeader)).toString());
			return;
		}
		if (iNext >= 0) {
			m_iHeader = iNext;
			resynchronize();
			return;
		}
		int topBits = iNext >> 32 - (12 - (32 - bitIndex));
		if (topBits != -1) {
			m_iHeader = iNext;
			resynchronize();
		} else {
			m_iBitIndex = bitIndex;
			m_iHeader = m_iHeader << m_iBitIndex | iNext >> 32 - m_iBitIndex;
		}
	}

	/**
	 * Copies the fields left by the last parsed header, plus any ID3 fields, into m_annInst.
	 * Bitrate goes out in bits per second (kbps × 1000) and duration in whole seconds
	 * (milliseconds / 1000, truncated). ID3 fields are set only when found: album only if not
	 * blank, and track only when not -1. An invalid attribute is rethrown as AnnSaveException.
	 */
	public void saveToAnnotation() throws AnnSaveException {
		try {
			String fmtDesc = null;

			if (m_iID == 1)
				fmtDesc = "MPEG1 Audio (ISO/IEC 11172-3)";
			else
				fmtDesc = "MPEG2 Audio (ISO/IEC 13818-3)";

			m_annInst.setAttribute(Annotation.MEDIA_FORMAT_ENCODING,
					m_szFormat);
			m_annInst.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE,
					m_szFormatCode);
			m_annInst.setAttribute(Annotation.MEDIA_BITRATE, new Integer(
					m_iBitRate * 1000));
			m_annInst.setAttribute(AudioAnn.AUDIO_SAMPLE_RATE, new Integer(
					m_iSampleRate));
			m_annInst.setAttribute(AudioAnn.AUDIO_NUM_CHANNELS, new Integer(
					m_iChannelCount));
			m_annInst.setAttribute(Annotation.MEDIA_DURATION, new Long(
					m_lDuration / 1000L));
			m_annInst.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT,
					fmtDesc);
			m_annInst.setAttribute(
					Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE, "MPGA");
			// The attribute is removed, so no bits-per-sample value remains on the annotation.
			m_annInst.removeAttribute(AudioAnn.AUDIO_BITS_PER_SAMPLE);

			if (m_szAlbum != null && m_szAlbum.trim().length() != 0)
				m_annInst.setAttribute(AudioCDTrackAnn.AUDIO_CD_TRACK_ALBUM,
						m_szAlbum);
			if (m_iTrackNum != -1)
				m_annInst.setAttribute(AudioCDTrackAnn.AUDIO_CD_TRACK_ID,
						new Integer(m_iTrackNum));
			if (m_szSongTitle != null)
				m_annInst.setAttribute(Annotation.MEDIA_TITLE, m_szSongTitle);
			if (m_szArtist != null)
				m_annInst.setAttribute(AudioAnn.AUDIO_ARTIST, m_szArtist);
			if (m_szYear != null)
				m_annInst.setAttribute(Annotation.MEDIA_CONTENT_DATE, m_szYear);
			if (m_szComments != null)
				m_annInst
						.setAttribute(Annotation.MEDIA_USER_DATA, m_szComments);

		} catch (Annotation.InvalidAnnAttributeException ae) {
			throw new AnnSaveException(ae,
					"Failed to set invalid annotation attribute");
		}
	}

	// finds the bit position following the first run of 12 set bits
	private int searchSyncword(int word) {
		int numOfOnes = 0;
		int runStart = 0;
		if (word < 0) {
			word &= 0x7fffffff;
			numOfOnes++;
		}
		int index = 1;
		for (int mask = 1 << 30; mask > 0; mask >>= 1) {
			if ((word & mask) != 0) {
				numOfOnes++;
			} else {
				runStart = index + 1;
				numOfOnes = 0;
			}
			if (numOfOnes == 12)
				return runStart;
			index++;
		}

		return runStart;
	}

	private void testSearchSyncword() {
		Status.Trace((new StringBuilder("searchSyncword(0xFFF01234) = "))
				.append(searchSyncword(-1043916)).toString());
		Status.Trace((new StringBuilder("searchSyncword(0x0FFF1234) = "))
				.append(searchSyncword(0xfff1234)).toString());
		Status.Trace((new StringBuilder("searchSyncword(0x00F01234) = "))
				.append(searchSyncword(15733300)).toString());
		Status.Trace((new StringBuilder("searchSyncword(0x03FFC234) = "))
				.append(searchSyncword(67093044)).toString());
		Status.Trace((new StringBuilder("searchSyncword(0x01FFE234) = "))
				.append(searchSyncword(33546804)).toString());
		Status.Trace((new StringBuilder("searchSyncword(0x01FFD234) = "))
				.append(searchSyncword(33542708)).toString());
	}

	/**
	 * Thrown by parseHeader as a signal that an ID3 tag follows the frames; parse catches it and
	 * reads the tag.
	 */
	public static class TAGException extends Exception {
		public TAGException() {
		}

		public TAGException(String s) {
			super((new StringBuilder("TAG Exception: ")).append(s).toString());
		}
	}

	/**
	 * Thrown by parseHeader when the lyrics mark is seen on a stream without seek support; parse
	 * catches it and reads the tag from the last 128 bytes.
	 */
	public static class LYRICSException extends Exception {
		public LYRICSException() {
		}

		public LYRICSException(String s) {
			super((new StringBuilder("LYRICS Exception: ")).append(s)
					.toString());
		}
	}

	private static final int MPEG_1_AUDIO_HEADER_SIZE = 4;
	/**
	 * Tag marks compare only the top three bytes of a word, because mask -256 is 0xFFFFFF00.
	 */
	private static final int MPEG_1_AUDIO_TAG = 0x54414700;
	private static final int MPEG_1_AUDIO_TAG_MASK = -256;
	private static final int MPEG_1_AUDIO_ID3V2_TAG = 0x49443300;
	private static final int MPEG_1_AUDIO_ID3V2_TAG_MASK = -256;
	/**
	 * The sync word is the top 12 bits. ID is bit 19, layer is bits 17–18, bitrate index is bits
	 * 12–15, sample rate is bits 10–11, padding is bit 9 and channel mode is bits 6–7.
	 */
	private static final int MPEG_1_AUDIO_SYNCCODE = -1048576;
	private static final int MPEG_1_AUDIO_SYNCCODE_MASK = -1048576;
	private static final int MPEG_1_AUDIO_ID_MASK = 524288;
	private static final int MPEG_1_AUDIO_LAYER_MASK = 393216;
	private static final int MPEG_1_AUDIO_PROTECT_MASK = 65536;
	private static final int MPEG_1_AUDIO_BITRATE_MASK = 61440;
	private static final int MPEG_1_AUDIO_SAMP_FREQ_MASK = 3072;
	private static final int MPEG_1_AUDIO_PADDING_MASK = 512;
	private static final int MPEG_1_AUDIO_PRIVATE_MASK = 256;
	private static final int MPEG_1_AUDIO_MODE_MASK = 192;
	private static final int MPEG_1_AUDIO_MODE_EXT_MASK = 48;
	private static final int MPEG_1_AUDIO_COPYRIGHT = 8;
	private static final int MPEG_1_AUDIO_ORIG_COPY = 4;
	private static final int MPEG_1_AUDIO_EMPHASIS = 3;
	/**
	 * Layer field values run backwards: 1 is Layer III, 3 is Layer I, and 0 is rejected by
	 * parseHeader.
	 */
	private static final int MPEG_1_AUDIO_LAYER_3 = 1;
	private static final int MPEG_1_AUDIO_LAYER_2 = 2;
	private static final int MPEG_1_AUDIO_LAYER_1 = 3;
	private boolean m_bFree = false;
	private int m_iPreviousNext = -1;
	private int m_iCurrentNext = -1;
	private int m_iBitIndex = 0;
	private static int ms_arrBitRate[][][];
	private static int ms_arrSampFreq[][];

	static {
		// Bitrates in kbps, indexed [version row][layer, 0 is Layer I][bitrate index 0–14]; index
		// 0 holds 0 and is rejected unless m_bFree is set.
		ms_arrBitRate = (new int[][][] {
				{
						// MPEG-1
						{ 0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320,
								352, 384, 416, 448 }, // Layer1
						{ 0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224,
								256, 320, 384 }, // Layer2
						{ 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192,
								224, 256, 320 } // Layer3
				},
				{
						// MPEG-2
						{ 0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176,
								192, 224, 256 }, // Layer1
						{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128,
								144, 160 }, // Layer2
						{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128,
								144, 160 } // Layer3
				} });
		// Sample rates in Hz, indexed [version row][sample rate index 0–2]; index 3 is rejected
		// before lookup.
		ms_arrSampFreq = (new int[][] {
				// MPEG-1
				{ 44100, 48000, 32000 },
				// MPEG-2
				{ 22050, 24000, 16000 } });
	}

	/**
	 * Channel mode field values; only 3 gives one channel.
	 */
	private static final byte MPEG_1_AUDIO_CHAN_SINGLE = 3;
	private static final byte MPEG_1_AUDIO_CHAN_DUAL = 2;
	private static final byte MPEG_1_AUDIO_CHAN_JOINT = 1;
	private static final byte MPEG_1_AUDIO_CHAN_STEREO = 0;
	/**
	 * The last word read as a header; after a tag mark, its low byte is the first byte of the
	 * title.
	 */
	private int m_iHeader;
	private int m_iID;
	private int m_iBitsPerSample;
	private int m_iSampleRate;
	private int m_iBitRate;
	private int m_iChannelCount;
	private int m_iLayer;
	private String m_szFormat;
	private String m_szFormatCode;
	private boolean m_bPadding;
	private int m_iFrames;
	/**
	 * Accumulated play time in milliseconds; saveToAnnotation divides it by 1000.
	 */
	private long m_lDuration;
	/**
	 * -1 means the tag held no track number, or no tag was read.
	 */
	private int m_iTrackNum = -1;
	private String m_szSongTitle = null;
	private String m_szArtist = null;
	private String m_szAlbum = null;
	private String m_szYear = null;
	private String m_szComments = null;
	private byte m_bGenre = -1;
	private int m_iNumNexts = 0;
}
