package com.belvovio.signature.internal.c.a.s.internal.geometry4;

/**
 * Four CSS values
 */
public class CssQuad {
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
        // Nothing is checked at construction, so any of the four getters returns null if null was
        // passed.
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
     * Initializes the CSS quad.
     *
     * @param input0 first input
     * @param input1 second input
     * @param input2 third input
     * @param input3 fourth input
     */
    public CssQuad(CharacterToken input0, CharacterToken input1, CharacterToken input2, CharacterToken input3) {
        // Arguments map straight to first through fourth in order, unlike ColorQuad, whose
        // constructor stores its first argument as fourth.
        first = input0;
        second = input1;
        third = input2;
        fourth = input3;
    }
}
