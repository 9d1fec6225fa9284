// Stand-in for the embedded .NET-style runtime's System.Text.RegularExpressions.Regex, on java.util.regex.
package com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A compiled regular expression. Options are the runtime's RegexOptions bits: 1 IgnoreCase,
 * 2 Multiline, 4 ExplicitCapture, 8 Compiled, 16 Singleline, 32 IgnorePatternWhitespace,
 * 64 RightToLeft, 256 ECMAScript, 512 CultureInvariant. Compiled, ExplicitCapture, ECMAScript and
 * CultureInvariant do not change what matches here; RightToLeft changes only which of several
 * matches match() reports, which is why it is ignored by isMatch.
 */
public class Regex {
    private final Pattern pattern;

    public Regex(String pattern) {
        this(pattern, 0);
    }

    public Regex(String pattern, int options) {
        if (pattern == null) {
            throw new ArgumentNullException("pattern");
        }
        int flags = 0;
        if ((options & 1) != 0) {
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        }
        if ((options & 2) != 0) {
            flags |= Pattern.MULTILINE;
        }
        if ((options & 16) != 0) {
            flags |= Pattern.DOTALL;
        }
        if ((options & 32) != 0) {
            flags |= Pattern.COMMENTS;
        }
        try {
            this.pattern = Pattern.compile(pattern, flags);
        } catch (PatternSyntaxException e) {
            throw new ArgumentException("Invalid pattern '" + pattern + "': " + e.getDescription());
        }
    }

    /** True when the pattern matches somewhere in the input. */
    public boolean isMatch(String input) {
        if (input == null) {
            throw new ArgumentNullException("input");
        }
        return pattern.matcher(input).find();
    }

    /** Regex.IsMatch(input, pattern): whether the pattern matches somewhere in the input. */
    public static boolean isMatch(String input, String pattern) {
        return new Regex(pattern).isMatch(input);
    }

    /** Regex.IsMatch(input, pattern, options), options as in {@link #Regex(String, int)}. */
    public static boolean isMatch(String input, String pattern, int options) {
        return new Regex(pattern, options).isMatch(input);
    }

    /** Regex.Matches(input, pattern): every successive match of the pattern in the input. */
    public static MatchCollection matches(String input, String pattern) {
        if (input == null) {
            throw new ArgumentNullException("input");
        }
        Matcher m = new Regex(pattern).pattern.matcher(input);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return new MatchCollection(count);
    }

    /** The first match in the input (getSuccess tells whether there is one). */
    public Match match(String input) {
        if (input == null) {
            throw new ArgumentNullException("input");
        }
        Matcher m = pattern.matcher(input);
        return new Match(m, m.find());
    }

    /**
     * Splits the input at every match of the pattern. Empty parts are kept (also at the end), and
     * the text of any capturing groups is put between the parts, as the runtime does.
     */
    public static String[] split(String input, String pattern) {
        if (input == null) {
            throw new ArgumentNullException("input");
        }
        Matcher m = new Regex(pattern).pattern.matcher(input);
        List<String> parts = new ArrayList<>();
        int last = 0;
        while (m.find()) {
            if (m.end() == 0 && m.start() == 0) {
                continue;
            }
            parts.add(input.substring(last, m.start()));
            for (int g = 1; g <= m.groupCount(); g++) {
                if (m.group(g) != null) {
                    parts.add(m.group(g));
                }
            }
            last = m.end();
        }
        parts.add(input.substring(last));
        return parts.toArray(new String[0]);
    }
}
