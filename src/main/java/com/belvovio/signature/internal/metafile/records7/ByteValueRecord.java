package com.belvovio.signature.internal.metafile.records7;

    /**
     * Record whose value is held entirely in the flags field, so it carries no data bytes.
     */
    public class ByteValueRecord extends BitFieldRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="ByteValueRecord"/> class.
        /// </summary>
        public ByteValueRecord()
        {
            setType((short) 16436);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="ByteValueRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The record.</param>
        public ByteValueRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }

        /// <summary>
        /// Gets the byte.
        /// </summary>
        /// <value>The byte value.</value>
        public final byte getByteValue()
        {
            return getHighNibble();
        }
        public final void setByteValue(byte value)
        {
            setHighNibble(value);
        }

        /// <summary>
        /// Gets the low byte of the flags.
        /// </summary>
        /// <value>The flags byte.</value>
        public final byte getFlags15()
        {
            // Reads only the low byte of the flags; the high byte is ignored.
            return getFlagsByte();
        }
        public final void setFlags15(byte value)
        {
            setFlagsByte(value);
        }

        @Override
        public int calculateDataSize()
        {
            // With zero data bytes, getRecordSize gives 12, the header alone.
            return 0;
        }
    }
