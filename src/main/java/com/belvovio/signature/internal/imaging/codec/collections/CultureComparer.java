/*
 * Orders objects with culture-aware string comparison: two strings go to the CompareInfo of the
 * culture chosen at construction, with option flag 1, and any other pair falls back to
 * DefaultComparer.CURRENT, which handles nulls and Comparable values.
 */
package com.belvovio.signature.internal.imaging.codec.collections;

import com.belvovio.signature.internal.imaging.codec.calendars.CompareInfo;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

import java.util.Comparator;

@Metadata
public class CultureComparer implements Comparator
{
    private final CompareInfo compareInfo;

    public CultureComparer()
    {
        // Captures the CompareInfo of the culture current at construction time.
        this.compareInfo = Culture.getCurrentCulture().getCompareInfo();
    }

    public CultureComparer(Culture culture)
    {
        if (culture == null)
            throw new ArgumentNullException2("culture");
        else
            this.compareInfo = culture.getCompareInfo();
    }

    public static CultureComparer getInvariant()
    {
        return new CultureComparer(Culture.getInvariantCulture());
    }

    public int compare(Object a, Object b)
    {
        if (a instanceof String && b instanceof String)
            return this.compareInfo.compare((String) a, (String) b, 1L);
        else
            return DefaultComparer.CURRENT.compare(a, b);
    }
}
