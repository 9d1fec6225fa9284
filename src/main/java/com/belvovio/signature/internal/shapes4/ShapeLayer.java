/*
 * Represents a marker shape that is drawn centred on a point. It owns a fill style and a line
 * style made from a chart context, and a size in pixels worked out from points and the resolution
 * that context reports. drawAt picks a custom picture-sized box for type 11 when a gradient path
 * is available. For other types it draws a diamond, square, triangle, cross, star, circle, plus or
 * bar of the stored size. Each figure's outline is given to the fill's render call and then to the
 * line style. dispose releases the fill once; finalization only marks the layer disposed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.FinalizeHelper;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.geometry.GraphicsPath2;

class ShapeLayer implements LayerSettings {
    private ShapeFill fillStyle;
    private LineSegment2 lineStyle;
    private Chart drawingContext;
    /**
     * Type 0 means unset: setShapeTypeIfUnset and setSizeDependentThickness act only in that
     * state. Type 1 means hidden.
     */
    private int shapeType = 0;
    /**
     * When this is 0, getShapeType reports 1 (hidden) whatever shapeType holds.
     */
    private int typeFlag = 1;
    /**
     * The marker size in pixels, used as the side length by drawAt.
     */
    private int thickness;
    private Object source;
    /**
     * Guards disposeResources so the fill is disposed at most once.
     */
    private boolean disposed = false;

    ShapeLayer(Chart context, Object source) {
        drawingContext = context;
        this.source = source;
        initialize();
    }

    private void initialize() {
        fillStyle = new ShapeFill(drawingContext, source, 5);
        lineStyle = new LineSegment2(drawingContext, 7);
        RenderContext3 pi = drawingContext.printAll();
        float resolution =
                (pi == null) ? 96 : pi.getX();
        // 7 points converted to pixels at the current resolution
        thickness = MathUtils2.roundToInt((7 * resolution) / 72);
    }

    ShapeFill getFillStyle() {
        return fillStyle;
    }

    @Override
    public FillFormatBase getFillFormat() {
        return fillStyle;
    }

    LineSegment2 getLineStyle() {
        return lineStyle;
    }

    @Override
    public FillSettings getLineFormat() {
        return lineStyle;
    }

    @Override
    public int getThickness() {
        return thickness;
    }

    @Override
    public void setThickness(int value) {
        thickness = value;
    }

    @Override
    public int getShapeType() {
        if (typeFlag == 0)
            return 1;
        return shapeType;
    }

    @Override
    public void setShapeType(int value) {
        shapeType = value;
    }

    boolean isVisible() {
        return (getShapeType() == 1) ? false : true;
    }

    /**
     * The comparison runs only when both layers have the same visibility and both are visible.
     * Then any difference in type, fill, line or thickness gives false; every other case returns
     * true.
     */
    boolean sameAs(ShapeLayer markerFmt) {
        if (isVisible() == markerFmt.isVisible()) {
            if (isVisible()) {
                if (getShapeType() != markerFmt.getShapeType())
                    return false;
                if (!getFillStyle().sameAs(markerFmt.getFillStyle()))
                    return false;
                if (!getLineStyle().isSameAs(markerFmt.getLineStyle()))
                    return false;
                if (getShapeType() != markerFmt.getShapeType())
                    return false;
                if (getThickness() != markerFmt.getThickness())
                    return false;
            }
        }
        return true;
    }

    void setShapeTypeIfUnset(int value) {
        if (getShapeType() == 0)
            setShapeType(value);
    }

    /**
     * Recomputes the size from a value in points, only while the type is unset. For example, 5
     * points at 96 dpi is about 6.67 pixels before rounding.
     */
    void setSizeDependentThickness(int value) {
        if (getShapeType() == 0) {
            RenderContext3 pi = drawingContext.printAll();
            float resolution =
                    (pi == null) ? 96 : pi.getX();
            thickness = MathUtils2.roundToInt((value * resolution) / 72);
        }
    }

    void drawAt(float centerX, float centerY) throws Exception {
        // This reads the raw field rather than getShapeType, so type 11 takes this branch even
        // when typeFlag would hide the marker.
        if (shapeType == 11) {
            // Type 11 draws nothing unless the fill is enabled and its gradient has a path source
            // with a path.
            if (getFillStyle().isEnabled() &&
                    getFillStyle().getGradient().getPathSource() != null &&
                    getFillStyle().getGradient().getPathSource().getPath() != null) {
                SizeF2 size = getFillStyle().getGradient().getSizeSource().getSize();
                GraphicsPath2 gp = new GraphicsPath2();
                // The box takes its size from the gradient's size source and is centred on the
                // point. A 20 by 10 size at (50, 50) gives the rectangle (40, 45, 20, 10).
                float desiredX = centerX - size.getWidth() / 2;
                float desiredY = centerY - size.getHeight() / 2;
                gp.addRect(new RectangleF2(desiredX, desiredY, size.getWidth(), size.getHeight()));
                getFillStyle().render(gp);
                lineStyle.setPath(gp);
            }
        } else
            drawShape(centerX, centerY, getThickness());
    }

    void drawShape(float centerX, float centerY, float size) throws Exception {
        if (getShapeType() == 1)
            return;
        RectangleF2 rect = new RectangleF2(centerX - size / 2, centerY - size / 2, size, size);
        // The half-size is rounded to whole pixels, so a size of 10 gives 5 and every figure spans
        // 2*offset pixels.
        int offset = MathUtils2.roundToInt(size / 2);
        GraphicsPath2 gp = new GraphicsPath2();
        RectangleF2 bulletBounds = RectangleF2.empty();
        float lineThickness = 0;
        // Types not listed here, including 0, add nothing.
        switch (getShapeType()) {
            // A diamond with its points at left, top, right and bottom of the centre.
            case 2:
                PointF2[] points = new PointF2[4];
                MathUtils2.fillWithNew(points);
                points[0].setX(centerX - offset);
                points[0].setY(centerY);

                points[1].setX(centerX);
                points[1].setY(centerY - offset);

                points[2].setX(centerX + offset);
                points[2].setY(centerY);

                points[3].setX(centerX);
                points[3].setY(centerY + offset);

                gp.addPolygon(points);
                getFillStyle().render(gp);
                lineStyle.setPath(gp);
                break;
            case 3:
            case 11:
                gp.addRect(new RectangleF2(centerX - offset, centerY - offset, 2 * offset, 2 * offset));
                getFillStyle().render(gp);
                lineStyle.setPath(gp);
                break;
            // A triangle pointing up, with its base along the bottom edge.
            case 4:
                PointF2[] trianglePoints = new PointF2[3];
                MathUtils2.fillWithNew(trianglePoints);
                trianglePoints[0].setX(centerX - offset);
                trianglePoints[0].setY(centerY + offset);

                trianglePoints[1].setX(centerX);
                trianglePoints[1].setY(centerY - offset);

                trianglePoints[2].setX(centerX + offset);
                trianglePoints[2].setY(centerY + offset);

                gp.addPolygon(trianglePoints);
                getFillStyle().render(gp);
                lineStyle.setPath(gp);
                break;
            // Two diagonals make an X; type 6 also adds a vertical centre line.
            case 5:
            case 6:
                rect = new RectangleF2(centerX - offset, centerY - offset, offset * 2, offset * 2);
                getFillStyle().render(rect);
                // The shift is half the line width times sin(π/4). For width 2 that is about 0.71,
                // applied up and to the left.
                if (getFillStyle().getMode() != 0 || lineStyle.getWidth() > 1.0) {
                    float o = (float) (lineStyle.getWidth() / 2.0 * Math.sin(0.7853981633974483));
                    rect.offset(-o, -o);
                }
                lineStyle.setPoints(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
                lineStyle.setPoints(rect.getLeft(), rect.getBottom(), rect.getRight(), rect.getTop());
                if (getShapeType() == 6)
                    lineStyle.setPoints(rect.getLeft() + rect.getWidth() / 2, rect.getTop(),
                            rect.getLeft() + rect.getWidth() / 2, rect.getBottom());
                break;
            case 7:
                gp.addEllipse(centerX - offset, centerY - offset, offset * 2, offset * 2);
                getFillStyle().render(gp);
                lineStyle.setPath(gp);
                break;
            // A plus sign made of vertical and horizontal lines through the centre of the square.
            case 8:
                rect = new RectangleF2(centerX - offset, centerY - offset, offset * 2, offset * 2);
                getFillStyle().render(rect);
                if (getFillStyle().getMode() != 0 || lineStyle.getWidth() > 1.0) {
                    float o = (float) (lineStyle.getWidth() / 2.0 * Math.sin(0.7853981633974483));
                    rect.offset(-o, -o);
                }
                lineStyle.setPoints(rect.getLeft() + rect.getWidth() / 2, rect.getTop(),
                        rect.getLeft() + rect.getWidth() / 2, rect.getBottom());
                lineStyle.setPoints(rect.getLeft(), rect.getTop() + rect.getHeight() / 2,
                        rect.getRight(), rect.getTop() + rect.getHeight() / 2);
                break;
            // The bar starts at centerX and extends right by half the size, with a height of a
            // quarter of the size. For size 12 the height is 3 and the top is centerY - 2.
            case 9:
                int horizontalOffset = MathUtils2.roundToInt(size / 2);
                int verticalOffset = MathUtils2.roundToInt(size / 4);
                // The two roundings differ only when the height is below 2 pixels.
                float verticalMidLine = (verticalOffset < 2)
                        ? (int) (centerY - verticalOffset / 2.0F + 0.5)
                        : centerY - (int) (verticalOffset / 2.0F + 0.5);
                getFillStyle().render(new RectangleF2(centerX, verticalMidLine, horizontalOffset, verticalOffset));
                lineStyle.setRectangle(new RectangleF2(centerX, verticalMidLine, horizontalOffset, verticalOffset));
                break;
            // A horizontal bar centred on the point. At size 12 and centre (50, 50) it spans x 44
            // to 56 with its top at y 48.5 and height 3.
            case 10:
                int lineLength = MathUtils2.roundToInt(size);
                int lineThickness2 = MathUtils2.roundToInt(size / 4);
                float hLineLeft = centerX - lineLength / 2.0F;
                float hLineTop = centerY - lineThickness2 / 2.0F;
                getFillStyle().render(new RectangleF2(hLineLeft, hLineTop, lineLength, lineThickness2));
                lineStyle.setRectangle(new RectangleF2(hLineLeft, hLineTop, lineLength, lineThickness2));
                break;

        }
    }

    @Override
    protected void finalize() throws Exception {
        disposeResources(false);
    }

    @Override
    public void dispose() {
        disposeResources(true);
        FinalizeHelper.release(this);
    }

    protected void disposeResources(boolean disposing) {
        if (!disposed) {
            if (disposing) {
                if (fillStyle != null)
                    fillStyle.dispose();
            }
            disposed = true;
        }
    }
}
