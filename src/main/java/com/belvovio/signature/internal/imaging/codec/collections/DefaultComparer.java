/*
 * Compares two arbitrary objects by a fixed order of rules: the same reference is equal, null
 * sorts before any non-null value, two strings go through the culture's CompareInfo, and otherwise
 * whichever side is Comparable decides.
 */
package com.belvovio.signature.internal.imaging.codec.collections;

import com.belvovio.signature.internal.imaging.codec.calendars.CompareInfo;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

import java.util.Comparator;

@Metadata
public final class DefaultComparer implements Comparator
{
    /**
     * Both shared instances capture their culture when the class is loaded.
     */
    public static final DefaultComparer CURRENT = new DefaultComparer(Culture.getCurrentCulture());

    public static final DefaultComparer INVARIANT = new DefaultComparer(Culture.getInvariantCulture());

    private final CompareInfo compareInfo;


    public DefaultComparer(Culture culture)
    {
        if (culture == null)
            throw new ArgumentNullException2("culture");
        else
            this.compareInfo = culture.getCompareInfo();
    }


    public int compare(Object a, Object b)
    {
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        if (this.compareInfo != null && a instanceof String && b instanceof String)
            return this.compareInfo.compare((String) a, (String) b);
        try
        {
            if (a instanceof Comparable)
            {
                return ((Comparable) a).compareTo(b);
            }
            else if (b instanceof Comparable)
            {
                // When only b is Comparable its result is negated; taking the signum first keeps
                // the negation from overflowing if compareTo returns Integer.MIN_VALUE.
                return -Integer.signum(((Comparable) b).compareTo(a));
            }
        }
        catch (ClassCastException e)
        {
            // A ClassCastException from mismatched types is rethrown as an ArgumentException2.
            throw new ArgumentException2("value A is not of the same type as B");
        }
        // Reached only when neither object is Comparable.
        throw new ArgumentException2("At least one object must implement Comparable.");
    }
}
