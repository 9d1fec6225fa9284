package com.belvovio.signature.internal.regex2;

/**
 * Parser for Regex pattern that understands where "?<some_name>" can be found as opposed
 * to other tricky situations like character classes or escaping parenthesis.
 */
class GroupNameParser {
    /**
     * Holds the enclosing states. The current state is kept in state and is not on the stack.
     */
    private final java.util.Stack<ParseState> stack = new java.util.Stack<ParseState>();

    private ParseState state = ParseState.Scan;
    private int depth = 0;
    /**
     * Collects the characters of the group name being read. It is cleared at each opening
     * parenthesis that is counted.
     */
    private final StringBuilder buffer = new StringBuilder(50);

    /**
     * Goes through each char in pattern and finds group names in format (?<name>),
     * also counts unnamed groups to calculate correct group index.
     * @param pattern Regular expression pattern.
     * @return Map of group names to group indexes.
     */
    java.util.HashMap<String, Integer> parseGroupNames(String pattern)
    {
        java.util.HashMap<String, Integer> names = new java.util.HashMap<String, Integer>();

        state = ParseState.Scan;
        stack.clear();
        // Scan is the bottom entry. exitState never expects Scan, so pops only undo pushes.
        stack.push(state);

        // Stops one short of the end so that next always exists. The last character is never
        // handled on its own, and a pattern shorter than two characters gives an empty map.
        for (int index = 0; index < pattern.length() - 1; index++) {
            char current = pattern.charAt(index);
            char next = pattern.charAt(index + 1);

            switch (current) {
                case '[':
                    // Inside a character class, '[' is literal and does not nest.
                    if (state != ParseState.InSquareBracket) {
                        pushState(ParseState.InSquareBracket);
                    }
                    break;
                case ']':
                    exitState(ParseState.InSquareBracket);
                    break;
                case '(':
                    if (state == ParseState.Scan || state == ParseState.InParenthesis) {
                        pushState(ParseState.InParenthesis);

                        // depth is the 1-based count of capturing opening parentheses seen so far
                        // and becomes the name's group number. For example, in "(a)(?<n>b)" the
                        // name n maps to 2.
                        if (next != '?' || (pattern.startsWith("(?<", index)
                                && !pattern.startsWith("(?<=", index)
                                && !pattern.startsWith("(?<!", index))) {
                            buffer.delete(0, buffer.length());
                            depth++;
                        }
                    }
                    break;
                case ')':
                    // depth is not decreased on closing, because it is a running count and not a
                    // nesting level.
                    exitState(ParseState.InParenthesis);
                    break;
                case '?': // A group name starts after "(?<"
                    if (state == ParseState.InParenthesis && next == '<'
                            && !pattern.startsWith("?<=", index)
                            && !pattern.startsWith("?<!", index)) {
                        pushState(ParseState.InGroupName);
                        // Skips the '<', which would otherwise be added to the name buffer.
                        index++;
                    }
                    break;
                case '>':
                    if (exitState(ParseState.InGroupName) && buffer.length() > 0) {
                        // Empty names are not recorded. A repeated name keeps the number from its
                        // last occurrence.
                        names.put(buffer.toString(), depth);
                    }
                    break;
                case '\\': // Escaping next char
                    // Skips the escaped character so that "\(" or "\[" does not change the state.
                    index++;
                    break;
                case '{':
                    if (state != ParseState.InSquareBracket) {
                        pushState(ParseState.InBrace);
                    }
                    break;
                case '}':
                    exitState(ParseState.InBrace);
                    break;
                default:
                    if (state == ParseState.InGroupName) {
                        buffer.append(current);
                    }
                    break;
            }
        }

        return names;
    }

    private void pushState(ParseState newState)
    {
        stack.push(state);
        state = newState;
    }

    /**
     * Leaves only when the current state is the expected one. A stray closer is ignored and
     * returns false.
     */
    private boolean exitState(ParseState expectedState)
    {
        if (state == expectedState) {
            state = stack.pop();
            return true;
        }
        return false;
    }

    static enum ParseState
    {
        Scan,
        InParenthesis,
        InSquareBracket,
        InBrace,
        InGroupName
    }
}
