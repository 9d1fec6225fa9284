/*
 * Represents a page rule: a selector list, a style declaration and a separate list of margin
 * rules, each created in the constructor; selector text is derived from the selectors, while
 * serialization goes through CssSerializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSPageRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CSSPageRuleImpl extends CSSRuleImpl implements ICSSPageRule {
    private ComputedStyle style;
    /**
     * Margin rules are kept apart from the style declaration and reached only through
     * getMarginRules.
     */
    private CSSRuleListImpl marginRules;
    private SelectorList selectors;

    public CSSRuleListImpl getMarginRules() {
        return marginRules;
    }

    public CSSPageRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        super(parentStyleSheet, parentRule, (short) 6);
        selectors = new SelectorList(this);
        style = new StyleDeclarationImpl(this);
        marginRules = new CSSRuleListImpl();
    }

    @Override
    public String getCSSText() {
        return CssSerializer.serialize(this);
    }

    @Override
    public void setCSSText(String cssText) {
        throw new NotSupportedException3();
    }

    @Override
    public String getSelectorText() {
        // With no selectors the text is just @page; otherwise the selector list's string form
        // follows after one space, so a list whose text is :first gives @page :first.
        if (selectors.count() == 0)
            return "@page";
        return StringHelper.format("{0} {1}", new Object[]{"@page", getSelectors()});
    }

    @Override
    public void setSelectorText(String seltext) {
        throw new NotSupportedException3();
    }

    @Override
    public ICSSStyleDeclaration getStyle() {
        return style;
    }

    public SelectorList getSelectors() {
        return selectors;
    }
}
