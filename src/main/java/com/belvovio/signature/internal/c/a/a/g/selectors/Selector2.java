/*
 * Base of selector nodes: subclasses supply specificity and CSS text, and visit stores the
 * visiting style, which subclasses reach through super.visit.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.css.BaseStyle;

public abstract class Selector2 implements CssNode {
    private BaseStyle style;

    public abstract int specificity();

    @Override
    public abstract String toCss();

    public void visit(BaseStyle style) {
        this.style = style;
    }
}
