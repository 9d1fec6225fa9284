/*
 * Maps an SVG element's zoomAndPan attribute, through EnumMapProperty, with disable as 1 and
 * magnify as 2. The default string is magnify.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.svgproperty.EnumMapProperty;

public class ZoomAndPan extends EnumMapProperty {
    private static final Dictionary2<String, Integer> NAMED_VALUES =
            new Dictionary2<String, Integer>();
    
    static {
        NAMED_VALUES.addItem("disable", 1);
        NAMED_VALUES.addItem("magnify", 2);
    };
    
    public ZoomAndPan(SVGElement element) {
        super(element, "zoomAndPan", "magnify");
    }
    
    /**
     * Despite its name, refresh only returns the shared static table; it rebuilds nothing on each
     * call.
     */
    @Override
    protected Dictionary2<String, Integer> refresh() {
        return NAMED_VALUES;
    }

}
