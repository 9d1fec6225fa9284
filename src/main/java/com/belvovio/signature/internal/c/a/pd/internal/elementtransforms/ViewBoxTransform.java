/*
 * Maps an svg element's animated view box onto its viewport. The viewport takes x and y from the
 * element's own computed properties in points, while width and height are searched for up the
 * style's parent chain. The view box is converted with toPixels, and PathMath.viewBoxMatrix
 * combines the two rectangles with preserveAspectRatio before MatrixFormatter turns the result
 * into a Matrix2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementtransforms;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformSource;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathMath;

public class ViewBoxTransform implements TransformSource {
    @Override
    public Matrix2 getTransform(ComputedStyle style) {
        SVGSVGElement svgSVGElementImpl = (SVGSVGElement)style.getElement();

        SVGRect targetRect = new SVGRect(
                (float)style.getProperties().getX().getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PT),
                (float)style.getProperties().getY().getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PT),
                resolveWidth(style),
                resolveHeight(style));

        return MatrixFormatter.createMatrix(PathMath.viewBoxMatrix(
                new SVGRect(
                        LengthConverter.toPixels(svgSVGElementImpl.getViewBox().getAnimVal().getX()),
                        LengthConverter.toPixels(svgSVGElementImpl.getViewBox().getAnimVal().getY()),
                        LengthConverter.toPixels(svgSVGElementImpl.getViewBox().getAnimVal().getWidth()),
                        LengthConverter.toPixels(svgSVGElementImpl.getViewBox().getAnimVal().getHeight())),
                targetRect,
                svgSVGElementImpl.getPreserveAspectRatio().getAnimVal()).Matrix);
    }

    /**
     * Recurses toward the root until a style has a width property, so a nested svg without one
     * uses the nearest ancestor's width. A non-null width is the only stopping case, so some
     * ancestor must have one.
     */
    private float resolveWidth(ComputedStyle style) {
        if (style.getProperties().getWidthProperty() != null) {
            return (float) style.getProperties().getWidthProperty().getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PT);
        }
        return resolveWidth(style.getParent());
    }

    /**
     * Mirrors resolveWidth for height, with the same stopping rule.
     */
    private float resolveHeight(ComputedStyle style) {
        if (style.getProperties().getHeightProperty() != null) {
            return (float) style.getProperties().getHeightProperty().getValue(com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType.PT);
        }
        return resolveHeight(style.getParent());
    }

}
