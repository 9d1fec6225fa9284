/*
 * Models an SVG rect element. Position, size and corner radii come from attributes, and x and y
 * are also registered with defaults of 0. build converts position and size through the context
 * into a rectangle. getPaths scales that rectangle by the inverse DPI ratio and writes either a
 * plain four-sided path or one with elliptical corner arcs, which PathDataParser then parses.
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
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgNumberFormat;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class RectShape extends SvgStyle implements ElementBuilder, PathProvider {
    public RectShape() {
        this.tagName = "rect";

        // The getters below still fall back to zero on their own when an attribute is missing.
        this.defaults.addItem("x", "0");
        this.defaults.addItem("y", "0");
    }

    public final SvgLength getX() {
        return SvgLength.parseOrDefault(this.attributes.get("x"), SvgLength.fromFloat(0));
    }

    public final void setX(SvgLength value) {
        this.attributes.set("x", value.toString());
    }

    public final SvgLength getY() {
        return SvgLength.parseOrDefault(this.attributes.get("y"), SvgLength.fromFloat(0));
    }

    public final void setY(SvgLength value) {
        this.attributes.set("y", value.toString());
    }

    /**
     * rx is listed before ry for getFirstOf; getRy lists them the other way round.
     */
    public final SvgLength getRx() {
        return SvgLength.parseOrDefault(this.attributes.getFirstOf(new String[]{"rx", "ry"}), SvgLength.fromFloat(0));
    }

    public final SvgLength getRy() {
        return SvgLength.parseOrDefault(this.attributes.getFirstOf(new String[]{"ry", "rx"}), SvgLength.fromFloat(0));
    }

    public final SvgLength getWidth() {
        return SvgLength.parseOrDefault(this.attributes.get("width"), SvgLength.fromFloat(0));
    }

    public final void setWidth(SvgLength value) {
        this.attributes.set("width", value.toString());
    }

    public final SvgLength getHeight() {
        return SvgLength.parseOrDefault(this.attributes.get("height"), SvgLength.fromFloat(0));
    }

    public final void setHeight(SvgLength value) {
        this.attributes.set("height", value.toString());
    }

    @Override
    public final RectangleF2 build(ElementSizeProvider context, SizeF2 containerSize) {
        // Nothing here rejects zero or negative sizes; getPaths filters those out.
        float x = context.convertLength(getX(), "x", this, containerSize.copy());
        float y = context.convertLength(getY(), "y", this, containerSize.copy());
        float width = context.convertLength(getWidth(), "width", this, containerSize.copy());
        float height = context.convertLength(getHeight(), "height", this, containerSize.copy());

        return new RectangleF2(x, y, width, height);
    }

    @Override
    public final List<TypedValues> getPaths(ElementSizeProvider context, SizeF2 parentSize) {
        // Reuses build so the path and the bounds share one conversion, then scales every
        // coordinate by the same inverse ratio. The radii below get that scaling too, so they stay
        // in the same units.
        RectangleF2 bounds = build(context, parentSize.copy()).copy();
        float x = bounds.getX() * ElementSizeProvider.getInverseDpiRatio();
        float y = bounds.getY() * ElementSizeProvider.getInverseDpiRatio();
        float w = bounds.getWidth() * ElementSizeProvider.getInverseDpiRatio();
        float h = bounds.getHeight() * ElementSizeProvider.getInverseDpiRatio();

        // A zero or negative width or height produces no path at all.
        if (w <= 0 || h <= 0)
            return new List<>();

        String d;

        if (MathUtil.abs(getRx().getValue()) < 0.001f || MathUtil.abs(getRy().getValue()) < 0.001f) {
            // Without non-zero corner radii only the plain rectangle path is generated
            d = StringHelper.format("M {0} {1} h {2} v {3} h -{2} z",
                    new Object[]{SvgNumberFormat.format(x),
                    SvgNumberFormat.format(y),
                    SvgNumberFormat.format(w),
                    SvgNumberFormat.format(h)});
        } else {
            float rx = context.convertLength(getRx(), "rx", this, parentSize.copy()) * ElementSizeProvider.getInverseDpiRatio();
            float ry = context.convertLength(getRy(), "ry", this, parentSize.copy()) * ElementSizeProvider.getInverseDpiRatio();

            // Radii are clamped to half the side so corner arcs never overlap; w=100, h=50,
            // rx=ry=30 keeps rx at 30 but cuts ry to 25.
            if (rx > w / 2) rx = w / 2;
            if (ry > h / 2) ry = h / 2;

            TextBuilder2 sb = new TextBuilder2();
            // Runs clockwise on screen from the end of the top-left corner. With x=y=0, w=100,
            // h=50, rx=30, ry=25 it goes from (30,0) to (70,0) and arcs to (100,25). The right
            // edge has zero length, then it arcs to (70,50), runs to (30,50), arcs to (0,25) and
            // arcs back to (30,0).
            sb.appendFormat("M {0} {1}", x + rx, y);
            sb.appendFormat("H {0}", x + w - rx);
            sb.appendFormat("A {0} {1} 0 0 1 {2} {3}", rx, ry, x + w, y + ry);
            sb.appendFormat("V {0}", y + h - ry);
            sb.appendFormat("A {0} {1} 0 0 1 {2} {3}", rx, ry, x + w - rx, y + h);
            sb.appendFormat("H {0}", x + rx);
            sb.appendFormat("A {0} {1} 0 0 1 {2} {3}", rx, ry, x, y + h - ry);
            sb.appendFormat("V {0}", y + ry);
            sb.appendFormat("A {0} {1} 0 0 1 {2} {3}", rx, ry, x + rx, y);
            sb.appendFormat("Z");
            // These numbers are formatted directly rather than through SvgNumberFormat, so any
            // comma in the text is turned into a dot and the parser reads it as a decimal point.
            sb.replace(',', '.');
            d = sb.toString();
        }

        return PathDataParser.parse(d, context);
    }
}
