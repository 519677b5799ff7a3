package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class encapsulates the a region represented as a rectangular box.  The
 * coordinates are integers.
 */
public class Rectangle implements Serializable
{
  // Top coordinate
  short   m_sTop;

  // Left coordinate
  short   m_sLeft;

  // Bottom coordinate
  short   m_sBottom;

  // Right coordinate
  short   m_sRight;

  /**
   * Class constructor
   *
   * @param sTopIn Top coordinate
   * @param sLeftIn Left coordinate
   * @param sBottomIn Bottom coordinate
   * @param sRightIn Right coordinate
   */
  public Rectangle(short sTopIn, short sLeftIn, short sBottomIn, short sRightIn)
  {
    // Values are stored as given; nothing requires top <= bottom or left <= right.
    m_sTop = sTopIn;
    m_sLeft = sLeftIn;
    m_sBottom = sBottomIn;
    m_sRight = sRightIn;
  } // End of Rectangle(short, short, short, short)

  /**
   * This method returns the bottom coordinate of this rectangle.
   *
   * @return Bottom coordinate of this rectangle.
   */
  public short GetBottom()
  {
    return m_sBottom;
  } // End of GetBottom()


  /**
   * This method returns the left coordinate of this rectangle.
   *
   * @return Left coordinate of this rectangle.
   */
  public short GetLeft()
  {
    return m_sLeft;
  } // End of GetLeft()

  /**
   * This method returns the right coordinate of this rectangle.
   *
   * @return Right coordinate of this rectangle.
   */
  public short GetRight()
  {
    return m_sRight;
  } // End of GetRight()

  /**
   * This method returns the top coordinate of this rectangle.
   *
   * @return Top coordinate of this rectangle.
   */
  public short GetTop()
  {
    return m_sTop;
  } // End of GetTop()

  /**
   * Custom serialization writes only these four shorts, in the order top, left, bottom, right.
   * readObject must read them in that same order, or the coordinates are swapped on
   * deserialization.
   */
  private void readObject(ObjectInputStream is)
                   throws IOException, ClassNotFoundException
  {
    m_sTop = is.readShort();
    m_sLeft = is.readShort();
    m_sBottom = is.readShort();
    m_sRight = is.readShort();
  } // End of readObject

  /**
   * This method returns the string representation of this object.
   *
   * @return The string representation of this class.
   */
  public String toString()
  {
    StringBuffer sb;

    // Lists the fields in constructor order, e.g. "Rectangle: (1, 2, 3, 4)".
    sb = new StringBuffer("Rectangle: (");
    sb.append(m_sTop).append(", ");
    sb.append(m_sLeft).append(", ");
    sb.append(m_sBottom).append(", ");
    sb.append(m_sRight).append(")");
    return new String(sb);
  }  // End of toString

  /**
   * This method returns a rectangle from a string representation of the
   * parameter passed.  If an opening parenthesis is present, only the text
   * between it and the closing parenthesis is used.  The values are separated
   * by commas or, if there are no commas, by whitespace; spaces around a value
   * are ignored.
   *
   * NOTE:  The format of the string passed in must be one of:
   *     (top,left,bottom,right)
   *     (top, left, bottom, right)
   *     top,left,bottom,right
   *     top, left, bottom, right
   *     top left bottom right
   *
   * @return The rectangle, or null if there are not exactly four values
   */
  public static Rectangle valueOf(String szIn)
  {
    int iOpenParen;

    // Keeps the text between the first "(" and the first ")". A "(" with no ")" makes substring
    // throw StringIndexOutOfBoundsException.
    if((iOpenParen = szIn.indexOf("(")) != -1)
      szIn = szIn.substring(iOpenParen + 1, szIn.indexOf(")"));

    StringTokenizer st = null;
    // Any comma switches to comma-only splitting; without commas, tokens are split on whitespace.
    if(szIn.indexOf(",") == -1)
      st = new StringTokenizer(szIn);
    else
      st = new StringTokenizer(szIn, ",");
    // Exactly four tokens are needed, otherwise this returns null. A token that is not a number in
    // -32768..32767 makes Short.valueOf throw NumberFormatException.
    if(st.countTokens() != 4)
    {
      // Goes through the shared Status instance, so initStatus must have run first; otherwise this
      // throws NullPointerException.
      Status.Verbose("Warning: Invalid Rectangle syntax");
      return null;
    }
    else
      return new Rectangle(Short.valueOf(st.nextToken().trim()).shortValue(),
                           Short.valueOf(st.nextToken().trim()).shortValue(),
                           Short.valueOf(st.nextToken().trim()).shortValue(),
                           Short.valueOf(st.nextToken().trim()).shortValue()
                          );
  } //  End of valueOf(String)

  private void writeObject(ObjectOutputStream os)
                    throws IOException
  {
    os.writeShort(m_sTop);
    os.writeShort(m_sLeft);
    os.writeShort(m_sBottom);
    os.writeShort(m_sRight);
  } // End of writeObject(ObjectOutputStream)
} // End of Rectangle
