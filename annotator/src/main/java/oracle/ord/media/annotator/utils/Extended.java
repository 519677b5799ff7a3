/*
 * Holds a number in one of three forms: a double, a long, or a sign, unbiased exponent and
 * fractional mantissa unpacked from an 80-bit extended-precision float's sign/exponent word and
 * 64-bit mantissa. The two flags pick the form. doubleValue returns whichever value is set or
 * rebuilds sign × mantissa × 2^exponent, and longValue truncates that double.
 */
package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Extended
   implements Serializable
{
    private short m_sSign;
    private int   m_usExponent;
    private double  m_dMantissa;
    private long m_lValue;
    private double m_dValue;
    private boolean m_bIsLong;
    private boolean m_bIsDouble;

    public Extended(double value)
    {
       m_dValue = value;
       m_bIsDouble = true;
       m_bIsLong = false;
    }

    /**
     * Example: exponent 0x4005 and mantissa 0xC800000000000000 give sign 1, exponent 6 and
     * mantissa 1 + 0.5 + 0.0625 = 1.5625, so doubleValue returns 100.0. The long and double fields
     * stay 0 in this form.
     */
    public Extended(int exponent, long mantissa)
    {
	long[] BitMask = null;
	double[] D2LPower = null;

	m_bIsDouble = false;
	m_bIsLong = false;

	m_usExponent = exponent;
	if(((short)m_usExponent & (short)0x8000) != 0)
	    m_sSign = -1;
	else
	    m_sSign = 1;

	m_usExponent &= (short)0x7FFF;
	m_usExponent -= 16383; // Subtract the bias to get the
			       // signed exponent.

	long power = 1;
	BitMask = new long[sizeof_extended];
	D2LPower = new double[sizeof_extended];
	// BitMask[i] selects mantissa bit 63 - i, weighted by D2LPower[i], so bit 63 adds 1.0 and bit
	// 62 adds 0.5.
	for(int i = 0; i < sizeof_extended; i++)
	{
	    BitMask[sizeof_extended - 1 - i] = power;
	    D2LPower[i] = 1/((double)power);
	    power *= 2;
	}

	// Reconstruct the mantissa: (1.0xxxxx)
	m_dMantissa = 0;
	for(int i = 0; i < sizeof_extended; i++)
	{
	    if((mantissa & BitMask[i]) != 0)
	    {
		m_dMantissa += D2LPower[i];
	    }
	}
    }

    public Extended(long value)
    {
       m_lValue = value;
       m_bIsDouble = false;
       m_bIsLong = true;
    }

    public double doubleValue()
    {
	if(m_bIsDouble)
           return m_dValue;
	if(m_bIsLong)
           return m_lValue;

	double power = Math.pow(2,m_usExponent);
	return (double)m_sSign * m_dMantissa * power;
    }

    public long longValue()
    {
       if (m_bIsLong)
          return m_lValue;

       Double val = new Double(doubleValue());
       return val.longValue();
    }

    /**
     * Must read the seven fields in exactly the order writeObject writes them; adding a field
     * means changing both methods.
     */
    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException
    {
           m_sSign = in.readShort();
           m_usExponent = in.readInt();
           m_dMantissa = in.readDouble();
           m_lValue = in.readLong();
           m_dValue = in.readDouble();
           m_bIsLong = in.readBoolean();
           m_bIsDouble = in.readBoolean();
     }

     private void writeObject(ObjectOutputStream out)
     throws IOException {
          out.writeShort(m_sSign);
          out.writeInt(m_usExponent);
          out.writeDouble(m_dMantissa);
          out.writeLong(m_lValue);
          out.writeDouble(m_dValue);
          out.writeBoolean(m_bIsLong);
          out.writeBoolean(m_bIsDouble);
     }

    /**
     * Text without a dot is parsed as a long and text with one as a double, so "42" keeps an exact
     * long while "42.0" becomes a double. A null argument throws NullPointerException at indexOf.
     */
    public static Extended valueOf(String s)
      {
        if (s.indexOf(".") == -1) {
          Long lval = new Long (s);
          return new Extended(lval.longValue());
        } else {
          Double dval = new Double (s);
          return new Extended(dval.doubleValue());
        }
      }

    private static final int sizeof_extended = 64;
}
