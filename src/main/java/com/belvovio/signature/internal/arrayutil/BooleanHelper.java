/*
 * Static boolean helpers that order false before true, compare against boxed Booleans, and convert
 * to and from the strings "True" and "False". Parsing trims the input and matches it against
 * either string case-insensitively under the current culture. tryParseBoolean wraps parseBoolean
 * and reports failure through its return value instead of throwing.
 */
package com.belvovio.signature.internal.arrayutil;

@com.belvovio.signature.internal.runtime.BitOps
public final class BooleanHelper
{
    public final static String  TRUE_STRING  = "True";
    public final static String  FALSE_STRING = "False";
    public static int compare(boolean a, boolean b)
    {
        // Equal values give 0; otherwise false sorts first, so compare(false, true) is -1 and
        // compare(true, false) is 1.
        if (a == b)
            return 0;
        else
            return !a ? -1 : 1;
    }
    public static int compareTo(boolean a, Object value)
    {
        // Null sorts below any boolean. Because the class check is exact, any non-Boolean object
        // is rejected with ArgumentException2.
        if (value == null)
            return 1;

        if (value.getClass() != Boolean.class)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("Object is not a Boolean.");

        boolean x = Fnc1Utils.toBoolean(value);
        if (a && !x)
            return 1;
        else if (a == x)
            return 0;
        else
            return -1;
    }
    public static boolean equal(boolean a, boolean b)
    {
        return a == b;
    }
    public static boolean equalsObject(boolean a, Object value)
    {
        if (value == null || value.getClass() != Boolean.class)
            return false;

        return Fnc1Utils.toBoolean(value) == a;
    }
    public static int toInt(boolean a)
    {
        return a ? 1 : 0;
    }
    public static int getSize()
    {
        return 3;
    }

    public static boolean parseBoolean(String value)
    {
        if (value == null)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("value");

        // The trimmed text is compared case-insensitively, so " true " gives true and "FALSE"
        // gives false. Anything else, such as "yes" or "1", reaches the ItemFormatException below.
        final String tmp = ErrorText.trim(value);
        if (ErrorText.compare(tmp, TRUE_STRING, true, com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper.getCulture()) == 0)
            return true;

        if (ErrorText.compare(tmp, FALSE_STRING, true, com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper.getCulture()) == 0)
            return false;

        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException("Value is not equivalent to either TrueString or FalseString.");
    }
    public static boolean tryParseBoolean(String value, boolean[] result)
    {
        // result[0] is reset before anything else, so it reads false after every failure. Only
        // ItemFormatException is caught; other exceptions propagate.
        result[0] = false;
        if (value == null)
            return false;

        value = ErrorText.trim(value);
        try
        {
            result[0] = parseBoolean(value);
            return true;
        }
        catch (com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException e)
        {
            return false;
        }
    }
    public static String toString(boolean a)
    {
        if (!a)
            return FALSE_STRING;
        else
            return TRUE_STRING;
    }
    public static String formatBoolean(boolean aBoolean, Converter provider)
    {
        // The provider is not used; the output is always "True" or "False".
        return BooleanHelper.toString(aBoolean);
    }


}
