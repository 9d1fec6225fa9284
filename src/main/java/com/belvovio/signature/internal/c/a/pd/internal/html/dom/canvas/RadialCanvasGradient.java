/*
 * Radial gradient delegate for CanvasGradient: it stores two circles and a transform, and builds a
 * shape-based gradient from them when a paint is requested. The shape is the ellipse around circle
 * 2, the center point is circle 1's center, and the scale is the ratio of the radii. Color stops
 * go to the front of the owner's list with flipped positions, so the list runs opposite to the
 * order of adding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;

public class RadialCanvasGradient implements ICanvasGradient, CanvasPaintSource {
    private CanvasGradient owner;
    private Matrix2 transform;
    private float x1;
    private float y1;
    private float r1;
    private float x2;
    private float y2;
    private float r2;
    /**
     * Replaced by a new shape on every toPaint call.
     */
    private ShapeStroke shape;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public Matrix2 getTransform() {
        return transform;
    }

    @Override
    public void setTransform(Matrix2 value) {
        transform = value;
    }

    public RadialCanvasGradient(double x1, double y1, double r1, double x2, double y2, double r2, CanvasGradient owner) {
        this.x1 = (float) x1;
        this.y1 = (float) y1;
        this.r1 = (float) r1;
        this.x2 = (float) x2;
        this.y2 = (float) y2;
        this.r2 = (float) r2;
        setTransform(new Matrix2());
        this.owner = owner;
    }

    @Override
    public void addColorStop(double position, String color) {
        // Example: adding 0.0 with color A and then 1.0 with color B leaves the list as (B, 0.0),
        // (A, 1.0).
        owner.getColorStops().insertItem(0, new Pair<>(
                ColorParser.parseColor(color, owner.getElement()).copy(),
                1.0F - (float) position
        ));
    }

    @Override
    public AbstractPaint toPaint() {
        VectorPath shapePath = new VectorPath();
        // Bounding box of circle 2: center (50, 50) and r2 = 20 span 30,30 to 70,70.
        shapePath.addEllipse(x2 - r2, y2 - r2, r2 * 2, r2 * 2);
        shape = new ShapeStroke(shapePath);
        shape.setCenter(new FloatPoint(x1, y1));
        shape.setRepeatMode(4);
        // Example: r1 = 10 and r2 = 50 give a scale of 0.2 on both axes.
        shape.setScale(new FloatPoint(r1 / r2, r1 / r2));
        shape.setStops(owner.buildNativeStops());
        shape.setTransform(getTransform());
        return shape;
    }
}
