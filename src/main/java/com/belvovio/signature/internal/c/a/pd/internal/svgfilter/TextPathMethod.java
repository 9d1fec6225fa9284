/*
 * Binds an SVG element's method attribute to an animated enumeration where align is 1 and stretch
 * is 2, with align as the default string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class TextPathMethod extends AnimatedEnumeration {
    /**
     * A single static table, filled once and returned by getNamedValues to every instance.
     */
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("align", 1);
        NAMED_VALUES.addItem("stretch", 2);
    };
    
    public TextPathMethod(SVGElement element) {
        super(element, "method", "align");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
