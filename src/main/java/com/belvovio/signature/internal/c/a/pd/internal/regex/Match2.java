/*
 * Wraps a MatchState, obtained from RegexFactory or from a MatcherAdapter, and reads its index,
 * length and value live from that state. Whether the match succeeded is fixed once in the
 * constructor. Groups are built lazily: extractGroups scans the pattern text for top-level
 * capturing parentheses, and MatchGroups pairs that text with the state's group values. Static
 * helpers convert to and from java.util.regex types.
 */
package com.belvovio.signature.internal.c.a.pd.internal.regex;

import com.belvovio.signature.internal.c.a.pd.internal.regexengine.MatchState;
import com.belvovio.signature.internal.c.a.pd.internal.regexengine.MatcherAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.regexengine.RegexFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public class Match2 extends Group2 {
    private MatchState matchResult;
    /**
     * Added to start() in getIndex; it is zero unless the four-argument constructor supplies it.
     */
    private int groupOffset;
    /**
     * Set once at construction and returned by isSuccess in place of Group2's own flag, which
     * every constructor here passes as false.
     */
    private boolean success2;

    private MatchGroups groupsCache;

    Match2(RegexFactory regexFactory, String text) {
        super(text, regexFactory.getPattern(), false);

        this.matchResult = regexFactory.match(text);

        success2 = isMatched();

    }

    Match2(RegexFactory regexFactory, String text, int groupNumber) {
        this(regexFactory, text, groupNumber, 0);
    }

    Match2(RegexFactory regexFactory, String text, int groupNumber, int groupOffset) {
        super(text, regexFactory.getPattern(), false);

        this.matchResult = regexFactory.match(text);

        this.groupOffset = groupOffset;
        // Success here reflects only whether the given group matched, not the whole match.
        success2 = isGroupMatched(groupNumber);

    }

    private Match2(MatchState matchResult) {
        // Group2's pattern stays "" on this path, so extractGroups yields only [""] for matches
        // made by nextMatch or fromMatcher.
        super(matchResult.group(), false);

        this.matchResult = matchResult;

        success2 = isMatched();
    }

    //
    // Summary:
    // Indicates whether a match has been found.
    private boolean isMatched() {
        return this.matchResult.isMatched();
    }

    private boolean isGroupMatched(int groupNumber) {
        return this.matchResult.isGroupMatched(groupNumber);
    }

    //
    // Summary:
    // Gets the collection of groups.
    //
    // Returns:
    // The collection of groups.
    public MatchGroups getGroups() {
        // Built on first access and reused after that; the pattern text does not change, so the
        // cached names stay valid.
        if (this.groupsCache == null) {
            GenericList<String> groups = extractGroups();
            this.groupsCache = new MatchGroups(this, groups);
        }

        return this.groupsCache;
    }

    // Gets the whole pattern followed by the text of its top-level capturing groups.

    private GenericList<String> extractGroups() {
        String pattern = this.pattern;
        GenericList<String> result = new GenericList<String>();

        int i = 0, groupDepth = 0, charSetDepth = 0;
        GenericList<Span> spanList = new GenericList<Span>();
        Span currentSpan = new Span();

        // Tracks bracket depth and parenthesis depth separately; parentheses inside a character
        // class are ignored.
        for (i = 0; i < pattern.length(); i++) {

            /*
             * Check if square brackets area was started.
             */
            if ((pattern.charAt(i) == '[') && !isEscaped(pattern, i)) {
                charSetDepth++;
                continue;
            }
            /* Check if it ended */
            if ((pattern.charAt(i) == ']') && !isEscaped(pattern, i)) {
                charSetDepth--;
                continue;
            }

            /*
             * We don't care about brackets inside square brackets [ ]
             */
            if (charSetDepth > 0)
                continue;

            /* Check if it is start of group */
            if ((pattern.charAt(i) == '(') && !isEscaped(pattern, i)) {
                // Only a parenthesis that raises the depth to 1 can start a span; nested ones
                // still raise the depth so their closers balance.
                if (++groupDepth > 1)
                    continue; /* Nested one. Skip */

                /*
                 * In such cases it is not group start '(' is escaped or it
                 * is non grouping bracket(e. g. (?:xxxx)
                 */
                if ((i > 0) && (pattern.charAt(i - 1) == '\\'))
                    continue;
                // Forms starting with '(?', such as non-capturing groups, leave start at -1, so
                // their closing parenthesis is skipped at the start < 0 check.
                if (pattern.charAt(i + 1) == '?')
                    continue;
                if ((i > 0) && (pattern.charAt(i - 1) == '\\')) {
                    if (i > 1) {
                        if (pattern.charAt(i - 2) == '\\')
                            ; /* It is start */
                        else
                            continue;
                    } else
                        continue;
                }

                // The span starts after the parenthesis, so it captures only the inner text.
                currentSpan.start = i + 1;
            } else {
                /* Check if it is end of group */
                if ((pattern.charAt(i) == ')') && !isEscaped(pattern, i)) {
                    // Only a closer that brings the depth back to 0 ends a span.
                    if (--groupDepth > 0)
                        continue; /* Nested one. Skip */
                    if (pattern.charAt(i - 1) == '\\') {
                        if (pattern.charAt(i - 2) == '\\') {
                            /* It is end */
                        } else
                            continue;
                    }
                    /*
                     * The case of ')' when start was missed. Skip such
                     * endings.
                     */
                    if (currentSpan.start < 0)
                        continue;
                    // end is the index of the closing parenthesis, and substring excludes it. For
                    // "a(b(c))d", start is 2 and end is 6, giving "b(c)".
                    currentSpan.end = i;
                    spanList.add(currentSpan);
                    currentSpan = new Span();
                }
            }
        }

        // The whole pattern goes first so that list index 0 lines up with group 0 and top-level
        // groups follow in order; the example above yields ["a(b(c))d", "b(c)"].
        result.addItem(pattern);

        for (Span span : spanList) {
            result.add(pattern.substring(span.start, span.end));
        }
        return result;
    }

    /**
     * Counts consecutive backslashes before i: an odd count means escaped. For example, `\(` is
     * escaped while `\\(` is not.
     */
    private boolean isEscaped(String pattern, int i) {
        boolean result = false;
        while (--i >= 0) {
            if (pattern.charAt(i) == '\\')
                result = !result;
            else
                break;
        }
        return result;
    }

    ////////Overriding

    @Override
    public boolean isSuccess() {
        return this.success2;
    }

    @Override
    public int getIndex() {
        return this.matchResult.start() + groupOffset;
    }

    @Override
    public int getLength() {
        // Computed from the state's end and start, not from the stored value string.
        return this.matchResult.end() - this.matchResult.start();
    }

    @Override
    public String getValue() {
        return this.matchResult.group();
    }

    //
    // Summary:
    // Returns the matched substring.
    @Override
    public String toString() {
        return this.getValue();
    }

    //
    // Summary:
    // Returns a new 'Match2' built on the same match state.
    public Match2 nextMatch() {
        // The new object shares this same MatchState instance, so both read the same live index,
        // length and value; its success is taken from isMatched() at creation.
        return new Match2(this.matchResult);
    }

    public static Matcher toMatcher(Match2 match) {
        if (match == null) {
            return null;
        }

        // Only a MatchState backed by a java.util.regex.Matcher can be unwrapped; any other
        // backing throws IllegalArgumentException.
        if (match.matchResult.getMatcher() instanceof Matcher) {
            return (Matcher) match.matchResult.getMatcher();
        } else {
            throw new IllegalArgumentException("Can't extract java.util.regex.Matcher from this type of Match");
        }
    }

    public static MatchResult toMatchResult(Match2 match) {
        return match.matchResult;
    }

    public static Match2 fromMatcher(Matcher matcher) {

        if (matcher == null) {
            return null;
        }

        // Success is read from the matcher's current state, so a matcher that has not yet matched
        // gives isSuccess false.
        return new Match2(new MatcherAdapter(matcher));
    }

    ///////////////////////////////// Nested class///////////////

    private class Span {
        /**
         * -1 marks an unset position; a span is recorded only after both positions are set.
         */
        private int start;
        private int end;

        private Span() {
            start = -1;
            end = -1;
        }

        private Span(int startIndex, int lastIndex) {
            this.start = startIndex;
            this.end = lastIndex;
        }
    }

}
