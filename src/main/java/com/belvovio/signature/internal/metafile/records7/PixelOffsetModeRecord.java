package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.gdiplus.enums.PixelOffsetMode;

/// <summary>
    /// Specifies the pixel offset mode used in rendering.
    /// </summary>
    public class PixelOffsetModeRecord extends AttributeRecord
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="PixelOffsetModeRecord"/> class.
        /// </summary>
        public PixelOffsetModeRecord()
        {
            // Type code for this record kind.
            setType((short) 16418);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="PixelOffsetModeRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The record.</param>
        public PixelOffsetModeRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }

        /// <summary>
        /// Gets or sets the mode type specified in Flags16 field (Bits0-7).
        /// </summary>
        /// <value>The type of the pixel offset mode.</value>
        public final byte getPixelOffsetMode()
        {
            // The mode is the low byte of the flags. The setter leaves the high byte unchanged.
            return getFlagsLowByte();
        }
        public final void setPixelOffsetMode(byte value)
        {
            setFlagsLowByte(value);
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
            return StringHelper.format("{0}, PixelOffsetMode: {1}",
                    new Object[]{super.toString(),
                    EnumFormatter.getName(PixelOffsetMode.class, getPixelOffsetMode())});
        }

        @Override
        public int calculateDataSize()
        {
            // The mode sits in the flags, so no data bytes follow and the record size is 12.
            return 0;
        }
    }
