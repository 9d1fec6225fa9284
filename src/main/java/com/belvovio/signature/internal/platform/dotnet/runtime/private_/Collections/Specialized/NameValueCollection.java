/*
 * Builds on the name/object base so that each entry's value is an ArrayList of strings, read back
 * as one comma-joined string per entry. copyTo copies these joined strings rather than the names
 * the base class copies. cacheValues builds them once, and later calls reuse that array.
 */
package com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Specialized;

import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.ArrayList;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Array;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Strings;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Text.MessageBuilder;

/**
 * A collection of String keys, each associated with one or more String values.
 */
public class NameValueCollection extends NameObjectCollectionBase {

    // Internal state
    private String[] keyCache = null;
    /**
     * Joined value per entry, filled lazily by copyTo; null until the first copy.
     */
    private String[] cachedValues = null;

    @Override
    public void copyTo(Array dest, int index) {
        if (dest == null) {
            throw new ArgumentNullException("dest", "Null argument - dest");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index",
                    "index is less than 0");
        }
        if (dest.getRank() > 1) {
            throw new ArgumentException("dest", "multidim");
        }
        // Example: destination length 4 and index 2 leave room for two; three entries throw.
        if ((dest.getLength() - index) < this.size()) {
            throw new ArgumentException(
                    "The number of elements in the collection is greater than the available "
                            + "space from index to the end of the destination array");
        }

        if (this.cachedValues == null) {
            this.cacheValues();
        }

        // Copies cachedValues.length strings, which is the entry count at the time the cache was
        // built.
        Array.copy(Array.wrap((Object) this.cachedValues), 0, dest, index, this.cachedValues.length);
    }

    private void cacheValues() {
        this.cachedValues = null;
        int size = this.size();
        this.cachedValues = new String[size];
        for (int i = 0; i < size; i++) {
            // Each slot holds the comma-joined values of that entry, or null when it has none.
            this.cachedValues[i] = this.get(i);
        }
    }

    public String get(int index) {
        // The cast expects each stored value to be an ArrayList or null.
        return joinValues((ArrayList) this.getValue(index));
    }

    /**
     * Joins the values with commas; returns null for a null or empty list.
     */
    private static String joinValues(ArrayList values) {
        int n;
        if (values == null) {
            return null;
        }

        n = values.size();
        switch (n) {
            case 0:
                // An empty list reads as null, the same as no list at all.
                return null;
            case 1:
                return (String) values.get(0);
            case 2:
                return Strings.concat(new Object[]{(String) values.get(0), Character.valueOf(','), (String) values.get(1)});
            default:
                // Capacity hint for the builder: n plus the summed string lengths; each element
                // must be a non-null String at this point.
                int totalLength = n; // separators
                for (int i = 0; i < n; i++) {
                    totalLength += ((String) values.get(i)).length();
                }
                MessageBuilder sb = new MessageBuilder((String) values.get(0), totalLength);
                for (int i = 1; i < n; i++) {
                    // Example: "a", "bb", "c" join to "a,bb,c".
                    sb.append(',');
                    sb.append(values.get(i));
                }
                return sb.toString();
        }
    }
}
