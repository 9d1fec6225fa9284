/*
 * Represents a single keyframe: a key text string plus a style declaration created with this rule
 * as owner, serialized through CssSerializer, with text assignment unsupported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframeRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class CSSKeyframeRuleImpl extends CSSRuleImpl implements ICSSKeyframeRule {
    private ICSSStyleDeclaration style;

    /**
     * Null until setKeyText is called; getKeyText returns whatever string was last set, unparsed.
     */
    private String keyText;

    public CSSKeyframeRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        // Type code 8 goes to the base rule; the declaration built next is the object getStyle
        // returns, so edits through it stay with this rule.
        super(parentStyleSheet, parentRule, (short) 8);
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
    public String getKeyText() {
        return keyText;
    }

    public void setKeyText(String key) {
        keyText = key;
    }

    @Override
    public ICSSStyleDeclaration getStyle() {
        return style;
    }


}
