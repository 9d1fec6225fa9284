/*
 * Binds an SVG element's type attribute to an animated enumeration with two named codes:
 * fractalNoise is 1 and turbulence is 2. The string turbulence is passed to the superclass as the
 * default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class FeTurbulenceType extends AnimatedEnumeration {
    /**
     * Filled once in the static block and shared by all instances; getNamedValues returns this
     * same dictionary each time.
     */
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("fractalNoise", 1);
        NAMED_VALUES.addItem("turbulence", 2);
    };
    
    public FeTurbulenceType(SVGElement element) {
        super(element, "type", "turbulence");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
