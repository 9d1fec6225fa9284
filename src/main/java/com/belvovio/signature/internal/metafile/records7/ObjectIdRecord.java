package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
    /// Represents a record that carries an identifier in the low byte of its flags.
    /// </summary>
    public class ObjectIdRecord extends BrushIdRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="ObjectIdRecord"/> class.
        /// </summary>
        public ObjectIdRecord()
        {
            // Type code for this record kind.
            setType((short) 16404);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="ObjectIdRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The record.</param>
        public ObjectIdRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }

        /// <summary>
        /// Gets or sets the identifier.
        /// </summary>
        public final byte getObjectId()
        {
            // The identifier is the low byte of the flags. Setting it leaves the high byte
            // unchanged.
            return getFlagsByte();
        }
        public final void setObjectId(byte value)
        {
            setFlagsByte(value);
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
            return StringHelper.format("{0}", new Object[]{super.toString()});
        }

        /// <summary>
        /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
        /// </summary>
        /// <param name="other">The record to compare.</param>
        /// <returns>
        ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
        /// </returns>
        protected final boolean isEqualTo(ObjectIdRecord other)
        {
            // Only the brush id is compared, so two records with different object ids can still be
            // equal.
            return getBrushId() == other.getBrushId();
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
            // The exact runtime type must match; subclasses never compare equal to this class.
            if (ObjectUtils.getType(o) != ObjectUtils.getType(this)) {
                return false;
            }
            return isEqualTo((ObjectIdRecord) o);
        }

        @Override
        public int hashCode()
        {
            // Matches equality, which also uses only the brush id.
            return getBrushId();
        }
        @Override
        public int calculateDataSize()
        {
            // Four data bytes, so getRecordSize returns 16.
            return 4;
        }
    }
