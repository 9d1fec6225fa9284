package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/// <summary>
    /// Represents a record that exposes the low byte of its flags.
    /// </summary>
    public class FlagsRecord extends BrushIdRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="FlagsRecord"/> class.
        /// </summary>
        public FlagsRecord()
        {
            // Type code for this record kind.
            setType((short) 16403);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="FlagsRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The prop record.</param>
        public FlagsRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }
        public final byte getFlagsValue()
        {
            // Only the low byte of the flags; the high byte is ignored.
            return getFlagsByte();
        }

        /// <summary>
        /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
        /// </summary>
        /// <param name="other">The record to compare.</param>
        /// <returns>
        ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
        /// </returns>
        protected final boolean isEqualTo(FlagsRecord other)
        {
            // Only the brush id is compared, so the flags value does not affect equality.
            return getBrushId() == other.getBrushId();
        }

        @Override
        public boolean equals(Object o)
        {
            if (ObjectUtils.referenceEquals(null, o)) {return false;}
            if (ObjectUtils.referenceEquals(this, o)) {return true;}
            if (ObjectUtils.getType(o) != ObjectUtils.getType(this)) {return false;}
            return isEqualTo((FlagsRecord)o);
        }

        @Override
        public int hashCode()
        {
            // Matches equality, which uses only the brush id.
            return getBrushId();
        }
        @Override
        public int calculateDataSize()
        {
            // Four data bytes, so the record size is 16.
            return 4;
        }
    }
