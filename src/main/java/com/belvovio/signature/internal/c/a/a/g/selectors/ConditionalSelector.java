package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.BaseStyle;

/**
 * Represents a conditional selector with a pseudo class as condition.
 *
 */
public class ConditionalSelector extends Selector2 {
    /**
     * Its specificity is fixed at 0, whatever the selector and condition are.
     */
    private final CssNode selector;
    private final CssFormattable pseudoClass;

    /**
     * Creates a new conditional selector.
     *
     * @param selector    The element to condition.
     * @param pseudoClass The pseudo class as condition.
     */
    public ConditionalSelector(final CssNode selector, final CssFormattable pseudoClass) {
        this.selector = selector;
        this.pseudoClass = pseudoClass;
    }

    /**
     * Gets the condition.
     *
     * @return The pseudo class.
     */
    public CssFormattable getPseudoClass() {
        return pseudoClass;
    }

    @Override
    public int specificity() {
        return 0;
    }

    @Override
    public String toCss() {
        // Joined with no separator, so a and :hover give a:hover.
        return StringUtils.concat(new String[] { selector.toCss(), pseudoClass.toCss() });
    }

    /**
     * The condition is visited first, then the selector, then this node records the style. The
     * casts require selector to be a Selector2 and pseudoClass to be a SelectorPart.
     */
    @Override
    public void visit(final BaseStyle style) {
        ((SelectorPart) this.pseudoClass).visit(style);
        ((Selector2) this.selector).visit(style);
        super.visit(style);
    }
}
