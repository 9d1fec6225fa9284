/*
 * Treats int values as 16-bit unsigned numbers, rejecting anything outside 0..65535 with
 * OverflowException through checkRange before comparing or formatting. Parsing is handed to
 * UInt16Parser and formatting to ByteFormatter.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.compat.internal.calendars.CultureInfo;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.numeric.internal.parsing.UInt16Parser;

/**
 * Represents a 16-bit unsigned integer.
 */
public final class UInt16
{

    public static int compare(int a, int b)
    {
        checkRange(a);
        checkRange(b);
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static int compareTo(int uInt16, Object obj)
    {
        // Only the first value is range-checked; obj must be a boxed Integer or Short, and null
        // sorts first with 1.
        checkRange(uInt16);
        if (obj == null)
        {
            return 1;
        }
        if ((obj.getClass() != Integer.class) && (obj.getClass() != Short.class))
        {
            throw new ArgumentException("Object must be of type Int16");
        }
        int obj16 = Base64Util.toInt(obj);
        return uInt16 < obj16 ? -1 : uInt16 > obj16 ? 1 : 0;
    }

    public static int validateUInt16(int val)
    {
        checkRange(val);
        return val;
    }

    public static int parseUInt16(String str, int style)
    {
        return UInt16Parser.parseUInt16(str, style);
    }

    public static int parseUInt16(String str, int style, FormatProvider provider)
    {
        return UInt16Parser.parseUInt16(str, style, provider);
    }

    public static boolean tryParseUInt16(String str, int style, FormatProvider provider, int[] result)
    {
        // Any exception the catch clause matches yields false with result[0] reset to 0.
        try
        {
            result[0] = parseUInt16(str, style, provider);
            return true;
        }
        catch (Exception ignored)
        {
            result[0] = 0;
            return false;
        }
    }

    /**
     * The int argument named provider is the number being formatted and style is the format string
     * passed to ByteFormatter; it is range-checked first, so 70000 throws OverflowException.
     */
    public static String formatUInt16(int provider, String style)
    {
        checkRange(provider);
        return ByteFormatter.formatInt(style, provider, CultureInfo.getCurrentCulture());
    }

    public static String formatUInt16(int provider, String style, FormatProvider format)
    {
        checkRange(provider);
        return ByteFormatter.formatInt(style, provider, format);
    }

    private static void checkRange(int number)
    {
        if ((number > 65535) || (number < 0))
        {
            throw new OverflowException();
        }
    }
}
