package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.rendering.DecimalBytes;
import com.belvovio.signature.domain.metadata.ImageTagConverter;
import com.belvovio.signature.domain.metadata.MetadataValueConverter;
import com.belvovio.signature.domain.numbers.Fraction;
import com.belvovio.signature.domain.numbers.ScaledNumber;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.instancefactory.TiffTagFactory;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.Encoding;
import com.belvovio.signature.internal.c.a.ms.System.UInt16Extensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;
import org.apache.commons.lang3.time.DateFormatUtils;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Locale;

/**
 * Image metadata information signature.
 * Always includes binary data with unique Id of the item. Get raw original values and extra properties.
 */
public final class ImageMetadataSignature extends MetadataSignature {

    /**
     * Setting the id later does not update the "0x" name built from it in the constructor.
     */
    private int id;

    @Public
    public final int getId() {
        return this.id;
    }

    @Public
    public final void setId(int value) {
        this.id = value;
    }

    /**
     * Byte count of the stored data; for serialized text it includes the trailing zero byte.
     */
    private int size;

    @Public
    public final int getSize() {
        return this.size;
    }

    @Public
    public final void setSize(int value) {
        this.size = value;
    }

    private String description;

    @Public
    public final String getDescription() {
        return this.description;
    }

    private void setDescription(String value) {
        this.description = value;
    }

    private ScaledNumber encoder;
    private Fraction decoder;
    /**
     * The value setters below write 1 for boolean, byte, 64-bit, float, double, decimal and date
     * values, 2 for serialized text, 3 for 16-bit and 7 for 32-bit values; the constructor starts
     * it at 6.
     */
    private int dataType;
    private String stringData;
    private byte[] data;
    private TiffDataType tiffType = null;

    /**
     * Initializes a new instance of the ImageMetadataSignature class.
     *
     * @param id       Item Id
     * @param value    Stores arbitrary original value for internal use; null allowed
     */
    @Public
    public ImageMetadataSignature(int id, Object value) {
        // The name is the id as four uppercase hex digits after "0x"; e.g. id 274 gives "0x0112".
        // The value is passed to assignValue below rather than to the base constructor, so it is
        // normalized.
        super(StringExtensions.format("0x{0}", UInt16Extensions.toString(id, "X4")), null);
        this.setId(id);
        this.setDataType(6);
        this.setType(0);
        this.assignValue(value);
    }

    /**
     * Determines whether the specified object is equal to the current object.
     * Perform identifiers comparison.
     *
     * @param other The object to compare with the current object.
     * @return true if the specified object is equal to the current object; otherwise, false.
     */
    @Override
    @Public
    public boolean equals(Object other) {
        // Base equality is checked first; only then must the other object also be an
        // ImageMetadataSignature with the same id.
        boolean result = super.equals(other);
        if (result) {
            ImageMetadataSignature otherSignature = Operators.as(other, ImageMetadataSignature.class);
            result = (otherSignature != null);
            if (result) {
                result = (this.getId() == otherSignature.getId());
            }
        }
        return result;
    }

    /**
     * Serves as a hash function for the particular object type.
     *
     * @return A hash code for the object.
     */
    @Override
    @Public
    public int hashCode() {
        // Items equal here also pass super.equals, so reusing the base hash keeps equal items with
        // equal hashes; the id is not mixed in.
        return super.hashCode();
    }

    /**
     * Create a deep clone of the item.
     *
     * @return Clone of the item.
     */
    @Override
    @Public
    public Object deepClone() {
        // Only the id and value carry over; a caption, description, settings or tiff type set
        // elsewhere are not copied to the clone.
        return new ImageMetadataSignature(this.getId(), this.getValue());
    }

    /**
     * Create a deep clone of the item.
     *
     * @param newValue New value from the given source
     * @return Clone of the item.
     */
    @Override
    @Public
    public MetadataSignature deepClone(Object newValue) {
        return new ImageMetadataSignature(this.getId(), newValue);
    }

    // auxiliary functions

    /**
     * Sets the encoder.
     *
     * @param value The encoder.
     */
    public final void setEncoder(ScaledNumber value) {
        this.encoder = value;
    }

    /**
     * Sets the decoder.
     *
     * @param value The decoder.
     */
    public final void setDecoder(Fraction value) {
        this.decoder = value;
    }

    /**
     * Prepares the culture that the conversions without a culture argument use. That culture is
     * the fixed invariant one of SignatureSettings.getDefaultCulture, so nothing needs preparing.
     */
    private void ensureCulture() {
    }

    /**
     * Gets the type of the data.
     */
    public final int getDataType() {
        return this.dataType;
    }

    /**
     * Sets the type of the data.
     *
     * @param value The type of the data.
     */
    public final void setDataType(int value) {
        this.dataType = value;
    }

    /**
     * Gets the string data.
     */
    public final String getStringData() {
        return this.stringData;
    }

    /**
     * Sets the string data.
     *
     * @param value The string data.
     */
    public final void setStringData(String value) {
        this.stringData = value;
    }

    /**
     * Gets the data.
     */
    public final byte[] getData() {
        return this.data;
    }

    /**
     * Sets the data.
     *
     * @param value The data.
     */
    public final void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Determines whether the data has a byte at the specified position.
     *
     * @param pos The position.
     * @return true if the data has a byte at the specified position; otherwise, false.
     */
    public final boolean hasDataAt(int pos) {
        // Null data gives false; otherwise the test is length > pos - 1, e.g. data of length 4
        // with pos 3 gives true.
        return (this.getData() != null) && (this.getData().length > (pos - 1));
    }

    /**
     * Initializes a new instance of the ImageMetadataSignature class.
     *
     * @param id          Item Id
     * @param caption     Item caption (if any)
     * @param description Item description (if any)
     * @param options    Runtime specific options (when not null)
     */
    public ImageMetadataSignature(int id, String caption, String description, SignatureSettings options) {
        // The delegated constructor sets the hex name first; the caption then replaces it, even
        // when the caption is null.
        this(id, null);
        this.setName(caption);
        this.setDescription(description);
        this.setSettings(options);
    }

    /**
     * Gets or sets the type of the tiff.
     *
     * @value The type of the tiff.
     */
    public final TiffDataType getTiffType() {
        return tiffType;
    }

    public final void setTiffType(TiffDataType value) {
        tiffType = value;
    }

    /**
     * Initializes a new instance of the ImageMetadataSignature class.
     *
     * @param parsedTag   Tiff tag object
     * @param options     Runtime specific options (when not null)
     */
    public ImageMetadataSignature(TiffDataType parsedTag, SignatureSettings options) throws Exception {
        // Masked with 0xffff so the id stays in 0..65535 and fits the four-digit hex name; e.g. a
        // tag id of -1 becomes 65535, named "0xFFFF".
        this(parsedTag.getId() & 0xffff, null);
        setTiffType(parsedTag);

        // initialize fields
        byte[] bytes = parsedTag.getValue().toString().getBytes(Charset.forName("ISO-8859-1"));
        // Data holds the tag value's text as ISO-8859-1 bytes (one byte per char) and size is its
        // byte count, with no trailing zero, unlike setSerializedValue.
        this.setData(bytes);
        this.setSize(bytes.length);
        this.setStringData(StringExtensions.Empty);

        // Known EXIF ids replace the hex name and set a description; unknown ids keep the "0xNNNN"
        // name and a null description.
        ImageMetadataSignature tag = ExifTags.findTag(this.getId());
        if (tag != null) {
            this.setName(tag.getName());
            this.setDescription(tag.getDescription());
        }

        // update value with embedded parser
        Object tagValue = ImageTagConverter.decodeTagValue(this, parsedTag, bytes);
        // A null decode result keeps the raw value from the delegated constructor, which is null.
        if (tagValue != null) {
            this.setRawValue(tagValue);
        }

        // Settings are applied last, after the name and value are in place.
        this.setSettings(options);
    }

    /**
     * Sets an arbitrary object as actual value.
     * Does detect object type if possible.
     *
     * @param value Any supported object
     */
    @Override
    public void assignValue(Object value) {
        // The raw value is stored even when normalization is skipped, so null is kept as null.
        super.assignValue(value);
        if (value != null) {
            setRawValue(MetadataValueConverter.normalizeValue(this, value));
        }
    }

    /**
     * Gets value as boolean.
     *
     * @return Returns boolean representation.
     */
    @Override
    @Public
    public boolean toBoolean() throws Exception {
        return MetadataValueConverter.toBoolean(ImageMetadataSignature.this);
    }

    /**
     * Gets value as 32-bit signed integer.
     *
     * @return Returns Int32 representation.
     */
    @Override
    @Public
    public int toInteger() throws Exception {
        return MetadataValueConverter.toInt32(ImageMetadataSignature.this);
    }

    /**
     * Gets value as 64-bit signed integer.
     *
     * @return Returns Int64 representation.
     */
    @Public
    public final long toLong() throws Exception {
        return MetadataValueConverter.toInt64(this);
    }

    /**
     * Gets value as single precision float with default culture settings.
     *
     * @return Returns float representation.
     */
    @Override
    @Public
    public final float toSingle() throws Exception {
        // ensureCulture runs before the default culture is read; every overload without a culture
        // keeps this order.
        ensureCulture();
        return toSingle(SignatureSettings.getDefaultCulture());
    }

    /**
     * Gets value as single precision float.
     *
     * @param culture Defines culture to apply for numbers parsing.
     * @return Returns float representation.
     */
    @Override
    @Public
    public final float toSingle(Locale culture) throws Exception {
        return MetadataValueConverter.toSingle(this, culture);
    }

    /**
     * Gets value as double precision float with default culture settings.
     *
     * @return Returns double representation.
     */
    @Override
    @Public
    public double toDouble() throws Exception {
        ensureCulture();
        return toDouble(SignatureSettings.getDefaultCulture());
    }

    /**
     * Gets value as double precision float.
     *
     * @param culture Defines culture to apply for numbers parsing.
     * @return Returns double representation.
     */
    @Override
    @Public
    public double toDouble(Locale culture) throws Exception {
        return MetadataValueConverter.toDouble(this, culture);
    }

    /**
     * Gets value as decimal with default culture settings.
     *
     * @return Returns decimal representation.
     */
    @Public
    public final BigDecimal toDecimal() throws Exception {
        return Decimal.toJava(this.decimalValue());
    }

    /**
     * Gets value as decimal with default culture settings.
     *
     * @return Returns decimal representation.
     */
    Decimal decimalValue() throws Exception {
        ensureCulture();
        return decimalValueFor(SignatureSettings.getDefaultCulture());
    }

    /**
     * Gets value as decimal.
     *
     * @param culture Defines culture to apply for numbers parsing.
     * @return Returns decimal representation.
     */
    @Public
    public final BigDecimal toDecimal(Locale culture) throws Exception {
        return Decimal.toJava(this.decimalValueFor(culture));
    }

    /**
     * Gets value as decimal.
     *
     * @param culture Defines culture to apply for numbers parsing.
     * @return Returns decimal representation.
     */
    Decimal decimalValueFor(Locale culture) throws Exception {
        return MetadataValueConverter.toDecimal(this, culture);
    }

    /**
     * Gets value as DateTime with default culture settings.
     *
     * @return Returns DateTime representation.
     */
    @Override
    @Public
    public Date toDateTime() throws Exception {
        return DateTime.toJava(getDateTimeValue());
    }

    /**
     * Gets value as DateTime with default culture settings.
     *
     * @return Returns DateTime representation.
     */
    @Override
    DateTime getDateTimeValue() throws Exception {
        ensureCulture();
        return this.convertToDateTime(SignatureSettings.getDefaultCulture());
    }

    /**
     * Gets value as DateTime.
     *
     * @param culture Defines culture to apply for object parsing.
     * @return Returns DateTime representation.
     */
    @Override
    @Public
    public Date toDateTime(Locale culture) throws Exception {
        return DateTime.toJava(this.convertToDateTime(culture));
    }

    /**
     * Gets value as DateTime.
     *
     * @param culture Specifies culture to parse time values.
     * @return Returns DateTime representation.
     */
    @Override
    DateTime convertToDateTime(Locale culture) throws Exception {
        return MetadataValueConverter.toDateTime(this, culture);
    }

    /**
     * Gets value presented as string.
     *
     * @return Returns value presented as string.
     */
    @Override
    @Public
    public String toString() {
        return MetadataValueConverter.getStringValue(this);
    }

    /**
     * Gets value presented as string.
     * Custom formatting rules can be applied.
     *
     * @param formatString Specifies format cannon to apply to the value.
     * @return Returns value presented as string.
     */
    @Override
    @Public
    public String toString(String formatString) throws Exception {
        ensureCulture();
        return this.toString(formatString, SignatureSettings.getDefaultCulture());
    }

    /**
     * Gets value presented as string.
     * Custom formatting rules can be applied.
     *
     * @param formatString Specifies format cannon to apply to the value.
     * @param cultureInfo  Specifies culture to parse floating point values.
     * @return Returns value presented as string.
     */
    @Override
    @Public
    public String toString(String formatString, Locale cultureInfo) throws Exception {
        return MetadataValueConverter.formatString(this, formatString, cultureInfo);
    }

    /**
     * Converts to tif tag.
     *
     * @param value The tag.
     * @return the created tag
     */
    public final TiffDataType toTiffTag(TiffDataType value) throws Exception {
        // Any failure, including a cast of a raw value of an unexpected class, is rethrown as
        // BelvoVioSignatureException that carries only the message.
        try {
            // Every branch below replaces parsedTag, so the tag passed in is never the one
            // returned.
            TiffDataType parsedTag = value;

            // store all fields determined from current signature instance
            assignValue(this.getRawValue());

            // The assignValue call above runs first, so data, size and type reflect the current
            // raw value before the type is read here.
            int marker = this.getType();
            switch (marker) {
                case 0:
                    parsedTag = TiffTagFactory.createInstance(2, this.getId());
                    // Type 0 writes the stored data bytes as text decoded with the platform
                    // default charset.
                    parsedTag.setValue(new String(this.getData()));
                    break;

                case 1:
                    parsedTag = TiffTagFactory.createInstance(2, this.getId());
                    parsedTag.setValue(this.getRawValue().toString());
                    break;

                case 2:
                    parsedTag = TiffTagFactory.createInstance(11, this.getId());
                    // Expects an Integer raw value, which is widened into a one-element float
                    // array.
                    parsedTag.setValue(new float[] {((Integer) getRawValue()).intValue()});
                    break;

                case 3:
                    parsedTag = TiffTagFactory.createInstance(12, this.getId());
                    // Expects a Double raw value; any other class fails the cast and is rethrown
                    // below.
                    parsedTag.setValue(new double[] {(Double) this.getRawValue()});
                    break;

                case 4:
                    parsedTag = TiffTagFactory.createInstance(2, this.getId());
                    // Expects a Date raw value, written as formatted text.
                    parsedTag.setValue(DateFormatUtils.format((Date) this.getRawValue(), "yyyy-MM-dd HH:mm:ss", Locale.ROOT));
                    break;

                case 5:
                    parsedTag = TiffTagFactory.createInstance(2, this.getId());
                    parsedTag.setValue(this.getRawValue().toString());
                    break;

                default:
                    parsedTag = TiffTagFactory.createInstance(2, this.getId());
                    // The raw value object is passed to the tag as it is.
                    parsedTag.setValue(this.getRawValue());
                    break;
            }
            return parsedTag;
        } catch (Exception ex) {
            throw new BelvoVioSignatureException(ex.getMessage());
        }
    }

    /**
     * Stores new boolean value.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setBooleanValue(Object value) {
        // Each setter returns false and leaves size, type and data untouched when the value does
        // not match its class.
        boolean result = Operators.is(value, Boolean.class);
        if (result) {
            this.setSize(1);
            this.setDataType(1);
            this.setData(new byte[(this.getSize())]);
            // True is stored as 1 and false as 0 in a single byte.
            this.getData()[0] = (byte)(Operators.unboxing(value, boolean.class) ? 1 : 0);
        }
        return result;
    }

    /**
     * Stores new byte value. Use 1 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setByteValue(Object value) {
        boolean result = Operators.is(value, Byte.class);
        if (result) {
            this.setSize(1);
            this.setDataType(1);
            this.setData(new byte[(this.getSize())]);
            this.getData()[0] = (byte) Operators.unboxing(value, byte.class);
        }
        return result;
    }

    /**
     * Stores new 16-bit signed integer value. Use 2 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setInt16Value(Object value) {
        boolean result = Operators.is(value, Short.class);
        if (result) {
            this.setSize(2);
            this.setDataType(3);
            this.setData(BitConverter.getBytesInt16((short)Operators.unboxing(value, short.class)));
        }
        return result;
    }

    /**
     * Stores new 16-bit unsigned integer value. Use 2 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setUInt16Value(Object value) {
        // Accepts Integer, as setInt32Value does, so an Integer value passes both tests; this one
        // writes it as two bytes with size 2.
        boolean result = Operators.is(value, Integer.class);
        if (result) {
            this.setSize(2);
            this.setDataType(3);
            this.setData(BitConverter.getBytesUInt16((int)Operators.unboxing(value, int.class)));
        }
        return result;
    }

    /**
     * Stores new 32-bit signed integer value. Use 4 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setInt32Value(Object value) {
        boolean result = Operators.is(value, Integer.class);
        if (result) {
            this.setSize(4);
            this.setDataType(7);
            this.setData(BitConverter.getBytesInt32(Operators.unboxing(value, int.class)));
        }
        return result;
    }

    /**
     * Stores new 32-bit unsigned integer value. Use 4 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setUInt32Value(Object value) {
        // Accepts Long, as setInt64Value and setUInt64Value do, so a Long value passes all three;
        // this one stores size 4.
        boolean result = Operators.is(value, Long.class);
        if (result) {
            this.setSize(4);
            this.setDataType(7);
            this.setData(BitConverter.getBytesUInt32((long)Operators.unboxing(value, long.class)));
        }
        return result;
    }

    /**
     * Stores new 64-bit signed integer value. Use 8 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setInt64Value(Object value) {
        boolean result = Operators.is(value, Long.class);
        if (result) {
            this.setSize(8);
            this.setDataType(1);
            this.setData(BitConverter.getBytesInt64((long) Operators.unboxing(value, long.class)));
        }
        return result;
    }

    /**
     * Stores new 64-bit unsigned integer value. Use 8 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setUInt64Value(Object value) {
        boolean result = Operators.is(value, Long.class);
        if (result) {
            this.setSize(8);
            this.setDataType(1);
            this.setData(BitConverter.getBytesUInt64((long) Operators.unboxing(value, long.class)));
        }
        return result;
    }

    /**
     * Stores new single precision float value. Use 4 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setSingleValue(Object value) {
        boolean result = Operators.is(value, Float.class);
        if (result) {
            this.setSize(4);
            this.setDataType(1);
            this.setData(BitConverter.getBytesSingle((float) Operators.unboxing(value, float.class)));
        }
        return result;
    }

    /**
     * Stores new double precision float value. Use 8 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setDoubleValue(Object value) {
        boolean result = Operators.is(value, Double.class);
        if (result) {
            this.setSize(8);
            this.setDataType(1);
            this.setData(BitConverter.getBytesDouble((double) Operators.unboxing(value, double.class)));
        }
        return result;
    }

    /**
     * Stores new decimal value. Use 15 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setDecimalValue(Object value) {
        boolean result = Operators.is(value, Decimal.class);
        if (result) {
            this.setSize(15);
            this.setDataType(1);
            this.setData(DecimalBytes.toBytes(Operators.unboxing(value, Decimal.class).Clone()));
        }
        return result;
    }

    /**
     * Stores new Date-Time value. Use 8 byte storage with additional internal marker.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setDateTimeValue(Object value) {
        boolean result = Operators.is(value, DateTime.class);
        if (result) {
            DateTime cast = Operators.unboxing(value, DateTime.class).Clone();
            this.setSize(8);
            this.setDataType(1);
            // The clone's tick count is stored as 8 bytes.
            this.setData(BitConverter.getBytesInt64(cast.getTicks()));
        }
        return result;
    }

    /**
     * Stores new simplified string.
     *
     * @param value Simplified string value
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setStringValue(Object value) {
        boolean result = Operators.is(value, String.class);
        // A null value is never serialized; the result still reports the type test alone.
        if (result && (value != null)) {
            this.setSerializedValue(value);
        }
        return result;
    }

    /**
     * Stores a non-null object serialized as ASCII characters array.
     *
     * @param value Value to write
     * @return Returns false when provided value cannot be assigned
     */
    public final boolean setObjectValue(Object value) {
        // The separate null check makes a null value return false whatever the type test gives.
        boolean result = Operators.is(value, Object.class);
        if (result) {
            result = value != null;
            if (result) {
                this.setSerializedValue(value);
            }
        }
        return result;
    }

    /**
     * Stores new simplified string as ASCII characters array.
     *
     * @param value Simplified string value
     */
    public final void setSerializedValue(Object value) {
        // Size is the text length plus one trailing zero byte; e.g. "abc" gives size 4 and bytes
        // 'a','b','c',0. ASCII writes one byte per char, so the text fits before the last byte.
        String serialized = this.serialize(value);
        this.setSize(serialized.length() + 1);
        this.setDataType(2);
        this.setData(new byte[(this.getSize())]);
        Array.boxing(Encoding.getASCII().getBytes(serialized)).copyTo(Array.boxing(this.getData()), 0);
        this.getData()[this.getSize() - 1] = 0;
    }
}
