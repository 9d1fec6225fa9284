package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.gdiplus.enums.CompositingQuality;

/// <summary>
    /// Specifies the compositing quality.
    /// </summary>
    public class CompositingQualityRecord extends AttributeRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="CompositingQualityRecord"/> class.
        /// </summary>
        public CompositingQualityRecord()
        {
            // Type code for this record kind.
            setType((short) 16420);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="CompositingQualityRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The record.</param>
        public CompositingQualityRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }

        /**
         * Read-only: the quality is the low byte of the flags, and this class has no setter for
         * it.
         */
        public final byte getCompositingQuality()
        {
            return getFlagsLowByte();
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
            return StringHelper.format("{0}, CompositingQuality: {1}",
                    new Object[]{super.toString(),
                    EnumFormatter.getName(CompositingQuality.class, getCompositingQuality())});
        }

        @Override
        public int calculateDataSize()
        {
            // No data bytes; the value is in the flags, so the record size is 12.
            return 0;
        }
    }
