/*
 * Joins two selectors with no separator, so div and .note give div.note. A visiting style goes to
 * the first and then the second, and super.visit is not called, so this node records no style.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.BaseStyle;

class CompoundSelector extends Selector2 {
    private Selector2 first;
    private Selector2 second;

    public CompoundSelector(Selector2 first, Selector2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int specificity() {
        return 0;
    }

    @Override
    public String toCss() {
        return StringUtils.concat(new String[] { this.first.toCss(), this.second.toCss() });
    }

    @Override
    public void visit(BaseStyle style) {
        this.first.visit(style);
        this.second.visit(style);
    }
}
