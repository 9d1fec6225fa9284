/*
 * Wraps a java.util.regex Matcher positioned on one match and reports that match's text, start and
 * length from the matcher itself, not from stored fields. getGroups2 lazily builds MatchGroups,
 * handing it this object's matcher and a name list parsed from the pattern text. The matcher is
 * shared with copies and with MatchGroups, so if any of them advances it, what the others report
 * changes.
 */
package com.belvovio.signature.internal.regex;

import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents the results from a single regular expression match
 */
public class RegexMatch extends PatternGroups {
    private Matcher matcher;
    private boolean matched;
    private MatchGroups groups;

    RegexMatch(Pattern pattern, String value) {
        super(value, pattern.pattern(), false);
        matcher = pattern.matcher(value);
        // The superclass is given matched = false; the result of find lives in this class's own
        // field, which isMatched returns.
        matched = matcher.find();
    }

    RegexMatch(Pattern pattern, String value,  int start) {
        super(value, pattern.pattern(), false);
        matcher = pattern.matcher(value);
        // find(start) resets the matcher and searches value from that index.
        matched = matcher.find(start);
    }

    private RegexMatch(Matcher matcher) {
        // Takes the current match text as the value, then advances the same matcher, so the new
        // object, and any other holder of that matcher, now reports the following match.
        super(matcher.group(), false);
        this.matcher = matcher;
        this.matched = this.matcher.find();
    }

    /**
     * Returns a collection of the grouped expressions from the match.
     *
     * @return MatchGroups containing groups.
     */
    public MatchGroups getGroups2() {
        if (groups == null) {
            GenericList<String> groupNames = parseGroupNames();
            groups = new MatchGroups(this, groupNames);
        }

        return groups;
    }
    private GenericList<String> parseGroupNames()
    {
        String patternString = this.pattern;
        GenericList<String> groupNames  = new GenericList<String>();
        int level = 0;

        GenericList<Range> groupLocs = new GenericList<Range>();
        Range loc = new Range();
        int charSetLevel= 0;
        for (int i = 0; i < patternString.length(); i++)
        {

            // Everything from an unescaped '[' to its ']' is skipped, so parentheses inside a
            // character class are not counted as groups.
            if (patternString.charAt(i) == '[' && !isEscaped(patternString, i))
            {

                charSetLevel++;
                continue;
            }

            if (patternString.charAt(i) == ']' && !isEscaped(patternString, i))
            {

                charSetLevel--;
                continue;
            }

            if (charSetLevel > 0)
            {
                continue;
            }

            if (patternString.charAt(i) == '(')
            {
                level++;

                // only unescaped top-level capturing groups are recorded
                if (level > 1
                        || (i > 0 && patternString.charAt(i - 1) == '\\')
                        || (patternString.charAt(i + 1) == '?')
                        || (i > 1 && patternString.charAt(i - 1) == '\\' && patternString.charAt(
                        i - 2) == '\\'))
                {
                    continue;
                }

                // Marks the body start just after '('; loc.start stays -1 for skipped openings, so
                // their closing parenthesis records nothing.
                loc.start = i + 1;
            }
            else if (patternString.charAt(i) == ')')
            {
                level--;
                if (level > 0)
                {
                    continue;
                }
                if (patternString.charAt(i - 1) == '\\'
                        && !(patternString.charAt(i - 2) == '\\'))
                {
                    continue;
                }

                if (loc.start < 0)
                {
                    continue;
                }
                else
                {
                    // Example: "a(b(c))(?:d)(e)" records "b(c)" and "e"; the nested group and the
                    // non-capturing one add no entry.
                    loc.end = i;
                    groupLocs.add(loc);

                    loc = new Range();
                }
            }
        }

        // the first string is the pattern string itself;
        groupNames.append(patternString);

        Iterator iterator = groupLocs.getListEnumerator();
        while (iterator.hasNext()) {
            Range range = (Range) iterator.next();
            String name = patternString.substring(range.start, range.end);
            groupNames.add(name);
        }
        return groupNames;
    }
    private boolean isEscaped(String str, int pos)
    {
        boolean isEscaped = false;
        // Counts the backslashes directly before pos, and an odd count means escaped: one
        // backslash before a bracket escapes it, while two leave it unescaped.
        for (int i = pos - 1; i >= 0; i--)
        {
            if (!(str.charAt(i) == '\\'))
            {
                break;
            }

            isEscaped = !isEscaped;
        }

        return isEscaped;
    }
    private class Range
    {
        private int start = -1;
        private int end = -1;

        private Range() {}

        private Range(int first, int second)
        {
            start = first;
            end = second;

        }

    }
    @Override
    public boolean isMatched() {return matched;}
    @Override
    public int getStart() {
        // Like getText, this reads from the matcher, so it throws IllegalStateException when the
        // last find failed.
        return matcher.start();
    }

    @Override
    public int getEnd() {return matcher.end() - matcher.start();}

    @Override
    public String getText() {return matcher.group();}

    @Override
    public String toString() { return getText(); }

    public RegexMatch copy() {
        return new RegexMatch(matcher);
    }

    public static Matcher getMatcher(RegexMatch match) {
        // Null-safe accessor that MatchGroups uses to reach the shared matcher.
        if (match == null) {
            return null;
        }

        return match.matcher;
    }

    public static RegexMatch wrap(Matcher matcher) {
        // A null matcher gives null; otherwise the private constructor advances the matcher.
        if (matcher == null) {
            return null;
        } else {
            return new RegexMatch(matcher);
        }
    }
}
