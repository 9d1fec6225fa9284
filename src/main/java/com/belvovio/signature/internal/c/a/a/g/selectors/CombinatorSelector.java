package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.css.BaseStyle;

/**
 * Combinator selectors represent a selector that combines two selectors.
 */
abstract class CombinatorSelector
        extends Selector2 {
    /**
     * The previous selector.
     */
    private CssNode first;
    /**
     * The following selector.
     */
    private CssNode second;

    /**
     * Initializes a new instance of the CombinatorSelector class.
     *
     * @param previous The previous selector.
     * @param next     The selector to combine.
     */
    protected CombinatorSelector(final CssNode previous, final CssNode next) {
        // Both operands are later cast to Selector2 in visit, so they must be Selector2 instances.
        first = previous;
        second = next;
    }

    /**
     * Gets the first entry.
     */
    protected CssNode getFirst() {
        return first;
    }

    /**
     * Gets the second entry.
     */
    protected CssNode getSecond() {
        return second;
    }

    /**
     * Traverses the CSS structure with the visitor defined.
     *
     * @param visitor The visitor to use on the CSS structure.
     */
    @Override
    public void visit(final BaseStyle visitor) {
        // Visit order is this node first, then the previous operand, then the following one.
        super.visit(visitor);
        ((Selector2) first).visit(visitor);
        ((Selector2) second).visit(visitor);
    }
}
