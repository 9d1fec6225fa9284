/*
 * Holds a value as a type code, a size and its text, and converts that text on demand into a
 * boolean, integer, double or byte array, each number parsed with the invariant culture. getValue
 * switches on the type code to pick a converter. BinaryValue overrides the converters to read from
 * bytes instead. Equality uses size and text only, and hashCode combines the same two fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

public class TypedValue
{
    private final int type;
    private int size;
    
    private String text;
    
    public TypedValue(int type, int size, String text)
    {
        this.size = size;
        this.text = text;
        this.type = type;
    }
    
    /**
     * Derives the type code from size through ParameterFactory instead of taking it from the
     * caller.
     */
    public TypedValue(int size, String text)
    {
        this.size = size;
        this.text = text;
        type = ParameterFactory.typeForSize(this.size);
    }
    
    public final int getType()
    {
        return type;
    }
    
    public final int getSize()
    {
        return size;
    }
    
    public final int getLength()
    {
        return size;
    }
    
    public final void setSize(int value)
    {
        size = value;
    }
    
    public final String getText()
    {
        return text;
    }
    
    public final void setText(String value)
    {
        text = value;
    }
    
    public String asString()
    {
        return text;
    }
    
    public byte[] getBytes()
    {
        return parseHex(text);
    }
    
    public boolean getBoolean()
    {
        boolean value;
        // Text that normalizes to "1" gives true and "0" gives false. Anything else is handed
        // unchanged to BooleanUtils.parse.
        if ("1".equals(StringFormatter.normalize(text)))
        {
            value = true;
        }
        else if ("0".equals(StringFormatter.normalize(text)))
        {
            value = false;
        }
        else
        {
            value = BooleanUtils.parse(text);
        }
        return value;
    }
    
    public short getInt16()
    {
        final short[] buf = new short[1];
        // The success result of tryParse is ignored, so the value is whatever it left in this
        // one-element buffer, which starts at 0. The three getters below follow the same pattern.
        ShortFormatter.tryParse(text, 167, CultureInfo2.getInvariantCulture(), buf);
        return buf[0];
    }
    
    public int getInt32()
    {
        final int[] buf = new int[1];
        IntParser.tryParse(text, 7, CultureInfo2.getInvariantCulture(), buf);
        return buf[0];
    }
    
    public long getInt64()
    {
        final long[] buf = new long[1];
        CadHandle.tryParse(text, 7, CultureInfo2.getInvariantCulture(), buf);
        return buf[0];
    }
    
    public double getDouble()
    {
        final double[] buf = new double[1];
        DoubleHashes.tryParse(text, 231, CultureInfo2.getInvariantCulture(), buf);
        return buf[0];
    }
    
    public final Object getValue()
    {
        // Codes 1 to 7 each pick one getter, with 5 returning the text unchanged. Any other code
        // yields null, so callers must allow for null.
        switch (type)
        {
            case 1:
            {
                return getBoolean();
            }
            case 2:
            {
                return getDouble();
            }
            case 3:
            {
                return getInt32();
            }
            case 4:
            {
                return getInt16();
            }
            case 5:
            {
                return text;
            }
            case 6:
            {
                return getInt64();
            }
            case 7:
            {
                return getBytes();
            }
            default:
            {
                return null;
            }
        }
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj instanceof TypedValue == false)
            return false;
        
        final TypedValue temp = (TypedValue)obj;
        // Type codes are not compared, so two values that differ only in type are equal.
        return size == temp.size &&
            StringFormatter.areEqual(text, temp.text);
    }
    
    @Override
    public int hashCode()
    {
        return size & text.hashCode();
    }
    
    private static byte[] parseHex(String text)
    {
        // Each byte needs two digits, so an odd count throws, while an empty string gives an empty
        // array.
        if ((text.length() % 2) == 1)
        {
            throw new com.belvovio.signature.internal.external.cad.core.internal.Exceptions.Exception("The binary key cannot have an odd number of digits");
        }
        int count = text.length() >> 1;
        byte[] result = new byte[count];
        for (int i = 0; i < result.length; ++i)
        {
            // For "1F", digit '1' gives 1 and 'F' gives 15, so the byte is (1 << 4) + 15 = 31, or
            // 0x1F. The cast turns values above 127 into negative bytes.
            result[i] = (byte) ((hexDigitValue(text.charAt(i << 1)) << 4) + (hexDigitValue(text.charAt((i << 1) + 1))));
        }
        return result;
    }

    // Numeric value of a hexadecimal digit (0-9, A-F or a-f)
    private static int hexDigitValue(char t)
    {
        // Characters below ':', the one after '9', lose 0x30. Those below 'a' lose 0x37, so 'A'
        // maps to 10. Lowercase letters lose 0x57, so 'a' also maps to 10.
        return t - (t < ':' ? 0x30 : (t < 'a' ? 0x37 : 0x57));
    }
}
