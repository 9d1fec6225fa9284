/*
 * Adds a direction and a bounce flag to the transition value kept by the base class, and treats
 * two transitions as equal only when all three match.
 */
package com.belvovio.signature.internal.slides;

/**
 Fly through transition. 
 */
public class FlyThroughTransition extends TransitionValueBase implements IFlyThroughTransition
{
    private int direction;
    private boolean bounce;
    
    FlyThroughTransition(final int value) {
        super(value);
    }
    
    @Override
    public final int getDirection() {
        return this.direction;
    }
    
    @Override
    public final void setDirection(final int value) {
        this.direction = value;
    }
    
    @Override
    public final boolean hasBounce() {
        return this.bounce;
    }
    
    @Override
    public final void setBounce(final boolean value) {
        this.bounce = value;
    }
    
    /**
     * Only a FlyThroughTransition can match; any other transition type returns false before any
     * field is compared.
     */
    @Override
    boolean isValueEqual(final ITransitionValueBase value) {
        if (com.belvovio.signature.internal.util2.TypeHelper.is(value, FlyThroughTransition.class)) {
            return this.equalsFlyThrough((IFlyThroughTransition)value);
        }
        return false;
    }
    
    final boolean equalsFlyThrough(final IFlyThroughTransition other) {
        if (other == null) {
            return false;
        }
        final FlyThroughTransition that = (FlyThroughTransition)other;
        // value is the field inherited from the base class, so the integer passed to the
        // constructor also takes part in equality.
        return this.value == that.value && this.direction == that.direction && this.bounce == that.bounce;
    }
}
