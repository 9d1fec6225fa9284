package com.belvovio.signature.internal.slides;

/**
 Represents Ripple slide transition.
*/
public class RippleTransition extends TransitionValueBase implements IRippleTransition
{
    private int direction;

    /**
     Creates a new RippleTransition instance.
     
     @param value The type.
    */
    RippleTransition(int value)
    {
        super(value);
    }

    /**
     Direction of the ripple transition.
    */
    @Override
    public final int getDirection()
    {
        return this.direction;
    }

    /**
     Direction of the ripple transition.
    */
    @Override
    public final void setDirection(int value)
    {
        this.direction = value;
    }

    @Override
    boolean l0(ITransitionValueBase value)
    {
        // A value of any other class returns false, so different transition kinds never compare
        // equal.
        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, RippleTransition.class))
        {
            return this.equalsRippleTransition((IRippleTransition) value);
        }
        return false;
    }

    final boolean equalsRippleTransition(IRippleTransition value)
    {
    	if (value==null)
    	{
    		return false;
    	}
    	RippleTransition rippleAnother=(RippleTransition)(value);
        // Equality covers the inherited l0 and direction, so any field added later must be added
        // here.
        return this.l0 == rippleAnother.l0 && this.direction == rippleAnother.direction;
    }
}
