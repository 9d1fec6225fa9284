/*
 * Turns a custom cap's stroke path into outline geometry. drawRun builds a pen from the cap's
 * settings and maps the cap path onto the line end using BaseShapePainter's transformX and
 * transformY. It then runs OutlineBuilder over a separate StrokeContext and emits the resulting
 * shapes. That context is reconfigured on every drawRun call.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.customcap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.linewidth.LineWidthCalculator;
import com.belvovio.signature.internal.shapes.ShapeTriple;
import com.belvovio.signature.internal.c.a.a.g.stroke.OutlineBuilder;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathBuilder;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathEmitter;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeContext;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Paints the outline of a custom cap.
 */
public class OutlinePainter extends BaseShapePainter {
    private final LineWidthCalculator transformer;
    private final StrokeContext stateCopy;

    public OutlinePainter(StrokeContext state) {
        super(state.getStyle());
        // drawRun changes the shape, style, transform and closed flag on this separate
        // StrokeContext object, so the caller's state object is not the one those setters touch.
        this.stateCopy = new StrokeContext(state);
        this.transformer = new LineWidthCalculator(state.getTransform(), state.getStyle());
    }

    @Override
    protected void drawRun(PathSink sink, FillStrokePath customPath, float x, float y, float x0, float y0) {
        Pen2 pen = prepareState(customPath);
        // A cap whose doubled pen width is below the style's minimum width emits nothing: width
        // 0.4 against minimum 1 gives 0.8 < 1, so the method returns.
        if (pen.getWidth() * 2 < context.getMinimumWidth())
            return;
        final float lineWidthScale = transformer.getLineWidth(customPath);
        // The direction vector is multiplied by the line width factor before mapping, so the cap
        // path's coordinates become stroke-sized; vector (1, 0) with factor 4 maps point (1, 1) to
        // the origin plus (4, 4).
        GraphicsPath2 preGenerated = GraphicsPath2.fromShape(toShape(customPath.getStrokePath(), x, y, x0 * lineWidthScale, y0 * lineWidthScale));
        stateCopy.setShape(preGenerated);
        stateCopy.setStyle(new StrokeStyle(pen, stateCopy.getStyle().getMinimumWidth()));
        stateCopy.setTransform(Matrix2.IDENTITY.getTransform());
        stateCopy.setClosed(false);
        // Each ShapeTriple is written to the sink in the fixed order outline, then fill, then
        // clip.
        for (ShapeTriple shape : new OutlineBuilder(stateCopy).getOutlines().getShapes()) {
            PathEmitter.emitShape(shape.outline, sink);
            PathEmitter.emitShape(shape.fill, sink);
            PathEmitter.emitShape(shape.clip, sink);
        }
    }

    /**
     * Creates the pen for painting the cap outline untransformed.
     *
     * @return the (possibly) scaled pen
     */
    private Pen2 prepareState(FillStrokePath customPath) {
        // The new pen takes only the brush from the layout; its transform, width, join and caps
        // are then set from the layout's scale and from the custom cap.
        final Pen2 pen = new Pen2(context.getLayout().getBrush());
        final AffineTransform afternoon = context.getLayout().getTransform().getTransform();
        final double x = Math.abs(afternoon.getScaleX());
        final double y = Math.abs(afternoon.getScaleY());
        final double xx = Math.abs(afternoon.getShearX());
        final double yy = Math.abs(afternoon.getShearY());
        // Each scale factor is made at least 1 by inverting values below 1, so scale X 0.5 becomes
        // 2 and 3 stays 3; abs drops the sign, and shear does not enter the pen transform.
        pen.setTransform(Matrix2.wrap(new AffineTransform(x < 1.0 ? 1.0 / x : x, 0, 0, y < 1.0 ? 1.0 / y : y, 0, 0)));
        // The width is replaced only when neither scale was inverted; otherwise the pen keeps
        // whatever width its brush-based constructor gave it.
        if (x >= 1.0 && y >= 1.0)
            pen.setWidth(context.getOriginalWidth() * customPath.getMiterLimit());
        pen.setLineJoin(customPath.getLineCap());
        // These one-element arrays act as out parameters: fetchLastPoint writes the start cap code
        // into values and the end cap code into values0.
        int[] values = new int[1];
        int[] values0 = new int[1];
        customPath.fetchLastPoint(values, values0);
        pen.setStartCap(values[0]);
        pen.setEndCap(values0[0]);
        return pen;
    }

    /**
     * Maps the shape to the inner path.
     *
     * @param customPath the path to map
     * @param x          normalized offset on the path
     * @param y          normalized offset on the path
     * @param x0         dimension of path
     * @param y0         dimension of path
     * @return mapped shape
     */
    private Shape toShape(GraphicsPath2 customPath, final float x, final float y, final float x0, final float y0) {
        // Each point is mapped as (x + x0·px − y0·py, y + x0·py + y0·px) and appended to this
        // builder, so vector (0, 2) sends point (1, 1) from origin (10, 10) to (8, 12).
        PathBuilder contextPath = new PathBuilder();
        PathEmitter.emitShape(customPath, new PathSink() {
            @Override
            public void moveTo(float p_x0, float p_y0) {
                contextPath.moveTo(transformX(x, x0, y0, p_x0, p_y0), transformY(y, x0, y0, p_x0, p_y0));
            }

            @Override
            public void lineTo(float p_x0, float p_y0) {
                contextPath.lineTo(transformX(x, x0, y0, p_x0, p_y0), transformY(y, x0, y0, p_x0, p_y0));
            }

            @Override
            public void quadTo(float p_x0, float p_y0, float p_x1, float p_y1) {
                contextPath.quadTo(
                        transformX(x, x0, y0, p_x0, p_y0), transformY(y, x0, y0, p_x0, p_y0),
                        transformX(x, x0, y0, p_x1, p_y1), transformY(y, x0, y0, p_x1, p_y1));
            }

            @Override
            public void curveTo(float p_x0, float p_y0, float p_x1, float p_y1, float p_x2, float p_y2) {
                contextPath.curveTo(
                        transformX(x, x0, y0, p_x0, p_y0), transformY(y, x0, y0, p_x0, p_y0),
                        transformX(x, x0, y0, p_x1, p_y1), transformY(y, x0, y0, p_x1, p_y1),
                        transformX(x, x0, y0, p_x2, p_y2), transformY(y, x0, y0, p_x2, p_y2));
            }

            @Override
            public void closePath() {
                contextPath.closePath();
            }

            @Override
            public void end() {
            }
        });
        return contextPath.getShape();
    }

}
