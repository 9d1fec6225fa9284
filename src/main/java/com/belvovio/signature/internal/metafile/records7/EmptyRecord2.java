package com.belvovio.signature.internal.metafile.records7;

/// <summary>
    /// Represents a record without data.
    /// </summary>
    public class EmptyRecord2 extends BitFieldRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="EmptyRecord2"/> class.
        /// </summary>
        public EmptyRecord2()
        {
            // Type code for this record kind.
            setType((short) 16433);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="EmptyRecord2"/> class.
        /// </summary>
        /// <param name="bitFieldRecord">The record.</param>
        public EmptyRecord2(RecordBase3 bitFieldRecord)
        {
            super(bitFieldRecord);
        }

        @Override
        public int calculateDataSize()
        {
            // No data bytes, so getRecordSize returns 12, the header alone.
            return 0;
        }
    }
