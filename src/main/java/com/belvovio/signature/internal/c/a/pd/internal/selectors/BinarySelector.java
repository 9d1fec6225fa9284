/*
 * Base for selectors built from two selector parts; subclasses supply matching and text, while
 * this class adds the two specificities and passes the rule context down to both parts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleImpl;

/**
 * BinarySelector.
 */
public abstract class BinarySelector extends AbstractSelector {

    private Selector2 first;
    private Selector2 second;

    protected BinarySelector(Selector2 first, Selector2 second) {
        this.first = first;
        this.second = second;
    }

    protected Selector2 getFirst() {
        return first;
    }

    protected Selector2 getSecond() {
        return second;
    }

    @Override
    public int getSpecificity() {
        return getFirst().getSpecificity() + getSecond().getSpecificity();
    }

    @Override
    public void setContext(CSSRuleImpl context) {
        // Both parts are cast to AbstractSelector, so each must be one or setContext throws
        // ClassCastException.
        super.setContext(context);
        ((AbstractSelector)getFirst()).setContext(context);
        ((AbstractSelector)getSecond()).setContext(context);
    }
}
