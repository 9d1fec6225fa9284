package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleImpl;

/**
 * Base for selectors built from two child selectors; ordering and specificity are derived here
 * from both children.
 */
public abstract class CombinedSelector extends AbstractSelector {

    private Selector2 first;
    private Selector2 second;

    protected CombinedSelector(Selector2 first, Selector2 second) {
        this.first = first;
        this.second = second;
    }

    /// <summary>
    /// Gets the first selector.
    /// </summary>

    protected Selector2 getFirst() {
        return first;
    }

    /// <summary>
    /// Gets the second selector.
    /// </summary>
    protected Selector2 getSecond() {
        return second;
    }

    /// <summary>
    /// Gets the order associated with the selector.
    /// </summary>
    @Override
    public int getOrder() {
        return 10;
    }

    /// <summary>
    /// Gets the summed specificity of the left and right selector.
    /// </summary>
    @Override
    public int getSpecificity() {
        // Sums both children, e.g. two pseudo-classes of weight 10 give 20.
        return getFirst().getSpecificity() + getSecond().getSpecificity();
    }

    /// <summary>
    /// Passes the given context to the child selectors (the second one only
    /// if present) and then to this selector.
    /// </summary>
    @Override
    public void setContext(CSSRuleImpl context) {
        ((AbstractSelector) getFirst()).setContext(context);

        // Only the second child is allowed to be absent here; the first always receives the
        // context.
        if (getSecond() != null) {
            ((AbstractSelector) getSecond()).setContext(context);
        }

        // Children get the context before this selector does.
        super.setContext(context);
    }

    /// <summary>
    /// Checkes if either the first or second selector belongs to a
    /// pseudo-element.
    /// </summary>
    @Override
    public boolean isPseudoElement() {
        return ((AbstractSelector) getFirst()).isPseudoElement() || ((AbstractSelector) getSecond()).isPseudoElement();
    }
}
