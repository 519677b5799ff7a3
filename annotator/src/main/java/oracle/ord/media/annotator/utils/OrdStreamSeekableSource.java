package oracle.ord.media.annotator.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.ord.media.annotator.AnnotatorException;

/**
 * A source over a forward-only stream. It counts its position and supports mark and reset, but it
 * can neither seek nor tell its length.
 */
class OrdStreamSeekableSource implements OrdSeekableSource {

	private InputStream m_is;
	private long m_readpos, m_markpos = -1;

	public OrdStreamSeekableSource(InputStream is) throws AnnotatorException {
		if (is == null)
			throw new AnnotatorException("No input stream to read from");
		// mark and reset must work whatever stream is given
		m_is = is.markSupported() ? is : new BufferedInputStream(is);
	}

	public int available() throws IOException {
		return m_is.available();
	}

	public void close() throws IOException {
		m_is.close();
	}

	public long getPos() throws IOException {
		return m_readpos;
	}

	public boolean getPosSupported() {
		return true;
	}

	public long length() throws IOException {
		throw new IOException("The length of a stream is unknown");
	}

	public boolean lengthSupported() {
		return false;
	}

	public void mark() {
		mark(0);
	}

	public void mark(int readlimit) {
		m_is.mark(readlimit);
		m_markpos = m_readpos;
	}

	public boolean markSupported() {
		return true;
	}

	public int read() throws IOException {
		int result = m_is.read();
		if (result >= 0)
			m_readpos++;
		return result;
	}

	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int offset, int len) throws IOException {
		int readcnt = m_is.read(buffer, offset, len);
		if (readcnt > 0)
			m_readpos += readcnt;
		return readcnt;
	}

	public int read(byte[] buffer, int offset, int len, long pos) throws IOException {
		seek(pos);
		return read(buffer, offset, len);
	}

	public void reset() throws IOException {
		if (m_markpos == -1)
			throw new IOException("No position has been Marked");
		m_is.reset();
		m_readpos = m_markpos;
	}

	public void seek(long pos) throws IOException {
		throw new IOException("A stream cannot seek");
	}

	public boolean seekSupported() {
		return false;
	}

	/**
	 * Skips up to num bytes and returns how many were skipped; fewer only at the end of the stream.
	 */
	public long skip(long num) throws IOException {
		long skipped = 0;
		while (skipped < num) {
			long n = m_is.skip(num - skipped);
			if (n <= 0) {
				// skip may stop early without being at the end: a read tells which
				if (m_is.read() < 0)
					break;
				n = 1;
			}
			skipped += n;
		}
		m_readpos += skipped;
		return skipped;
	}
}
