package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * A ShapeBase record that adds an origin, a count and two scale factors. Equality and hashing are
 * by value.
 */
public class TransformRecord extends ShapeBase {
    private Point origin;
    private long count;
    private float scaleX;
    private float scaleY;

    /// <summary>
    /// Initializes a new instance of the <see cref="TransformRecord"/> class.
    /// </summary>
    /// <param name="header">A record header.</param>
    public TransformRecord(RecordHeader header) {
        super(header);
    }

    /// <summary>
    /// Gets or sets the origin.
    /// </summary>
    /// <value>
    /// The origin.
    /// </value>
    public final Point getOrigin() {
        return origin;
    }

    public final void setOrigin(Point value) {
        origin = value;
    }

    /// <summary>
    /// Gets or sets the count.
    /// </summary>
    /// <value>
    /// The count.
    /// </value>
    public final long getCount() {
        return count;
    }

    public final void setCount(long value) {
        count = value;
    }

    /// <summary>
    /// Gets or sets the scale X.
    /// </summary>
    /// <value>
    /// The scale X.
    /// </value>
    public final float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    /// <summary>
    /// Gets or sets the scale Y.
    /// </summary>
    /// <value>
    /// The scale Y.
    /// </value>
    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    /// <summary>
    /// Determines whether the specified <see cref="TransformRecord"/> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="TransformRecord"/> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="TransformRecord"/> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    protected final boolean fieldsEqual(TransformRecord other) {
        // The scale factors go through SingleUtils.areEqual rather than ==. HashCode uses
        // SingleUtils.getHashCode for them and must stay consistent with this comparison.
        return super.fieldsEqual(other)
                && ObjectUtils.safeEquals(origin, other.origin)
                && count == other.count
                && SingleUtils.areEqual(scaleX, other.scaleX)
                && SingleUtils.areEqual(scaleY, other.scaleY);
    }

    /// <summary>
    /// Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
    /// </summary>
    /// <param name="obj">The <see cref="T:System.Object"/> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The runtime types must match exactly, so subclasses never compare equal to a
        // TransformRecord.
        if ((ObjectUtils.getType(obj) != ObjectUtils.getType(this))) {
            return false;
        }

        return fieldsEqual((TransformRecord) obj);
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // Because * binds tighter than ^, the last step is (hash * 397) ^ scaleY's hash. Count
        // keeps only its low 32 bits, so counts that differ only above bit 31 collide.
        return ((((((super.hashCode() * 397)
                ^ (origin != null ? origin.hashCode() : 0)) * 397)
                ^ (int) count) * 397)
                ^ SingleUtils.getHashCode(scaleX)) * 397
                ^ SingleUtils.getHashCode(scaleY);
    }
}
