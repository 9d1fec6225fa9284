/*
 * Binds an SVG element's stitchTiles attribute to an animated enumeration where stitch is 1 and
 * noStitch is 2. The default string is noStitch, code 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class StitchTiles extends AnimatedEnumeration {
    /**
     * A single static table, filled once and shared through getNamedValues.
     */
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("stitch", 1);
        NAMED_VALUES.addItem("noStitch", 2);
    };
    
    public StitchTiles(SVGElement element) {
        super(element, "stitchTiles", "noStitch");
    }
    
    @Override
    protected Dictionary2<String, Integer> getNamedValues() {
        return NAMED_VALUES;
    }
}
