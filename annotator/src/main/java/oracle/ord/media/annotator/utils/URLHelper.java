package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import oracle.ord.media.annotator.handlers.MimeMap;

/**
 * This class wraps the URL given and keeps both its raw string form and a
 * normalized "protocol:path" form, with file separators converted to
 * slashes.
 *
 * Standard URL must be in the form:
 *
 *   protocol:path
 *
 * including any parameters that accompenies the path
 */
public class URLHelper
{
  // The string format of the raw URL given
  private String m_szRawURL;

  // The string format of the URL in the form protocol:path
  private String m_szURL;

  // The URL object built from the converted string
  private URL m_url;

  // The MimeMap object used to get any information on this object
  private MimeMap m_mimeMap;

  public URLHelper(String szInURL, MimeMap mimeMap)
            throws IOException
  {
    m_szRawURL = szInURL;
    m_szURL = urlConvert(szInURL);

    // Throws MalformedURLException, an IOException, when the text has no known protocol.
    m_url = new URL(m_szURL);

    // Get the non-standard file name
    m_szURL = m_url.getProtocol() + ":" + m_url.getFile();

    m_mimeMap = mimeMap;
  } // End of URLHelper(String)

  public URLHelper(URL urlIn, MimeMap mimeMap)
            throws IOException
  {
    String szProtocol;

    // Save the raw URL
    m_szRawURL = urlIn.toString();

    // Get the protocol
    szProtocol = urlIn.getProtocol();

    // We must make sure that the protocol is stored along
    // with the string URL
    m_szURL = urlConvert(szProtocol + ":" + urlIn.getFile());
    // The host is left out before parsing, so m_url has no host part.
    m_url = new URL(m_szURL);
    m_szURL = szProtocol + ":" + m_url.getFile();

    m_mimeMap = mimeMap;
  } // End of URLHelper(URL)


  /**
   * This method returns the directory that the file is in from the file path
   *
   * @return Returns the directory part of the file path
   */
  public String getDirectory()
  {
    int iStart;
    int iEnd;
    boolean fJVM11 = false;

    iStart = iEnd = 0;

    if (m_szRawURL.startsWith("file"))
    {
      // Without java.util.LinkedList this is a 1.1 JVM; on Windows
      // one more leading character is skipped
      try
      {
        Class.forName("java.util.LinkedList");
      }
      catch (Exception e)
      {
        fJVM11 = System.getProperty("os.name").startsWith("Windows");
      }

      // /<file>, so take everything up to the filename
      iStart = (fJVM11 ? 1 : 0) + m_szURL.indexOf(":") + 1;

      // End of the directory part
      iEnd = m_szURL.lastIndexOf("/");

      // Returns "" when the last "/" is at or before iStart, e.g. "file:/f.mov".
      if (iStart == -1 || iEnd <= 0 || iEnd <= iStart)
        return "";
      else
        return m_szURL.substring(iStart, iEnd);
    }
    else if (m_szRawURL.startsWith("http"))
    {
      // For example,
      //   http://media.example/clips/movie.mov
      // we would get media.example/clips
      //
      // We want everything starting after "://", which comes
      // after "<protocol>:" (such as "http:"), up to the last "/"
      iStart = (fJVM11 ? 1 : 0) + m_szRawURL.indexOf(":") + 3;
      iEnd = m_szRawURL.lastIndexOf("/");

      return m_szRawURL.substring(iStart, iEnd);
    }
    else // FTP, GOPHER, etc, so return an empty directory
      return "";
  } // End of getDirectory()

  /**
   * This method returns the file name without the directory path.
   *
   * @return Returns the filename without the directory path
   */
  public String getFileName()
  {
    int iIndex;

    // Works on the converted form; with no "/" the whole string is returned.
    iIndex = m_szURL.lastIndexOf("/");

    if (iIndex == -1)
      return m_szURL;
    else
      return m_szURL.substring(iIndex + 1);
  } // End of getFileName()

  /**
   * This method returns the MIME type of the file retrieved
   * by the URL passed to this class.
   *
   * @return Returns the MIME type, which is obtained from the URL connection
   *         or, failing that, from the MIME map
   */
  public String getMimeType()
         throws IOException
  {
    if (m_url == null)
      return null;

    URL url = new URL(m_szRawURL);
    // Opening the connection may do network or file I/O on every call.
    URLConnection urlCon = url.openConnection();

    String szType = urlCon.getContentType();
    // A missing or "content/unknown" type falls back to the MimeMap, looked up by the raw URL.
    if (szType == null || szType.equals("content/unknown"))
    {
      szType = m_mimeMap.getContentTypeFor(m_szRawURL);
    }

    return szType;
  } // End of getMimeType()

  /**
   * This method returns the actual protocol of the URL passed to this class
   *
   * @return The actual protocol of this URL
   */
  public String getProtocol()
         throws IOException
  {
    URL url;

    url = new URL(m_szRawURL);
    return url.getProtocol();
  } // End of getProtocol()

  /**
   * This method returns the base URL
   *
   * @return Returns the URL that represents the file that
   *         this object is pointing to.
   */
  public URL getURL()
  {
    return m_url;
  } // End of getURL()

  /**
   * This method returns the URL in a string representation.
   *
   * @return Returns the raw URL as given
   */
  public String getURLString()
  {
    return m_szRawURL;
  } // End of getURLString()

  /**
   * This method converts the platform file separator to slashes.
   *
   * @param szSource String to convert
   * @return New parsed String composed of slashes instead of file separators
   */
  private String urlConvert(String szSource)
  {
    String szFileSeparator;

    szFileSeparator = System.getProperty("file.separator");

    // Replaces only the first character of the separator; on "/" platforms the text is unchanged.
    // For example, "C:\a\b" becomes "C:/a/b".
    return szSource.replace(szFileSeparator.charAt(0), '/');
  } // End of urlConvert(String)
} // End of URLHelper
