/*
 * Binds an SVG element's spacing attribute to an animated enumeration where auto is 1 and exact is
 * 2. The default string is exact, code 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class TextPathSpacing extends AnimatedEnumeration {
    /**
     * A single static table, filled once and returned by getNamedValues.
     */
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("auto", 1);
        NAMED_VALUES.addItem("exact", 2);
    };
    
    public TextPathSpacing(SVGElement element) {
        super(element, "spacing", "exact");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
