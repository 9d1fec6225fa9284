package com.belvovio.signature.legacy.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.BooleanExtensions;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.d.c;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.internal.c.a.ms.System.IFormatProvider;
import com.belvovio.signature.utils.common.Public;

/**
 * Word metadata class. This class allows you to store any data object in the metadata source document.
 */
public final class WordsMetadataSignature extends MetadataSignature {

    /**
     * Read by getData(Class) and by both toString overloads; it stays null unless set through
     * setDataEncryption.
     */
    private IDataEncryption dataEncryption;

    /**
     * Gets the data encryption.
     *
     * @return The data encryption.
     */
    @Public
    public final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    /**
     * Sets the data encryption.
     *
     * @param value The data encryption.
     */
    @Public
    public final void setDataEncryption(IDataEncryption value) {
        dataEncryption = value;
    }

    /**
     * Initializes a new instance of the {@link WordsMetadataSignature} class.
     *
     * @param name The name.
     */
    @Public
    public WordsMetadataSignature(String name) {
        this(name, null);
    }

    /**
     * Initializes a new instance of the {@link WordsMetadataSignature} class.
     *
     * @param name   The name.
     * @param value The value.
     */
    @Public
    public WordsMetadataSignature(String name, Object value) {
        super(name, value);
    }

    /**
     * Get data object from the metadata.
     *
     * @param <T>         Generic class.
     * @param objectClass Generic class.
     * @return The data object.
     */
    @Public
    public final <T> T getData(Class<T> objectClass) {
        // Uses the encryption stored on this instance, which may be null.
        return getData(objectClass, getDataEncryption());
    }


    /**
     * Get data object from the metadata.
     *
     * @param <T>         Generic.
     * @param objectClass Generic.
     * @param encryption  The data encryption.
     * @return Setted data object.
     */
    @Public
    public final <T> T getData(Class<T> objectClass, IDataEncryption encryption) {
        // Stays null when there is no value or when StringExtensions.isNullOrEmpty holds for the value's
        // text, so c.a is not reached in those cases.
        T result = null;
        if (getValue() != null && !StringExtensions.isNullOrEmpty(getValue().toString())) {
            // The encryption passed in is used as given; the one stored on this instance plays no
            // part here.
            result = c.a(getValue().toString(), encryption, objectClass);
        }
        return result;
    }

    @Public
    @Override
    public Object deepClone() {
        // The copy is built from name and value alone, through the public constructor.
        return new WordsMetadataSignature(this.getName(), this.getValue());
    }

    @Public
    @Override
    public MetadataSignature deepClone(Object value) {
        // Same as deepClone(), but the copy takes the supplied value instead of this instance's
        // value.
        return new WordsMetadataSignature(this.getName(), value);
    }

    /**
     * Returns a {@link String} that represents this instance.
     *
     * @return A {@link String} that represents this instance.
     */
    @Override
    @Public
    public String toString() {
        // Types outside 0 to 5 match no case and keep this initial value.
        String result = StringExtensions.Empty;
        switch (getType())
        {
            case 0:
                result = StringExtensions.Empty;
                if (getFValue() != null)
                {
                    result = c.a(getValue(), getDataEncryption());
                }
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
                result = getRawValue().toString();
                break;
            case 5:
                result = StringExtensions.Empty;
                if (getValue() != null)
                {
                    result = getValue().toString();
                }
                // When an encryption is set, its c.a result replaces the plain text set just
                // above.
                if (getDataEncryption() != null){
                    result = c.a(getValue(), getDataEncryption());
                }
                break;
        }
        return result;
    }

    /**
     * Returns a {@link String} that represents this instance.
     *
     * @param format Format string.
     * @param provider The format provider.
     * @return A {@link String} that represents this instance.
     */
    @Public
    public String toString(String format, IFormatProvider provider) {
        String result;
        switch (getType()) {
            case 0:
                result = StringExtensions.Empty;
                if (getFValue() != null) {
                    result = c.a(getValue(), getDataEncryption());
                }
                break;
            case 1:
                // The format string is not used for type 1; only the provider is passed on.
                result = BooleanExtensions.toString(toBoolean(), provider);
                break;
            case 2:
                result = Int32Extensions.toString(toInteger(), format, provider);
                break;
            case 3:
                result = DoubleExtensions.toString(toDouble(), format, provider);
                break;
            case 4:
                // For type 4 the raw value formats itself with the same format and provider.
                result = getRawValue().toString(format, provider);
                break;
            case 5:
                result = StringExtensions.Empty;
                if (getValue() != null) {
                    result = getValue().toString();
                }

                if (getDataEncryption() != null) {
                    result = c.a(getValue(), getDataEncryption());
                }
                break;
            // Types outside 0 to 5 give StringExtensions.Empty, as toString() does.
            default:
                result = StringExtensions.Empty;
                break;
        }
        return result;
    }
}
