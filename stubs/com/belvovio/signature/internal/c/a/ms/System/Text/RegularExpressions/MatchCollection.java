// Stand-in for the embedded .NET-style runtime's System.Text.RegularExpressions.MatchCollection, on java.util.regex.
package com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions;

/** The matches one Regex.matches call found (only their number is read). */
public class MatchCollection {
    private final int count;

    MatchCollection(int count) {
        this.count = count;
    }

    /** The number of matches. */
    public int getCount() {
        return count;
    }
}
