/*
 * Linear gradient delegate for CanvasGradient: it keeps the start and end points and a transform,
 * adds color stops to the owner's list, and builds a linear brush on request. The brush is made
 * from the two points with default colors and then receives the owner's stop arrays and this
 * object's transform.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;

public class LinearCanvasGradient implements ICanvasGradient, CanvasPaintSource {
    private CanvasGradient owner;
    private Matrix2 transform;
    private FloatPoint start = new FloatPoint();
    private FloatPoint end = new FloatPoint();

    @Override
    public int getType() {
        // Returns 2, the same type value the radial gradient reports.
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

    @Override
    public void addColorStop(double position, String color) {
        // Appends in call order with the position narrowed to float; an invalid color throws from
        // parseColor before anything is added.
        owner.getColorStops().addItem(new Pair<>(
                ColorParser.parseColor(color, owner.getElement()).copy(),
                (float) position
        ));
    }

    public LinearCanvasGradient(double x1, double y1, double x2, double y2, CanvasGradient owner) {
        start = new FloatPoint((float) x1, (float) y1);
        end = new FloatPoint((float) x2, (float) y2);
        // Starts with a fresh Matrix2, so a transform exists before any is set; getTransform
        // returns this object itself.
        setTransform(new Matrix2());
        this.owner = owner;
    }

    @Override
    public AbstractPaint toPaint() {
        ClipHelper brush = new ClipHelper(
                start.copy(),
                end.copy(),
                Color3.DEFAULT.copy(),
                Color3.DEFAULT.copy()
        );
        // Stops are rebuilt from the owner's current list on every call, so stops added later show
        // up in the next paint.
        brush.setStops(owner.buildNativeStops());
        brush.setTransform(getTransform());
        return brush;
    }
}
