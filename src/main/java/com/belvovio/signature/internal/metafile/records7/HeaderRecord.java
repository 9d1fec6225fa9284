package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.GraphicsVersion;

/// <summary>
    /// Specifies information about the metafile.
    /// </summary>
    public class HeaderRecord extends HeaderRecordBase
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="HeaderRecord"/> class.
        /// </summary>
        public HeaderRecord()
        {
            // Type code for this record kind. isValid checks the type against this same value.
            setType((short) 16385);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="HeaderRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The record.</param>
        public HeaderRecord(RecordBase3 propRecord)
        {
            super(propRecord);
        }

        /// <summary>
        /// Gets the value specifying whether a metafile is dual mode (flag bit 0).
        /// </summary>
        /// <value>A value specifying whether a metafile is dual mode.</value>
        public final boolean isDualMode()
        {
            // Bit 0 of the 16-bit record flags, separate from bit 0 of EmfPlusFlags.
            return isFlagSet(0);
        }
        public final void setDualMode(boolean value)
        {
            setFlag(0, value);
        }


        /// <summary>
        /// Gets or sets a value specifying whether it is video display metafile (bit 0 of the EmfPlusFlags).
        /// </summary>
        /// <value><c>true</c> if this metafile is video display; otherwise, <c>false</c>.</value>
        public final boolean isVideoDisplay()
        {
            // Reads bit 0 of EmfPlusFlags, not of the record flags.
            return (getEmfPlusFlags() & 1) > 0;
        }
        public final void setVideoDisplay(boolean value)
        {
            // Clears bit 0 first, then sets it only when asked. The long mask also clears bits
            // above 31. Example: flags 0x3 set to false become 0x2.
            setEmfPlusFlags(getEmfPlusFlags() & 0xfffffffeL);
            if (value)
            {
                setEmfPlusFlags(getEmfPlusFlags() | 1);
            }
        }

        /**
         * Treated as a 32-bit field; setVideoDisplay masks it to that range.
         */
        private long emfPlusFlagsField;
        /// <summary>
        /// Gets the EMFPlusFlags field specifying information about the data in the metafile.
        /// </summary>
        /// <value>The EMFPlusFlags field specifying information about the data in the metafile.</value>
        public final long getEmfPlusFlags()
        {
            return emfPlusFlagsField;
        }
        public final void setEmfPlusFlags(long value)
        {
            emfPlusFlagsField = value;
        }

        private int logicalDpiXField;

        /// <summary>
        /// Gets the horizontal resolution, in dpi, of the reference device on which the metafile was recorded.
        /// </summary>
        /// <value>The horizontal resolution, in dpi, of the reference device on which the metafile was recorded.</value>
        public final int getLogicalDpiX()
        {
            return logicalDpiXField;
        }
        public final void setLogicalDpiX(int value)
        {
            logicalDpiXField = value;
        }


        private int logicalDpiYField;
        /// <summary>
        /// Gets the vertical resolution, in dpi, of the reference device on which the metafile was recorded.
        /// </summary>
        /// <value>The vertical resolution, in dpi, of the reference device on which the metafile was recorded.</value>
        public final int getLogicalDpiY()
        {
            return logicalDpiYField;
        }
        public final void setLogicalDpiY(int value)
        {
            logicalDpiYField = value;
        }


        private GraphicsVersion versionField;

        /// <summary>
        /// Gets or sets the version of the format and the metafile.
        /// </summary>
        /// <value>The version of the format and the metafile.</value>
        public final GraphicsVersion getVersion()
        {
            return versionField;
        }
        public final void setVersion(GraphicsVersion value)
        {
            versionField = value;
        }

        /// <summary>
        /// Indicates whether header is valid (does not contain any errors)
        /// </summary>
        public final boolean isValid()
        {
            // A valid header has 16 data bytes plus the 12-byte base header, 28 in total, and a
            // version whose signature is 0xDBC01. A null version makes the header invalid instead
            // of throwing.
            return getType() == 16385 && getSize() == 28 && getDataSize() == 16 &&
                    getVersion() != null && getVersion().getSignature() == 0xDBC01;
        }

        @Override
        public String toString()
        {
            return StringHelper.format("[{0}, DualMode: {1}, VideoDisplay: {2}, EmfPlusFlags: {3}, LogicalDpiX: {4}, LogicalDpiY: {5}, Version: {6}, IsValid: {7}]",
                    new Object[]{super.toString(),
                    isDualMode(),
                    isVideoDisplay(),
                    getEmfPlusFlags(),
                    getLogicalDpiX(),
                    getLogicalDpiY(),
                    getVersion(),
                    isValid()});
        }

        /// <summary>
        /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
        /// </summary>
        /// <param name="other">The record to compare.</param>
        /// <returns>
        ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
        /// </returns>
        protected final boolean isEqualTo(HeaderRecord other)
        {
            // Base fields such as type, flags and size are not compared, so two records that
            // differ only in the dual mode bit are equal.
            return getEmfPlusFlags() == other.getEmfPlusFlags() &&
                    getLogicalDpiX() == other.getLogicalDpiX() &&
                    getLogicalDpiY() == other.getLogicalDpiY() &&
                    ObjectUtils.safeEquals(getVersion(), other.getVersion());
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
                // The exact runtime type must match.
                return false;
            }
            return isEqualTo((HeaderRecord)o);
        }

        @Override
        public int hashCode()
        {
            {
                // Casting EmfPlusFlags to int keeps its low 32 bits. A null version hashes as 0.
                return ((((int)getEmfPlusFlags() * 397) ^ getLogicalDpiX()) * 397 ^ getLogicalDpiY()) * 397 ^
                        (getVersion() != null ? getVersion().hashCode() : 0);
            }
        }
    }
