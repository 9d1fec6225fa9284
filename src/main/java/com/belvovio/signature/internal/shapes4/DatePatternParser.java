/*
 * Rewrites date format tokens into a target pattern. A '!' becomes a backslash escape, a run of
 * 'r' or 'R' becomes "yyyy" and sets style flags to 17, and anything else goes to LiteralParser.
 * Before either substitution, the pending text from literalDeque up to position is copied across.
 * A negative result encodes the next index n as -n-1.
 */
package com.belvovio.signature.internal.shapes4;

class DatePatternParser extends FormatConverter
{

    @Override
    public int parseToken(char[] value, int position, int limit, int literalDeque, StringBuilder targetBuilder, StyleFlags2 styleTarget) {
        switch (value[position])
        {
            case '!':
                if (literalDeque < position)
                {
                    targetBuilder.append(value, literalDeque, position - literalDeque);
                }
                targetBuilder.append('\\');
                // -position-2 equals -(position+1)-1. This is the same encoding as the 'r' branch
                // and means the next index is position+1.
                return -position - 2;

            case 'R':
            case 'r':
                if (literalDeque < position)
                {
                    targetBuilder.append(value, literalDeque, position - literalDeque);
                }
                targetBuilder.append("yyyy");
                ++position;
                while (position < limit && (value[position] | 0x20) == 'r') ++position;
                styleTarget.flags = 17;
                return -position - 1;

            default:
                return LiteralParser.parseLiteral(value, position, limit, literalDeque, targetBuilder);
        }
    }

    @Override
    public int parseRest(char[] formatChars, int startPos, int endPos, int stage, StringBuilder out, StyleFlags2 flags) {
    	// Outside parseToken there are no special tokens, so everything is treated as literal
    	// text.
    	return LiteralParser.parseLiteral(formatChars, startPos, endPos, stage, out);
    }
}
