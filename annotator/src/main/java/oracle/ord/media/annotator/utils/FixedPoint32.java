/*
 * Wraps a fixed-point number as a float, built from an integer part and a 1/65536 fraction, parsed
 * from text, or given directly. It offers truncating int and long views, and serialization stores
 * only the float.
 */
package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FixedPoint32
   implements Serializable
{
   private float m_fValue;

   public FixedPoint32(float value)
   {
       m_fValue = value;
   }


   public FixedPoint32(int integer, int fraction)
   {
        // The fraction counts 65536ths, so (2, 16384) gives 2.25.
        m_fValue = (float)integer+(float)fraction/(float)65536.0;
   }

    /**
     * Truncates toward zero: -1.75 gives -1.
     */
    public int intValue() {
        return (new Float(m_fValue).intValue());
    }

    public long longValue() {
        return (new Float(m_fValue).longValue());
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

    public static FixedPoint32 valueOf(String s)
    {
      Float fval = new Float(s);
      return new FixedPoint32(fval.floatValue());
    }
}
