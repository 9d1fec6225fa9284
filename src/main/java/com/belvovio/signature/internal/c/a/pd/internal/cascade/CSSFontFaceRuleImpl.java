/*
 * Represents a font-face rule whose descriptors live in a StyleDeclarationImpl owned by the rule;
 * each font getter reads one descriptor by its property name from that declaration, so whatever
 * fills the declaration determines what they return.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSFontFaceRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class CSSFontFaceRuleImpl extends CSSRuleImpl implements ICSSFontFaceRule {
    /**
     * Typed as ComputedStyle but created as a StyleDeclarationImpl with this rule as owner; the
     * same object is handed out by getStyle, so edits made through it show up in the font getters.
     */
    private ComputedStyle style;

    public CSSFontFaceRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        super(parentStyleSheet, parentRule, (short) 5);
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

    public String getFontFamily() {
        return style.getPropertyValue("font-family");
    }

    public String getSrc() {
        return style.getPropertyValue("src");
    }

    public String getFontStyle() {
        return style.getPropertyValue("font-style");
    }

    public String getFontWeight() {
        return style.getPropertyValue("font-weight");
    }

    public String getFontStretch() {
        return style.getPropertyValue("font-stretch");
    }

    public String getFontVariant() {
        return style.getPropertyValue("font-variant");
    }
}
