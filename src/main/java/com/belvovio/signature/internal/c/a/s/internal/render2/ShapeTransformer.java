/*
 * Draws one marker at a point on a shape by rendering the children of a styled copy of the marker.
 * They are drawn under a matrix built from the current canvas transform, the anchor location, the
 * orientation and an optional stroke-width scale. The viewBox fit and the refX/refY offset
 * complete the matrix. The canvas transform and clip are replaced while the children draw and are
 * restored in a finally block, so the caller's canvas state survives even a failing render.
 */
package com.belvovio.signature.internal.c.a.s.internal.render2;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.gradient3.MarkerElement;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgAngle;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing.paths.SvgRenderer;

/**
 * Handles rendering of SVG markers.
 */
public class ShapeTransformer {
    public static void applyTransform(SvgRenderer renderer, SizeF2 userSpaceViewport, SvgStyle parentStyle, MarkerElement marker, PointF2 location, double angle) {
        // All later reads, including orient, viewBox and overflow, use the prepared copy rather
        // than the passed marker.
        MarkerElement markerElement = copyForDisplay(parentStyle, marker);

        Matrix2 originalMatrix = renderer.getCanvas().getTransform();
        ClipBounds originalClip = renderer.getCanvas().getClipState();
        try {
            Matrix2 matrix = originalMatrix.copy();
            // Translate to marker anchor location
            matrix.translate(location.getX(), location.getY());

            // 2. Setup orientation
            if (StringHelper.compareEquals(StringHelper.trim(markerElement.getOrient()), "auto", (short) 3)) {
                // With orient auto, the angle supplied by the caller is used; rotate receives the
                // same unit that the explicit branch produces with toRadians.
                matrix.rotate((float) angle);
            } else {
                // Use SvgAngle to parse the orientation attribute
                matrix.rotate(SvgAngle.parseOrDefault(markerElement.getOrient(), new SvgAngle()).toRadians());
            }

            LengthResolver units = renderer.getUnits();

            // 3. markerUnits support
            if (markerElement.usesStrokeWidthUnits()) {
                float strokeWidth = units.toPixels(parentStyle.getStrokeWidth(), "xy", parentStyle, userSpaceViewport.copy());
                // A near-zero stroke width would shrink the marker to nothing, so it falls back to
                // 1.
                if (MathUtil.abs(strokeWidth) < 0.001) strokeWidth = 1f;
                matrix.scale(strokeWidth, strokeWidth);
            }

            // 4. ViewBox and Dimensions scaling
            float dimW = units.toPixels(markerElement.getMarkerWidth(), "x", parentStyle, userSpaceViewport.copy());
            float dimH = units.toPixels(markerElement.getMarkerHeight(), "y", parentStyle, userSpaceViewport.copy());
            RectangleF2 markerSize = new RectangleF2(PointF2.EMPTY.copy(), new SizeF2(dimW, dimH));
            float scaleX = 1, scaleY = 1;
            RectangleF2 viewPort = markerSize.copy();

            // Without a viewBox the scales stay 1 and the viewport is the marker's width and
            // height from origin 0,0.
            if (markerElement.getViewBox() != null) {
                markerElement.getViewBox().transform(units).copyTo(viewPort);
                SizeF2 vbSize = viewPort.getSize().copy();
                // Align the viewBox
                RectangleF2 srcRect = new RectangleF2(PointF2.EMPTY.copy(), vbSize.copy());
                RectangleF2 fitted = SvgElementProcessor.fitViewBox(
                    markerElement.getPreserveAspectRatio(),
                    srcRect,
                    markerSize.copy()).copy();
                // Scale is the fitted size over the viewBox size: a 10x10 viewBox fitted into a
                // 3x3 marker gives 0.3 on both axes.
                scaleX = fitted.getWidth() / vbSize.getWidth();
                scaleY = fitted.getHeight() / vbSize.getHeight();
            }

            // 5. Drawing with reference point (refX, refY)
            // Adjust the origin for scaling
            matrix.translate(
                -units.toPixels(markerElement.getRefX(), "x", parentStyle, userSpaceViewport.copy()) * scaleX,
                -units.toPixels(markerElement.getRefY(), "y", parentStyle, userSpaceViewport.copy()) * scaleY);
            // refX and refY were multiplied by the scale before this scale is applied, so the
            // reference point given in viewBox units lands on the anchor location.
            matrix.scale(scaleX, scaleY);

            renderer.getCanvas().setTransform(matrix);

            // Apply overflow="hidden" clipping to the viewport
            if (markerElement.isOverflowHidden()) {
                // The clip is given in content coordinates, which is the marker size divided by
                // the scale: a 3x3 marker at scale 0.3 clips to 10x10 from the viewBox origin.
                renderer.getCanvas().setClip(new ClipBounds(new RectangleF2(
                    viewPort.getX(),
                    viewPort.getY(),
                    dimW / scaleX,
                    dimH / scaleY)));
            }

            renderer.renderChildren(markerElement, userSpaceViewport.copy(), null);
        } finally {
            renderer.getCanvas().setTransform(originalMatrix);
            renderer.getCanvas().setClip(originalClip);
        }
    }

    /**
     * Works on the object returned by copy(), removing its display attribute and resolving its
     * styles before it is drawn.
     */
    private static MarkerElement copyForDisplay(SvgStyle parentStyle, MarkerElement marker) {
        MarkerElement markerElement = (MarkerElement) marker.copy();
        markerElement.attributes.remove("display");
        SvgStyleHelper.resolveStyles(markerElement);
        return markerElement;
    }
}
