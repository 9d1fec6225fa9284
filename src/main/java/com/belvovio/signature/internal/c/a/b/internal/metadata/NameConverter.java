/*
 * Turns arbitrary strings into identifier-like names. sanitize keeps only letters, digits and
 * underscores, prefixes Item when the first character is neither a letter nor an underscore, and
 * caps the length at 400. The case converters sanitize first, then change only the first
 * character's case, using the culture from CultureHelper.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;

public class NameConverter
{

    @Deprecated
    public NameConverter()
    {
    }

    public static String toPascalCase(String name)
    {
        name = sanitize(name);
        // For non-null input sanitize never returns an empty string, so charAt(0) is in range. For
        // example, "my-name" becomes "myname", which becomes "Myname".
        return StringHelper.concat8(new Object[] {Character.valueOf(CharUtil.toUpper(name.charAt(0), CultureHelper.getCulture())), StringHelper.substringFrom2(name, 1)});
    }

    public static String toCamelCase(String name)
    {
        name = sanitize(name);
        return StringHelper.concat8(new Object[] {Character.valueOf(CharUtil.toLower(name.charAt(0), CultureHelper.getCulture())), StringHelper.substringFrom2(name, 1)});
    }

    public static String sanitize(String sourceName)
    {
        if (sourceName == null)
        {
            throw new NullReferenceException2();
        }

        if (sourceName.length() == 0)
        {
            return "Item";
        }

        String normalizedName = "";

        // For example, "-9x" gets the Item prefix and becomes "Item9x", because the loop drops the
        // '-'.
        if (!Character.isLetter(sourceName.charAt(0)) && sourceName.charAt(0) != '_')
        {
            normalizedName = "Item";
        }

        for (int i = 0; i < sourceName.length(); i++)
        {
            char ch = sourceName.charAt(i);

            if (Character.isLetterOrDigit(ch) || ch == '_')
            {
                normalizedName = StringHelper.concat3(normalizedName, ch);
            }
        }

        // The cap counts the Item prefix as well, so the result never exceeds 400 characters.
        if (normalizedName.length() > 400)
        {
            normalizedName = StringHelper.substring(normalizedName, 0, 400);
        }

        return normalizedName;
    }
}
