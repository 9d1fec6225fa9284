/*
 * Defines the per-pixel channel offsets and display names for red, green, blue and alpha, plus
 * four shared Channel instances that pair each offset with its label; toString returns the label
 * and getValue the offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

public final class Channel {

    /**
     * Offsets of each channel inside one four-entry pixel, blue first; ConvolutionFilter uses the
     * same values.
     */
    public static final int ALPHA_INDEX = 3;
    public static final int RED_INDEX = 2;
    public static final int GREEN_INDEX = 1;
    public static final int BLUE_INDEX = 0;

    public static final String RED_LABEL = "Red";
    public static final String GREEN_LABEL = "Green";
    public static final String BLUE_LABEL = "Blue";
    public static final String ALPHA_LABEL = "Alpha";

    public static final Channel RED = new Channel(RED_INDEX, RED_LABEL);
    public static final Channel GREEN = new Channel(GREEN_INDEX, GREEN_LABEL);
    public static final Channel BLUE = new Channel(BLUE_INDEX, BLUE_LABEL);
    public static final Channel ALPHA = new Channel(ALPHA_INDEX, ALPHA_LABEL);

    private String name;
    private int value;

    public Channel(int value, String name) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }
}
