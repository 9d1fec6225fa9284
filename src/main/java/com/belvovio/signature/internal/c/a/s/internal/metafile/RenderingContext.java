/*
 * Extends an existing ImageRecord with a transform pair. The constructor copies the given record
 * through the base constructor, attaches a new RangePair, and sets the palette again from the
 * source record. The transform has only a getter, so its reference stays the one made here, and it
 * is added to the inherited equality and hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.RangePair;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

public class RenderingContext extends ImageRecord {
    private RangePair transform;

    public RenderingContext(ImageRecord imageRecord) {
        // The base copy has to run first; the fresh transform and the palette are then set on the
        // already-built object.
        super(imageRecord);
        this.transform = new RangePair();

        // Takes the palette from the source record explicitly, on top of whatever the base
        // constructor copied.
        super.setPalette(imageRecord.getPalette());
    }

    public final RangePair getTransform() {
        return transform;
    }

    protected final boolean equalsFields(RenderingContext other) {
        return super.equalsFields(other) && ObjectExtensions.equals(this.transform, other.transform);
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
        if (!(ObjectExtensions.getType(obj) == ObjectExtensions.getType(this))) {
            return false;
        }

        RenderingContext other = ((RenderingContext) ((obj instanceof RenderingContext) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        return super.hashCode() * 397 ^ ((this.transform != null) ? this.transform.hashCode() : 0);
    }
}
