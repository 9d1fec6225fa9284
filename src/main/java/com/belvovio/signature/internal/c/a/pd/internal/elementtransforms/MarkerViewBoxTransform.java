/*
 * Scales a marker's animated view box into its marker width and height, both resolved to pixels
 * against the computed style. PathMath.viewBoxMatrix builds the mapping with the marker's
 * preserveAspectRatio. The translation is then cleared, so only the scaling part is returned as a
 * Matrix2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementtransforms;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformSource;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathMath;

public class MarkerViewBoxTransform implements TransformSource {
    @Override
    public Matrix2 getTransform(ComputedStyle style) {
        SVGMarkerElement markerElement = (SVGMarkerElement) style.getElement();

        float w = (float) LengthConverter.toLength(markerElement.getMarkerWidth().getAnimVal(), style, "width").getValue(UnitType.PX);
        float h = (float) LengthConverter.toLength(markerElement.getMarkerHeight().getAnimVal(), style, "height").getValue(UnitType.PX);

        AffineMatrix targetMatrix = PathMath.viewBoxMatrix(markerElement.getViewBox().getAnimVal(),
                new SVGRect(0f, 0f, w, h), markerElement.getPreserveAspectRatio().getAnimVal()).Matrix;
        // Clearing both offsets drops any view box origin and alignment shift; for example, a view
        // box of 0 0 10 10 fitted into 20 by 20 keeps its factor of 2 but has no offset.
        targetMatrix.setTranslateX(0f);
        targetMatrix.setTranslateY(0f);

        return MatrixFormatter.createMatrix(targetMatrix);
    }
}
