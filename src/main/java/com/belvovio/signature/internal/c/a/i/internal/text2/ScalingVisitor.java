package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.c.a.i.internal.collections.ObjectMap;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.c.a.i.internal.drawing.TransformBrush;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Utility visitor for scaling all elements. This is achieved by applying the percentage to the point coordinates.
 */
public class ScalingVisitor extends ElementVisitor {
    /**
     * Current scale factor.
     */
    private float scale;

    /**
     * Fonts that have already been scaled.
     */
    private final ObjectMap matrix =
            new ObjectMap();

    /**
     * Pattern 'flatten curves' mode flag.
     * This flag requires scaling of fonts in a special way.
     *
     * @return The flatten curves flag value.
     */
    private boolean flattenCurves;

    public boolean isFlattenCurves() {
        return this.flattenCurves;
    }

    public void setFlattenCurves(boolean value) {
        this.flattenCurves = value;
    }

    /**
     * Does scaling of the specified segment from the source value defined to the target one.
     *
     * @param segment The segment to be scaled.
     * @param from    The source value.
     * @param to      The target value.
     */
    public void scaleSegment(Element2 segment, int from, int to) {
        // The ratio is to / from, so 100 to 150 gives 1.5. A from of 0 gives an infinite or NaN
        // ratio.
        scaleSegmentBy(segment, (double)to / (double)from);
    }

    /**
     * Scales the specified segment with the specified ratio.
     * A ratio equals 1.1f will scale a segment to 110%.
     *
     * @param segment The segment to scale.
     * @param ratio   The ratio wherein 1.0f(100%) indicating no scaling.
     */
    public void scaleSegmentBy(Element2 segment, double ratio) {
        // The factor is stored in a field and applies to the whole traversal started below.
        scale = (float)ratio;

        // Scales the specified segment.
        segment.accept(this);
    }

    @Override
    public void visitGroup(Page2 group) {
    }

    /**
     * Applies the graphic scale factor to the border specified.
     *
     * @param backBorder The back border.
     */
    @Override
    public void visitGradient(DrawingContainer backBorder) {
        if (backBorder.getPen() != null) {
            scaleTransform(backBorder.getPen());
        }

        if (backBorder.getOrigin() != null) {
            backBorder.setOrigin(scalePointValue(backBorder.getOrigin()));
        }

        if (backBorder.getBrush() != null) {
            backBorder.getBrush().accept(this);
        }
    }

    @Override
    public void visitFigure(PathFigure group) {
    }

    /**
     * Applies the graphic scale factor to the specified rectangle.
     *
     * @param bounds The bounds rectangle.
     * @return The resultant rectangle.
     */
    public RectangleF2 scaleRect(RectangleF2 bounds) {
        // The origin is scaled as well as the size. For example, (10, 20, 30, 40) at 0.5 becomes
        // (5, 10, 15, 20).
        return new RectangleF2(
                bounds.getX() * scale,
                bounds.getY() * scale,
                bounds.getWidth() * scale,
                bounds.getHeight() * scale);
    }

    /**
     * Applies the graphic scale factor to the path word instance.
     *
     * @param pathWord The path word.
     */
    @Override
    public void visitPath(TextRun pathWord) {
        if (pathWord.getDecoration() != null) {
            pathWord.getDecoration().accept(this);
        }

        if (pathWord.getShading() != null) {
            scaleTransform(pathWord.getShading());
        }

        if (pathWord.getFont() != null) {
            scaleFont(pathWord.getFont());
        }

        pathWord.setLocation(scalePointValue(pathWord.getLocation()));
        pathWord.setOffset(scalePoint(pathWord.getOffset()));
    }

    /**
     * Applies the graphic scale factor to the styled path instance.
     *
     * @param stroke The styled path.
     */
    @Override
    public void visitStyledPath(StyledPath stroke) {
        if (stroke.getMatrix() != null) {
            applyScaleMatrix(stroke.getMatrix());
        }

        if (stroke.getPen() != null) {
            scaleTransform(stroke.getPen());
        }

        if (stroke.getBrush() != null) {
            scaleBrush(stroke.getBrush());
        }

        // The target is scaled by this same visitor and factor.
        if (stroke.getTarget() != null) {
            stroke.getTarget().accept(this);
        }
    }

    /**
     * Applies the scale rule to the size and geometry of the line.
     *
     * @param line The line coordinates.
     */
    @Override
    public void visitPolyLine(PolyLineSegment line) {
        final List<FloatPoint> children = line.getPoints();
        final int count = children.size();
        for (int i = 0; i < count; i++) {
            // Each point is replaced by a new instance. The old point objects are not modified.
            children.set_Item(i, scalePointValue(children.get_Item(i)));
        }
    }

    /**
     * Adjusts the coordinate points of the arc figure.
     *
     * @param segment The segment.
     */
    @Override
    public void visitSegment(BezierData segment) {
        // A new BezierPoints replaces the old one, so other holders of the old points are
        // unaffected.
        final BezierPoints data = new BezierPoints();
        data.setFirst(scalePointValue(segment.getPoints().getFirst()));
        data.setSecond(scalePointValue(segment.getPoints().getSecond()));
        data.setThird(scalePointValue(segment.getPoints().getThird()));
        data.setFourth(scalePointValue(segment.getPoints().getFourth()));
        segment.setPoints(data);
    }

    /**
     * Applies the scale rule to the viewport properties and graphic state.
     *
     * @param frame The frame to render the graphic with.
     */
    @Override
    public void visitArc(Raster2 frame) {
        if (frame.getClipPath() != null) {
            frame.setClipPath(scaleVector(frame.getClipPath()));
        }

        frame.applyRenderContext(scalePointValue(frame.getRenderContext()));

        frame.applyGraphicsState(scalePoint(frame.getGraphicsState()));
    }

    /**
     * Scales current vertex location.
     *
     * @param vertex The specified vertex.
     */
    @Override
    public void visitCurve(CurveSegment vertex) {
        vertex.setPoint(scalePointValue(vertex.getPoint()));
    }

    /**
     * Visits a region of a text string.
     * Applies the scale rule to the location of the text.
     *
     * @param text The text line binding instance.
     */
    @Override
    public void visitText(LabeledItem text) {
        text.setMatrix(scalePointValue(text.getMatrix()));
    }

    /**
     * Visits the image described within the specified frame.
     * Scales rendering area and original size values.
     *
     * @param image The graphic object representing the image.
     */
    @Override
    public void visitImage(ImageElement image) {
        image.setBounds(scaleRect(image.getBounds()));
        image.setSize(scalePoint(image.getSize()));
    }

    /**
     * Visits {@link MatrixTransform} instance.
     *
     * @param matrix The matrix representation.
     */
    @Override
    public void scaleMatrix(MatrixTransform matrix) {
        matrix.setBounds(scaleRect(matrix.getBounds()));
        matrix.setScale(matrix.getScale() * scale);
    }

    /**
     * Visits the {@link ClipData} instance.
     *
     * @param clip The clip.
     */
    @Override
    public void visitClip(ClipData clip) {
        clip.setBounds(scaleRect(clip.getBounds()));
    }

    /**
     * Visits all items in group.
     *
     * @param group The specified group.
     * @return Always returns {@code true} indicating
     * that all elements in the group must be visited by this visitor.
     */
    @Override
    public boolean visitAll(ShapeGroup group) {
        // Returning true makes every element of the group reachable for scaling.
        return true;
    }

    /**
     * Applies the scale rule to the metrics of the text.
     *
     * @param data The vector.
     * @return The resultant vector.
     */
    private TextStyle scaleVector(TextStyle data) {
        return new TextStyle(scaleRect(data.getBounds()), data.getText());
    }

    /**
     * Applies the assigned scale to the given matrix.
     *
     * @param matrix The transformation matrix.
     */
    private void applyScaleMatrix(Matrix2 matrix) {
        matrix.scale(scale, scale, 1);
        matrix.scale((float)(1.0 / scale), (float)(1.0 / scale), 0);
    }

    /**
     * Scales the specified font.
     *
     * @param font The font.
     */
    private void scaleFont(TextFont font) {
        // The font map records fonts already seen. It is never cleared, so a font shared by
        // several runs, or met in later calls, is scaled only once per visitor.
        if (matrix.hasKey(font)) {
            return;
        }
        matrix.put(font, font);

        // Outside flatten mode the font is only recorded, and its size is left unchanged.
        if (flattenCurves) {
            font.setSize(font.getSize() * scale);
        }
    }

    /**
     * Scales given brush.
     *
     * @param brush The brush.
     */
    private void scaleBrush(Brush2 brush) {
        final TransformBrush style = TypeHelper.as(brush, TransformBrush.class);
        // Only TransformBrush instances are scaled. Other brushes are left untouched.
        if (style == null) {
            return;
        }

        // Scale the brush transformation.
        applyScaleMatrix(style.getTransform());

        // Each type code must match the class it is cast to below.
        switch (brush.getType()) {
            case 3: {
                final LineStyle tile = (LineStyle)brush;
                tile.setColor(scaleRect(tile.getColor()));
                break;
            }

            case 4: {
                final TextSignatureData layout = (TextSignatureData)brush;
                layout.setSize(scalePoint(layout.getSize()));
                // The nested text style is scaled with the same factor.
                layout.getTextStyle().accept(this);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Applies the scale rule to the line width.
     *
     * @param pen The pen.
     */
    private void scaleTransform(Pen2 pen) {
        // The pen is changed in place, so a pen reached from several elements is scaled once per
        // visit.
        pen.setWidth(pen.getWidth() * scale);
    }

    /**
     * Scales the given point.
     *
     * @param value The original point.
     * @return The scaled port.
     */
    private FloatPoint scalePointValue(FloatPoint value) {
        // Returns a new point and leaves the input unchanged.
        return new FloatPoint(value.getX() * scale, value.getY() * scale);
    }

    /**
     * Scales the given size.
     *
     * @param shape The original size.
     * @return The scaled size.
     */
    private SizeF2 scalePoint(SizeF2 shape) {
        return new SizeF2(shape.getWidth() * scale, shape.getHeight() * scale);
    }

}
