/*
 * Base for brushes that keeps an integer kind and a ClipPath transform, plus a flag recording that
 * the transform was changed. Each transform operation passes its arguments to the held ClipPath
 * and then sets the flag. Callers can read isModified to learn whether the transform went through
 * setTransform or one of these operations.
 */
package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;

@Attribute2
public abstract class Brush2 extends Annotation2 {
    private int kind;
    /**
     * Starts as a fresh ClipPath. The operations below change this object in place, while
     * setTransform replaces the reference.
     */
    private ClipPath transform = new ClipPath();
    private boolean modified;

    public int getKind() {
        return kind;
    }

    public void setKind(int value) {
        kind = value;
    }

    /**
     * Returns the live object, so changes made on it directly do not set the modified flag.
     */
    public ClipPath getTransform() {
        return transform;
    }

    /**
     * Keeps the caller's object itself rather than a copy, so later changes through that reference
     * also affect this brush.
     */
    public void setTransform(ClipPath value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        transform = value;
        modified = true;
    }

    /**
     * Becomes true after setTransform or any transform operation. setKind does not touch it, and
     * nothing in this class sets it back to false.
     */
    public boolean isModified() {
        return modified;
    }

    public void resetTransform() {
        transform.reset();
        modified = true;
    }

    public void multiplyTransform(ClipPath path) {
        transform.multiply(path);
        modified = true;
    }

    /**
     * The order value is handed to ClipPath unchanged, and this class does not check its range.
     */
    public void multiplyTransformOrdered(ClipPath path, int order) {
        transform.multiply(path, order);
        modified = true;
    }

    public void translateTransform(float sx, float sy) {
        transform.translate(sx, sy);
        modified = true;
    }

    public void translateTransformOrdered(float dx, float dy, int order) {
        transform.translate(dx, dy, order);
        modified = true;
    }

    public void scaleTransform(float sx, float sy) {
        transform.scale(sx, sy);
        modified = true;
    }

    public void scaleTransformOrdered(float sx, float sy, int order) {
        transform.scale(sx, sy, order);
        modified = true;
    }

    public void rotateTransform(float angle) {
        transform.rotate(angle);
        modified = true;
    }

    public void rotateTransformOrdered(float angle, int order) {
        transform.rotate(angle, order);
        modified = true;
    }
}
