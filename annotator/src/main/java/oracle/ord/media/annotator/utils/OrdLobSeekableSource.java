package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.sql.SQLException;

/**
 * A seekable source over a database large object. It keeps its own read position, so every source
 * made on the same object starts at the beginning, and reads the object a block at a time.
 */
abstract class OrdLobSeekableSource implements OrdSeekableSource {

	private static final int BLOCK_SIZE = 32768;

	private long m_length = -1;
	private long m_readpos, m_markpos = -1;
	private byte m_block[] = new byte[0];
	private long m_blockpos;

	/**
	 * Returns up to len bytes of the object from the 1-based position pos.
	 */
	protected abstract byte[] getBytes(long pos, int len) throws SQLException;

	protected abstract long getLength() throws SQLException;

	public int available() throws IOException {
		return (int) Math.min(Integer.MAX_VALUE, length() - m_readpos);
	}

	public void close() throws IOException {
	}

	public long getPos() throws IOException {
		return m_readpos;
	}

	public boolean getPosSupported() {
		return true;
	}

	public long length() throws IOException {
		if (m_length == -1) {
			try {
				m_length = getLength();
			} catch (SQLException e) {
				throw new IOException("Cannot read the length of the source", e);
			}
		}
		return m_length;
	}

	public boolean lengthSupported() {
		return true;
	}

	public void mark() {
		mark(0);
	}

	public void mark(int readlimit) {
		m_markpos = m_readpos;
	}

	public boolean markSupported() {
		return true;
	}

	public int read() throws IOException {
		byte b[] = new byte[1];
		if (read(b, 0, 1) < 1)
			return -1;
		return b[0] & 0xff;
	}

	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int offset, int len) throws IOException {
		if (m_readpos >= length())
			return -1;
		if (m_readpos < m_blockpos || m_readpos >= m_blockpos + m_block.length) {
			try {
				m_block = getBytes(m_readpos + 1, (int) Math.min(BLOCK_SIZE, length() - m_readpos));
			} catch (SQLException e) {
				throw new IOException("Cannot read the source at " + m_readpos, e);
			}
			m_blockpos = m_readpos;
		}
		int readcnt = (int) Math.min(len, m_blockpos + m_block.length - m_readpos);
		System.arraycopy(m_block, (int) (m_readpos - m_blockpos), buffer, offset, readcnt);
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
		m_readpos = m_markpos;
	}

	public void seek(long pos) throws IOException {
		// The end position itself is accepted; anything beyond it is rejected.
		if (pos < 0 || pos > length())
			throw new IOException("Seek position invalid, less than zero or larger than file size");
		m_readpos = pos;
	}

	public boolean seekSupported() {
		return true;
	}

	/**
	 * Clamps at the end and returns the number of bytes actually skipped.
	 */
	public long skip(long num) throws IOException {
		long skipped = Math.min(num, length() - m_readpos);
		m_readpos += skipped;
		return skipped;
	}
}
