/*
 * Renders a shape whose outline comes from stored custom geometry. isAutoFitEnabled turns each
 * stored sub-path into a GraphicsPath2, scaling its command points from the sub-path's own width
 * and height to the shape bounds. drawShape fills and strokes those paths under a saved graphics
 * state and then lays out the text. layoutText wraps the base text layout in a flip and
 * camera-rotation transform around the shape's centre.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.cells.engine.core.framework.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.engine.core.framework.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.cells.engine.core.framework.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.cells.engine.core.framework.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.cells.engine.core.platform.imaging.Pen;

class CustomGeometryRenderer extends ShapeTextRenderer3 {
    
    CustomGeometryRenderer(RenderingContext context, float x, float y,
            ShapeProperties4 shape) throws Exception {
        super(context, x, y, shape);
    }
    
    /**
     * Returns null when the shape has no custom geometry, otherwise one path per stored sub-path,
     * in stored order. Bounds are truncated to whole units first, so an origin x of 10.7 offsets
     * points by 10.
     */
    GraphicsPath2[] isAutoFitEnabled() {
        RectangleF2 rect = new RectangleF2(shape.getBounds().getX(), shape.getBounds()
                .getY(), shape.getBounds().getWidth(), shape.getBounds()
                .getHeight());
        if (shape.getCustomGeometry() == null)
            return null;
        CustomGeometry path = shape.getCustomGeometry();
        int pathCount = path.getPaths().size();
        GraphicsPath2[] paths = new GraphicsPath2[pathCount];
        float lastX = 0f;
        float lastY = 0f;
        float startX = 0f;
        float startY = 0f;
        float x3 = 0f;
        float y3 = 0f;
        float x1 = 0f;
        float y1 = 0f;
        float x2 = 0f;
        float y2 = 0f;
        float tx = (int) rect.getX();
        float ty = (int) rect.getY();
        int dx = (int) rect.getWidth();
        int dy = (int) rect.getHeight();
        float dw = 0;
        float dh = 0;
        for (int i = 0; i < pathCount; i++) {
            float w = (int) ((SeriesCollectionState) path.getPaths().get(i)).getWidth();
            float h = (int) ((SeriesCollectionState) path.getPaths().get(i)).getHeight();
            // Scale is bounds size over sub-path size: bounds width 200 and path width 100 give dw
            // 2. A zero path size would divide by zero, so a fixed factor scaled by current over
            // base DPI is used instead.
            if (w == 0)
                dw = 0.013888889f * UnitConverter.getDpi()
                        / (float) UnitConverter.baseDpi;
            else
                dw = dx / w;
            if (h == 0)
                dh = 0.013888889f * UnitConverter.getDpi()
                        / (float) UnitConverter.baseDpi;
            else
                dh = dy / h;
            GraphicsPath2 gp = new GraphicsPath2();
            for (CountedList point : (ArrayList<CountedList>) ((SeriesCollectionState) path
                    .getPaths().get(i)).getCommands()) {
                // Slots beyond the command's point count stay null. Each command must therefore
                // carry every slot its case reads: a line reads slot 1, a Bezier slots 1 to 3, a
                // move slot 0, an arc slots 1 and 2.
                PointF2[] points = new PointF2[4];
                if (point.getPoints().size() == 0) {
                }
                if (point.getPoints().size() == 1) {
                    points[0] = (PointF2) point.getPoints().get(0);
                } else if (point.getPoints().size() == 2) {
                    points[0] = (PointF2) point.getPoints().get(0);
                    points[1] = (PointF2) point.getPoints().get(1);
                } else if (point.getPoints().size() == 3) {
                    points[0] = (PointF2) point.getPoints().get(0);
                    points[1] = (PointF2) point.getPoints().get(1);
                    points[2] = (PointF2) point.getPoints().get(2);
                } else if (point.getPoints().size() == 4) {
                    points[0] = (PointF2) point.getPoints().get(0);
                    points[1] = (PointF2) point.getPoints().get(1);
                    points[2] = (PointF2) point.getPoints().get(2);
                    points[3] = (PointF2) point.getPoints().get(3);
                }
                // Type 0 draws a line to point 1, and 1 a cubic Bezier through points 1 and 2 to
                // point 3. Type 2 starts a new figure and moves to point 0, 3 closes the figure,
                // and 5 adds an elliptical arc; other types are ignored. Example: x 50 with dw 2
                // and tx 10 maps to 110.
                switch (point.getCommandType()) {
                case 0:
                    x1 = scaleValue(points[1].getX(), dw) + tx;
                    y1 = scaleValue(points[1].getY(), dh) + ty;
                    // Lines start from the current position, which is (0,0) before any move and is
                    // not reset between sub-paths. A line before any move therefore starts from
                    // (0,0) or from where the previous sub-path ended.
                    gp.addLine(lastX, lastY, x1, y1);
                    lastX = x1;
                    lastY = y1;
                    break;
                case 1:
                    x1 = scaleValue(points[1].getX(), dw) + tx;
                    y1 = scaleValue(points[1].getY(), dh) + ty;
                    x2 = scaleValue(points[2].getX(), dw) + tx;
                    y2 = scaleValue(points[2].getY(), dh) + ty;
                    x3 = scaleValue(points[3].getX(), dw) + tx;
                    y3 = scaleValue(points[3].getY(), dh) + ty;
                    gp.addBezier(lastX, lastY, x1, y1, x2, y2, x3, y3);
                    lastX = x3;
                    lastY = y3;
                    break;
                case 2:
                    gp.startFigure();
                    lastX = scaleValue(points[0].getX(), dw) + tx;
                    lastY = scaleValue(points[0].getY(), dh) + ty;
                    break;
                case 3:
                    gp.closeFigure();
                    break;
                case 5:
                    // Arc radii come from point 1 and are scaled. Start and sweep angles come from
                    // point 2 in degrees, unscaled, and a zero sweep becomes 0.1.
                    float wr = scaleValue(points[1].getX(), dw);
                    float hr = scaleValue(points[1].getY(), dh);
                    float st = points[2].getX();
                    float se = points[2].getY();
                    if (0 == se)
                        se = 0.1f;
                    // The arc's bounding box is placed so its start angle falls on the current
                    // position. Afterwards the position becomes the path's last point, the arc's
                    // end.
                    PointF2 pts = computeEndPoint(lastX, lastY,
                            wr, hr, st);
                    gp.addArc(pts.getX(), pts.getY(),
                            wr * 2, hr * 2, st, se);
                    pts = gp.getLastPoint();
                    lastX = pts.getX();
                    lastY = pts.getY();
                    break;
                }
            }
            paths[i] = gp;
        }
        return paths;
    }
                        
    private float scaleValue(float value, float scale) {
        float result = value * scale;
        return result;
    }
    
    /**
     * For a point (x1, y1) meant to sit at angle degrees on an ellipse with radii a and b, finds
     * the ellipse centre and returns centre minus (a, b), the bounding box's top-left. Multiples
     * of 180 and of ±90 are handled directly. Other angles give two candidate centres along slope
     * tan(angle); the right-hand one is taken when cos(angle) matches the point's normalised x
     * offset from it within 1e-10, else the left one. Example: angle 0, a 50, b 30, point (100,
     * 40) gives centre (50, 40) and returns (0, 10).
     */
    private PointF2 computeEndPoint(float x1, float y1,
            float a, float b, float angle) {
        PointF2 resultPoint = new PointF2();
        double p1 = x1;
        double y = y1;
        double x = 0;
        double y10 = 0;
        double x11 = 0;
        double x12 = 0;
        double y12 = 0;
        double y13 = 0;
        double x13 = 0;
        double e = 0.0000000001;
        if (0 == angle % 180) {
            if (0 == angle % 360) {
                p1 -= a;
            } else {
                p1 += a;
            }
        } else {
            double smalA = 0;
            double k = 0;
            if (90 == (angle % 360) || -270 == (angle % 360)) {
                p1 = x1;
                y = y1 - b;
            } else if (-90 == (angle % 360) || 270 == (angle % 360)) {
                p1 = x1;
                y = y1 + b;
            } else {
                smalA = angle / 180f * Math.PI;

                k = Math.tan(smalA);
                x11 = a * b
                        / Math.sqrt(b * b + a * a * k * k);
                x12 = (x1 - x11);
                y12 = (y1 - (k * (x1 - x12)));
                x13 = (x1 + x11);
                y13 = (y1 - (k * (x1 - x13)));
                y10 = Math.sqrt((x1 - x12) * (x1 - x12)
                        + (y1 - y12) * (y1 - y12));
                x = (x1 - x13) / y10;
                y10 = Math.cos(smalA) - x;

                if (y10 < e && y10 > -e) {
                    p1 = x13;
                    y = y13;
                } else {
                    p1 = x12;
                    y = y12;
                }
            }
        }
        resultPoint.setX((float) (p1 - a));
        resultPoint.setY((float) (y - b));

        return resultPoint;
    }
        
    /**
     * Fills then strokes each path in turn, so outlines sit above fills. The brush is built once
     * from a rectangle over the whole bounds and reused for every sub-path. Text is laid out after
     * all paths, then the saved state is restored, undoing the rendering option set here. With no
     * custom geometry or zero sub-paths nothing is drawn, text included.
     */
    @Override
    void drawShape() throws Exception {
        GraphicsPath2[] paths = isAutoFitEnabled();
        if (paths == null)
            return;
        int pathCount = paths.length;
        if (pathCount > 0) {
            float x = shape.getBounds().getX();
            float y = shape.getBounds().getY();
            float dx = shape.getBounds().getWidth();
            float dy = shape.getBounds().getHeight();
            RectangleF2 rectF = new RectangleF2(x, y, dx, dy);
            GraphicsState row = graphics.save();
            graphics.setRenderingOption(4, true);
            GraphicsPath2 gPath = new GraphicsPath2();
            gPath.addRectangle(rectF);
            Brush2 brush = PaintFactory.createBrush(shape.getFill(), gPath);
            Pen pen = PaintFactory.createPen(shape.getLine());
            for (int i = 0; i < pathCount; i++) {
                if (!shape.getFill().isNone())
                    graphics.fillPath(brush, paths[i]);
                if (!shape.getLine().isNone())
                    graphics.drawPath(pen, paths[i]);
            }
            layoutText(shape.getBounds());
            graphics.restore(row);
        }
    }
    
    /**
     * Applies flips and camera rotation about the rounded centre of rect, then calls the base
     * layout inside a saved state. A horizontal or a vertical flip alone gives scale (-1, 1), and
     * both together give (1, 1). The camera rotation, when present, is multiplied after the flip
     * transform.
     */
    @Override
    void layoutText(RectangleF2 rect) throws Exception {
        GraphicsState row = graphics.save();
        float cx = rect.getX() + rect.getWidth() / 2;
        float cy = rect.getY() + rect.getHeight() / 2;
        float scaleX = 1;
        float scaleY = 1;
        double angle = 0;
        if (flipped) {
            if (shape.owner.isFlippedHorizontally()) {
                scaleX = -scaleX;
            }
            if (shape.owner.isFlippedVertically()) {
                // scaleY is negated twice and ends up unchanged
                float negatedY = -scaleY;
                scaleX = -scaleX;
                scaleY = -negatedY;
            }
        }
        angle = (float) (angle % 360);
        ArcTransform transform = new ArcTransform();
        transform.translate(MathUtils2.round(cx), MathUtils2.round(cy));
        transform.rotate((float) (-angle));
        transform.multiply(new ArcTransform(scaleX, 0, 0, scaleY, 0, 0), 0);
        transform.translate(-MathUtils2.round(cx), -MathUtils2.round(cy));
        graphics.multiplyTransform(transform);
        if (shape.owner.getThreeDFormat()
                .getCamera().hasRotation()) {
            ArcTransform rotation = RotationTransforms.create(shape.owner.getThreeDFormat().getCamera()
                    .getRotationX(), shape.owner.getThreeDFormat().getCamera()
                    .getRotationY(), shape.owner
                    .getThreeDFormat().getCamera()
                    .getRotationZ(), new PointF2(cx, cy));
            graphics.multiplyTransform(rotation);
        }

        super.layoutText(rect);
        graphics.restore(row);
    }
}
