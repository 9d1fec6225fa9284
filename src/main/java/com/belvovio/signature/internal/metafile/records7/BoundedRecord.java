package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.FormatBase;

/// <summary>
    /// Provides an object record bounded by rectangle data.
    /// </summary>
    public class BoundedRecord extends ObjectRecordBase
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="BoundedRecord"/> class.
        /// </summary>
        public BoundedRecord()
        {
            // Type code for this record kind.
            setType((short) 16399);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="BoundedRecord"/> class.
        /// </summary>
        /// <param name="objectRecord">The record.</param>
        public BoundedRecord(RecordBase3 objectRecord)
        {
            super(objectRecord);
        }

        /// <summary>
        /// Gets the low byte of the flags.
        /// </summary>
        public final byte getFlags16()
        {
            // Low byte of the flags. Bit 14 is read separately by isContinued.
            return getFlagsByte();
        }

        /// <summary>
        /// Gets a value specifying whether the rectangle data is contained in a continuation object.
        /// </summary>
        public final boolean isContinued()
        {
            // Reads bit 14 of the flags, mask 0x4000.
            return isFlagSet(14);
        }

        /// <summary>
        /// rectangle data
        /// </summary>
        private FormatBase rectDataField;
        public final FormatBase getRectData()
        {
            return rectDataField;
        }
        public final void setRectData(FormatBase value)
        {
            rectDataField = value;
        }

        @Override
        public int calculateDataSize()
        {
            // The data size is just the rectangle's size, with no fixed part. rectData must be
            // set, or a NullPointerException follows.
            return rectDataField.calculateSize();
        }

        /// <summary>
        /// Returns a <see cref="System.String" /> that represents this instance.
        /// </summary>
        /// <returns>
        /// A <see cref="System.String" /> that represents this instance.
        /// </returns>
        @Override
        public String toString()
        {
            return StringHelper.format("{0}, RectData: [{1}]",
                    new Object[]{super.toString(),
                    rectDataField});
        }

        /// <summary>
        /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
        /// </summary>
        /// <param name="other">The record to compare.</param>
        /// <returns>
        ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
        /// </returns>
        protected final boolean isEqualTo(BoundedRecord other)
        {
            // Only the rectangle decides equality; header fields, including the flags, are not
            // compared.
            return ObjectUtils.safeEquals(rectDataField, other.rectDataField);
        }

        @Override
        public boolean equals(Object o)
        {
            if (ObjectUtils.referenceEquals(null, o)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, o)) {
                return true;
            }
            if (ObjectUtils.getType(o) != ObjectUtils.getType(this)) {
                return false;
            }
            return isEqualTo((BoundedRecord) o);
        }

        @Override
        public int hashCode()
        {
            // A null rectangle hashes as 0.
            return (rectDataField != null ? rectDataField.hashCode() : 0);
        }
    }
