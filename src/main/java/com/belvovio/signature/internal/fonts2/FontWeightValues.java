/*
 * Converts a FontWeight value from 0 to 14 into a signed weight by array index, for example
 * getWeightValue(10) returns 3; any other index throws ArrayIndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.fonts2;

public class FontWeightValues {
    private static String[] weightNames = new String[]{"Ultra Thin", "Extra Thin", "Thin", "Light", "Demi Light", "Semi Light", "Medium", "Semi Bold", "Demi Bold", "Extra Bold", "Black", "Extra Black", "Ultra Black"};
    private static int[] values = new int[]{-7, -6, -5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5, 6, 7};

    public static int getWeightValue(int index) {
        return values[index];
    }
}
