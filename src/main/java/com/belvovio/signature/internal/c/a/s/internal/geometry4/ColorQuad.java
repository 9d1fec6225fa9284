package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Four color components
 */
public class ColorQuad {
    /**
     * Private variable first
     */
    private CharacterToken first;

    /**
     * Gets the first.
     *
     * @return the value of private variable first.
     */
    public final CharacterToken getFirst() {
        return first;
    }

    /**
     * Private variable second
     */
    private CharacterToken second;

    /**
     * Gets the second.
     *
     * @return the value of private variable second.
     */
    public final CharacterToken getSecond() {
        return second;
    }

    /**
     * Private variable third
     */
    private CharacterToken third;

    /**
     * Gets the third.
     *
     * @return the value of private variable third.
     */
    public final CharacterToken getThird() {
        return third;
    }

    /**
     * Private variable fourth
     */
    private CharacterToken fourth;

    /**
     * Gets the fourth.
     *
     * @return the value of private variable fourth.
     */
    public final CharacterToken getFourth() {
        return fourth;
    }

    /**
     * Initializes the color quad.
     *
     * @param input0 stored as the fourth component
     * @param input1 stored as the first component
     * @param input2 stored as the second component
     * @param input3 stored as the third component
     */
    public ColorQuad(CharacterToken input0, CharacterToken input1, CharacterToken input2, CharacterToken input3) {
        // The first argument is stored as fourth, and toColorValue passes fourth first, so
        // ColorValue.create still gets the components in constructor order: input0, input1,
        // input2, input3.
        fourth = input0;
        first = input1;
        second = input2;
        third = input3;
    }

    /**
     * Converts the quad to color value.
     *
     * @return color value instance.
     */
    public final ColorValue toColorValue() {

        // Every component is read with the same getFloat selector and converted the same way, and
        // a null component throws NullPointerException here.
        return ColorValue.create(TypeHelper.convert(Float.valueOf(getFourth().getFloat((short) 1)), 13), TypeHelper.convert(Float.valueOf(getFirst().getFloat((short) 1)), 13), TypeHelper.convert(Float.valueOf(getSecond().getFloat((short) 1)), 13), TypeHelper.convert(Float.valueOf(getThird().getFloat((short) 1)), 13));
    }

}
