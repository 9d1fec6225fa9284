/*
 * Base for selectors that join two nodes, with specificity 10 unless a subclass overrides it.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.css.BaseStyle;

abstract class BinarySelector extends Selector2 {
    private CssNode left;
    private CssNode right;

    protected BinarySelector(CssNode left, CssNode right) {
        this.left = left;
        this.right = right;
    }

    protected CssNode getLeft() {
        return this.left;
    }

    protected CssNode getRight() {
        return this.right;
    }

    @Override
    public int specificity() {
        return 10;
    }

    /**
     * Visits the left node, then the right one if present, then records the style on this node;
     * both nodes must be Selector2 instances for the casts to succeed.
     */
    @Override
    public void visit(BaseStyle style) {
        ((Selector2)this.left).visit(style);
        if (this.right != null) {
            ((Selector2)this.right).visit(style);
        }
        super.visit(style);
    }
}
