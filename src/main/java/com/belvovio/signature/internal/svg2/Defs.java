/*
 * An SVG "defs" element that only sets its tag name and inherits everything else from SvgStyle.
 */
package com.belvovio.signature.internal.svg2;

import com.belvovio.signature.internal.svg.dom.SvgStyle;

public class Defs extends SvgStyle {
    public Defs() {
        tagName = "defs";
    }
}
