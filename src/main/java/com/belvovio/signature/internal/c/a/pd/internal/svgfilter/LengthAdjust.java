/*
 * Binds an SVG element's lengthAdjust attribute to an animated enumeration where spacing is 1 and
 * spacingAndGlyphs is 2, with spacing as the default string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class LengthAdjust extends AnimatedEnumeration {
    /**
     * Built once in the static block; every instance reads this one shared table through
     * getNamedValues.
     */
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("spacing", 1);
        NAMED_VALUES.addItem("spacingAndGlyphs", 2);
    };
    
    public LengthAdjust(SVGElement element) {
        super(element, "lengthAdjust", "spacing");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
