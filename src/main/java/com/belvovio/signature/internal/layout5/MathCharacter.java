/*
 * A math node holding one character kept within the combining-mark, arrow and technical ranges.
 * setCharacter moves any other code point to a bound of the combining ranges before storing it.
 */
package com.belvovio.signature.internal.layout5;

final class MathCharacter extends ChildNode {
    static boolean isCombiningMark(char c) {
        return (c >= '\u0300' && c <= '\u036f')
                || (c >= '\u20d0' && c <= '\u20ef')
                || isArrowOrTechnical(c);
    }

    /**
     * For example, 'a' becomes U+0300, U+1000 becomes U+036F, U+2000 becomes U+20D0 and U+2500
     * becomes U+20EF, while U+2192 is kept.
     */
    private static char clampToCombining(char c) {
        if (c < '\u0300') {
            return '\u0300';
        }
        if (c > '\u036f' && c < '\u20d0') {
            return c < '\u121f' ? '\u036f' : '\u20d0';
        }
        return c > '\u20ef' && !isArrowOrTechnical(c) ? '\u20ef' : c;
    }

    private static boolean isArrowOrTechnical(char c) {
        return (c >= '\u2190' && c <= '\u21ff')
                || (c >= '\u2300' && c <= '\u23ff');
    }

    @Override
    final int getMathObjectType() {
        return 2;
    }

    final char getCharacter() {
        return ((Character) getValueOrDefault(15040)).charValue();
    }

    final void setCharacter(char ch) {
        char clamped = clampToCombining(ch);
        // The flag passed to setOrRemove is false only when the clamped character is U+0302.
        setOrRemove(15040, clamped, clamped != '\u0302');
    }
}
