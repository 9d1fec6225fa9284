package com.belvovio.signature.internal.metafile.records7;

/// <summary>
    /// Abstract base class for records.
    /// </summary>
    public abstract class BaseRecord extends RecordBase3
    {
        /**
         * Adds no state; subclasses supply calculateDataSize.
         */
        public BaseRecord()
        {
        }
        /**
         * Copies the header fields from the given record.
         */
        protected BaseRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }
    }
