/*
 * Pairs the inherited transition value with an integer direction and defines when two such
 * transitions are equal. isValueEqual first checks the argument with TypeHelper.isOfType against
 * LeftRightDirectionTransition. Only then does equalsTransition compare both the value and the
 * direction.
 */
package com.belvovio.signature.internal.slides;

public class LeftRightDirectionTransition extends TransitionValueBase implements ILeftRightDirectionTransition
{
    private int direction;

    /**
     * direction is not set here, so it stays 0 until setDirection is called.
     */
    LeftRightDirectionTransition(int value) {
        super(value);
    }
    
    @Override
    public final int getDirection() {
        return this.direction;
    }
    
    @Override
    public final void setDirection(int value) {
        this.direction = value;
    }
    
    @Override
    boolean isValueEqual(ITransitionValueBase value) {
        if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(value, LeftRightDirectionTransition.class)) {
            return equalsTransition((ILeftRightDirectionTransition)value);
        }
        
        return false;
    }
    
    final boolean equalsTransition(ILeftRightDirectionTransition otherValue) {
        if (otherValue == null) {
            return false;
        }
        
        // The cast means equalsTransition expects a LeftRightDirectionTransition. isValueEqual
        // checks this first, but a direct caller must pass one too.
        LeftRightDirectionTransition k = (LeftRightDirectionTransition)otherValue;
        return this.value == k.value && this.direction == k.direction;
    }
}
