package com.belvovio.signature.internal.slides;

/**
 Represents Reveal slide transition.
*/
public class RevealTransition extends TransitionValueBase implements IRevealTransition
{
    private int direction;
    private boolean throughBlack;

    /**
     Creates a new RevealTransition instance.
     
     @param value The type.
    */
    RevealTransition(int value)
    {
        super(value);
    }

    /**
     Direction of the reveal transition.
    */
    @Override
    public final int getDirection()
    {
        return this.direction;
    }

    /**
     Direction of the reveal transition.
    */
    @Override
    public final void setDirection(int value)
    {
        this.direction = value;
    }

    /**
     Gets value indicating whether shape passes through black during transition.
    */
    @Override
    public final boolean getThroughBlack()
    {
        return this.throughBlack;
    }

    /**
     Sets value indicating whether shape passes through black during transition.
    */
    @Override
    public final void setThroughBlack(boolean value)
    {
        this.throughBlack = value;
    }

    @Override
    boolean l0(ITransitionValueBase value)
    {
        // A value of any other class returns false, so transitions of different kinds never
        // compare equal.
        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(value, RevealTransition.class))
        {
            return this.equalsRevealTransition((IRevealTransition) value);
        }
        return false;
    }

    final boolean equalsRevealTransition(IRevealTransition value)
    {
    	if (value==null)
    	{
    		return false;
    	}
    	// The cast requires a RevealTransition instance; l0 passes only values that passed its
    	// type check.
    	RevealTransition revealAnother=(RevealTransition)(value);
        // Equality covers the inherited l0 and both fields of this class, so any field added later
        // must be added here too.
        return this.l0 == revealAnother.l0 && this.direction == revealAnother.direction && this.throughBlack == revealAnother.throughBlack;
    }
}
