/*
 * Pairs an int array with a change-tracking Rectangle2 and supports copying and value comparison.
 * The array is stored and handed on by reference, so copies share element storage. Incoming
 * rectangles are passed to Rectangle2.copyTo with this object's own final tracker as the target.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public final class IntArrayState extends TypedBase {
    private int[] values;
    private final Rectangle2 changeTracker = new Rectangle2();

    public IntArrayState() {
    }

    /**
     * A null changeTracker throws NullPointerException when copyTo is called on it.
     */
    public IntArrayState(int[] values, Rectangle2 changeTracker) {
        this.values = values;
        changeTracker.copyTo(this.changeTracker);
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void bindTracker(Rectangle2 changeTracker) {
        changeTracker.copyTo(this.changeTracker);
    }

    public void copyTo(IntArrayState target) {
        target.values = this.values;
        this.changeTracker.copyTo(target.changeTracker);
    }

    public IntArrayState copy() {
        IntArrayState result = new IntArrayState();
        this.copyTo(result);
        return result;
    }

    private boolean valuesEqual(IntArrayState another) {
        // Arrays are compared by reference, not element by element, so two states holding equal
        // but distinct arrays are not equal.
        return this.values == another.values &&
                this.changeTracker.equals(another.changeTracker);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof IntArrayState)) {
            return false;
        }

        return valuesEqual((IntArrayState) obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object other) {
        // Throws ClassCastException when other is not an IntArrayState.
        copyTo((IntArrayState) other);
    }
}
