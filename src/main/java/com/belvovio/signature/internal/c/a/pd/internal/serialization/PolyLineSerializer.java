/*
 * Writes and reads a polyline element made of one LineColor and a sequence of Point entries.
 * writeAttributes emits the color followed by one Point per vertex in list order. readNode needs
 * the color, then walks every Point entry inside its own context scope and collects the points
 * that read successfully into a new PolyLineSegment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsContext;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

public class PolyLineSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "PolyLine";
    }

    @Override
    public boolean matches(ApsNode item) {
        return item instanceof PolyLineSegment;
    }

    @Override
    protected void writeAttributes(ApsNode item, SerializationContext context) {
        PolyLineSegment polyline = TypeConverter.convert(item, PolyLineSegment.class);
        context.getWriter().writeColor("LineColor", polyline.getLineColor());
        for (FloatPoint point : polyline.getPoints()) {
            // Each point is written as a copy, so the writer never receives the segment's own
            // FloatPoint objects.
            context.getWriter().writePoint("Point", point.copy());
        }
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        DrColor lineColor = null;
        GenericList<FloatPoint> points = new GenericList<FloatPoint>();
        DrColor[] out_lineColor = new DrColor[] { lineColor };
        // LineColor is required; without it readNode returns null and no Point entries are
        // examined.
        final boolean result_lineColor = parser.readColor("LineColor", out_lineColor);
        lineColor = out_lineColor[0];
        if (result_lineColor) {
            for (ApsElement element : parser.getEntries("Point")) {
                // Opening a scope on each entry is what lets readPointValue, which takes no name,
                // read the value of this particular Point element. The scope is disposed in the
                // finally block, even if the read throws.
                final Disposable scope = new ApsContext(element);
                try {
                    FloatPoint point = new FloatPoint();
                    FloatPoint[] out_point = new FloatPoint[] { point };
                    final boolean result_point = parser.readPointValue(out_point);
                    out_point[0].copyTo(point);
                    // A point that fails to read is skipped rather than ending the loop; for
                    // example, three Point entries where the second fails yield a two-point
                    // segment.
                    if (result_point) {
                        points.addItem(point.copy());
                    }
                } finally {
                    if (scope != null) {
                        scope.dispose();
                    }
                }
            }
            // With no readable Point entries, the segment is built from an empty array, still
            // carrying the line color.
            return new PolyLineSegment((FloatPoint[]) points.toArray(new FloatPoint[0]), lineColor);
        } else {
            return null;
        }
    }
}
