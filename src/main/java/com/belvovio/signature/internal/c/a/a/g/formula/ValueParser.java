/*
 * Converts formula text into a value of a member's runtime type. convertValue picks the conversion
 * by type: strings are unescaped, doubles and longs are parsed with the invariant culture,
 * booleans are read from text, and both kinds of enum are parsed by name. It returns null for any
 * other type and for an unknown enum name. unescape decodes doubled quotes and backslash escapes,
 * with hexToBytes turning hex digits into bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.formula;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.shared.util.EnumBase;

/**
 * Converting object values.
 */
public class ValueParser {

    public static Object convertValue(String formulaValue, RuntimeType memberType)
    {
        Class c = memberType.getRuntimeClass();
        if (c == String.class)
        {
            // If unescape throws a RuntimeException, for example when a trailing backslash reads
            // past the array, the raw text is returned.
            try
                {return unescape(StringUtils.trimChars(formulaValue, new char[]{}));}
            catch (RuntimeException ex) {return formulaValue;}
        }
        else if (c == double.class || c == Double.class)
            return TypeUtils.boxDouble(DoubleChecks.parseDouble(formulaValue, 239, Culture.getInvariantCulture()));
        else if (memberType == TypeUtils.typeOf(long.class))
            return ByteStringCodec.parseLong(formulaValue, 239, Culture.getInvariantCulture());
        else if (c == boolean.class || c == Boolean.class)
        {
            // Uppercasing makes the test case-insensitive, so "true" gives true and other text
            // such as "FALSE" gives false.
            final String s = StringUtils.toUpper(StringUtils.trimChars(formulaValue, new char[]{}));
            return TypeUtils.boxBoolean("".equals(s) || "TRUE".equals(s));
        }
        else if (memberType.isEnumType())
        {
            final String s = StringUtils.trimChars(formulaValue, new char[]{});
            // Names not defined for the enum fall through to the final null.
            if (EnumBase.isDefined(memberType, s))
                return EnumBase.parse(memberType, s);
        }
        else if (c.isEnum())
        {
            // Enum.valueOf throws IllegalArgumentException for an unknown name, which is caught
            // and turned into null.
            try {return Enum.valueOf(c, StringUtils.trimChars(formulaValue, new char[]{}));}
            catch (RuntimeException ex) {return null;}
        }

        return null;
    }

    public static String unescape(String string)
    {
        AsciiEncoding u = AsciiEncoding.getEncoding("UTF-16BE");
        AsciiEncoding l = AsciiEncoding.getEncoding("ISO-8859-1");
        String sTemp = "";
        char oChar;

        char[] sChars = StringUtils.toCharArray(string);
        // i starts at -1 because every read pre-increments it.
        int i = -1;
        while (i < sChars.length - 1)
        {
            oChar = sChars[++i];
            if (oChar == '\'')
            {
                // a doubled quote stands for one quote
                sTemp = StringUtils.concat(sTemp, "'");
                // Skips the second quote, so "it''s" becomes "it's"; a lone quote still adds one
                // quote.
                ++i;
            }
            else if (oChar == '\\')
            {
                // A doubled backslash gives one backslash; after a backslash, any character other
                // than a second backslash or X is dropped along with it.
                if (sChars[++i] == '\\')
                {
                    sTemp = StringUtils.concatAll(new String[]{sTemp, "\\"});
                }
                // handle \X\ (ISO-8859-1) and \X2\ (UTF-16BE) escapes
                else if (sChars[i] == 'X')
                {
                    oChar = sChars[++i];
                    if (oChar == '\\')
                    { // 8bit ISO
                        // "\X\41" reads the two hex digits 4 and 1 into the single byte 0x41 and
                        // decodes it as ISO-8859-1.
                        sTemp = StringUtils.concat(sTemp, l.getString(hexToBytes(StringUtils.fromChars(new char[]{sChars[++i], sChars[++i]}))));
                    }
                    else if (oChar == '2')
                    { // UTF-16BE multiple chars
                        // Steps past the backslash after "2"; each loop pass then reads four hex
                        // digits, one UTF-16BE unit, until the next character is a backslash.
                        ++i;
                        do
                        {
                            sTemp = StringUtils.concat(sTemp, u.getString(hexToBytes(StringUtils.fromChars(new char[]{sChars[++i], sChars[++i], sChars[++i], sChars[++i]}))));
                        } while (sChars[i + 1] != '\\');
                        // Skips the four characters that follow the last hex group.
                        i += 4;
                    }
                }
            }
            else
            {
                sTemp = StringUtils.appendChar(sTemp, sChars[i]);
            }
        }
        return sTemp;
    }

    private static byte[] hexToBytes(String str)
    {
        // Each pair of hex digits becomes one byte, so "4142" gives the bytes 0x41 and 0x42; the
        // substring call takes a start and a length of 2.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2)
        {
            bytes[i / 2] = ValueConverter.parseByte(StringUtils.substring(str, i, 2), 16);
        }
        return bytes;
    }
}
