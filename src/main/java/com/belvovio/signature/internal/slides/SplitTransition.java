/*
 * Holds the direction and orientation of a split slide transition on top of the value kept by
 * TransitionValueBase, and compares such transitions. The overridden hook l0 hands the other value
 * to isEqualSplit only when the in.r2.ql check against SplitTransition.class returns true.
 * isEqualSplit then matches the inherited field l0, direction and orientation.
 */
package com.belvovio.signature.internal.slides;

/**
 * Class which contains all values associated with Split effect.
 */
public class SplitTransition extends TransitionValueBase implements ISplitTransition {
    /**
     * CONSTRUCTOR
     */
    SplitTransition(int value) {
        // The int goes to TransitionValueBase unchanged; direction and orientation keep Java's
        // default of zero until their setters run.
        super(value);
    }

    //fields
    private int direction;
    /**
     * A byte, so only -128 to 127 can be stored.
     */
    private byte orientation;

    /**
     * Represents the direction of split effect.
     */
    @Override
    public final int getDirection() {
        return direction;
    }

    @Override
    public final void setDirection(int value) {
        direction = value;
    }

    /**
     * Represents the orientation of split effect.
     */
    @Override
    public final byte getOrientation() {
        return orientation;
    }

    @Override
    public final void setOrientation(byte value) {
        orientation = value;
    }

    @Override
    boolean l0(ITransitionValueBase value) {
        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, SplitTransition.class))
            return isEqualSplit((ISplitTransition) value);
        return false;
    }

    final boolean isEqualSplit(ISplitTransition other) {
        // A null argument makes the transitions unequal instead of failing.
        if (other == null)
            return false;

        return l0 == ((SplitTransition)other).l0
                && direction == ((SplitTransition)other).direction
                && orientation == ((SplitTransition)other).orientation;
    }
}
