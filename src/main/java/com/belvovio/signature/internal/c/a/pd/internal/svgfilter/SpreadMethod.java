/*
 * Binds an SVG element's spreadMethod attribute to an animated enumeration with three codes: pad
 * 1, reflect 2 and repeat 3. The default string is pad.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class SpreadMethod extends AnimatedEnumeration {
    /**
     * Built once in the static block and returned unchanged by getNamedValues to every instance.
     */
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("pad", 1);
        NAMED_VALUES.addItem("reflect", 2);
        NAMED_VALUES.addItem("repeat", 3);
    };
    
    public SpreadMethod(SVGElement element) {
        super(element, "spreadMethod", "pad");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
