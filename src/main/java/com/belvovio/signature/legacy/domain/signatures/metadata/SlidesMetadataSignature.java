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
 * Metadata value for slides files.
 */
public final class SlidesMetadataSignature extends MetadataSignature {

    /**
     * Used by getData(Class) and by both toString methods; the clones below do not carry it.
     */
    private IDataEncryption dataEncryption;

    @Public
    public final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    @Public
    public final void setDataEncryption(IDataEncryption value) {
        dataEncryption = value;
    }

    /**
     * Initializes a new instance of the {@link SlidesMetadataSignature} class with name specified.
     *
     * @param name The name of the signature.
     */
    @Public
    public SlidesMetadataSignature(final String name) {
        this(name, null);
    }

    /**
     * Initializes a new instance of the {@link SlidesMetadataSignature} class with name and value specified.
     *
     * @param name  The name of the signature.
     * @param value The value of the signature.
     */
    @Public
    public SlidesMetadataSignature(final String name, final Object value) {
        super(name, value);
    }

    /**
     * Gets data from signature value and cast it to type specified using data encryption.
     *
     * @param <T>  Cast data type.
     * @param type Cast data type.
     * @return Returns object of type specified.
     */
    @Public
    @SuppressWarnings("unchecked")
    public final <T extends Object> T getData(Class<T> type) {
        // Uses this instance's encryption, which may be null.
        return (T) this.getData(type, this.getDataEncryption());
    }

    /**
     * Gets data from signature value and cast it to type specified using data encryption specified.
     *
     * @param <T>            Cast data type.
     * @param type           Cast data type.
     * @param dataEncryption Data encryption object.
     * @return Returns object of type specified.
     */
    @Public
    @SuppressWarnings("unchecked")
    public final <T extends Object> T getData(Class<T> type, IDataEncryption dataEncryption) {
        Object result = null;
        // A null value, or text for which StringExtensions.isNullOrEmpty holds, returns null without calling
        // c.a.
        if ((this.getValue() != null) && !StringExtensions.isNullOrEmpty(this.getValue().toString()))
            result = c.a(this.getValue().toString(), dataEncryption, type);
        // The cast is unchecked; a mismatched type only surfaces where the caller uses the result.
        return (T) result;
    }

    /**
     * Returns deep copy of current metadata signature.
     *
     * @return Returns deep copy of current metadata signature.
     */
    @Override
    @Public
    public Object deepClone() {
        // Built from name and value only, so dataEncryption on the clone is null.
        return new SlidesMetadataSignature(this.getName(), this.getValue());
    }

    /**
     * Returns deep copy of current metadata signature with new value specified.
     *
     * @param newValue New value.
     * @return Returns deep copy of current metadata signature with new value specified.
     */
    @Override
    @Public
    public MetadataSignature deepClone(Object newValue) {
        return new SlidesMetadataSignature(this.getName(), newValue);
    }

    /**
     * Overrides the base toString that toBoolean and getDateTimeValue call for STRING values. With
     * dataEncryption set, those converters therefore see the c.a result instead of the raw text.
     */
    @Override
    @Public
    public String toString() {
        String result = StringExtensions.Empty;
        switch (this.getType()) {
            case 0 /*NULL*/:
                result = StringExtensions.Empty;
                // Type 0 with a stored value means no type check matched; that value is handed to
                // c.a with the current encryption.
                if (this.getFValue() != null)
                    result = c.a(this.getValue(), this.getDataEncryption());
                break;
            case 1 /*BOOLEAN*/:
                result = BooleanExtensions.toString(this.toBoolean());
                break;
            case 2 /*INT*/:
                result = Int32Extensions.toString(this.toInteger());
                break;
            case 3 /*FLOAT*/:
                result = DoubleExtensions.toString(this.toDouble());
                break;
            case 4 /*DATETIME*/:
                result = this.getDateTimeValue().toString();
                break;
            case 5 /*STRING*/:
                result = StringExtensions.Empty;
                if (this.getValue() != null)
                    result = this.getValue().toString();
                // With dataEncryption set, the c.a result replaces the plain text read above.
                if (this.getDataEncryption() != null)
                    result = c.a(this.getValue(), this.getDataEncryption());
                break;
        }
        return result;
    }

    /**
     * An overload next to the base toString(String, Locale), not an override; format is passed
     * only for INT, FLOAT and DATETIME.
     */
    @Public
    public String toString(String format, IFormatProvider provider) {
        String result = StringExtensions.Empty;

        switch (this.getType()) {
            case 0 /*NULL*/:
                result = StringExtensions.Empty;
                if (this.getFValue() != null)
                    result = c.a(this.getValue(), this.getDataEncryption());
                break;
            case 1 /*BOOLEAN*/:
                result = BooleanExtensions.toString(this.toBoolean(), provider);
                break;
            case 2 /*INT*/:
                result = Int32Extensions.toString(this.toInteger(), format, provider);
                break;
            case 3 /*FLOAT*/:
                result = DoubleExtensions.toString(this.toDouble(), format, provider);
                break;
            case 4 /*DATETIME*/:
                result = this.getDateTimeValue().toString(format, provider);
                break;
            case 5 /*STRING*/:
                result = StringExtensions.Empty;
                if (this.getValue() != null)
                    result = this.getValue().toString();
                if (this.getDataEncryption() != null)
                    result = c.a(this.getValue(), this.getDataEncryption());
                break;
        }
        return result;
    }

}
