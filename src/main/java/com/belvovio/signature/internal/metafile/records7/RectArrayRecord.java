package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.emfplus.FormatBase;

/// <summary>
    /// Represents a record holding an array of rectangles.
    /// </summary>
    public class RectArrayRecord extends BrushIdRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="RectArrayRecord"/> class.
        /// </summary>
        public RectArrayRecord()
        {
            // Type code for this record kind. The copy constructor takes the type from the source
            // record instead.
            setType((short) 16394);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="RectArrayRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The record.</param>
        public RectArrayRecord(RecordBase3 propRecord)
        {
            // Copies the header fields from a record that has already been read, including its
            // type.
            super(propRecord);
        }

        /// <summary>
        /// Gets whether the rectangles are contained in a continuation object (flag bit 14).
        /// </summary>
        public final boolean isContinued() {return isFlagSet(14);}


        /// <summary>
        /// Gets the number of rectangles contained in the object.
        /// </summary>
        private long privateCount;
        /**
         * Count is stored on its own and is not derived from the rectData length, so keep the two
         * in step when building a record.
         */
        public final long getCount()
        {
            return privateCount;
        }
        public final void setCount(long value)
        {
            privateCount = value;
        }

        /// <summary>
        /// Gets the rectangle objects.
        /// </summary>
        private FormatBase[] privateRectData;
        public final FormatBase[] getRectData()
        {
            return privateRectData;
        }
        public final void setRectData(FormatBase[] value)
        {
            privateRectData = value;
        }

        /// <summary>
        /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
        /// </summary>
        /// <param name="other">The record to compare.</param>
        /// <returns>
        ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
        /// </returns>
        protected final boolean isEqualTo(RectArrayRecord other)
        {
            // Header fields such as flags and size are not compared; only the brush id, the count
            // and the rectangles decide equality.
            return getBrushId() == other.getBrushId() &&
                    privateCount == other.privateCount &&
                    DocumentUtils.objectArraysEqual(this.privateRectData, other.privateRectData);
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
            // The exact runtime type must match, so a subclass instance never equals an instance
            // of this class.
            if (ObjectUtils.getType(o) != ObjectUtils.getType(this)) {
                return false;
            }
            return isEqualTo((RectArrayRecord) o);
        }

        @Override
        public int hashCode()
        {
            {
                // Casting count to int drops its upper 32 bits. A null array hashes as 0.
                return (getBrushId() * 397 ^ (int) privateCount) * 397 ^ (privateRectData != null ? SystemArray.wrap((Object) privateRectData).hashCode() : 0);
            }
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
            return StringHelper.format("{0}, Count: {1}, " +
                            "RectData: {2}",
                    new Object[]{super.toString(),
                    privateCount,
                    privateRectData});
        }

        @Override
        public int calculateDataSize()
        {
            // The fixed part before the rectangles is 8 bytes. A null array gives 8; two items of
            // 16 bytes each give 40.
            int result = 8; //all base elements except RecordBase3

            if (getRectData() != null)
            {
                for(FormatBase item : getRectData())
                {
                    result += item.calculateSize();
                }
            }

            return result;
        }
    }
