package com.belvovio.signature.internal.c.a.s.internal.mediaquery;

import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a conjunction of media queries.
 */
public class AndCondition extends ConditionBase {

    //#region Fields
    private Condition left;
    private Condition right;
    //#endregion

    /**
     * Creates a new condition by the given sub conditions.
     *
     * @param leftCondition  The left condition.
     * @param rightCondition The right condition.
     */
    public AndCondition(Condition leftCondition, Condition rightCondition) {
        // Neither operand is null-checked; a null side fails only later, when describe or matches
        // reaches it.
        this.left = leftCondition;
        this.right = rightCondition;
    }

    /**
     * Gets a string representation of the condition.
     *
     * @return The string.
     */
    @Override
    public String describe() {
        // Nested conjunctions are not bracketed, so three conditions read "(a) AND (b) AND (c)".
        return StringHelper.concat(new String[]{
                left.describe(),
                " AND ",
                right.describe()});
    }

    /**
     * Checks if the condition applies to the current media context.
     *
     * @param deviceContext The current device context.
     * @return True on a match, otherwise false.
     */
    @Override
    public boolean matches(MediaContext deviceContext) {
        // Short-circuits: when left does not match, right is never evaluated.
        return left.matches(deviceContext) && right.matches(deviceContext);
    }
}
