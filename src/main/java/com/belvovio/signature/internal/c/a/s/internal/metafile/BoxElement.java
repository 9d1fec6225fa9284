/*
 * Adds a box rectangle to a ShapeBase record. The box is shown after the base text in toString,
 * and it is folded into equality and the hash after the inherited fields, so the inherited state
 * is checked first.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class BoxElement extends ShapeBase {

    public BoxElement(RecordHeader header) {
        super(header);
    }

    private Rectangle2 box;

    public final Rectangle2 getBox() {
        return box;
    }

    public final void setBox(Rectangle2 value) {
        box = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, Box: {1}", new Object[]{super.toString(), getBox()});
    }

    //region Equality members

    protected final boolean equalsFields(BoxElement other) {
        // The inherited ShapeBase fields are checked first; the box is compared only when they
        // agree.
        return super.equalsFields(other) &&
                ObjectUtils.safeEquals(box, other.box);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Requiring identical types keeps equals symmetric between a BoxElement and any subclass
        // of it.
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((BoxElement) obj);
    }

    @Override
    public int hashCode() {
        // Example: a base hash of 2 and a box hashing to 3 give (2*397)^3 = 794^3 = 793.
        return super.hashCode() * 397 ^ (box != null ? box.hashCode() : 0);
    }

    //endregion
}
