package oracle.ord.media.annotator.utils;

/**
 * Small helpers shared by the annotator classes.
 */
public class Utils
{
  /**
   * Returns the class name without its package, from a name such as
   * "oracle.ord.media.annotator.annotations.VideoAnn" or from Class.toString(), which adds a
   * "class " prefix: both give "VideoAnn".
   */
  public static String GetShortName(String szName)
  {
    int iStart = Math.max(szName.lastIndexOf('.'), szName.lastIndexOf(' '));
    return szName.substring(iStart + 1);
  }

  /**
   * Returns the short name of the class of the given throwable.
   */
  public static String GetShortName(Throwable t)
  {
    return GetShortName(t.getClass().getName());
  }

  /**
   * Creates an instance of the named class with its no-argument constructor, or returns null when
   * the class cannot be loaded or instantiated.
   */
  public static Object loadModule(String szClassName)
  {
    try
    {
      return Class.forName(szClassName).getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Formats a number of seconds as hh:mm:ss.
   */
  public static String Time2String(int iSeconds)
  {
    return String.format("%02d:%02d:%02d", iSeconds / 3600, (iSeconds / 60) % 60, iSeconds % 60);
  }

  /**
   * Returns the integer part of the base 2 logarithm of a positive value, e.g. 256 gives 8.
   */
  public static int Log2(long lValue)
  {
    return 63 - Long.numberOfLeadingZeros(lValue);
  }
}
