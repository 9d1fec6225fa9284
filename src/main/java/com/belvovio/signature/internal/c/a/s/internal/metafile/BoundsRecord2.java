/*
 * Adds a single bounding rectangle to the ShapeBase record data and extends the inherited equality
 * and hash code so that the rectangle takes part in both.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

public class BoundsRecord2 extends ShapeBase {
    private Rectangle2 bounds;

    public BoundsRecord2(RecordHeader header) {
        super(header);
    }

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rectangle2 value) {
        bounds = value;
    }

    /**
     * Runs the inherited comparison first, then compares the bounds through
     * ObjectExtensions.equals.
     */
    protected final boolean equalsFields(BoundsRecord2 other) {
        return super.equalsFields(other) && ObjectExtensions.equals(this.bounds, other.bounds);
    }

    /**
     * Determines whether this instance and another specified Object have the same
     * value.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectExtensions.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        }
        // Objects of another type are rejected before the cast, so equalsFields always receives a
        // non-null BoundsRecord2.
        if (!(ObjectExtensions.getType(obj) == ObjectExtensions.getType(this))) {
            return false;
        }

        BoundsRecord2 other = ((BoundsRecord2) ((obj instanceof BoundsRecord2) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // A null bounds contributes 0, leaving the inherited hash times 397.
        return super.hashCode() * 397 ^ ((this.bounds != null) ? this.bounds.hashCode() : 0);
    }
}
