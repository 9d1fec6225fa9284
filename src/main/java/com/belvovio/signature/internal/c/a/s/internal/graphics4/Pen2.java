/*
 * Pairs a PathGradientBrush2 built from a path with a separate deep clone of that path. It exposes
 * the brush's blend, centre colour and point, focus scales, interpolation colours, surround
 * colours, transform and wrap mode. Three public flags travel with the pen. setPathBuffer raises
 * isDashed, and nothing else in this class changes the flags from their false defaults. deepClone,
 * equals and hashCode cover both objects and all three flags, and dispose releases both objects.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public final class Pen2 extends ResourceBase {
    private PathGradientBrush2 brushHandle;
    /**
     * A deep clone of the constructor's path, held apart from the brush and returned by getColor.
     */
    private GraphicsPath2 colorSource;
    public boolean isDashed = false;
    public boolean isRounded = false;
    public boolean isScaled = false;

    public Pen2(GraphicsPath2 handle) {
        this.brushHandle = new PathGradientBrush2(handle);
        // Stores handle.deepClone() rather than handle, so this object does not keep the caller's
        // reference.
        this.colorSource = (GraphicsPath2) handle.deepClone();
    }

    private Pen2() {
    }

    public final GraphicsPath2 getColor() {
        return this.colorSource;
    }

    public final Blend2 getWidthValue() {
        return this.brushHandle.getBlend();
    }

    public final ColorValue getPaintSource() {
        return this.brushHandle.getCenterColor();
    }

    /**
     * Returns the brush's centre point, the value setCenterPoint writes.
     */
    public final PointF2 getDashStyle() {
        return this.brushHandle.getCenterPoint();
    }

    public final void setCenterPoint(PointF2 value) {
        // Passes value.copy() to the brush instead of the caller's point.
        this.brushHandle.setCenterPoint(value.copy());
    }

    public final PointF2 getFocusScales() {
        return this.brushHandle.getFocusScales();
    }

    public final PathBuffer getPathBuffer() {
        return this.brushHandle.getInterpolationColors();
    }

    public final void setPathBuffer(PathBuffer buffer) {
        this.brushHandle.setInterpolationColors(buffer);
        // Setting interpolation colours marks the pen as isDashed. That flag then counts in
        // equality, hashing and cloning.
        this.isDashed = true;
    }

    public final ColorValue[] getSurroundColors() {
        return this.brushHandle.getSurroundColors();
    }

    public final Matrix2 getTransform() {
        return this.brushHandle.getTransform();
    }

    public final int getWrapMode() {
        return this.brushHandle.getWrapMode();
    }

    @Override
    public Brush2 getResource() {
        return this.brushHandle;
    }

    @Override
    public Object deepClone() {
        // Uses the private constructor and fills every field: both objects are deep cloned and the
        // three flags are copied by value.
        Pen2 pen = new Pen2();
        pen.brushHandle = (PathGradientBrush2) brushHandle.deepClone();
        pen.colorSource = (GraphicsPath2) colorSource.deepClone();
        pen.isDashed = this.isDashed;
        pen.isRounded = this.isRounded;
        pen.isScaled = this.isScaled;
        return pen;
    }

    @Override
    public void dispose() {
        this.brushHandle.dispose();
        this.colorSource.dispose();
    }

    private boolean equalsPen(Pen2 other) {
        return ObjectUtils.safeEquals(this.brushHandle, other.brushHandle) &&
                ObjectUtils.safeEquals(this.colorSource, other.colorSource) &&
                Boolean.areEqual(this.isDashed, other.isDashed) &&
                Boolean.areEqual(this.isRounded, other.isRounded) &&
                Boolean.areEqual(this.isScaled, other.isScaled);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        return TypeHelper.isInstance(obj, Pen2.class) && equalsPen((Pen2) obj);
    }

    @Override
    public int hashCode() {
        // Combines the two objects' hashes and the three flags in the order equalsPen compares
        // them, multiplying by 397 and XORing. Boolean.toInt turns each flag into an int for this
        // fold.
        int result = this.brushHandle != null ? this.brushHandle.hashCode() : 0;
        result = result * 397 ^ (this.colorSource != null ? this.colorSource.hashCode() : 0);
        result = result * 397 ^ Boolean.toInt(this.isDashed);
        result = result * 397 ^ Boolean.toInt(this.isRounded);
        result = result * 397 ^ Boolean.toInt(this.isScaled);
        return result;
    }
}
