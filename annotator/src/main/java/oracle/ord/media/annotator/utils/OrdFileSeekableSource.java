/*
 * Serves every seekable-source operation from one RandomAccessFile, whose file pointer is the only
 * read position. Mark records that pointer and reset seeks back to it, so reads after a mark can
 * be replayed.
 */
package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A seekable source over a random access file.
 */
class OrdFileSeekableSource implements OrdSeekableSource {

	private RandomAccessFile m_file;
	private long m_markpos = -1;

	public OrdFileSeekableSource(RandomAccessFile file) {
		m_file = file;
	}

	public int available() throws IOException {
		// Bytes from the pointer to the end, capped at Integer.MAX_VALUE so the int cast cannot
		// wrap; length 10 and pointer 4 give 6.
		return (int) Math.min(Integer.MAX_VALUE, m_file.length() - m_file.getFilePointer());
	}

	public void close() throws IOException {
		m_file.close();
	}

	public long getPos() throws IOException {
		return m_file.getFilePointer();
	}

	public boolean getPosSupported() {
		return true;
	}

	public long length() throws IOException {
		return m_file.length();
	}

	public boolean lengthSupported() {
		return true;
	}

	public void mark() {
		mark(0);
	}

	/**
	 * The read limit is ignored, so the mark holds until the next mark. If reading the pointer
	 * fails, the mark becomes -1 and reset then throws.
	 */
	public void mark(int readlimit) {
		try {
			m_markpos = m_file.getFilePointer();
		} catch (IOException e) {
			m_markpos = -1;
		}
	}

	public boolean markSupported() {
		return true;
	}

	public int read() throws IOException {
		return m_file.read();
	}

	public int read(byte[] buffer) throws IOException {
		return m_file.read(buffer);
	}

	public int read(byte[] buffer, int offset, int len) throws IOException {
		return m_file.read(buffer, offset, len);
	}

	public int read(byte[] buffer, int offset, int len, long pos) throws IOException {
		// This moves the shared pointer, so later plain reads go on from pos plus the bytes read.
		seek(pos);
		return read(buffer, offset, len);
	}

	public void reset() throws IOException {
		if (m_markpos == -1)
			throw new IOException("No position has been Marked");
		m_file.seek(m_markpos);
	}

	public void seek(long pos) throws IOException {
		// Seeking exactly to the length is allowed and leaves the source at end of file.
		if (pos < 0 || pos > m_file.length())
			throw new IOException("Seek position invalid, less than zero or larger than file size");
		m_file.seek(pos);
	}

	public boolean seekSupported() {
		return true;
	}

	/**
	 * Clamps at the end and returns the number of bytes actually skipped.
	 */
	public long skip(long num) throws IOException {
		long pos = m_file.getFilePointer();
		// With pointer 90, length 100 and a skip of 30, the target is 100 and 10 is returned.
		long target = Math.min(pos + num, m_file.length());
		m_file.seek(target);
		return target - pos;
	}
}
