package com.belvovio.signature.internal.c.a.pd.internal.pool;

public class ColumnNames {
    private static final int BASE_CHAR = 65; // = 'A'
    private static final int ALPHABET_SIZE = 26;

    /**
     * Maps column letters to a zero-based index, ignoring case. Examples: "A" = 0, "Z" = 25, "AA"
     * = 26, "AB" = 27.
     */
    public static int columnToIndex(String name) {
        int index = 0;
        int mul = 1;
        for (int i = 0; i < name.length(); i++) {
            int j = name.length() - i - 1;
            // Every letter counts 1..26 in its place, and one is subtracted at the end. For "AA"
            // that is (0+1)*1 + (0+1)*26 - 1 = 26.
            index += (com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil.toUpper(name.charAt(j)) - BASE_CHAR + 1) * mul;
            mul *= ALPHABET_SIZE;
        }

        return index - 1;
    }

    /**
     * Inverse of columnToIndex for the same range. Examples: 25 gives "Z", 26 gives "AA", 27 gives
     * "AB".
     */
    public static String indexToColumn(int index) {

        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 stringBuilder = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
        if (index < ALPHABET_SIZE) {
            stringBuilder.append((char) (BASE_CHAR + index));
        } else {
            do {
                // Letters are produced least significant first, and each higher place is shifted
                // down by one. For 26 this appends 'A' (26 % 26) and then 'A' (26 / 26 - 1).
                int di = index % ALPHABET_SIZE;
                stringBuilder.append((char) (BASE_CHAR + di));
                index = index / ALPHABET_SIZE - 1;
            } while (index >= 0);
        }

        // Reversed because the loop built the name from the last letter backwards.
        return reverse(stringBuilder.toString());
    }

    private static String reverse(String text) {
        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 textBuilder = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
        for (int i = text.length() - 1; i >= 0; i--) {
            textBuilder.append(text.charAt(i));
        }

        return textBuilder.toString();
    }
}
