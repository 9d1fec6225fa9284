package com.belvovio.signature.internal.regex2;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents the results from a single regular expression match.
 *
 */
public class RegexMatch extends CaptureGroup
{
    /**
     * RegexMatch keeps its own success flag. The one in CaptureGroup is always false, because
     * every constructor here passes false.
     */
    private Matcher matcher;
    private boolean success;
    private GroupCollection groupCache;


    /**
     * Initializes a new instance of the {@link RegexMatch} class.
     * 
	 */
    RegexMatch(Pattern pattern, String input)
    {
        // The whole input becomes the superclass text and the pattern string is kept for
        // parseSubexpressions. find() runs once, and later matches come from nextMatch.
        super(input, pattern.pattern(), false);
        this.matcher = pattern.matcher(input);
        this.success = this.matcher.find();
    }

    RegexMatch(Pattern pattern, String input, int startIndex)
    {
        super(input, pattern.pattern(), false);
        this.matcher = pattern.matcher(input);
        // find(startIndex) resets the matcher and searches from startIndex. An index outside the
        // input throws IndexOutOfBoundsException.
        this.success = this.matcher.find(startIndex);
    }

    /**
     * Initializes a new instance of the {@link RegexMatch} class
     * from the current match of the matcher and advances the matcher.
     */
    private RegexMatch(Matcher match)
    {
        // group() is read before find(), so the superclass text is the match current on entry.
        // Success and the start, length and value getters read the matcher after it has moved on.
        // A matcher with no current match makes group() throw IllegalStateException.
        super(match.group(), false);
        this.matcher = match;
        this.success = this.matcher.find();
    }

    /**
     * Returns the collection of groups.
     * @return Collection of groups.
     */
    public GroupCollection getGroupCollection()
    {
        // Parsed and built only once per match.
        if (groupCache == null)
        {
            // Isolate the names of the groups
            List<String> groupNames = this.parseSubexpressions();

            // Build the groups collection
            groupCache = new GroupCollection(this, groupNames);
        }
        return groupCache;
    }

    /**
     * Naive implementation of a parser for regex groups. It assumes that the regular expression is valid
     * and breaks on some more complex situations.
     */
    private List<String> parseSubexpressions()
    {
        // Matches created from a Matcher were given an empty pattern, so for them the list holds
        // only an empty string.
        String pattern = this.pattern;
        List<String> names = new List<String>();

        int level = 0;
        List<Range> listReges = new List<Range>();
        // A start of -1 means no capturing group has been opened at the top level.
        Range t2 = new Range();

        int squareBracketLevels = 0;

        // First pass: identify all segments in the string
        int current = 0, length = pattern.length();
        while (current < length)
        {
            if ((pattern.charAt(current) == '[') && !this.isEscaped(pattern, current))
            {
                squareBracketLevels++;
            }
            else
            {
                if (pattern.charAt(current) == ']' && (!this.isEscaped(pattern, current)))
                {
                    squareBracketLevels--;
                }
                else if (squareBracketLevels > 0)
                {
                    // Characters inside a character class are ignored
                }
                else
                {
                    if (pattern.charAt(current) == '(' && !this.isEscaped(pattern, current))
                    {
                        level++;
                        // Records a start only for a top-level '(' that is not escaped and not
                        // followed by '?'. Named, non-capturing and lookaround groups are
                        // therefore left out.
                        if (level <= 1
                                && ((current <= 0 || pattern.charAt(current - 1) != '\\') && pattern.charAt(current + 1) != '?')
                                && (current <= 0  || (pattern.charAt(current - 1) != '\\' || (current <= 1 || pattern.charAt(current - 2) == '\\'))))
                        {
                            t2.start = current + 1;
                        }
                    }
                    else if (pattern.charAt(current) == ')' && !this.isEscaped(pattern, current))
                    {
                        level--;
                        // A top-level ')' that is not escaped closes the range only if a start was
                        // recorded.
                        if (level <= 0 && ((pattern.charAt(current - 1) != '\\') || (current > 1 && pattern.charAt(current - 2) == '\\')) && t2.start >= 0)
                        {
                            t2.end = current;
                            listReges.add(t2);
                            t2 = new Range(); // Start from the beginning
                        }
                    }
                }
            }
            current++;
        }

        // Second pass, populate the found segments
        names.addItem(pattern);
        for (Range r : listReges) {
            names.add(pattern.substring(r.start, r.end));
        }

        return names;
    }

    /**
     * This is a naive implementation of a method that checks if the character in the given
     * position is escaped or not. "Escaped" means that is it preceded by an uneven number of
     * backslashes.
     *
     * @param input         Input string.
     * @param charPosition  Position of the character in the input for which to perform the check.
     * @return True if the given character is escaped.
     */
    private boolean isEscaped(String input, int charPosition)
    {
        boolean isEscaped = false;
        // Counts the backslashes directly before the character. An odd count means escaped, so in
        // "\\(" the parenthesis is not escaped.
        while (--charPosition >= 0 && input.charAt(charPosition) == '\\')
        {
            isEscaped = !isEscaped;
        }

        return isEscaped;
    }
    
    /**
     * Gets whether the match is successful.
     *
     * @return Whether the match is successful.
     */
        @Override
        public boolean isSuccess()
    {
        return this.success;
    }

    @Override
     public int getStart()
    {
        // Throws IllegalStateException when the matcher holds no match.
        return this.matcher.start();
    }

    @Override
    public int getLength()
    {
        return matcher.end() - matcher.start();
    }


    /**
     * Gets the captured group as substring of the original input.
     *
     * @return Captured group as substring of the original input.
     */
        @Override
        public String getValue()
    {
        return this.matcher.group();
    }
    
    /**
     * Get value of captured group.
     *
     * @return Value of captured group.
     */
    
        @Override
        public String toString()
    {
        return this.getValue();
    }

    /**
     * Creates a match from the current state of this match's matcher,
     * which is then advanced to the following match.
     */
    public RegexMatch nextMatch()
    {
        // Advances the shared matcher. Afterwards this match's start, length and value report the
        // newer match too.
        return new RegexMatch(this.matcher);
    }

    public static Matcher getMatcher(RegexMatch match)
    {
        // Null in gives null out.
        if (match == null) return null;

        return match.matcher;
    }

    /**
     * Creates a new instance of the {@link RegexMatch} class from a matcher.
     */
        public static RegexMatch fromMatcher(Matcher matcher){
            if (matcher == null) return null;

            // The new match moves the matcher on by one find().
            return new RegexMatch(matcher);
        }


    /**
     * Half-open bounds [start, end) of a group body inside the pattern. -1 means not set.
     */
    private class Range
    {

        private int start;


        private int end;


        private Range(int start, int end)
        {
            this.start = start;
            this.end = end;
        }


        private Range()
        {
            this.start = -1;
            this.end = -1;
        }
    }



}
