package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Base class of black transition themes.
 */
public class OptionalBlackTransition extends TransitionValueBase implements IOptionalBlackTransition {

    private boolean fromBlack = false;

    OptionalBlackTransition(int transitionType) {
        super(transitionType);
    }

    /**
     * Gets a value indicating whether slide fades to or from Black.
     */
    @Override
    public final boolean getFromBlack() {
        return this.fromBlack;
    }

    /**
     * Sets a value indicating whether slide fades to or from Black.
     */
    @Override
    public final void setFromBlack(boolean value) {
        this.fromBlack = value;
    }

    @Override
    boolean isValueEqual(ITransitionValueBase transition) {
        // Any transition that is not an OptionalBlackTransition compares unequal.
        if (TypeHelper.isInstance(transition, OptionalBlackTransition.class)) {
            return equalsTransition((IOptionalBlackTransition) transition);
        }
        return false;
    }

    /**
     * Returns whether this transition equals another one.
     *
     * @param transition the transition to compare with
     * @return true if this transition equals the given transition; otherwise false.
     */
    final boolean equalsTransition(IOptionalBlackTransition transition) {
        if (transition == null) {
            return false;
        }
        // Other implementations of IOptionalBlackTransition throw ClassCastException here. Two
        // transitions are equal only when both the base value and fromBlack match.
        OptionalBlackTransition obt = (OptionalBlackTransition) transition;
        return super.value == obt.value && this.fromBlack == obt.fromBlack;
    }
}
