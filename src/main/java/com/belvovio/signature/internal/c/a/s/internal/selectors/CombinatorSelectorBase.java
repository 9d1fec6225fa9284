package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleBase;

/**
 * Defines the base class for all non-simple selectors.
 */
public abstract class CombinatorSelectorBase extends SelectorBase2 {
    /**
     * Both parts are set once in the constructor and have no setters.
     */
    private Selector2 first;
    private Selector2 second;

    /**
     * Creates a new non-simple selector.
     *
     * @param a
     *            The left selector.
     * @param b
     *            The right selector.
     */
    protected CombinatorSelectorBase(Selector2 a, Selector2 b) {
        this.first = a;
        this.second = b;
    }

    protected final Selector2 getFirst() {
        return first;
    }

    protected final Selector2 getSecond() {
        return second;
    }

    /**
     * Gets the specifity of this selector.
     */
    @Override
    public int getSpecificity() {
        // Specificities add up, e.g. two type selectors give 2.
        return getFirst().getSpecificity()
                + getSecond().getSpecificity();
    }

    /**
     * Sets the CSS rule context.
     *
     * @param context
     *            The context to set.
     */
    @Override
    public void setContext(CssRuleBase context) {
        // This selector's own context is set first, then both parts. Each part must be a
        // SelectorBase2, otherwise the cast throws ClassCastException.
        super.setContext(context);
        ((SelectorBase2) getFirst()).setContext(context);
        ((SelectorBase2) getSecond()).setContext(context);
    }
}
