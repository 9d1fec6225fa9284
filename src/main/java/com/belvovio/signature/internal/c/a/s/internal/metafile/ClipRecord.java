package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.FontMetricsTable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * A record that holds one clip value of type FontMetricsTable. Equality and hashing follow that
 * value and the base record.
 */
public class ClipRecord extends AbstractRecord {
    private FontMetricsTable clip;

    /// <summary>
    /// Initializes a new instance of the <see cref="ClipRecord"/> class.
    /// </summary>
    /// <param name="header">The record header.</param>
    public ClipRecord(RecordHeader header) {
        super(header);
    }

    /// <summary>
    /// Gets or sets the clip.
    /// </summary>
    /// <value>
    /// The clip.
    /// </value>
    public final FontMetricsTable getClip() {
        return clip;
    }

    public final void setClip(FontMetricsTable value) {
        clip = value;
    }

    /// <summary>
    /// Determines whether the specified <see cref="ClipRecord"/> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="ClipRecord"/> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="ClipRecord"/> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    protected final boolean fieldsEqual(ClipRecord other) {
        // Two records with null clips compare equal when their base fields match.
        return super.fieldsEqual(other)
                && ObjectUtils.safeEquals(clip, other.clip);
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

        if ((ObjectUtils.getType(obj) != ObjectUtils.getType(this))) {
            return false;
        }

        return fieldsEqual((ClipRecord) obj);
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // A null clip contributes 0, matching the safeEquals treatment of null in fieldsEqual.
        return (super.hashCode() * 397)
                ^ (clip != null ? clip.hashCode() : 0);
    }
}
