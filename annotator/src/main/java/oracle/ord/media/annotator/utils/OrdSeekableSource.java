package oracle.ord.media.annotator.utils;

import java.io.IOException;

/**
 * A source of media bytes read by MADataInputStream. A source may be able to seek, to tell its
 * position and to tell its length; the *Supported methods say which.
 */
public interface OrdSeekableSource
{
  public int available() throws IOException;

  public void close() throws IOException;

  public long getPos() throws IOException;

  public boolean getPosSupported();

  public long length() throws IOException;

  public boolean lengthSupported();

  public void mark();

  public void mark(int readlimit);

  public boolean markSupported();

  public int read() throws IOException;

  public int read(byte[] buffer) throws IOException;

  public int read(byte[] buffer, int offset, int len) throws IOException;

  public int read(byte[] buffer, int offset, int len, long pos) throws IOException;

  public void reset() throws IOException;

  public void seek(long pos) throws IOException;

  public boolean seekSupported();

  public long skip(long num) throws IOException;
}
