/*
 * An animated enumeration with two codes, userSpaceOnUse as 1 and objectBoundingBox as 2. The
 * attribute name and default come from the caller, so one class serves several attributes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class GradientUnits extends AnimatedEnumeration {
    private static final Dictionary2<String, Integer> NAMED_VALUES =
        new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("userSpaceOnUse", 1);
        NAMED_VALUES.addItem("objectBoundingBox", 2);
    };
    
    /**
     * Both strings are passed through unchanged, so a default must be spelled exactly like a table
     * key for it to match one.
     */
    public GradientUnits(SVGElement element, String attributeName, String defaultValue) {
        super(element, attributeName, defaultValue);
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
