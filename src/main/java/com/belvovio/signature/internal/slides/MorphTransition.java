/*
 * Holds a Morph transition's morph type on top of the shared transition value. Two instances match
 * only when both the inherited value and the morph type are equal.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents the Morph transition.
 */
public class MorphTransition extends TransitionValueBase implements IMorphTransition
{
    /**
     * Type of Morph.
     */
    private int morphType;


    /**
     * Gets type of Morph
     */
    public final int getMorphType()
    {
        return morphType;
    }


    /**
     * Sets type of Morph
     */
    public final void setMorphType(int value)
    {
        morphType = value;
    }

    MorphTransition(int transitionValue)
    {
        super(transitionValue);
    }

    boolean isValueEqual(ITransitionValueBase other)
    {
        // Any object that is not a MorphTransition, including null, compares as not equal.
        if (TypeHelper.isInstanceOf(other, MorphTransition.class))
            return isSameMorph((IMorphTransition) other);
        return false;
    }

    final boolean isSameMorph(IMorphTransition other)
    {
        if (other == null)
            return false;
        // Another IMorphTransition implementation would make this cast throw.
        MorphTransition mor = (MorphTransition) other;
        // Both the inherited value and the morph type must be equal.
        return value == mor.value && morphType == mor.morphType;
    }
}
