/*
 * Represents a margin rule inside a page rule: a name plus a style declaration owned by this rule,
 * serialized through CssSerializer, with CSS text assignment unsupported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSMarginRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class CSSMarginRuleImpl extends CSSRuleImpl implements ICSSMarginRule {
    private ComputedStyle style;
    /**
     * Null until setName is called.
     */
    private String name;

    public CSSMarginRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        super(parentStyleSheet, parentRule, (short) 9);
        // Type code 9 goes to the base rule; the declaration is created with this rule as owner
        // and is the object getStyle returns.
        style = new StyleDeclarationImpl(this);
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
    public ICSSStyleDeclaration getStyle() {
        return style;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }
}
