/*
 * Joins a selector with one condition, so an element matches only when both match. The text is the
 * two parts joined with no separator, the specificity is their sum, and the priority is always 0.
 * Setting the context passes it first to the condition, then to the first part, then to this
 * object, so nested namespace lookups can resolve prefixes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * A selector that consists of several simple selectors.
 */
public class CompoundSelector extends AbstractSelector {

    private final Selector2 first;
    private final SelectorCondition second;

    public CompoundSelector(Selector2 first, SelectorCondition second) {
        this.first = first;
        this.second = second;
    }

    public Selector2 getFirst() {
        return this.first;
    }

    public SelectorCondition getSecond() {
        return this.second;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getSelectorText() {
        return StringHelper.concat(new String[]{getFirst().getSelectorText(), getSecond().getSelectorText()});
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        // The condition is tested only if the first part passes, so an element that fails the
        // first part never reaches it.
        return this.first.matches(element, pseudoElement) && this.second.matches(element, pseudoElement);
    }

    @Override
    public int getSpecificity() {
        return getFirst().getSpecificity() + getSecond().getSpecificity();
    }

    @Override
    public void setContext(CSSRuleImpl context) {
        ((AbstractSelectorCondition)getSecond()).setContext(context);
        ((AbstractSelector)getFirst()).setContext(context);
        super.setContext(context);
    }
}
