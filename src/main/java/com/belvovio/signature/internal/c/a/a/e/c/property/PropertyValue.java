/*
 * Holds a numeric code and a text value, and converts the text on demand into bytes, boolean,
 * short, int, long or double. The numeric getters parse with the invariant culture, and
 * getBinaryData reads the text as hex pairs; subclasses such as BinaryValue override these
 * getters.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.engine.core.system.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.calendars.Culture;

public class PropertyValue {

    private int code;
    public int getIdentifier()
    {
        return code;
    }

    public int getCode()
    {
        return code;
    }

    private String value;
    public String getValue()
    {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStringValue()
    {
        return value;
    }

    public byte[] getBinaryData()
    {
        return hexToBytes(value);
    }

    /**
     * Trimmed "1" gives true and trimmed "0" gives false; any other text goes to
     * BooleanHelper.parseBoolean untrimmed.
     */
    public boolean getBoolValue()
    {
        boolean matched = "1".equals(StringUtils.trim(value));
        if (matched) {
            return true;
        }
        matched = "0".equals(StringUtils.trim(value));
        if (matched) {
            return false;
        }
        return BooleanHelper.parseBoolean(value);
    }

    public short getShortValue()
    {
        // Each numeric getter seeds its one-element holder with zero and returns whatever tryParse
        // leaves there, ignoring tryParse's own result.
        short[] res = { 0 };
        CharUtil.tryParse(value, 167, Culture.getInvariantCulture(), res);
        short result = res[0];
        return result;
    }

    public int getIntValue()
    {
        int[] res = { 0 };
        NumberFormatter.tryParse(value, 7, Culture.getInvariantCulture(), res);
        int result = res[0];
        return result;
    }

    public long getLongValue()
    {
        long[] res = { 0L };
        ByteStringCodec.tryParse(value, 7, Culture.getInvariantCulture(), res);
        long result = res[0];
        return result;
    }

    public double getDoubleValue()
    {
        double[] res = { 0.0 };
        DoubleChecks.tryParse(value, 231, Culture.getInvariantCulture(), res);
        double result = res[0];
        return result;
    }

    public PropertyValue(int identifier, String value)
    {
        code = identifier;
        this.value = value;
    }

    /**
     * Odd length throws PclInvalidCharException, and an empty string gives an empty array. Each
     * byte is the high digit shifted left by 4 plus the low digit; e.g. "1F" gives 1·16 + 15 = 31.
     */
    private static byte[] hexToBytes(String str)
    {
        if (str.length() % 2 == 1)
            throw new PclInvalidCharException("The binary key cannot have an odd number of digits");

        byte[] arr = new byte[str.length() >> 1];

        for (int i = 0; i < arr.length; ++i)
        {
            arr[i] = (byte)((hexDigitValue(str.charAt(i << 1)) << 4) + (hexDigitValue(str.charAt((i << 1) + 1))));
        }

        return arr;
    }

    /**
     * Chooses the offset by range: below ':' the char counts as a decimal digit, below 'a' '7' is
     * subtracted (so 'F', 70, gives 15), and otherwise 'W' is subtracted (so 'f', 102, gives 15).
     */
    private static int hexDigitValue(char ch)
    {
        int number = (int)ch;

        int offset = (number < (int)':' ? (int)'0' : (number < (int)'a' ? (int)'7' : (int)'W'));

        return number - offset;
    }
}
