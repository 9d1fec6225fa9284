// Stand-in for the embedded .NET-style runtime's System.Text.RegularExpressions.Match, on java.util.regex.Matcher.
package com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions;

import java.util.regex.Matcher;

/** The result of one Regex.match call. */
public class Match {
    private final Matcher matcher;
    private final boolean success;

    Match(Matcher matcher, boolean success) {
        this.matcher = matcher;
        this.success = success;
    }

    /** True when the pattern matched. */
    public boolean getSuccess() {
        return success;
    }

    /** The java.util.regex.Matcher standing at this match (its groups readable when getSuccess holds). */
    public static Matcher toJava(Match match) {
        return match == null ? null : match.matcher;
    }
}
