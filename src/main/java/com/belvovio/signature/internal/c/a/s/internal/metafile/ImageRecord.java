package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongTripleRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/// <summary>
/// A <see cref="EmfHeaderRecord"/> that also stores a palette and data.
/// </summary>
public class ImageRecord extends EmfHeaderRecord {
    /// <summary>
    /// The palette.
    /// </summary>
    private LongTripleRecord palette = new LongTripleRecord();

    /// <summary>
    /// The data.
    /// </summary>
    private byte[] data;

    /// <summary>
    /// Initializes a new instance of the <see cref="ImageRecord"/> class.
    /// </summary>
    /// <param name="emfHeaderRecord">The record.</param>
    public ImageRecord(EmfHeaderRecord emfHeaderRecord) {
        // The palette keeps its field initializer, a new LongTripleRecord, while data stays null
        // until set.
        super(emfHeaderRecord);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="ImageRecord"/> class.
    /// </summary>
    /// <param name="source">The <see cref="ImageRecord"/>.</param>
    public ImageRecord(ImageRecord source) {
        // The palette and the data array are assigned by reference. The copy therefore shares them
        // with the source, and writing into the byte array through either record changes both.
        super(source);
        setPalette(source.palette);
        setData(source.getData());
    }

    /// <summary>
    /// Gets or sets the palette.
    /// </summary>
    /// <value>
    /// The palette.
    /// </value>
    public final LongTripleRecord getPalette() {
        return palette;
    }

    public final void setPalette(LongTripleRecord value) {
        palette = value;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up in this record's
     * equality and hash.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    /// <summary>
    /// Determines whether the specified <see cref="ImageRecord" /> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="ImageRecord" /> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="ImageRecord" /> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    protected final boolean fieldsEqual(ImageRecord other) {
        // Data is compared through DocumentUtils.byteArraysEqual rather than by reference.
        return super.fieldsEqual(other)
                && ObjectUtils.safeEquals(palette, other.palette)
                && DocumentUtils.byteArraysEqual(data, other.data);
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

        if ((ObjectUtils.getType(obj) != ObjectUtils.getType(this))) {
            return false;
        }

        return fieldsEqual((ImageRecord) obj);
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // Null palette or data contributes 0. The array hash must stay consistent with
        // byteArraysEqual so that equal records hash equally.
        return (((super.hashCode() * 397) ^ (palette != null ? palette.hashCode() : 0))
                * 397) ^ (data != null ? SystemArray.wrap(data).hashCode() : 0);
    }
}
