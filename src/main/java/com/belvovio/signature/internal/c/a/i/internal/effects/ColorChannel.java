/*
 * Defines a color channel as a fixed pair of an index and a display name, with four shared
 * instances for red, green, blue and alpha; toString returns the name and getIndex returns the
 * index.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

/**
 * A color channel with its index and name.
 */
public final class ColorChannel {

    /**
     * Indices run in blue, green, red, alpha order, so RED carries index 2 even though its name
     * constant is listed first.
     */
    public static final int BLUE_INDEX = 0;
    public static final int GREEN_INDEX = 1;
    public static final int RED_INDEX = 2;
    public static final int ALPHA_INDEX = 3;

    public static final String RED_NAME = "Red";
    public static final String GREEN_NAME = "Green";
    public static final String BLUE_NAME = "Blue";
    public static final String ALPHA_NAME = "Alpha";

    private final int index;
    private final String name;

    public static final ColorChannel RED = new ColorChannel(RED_INDEX, RED_NAME);
    public static final ColorChannel GREEN = new ColorChannel(GREEN_INDEX, GREEN_NAME);
    public static final ColorChannel BLUE = new ColorChannel(BLUE_INDEX, BLUE_NAME);
    public static final ColorChannel ALPHA = new ColorChannel(ALPHA_INDEX, ALPHA_NAME);

    public ColorChannel(int index, String name) {
        this.name = name;
        this.index = index;
    }

    @Override
    public String toString() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
