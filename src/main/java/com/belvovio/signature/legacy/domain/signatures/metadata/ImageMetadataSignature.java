package com.belvovio.signature.legacy.domain.signatures.metadata;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.instancefactory.TiffTagFactory;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.UInt16Extensions;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.legacy.domain.c.b;
import com.belvovio.signature.legacy.domain.c.c;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Image metadata signature
 */
public final class ImageMetadataSignature extends MetadataSignature {
    private int id;
    private int size;
    private String description;
    private c tagInfo;
    private b valueInfo;
    private int tagType;
    private String stringData;
    /**
     * Filled by the TiffDataType constructor with the Java-serialized form of the tag's value;
     * hasData tests its length.
     */
    private byte[] bytes;

    /**
     * Gets the tag id.
     *
     * @return The tag id.
     */
    @Public
    public final int getId() {
        return this.id;
    }

    /**
     * Sets the tag id.
     *
     * @param value The tag id.
     */
    @Public
    public final void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the tag size.
     *
     * @return The tag size.
     */
    @Public
    public final int getSize() {
        return this.size;
    }

    /**
     * Sets the tag size.
     *
     * @param value The tag size.
     */
    @Public
    public final void setSize(int value) {
        this.size = value;
    }

    /**
     * Gets the tag description.
     *
     * @return The tag description.
     */
    @Public
    public final String getDescription() {
        return this.description;
    }

    /**
     * Sets the tag description.
     *
     * @param value The tag description.
     */
    @Public
    private void setDescription(String value) {
        this.description = value;
    }

    /**
     * Constructor
     *
     * @param tagId TIFF tag identifier
     * @param value Tag's value
     */
    @Public
    public ImageMetadataSignature(int tagId, Object value) {
        // The name is "0x" plus the id as four uppercase hex digits; for example, tagId 274 gives
        // "0x0112". The base gets a null value here, and the real value is set after the type
        // codes below.
        super(StringExtensions.format("0x{0}", UInt16Extensions.toString(tagId, "X4")), null);
        this.setId(tagId);
        this.setTagType(6);
        this.setType(0);
        this.setValue(value);
    }

    /**
     * Creates and returns deep clone of the signature object
     *
     * @return a clone of this object.
     */
    @Override
    @Public
    public Object deepClone() {
        return new ImageMetadataSignature(this.getId(), this.getValue());
    }

    /**
     * Create deep clone of metadata signature with new values.
     *
     * @return a clone of this object.
     */
    @Override
    @Public
    public MetadataSignature deepClone(Object value) {
        return new ImageMetadataSignature(this.getId(), value);
    }

    public final void setTagInfo(c value) {
        this.tagInfo = value;
    }

    public final void setValueInfo(b value) {
        this.valueInfo = value;
    }

    public final int getTagType() {
        return this.tagType;
    }

    public final void setTagType(int value) {
        this.tagType = value;
    }

    public final String getStringData() {
        return this.stringData;
    }

    public final void setStringData(String value) {
        this.stringData = value;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    public final void setBytes(byte[] value) {
        this.bytes = value;
    }

    // True when the raw data holds at least the given number of bytes
    public final boolean hasData(int length) {
        // Holds when there are at least length bytes: hasData(4) is true for 4 bytes (4 > 3) and
        // false for 3. hasData(0) is true for any non-null array, even an empty one.
        return this.getBytes() != null && this.getBytes().length > length - 1;
    }

    //region Constructors

    ImageMetadataSignature(int tagId, String name, String description) {
        // Runs the public constructor with a null value, then replaces the hex name it produced
        // with the given name.
        this(tagId, null);
        this.setName(name);
        this.setDescription(description);
    }

    public ImageMetadataSignature(TiffDataType dataType) throws Exception {
        // The mask keeps the id in 0 to 65535, so a negative short id such as -1 becomes 65535
        // before it is formatted in hex.
        this(dataType.getId() & 0xffff, null);

        // The value is written with standard Java object serialization, so bytes and size describe
        // that serialized stream, header included, not the tag's own encoding.
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(ms);
        oos.writeObject(dataType.getValue());
        oos.flush();

        byte[] bytes = ms.toByteArray();

        this.setBytes(bytes);
        this.setSize(bytes.length);
        this.setStringData(StringExtensions.Empty);
        ImageMetadataSignature signature = a_2.bou(dataType.getId());
        // Name and description change only when the lookup by id finds an entry; otherwise the hex
        // name from the constructor stays.
        if (signature != null) {
            this.setName(signature.getName());
            this.setDescription(signature.getDescription());
        }

        Object value = com.belvovio.signature.legacy.domain.helpers.a.b.a(this, dataType, bytes);

        // A null result from the helper leaves FValue as it was instead of clearing it.
        if (value != null) {
            this.setFValue(value);
        }
    }
    //endregion

    //region MetadataSignature overrides
    @Override
    @Public
    public boolean toBoolean() {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.a(this);
    }

    @Override
    @Public
    public int toInteger() {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.b(this);
    }

    @Public
    public final long toLong() {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.c(this);
    }

    @Public
    public final float toSingle() {
        // Uses SignatureConfig's default culture; toSingle(Locale) takes an explicit one.
        return this.toSingle(SignatureConfig.getDefaultCulture());
    }

    @Public
    public final float toSingle(Locale provider) {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.a(this, provider);
    }

    @Override
    @Public
    public double toDouble() {
        return this.toDouble(SignatureConfig.getDefaultCulture());
    }

    @Override
    @Public
    public double toDouble(Locale provider) {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.b(this, provider);
    }

    @Public
    public final BigDecimal toDecimal() {
        // The helper works with the internal Decimal type, and Decimal.toJava turns its result
        // into a BigDecimal for callers.
        return Decimal.toJava(this.toDecimalValue());
    }

    Decimal toDecimalValue() {
        return this.toDecimalValue(SignatureConfig.getDefaultCulture());
    }

    @Public
    public final BigDecimal toDecimal(Locale provider) {
        return Decimal.toJava(this.toDecimalValue(provider));
    }

    Decimal toDecimalValue(Locale provider) {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.c(this, provider);
    }

    @Override
    @Public
    public Date toDateTime() {
        return DateTime.toJava(this.getDateTimeValue());
    }

    @Override
    DateTime getDateTimeValue() {
        return this.getDateTimeValue(SignatureConfig.getDefaultCulture());
    }

    @Override
    @Public
    public Date toDateTime(Locale provider) {
        return DateTime.toJava(this.getDateTimeValue(provider));
    }

    @Override
    DateTime getDateTimeValue(Locale provider) {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.d(this, provider);
    }

    @Override
    @Public
    public String toString() {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.d(this);
    }

    @Override
    @Public
    public String toString(String format) {
        return this.toString(format, SignatureConfig.getDefaultCulture());
    }

    @Override
    @Public
    public String toString(String format, Locale provider) {
        return com.belvovio.signature.legacy.domain.helpers.a.a_2.a(this, format, provider);
    }
    //endregion

    //region Methods
    public final TiffDataType[] appendTag(TiffDataType[] tags) {
        try {
            TiffDataType item = null;
            Object value = null;
            TiffDataType[] collection = tags;

            // The type code picks the tag kind passed to TiffTagFactory and the value stored in
            // the tag. Codes 0, 1, 4, 5 and any unknown code use kind 2 with a string value: empty
            // for 0 and unknown codes, FValue's text for 1 and 5, and a "yyyy-MM-dd HH:mm:ss" date
            // string for 4.
            switch (this.getType()) {
                case 0:
                    item = TiffTagFactory.createInstance(2, this.getId());
                    value = "";
                    break;
                case 1:
                    item = TiffTagFactory.createInstance(2, this.getId());
                    value = this.getFValue().toString();
                    break;
                case 2:
                    item = TiffTagFactory.createInstance(11, this.getId());
                    // FValue is cast to int and widened into a one-element float array; an Integer
                    // 7, for example, becomes {7.0f} in a kind-11 tag.
                    value = new float[]{(int) this.getFValue()};
                    break;
                case 3:
                    item = TiffTagFactory.createInstance(12, this.getId());
                    // FValue must be a Double here; it is stored as a one-element double array in
                    // a kind-12 tag.
                    value = new double[]{(double) this.getFValue()};
                    break;
                case 4:
                    item = TiffTagFactory.createInstance(2, this.getId());
                    value = com.belvovio.signature.internal.a.a.a.a.b.a_2.a((Date) this.getFValue(), "yyyy-MM-dd HH:mm:ss");
                    break;
                case 5:
                    item = TiffTagFactory.createInstance(2, this.getId());
                    value = this.getFValue().toString();
                    break;
                default:
                    item = TiffTagFactory.createInstance(2, this.getId());
                    value = "";
                    break;
            }
            item.setValue(value);
            // The incoming array is left as it is; the caller gets a new array one element longer.
            return append(collection, item);
        } catch (Exception e) {
            // Any exception in the block, such as a failed cast or a null FValue for codes 1 to 5,
            // comes back as a BelvoVioSignatureException with only the original message.
            throw new BelvoVioSignatureException(e.getMessage());
        }
    }

    static <T> T[] append(T[] arr, T element) {
        int size = arr.length;
        // copyOf keeps the runtime component type and adds one trailing slot, so three tags give a
        // length-4 array with the new element at index 3.
        T[] returnedArray = Arrays.copyOf(arr, size + 1);
        returnedArray[size] = element;

        return returnedArray;
    }
    //endregion
}
