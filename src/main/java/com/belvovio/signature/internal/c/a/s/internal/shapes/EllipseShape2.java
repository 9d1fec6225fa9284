/*
 * Models an SVG ellipse element with separate horizontal and vertical radii, read from attributes
 * with zero as the fallback. Setters write attributes back as SvgLength strings that the getters
 * parse again. build converts centre and radii through the context into a bounding rectangle.
 * getPaths emits the outline as two half-ellipse arcs in path syntax and parses it with
 * PathDataParser.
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

public class EllipseShape2 extends SvgStyle implements ElementBuilder, PathProvider {
    public EllipseShape2() {
        this.tagName = "ellipse";
    }

    public final SvgLength getCx() {
        return SvgLength.parseOrDefault(this.attributes.get("cx"), SvgLength.fromFloat(0));
    }

    /**
     * Stores the SvgLength's string form, so getCx parses it back on the next read.
     */
    public final void setCx(SvgLength value) {
        this.attributes.set("cx", value.toString());
    }

    public final SvgLength getCy() {
        return SvgLength.parseOrDefault(this.attributes.get("cy"), SvgLength.fromFloat(0));
    }

    /**
     * rx is listed before ry for getFirstOf; getRy lists them the other way round.
     */
    public final SvgLength getRx() {
        return SvgLength.parseOrDefault(this.attributes.getFirstOf(new String[]{"rx", "ry"}), SvgLength.fromFloat(0));
    }

    public final void setRx(SvgLength value) {
        this.attributes.set("rx", value.toString());
    }

    public final SvgLength getRy() {
        return SvgLength.parseOrDefault(this.attributes.getFirstOf(new String[]{"ry", "rx"}), SvgLength.fromFloat(0));
    }

    public final void setRy(SvgLength value) {
        this.attributes.set("ry", value.toString());
    }

    @Override
    public final RectangleF2 build(ElementSizeProvider context, SizeF2 parentSize) {
        float cx = context.convertLength(getCx(), "cx", this, parentSize.copy());
        float cy = context.convertLength(getCy(), "cy", this, parentSize.copy());
        float rx = context.convertLength(getRx(), "rx", this, parentSize.copy());
        float ry = context.convertLength(getRy(), "ry", this, parentSize.copy());

        // Either radius at or below zero gives an empty rectangle; otherwise cx=50, cy=40, rx=30,
        // ry=10 gives x=20, y=30, width 60 and height 20.
        if (rx <= 0 || ry <= 0)
            return new RectangleF2();

        return new RectangleF2(cx - rx, cy - ry, rx * 2, ry * 2);
    }

    @Override
    public final List<TypedValues> getPaths(ElementSizeProvider context, SizeF2 parentSize) {
        // The text uses getValue numbers rather than converted lengths, and parentSize is not
        // used. For cx=50, cy=40, rx=30, ry=10 it moves to (20,40), arcs 60 right to (80,40), then
        // arcs 60 left back to the start. The two halves together close the ellipse.
        TextBuilder2 t = new TextBuilder2();
        t.appendFormat("M {0} {1} ", getCx().getValue(), getCy().getValue());
        t.appendFormat("m {0} 0 ", -getRx().getValue());
        t.appendFormat("a {0} {1} ", getRx().getValue(), getRy().getValue());
        t.appendFormat("0 1 0 {0} 0 ", 2 * getRx().getValue());
        t.appendFormat("a {0} {1} ", getRx().getValue(), getRy().getValue());
        t.appendFormat("0 1 0 {0} 0 ", 2 * -getRx().getValue());

        return PathDataParser.parse(t.toString(), context);
    }
}
