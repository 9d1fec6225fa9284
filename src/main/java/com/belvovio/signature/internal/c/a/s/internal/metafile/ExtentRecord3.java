package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.LongSize;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

/**
 * A record that holds a single LongSize extent on top of the base record. Equality, hashing and
 * text output all include it.
 */
public class ExtentRecord3 extends AbstractRecord {
    private LongSize extent;

    /// <summary>
    /// Initializes a new instance of the <see cref="ExtentRecord3"/> class.
    /// </summary>
    /// <param name="header">The <see cref="RecordHeader"/>.</param>
    public ExtentRecord3(RecordHeader header) {
        super(header);
    }

    /// <summary>
    /// Gets or sets the extent.
    /// </summary>
    /// <value>
    /// The extent.
    /// </value>
    public final LongSize getExtent() {
        return extent;
    }

    public final void setExtent(LongSize value) {
        extent = value;
    }

    /// <summary>
    /// Returns a <see cref="System.String" /> that represents this instance.
    /// </summary>
    /// <returns>
    /// A <see cref="System.String" /> that represents this instance.
    /// </returns>
    @Override
    public String toString() {
        // Appends the extent to the base record's text, so the output always starts with whatever
        // the base toString gives.
        return StringExtensions.format("{0}, Extent: {1}",
                new Object[]{super.toString(),
                getExtent()});

    }

    /// <summary>
    /// Determines whether the specified <see cref="ExtentRecord3" /> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="ExtentRecord3" /> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="ExtentRecord3" /> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    protected final boolean fieldsEqual(ExtentRecord3 other) {
        // The extent goes through safeEquals, so two null extents count as equal and a null never
        // equals a non-null extent.
        return super.fieldsEqual(other) && ObjectUtils.safeEquals(extent, other.extent);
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

        // The runtime types must match exactly, so a subclass never compares equal to an
        // ExtentRecord3.
        if ((ObjectUtils.getType(obj) != ObjectUtils.getType(this))) {
            return false;
        }

        return fieldsEqual((ExtentRecord3) obj);
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // A null extent contributes 0. Any field added to fieldsEqual must also be folded in here
        // so that equal records hash equally.
        return (super.hashCode() * 397) ^ (extent != null ? extent.hashCode() : 0);
    }
}
