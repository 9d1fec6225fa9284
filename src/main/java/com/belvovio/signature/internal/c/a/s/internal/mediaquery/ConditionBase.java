package com.belvovio.signature.internal.c.a.s.internal.mediaquery;

/**
 * Represents the base class of all conditions.
 */
public abstract class ConditionBase implements Condition {
    /**
     * Concatenates the two conditions using an and.
     *
     * @param otherCondition The other condition.
     * @return The new combined condition.
     */
    public final ConditionBase and(Condition otherCondition) {
        // The result holds references to this condition and the other one. Neither side is
        // evaluated when the pair is built.
        return new AndCondition(this, otherCondition);
    }
}
