package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.FormatBase;

/// <summary>
    /// Represents a record holding a single rectangle.
    /// </summary>
    public class RectDataRecord extends BrushIdRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="RectDataRecord"/> class.
        /// </summary>
        public RectDataRecord()
        {
            setType((short) 16398);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="RectDataRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The prop record.</param>
        public RectDataRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }

        /// <summary>
        /// Gets a value specifying whether the rectangle data is contained in a continuation object (1) or not (0).
        /// </summary>
        public final boolean isContinued()
        {
            // Reads bit 14 of the flags, mask 0x4000.
            return isFlagSet(14);
        }

        private FormatBase rectDataField;
        /// <summary>
        /// Gets or sets the rectangle.
        /// </summary>
        /// <value>The object that specifies the rectangle.</value>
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
            // rectData must be set first, or a NullPointerException follows. Example: a 16-byte
            // rectangle gives 20, and the padded record size is 32.
            return 4 + rectDataField.calculateSize(); // base fields + sizeof(rectDataField)
        }

        @Override
        public String toString()
        {
            return StringHelper.format("{0}, RectData: {1}",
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
        protected final boolean isEqualTo(RectDataRecord other)
        {
            // Header fields are not compared; only the brush id and the rectangle decide equality.
            return getBrushId() == other.getBrushId() && ObjectUtils.safeEquals(rectDataField, other.rectDataField);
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
            return isEqualTo((RectDataRecord) o);
        }

        @Override
        public int hashCode()
        {
            // A null rectangle hashes as 0. The hash uses the same two fields as equality.
            return getBrushId() * 397 ^ (rectDataField != null ? rectDataField.hashCode() : 0);
        }
    }
