package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
    /// Represents an index into the graphics state stack.
    /// </summary>
    public class StackIndexRecord3 extends StateRecordBase 
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="StackIndexRecord3"/> class.
        /// </summary>
        public StackIndexRecord3()
        {
            // Type code for this record kind.
            setType((short) 16424);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="StackIndexRecord3"/> class.
        /// </summary>
        /// <param name="propRecord">The prop record.</param>
        public StackIndexRecord3(RecordBase3 propRecord)
        {
            super(propRecord);
        }
        /// <summary>
        /// Gets the index into the graphics state stack.
        /// </summary>
        /// <value>The index of the stack.</value>
        private long stackIndexField;
        /**
         * Only 4 bytes are reserved for this value in calculateDataSize, so valid values fit in 32
         * bits.
         */
        public final long getStackIndex()
        {
            return stackIndexField;
        }
        public final void setStackIndex(long value)
        {
            stackIndexField = value;
        }

        @Override
        public int calculateDataSize()
        {
            // A fixed 4 bytes for the index, giving a total record size of 16.
            return 4;
        }

        /// <summary>
        /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
        /// </summary>
        /// <param name="other">The record to compare.</param>
        /// <returns>
        ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
        /// </returns>
        protected final boolean isEqualTo(StackIndexRecord3 other)
        {
            // Only the stack index decides equality; header fields are ignored.
            return getStackIndex() == other.getStackIndex();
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
            return isEqualTo((StackIndexRecord3) o);
        }

        @Override
        public int hashCode()
        {
            // The cast drops the upper 32 bits, but equal indexes still hash equally.
            return (int) getStackIndex();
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
            return StringHelper.format("{0}, StackIndex: {1}", new Object[]{super.toString(), getStackIndex()});
        }

    }
