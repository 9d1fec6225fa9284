/*
 * Builds, once per class load, a table of 113 nine-character strings of '0' and '1' and a reverse
 * map from each string back to its position. The static initializer runs after the field
 * initializers above it, so the array and the dictionary both exist before initPatterns fills the
 * array and the loop indexes it. The array is filled in seven consecutive groups whose sizes add
 * up to exactly 113, so every slot holds a string before the reverse map is built. All three
 * members are public and static, so every caller shares the same instances.
 */
package com.belvovio.signature.internal.symbols;

import com.belvovio.signature.internal.collections2.Dictionary2;

public class SymbolTable {
    /**
     * Four ascending values assigned in the static block, before the patterns are built.
     */
    public static int[] guardOffsets;
    /**
     * Sized to exactly the total of the seven groups in initPatterns: 15 + 12 + 18 + 18 + 21 + 12
     * + 17 = 113.
     */
    public static String[] codePatterns = new String[113];
    // Reverse lookup from a pattern to its index in codePatterns.
    public static Dictionary2<String, Byte> patternIndex = new Dictionary2<String, Byte>();

    static {

        guardOffsets = new int[]{0, 3, 7, 17};
        // Must run before the loop below, which reads every slot; a slot left unfilled would be
        // added as a null key.
        initPatterns();
        // Indices 0–112 fit in a signed byte, whose maximum is 127, so the (byte) cast keeps each
        // index unchanged.
        for (int i = 0; i < codePatterns.length; i++)
            patternIndex.add(codePatterns[i], (byte) i);
    }

    private static void initPatterns() {
        // offset is the first index of the current group; each group writes indices 0 to n−1
        // relative to it and then advances offset by n.
        int offset = 0;
        codePatterns[0 + offset] = "101010101";
        codePatterns[1 + offset] = "010101011";
        codePatterns[2 + offset] = "010101101";
        codePatterns[3 + offset] = "010110101";
        codePatterns[4 + offset] = "011010101";
        codePatterns[5 + offset] = "101010110";
        codePatterns[6 + offset] = "101011010";
        codePatterns[7 + offset] = "101101010";
        codePatterns[8 + offset] = "110101010";
        codePatterns[9 + offset] = "010101110";
        codePatterns[10 + offset] = "010110110";
        codePatterns[11 + offset] = "010111010";
        codePatterns[12 + offset] = "011010110";
        codePatterns[13 + offset] = "011011010";
        codePatterns[14 + offset] = "011101010";
        // The first group filled slots 0–14; the second starts at 15.
        offset += 15;
        codePatterns[0 + offset] = "100101011";
        codePatterns[1 + offset] = "100101101";
        codePatterns[2 + offset] = "100110101";
        codePatterns[3 + offset] = "101001011";
        codePatterns[4 + offset] = "101001101";
        codePatterns[5 + offset] = "101010011";
        codePatterns[6 + offset] = "101011001";
        codePatterns[7 + offset] = "101100101";
        codePatterns[8 + offset] = "101101001";
        codePatterns[9 + offset] = "110010101";
        codePatterns[10 + offset] = "110100101";
        codePatterns[11 + offset] = "110101001";
        // The second group filled slots 15–26; the third starts at 27.
        offset += 12;
        codePatterns[0 + offset] = "001010111";
        codePatterns[1 + offset] = "001011011";
        codePatterns[2 + offset] = "001011101";
        codePatterns[3 + offset] = "001101011";
        codePatterns[4 + offset] = "001101101";
        codePatterns[5 + offset] = "001110101";
        codePatterns[6 + offset] = "010010111";
        codePatterns[7 + offset] = "010011011";
        codePatterns[8 + offset] = "010011101";
        codePatterns[9 + offset] = "010100111";
        codePatterns[10 + offset] = "010110011";
        codePatterns[11 + offset] = "010111001";
        codePatterns[12 + offset] = "011001011";
        codePatterns[13 + offset] = "011001101";
        codePatterns[14 + offset] = "011010011";
        codePatterns[15 + offset] = "011011001";
        codePatterns[16 + offset] = "011100101";
        codePatterns[17 + offset] = "011101001";
        // The third group filled slots 27–44; the fourth starts at 45.
        offset += 18;
        codePatterns[0 + offset] = "100101110";
        codePatterns[1 + offset] = "100110110";
        codePatterns[2 + offset] = "100111010";
        codePatterns[3 + offset] = "101001110";
        codePatterns[4 + offset] = "101011100";
        codePatterns[5 + offset] = "101100110";
        codePatterns[6 + offset] = "101101100";
        codePatterns[7 + offset] = "101110010";
        codePatterns[8 + offset] = "101110100";
        codePatterns[9 + offset] = "110010110";
        codePatterns[10 + offset] = "110011010";
        codePatterns[11 + offset] = "110100110";
        codePatterns[12 + offset] = "110101100";
        codePatterns[13 + offset] = "110110010";
        codePatterns[14 + offset] = "110110100";
        codePatterns[15 + offset] = "111001010";
        codePatterns[16 + offset] = "111010010";
        codePatterns[17 + offset] = "111010100";
        // The fourth group filled slots 45–62; the fifth starts at 63.
        offset += 18;
        codePatterns[0 + offset] = "001011110";
        codePatterns[1 + offset] = "001101110";
        codePatterns[2 + offset] = "001110110";
        codePatterns[3 + offset] = "001111010";
        codePatterns[4 + offset] = "010011110";
        codePatterns[5 + offset] = "010111100";
        codePatterns[6 + offset] = "011001110";
        codePatterns[7 + offset] = "011011100";
        codePatterns[8 + offset] = "011100110";
        codePatterns[9 + offset] = "011101100";
        codePatterns[10 + offset] = "011110010";
        codePatterns[11 + offset] = "011110100";
        codePatterns[12 + offset] = "100010111";
        codePatterns[13 + offset] = "100011011";
        codePatterns[14 + offset] = "100011101";
        codePatterns[15 + offset] = "100100111";
        codePatterns[16 + offset] = "100110011";
        codePatterns[17 + offset] = "100111001";
        codePatterns[18 + offset] = "101000111";
        codePatterns[19 + offset] = "101100011";
        codePatterns[20 + offset] = "101110001";
        // The fifth group of 21 filled slots 63–83; the sixth starts at 84.
        offset += 21;
        codePatterns[0 + offset] = "110001011";
        codePatterns[1 + offset] = "110001101";
        codePatterns[2 + offset] = "110010011";
        codePatterns[3 + offset] = "110011001";
        codePatterns[4 + offset] = "110100011";
        codePatterns[5 + offset] = "110110001";
        codePatterns[6 + offset] = "111000101";
        codePatterns[7 + offset] = "111001001";
        codePatterns[8 + offset] = "111010001";
        codePatterns[9 + offset] = "000101111";
        codePatterns[10 + offset] = "000110111";
        codePatterns[11 + offset] = "000111011";
        // The sixth group filled slots 84–95; the last group starts at 96.
        offset += 12;
        codePatterns[0 + offset] = "000111101";
        codePatterns[1 + offset] = "001001111";
        codePatterns[2 + offset] = "001100111";
        codePatterns[3 + offset] = "001110011";
        codePatterns[4 + offset] = "001111001";
        codePatterns[5 + offset] = "010001111";
        codePatterns[6 + offset] = "011000111";
        codePatterns[7 + offset] = "011100011";
        codePatterns[8 + offset] = "011110001";
        codePatterns[9 + offset] = "100011110";
        codePatterns[10 + offset] = "100111100";
        codePatterns[11 + offset] = "101111000";
        codePatterns[12 + offset] = "110001110";
        codePatterns[13 + offset] = "110011100";
        codePatterns[14 + offset] = "110111000";
        codePatterns[15 + offset] = "111000110";
        // Index 96 + 16 = 112 is the last slot of the 113-element array, so offset needs no
        // further advance.
        codePatterns[16 + offset] = "111001100";
    }
}
