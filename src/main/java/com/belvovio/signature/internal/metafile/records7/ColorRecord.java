package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.ArgbColor;

/// <summary>
    /// Represents a record holding a color.
    /// </summary>
    public class ColorRecord extends ObjectRecordBase
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="ColorRecord"/> class.
        /// </summary>
        public ColorRecord()
        {
            // Type code for this record kind.
            setType((short) 16393);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="ColorRecord"/> class.
        /// </summary>
        /// <param name="objectRecord">The record.</param>
        public ColorRecord(RecordBase3 objectRecord)
        {
            // Copies the header fields from the given record. The color stays null until it is
            // set.
            super(objectRecord);
        }

        private ArgbColor colorField;
        /// <summary>
        /// Gets the color.
        /// </summary>
        /// <value>The color.</value>
        public final ArgbColor getColor()
        {
            return colorField;
        }
        public final void setColor(ArgbColor value)
        {
            colorField = value;
        }

        @Override
        public int calculateDataSize()
        {
            // Always 4 bytes, whether or not a color is set.
            return 4;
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
            return StringHelper.format("[{0}, Color: {1}]", new Object[]{super.toString(),
                    colorField});
        }

        /// <summary>
        /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
        /// </summary>
        /// <param name="other">The record to compare.</param>
        /// <returns>
        ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
        /// </returns>
        protected final boolean isEqualTo(ColorRecord other)
        {
            // Only the color decides equality; type, flags and sizes are not compared.
            return ObjectUtils.safeEquals(colorField, other.colorField);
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
                // The exact runtime type must match.
                return false;
            }
            return isEqualTo((ColorRecord) o);
        }

        @Override
        public int hashCode()
        {
            {
                // A null color hashes as 0.
                return (colorField != null ? colorField.hashCode() : 0);
            }
        }
    }
