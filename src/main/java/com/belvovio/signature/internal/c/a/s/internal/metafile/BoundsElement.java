/*
 * Keeps a shape record's bounding rectangle on top of the ShapeBase data. The rectangle is added
 * to the string form, to equality and to the hash, so two elements match only when both their base
 * fields and their bounds match.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class BoundsElement extends ShapeBase {

    public BoundsElement(RecordHeader header) {
        super(header);
    }

    private Rectangle2 bounds;

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rectangle2 value) {
        bounds = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, Bounds: {1}", new Object[]{super.toString(), getBounds()});
    }

    //region Equality members

    protected final boolean equalsFields(BoundsElement other) {
        // Bounds are compared only after the ShapeBase fields already match, because && stops at
        // the first false.
        return super.equalsFields(other) &&
                ObjectUtils.safeEquals(bounds, other.bounds);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Both objects must report the same type through ObjectUtils.getType, so an instance of a
        // subclass never equals a BoundsElement even when every field agrees.
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((BoundsElement) obj);
    }

    @Override
    public int hashCode() {
        // Since * binds tighter than ^, the base hash is multiplied by 397 first; null bounds add
        // 0, so a base hash of 1 with no bounds gives 397.
        return super.hashCode() * 397 ^ (bounds != null ? bounds.hashCode() : 0);
    }

    //endregion
}
