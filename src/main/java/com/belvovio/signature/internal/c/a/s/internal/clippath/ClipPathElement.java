/*
 * Models an SVG clipPath element on the inherited attribute map. Its clipPathUnits value defaults
 * to userSpaceOnUse when the attribute is absent, and the bounding-box test is an exact match.
 */
package com.belvovio.signature.internal.c.a.s.internal.clippath;

import com.belvovio.signature.internal.svg.dom.SvgStyle;

public class ClipPathElement extends SvgStyle {
    public ClipPathElement() {
        this.tagName = "clipPath";
    }

    public final String getClipPathUnits() {
        return this.attributes.getOrDefault("clipPathUnits", "userSpaceOnUse");
    }

    public final boolean isObjectBoundingBox() {
        return "objectBoundingBox".equals(getClipPathUnits());
    }
}
