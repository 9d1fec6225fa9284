/*
 * Compares two indexed colors by a fixed priority table in which a lower table value wins, and
 * equal priorities fall back to comparing perceived brightness.
 */
package com.belvovio.signature.internal.spreadsheet.engine.core;

import java.util.HashMap;

class ColorRank {
    private Color color;
    private int index;

    private static final HashMap ranks = new HashMap();

    static {
        ranks.put(0, 0);
        ranks.put(7, 1);
        ranks.put(11, 2);
        ranks.put(9, 3);
        ranks.put(4, 4);
        ranks.put(3, 5);
        ranks.put(1, 6);
        ranks.put(12, 7);
        ranks.put(13, 8);
        ranks.put(10, 9);
        ranks.put(8, 10);
        ranks.put(2, 11);
        ranks.put(5, 12);
        ranks.put(6, 13);
    }

    ColorRank(int index, Color color) {
        this.index = index;
        this.color = color;
    }


    int getIndex() {
        return index;
    }


    Color getColor() {
        return color;
    }


    /**
     * Returns true when the argument, not this instance, ranks ahead, because the argument is
     * passed as the first parameter of isBetter.
     */
    boolean isBetterThan(ColorRank rank) {
        return ColorRank.isBetter(rank, this);
    }


    /**
     * For example, colorRank index 0 (priority 0) against target index 7 (priority 1) gives 1 < 0
     * false and not equal, so the result is true; an index missing from the table always yields
     * false.
     */
    static boolean isBetter(ColorRank colorRank, ColorRank targetRank) {
        Object index1 = ranks.get(targetRank.getIndex());
        Object index2 = ranks.get(colorRank.getIndex());

        if (index1 == null | index2 == null)
            return false;

        if ((int) index1 < (int) index2)
            return false;

        if ((int) index1 == (int) index2)
            return isBrighter(colorRank.getColor(), targetRank.getColor());

        return true;
    }

    private static boolean isBrighter(Color color, Color index) {
        if (color.getR() == index.getR() && color.getG() == index.getG() && color.getB() == index.getB())
            return false;
        return luminance(color) > luminance(index);
    }

    /**
     * Masks each channel to 0..255 and weights the squared channels before taking the root, so
     * white gives 255 and black gives 0.
     */
    private static double luminance(Color color) {
        return Math.sqrt((color.getR() & 0xff) * (color.getR() & 0xff) * 0.299 +
                (color.getG() & 0xff) * (color.getG() & 0xff) * 0.587 +
                (color.getB() & 0xff) * (color.getB() & 0xff) * 0.114);
    }
}
