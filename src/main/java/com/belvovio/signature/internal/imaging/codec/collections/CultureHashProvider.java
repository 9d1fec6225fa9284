/*
 * Hashes keys without regard to letter case, so strings that differ only in case get equal hashes:
 * strings are case-folded and combined with h * 31 + c, while other objects use their own
 * hashCode. Folding uses the TextInfo of a non-invariant culture to lowercase, or invariant
 * uppercasing when no such TextInfo is kept.
 */
package com.belvovio.signature.internal.imaging.codec.collections;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.calendars.TextInfo;
import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;

@Deprecated
public class CultureHashProvider implements HashCodeProvider
{
    static CultureHashProvider DEFAULT = new CultureHashProvider(Culture.getInvariantCulture());
    static final Object LOCK = new Object();

    /**
     * Stays null when the chosen culture has the invariant culture's LCID, which selects the
     * invariant branch in getHashCode.
     */
    private TextInfo textInfo = null;

    public CultureHashProvider()
    {
        if (!sameLcid(Culture.getCurrentCulture(), Culture.getInvariantCulture()))
        {
            this.textInfo = Culture.getCurrentCulture().getTextInfo();
        }
    }

    public CultureHashProvider(Culture culture)
    {
        if (culture == null)
            throw new ArgumentNullException2("culture");
        if (!sameLcid(culture, Culture.getInvariantCulture()))
        {
            this.textInfo = culture.getTextInfo();
        }
    }

    static boolean sameLcid(Culture a, Culture b)
    {
        return a.getLcid() == b.getLcid();
    }

    static boolean sameLcid(TextInfo textInfo, Culture cult)
    {
        return textInfo.getLcid() == cult.getLcid();
    }

    public static CultureHashProvider getDefault()
    {
        return DEFAULT;
    }

    public int getHashCode(Object obj)
    {
        if (obj == null)
            throw new ArgumentNullException2("obj");
        String str = (obj instanceof String) ? (String) obj : null;
        if (str == null)
        {
            return obj.hashCode();
        }
        int h = 0;
        int length = str.length();
        // Example of the invariant branch: "ab" becomes 'A' (65) and 'B' (66), giving 65 * 31 + 66
        // = 2081; the sum wraps on overflow as String.hashCode does.
        if (this.textInfo != null && !sameLcid(this.textInfo, Culture.getInvariantCulture()))
        {
            final String t = this.textInfo.toLower(str);
            // The loop runs over the original string's length while reading characters from the
            // lowered text t.
            for (int i = 0; i < length; ++i)
            {
                h = h * 31 + (t.charAt(i));
            }
        }
        else
        {
            for (int i = 0; i < length; ++i)
            {
                h = h * 31 + CharHelper.toUpper(str.charAt(i), Culture.getInvariantCulture());
            }
        }

        return h;
    }
}
