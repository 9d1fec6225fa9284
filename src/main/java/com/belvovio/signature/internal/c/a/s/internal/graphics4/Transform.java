/*
 * Wraps a SolidBrush2 made from the given colour's copy() and exposes the brush colour through
 * getBounds. Cloning, disposal, equality and hashing are passed to the brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public final class Transform extends ResourceBase {
    private SolidBrush2 matrix;

    public Transform(ColorValue diameter) {
        this.matrix = new SolidBrush2(diameter.copy());
    }

    private Transform() {
    }

    public final ColorValue getBounds() {
        return matrix.getColor();
    }

    @Override
    public Brush2 getResource() {
        // Returns the held brush itself, so this object and its callers share one brush, and
        // dispose releases that shared brush.
        return this.matrix;
    }

    @Override
    public Object deepClone() {
        // The private constructor leaves the brush unset, so deepClone assigns a cloned brush
        // right after.
        Transform transform = new Transform();
        transform.matrix = (SolidBrush2) matrix.deepClone();
        return transform;
    }

    @Override
    public void dispose() {
        this.matrix.dispose();
    }

    private boolean equalsMatrix(Transform other) {
        return ObjectUtils.safeEquals(this.matrix, other.matrix);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        return TypeHelper.isInstance(obj, Transform.class) && equalsMatrix((Transform) obj);
    }

    @Override
    public int hashCode() {
        return this.matrix != null ? this.matrix.hashCode() : 0;
    }
}
