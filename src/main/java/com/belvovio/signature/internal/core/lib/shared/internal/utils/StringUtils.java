/*
 * Static string helpers: joining items with a separator while skipping nulls and blanks, splitting
 * on one character, substituting a default for blank text, repetition, reversal, appending lines
 * into a one-element array, and inclusive integer range checks.
 */
package com.belvovio.signature.internal.core.lib.shared.internal.utils;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.lib.shared.internal.ms.System.Text.StringBuilderHelper;

import java.util.Iterator;

public class StringUtils {
    /**
     * Joins the items using the format string as the separator, with no placeholder substitution,
     * so format(", ", "a", null, " b ") gives "a, b".
     */
    public static String format(String format, Object... items) {
        return joinObjects(DotNetArray.wrap(items), format);
    }

    /**
     * Null items are skipped. The flag makes items trimmed and blank ones skipped, and the last
     * separator is dropped either way.
     */
    public static String joinNonEmpty(String[] strings, String separator,boolean removeLastSeparator) {
        StringBuilderHelper strBuilder = new StringBuilderHelper();
        for (String item : strings) {
            String itm = item;
            if (itm == null)
                continue;

            if (removeLastSeparator) {
                itm = itm.trim();
                if (itm.equals(StringHelper.empty))
                    continue;
            }

            strBuilder.append(itm).append(separator);
        }

        // A non-empty builder always ends with exactly one separator, so cutting separator.length
        // characters from the end removes it: ["a", " ", "b"] with "," and the flag set builds
        // "a,b," and returns "a,b".
        if (strBuilder.length() != 0)
            strBuilder.remove(strBuilder.length() - separator.length(), separator.length());
        else
            return StringHelper.empty;

        return strBuilder.toString();
    }

    public static String joinObjects(BitGroupList<Object> values, String separator) {
        return joinObjectsTrimmed(values, separator, true);
    }

    /**
     * Same rules as joinNonEmpty, applied to each value's toString().
     */
    public static String joinObjectsTrimmed(BitGroupList<Object> values, String separator, boolean removeLastSeparator) {
        StringBuilderHelper strBuilder = new StringBuilderHelper();
        Iterator iterator = values.getIterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            if (value == null)
                continue;

            String item = value.toString();
            if (removeLastSeparator) {
                item = item.trim();
                if (item.equals(StringHelper.empty))
                    continue;
            }

            strBuilder.append(item).append(separator);
        }

        if (strBuilder.length() != 0)
            strBuilder.remove(strBuilder.length() - separator.length(), separator.length());
        else
            return StringHelper.empty;

        return strBuilder.toString();
    }

    public static GenericList<String> split(String value, char separator) {
        GenericList<String> items = new GenericList<String>();
        items.addRange(StringHelper.splitChars(value, new char[]{separator}, (short) 1));
        return items;
    }

    /**
     * Null or whitespace-only input becomes the empty string; anything else is returned untouched.
     */
    public static String normalize(String value) {
        return ifBlank(value, StringHelper.empty);
    }

    /**
     * Returns the value of the {@link String} param if it is not blank,
    otherwise returns the specified {@link String}.
     */
    public static String ifBlank(String orig, String def) {
        String actual = orig;
        if (actual == null)
            actual = StringHelper.empty;

        // Null counts as blank for the test, but the untrimmed original is returned when it is not
        // blank: ifBlank(" x ", "d") gives " x ", and ifBlank("  ", "d") gives "d".
        return StringHelper.isEqual(StringHelper.trim(actual), StringHelper.empty) ? def : orig;
    }

    public static String repeat(String text, int count) {
        StringBuilder retText = new StringBuilder();
        for (int i = 0; i < count; i++) {
            retText.append(text);
        }

        return retText.toString();
    }

    public static String reverse(String text) {
        if (StringHelper.isNullOrEmpty(text))
            return text;

        String strReverse = StringHelper.empty;
        for (int index = text.length() - 1; index >= 0; index--)
            strReverse = strReverse + text.charAt(index);

        return strReverse;
    }

    /**
     * text[0] is an in-out holder. Each of the nCount rounds appends newLine, preceded by a
     * newline character unless text[0] is still empty, so "" with "x" and a count of 2 becomes
     * "x", a line break, then "x".
     */
    public static void appendLines(String[] text, String newLine, int nCount) {
        for (int i = 0; i < nCount; i++)
            if (!text[0].equals(""))
                text[0] += "\n" + newLine;
            else
                text[0] += newLine;

    }

    public static boolean isIntInRange(String arg, int from, int to) {
        // The one-element array receives the number parsed by tryParse. Bounds are inclusive, and
        // unparsable text gives false.
        int[] _nArg = {0};

        if (Int32.tryParse(arg, _nArg))
            if (_nArg[0] >= from && _nArg[0] <= to)
                return true;

        return false;
    }
}
