/*
 * Exports a PolyLineSegment as a PolyLine element and rebuilds one on import. Writing puts the
 * stroke color in a LineColor attribute and each point in its own Point child; reading requires
 * LineColor, then parses every Point node while a PathPointScope for it is open and builds the
 * segment from the points that parsed.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.shaded.vendor.engine.common.navigation.PathPointItem;
import com.belvovio.signature.internal.shaded.vendor.engine.common.navigation.PathPointScope;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.vendor.engine.common.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/// <summary>
/// Defines poly line export handler.
/// </summary>
class PolyLineHandler extends ElementHandler {
    @Override
    protected String getElementName() {
        return "PolyLine";
    }

    @Override
    public boolean canHandle(PathElement value) {
        // Matches by type, so BaseExporter.findHandler can return this handler for PolyLineSegment
        // values.
        return TypeUtils.<PolyLineSegment>isOfType(value, PolyLineSegment.class);
    }

    @Override
    protected void writeProperties(PathElement e, ExportContext ctx) {
        PolyLineSegment element = TypeUtils.asType(e, PolyLineSegment.class);
        // Goes through writeColorAttribute, so the context's override color replaces the stroke
        // color while it is active.
        ctx.getWriter().writeColorAttribute("LineColor", element.getStrokeStyle());
        {
            Iterator<Point2> pts$iterator = element.getPoints().iterator();
            try {
                Point2 pt;
                while (pts$iterator.hasNext()) {
                    pt = pts$iterator.next();
                    // Points are written in the segment's iteration order, each as a double-valued
                    // Point element.
                    ctx.getWriter().writePointElement("Point", pt);
                }
            } finally {
                if (TypeUtils.isInstanceOf(pts$iterator, Disposable.class)) {
                    ((Disposable) pts$iterator).dispose();
                }
            }
        }
    }

    @Override
    protected PathElement newElement(ShapeAttributeReader state) {
        Color2 color = null;
        ItemList2<PointF2> points = new ItemList2<PointF2>();
        // Single-element arrays act as out parameters.
        Color2[] colorHolder = new Color2[]{color};
        // readColor fills colorHolder[0] and reports whether LineColor was found.
        boolean hasColor = state.readColor("LineColor", colorHolder);
        Color2 lineColor = colorHolder[0];
        // Without a LineColor no segment is built and null is returned, even when Point nodes
        // exist.
        if (hasColor) {
            {
                Iterator p$iterator = state.findNode("Point").getEnumerator();
                try {
                    while (p$iterator.hasNext()) {
                        PathPointItem p = (PathPointItem) p$iterator.next();
                        // parsePoint is called while this item's scope is open, and the scope is
                        // disposed in finally after each item, also when parsing throws.
                        PathPointScope scope = new PathPointScope(p);
                        try {
                            PointF2 pt = new PointF2();
                            PointF2[] ptHolder = new PointF2[]{pt};
                            boolean hasPoint = state.parsePoint(ptHolder);
                            // Copies the parsed value into pt; a point that fails to parse is
                            // skipped rather than added.
                            ptHolder[0].copyTo(pt);
                            if (hasPoint) {
                                points.addItem(pt);
                            }
                        } finally {
                            scope.dispose();
                        }
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(p$iterator, Disposable.class)) {
                        ((Disposable) p$iterator).dispose();
                    }
                }
            }
            // The float points are converted to Point2 by fromFloatPoints; an empty list still
            // yields a segment with no points.
            return new PolyLineSegment(Point2.fromFloatPoints(points.toArray(new PointF2[0])), lineColor);
        }
        return null;
    }
}
