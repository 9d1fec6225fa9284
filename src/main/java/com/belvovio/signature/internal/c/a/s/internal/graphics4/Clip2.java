/*
 * Exposes a ShapePaint as a ResourceBase brush and reads its background colour, foreground colour
 * and shape type. Cloning, disposal, equality and hashing are all passed to the paint.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public final class Clip2 extends ResourceBase {
    private ShapePaint paint;

    /**
     * The constructor is private, so instances are made inside this class, as deepClone does when
     * it assigns a cloned paint.
     */
    private Clip2() {
    }

    public final ColorValue getRegionBounds() {
        return this.paint.getBackground();
    }

    public final ColorValue getClipBounds() {
        return this.paint.getForeground();
    }

    public final int getClipMode() {
        return this.paint.getShapeType();
    }

    @Override
    public Brush2 getResource() {
        // Returns the held paint itself, so callers and this object share one brush, and dispose
        // releases it.
        return this.paint;
    }

    @Override
    public Object deepClone() {
        Clip2 clip2 = new Clip2();
        clip2.paint = (ShapePaint) this.paint.deepClone();
        return clip2;
    }

    @Override
    public void dispose() {
        this.paint.dispose();
    }

    private boolean equalsClip(Clip2 other) {
        return ObjectUtils.safeEquals(this.paint, other.paint);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        return TypeHelper.isInstance(obj, Clip2.class) && equalsClip((Clip2) obj);
    }

    @Override
    public int hashCode() {
        // Equality and hashing depend only on the paint, so two wrappers around equal paints are
        // equal.
        return this.paint != null ? this.paint.hashCode() : 0;
    }
}
