package com.belvovio.signature.internal.metafile.records7;

/// <summary>
    /// Base class for Object records.
    /// </summary>
    public abstract class ObjectRecordBase extends RecordBase3
    {
        /**
         * Adds no state; groups the object records under RecordBase3.
         */
        public ObjectRecordBase()
        {
        }
        /**
         * Copies the header fields from the given record.
         */
        protected ObjectRecordBase(RecordBase3 propRecord)
        {
            super(propRecord);
        }
    }
