/*
 * Turns a marker's refX and refY into a pure translation that moves the reference point to the
 * origin. Each coordinate comes from its animated value: a percentage is first scaled against the
 * view box size, and any other unit is converted to pixels through LengthConverter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementtransforms;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformSource;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;

public class MarkerTransform implements TransformSource {
    @Override
    public Matrix2 getTransform(ComputedStyle style) {
        SVGMarkerElement markerElement = (SVGMarkerElement) style.getElement();

        float x = 0;
        // unit type 2 is a percentage of the view box size
        if (markerElement.getRefX().getAnimVal().getUnitType() == 2) {
            // For example, a refX of 50 with a view box width of 20 gives 50 / 100 * 20 = 10,
            // which toPixels then converts.
            x = LengthConverter.toPixels(markerElement.getRefX().getAnimVal().getValue() / 100f * markerElement.getViewBox().getAnimVal().getWidth());
        } else {
            x = (float) LengthConverter.toLength(markerElement.getRefX().getAnimVal()).getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PX);
        }
        float y = 0;
        // Same rule as for x, but the percentage is taken against the view box height.
        if (markerElement.getRefY().getAnimVal().getUnitType() == 2) {
            y = LengthConverter.toPixels(markerElement.getRefY().getAnimVal().getValue() / 100f * markerElement.getViewBox().getAnimVal().getHeight());
        } else {
            y = (float) LengthConverter.toLength(markerElement.getRefY().getAnimVal()).getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PX);
        }

        // Negated so the reference point moves to the origin; a refX of 10 and refY of 5 yield a
        // translation of (-10, -5).
        return new Matrix2(1, 0, 0, 1, -x, -y);
    }
}
