package com.belvovio.signature.internal.metafile.records7;

/// <summary>
    /// Provides the base class for the Attribute records.
    /// </summary>
    public abstract class AttributeRecord extends RecordBase3
    {
        /**
         * Adds no state of its own; subclasses supply calculateDataSize.
         */
        public AttributeRecord()
        {
        }
        /**
         * Copies the header fields from the given record.
         */
        protected AttributeRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }
    }
