/*
 * Holds the direction and pattern of a glitter transition on top of the base transition value. Two
 * glitter transitions count as equal only when value, direction and pattern all match.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Glitter type transition.
/// </summary>
public class GlitterTransition extends TransitionValueBase implements IGlitterTransition {
    GlitterTransition(int value) {
        super(value);
    }

    private int direction;

    @Override
    public final int getDirection() {
        return direction;
    }

    @Override
    public final void setDirection(int value) {
        direction = value;
    }

    private int pattern;

    @Override
    public final int getPattern() {
        return pattern;
    }

    @Override
    public final void setPattern(int value) {
        pattern = value;
    }

    @Override
    boolean isValueEqual(ITransitionValueBase val)
    {
        // Any argument that is not a GlitterTransition, null included, compares unequal.
        if (TypeHelper.isInstance(val, GlitterTransition.class)) {
            return isSameGlitter((IGlitterTransition) val);
        }

        return false;
    }

    final boolean isSameGlitter(IGlitterTransition val) {
        // A null argument returns false before the cast.
        if (val == null) {
            return false;
        }

        GlitterTransition val2 = (GlitterTransition) val;

        // All three fields must match; two transitions with the same value and direction but
        // different patterns are unequal.
        return value == val2.value
                && direction == val2.direction
                && pattern == val2.pattern;
    }
}
