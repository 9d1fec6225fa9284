package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Base class of orientation themes.
 */
public class OrientationTransition extends TransitionValueBase implements IOrientationTransition {

    private byte direction;

    OrientationTransition(int transitionType) {
        super(transitionType);
    }

    /**
     * Gets Orientation Direction enum value.
     */
    @Override
    public final byte getDirection() {
        return direction;
    }

    /**
     * Sets Orientation Direction enum value.
     */
    @Override
    public final void setDirection(byte value) {
        direction = value;
    }

    @Override
    boolean isValueEqual(ITransitionValueBase transition) {
        // Any transition that is not an OrientationTransition compares unequal.
        if (TypeHelper.isInstance(transition, OrientationTransition.class)) {
            return equalsTransition((IOrientationTransition) transition);
        }
        return false;
    }

    /**
     * Returns whether this orientation transition equals to another one.
     *
     * @param transition the transition to compare with
     * @return true if this orientation transition equals the transition; otherwise false.
     */
    final boolean equalsTransition(IOrientationTransition transition) {
        if (transition == null) {
            return false;
        }
        // Other implementations of IOrientationTransition throw ClassCastException here. Two
        // transitions are equal only when both the base value and the direction match.
        OrientationTransition obt = (OrientationTransition) transition;
        return super.value == obt.value && this.direction == obt.direction;
    }
}
