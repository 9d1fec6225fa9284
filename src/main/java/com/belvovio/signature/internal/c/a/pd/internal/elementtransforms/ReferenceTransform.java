/*
 * Maps a referenced element's view box onto its x, y, width and height. The element is looked up
 * through the document's ElementResolver service and cast to PatternPainter. Its box is converted
 * to points and its view box to pixels through toPixels. PathMath.viewBoxMatrix combines the two
 * with the element's preserveAspectRatio, and MatrixFormatter turns the result into a Matrix2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementtransforms;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformSource;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ElementResolver;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathMath;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.pd.internal.svg.gradient.PatternPainter;

public class ReferenceTransform implements TransformSource {
    @Override
    public Matrix2 getTransform(ComputedStyle style) {
        // The selector is "#" plus the styled element's own id, so an id of p1 resolves as #p1;
        // whatever it resolves to must be a PatternPainter or the cast throws ClassCastException.
        PatternPainter xElement = (PatternPainter) style.getElement().nodeDocument.getContext().getService(ElementResolver.class).resolve(StringExtensions.format("#{0}", new Object[]{style.getElement().getId()}), style.getElement().nodeDocument);
        SVGRect svgRect = new SVGRect((float) LengthConverter.toLength(xElement.getX()).getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PT),
                (float) LengthConverter.toLength(xElement.getY()).getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PT),
                (float) LengthConverter.toLength(xElement.getWidth()).getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PT),
                (float) LengthConverter.toLength(xElement.getHeight()).getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PT));

        // Unlike the marker and root transforms, this reads the view box and preserveAspectRatio
        // directly rather than through an animated value.
        return MatrixFormatter.createMatrix(PathMath.viewBoxMatrix(
                new SVGRect(
                        LengthConverter.toPixels(xElement.getViewBox().getX()),
                        LengthConverter.toPixels(xElement.getViewBox().getY()),
                        LengthConverter.toPixels(xElement.getViewBox().getWidth()),
                        LengthConverter.toPixels(xElement.getViewBox().getHeight())),
                svgRect, xElement.getPreserveAspectRatio()).Matrix);
    }

}
