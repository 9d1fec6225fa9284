/*
 * Builds SVG path segment lists for a circle and for a rectangle with optional rounded corners,
 * using absolute moveto, lineto, arc and closepath segments. Each shape has one entry point that
 * reads its geometry from CSS style values in pixels and one that takes the numbers directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegClosePath;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoHorizontalAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoVerticalAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;

public class PathShapes
{
    /**
     * Reads right, bottom and width, in pixels, as the centre x, centre y and radius.
     */
    public static SVGPathSegList createCircle(final ICSSStyleValues cssStyleValues) {
        return createCircle((float)cssStyleValues.getRight().getValue(UnitType.PX), (float)cssStyleValues.getBottom().getValue(UnitType.PX), (float)cssStyleValues.getWidth().getValue(UnitType.PX));
    }

    // Circle built from four arcs around the centre (n, n2) with radius n3.
    public static SVGPathSegList createCircle(final float n, final float n2, final float n3) {
        final List list = new List();
        // Starts at the rightmost point. Each arc is a quarter turn with the same sweep flag, and
        // the last arc ends back at the start, so no closepath is added. Example: centre (10,10)
        // and radius 5 visit (15,10), (10,15), (5,10), (10,5) and (15,10).
        list.addItem(new SVGPathSegMovetoAbs(n + n3, n2));
        list.addItem(new SVGPathSegArcAbs(n, n2 + n3, n3, n3, 0.0f, false, true));
        list.addItem(new SVGPathSegArcAbs(n - n3, n2, n3, n3, 0.0f, false, true));
        list.addItem(new SVGPathSegArcAbs(n, n2 - n3, n3, n3, 0.0f, false, true));
        list.addItem(new SVGPathSegArcAbs(n + n3, n2, n3, n3, 0.0f, false, true));
        return new SVGPathSegList(list);
    }

    public static SVGPathSegList createRoundedRect(final ICSSStyleValues cssStyleValues) {
        // Passes left, top, x, dash offset, height and margin top, in pixels, as x, y, width,
        // height, horizontal radius and vertical radius, in that order.
        return createRoundedRect((float)cssStyleValues.getLeft().getValue(UnitType.PX), (float)cssStyleValues.getTop().getValue(UnitType.PX), (float)cssStyleValues.getX().getValue(UnitType.PX), (float)cssStyleValues.getDashOffset().getValue(UnitType.PX), (float)cssStyleValues.getHeight().getValue(UnitType.PX), (float)cssStyleValues.getMarginTop().getValue(UnitType.PX));
    }

    // Rectangle at (n, n2) of size n3 x n4; corners are rounded only when both radii n5 and n6 are positive.
    public static SVGPathSegList createRoundedRect(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        final boolean b = n5 > 0.0f && n6 > 0.0f;
        final List list = new List();
        // Traces the top, right, bottom and left edges, with one arc replacing each corner.
        // Example: x 0, y 0, size 100 x 50 and radii 10 and 5 give moveto (10,0), then lines to x
        // 90, y 45, x 10 and y 5 with arcs between them, then closepath. With both radii 0, the
        // lines meet the corners exactly.
        list.addItem(new SVGPathSegMovetoAbs(n + n5, n2));
        list.addItem(new SVGPathSegLinetoHorizontalAbs(n + n3 - n5));
        if (b) {
            list.addItem(new SVGPathSegArcAbs(n + n3, n2 + n6, n5, n6, 0.0f, false, true));
        }
        list.addItem(new SVGPathSegLinetoVerticalAbs(n2 + n4 - n6));
        if (b) {
            list.addItem(new SVGPathSegArcAbs(n + n3 - n5, n2 + n4, n5, n6, 0.0f, false, true));
        }
        list.addItem(new SVGPathSegLinetoHorizontalAbs(n + n5));
        if (b) {
            list.addItem(new SVGPathSegArcAbs(n, n2 + n4 - n6, n5, n6, 0.0f, false, true));
        }
        list.addItem(new SVGPathSegLinetoVerticalAbs(n2 + n6));
        if (b) {
            list.addItem(new SVGPathSegArcAbs(n + n5, n2, n5, n6, 0.0f, false, true));
        }
        list.addItem(new SVGPathSegClosePath());
        return new SVGPathSegList(list);
    }
}
