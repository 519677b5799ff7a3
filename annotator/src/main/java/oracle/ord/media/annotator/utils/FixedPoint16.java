/*
 * Wraps a fixed-point number as a float, built from an integer part and a 1/256 fraction, parsed
 * from text, or given directly; serialization stores just the float.
 */
package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FixedPoint16
   implements Serializable
{
   private float m_fValue;

   public FixedPoint16(float value)
   {
       m_fValue = value;
   }


   public FixedPoint16(int integer, int fraction)
     throws IOException
   {
        // The fraction counts 256ths, so (1, 128) gives 1.5.
        m_fValue = (float)integer + (float)fraction/(float)256.0;
   }

    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException
    {
           m_fValue = in.readFloat();
     }

     private void writeObject(ObjectOutputStream out)
     throws IOException {
          out.writeFloat(m_fValue);
     }

   public String toString()
   {
       return String.valueOf(m_fValue);
   }

    /**
     * Unparseable text throws NumberFormatException from the Float constructor.
     */
    public static FixedPoint16 valueOf(String s)
    {
      Float fval = new Float(s);
      return new FixedPoint16(fval.floatValue());
    }

}
