/*
 * Renders a radial gradient between a start and an end circle. It steps the centre, radius and
 * function parameter through 100 equal increments and fills one disc or ring per step in the
 * colour evaluated for that step. renderWithCache picks one of two routes. When the canvas render
 * mode is 1 it hands off to drawShading, which builds Bezier ellipse paths and fills them through
 * ApsPath with a DrMatrix transform. Otherwise it fills Region2 areas clipped against the canvas
 * path. Both routes clear and then draw into the inherited graphics object, and both paint flat
 * colour outside the gradient when the extend flags ask for it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.MemoryExtender;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.DrawingMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrMatrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrSolidBrush;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.Path2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements radial shading.
 */
public class RadialShading extends FunctionShading implements Cloneable
{
    /**
     * Used only by drawShapePath, which records caught exceptions at INFO level.
     */
    private static final Logger logger = DebugLog.getLogger(RadialShading.class.getName());

    /**
     * Six values are read from index 0 to 5: x0, y0 and r0 of the start circle, then x1, y1 and r1
     * of the end circle.
     */
    private double[] coords;
    /**
     * Index 0 belongs to the start circle and index 1 to the end circle; both are read unguarded
     * during rendering.
     */
    private boolean[] extend;

    public RadialShading(V4Header header, Object[] functions, Object colorSpace, BoundingBox boundingBox, double[] coordinates, boolean[] extendFlags, double[] domain, ColorValue colorValue, Matrix2 matrix)
    {
        super(header, functions, colorSpace, boundingBox, domain, colorValue, matrix);
        // Only null is checked for coords and extend, although rendering indexes them up to 5 and
        // 1. A domain whose length is not 2 and an empty function list are reported with the same
        // null-argument exception type.
        if (coordinates == null)
        {
            throw new ArgumentNullException2("Coords");
        }
        if (extendFlags == null)
        {
            throw new ArgumentNullException2("Extend");
        }
        if (domain == null || ArrayHelper.wrap(domain).getLength() != 2)
        {
            throw new ArgumentNullException2("Domain");
        }
        if (ArrayHelper.wrap((Object)functions).getLength() == 0)
        {
            throw new ArgumentNullException2("nativeFunctions");
        }
        this.coords = coordinates;
        this.extend = extendFlags;
    }

    @Override
    public Graphics2 renderWithCache(GraphicsCanvas canvas, double alpha, boolean flag, Integer[] integers)
    {
        // Render mode 1 takes the vector route; any other value draws with regions below.
        if (canvas.getRenderMode() == 1)
        {
            return this.drawShading(canvas, alpha, flag);
        }
        else
        {
            // Initialize interpolation parameters
            graphics.clear();
            float x0 = (float)this.coords[0];
            float y0 = (float)this.coords[1];
            float r0 = (float)this.coords[2];
            float x1 = (float)this.coords[3];
            float y1 = (float)this.coords[4];
            float r1 = (float)this.coords[5];
            float t0 = (float)this.domain[0];
            float t1 = (float)this.domain[1];
            // The result of create is cast to ShadingMatrix here. Its getMatrix supplies the
            // DrawingMatrix applied to every path drawn below.
            ShadingMatrix matrixValue = TypeConverter.castTo(this.create(canvas, this.matrix, flag), ShadingMatrix.class);
            // Alpha in the range 0 to 1 becomes a byte alpha; for example, 1.0 gives 255. The mask
            // keeps the result within 0 to 255.
            int alphaByte = TypeConverter.toInt32(Double.valueOf(alpha * 255.0), 14) & 255;

            // Each step moves the centre, radius and parameter by one hundredth of their span. For
            // example, r0 of 0 and r1 of 50 give dr of 0.5, so step k has radius 0.5k.
            final int steps = 100;
            float dt = (t1 - t0) / steps;
            float dx = (x1 - x0) / steps;
            float dy = (y1 - y0) / steps;
            float dr = (r1 - r0) / steps;
            // order is 1 when the start circle is larger, so dr is then negative.
            int order = r0 > r1 ? 1 : 0;

            // If not transparent and linear then we can draw in one per-pixel clipping if necessary
            boolean extended = false;
            // extended is set only for a fully opaque fill whose smaller-radius end is either a
            // point or extended. The gradient can then be painted as whole nested discs, each
            // covering the middle of the one before, instead of as rings.
            if (alphaByte == 255)
            {
                if (order == 0)
                {
                    if ((r0 == 0) || this.extend[0])
                    {
                        extended = true;
                    }
                }
                else
                {
                    if ((r1 == 0) || this.extend[1])
                    {
                        extended = true;
                    }
                }
            }

            // Extend origin-centered if necessary or inner/outer
            float r = order != 0 ? r0 : r1;
            // r is the larger end radius; when it is zero, no outer fill is drawn.
            boolean isNotPoint = r * 9F != 0;
            if ((this.extend[0] || this.extend[1]) && isNotPoint)
            {
                // This fill applies when the extend flag belongs to the larger circle's end. It
                // paints the whole area in that end's colour first, and the gradient steps drawn
                // afterwards paint over it.
                if ((this.extend[0] && (order != 0)) || (this.extend[1] && (order == 0)))
                {
                    // t0 is used when the start circle is larger and t1 otherwise, matching the
                    // end that is extended.
                    float st = order != 0 ? t0 : t1;
                    RgbColor rgb = (RgbColor)this.evaluateColor(st, 0.0);

                    SolidBrush2 brush = new SolidBrush2(Color3.fromArgb(alphaByte, rgb.getRed() & 255, rgb
                            .getGreen() & 255, rgb.getBlue() & 255).cloneColor());
                    VectorPath clip = null;
                    if (!extended)
                    {
                        // The circle is built from the second coordinate triple and mapped by the
                        // same matrix as the fill path.
                        clip = new VectorPath();
                        clip.addEllipse(x1 - r1, y1 - r1, r1 * 2f, r1 * 2f);
                        clip.transform(matrixValue.getMatrix());
                    }

                    // Fill the bounding box, or the canvas path when the box is empty
                    VectorPath fill;
                    // A box with zero width or height counts as empty, and the canvas path is used
                    // instead. Only the box path is transformed here.
                    if (bbox.getWidth() != 0 && bbox.getHeight() != 0)
                    {
                        fill = new VectorPath();
                        fill.addRectangle(new Rectangle2(bbox.getX(), bbox.getY(), bbox.getWidth(), bbox
                                .getHeight()));
                        fill.transform(matrixValue.getMatrix());
                    }
                    else
                    {
                        fill = this.buildPath(canvas).getPath();
                    }
                    if (!extended)
                    {
                        // The circle is appended as another figure of the fill path before the
                        // path becomes a region. In the extended case it is left out.
                        fill.addPath(clip, false);
                    }
                    graphics.fillRegion(new Region2(fill), brush);
                }
            }

            // Render the gradient
            if (extended)
            {
                // If linear we can render inner to outer inversely
                for (int k = steps; k > 0; k--)
                {
                    // s runs from 100 down to 1 when r0 is the smaller radius and from 1 up to 100
                    // otherwise. In both orders the largest circle is painted first and smaller
                    // ones land on top. Step 0, the start circle itself, is never drawn.
                    int s = order != 0 ? steps + 1 - k : k;
                    r = r0 + dr * s;
                    // A step with zero radius would paint nothing and is skipped.
                    if (r != 0)
                    {
                        // Paint current point and colour into the cache region
                        drawCircle(canvas, x0 + dx * s, y0 + dy * s, r, alphaByte, (RgbColor)this
                                .evaluateColor(t0 + dt * s, 0.0), matrixValue.getMatrix());
                    }
                }
            }
            else
            {
                // prevR stays 0, so r2 below is exactly the radius at step k-1.
                float prevR = 0f;
                // Paint the rings from the outer one inwards
                for (int k = steps; k > 1; k--)
                {
                    r = r0 + dr * k;
                    if (r == 0)
                    {
                        continue;
                    }

                    // Draw outer ring and reverse the inner section form to erase it creating the radial gradient ring
                    float cx = x0 + dx * k;
                    float cy = y0 + dy * k;
                    int k2 = k - 1;
                    float cx2 = x0 + dx * k2;
                    float cy2 = y0 + dy * k2;
                    float r2 = r0 + dr * k2 - prevR;
                    drawRingStep(canvas, cx, cy, r, cx2, cy2, r2, alphaByte, (RgbColor)this
                            .evaluateColor(t0 + dt * k, 0.0), matrixValue.getMatrix());
                }

                // Paint final exterior area (if exists) colours under last visible
                if ((this.extend[0] && (order == 0)) || (this.extend[1] && (order != 0)))
                {
                    // This is reached only when extended is false. An extend flag at the smaller
                    // end with full opacity sets extended, so in that case this block runs only
                    // for translucent fills.
                    if (r0 == 0)
                    {
                        // A point start circle would vanish, so it gets one step's radius instead.
                        // For example, r0 of 0 and r1 of 50 give 0.5. Only the local copy changes.
                        r0 = dr;
                    }
                    RgbColor rgb = (RgbColor)this.evaluateColor(t0, 0.0);
                    Color3 colorValue = Color3.fromArgb(alphaByte, rgb.getRed() & 255, rgb.getGreen() & 255, rgb.getBlue()
                            & 255).cloneColor();

                    VectorPath ring = new VectorPath();
                    ring.addEllipse(x0 - r0, y0 - r0, r0 * 2f, r0 * 2f);

                    SolidBrush2 brush = new SolidBrush2(colorValue.cloneColor());
                    ring.transform(matrixValue.getMatrix());
                    graphics.fillRegion(new Region2(ring), brush);
                }
            }

            // graphics was cleared at the start of the call, so it holds only what this call drew.
            return graphics;
        }
    }

    /**
     * Fills the band between an outer circle (x, y, r) and an inner circle (x2, y2, r2), both
     * given before transformation. When r2 is 0, only the outer disc is added. The path is mapped
     * through the matrix and intersected with the canvas path, so nothing is painted outside that
     * path.
     */
    private void drawRingStep(GraphicsCanvas canvas, float x, float y, float r, float x2, float y2, float r2, int colorInt, RgbColor color, DrawingMatrix matrix)
    {
        Color3 colorValue = Color3
                .fromArgb(colorInt, color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255).cloneColor();
        VectorPath path = new VectorPath();
        path.addEllipse(x - r, y - r, r * 2, r * 2);
        if (r2 != 0)
        {
            path.addEllipse(x2 - r2, y2 - r2, r2 * 2, r2 * 2);
        }
        SolidBrush2 brush = new SolidBrush2(colorValue.cloneColor());
        path.transform(matrix);
        Region2 region = new Region2(this.buildPath(canvas).getPath());
        region.intersect(path);
        graphics.fillRegion(region, brush);
    }

    /**
     * Uses the same colour handling and canvas-path clipping as drawRingStep, but fills one whole
     * disc. The extended loop depends on this so that each later, smaller disc covers the middle
     * of the larger one.
     */
    private void drawCircle(GraphicsCanvas canvas, float x, float y, float r, int colorInt, RgbColor color, DrawingMatrix matrix)
    {
        Color3 colorValue = Color3
                .fromArgb(colorInt, color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255).cloneColor();
        VectorPath path = new VectorPath();
        path.addEllipse(x - r, y - r, r * 2, r * 2);
        SolidBrush2 brush = new SolidBrush2(colorValue.cloneColor());
        path.transform(matrix);
        Region2 region = new Region2(this.buildPath(canvas).getPath());
        region.intersect(path);
        graphics.fillRegion(region, brush);
    }

    /**
     * Vector-route counterpart of drawCircle. It fills the disc at (x, y, r) through an ApsPath
     * transformed by the DrMatrix, with no intersection against the canvas path.
     */
    private void drawShapePath(GraphicsCanvas canvas, float x, float y, float r, float x2, float y2, float r2, int colorInt, RgbColor color, DrMatrix matrix)
    {
        DrColor drColor = new DrColor(colorInt, color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255);
        Path2 path = new Path2();
        appendEllipsePath(path, x - r, y - r, r * 2, r * 2);
        ApsPath apsPath = path.getApsPath();
        DrSolidBrush brush = new DrSolidBrush(drColor);
        try {
            apsPath.transform(matrix);
            graphics.fillPath(apsPath, brush);
        } catch (FrameworkException2 e) {
            DebugLog.logException(e);
            DoubleComparer.registerFailure();
            logger.log(Level.INFO, "Exception occur", e);
            if (!MemoryExtender.isSkipHeavyContentEnabled()) {
                throw e;
            }
        } catch (Exception e) {
            // Any other exception first releases the path. It is then logged and counted as above,
            // and rethrown wrapped in a RuntimeException unless skipping is enabled.
            apsPath.release();

            DebugLog.logException(e);
            DoubleComparer.registerFailure();
            logger.log(Level.INFO, "Exception occur", e);
            if (!MemoryExtender.isSkipHeavyContentEnabled()) {
                throw new RuntimeException("Error in processing graphic objects", e);
            }
        }
    }
    /**
     * Appends a closed ellipse inscribed in the rectangle (x, y, width, height) as four cubic
     * Bezier curves. The curves start and end at the left midpoint and pass the top, right and
     * bottom midpoints in turn.
     */
    public static void appendEllipsePath(Path2 path, float x, float y, float width, float height)
    {
        // 0.5522848 is the standard factor for approximating a quarter circle with one cubic
        // Bezier. Control points sit that fraction of the half-axis from each midpoint; for
        // example, a width of 2 gives offsets of about 0.55.
        float kappa = 0.5522848f;
        float left = x;
        float top = y;
        float offsetX = width / 2f * kappa;
        float offsetY = height / 2f * kappa;
        float right = left + width;
        float bottom = top + height;

        float centerX = left + width / 2f;
        float centerY = top + height / 2f;

        // Move to start point
        path.moveTo(left, centerY);

        // Top-left quadrant
        path.curveTo(left, centerY - offsetY, centerX - offsetX, top, centerX, top);

        // Top-right quadrant
        path.curveTo(centerX + offsetX, top, right, centerY - offsetY, right, centerY);

        // Bottom-right quadrant
        path.curveTo(right, centerY + offsetY, centerX + offsetX, bottom, centerX, bottom);

        // Bottom-left quadrant, back to start
        path.curveTo(centerX - offsetX, bottom, left, centerY + offsetY, left, centerY);
    }

    @Override
    public ColorValue copy()
    {
        // The result is whatever cloneShading returns, cast to ColorValue.
        return (ColorValue)this.cloneShading();
    }

    public Graphics2 drawShading(GraphicsCanvas canvas, double alpha, boolean flag)
    {
        // Initialize interpolation parameters
        graphics.clear();
        float x0 = (float)this.coords[0];
        float y0 = (float)this.coords[1];
        float r0 = (float)this.coords[2];
        float x1 = (float)this.coords[3];
        float y1 = (float)this.coords[4];
        float r1 = (float)this.coords[5];
        float t0 = (float)this.domain[0];
        float t1 = (float)this.domain[1];

        // Unlike renderWithCache, this route uses the result as a plain Matrix2. Its six elements,
        // a to f, are copied into a DrMatrix for the ApsPath transforms.
        Matrix2 matrixValue = create(canvas, matrix, flag);
        DrMatrix matrix2 = new DrMatrix(
                matrixValue.getA(), matrixValue.getB(), matrixValue.getC(), matrixValue.getD(), matrixValue.getE(), matrixValue.getF()
        );
        int alphaByte = TypeConverter.toInt32((Double.valueOf(alpha * 255.0)), 14) & 255;

        final int steps = 100;
        float dt = (t1 - t0) / steps;
        float dx = (x1 - x0) / steps;
        float dy = (y1 - y0) / steps;
        float dr = (r1 - r0) / steps;
        int order = (r0 > r1) ? 1 : 0;

        // Extend origin-centered if necessary or inner/outer
        float r = (order != 0) ? r0 : r1;
        boolean isNotPoint = ((r * 9) != 0);
        if ((this.extend[0] || this.extend[1]) && isNotPoint)
        {
            if ((this.extend[0] && (order != 0)) || (this.extend[1] && (order == 0)))
            {
                float st = (order != 0) ? t0 : t1;
                RgbColor rgb = (RgbColor)this.evaluateColor(st, 0.0);

                DrSolidBrush brush =
                        new DrSolidBrush(
                                new DrColor(alphaByte, rgb.getRed() & 255, rgb.getGreen() & 255, rgb.getBlue() & 255)
                        );

                Path2 ringPath = new Path2();
                // On this route the end circle is always part of the fill, with no extended check.
                // The box or canvas rectangle is added as another node of the same path.
                appendEllipsePath(ringPath, x1 - r1, y1 - r1, r1 * 2f, r1 * 2f);
                ApsPath apsPath = ringPath.getApsPath();
                apsPath.transform(matrix2); //apply transform

                // Zero width or height falls back to the canvas rectangle path from buildRectPath,
                // which is not transformed here.
                if (bbox.getWidth() != 0 && bbox.getHeight() != 0)
                {
                    Path2 bboxPath = new Path2();
                    bboxPath.addRectangle(bbox.getX(), bbox.getY(), bbox.getWidth(), bbox.getHeight());
                    bboxPath.getApsPath().transform(matrix2);
                    apsPath.addNode((CompositeNode) bboxPath.getApsPath());
                }
                else
                {
                    apsPath.addNode((CompositeNode) this.buildRectPath(canvas).getApsPath());
                }

                graphics.fillPath(apsPath, brush);
            }
        }

        // Each step fills one whole disc at step k's centre and radius, from step 100 down to 2.
        // Zero-radius steps are skipped.
        for (int k = steps; k > 1; k--)
        {
            float cr = r0 + dr * k;
            if (cr != 0)
            {
                float cx = x0 + dx * k;
                float cy = y0 + dy * k;
                int k2 = k - 2;
                float cx2 = x0 + dx * k2;
                float cy2 = y0 + dy * k2;
                float cr2 = r0 + dr * k2;
                drawShapePath(canvas, cx, cy, cr, cx2, cy2, cr2, alphaByte,
                        (RgbColor) evaluateColor(t0 + dt * k, 0.0), matrix2);
            }
        }

        // This is the same exterior disc as on the region route, centred on the start circle in
        // t0's colour. Here it is drawn whatever the opacity.
        if ((extend[0] && (order == 0)) || (extend[1] && (order != 0)))
        {
            if (r0 == 0)
            {
                // A point start radius becomes one step; for example, 0.5 when r1 is 50.
                r0 = dr;
            }
            RgbColor rgb = (RgbColor) evaluateColor(t0, 0.0);
            DrColor drColor = new DrColor(alphaByte, rgb.getRed() & 255, rgb.getGreen() & 255, rgb.getBlue() & 255);

            Path2 ringPath = new Path2();
            appendEllipsePath(ringPath, x0 - r0, y0 - r0, r0 * 2f, r0 * 2f);
            ApsPath apsPath = ringPath.getApsPath();
            DrSolidBrush brush = new DrSolidBrush(drColor);
            apsPath.transform(matrix2);
            graphics.fillPath(apsPath, brush);
        }

        return graphics;
    }

    // Fills the 13 control points of a four-segment Bezier ellipse inscribed in the rectangle
    static void setBezierPoints(Rectangle2 rect, FloatPoint[] points){
        // 0.2761424 is half the usual quarter-circle factor, because it is applied to the full
        // width and height rather than to the half-axes. A rectangle 10 wide gives control offsets
        // of about 2.76 on either side of the centre.
        float kappa = 0.2761424f;
        SizeF2 s = new SizeF2(rect.getWidth() * kappa, rect.getHeight() * kappa);
        FloatPoint center = new FloatPoint((rect.getLeft() + rect.getRight()) / 2,
                (rect.getTop() + rect.getBottom()) / 2);

        // points must hold at least 13 existing objects, which are updated in place. The sequence
        // goes from the left midpoint (0) past the top (3), right (6) and bottom (9) midpoints
        // back to the left (12), in the same order as appendEllipsePath. Points 0 and 12 coincide,
        // which closes the figure.
        points[0].setX(rect.getLeft());
        points[1].setX(rect.getLeft());
        points[11].setX(rect.getLeft());
        points[12].setX(rect.getLeft());
        points[5].setX(rect.getRight());
        points[6].setX(rect.getRight());
        points[7].setX(rect.getRight());
        points[2].setX(center.getX() - s.getWidth());
        points[10].setX(center.getX() - s.getWidth());
        points[4].setX(center.getX() + s.getWidth());
        points[8].setX(center.getX() + s.getWidth());
        points[3].setX(center.getX());
        points[9].setX(center.getX());

        points[2].setY(rect.getTop());
        points[3].setY(rect.getTop());
        points[4].setY(rect.getTop());
        points[8].setY(rect.getBottom());
        points[9].setY(rect.getBottom());
        points[10].setY(rect.getBottom());
        points[7].setY(center.getY() + s.getHeight());
        points[11].setY(center.getY() + s.getHeight());
        points[1].setY(center.getY() - s.getHeight());
        points[5].setY(center.getY() - s.getHeight());
        points[0].setY(center.getY());
        points[6].setY(center.getY());
        points[12].setY(center.getY());
    }

    protected Object cloneShading()
    {
        try {
            // The checked CloneNotSupportedException is wrapped in IllegalStateException, so copy
            // need not declare or handle it.
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
