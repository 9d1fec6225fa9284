/*
 * Models an SVG polygon whose points attribute is a flat list of numbers read in x,y pairs.
 * getPaths moves to the first pair, draws a line to each further pair and closes the shape. build
 * takes the bounds of that same path, so both depend on one parse of points.
 */
package com.belvovio.signature.internal.c.a.s.internal.shapes;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.svg.dom.ElementBuilder;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.drawing11.PathProvider;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing.paths.PathConverter;
import com.belvovio.signature.internal.c.a.s.internal.svg.ElementSizeProvider;
import com.belvovio.signature.internal.c.a.s.internal.svg.FloatListParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.PathDataParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.TypedValues;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgNumberFormat;

public class PolygonShape2 extends SvgStyle implements ElementBuilder, PathProvider {
    public PolygonShape2() {
        this.tagName = "polygon";
    }

    public final String getPoints() {
        return this.attributes.get("points");
    }

    @Override
    public final List<TypedValues> getPaths(ElementSizeProvider context, SizeF2 parentSize) {
        List list = FloatListParser.parseFloatList(getPoints());
        // No numbers in points means no path at all.
        if (list.size() == 0)
            return new List<>();

        TextBuilder2 t = new TextBuilder2();

        t.appendFormat("M {0} {1}", SvgNumberFormat.format(((Float) list.get_Item(0)).floatValue()),
                SvgNumberFormat.format(((Float) list.get_Item(1)).floatValue()));

        // i indexes the y of each pair from the second pair on, and x is read at i-1, so a
        // trailing unpaired number is skipped. For example '0,0 10,0 10,10' gives six numbers and
        // a move to (0,0), lines to (10,0) and (10,10), then a close.
        for (int i = 3; i < list.size(); i += 2) {
            t.appendFormat(" L {0} {1}", SvgNumberFormat.format(((Float) list.get_Item(i - 1)).floatValue()),
                    SvgNumberFormat.format(((Float) list.get_Item(i)).floatValue()));
        }

        t.appendFormat("z");

        return PathDataParser.parse(t.toString(), context);
    }

    @Override
    public final RectangleF2 build(ElementSizeProvider context, SizeF2 parentSize) {
        // Reparses points on every call, through getPaths.
        return PathConverter.convertPath(getPaths(context, parentSize.copy())).getBounds();
    }
}
