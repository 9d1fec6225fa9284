/*
 * Keeps one metadata name and value plus an optional IDataEncryption that controls how the value
 * is written as text and read back. Reading goes through getData, which hands the value's string
 * form to DataCodec.decode. Writing goes through the two toString overloads, which branch on the
 * integer code from getType() and call DataCodec.encode for codes 0 and 5. The encryption is set
 * only through its setter; neither constructor nor deepClone assigns it.
 */
package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.domain.data.DataCodec;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.internal.c.a.ms.System.BooleanExtensions;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.IFormatProvider;
import com.belvovio.signature.utils.common.Public;

public final class WordsMetadataSignature extends MetadataSignature {
    /**
     * Starts null; both toString overloads and getData(clazz) read it, and setDataEncryption
     * replaces it.
     */
    private IDataEncryption dataEncryption;

    @Public

    public final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    @Public

    public final void setDataEncryption(IDataEncryption dataEncryption) {
        this.dataEncryption = dataEncryption;
    }

    /**
     * ctor with metadata name only
     */
    @Public

    public WordsMetadataSignature(String metadataName) {
        // Forwards with a null value, so getData returns null on a fresh instance instead of
        // decoding.
        this(metadataName, null);
    }

    /**
     * ctor with metadata name and metadata value
     */
    @Public

    public WordsMetadataSignature(String metadataName, Object metadataValue) {
        super(metadataName, metadataValue);
    }

    /**
     * Decode value using data encription
     *
     * @return Value object at target type
     */
    @Public

    public final <T> T getData(Class<T> clazz) {
        return getData(clazz, getDataEncryption());
    }

    /**
     * Decode value using data encription
     *
     * @param encryption Data encription details
     * @return Value object at target type
     */
    @Public

    public final <T> T getData(Class<T> clazz, IDataEncryption encryption) {
        T result = null;
        // Returns null without decoding when the value is null or its toString is empty; otherwise
        // decodes that string with the given encryption into clazz.
        if (getValue() != null && !StringExtensions.isNullOrEmpty(getValue().toString()))
            result = DataCodec.decode(getValue().toString(), encryption, clazz);
        return result;
    }

    @Override
    @Public
    public Object deepClone() {
        // The new instance gets this name and value but no encryption, so it must be set again on
        // the copy.
        return new WordsMetadataSignature(getName(), getValue());
    }

    @Override
    @Public
    public MetadataSignature deepClone(Object value) {
        // Keeps this name but takes the supplied value, and likewise starts with no encryption.
        return new WordsMetadataSignature(getName(), value);
    }

    @Public
    @Override
    public String toString() {
        String result = StringExtensions.Empty;
        // Values outside 0 to 5 land in default and return the empty string assigned above.
        switch (getType()) {
            case 0:
                result = StringExtensions.Empty;
                // getFValue() decides whether to encode, but the encoded object is getValue(); a
                // null getFValue() gives an empty string.
                if (getFValue() != null)
                    result = DataCodec.encode(getValue(), getDataEncryption());
                break;
            case 1:
                result = BooleanExtensions.toString(toBoolean());
                break;
            case 2:
                result = Int32Extensions.toString(toInteger());
                break;
            case 3:
                result = DoubleExtensions.toString(toDouble());
                break;
            case 4:
                result = getDateTimeValue().toString();
                break;
            case 5:
                result = StringExtensions.Empty;
                // The value's toString is taken first, then overwritten by the DataCodec form when
                // an encryption is set, so encryption takes precedence over the raw text.
                if (getValue() != null)
                    result = getValue().toString();
                if (getDataEncryption() != null)
                    result = DataCodec.encode(getValue(), getDataEncryption());
                break;
            default:
                break;
        }
        return result;
    }


    @Public

    public String toString(String format, IFormatProvider formatProvider) {
        String result = StringExtensions.Empty;

        // Same code paths as toString(): only codes 2, 3 and 4 use the format string, code 1 uses
        // only the provider, and codes 0 and 5 ignore both.
        switch (getType()) {
            case 0:
                result = StringExtensions.Empty;
                if (getFValue() != null)
                    result = DataCodec.encode(getValue(), getDataEncryption());
                break;
            case 1:
                result = BooleanExtensions.toString(toBoolean(), formatProvider);
                break;
            case 2:
                result = Int32Extensions.toString(toInteger(), format, formatProvider);
                break;
            case 3:
                result = DoubleExtensions.toString(toDouble(), format, formatProvider);
                break;
            case 4:
                result = getDateTimeValue().toString(format, formatProvider);
                break;
            case 5:
                result = StringExtensions.Empty;
                if (getValue() != null)
                    result = getValue().toString();
                if (getDataEncryption() != null)
                    result = DataCodec.encode(getValue(), getDataEncryption());
                break;
            default:
                result = StringExtensions.Empty;
                break;
        }
        return result;
    }
}
