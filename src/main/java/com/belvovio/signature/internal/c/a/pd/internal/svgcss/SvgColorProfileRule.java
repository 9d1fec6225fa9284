/*
 * A CSS rule that holds three plain values: a source string, a name and an integer rendering
 * intent. Each has a public getter and setter published under a DOM name. The constructor passes
 * the style sheet, parent rule and type unchanged to SvgCssRule, and the renderingIntent accessors
 * also serve ISVGRenderingIntent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgcss;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.ISVGRenderingIntent;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGColorProfileRule")
public class SvgColorProfileRule extends SvgCssRule implements ISVGRenderingIntent {

    private String src;

    private String name;
    
    /**
     * Starts at 0 and is stored without any range check, so any int given to setRenderingIntent is
     * kept as is.
     */
    private int renderingIntent;
    
    /**
     * The rule type comes from the caller; this class does not set it to the inherited
     * colorProfileRuleType.
     */
    public SvgColorProfileRule(ICSSStyleSheet styleSheet, ICSSRule parentRule, short type) {
        super(styleSheet, parentRule, type);
    }

    @DOMNameAttribute(name = "src")
    public String getSrc() {
        return src;
    }

    @DOMNameAttribute(name = "src")
    public void setSrc(String src) {
        this.src = src;
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        return name;
    }

    @DOMNameAttribute(name = "name")
    public void setName(String name) {
        this.name = name;
    }
    
    @DOMNameAttribute(name = "renderingIntent")
    public int getRenderingIntent() {
        return renderingIntent;
    }

    @DOMNameAttribute(name = "renderingIntent")
    public void setRenderingIntent(int value) {
        this.renderingIntent = value;
    }
}
