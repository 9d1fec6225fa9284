/*
 * Binds an SVG element's operator attribute to an animated enumeration where erode is 1 and dilate
 * is 2, with erode as the default string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class MorphologyOperator extends AnimatedEnumeration {
    /**
     * A static table shared by all instances and built once in the static block below.
     */
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("erode", 1);
        NAMED_VALUES.addItem("dilate", 2);
    };
    
    public MorphologyOperator(SVGElement element) {
        super(element, "operator", "erode");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
