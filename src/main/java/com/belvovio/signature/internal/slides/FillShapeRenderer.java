/*
 * Draws a shape's fill-and-outline effect: renderFill walks the shape's path elements, builds each
 * fill and stroke, and keeps only elements whose fill or stroke would produce visible output. From
 * those it takes the union bounds, the widest outline and an arrowhead position shift. It then
 * renders a bitmap and builds a ControlData with a mirroring matrix. It clamps the half-extents
 * against the arrowhead vectors and hands everything to drawOutline. isNoFill reports whether the
 * shape's format has no bevels and a zero radius. transformPoint mirrors and rotates a point about
 * the frame centre.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.paths.OperationHelper;

class FillShapeRenderer extends ShapeRenderer2 {

    public FillShapeRenderer(float scale) {
        super(scale, 100f);
    }

    /**
     * Returns false, without drawing, when there are no elements, when the shape yields no
     * FloatPoint or coordinates, or when no element is counted as visible.
     */
    public final boolean renderFill(GraphicsRendererBase graphics, ShapeRenderContext renderContext,
                                    GeometryShape shape, ShapeElement[] elements, ShapeFrame frame, IFillParamSource paramSource) {
        if (elements.length == 0)
            return false;

        FloatPoint point = GeometryHelper2.buildFloatPoint(shape);
        if (point == null)
            return false;

        float[] transformedFloatPoint = GeometryHelper2.computeCoordinates(point.getOrder(),
                point.getCoordinates(), point.getRotation());
        if (transformedFloatPoint == null)
            return false;

        ShapeEffects2 format = ThreeDFormatConverter.createShapeFormat(shape);
        // Without a format the vertical offset defaults to 0; the style code is still computed
        // from the null format.
        float offsetY = (format != null) ? format.getOffsetY() : 0;

        int styleCode = getStyleCode(format, true);
        Quaternion quaternion = buildRotationMatrix(transformedFloatPoint).copy();
        // Sets the context bounds to the shape's size at the origin before any fill is created,
        // because every createFill call below receives this context.
        renderContext.setBounds(new RectangleF2(0, 0, shape.getWidth(), shape.getHeight()));
        // One six-slot brush array is shared by every createFill call across all elements.
        FillBrush[] brushes = new FillBrush[6];

        // The outline width starts at 1 and only ever grows through max, so thin or invisible
        // strokes never shrink it.
        float outlineWidth = 1.0f;
        Vector2 startPositionShift = new Vector2(0);
        int cntNonEmptyPath = 0;
        RectangleF2 bounds = RectangleF2.EMPTY.copy();
        for (ShapeElement element : elements) {
            // Elements with no points contribute nothing: no fill, no stroke, no bounds.
            if (element.graphicsPathHolder.getPointCount() == 0)
                continue;

            boolean hasImage = false;

            if (element.getFillSource() != 0) {
                FillBrush fillBrush = shape.getTypedFrame().createFill(graphics, frame,
                        element.graphicsPathHolder, brushes, element.getFillSource(), paramSource, renderContext);
                // A fill counts as visible only when a brush is returned and its fill type is
                // neither 0 nor -1.
                hasImage = (fillBrush != null) && (fillBrush.getFillType() != 0)
                        && (fillBrush.getFillType() != -1);
            }


            if (element.getStrokeSource() != 0) {
                LineFormatData pen = shape.getTypedFrame().createStroke(frame, graphics.getTransform(),
                        element.graphicsPathHolder, renderContext);
                boolean penHasImage = (pen != null) && (pen.isVisible()) && (pen.getFillFormat() != null)
                        && (pen.getFillFormat().getFillType() != 0)
                        && (pen.getFillFormat().getFillType() != -1);

                if (penHasImage) {
                    // A visible pen of width 3 raises outlineWidth from 1 to 3.
                    outlineWidth = MathUtil.max(outlineWidth, (float) pen.getWidth());
                    if (!hasImage) {
                        // Arrowheads are only measured when the fill did not already make this
                        // element visible.
                        if ((pen.getBeginArrowheadStyle() > 0) ||
                                (pen.getEndArrowheadStyle() > 0)) {

                            Pen2 p = pen.createDrawable();
                            // The path is deep-cloned so binding the pen widens the copy rather
                            // than the element's own path.
                            GraphicsPath2 localPath2 = (GraphicsPath2) (element.graphicsPathHolder.deepClone());
                            OperationHelper.bind(localPath2, p);
                            RectangleF2 localBounds = localPath2.getBounds28().copy();
                            // The outline width may grow to the smaller side of the widened
                            // bounds; for bounds of 40 by 6 it becomes at least 6.
                            outlineWidth = MathUtil.max(outlineWidth,
                                    MathUtil.min(localBounds.getWidth(), localBounds.getHeight()));
                            Vector2 sh = new Vector2(frame.getWidth(), frame.getHeight());
                            Vector2 s1 = computeOffset(pen.createBeginArrowheadPath(), pen.getBeginArrowheadStyle(), sh.copy()).copy();
                            // Begin and end arrowhead offsets are computed against the frame size,
                            // and the result of Vector2.swap on them becomes startPositionShift.
                            Vector2.swap(computeOffset(pen.createEndArrowheadPath(), pen.getEndArrowheadStyle(), sh.copy()).copy(), s1)
                                    .copyTo(startPositionShift);
                        }

                        // A stroke of width at most 1, with a quaternion component within 1e-4 of
                        // 1, does not by itself make the element visible. For example, width 0.75
                        // with a component of 1.00005 leaves hasImage false.
                        boolean simpleStroke = pen.getWidth() <= 1.0f &&
                                (MathUtil.abs(quaternion.getComponent() - 1.0f) < 1e-4);
                        if (!simpleStroke) {
                            hasImage = true;
                        }
                    }
                }

                // The count is only updated inside the stroke branch, so an element with a visible
                // fill but a zero stroke source never increments it.
                cntNonEmptyPath += hasImage ? 1 : 0;
            }

            // EMPTY marks "no bounds yet": the first visible element's bounds are copied, and
            // later ones are unioned in.
            if (RectangleF2.areEqual(bounds, RectangleF2.EMPTY) && hasImage) {
                (element.graphicsPathHolder.getBounds28()).copyTo(bounds);
            } else if (hasImage) {
                RectangleF2.union(bounds.copy(), element.graphicsPathHolder.getBounds28().copy()).copyTo(bounds);
            }
        }

        if (cntNonEmptyPath == 0) {
            return false;
        }

        RectangleF2 outArea = new RectangleF2();

        ShapeFrame renderFrame = frame;

        if (useShapeBounds()) {
            renderFrame = shape.getShapeContext().toBounds(true);
        }

        // A one-slot array acts as an out parameter; whatever renderFillBitmap leaves in the slot
        // is copied back into outArea.
        RectangleF2[] areaFrame = new RectangleF2[] { outArea } ;
        Bitmap2 initialBitmap = renderFillBitmap(graphics, renderContext, shape, elements, renderFrame, outlineWidth, (byte) 7, areaFrame);

        areaFrame[0].copyTo(outArea);

        float centerX = frame.getCenterX();
        float centerY = frame.getCenterY();
        float width = frame.toBounds().getWidth() * 0.5f;
        float height = frame.toBounds().getHeight() * 0.5f;
        // Connectors take their centre and half-extents from the union bounds instead of the
        // frame. For example, x=10 and width 40 give centerX 30 and a half-width of 20.
        if (isConnectorShape(shape)) {
            centerX = (bounds.getX() + (bounds.getWidth() * 0.5f));
            centerY = (bounds.getY() + (bounds.getHeight() * 0.5f));
            width = (bounds.getWidth() * 0.5f);
            height = (bounds.getHeight() * 0.5f);
        }

        Vector3 borderOffset = new Vector3(width, height, 0);
        Vector2 frameCenter = new Vector2(centerX, centerY);
        // The arrowhead shift is used only when exactly one element was counted; otherwise it is
        // zeroed so the matrix translations below are also zero.
        if (cntNonEmptyPath == 1) {

            if ((frame.getFlipH() == 1) && (!isConnectorShape(shape))) {
                startPositionShift.setX(-startPositionShift.getX());
            }
            if ((frame.getFlipV() == 1) && (!isConnectorShape(shape))) {
                startPositionShift.setY(-startPositionShift.getY());
            }

            // Non-connectors move the centre by the (flip-adjusted) shift; connectors move it by
            // minus twice the shift, so (3,0) moves it by (-6,0).
            Vector2.add(frameCenter,
                    isConnectorShape(shape) ? Vector2.scale(-2.0f, startPositionShift) : startPositionShift)
                    .copyTo(frameCenter);
        }
        else {
            startPositionShift = new Vector2(0);
        }

        ControlData controlData = new ControlData();
        controlData.setColIndex(styleCode);
        // The same bitmap is used as both the line style and the fill style.
        controlData.setLineStyle(initialBitmap);
        controlData.setFillStyle(initialBitmap);

        // The matrix negates an axis for each flip. For non-connectors the translation is -2 times
        // shift X when flipped horizontally and +2 times shift Y when flipped vertically.
        Matrix2 transformMatrix = new Matrix2(
                (float)(frame.getFlipH() == 1 ? -1 : 1), 0,
                0, (float)(frame.getFlipV() == 1 ? -1 : 1),
                !isConnectorShape(shape) && frame.getFlipH() == 1 ?
                        -startPositionShift.getX() * 2 : 0,
                !isConnectorShape(shape) && frame.getFlipV() == 1 ?
                        startPositionShift.getY() * 2 : 0
        );

        controlData.setItems(createOutlineGeometry(frameCenter.copy(), offsetY, outArea.copy(), true,
                outlineStyle, transformMatrix));
        Vector3 startHorzSerif = new Vector3();
        Vector3 startVertSerif = new Vector3();
        // Single-element arrays receive the two vectors computed by buildArrowhead, which are then
        // copied back.
        Vector3[] temp1 = new Vector3[]{startHorzSerif}, temp2 = new Vector3[]{startVertSerif};
        controlData.getPictureFormat().buildArrowhead(quaternion.copy(), temp1, temp2);
        temp1[0].copyTo(startHorzSerif);
        temp2[0].copyTo(startVertSerif);
        // Each half-extent is passed through clampColor together with the absolute values of both
        // vectors' matching components.
        borderOffset.setX(MathHelper.clampColor(borderOffset.getX(),
                new float[] { MathUtil.abs(startHorzSerif.getX()), MathUtil.abs(startVertSerif.getX()) })
        );
        borderOffset.setY(
                MathHelper.clampColor(borderOffset.getY(),
                        new float[] { MathUtil.abs(startHorzSerif.getY()), MathUtil.abs(startVertSerif.getY()) })
        );

        List list = new List();
        list.addItem(controlData);
        // For connectors the centre is also mirrored and rotated about the frame centre; other
        // shapes use it as is.
        Vector2 s = isConnectorShape(shape) ? transformPoint(frameCenter.copy(), frame) : frameCenter;
        s = s.copy();

        drawOutline(
                graphics,
                shape,
                list,
                quaternion.copy(),
                s.copy(),
                borderOffset.getFloatData(),
                styleCode,
                transformedFloatPoint,
                Shape3DSettingsFactory.createDefaultSettings());
        return true;
    }

    /**
     * True when there is no format, or when both bevels are null and the radius magnitude is below
     * Float.MIN_VALUE, which means it is exactly zero.
     */
    public static boolean isNoFill(GeometryShape shape) {
        ShapeEffects2 format = ThreeDFormatConverter.createShapeFormat(shape);
        if (format == null) {
            return true;
        }

        return format.getTopBevel() == null &&
                format.getBottomBevel() == null &&
                MathUtil.abs(format.getRadius()) < Float.MIN_VALUE;
    }

    /**
     * Mirrors by flip and then rotates about the frame centre. With flipH and centerX 50, x=20
     * maps to -20 + 100 = 80.
     */
    private Vector2 transformPoint(Vector2 s, IShapeFrame frame) {
        float centerX = frame.getCenterX();
        float centerY = frame.getCenterY();

        Matrix2 transformMatrix = new Matrix2(
                (float)(frame.getFlipH() == 1 ? -1 : 1), 0,
                0, (float)(frame.getFlipV() == 1 ? -1 : 1),
                (frame.getFlipH() == 1 ? 2f * centerX : 0f),
                (frame.getFlipV() == 1 ? 2f * centerY : 0f)
        );

        // A NaN rotation is skipped. The angle is negated when exactly one flip is set, because a
        // single mirror reverses the turning direction.
        if (!SingleUtils.isNaN(frame.getRotation())) {
            transformMatrix.setRotation(((frame.getFlipH() == 1) ^ (frame.getFlipV() == 1)) ?
                            -frame.getRotation() : frame.getRotation(),
                    new PointF2(centerX, centerY),
                    0);
        }

        PointF2 o = transformMatrix.transform(new PointF2(s.getX(), s.getY())).toPoint();
        return new Vector2(o.getX(), o.getY());
    }
}
