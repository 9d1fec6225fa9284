/*
 * Orders strings character by character by weight instead of code point. The listed punctuation
 * symbols weigh least, in list order, and letters and digits come after them without regard to
 * case. When one string is a prefix of the other, the shorter one comes first, and null sorts
 * before any string.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.Comparator;

final class IdentifierComparator implements Comparator {

    /**
     * Shared stateless instance; the constructor is private, so callers get the comparator through
     * this field.
     */
    static Comparator<String> instance;
    private static CharMap charTable;

    static {
        instance = new IdentifierComparator();
        int[] symbols;
        int count = (symbols = new int[]{
                '!', '"', '#', '$', '%', '&', '(', ')',
                '*', ',', '.', '/', ':', ';', '?', '@',
                '[', '\\', '\'', '-', ']', '^', '_', '`',
                '{', '|', '}', '~', '+', '<', '=', '>'})
                .length;

        IdentifierComparator.charTable = new CharMap();

        // Each symbol's weight is its position in the list above
        for (int index = 0; index < count; ++index) {
            int symbol = symbols[index];
            IdentifierComparator.charTable.put(symbol, IdentifierComparator.charTable.getCount());
        }

    }

    private IdentifierComparator() {
    }

    private static int compareNames(String first, String second) {
        // Equal strings, including two nulls, give 0 at once; otherwise a null sorts first.
        if (ObjectUtil.equals(first, second)) {
            return 0;
        } else if (first == null) {
            return -1;
        } else if (second == null) {
            return 1;
        } else {
            int firstLength = first.length();
            int secondLength = second.length();
            int secondIndex = 0;

            int secondWeight;
            // Both indices advance together, so characters are compared pairwise by weight and the
            // first pair that differs decides.
            for (int firstIndex = 0; firstIndex < firstLength && secondIndex < secondLength; ++secondIndex) {
                char firstChar = first.charAt(firstIndex);
                secondWeight = second.charAt(secondIndex);
                int firstWeight;
                if ((firstWeight = charWeight(firstChar)) != (secondWeight = charWeight((char) secondWeight))) {
                    return firstWeight - secondWeight;
                }

                ++firstIndex;
            }

            // When every compared pair is equal, the shorter string sorts first; strings that
            // differ only in case give 0, e.g. "ABC" and "abc".
            return firstLength - secondLength;
        }
    }

    private static int charWeight(char c) {
        int weight;
        if (!Character.isLetterOrDigit(c)) {
            // Non-alphanumeric characters that are not in the table get weight 0, which ties them
            // with '!'.
            return CharMap.isUnmapped(weight = charTable.get(c)) ? 0 : weight;
        } else {
            // Letters and digits are lowercased and shifted past the symbol weights: '0' becomes
            // 32 and 'a' becomes 97 - 48 + 32 = 81, so 'A' and 'a' weigh the same.
            return Character.toLowerCase(c) - 48 + charTable.getCount();
        }
    }

    @Override
    public final int compare(Object first, Object second) {
        // Arguments must be strings or null; anything else throws ClassCastException.
        return compareNames((String) first, (String) second);
    }
}
