/*
 * Stand-in for the Oracle database's CLOB (not the maker's code): character data held by the
 * database. Positions are 1-based.
 */
package oracle.sql;

public class CLOB
{
  private StringBuilder m_sbText = new StringBuilder();

  /**
   * Writes szText at the 1-based position lPos, over what stands there, growing the CLOB as
   * needed; a gap before lPos is filled with spaces. Returns the number of characters written.
   */
  public int putString(long lPos, String szText)
  {
    int iStart = (int) lPos - 1;
    while (m_sbText.length() < iStart)
      m_sbText.append(' ');
    m_sbText.replace(iStart, Math.min(m_sbText.length(), iStart + szText.length()), szText);
    return szText.length();
  }

  public long length()
  {
    return m_sbText.length();
  }

  /**
   * Returns up to iLength characters from the 1-based position lPos.
   */
  public String getSubString(long lPos, int iLength)
  {
    int iStart = (int) lPos - 1;
    return m_sbText.substring(iStart, Math.min(m_sbText.length(), iStart + iLength));
  }
}
