/*
 * Holds an SVG color as a CSS value: a color-type code, an RGB color, an ICC color and its CSS
 * text, each kept in its own field. Nothing in this class derives one field from another. Each
 * field has a public getter and a private setter, published under a DOM name through
 * DOMNameAttribute, and the integer constants give the color-type codes 0 to 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgcss;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.RGBColor;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGColor")
public class SvgColor extends CSSValue {
    @DOMNameAttribute(name = "SVG_COLORTYPE_UNKNOWN")
    public static final int TYPE_UNKNOWN = 0;

    @DOMNameAttribute(name = "SVG_COLORTYPE_RGBCOLOR")
    public static final int TYPE_RGBCOLOR = 1;

    @DOMNameAttribute(name = "SVG_COLORTYPE_RGBCOLOR_ICCCOLOR")
    public static final int TYPE_RGBCOLOR_ICCCOLOR = 2;

    @DOMNameAttribute(name = "SVG_COLORTYPE_CURRENTCOLOR")
    public static final int TYPE_CURRENTCOLOR = 3;
    
    /**
     * Starts at 0, equal to TYPE_UNKNOWN, until setColorType stores another code; no check limits
     * it to the four constants.
     */
    private int colorType;

    private RGBColor rgbColor;

    private SvgIccColor iccColor;
    
    private String cssText;
    
    /**
     * Every SvgColor, and every SvgPaint through its implicit constructor, passes the same fixed
     * argument 3 to CSSValue.
     */
    public SvgColor() {
        super(3);
    }
    
    @DOMNameAttribute(name = "colorType")
    public int getColorType() {
        return colorType;
    }
    
    /**
     * The private setter carries the same DOM name as the public getter, so Java callers outside
     * this class can only read colorType.
     */
    @DOMNameAttribute(name = "colorType")
    private void setColorType(int colorType) {
        this.colorType = colorType;
    }

    @DOMNameAttribute(name = "rgbColor")
    public RGBColor getRgbColor() {
        return rgbColor;
    }
    
    @DOMNameAttribute(name = "rgbColor")
    private void setRgbColor(RGBColor rgbColor) {
        this.rgbColor = rgbColor;
    }

    @DOMNameAttribute(name = "iccColor")
    public SvgIccColor getIccColor() {
        return iccColor;
    }
    
    @DOMNameAttribute(name = "iccColor")
    private void setIccColor(SvgIccColor iccColor) {
        this.iccColor = iccColor;
    }

    @DOMNameAttribute(name = "setRGBColor")
    public void setRGBColor(String rgbColor) {
        
    }
    
    @DOMNameAttribute(name = "setRGBColorICCColor")
    public void setRGBColorICCColor(String rgbColor, String iccColor) {
        
    }

    @DOMNameAttribute(name = "setColor")
    public void setColor(int colorType, String rgbColor, String iccColor) {
        
    }

    /**
     * Returns the string last given to setCSSText, or null if none was given; it is not rebuilt
     * from colorType, rgbColor or iccColor.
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
