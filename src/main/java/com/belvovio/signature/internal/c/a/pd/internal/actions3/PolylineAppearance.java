package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

/**
 * Appearance of a set of separate line segments, one per pair of points.
 */
public class PolylineAppearance extends ActionCommand {
    /**
     * Initializes a new instance of the {@code PolylineAppearance} class.
     *
     * @param vertices Polyline vertices.
     */
    public PolylineAppearance(PdfArrayObject vertices) {
        super(vertices);
    }

    /**
     * Items are taken two at a time, so items 0-1, 2-3 and so on each become one open two-point
     * path; an odd trailing item is ignored.
     */
    @Override
    protected void apply() {
        PdfArrayObject vertices = TypeConverter.to(getCommand(), PdfArrayObject.class);
        FloatPoint[] coords = vertices.getItems();
        int pointsCount = coords.length / 2;

        for (int i = 0; i < pointsCount; i++) {
            final ApsPath polyline = ApsPath.fromPoints(
                    new FloatPoint[]
                            {coords[i * 2], coords[i * 2 + 1]},
                    false);
            // Each segment takes the fill style the context creates at the moment that segment is
            // built.
            polyline.setBrush(getContext().createFillStyle());
            getContext().addNode(polyline);
        }
    }
}
