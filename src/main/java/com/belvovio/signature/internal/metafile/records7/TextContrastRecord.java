package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
    /// Represents the value for the text contrast setting.
    /// </summary>
    public class TextContrastRecord extends AttributeRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="TextContrastRecord"/> class.
        /// </summary>
        public TextContrastRecord()
        {
            // Type code for this record kind.
            setType((short) 16416);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="TextContrastRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The record.</param>
        public TextContrastRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }

        /// <summary>
        /// Gets the text contrast stored in the low 12 bits of the flags.
        /// </summary>
        public final short getTextContrast()
        {
            // Keeps the low 12 bits, range 0 to 4095. Example: flags 0x1064 give 0x064, which is
            // 100.
            return (short) (getFlags() & 0x0fff);
        }

        @Override
        public int calculateDataSize()
        {
            // The contrast lives in the flags, so no data bytes follow and the record size is 12.
            return 0;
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
            return StringHelper.format("{0}, TextContrast: {1}", new Object[]{super.toString(),
                    getTextContrast()});
        }
    }
