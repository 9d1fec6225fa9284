/*
 * Binds an SVG element's markerUnits attribute to an animated enumeration, with strokeWidth as the
 * default string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class MarkerUnits extends AnimatedEnumeration {
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        // The entries are added with strokeWidth first, but the codes are strokeWidth 2 and
        // userSpaceOnUse 1, so the default maps to code 2.
        NAMED_VALUES.addItem("strokeWidth", 2);
        NAMED_VALUES.addItem("userSpaceOnUse", 1);
    };
    
    public MarkerUnits(SVGElement element) {
        super(element, "markerUnits", "strokeWidth");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
