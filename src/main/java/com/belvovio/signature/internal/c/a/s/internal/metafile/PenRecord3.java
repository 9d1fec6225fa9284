package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.drawing.Point;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * A ShapeBase record holding a Rectangle2 pen plus start and end points. Equality and hashing are
 * by value.
 */
public class PenRecord3 extends ShapeBase {
    private Rectangle2 pen;
    private Point startPoint;
    private Point endPoint;

    /// <summary>
    /// Initializes a new instance of the <see cref="PenRecord3"/> class.
    /// </summary>
    /// <param name="header">The <see cref="RecordHeader"/>  instance.</param>
    public PenRecord3(RecordHeader header) {
        super(header);
    }

    /// <summary>
    /// Gets or sets the pen.
    /// </summary>
    /// <value>
    /// The pen.
    /// </value>
    public final Rectangle2 getPen() {
        return pen;
    }

    public final void setPen(Rectangle2 value) {
        pen = value;
    }

    /// <summary>
    /// Gets or sets the start point.
    /// </summary>
    /// <value>
    /// The start point.
    /// </value>
    public final Point getStartPoint() {
        return startPoint;
    }

    public final void setStartPoint(Point value) {
        startPoint = value;
    }

    /// <summary>
    /// Gets or sets the end point.
    /// </summary>
    /// <value>
    /// The end point.
    /// </value>
    public final Point getEndPoint() {
        return endPoint;
    }

    public final void setEndPoint(Point value) {
        endPoint = value;
    }

    /// <summary>
    /// Determines whether the specified <see cref="PenRecord3" /> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="PenRecord3" /> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="PenRecord3" /> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    protected final boolean fieldsEqual(PenRecord3 other) {
        // All three members go through safeEquals, so matching nulls are equal and a null never
        // equals a non-null value.
        return super.fieldsEqual(other)
                && ObjectUtils.safeEquals(pen, other.pen)
                && ObjectUtils.safeEquals(startPoint, other.startPoint)
                && ObjectUtils.safeEquals(endPoint, other.endPoint);
    }

    /// <summary>
    /// Determines whether the specified <see cref="T:System.Object" /> is equal to this instance.
    /// </summary>
    /// <param name="obj">The <see cref="T:System.Object" /> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="T:System.Object" /> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The runtime types must match exactly, so a subclass never compares equal to a
        // PenRecord3.
        if ((ObjectUtils.getType(obj) != ObjectUtils.getType(this))) {
            return false;
        }

        return fieldsEqual((PenRecord3) obj);
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // Because * binds tighter than ^, the final step is (hash * 397) ^ the end point's hash.
        // Each null member contributes 0.
        return ((((super.hashCode() * 397)
                ^ (pen != null ? pen.hashCode() : 0)) * 397)
                ^ (startPoint != null ? startPoint.hashCode() : 0)) * 397
                ^ (endPoint != null ? endPoint.hashCode() : 0);
    }
}
