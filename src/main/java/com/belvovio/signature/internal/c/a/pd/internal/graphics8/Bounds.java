package com.belvovio.signature.internal.c.a.pd.internal.graphics8;

/**
 * Four edges and a mode, all starting at 0. Each setter is independent, so nothing keeps left at
 * or below right or top at or below bottom. A width taken as right minus left can be negative:
 * left 10 and right 4 give -6.
 */
public class Bounds {
    /**
     * Gets the left position.
     *
     * @return The left position.
     */
    public final float getLeft() {
        return left;
    }

    /**
     * Sets the left position.
     *
     * @param value The left position.
     */
    public final void setLeft(float value) {
        left = value;
    }

    /**
     * Gets the top position.
     *
     * @return The top position.
     */
    public final float getTop() {
        return top;
    }

    /**
     * Sets the top position.
     *
     * @param value The top position.
     */
    public final void setTop(float value) {
        top = value;
    }

    /**
     * Gets the right position.
     *
     * @return The right position.
     */
    public final float getRight() {
        return right;
    }

    /**
     * Sets the right position.
     *
     * @param value The right position.
     */
    public final void setRight(float value) {
        right = value;
    }

    /**
     * Gets the bottom position.
     *
     * @return The bottom position.
     */
    public final float getBottom() {
        return bottom;
    }

    /**
     * Sets the bottom position.
     *
     * @param value The bottom position.
     */
    public final void setBottom(float value) {
        bottom = value;
    }

    /**
     * Gets the mode.
     *
     * @return The mode.
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Sets the mode.
     *
     * @param value The mode.
     */
    public final void setMode(int value) {
        mode = value;
    }

    private float bottom;
    private float top;
    private float left;
    private float right;
    private int mode;
}
