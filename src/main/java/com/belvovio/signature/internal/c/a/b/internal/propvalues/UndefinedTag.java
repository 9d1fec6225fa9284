package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.runtime.ErrorText;
import com.belvovio.signature.internal.arrayutil.UInt32;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiff.TiffDataType2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffenums.TiffDataType;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffenums.TiffTagId;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffio.DataReader;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffio.DataWriter;

/**
 * A tag with "undefined" type.
 */
public final class UndefinedTag extends TiffDataType2
    {
        /**
         * The actual undefined value.
         */
        private final long undefinedValue;

        /**
         * The data source.
         */
        private final DataReader dataSource;

        /**
         * The count.
         */
        private final long count;

        /**
         * The code of the actual value type.
         */
        private final int typeCode;

        /**
         * Initializes a new instance of the UndefinedTag class.
         *
         * @param source Data source.
         * @param type Tag type code.
         * @param tagId Tag id.
         * @param count Count of values.
         * @param value Undefined value.
         */
        public UndefinedTag(DataReader source, int type, int tagId, long count, long value)
        {
            // tagId is stored as given; newInstance masks it to 16 bits when cloning.
            super(tagId);
            this.dataSource = source;
            this.count = count;
            // The type code is kept whole; getType reports only its low 16 bits.
            this.typeCode = type;
            this.undefinedValue = value;
        }

        /**
         * Gets the number of values.
         *
         * @return The number of values.
         */
        @Override
        public long getCount()
        {
            // The count passed at construction is returned unchanged; no data is read to confirm
            // it.
            return count;
        }

        /**
         * The raw value passed at construction, returned unchanged.
         */
        public final long getUndefinedValue()
        {
            return this.undefinedValue;
        }

        /**
         * Gets the data source of this tag.
         *
         * @return The data source of this tag.
         */
        public final DataReader getDataSource()
        {
            return this.dataSource;
        }

        /**
         * Gets the TIFF data type.
         *
         * @return The TIFF data type.
         */
        @Override
        public int getType()
        {
            // Only the low 16 bits are reported. For example, 0x1000A reports 10.
            return typeCode & 0xFFFF;
        }

        /**
         * Gets the length of the tag data. If the data fits into TagDataField, length will be 0.
         */
        @Override
        public long getDataLength()
        {
            throw new NotImplementedException2();
        }

        /**
         * Gets the Value object.
         *
         * @return The Value object.
         */
        @Override
        public Object getValue()
        {
            throw new NotImplementedException2();
        }

        /**
         * Sets the Value object.
         *
         * @param value The value.
         */
        @Override
        public void setValue(Object value)
        {
            throw new NotImplementedException2();
        }

        /**
         * Writes the Value into the stream and returns the number of written bytes.
         *
         * @param dataStream Data writer.
         * @return The number of written bytes.
         */
        @Override
        public long measure(DataWriter dataStream)
        {
            throw new NotImplementedException2();
        }

        /**
         * Returns a short string representation of the current object.
         *
         * @return A string representation of the object.
         */
        @Override
        public String toString()
        {
            // The tag id and type are shown as enum names. The count and the undefined value are
            // shown as unsigned 32-bit numbers.
            return ErrorText.concat4(
                new String[] {
                    "Tag: ", EnumHelper.formatEnum(TiffTagId.class, this.getTagId()), " Type: ",
                    EnumHelper.formatEnum(TiffDataType.class, this.getType()),
                    " Count: ", UInt32.toString(this.getCount()), " Undefined value: ", UInt32.toString(this.undefinedValue) });
        }

        /**
         * Retrieves the Value from the stream.
         *
         * @param api Data reader.
         * @param offset Data offset.
         * @param count Number of values.
         */
        @Override
        protected void readValue(DataReader api, long offset, long count)
        {
            throw new NotImplementedException2();
        }

        /**
         * Writes the Value into the stream.
         *
         * @param dataStream Data writer.
         * @param dataOffset Data offset.
         */
        @Override
        protected void writeValue(DataWriter dataStream, long dataOffset)
        {
            throw new NotImplementedException2();
        }

        /**
         * Creates a new instance of this class and returns. The instance is not cloned.
         *
         * @return A new instance of this class.
         */
        @Override
        protected TiffDataType2 newInstance()
        {
            // The clone shares the same DataReader reference and copies count, type code and
            // value.
            return new UndefinedTag(
                this.dataSource, this.typeCode, this.getTagId() & 0xFFFF, this.count, this.undefinedValue);
        }
    }
