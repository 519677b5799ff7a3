/*
 * Stand-in for the Oracle database's BFILE (not the maker's code): a read-only large object kept
 * as a file on the database server's disk. Positions are 1-based, as in JDBC.
 */
package oracle.sql;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

public class BFILE
{
  private File m_file;

  /**
   * @param szPath the path of the file on the server
   */
  public BFILE(String szPath)
  {
    m_file = new File(szPath);
  }

  public long length() throws SQLException
  {
    if (!m_file.isFile())
      throw new SQLException("BFILE does not exist: " + m_file);
    return m_file.length();
  }

  /**
   * Returns up to iLength bytes from the 1-based position lPos; fewer at the end of the file.
   */
  public byte[] getBytes(long lPos, int iLength) throws SQLException
  {
    try (RandomAccessFile raf = new RandomAccessFile(m_file, "r"))
    {
      long lAvail = Math.max(0, raf.length() - (lPos - 1));
      byte[] b = new byte[(int) Math.min(iLength, lAvail)];
      raf.seek(lPos - 1);
      raf.readFully(b);
      return b;
    }
    catch (IOException e)
    {
      throw new SQLException("Cannot read BFILE " + m_file, e);
    }
  }
}
