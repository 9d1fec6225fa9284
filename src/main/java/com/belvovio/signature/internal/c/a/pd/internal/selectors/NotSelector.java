package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents CSS3 :not function.
 * The functional notation takes as an argument a simple selector.
 * The :not() pseudo matches an element that is not represented by the argument.
 */
public class NotSelector extends PseudoClassSelector {

    private AbstractSelector negated;

    /**
     * Initializes a new instance of the NotSelector class.
     */
    public NotSelector(AbstractSelector negated) {
        super("not");
        this.negated = negated;
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        // Inverts the argument's result for the same element and pseudo-element.
        return !negated.matches(element, pseudoElement);
    }

    @Override
    public String getSelectorText() {
        return StringHelper.format(":{0}({1})", new Object[]{"not", negated.getSelectorText()});
    }

    /**
     * The argument gets the context first, so a namespace prefix inside :not() resolves against
     * the same style sheet as the outer rule.
     */
    @Override
    public void setContext(CSSRuleImpl context) {
        negated.setContext(context);
        super.setContext(context);
    }
}
