package com.belvovio.signature.legacy.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.BooleanExtensions;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.IFormatProvider;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.d.c;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.utils.common.Public;

/**
 * Spreadsheet metadata signature
 */
public final class CellsMetadataSignature extends MetadataSignature {

    /**
     * Gets the data encryption provider.
     *
     * @return The data encryption provider.
     */
    @Public
    public final IDataEncryption getDataEncryption() {
        return _dataEncryption;
    }

    /**
     * Sets the data encryption provider.
     *
     * @param value The data encryption provider.
     */
    @Public
    public final void setDataEncryption(IDataEncryption value) {
        this._dataEncryption = value;
    }

    /**
     * Read by getData(Class) and by both toString overloads for type codes 0 and 5. May be null.
     */
    private IDataEncryption _dataEncryption;

    /**
     * Constructor
     *
     * @param name Metadata signature's key
     */
    @Public
    public CellsMetadataSignature(String name) {
        // Starts with no value, so getData returns null until a value is set.
        this(name, null);
    }

    /**
     * Constructor
     *
     * @param name  Metadata signature's key
     * @param value Metadata signature's value
     */
    @Public
    public CellsMetadataSignature(String name, Object value) {
        super(name, value);
    }

    /**
     * Method for getting original data from as object of defined type. Decryption will take place in the method.
     *
     * @param type Class type T
     * @return Decrypted data of type T.
     */
    @Public
    public final <T> T getData(Class<T> type) {
        // Uses the instance's encryption provider. If that is null, null is passed on to the
        // decoder.
        return this.getData(type, this.getDataEncryption());
    }

    /**
     * Method for getting original data from as object of defined type. Decryption will take place in the method.
     *
     * @param type       Class of type T
     * @param dataCipher Data encryption used to decrypt the value
     * @return Decrypted data of type T.
     */
    @SuppressWarnings("unchecked")
    @Public
    public final <T> T getData(Class<T> type, IDataEncryption dataCipher) {
        T result = null;
        // A null value, or a string for which isNullOrEmpty is true, gives null without calling the decoder.
        if (this.getValue() != null && !StringExtensions.isNullOrEmpty(this.getValue().toString())) {
            // The cast is unchecked. A result of the wrong type surfaces only as
            // ClassCastException where the caller assigns it.
            result = (T) c.a(this.getValue().toString(), dataCipher, type);
        }

        return result;
    }

    /**
     * Creates and returns deep clone of the signature object
     *
     * @return a clone of this object.
     */
    @Override
    @Public
    public Object deepClone() {
        // Built from name and value only. The encryption provider is not set on the clone.
        return new CellsMetadataSignature(this.getName(), this.getValue());
    }

    /**
     * Create deep clone of metadata signature with new values.
     *
     * @param value New value of the clone
     * @return a clone of this object.
     */
    @Override
    @Public
    public MetadataSignature deepClone(Object value) {
        return new CellsMetadataSignature(this.getName(), value);
    }

    /**
     * Converts the signature value to its string representation.
     *
     * @return String presentation of signature value.
     */
    @Override
    @Public
    public String toString() {
        // Starts from StringExtensions.Empty, so type codes outside 0 to 5 return it unchanged.
        String result = StringExtensions.Empty;
        switch (this.getType()) {
            case 0:
                result = StringExtensions.Empty;
                // Type 0: c.a runs on the value with the encryption provider only when getFValue
                // is non-null. Otherwise StringExtensions.Empty is returned.
                if (this.getFValue() != null) {
                    result = c.a(this.getValue(), this.getDataEncryption());
                }

                break;
            case 1:
                // Types 1 to 4 format the typed conversion of the value.
                result = BooleanExtensions.toString(this.toBoolean());
                break;
            case 2:
                result = Int32Extensions.toString(this.toInteger());
                break;
            case 3:
                result = DoubleExtensions.toString(this.toDouble());
                break;
            case 4:
                result = this.getDateTimeValue().toString();
                break;
            case 5:
                result = StringExtensions.Empty;
                // Type 5: the plain string form is taken first.
                if (this.getValue() != null) {
                    result = this.getValue().toString();
                }

                // Whenever an encryption provider is set, the c.a result replaces the plain form,
                // even if the value was null.
                if (this.getDataEncryption() != null) {
                    result = c.a(this.getValue(), this.getDataEncryption());
                }

                break;
            default:
                break;
        } //End switch

        return result;
    }

    /**
     * Converts the signature value to its string representation according specified format and format provider.
     *
     * @param format   String representation of the format.
     * @param provider Format provider.
     * @return String presentation of signature value.
     */
    @Public
    public String toString(String format, IFormatProvider provider) {
        String result;
        // Uses the same type mapping as toString(). The format applies to integer, double and date
        // values, while boolean uses only the provider.
        switch (this.getType()) {
            case 0:
                result = StringExtensions.Empty;
                if (this.getFValue() != null) {
                    result = c.a(this.getValue(), this.getDataEncryption());
                }

                break;
            case 1:
                result = BooleanExtensions.toString(this.toBoolean(), provider);
                break;
            case 2:
                result = Int32Extensions.toString(this.toInteger(), format, provider);
                break;
            case 3:
                result = DoubleExtensions.toString(this.toDouble(), format, provider);
                break;
            case 4:
                result = this.getDateTimeValue().toString(format, provider);
                break;
            case 5:
                result = StringExtensions.Empty;
                if (this.getValue() != null) {
                    result = this.getValue().toString();
                }

                if (this.getDataEncryption() != null) {
                    result = c.a(this.getValue(), this.getDataEncryption());
                }

                break;
            default:
                // Unknown type codes yield StringExtensions.Empty.
                result = StringExtensions.Empty;
                break;
        } //End switch

        return result;
    }
}
