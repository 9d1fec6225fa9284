package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.BaseStyle;

public class NotSelector
        extends PseudoClass {
    /**
     * The inner selector (condition).
     */
    private Selector2 inner;

    /**
     * Initializes a new instance of the NotSelector class.
     *
     * @param selector The condition used for this negation.
     */
    public NotSelector(final Selector2 selector) {
        // The stored name already holds the opening parenthesis. toCss adds the colon and closing
        // parenthesis.
        super("not(");
        inner = selector;
    }

    /**
     * Traverses the CSS structure with the visitor defined.
     *
     * @param visitor The visitor to use on the CSS structure.
     */
    @Override
    public void visit(final BaseStyle visitor) {
        // The inner condition is visited before this node. The selector must be non-null, since it
        // is used without a check.
        inner.visit(visitor);
        super.visit(visitor);
    }

    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        // For example, an inner selector rendering ".x" gives ":not(.x)".
        return StringUtils.format(":{0}{1})", new Object[]{"not(", inner.toCss()});
    }
}
