/*
 * Describes a text annotation whose Integer constants are the keys for its size, colour,
 * alignment, font and default box attributes.
 */
package oracle.ord.media.annotator.annotations;

public class TextAnn extends Annotation
{
  public TextAnn()
  {
    super();
  }

  /**
   * Referenced in SQL templates as TextAnn.NAME and read through reflection.
   */
  public static final Integer TEXT_SIZE = new Integer(1536);
  public static final Integer TEXT_BG_COLOR = new Integer(1537);
  public static final Integer TEXT_FG_COLOR = new Integer(1538);
  public static final Integer TEXT_ALIGN = new Integer(1539);
  public static final Integer TEXT_FONTNAME = new Integer(1540);
  public static final Integer TEXT_FONTFACE = new Integer(1541);
  public static final Integer TEXT_DEF_BOX = new Integer(1542);
};
