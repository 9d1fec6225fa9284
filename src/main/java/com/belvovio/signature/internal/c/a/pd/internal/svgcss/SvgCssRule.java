/*
 * A CSSRuleBase subclass that keeps its CSS text as a stored string and exposes a rule-type number
 * under the DOM name COLOR_PROFILE_RULE. Its constructor hands its arguments to CSSRuleBase
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgcss;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSRuleBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGCSSRule")
public class SvgCssRule extends CSSRuleBase {
    /**
     * An instance field set to 7 for each rule; it is independent of the type passed to the
     * constructor.
     */
    @DOMNameAttribute(name = "COLOR_PROFILE_RULE")
    public int colorProfileRuleType = 7;
    
    private String cssText;
    
    public SvgCssRule(ICSSStyleSheet styleSheet, ICSSRule parentRule, short type) {
        super(styleSheet, parentRule, type);

    }

    /**
     * Returns the text last given to setCSSText, or null; the rule is not serialized here.
     */
    @Override
    public String getCSSText() {
        return cssText;
    }

    @Override
    public void setCSSText(String cssText) {
        this.cssText = cssText;
    }
}
