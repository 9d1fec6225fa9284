/*
 * Models an SVG circle element whose cx, cy and r attributes are read from the attribute map, with
 * zero used when one is absent. build passes them through the context's length conversion to get
 * the bounding rectangle. getPaths writes the circle as two half-circle arcs in path syntax and
 * hands that text to PathDataParser.
 */
package com.belvovio.signature.internal.c.a.s.internal.shapes;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.svg.dom.ElementBuilder;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.drawing11.PathProvider;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svg.ElementSizeProvider;
import com.belvovio.signature.internal.c.a.s.internal.svg.PathDataParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.TypedValues;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;

public class CircleShape extends SvgStyle implements ElementBuilder, PathProvider {
    public CircleShape() {
        this.tagName = "circle";
    }

    /**
     * Each getter reparses the attribute on every call; nothing is cached.
     */
    public final SvgLength getCx() {
        return SvgLength.parseOrDefault(this.attributes.get("cx"), SvgLength.fromFloat(0));
    }

    public final SvgLength getCy() {
        return SvgLength.parseOrDefault(this.attributes.get("cy"), SvgLength.fromFloat(0));
    }

    public final SvgLength getR() {
        return SvgLength.parseOrDefault(this.attributes.get("r"), SvgLength.fromFloat(0));
    }

    @Override
    public final RectangleF2 build(ElementSizeProvider context, SizeF2 parentSize) {
        float cx = context.convertLength(getCx(), "cx", this, parentSize.copy());
        float cy = context.convertLength(getCy(), "cy", this, parentSize.copy());
        float r = context.convertLength(getR(), "xy", this, parentSize.copy());

        // A zero or negative radius gives an empty rectangle; otherwise cx=10, cy=20, r=5 gives
        // x=5, y=15 and a width and height of 10.
        if (r <= 0)
            return new RectangleF2();

        return new RectangleF2(cx - r, cy - r, r * 2, r * 2);
    }

    @Override
    public final List<TypedValues> getPaths(ElementSizeProvider context, SizeF2 parentSize) {
        // The text is built from getValue numbers, not the convertLength results used in build,
        // and parentSize is not used. For cx=10, cy=20, r=5 it moves to (10,20), steps left to
        // (5,20), arcs 10 right to (15,20), then arcs 10 left back to (5,20). Two arcs are needed
        // because an SVG arc whose start and end points are the same draws nothing.
        TextBuilder2 t = new TextBuilder2();
        t.appendFormat("M {0} {1} ", getCx().getValue(), getCy().getValue());
        t.appendFormat("m {0} 0 ", -getR().getValue());
        t.appendFormat("a {0} {1} ", getR().getValue(), getR().getValue());
        t.appendFormat("0 1 0 {0} ", 2 * getR().getValue());
        t.appendFormat(" 0 a {0} {1} ", getR().getValue(), getR().getValue());
        t.appendFormat("0 1 0 {0} 0 ", 2 * -getR().getValue());

        return PathDataParser.parse(t.toString(), context);
    }
}
