package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.EqualityComparer2;

import java.util.Comparator;

/**
 * Base for string comparers. The Object-based methods cast to String and delegate to the three
 * abstract string methods.
 */
public abstract class ComparerBase implements EqualityComparer2, Comparator {
    /**
     Initializes a new instance of the <see cref="ComparerBase" /> class.
     */
    protected ComparerBase() {
    }

    /**
     * Current-culture comparers are created on first request and then cached. They keep the
     * culture that was current at creation, and creation is not synchronized.
     */
    static ComparerBase cultureIgnoreCase;
    static ComparerBase culture;
    /**
     * Ordinal comparers are built at class load; the constructor flag selects case-insensitive
     * comparison.
     */
    static ComparerBase ordinalIgnoreCase = new StringComparer(true);
    static ComparerBase ordinal = new StringComparer(false);

    /**
     Gets a string comparer that compares strings using the casing, and by applying the word comparison rules of the invariant culture.

     @return A comparer that compares strings using the casing, and by applying the word comparison rules of the invariant culture.
     */
    public static ComparerBase getInvariantCulture() {
        // Returns a new instance on each call, unlike the cached current-culture comparers.
        return new AsciiStringComparer(CultureHelper.getInvariant(), false);
    }

    /**
     Gets a string comparer that compares strings ignoring case, and by applying the word comparison rules of the invariant culture.

     @return A comparer that compares strings ignoring case, and by applying the word comparison rules of the invariant culture.
     */
    public static ComparerBase getInvariantCultureIgnoreCase() {
        return new AsciiStringComparer(CultureHelper.getInvariant(), true);
    }

    /**
     Gets a string comparer that compares strings using the casing, and by applying the word comparison rules of the current culture.

     @return A comparer that compares strings using the casing, and by applying the word comparison rules of the current culture.
     */
    public static ComparerBase getCurrentCulture() {
        if (culture == null) {
            culture = new AsciiStringComparer(CultureHelper.getCurrent(), false);
        }

        return culture;
    }

    /**
     Gets a string comparer that compares strings ignoring case, and by applying the word comparison rules of the current culture.

     @return A comparer that compares strings ignoring case, and by applying the word comparison rules of the current culture.
     */
    public static ComparerBase getCurrentCultureIgnoreCase() {
        if (cultureIgnoreCase == null) {
            cultureIgnoreCase = new AsciiStringComparer(CultureHelper.getCurrent(), true);
        }

        return cultureIgnoreCase;
    }

    /**
     Gets a string comparer that compares strings using ordinal (binary) sort rules.

     @return A comparer that compares strings using ordinal (binary) sort rules.
     */
    public static ComparerBase getOrdinal() {
        return ordinal;
    }

    /**
     Gets a string comparer that uses ordinal (binary) sort rules and ignores case.

     @return A comparer that uses ordinal (binary) sort rules and ignores case.
     */
    public static ComparerBase getOrdinalIgnoreCase() {
        return ordinalIgnoreCase;
    }

    /**
     Creates a string comparer that compares strings according to the rules of the specified culture.

     @return Returns a comparer that compares strings according to the rules of the specified culture and using the specified casing.
     @param culture The culture whose word comparison rules are used to compare strings.
     @param ignoreCase A value indicating whether a comparer that uses the casing for the <em>culture</em> parameter should be returned.
     */
    public static ComparerBase getComparer(CultureHelper culture, boolean ignoreCase) {
        // A null culture is rejected before any comparer is built.
        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }
        return new AsciiStringComparer(culture, ignoreCase);
    }

    /**
     Compares two strings and returns an indication of their relationship to the sort order.

     @param x Comparing object.
     @param y Object to compare to.
     @return Negative number means <em>x</em> precedes <em>y</em> in the sort order, equal to zero means they occur in the same position in the sort order, and positive number means <em>x</em> follows <em>y</em> in the sort order.
     */
    public int compare(Object x, Object y) {
        // A non-String argument fails the cast with ClassCastException. Use equalObjects or
        // getHashCode when the arguments may not be strings.
        return compareStrings((String) x, (String) y);
    }

    /**
     Gets a hash code for the specified string according to the casing.

     @param obj Object for which to get the hash code.
     @return Hash code for the comparing object.
     */
    public int hashValue(Object obj) {
        // Same cast rule as compare, so only strings are accepted.
        return hashString((String) obj);
    }

    /**
     Determines whether the specified strings are considered equal.

     @param x Compared string.
     @param y Compared to string.
     @return True if the specified strings are equal; false otherwise.
     */
    public boolean equalValues(Object x, Object y) {
        return equalStrings((String) x, (String) y);
    }

    /**
     Determines whether the specified string instances are considered equal.

     @param x Compared string.
     @param y Compared to string.
     @return True if the specified objects are equal; false otherwise.
     */
    public boolean equalObjects(Object x, Object y) {
        // Reference equality short-circuits, which includes both arguments being null.
        if (x == y) {
            return true;
        }

        // Exactly one null means not equal.
        if (x == null || y == null) {
            return false;
        }

        // String rules apply only when both arguments are strings; any other pairing falls back to
        // x.equals(y).
        String xs = (TypeHelper.tryCast(x, String.class));
        if (xs != null) {
            String ys = (TypeHelper.tryCast(y, String.class));
            if (ys != null) {
                return equalStrings(xs, ys);
            }
        }

        return x.equals(y);
    }

    /**
     Returns a hash code for the specified object.

     @param obj The object for which a hash code is to be returned.
     @return A hash code for the specified object.
     */
    public int getHashCode(Object obj) {
        // Unlike hashValue, null is rejected here with an argument exception.
        if (obj == null) {
            throw new ArgumentNullException2("obj");
        }
        String s = (TypeHelper.tryCast(obj, String.class));
        // Strings hash through hashString, so implementations must keep hashString consistent with
        // equalStrings for hashed lookups to work.
        return s != null ? hashString(s) : obj.hashCode();
    }

    /**
     Compares two strings and returns an indication of their relationship to the sort order.

     @param x The first string to compare.
     @param y The second string to compare.
     @return Negative number means <em>x</em> precedes <em>y</em> in the sort order, equal to zero means they occur in the same position in the sort order, and positive number means <em>x</em> follows <em>y</em> in the sort order.
     */
    public abstract int compareStrings(String x, String y);

    /**
     Determines whether the specified string instances are considered equal.

     @param x Compared string.
     @param y Compared to string.
     @return True if the specified objects are equal; false otherwise.
     */
    public abstract boolean equalStrings(String x, String y);

    /**
     Gets a hash code for the specified objects.

     @param obj String object for which to get the hash code.
     @return Hash code for the comparing object.
     */
    public abstract int hashString(String obj);
}
