/*
 * Binds an SVG element's yChannelSelector attribute to an animated enumeration over the channel
 * letters R, G, B and A, coded 1 to 4 in that order. The default string A maps to code 4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class YChannelSelector extends AnimatedEnumeration {
    /**
     * Same keys and codes as XChannelSelector, held in a separate static table that is built once.
     */
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("R", 1);
        NAMED_VALUES.addItem("G", 2);
        NAMED_VALUES.addItem("B", 3);
        NAMED_VALUES.addItem("A", 4);
    };
    
    public YChannelSelector(SVGElement element) {
        super(element, "yChannelSelector", "A");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
