/*
 * Pairs a selector list with a declaration block. The constructor creates both, with this rule as
 * their owner. The full rule text comes from the serializer, and the selector text comes from the
 * list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleRule;

/**
 * /// <summary> /// A style rule of a style sheet. /// </summary>
 */
public class StyleRule extends CSSRuleImpl implements ICSSStyleRule {
    private SelectorList selectors;
    private ComputedStyle style;

    public SelectorList getSelectors() {
        return this.selectors;
    }

    public void setSelectors(SelectorList value) {
        this.selectors = value;
    }

    public ICSSStyleDeclaration getStyle() {
        return this.style;
    }

    public StyleRule(StyleSheetImpl owner, ICSSRule parent) {
        // Type code 1 is the code CSSRuleFactory maps to StyleRule.
        super(owner, parent, (short) 1);
        this.selectors = new SelectorList(this);
        // Stored as a ComputedStyle but exposed through getStyle as an ICSSStyleDeclaration.
        this.style = new StyleDeclarationImpl(this);
    }

    public String getCSSText() {
        return CssSerializer.serialize(this);
    }

    public String getSelectorText() {
        return this.selectors.toString();
    }

    @Override
    public void setCSSText(String cssText) {
        this.style.setCSSText(cssText);
    }
}
