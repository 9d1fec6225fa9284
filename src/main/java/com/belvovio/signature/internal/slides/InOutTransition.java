/*
 * Pairs the inherited transition value with an integer direction and defines when two such
 * transitions are equal. isValueEqual first checks the argument with TypeHelper.isOfType against
 * InOutTransition. Only then does equalsTransition compare both the value and the direction.
 */
package com.belvovio.signature.internal.slides;

public class InOutTransition extends TransitionValueBase implements IInOutTransition
{
    private int direction;

    /**
     * direction is not set here, so it stays 0 until setDirection is called.
     */
    InOutTransition(int value) {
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
        if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(value, InOutTransition.class)) {
            return equalsTransition((IInOutTransition)value);
        }
        
        return false;
    }
    
    final boolean equalsTransition(IInOutTransition otherValue) {
        if (otherValue == null) {
            return false;
        }
        
        // The cast means equalsTransition expects an InOutTransition. isValueEqual checks this
        // first, but a direct caller must pass one too.
        InOutTransition k = (InOutTransition)otherValue;
        return this.value == k.value && this.direction == k.direction;
    }
}
