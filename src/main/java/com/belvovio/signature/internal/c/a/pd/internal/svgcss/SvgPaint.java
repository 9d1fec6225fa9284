/*
 * Extends SvgColor with a paint-type code and a URI, so a paint carries the inherited color fields
 * plus these two. Paint-type codes 0 to 2 match SvgColor's first three color codes, and codes 101
 * to 107 cover the none, currentColor and URI cases. The public getters read the fields, and
 * private methods published under the same DOM names write them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgcss;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPaint")
public class SvgPaint extends SvgColor {
    
    @DOMNameAttribute(name = "SVG_PAINTTYPE_UNKNOWN")
    public static final int TYPE_UNKNOWN2 = 0;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_RGBCOLOR")
    public static final int TYPE_RGBCOLOR2 = 1;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_RGBCOLOR_ICCCOLOR")
    public static final int TYPE_RGBCOLOR_ICCCOLOR2 = 2;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_NONE")
    public static final int TYPE_NONE = 101;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_CURRENTCOLOR")
    public static final int TYPE_CURRENTCOLOR2 = 102;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_URI_NONE")
    public static final int TYPE_URI_NONE = 103;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_URI_CURRENTCOLOR")
    public static final int TYPE_URI_CURRENTCOLOR = 104;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_URI_RGBCOLOR")
    public static final int TYPE_URI_RGBCOLOR = 105;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_URI_RGBCOLOR_ICCCOLOR")
    public static final int TYPE_URI_RGBCOLOR_ICCCOLOR = 106;

    @DOMNameAttribute(name = "SVG_PAINTTYPE_URI")
    public static final int TYPE_URI = 107;
    
    /**
     * Kept apart from the inherited colorType; setting one never changes the other. Starts at 0,
     * equal to TYPE_UNKNOWN2.
     */
    private int paintType;

    /**
     * Null until assignUri stores a value.
     */
    private String uri;
    
    @DOMNameAttribute(name = "paintType")
    public int getPaintType() {
        return paintType;
    }
    
    @DOMNameAttribute(name = "paintType")
    private void setPaintType(int paintType) {
        this.paintType = paintType;
    }

    @DOMNameAttribute(name = "uri")
    public String getUri() {
        return uri;
    }
    
    @DOMNameAttribute(name = "setUri")
    public void setUri(String uri) {
        
    }
    
    /**
     * This private method, published under the same DOM name uri as getUri, is the method in this
     * class that writes the uri field.
     */
    @DOMNameAttribute(name = "uri")
    private void assignUri(String uri) {
        this.uri = uri;
    }

    @DOMNameAttribute(name = "setPaint")
    public void setPaint(int paintType, String uri, String rgbColor, String iccColor) {
        
    }
}
