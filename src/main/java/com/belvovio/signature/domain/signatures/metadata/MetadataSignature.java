package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.serialization.DataEncoder;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.ms.System.BooleanExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Convert;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.ms.System.IFormatProvider;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.SingleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Abstract template implementation of metadata signature.
 * Metadata signature is used to add/save additional signature properties into documents' metadata.
 * 
 * There is also possibility to secure (encrypt) saved value using data encryption.
 * 
 * <code>
 * <pre>
 *      {@code
 *      // create signature
 *      MetadataSignature signature = new PdfMetadataSignature("MetaProperty1", "Some text");
 *      // setup encryption
 *      signature.setDataEncryption(encryption);
 *      }
 * </pre>
 * </code>
 */
public abstract class MetadataSignature extends BaseSignature {
    /**
     * The name of the property (descendants can have a specific logic to make valid name).
     */
    private String name;

    /**
     * The type of the value: 0 - none, 1 - boolean, 2 - integer, 3 - double, 4 - date, 5 - string.
     */
    private int type;

    /**
     * The data encryption used to protect value of metadata signature.
     */
    private IDataEncryption dataEncryption;

    /**
     * The raw value of this signature.
     */
    private Object rawValue;

    /**
     * Gets the name of the property (descendants can have a specific logic to make valid name).
     * <br><br>
     *
     * @return Name of the property.
     */
    @Public
    public final String getName() {
        return this.name;
    }

    /**
     * Sets the name of the property (descendants can have a specific logic to make valid name).
     * <br><br>
     */
    @Public
    public final void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of this signature.
     * <br><br>
     */
    @Public
    public final Object getValue() {
        return getRawValue();
    }

    /**
     * Sets the value of this signature and identifies its type.
     * <br><br>
     */
    @Public
    public final void setValue(Object value) {
        assignValue(value);
    }

    /**
     * Gets the type of the value.
     * <br><br>
     *
     * @return Type of the value.
     */
    @Public
    public final int getType() {
        return this.type;
    }

    /**
     * Sets the type of the value.
     * <br><br>
     */
    @Public
    public final void setType(int value) {
        this.type = value;
    }

    /**
     * Gets the data encryption using to protect value of metadata signature.
     * <br><br>
     *
     * @return The type of the data encryption.
     */
    @Public
    public final IDataEncryption getDataEncryption() {
        return this.dataEncryption;
    }

    /**
     * Sets the data encryption using to protect value of metadata signature.
     * <br><br>
     */
    @Public
    public final void setDataEncryption(IDataEncryption value) {
        this.dataEncryption = value;
    }

    /**
     * Gets the data of this instance converted to the specified type. The own data encryption is used,
     * or the data encryption of the search options when there is no own one.
     * <br><br>
     */
    @Public
    public final <T> T getData(Class<T> clazzOfT) throws Exception {
        /// try to get encryption method from the local value
        /// if value does not encrypted locally
        IDataEncryption encryption = getDataEncryption();
        // The signature's own encryption always wins; the search options' encryption is used only
        // when no own encryption is set and search options exist.
        if (encryption == null && getSearchOptions() != null)
            encryption = ((MetadataSearchOptions) ((getSearchOptions() instanceof MetadataSearchOptions) ?
                    getSearchOptions() : null)).getDataEncryption();

        return getData(clazzOfT, encryption);
    }

    /**
     * Gets the data of this instance converted to the specified type using the specified data encryption.
     * <br><br>
     * <b>Returns:</b> Converted value or null for an empty value.
     */
    @SuppressWarnings("unchecked")
    @Public
    public final <T> T getData(Class<T> clazzOfT, IDataEncryption encryption) throws Exception {
        T retval = null;
        // A null value or one whose string form is empty returns null without calling the
        // deserializer, so an empty property never reaches decryption.
        if (getValue() != null && !StringExtensions.isNullOrEmpty(getValue().toString()))
            retval = DataEncoder.deserialize(getValue().toString(), encryption, clazzOfT);

        return retval;
    }

    /**
     * Verifies that this instance is equal to the specified object.
     * <br><br>
     * <b>Returns:</b> Result of verification.
     */
    @Public
    public @Override
    boolean equals(Object obj) {
        // Equality first requires the base signature fields to match; name and value are checked
        // only after that.
        boolean ret = super.equals(obj);
        if (ret) {
            MetadataSignature m = (obj instanceof MetadataSignature) ? (MetadataSignature) obj : null;
            ret = m != null && StringExtensions.equals(getName(), m.getName()) &&
                    Objects.equals(getValue(), m.getValue());
        }

        return ret;
    }

    /**
     * Returns a hash code for this instance.
     * <br><br>
     * <b>Returns:</b> Hash code.
     */
    @Public
    public @Override
    int hashCode() {
        // The hash comes from the base fields only, so objects equal here always share a hash
        // because equality also requires the base to be equal.
        return super.hashCode();
    }

    /**
     * Converts string to a Boolean value.
     * <br><br>
     * <b>Returns:</b> Boolean value.
     */
    @Public
    @SuppressWarnings("fallthrough")
    public boolean toBoolean() throws Exception {
        boolean converted = false;
        boolean boolValue = false;
        // A null value never sets converted, so it falls through to the WRONGTYPECASTING error
        // below.
        if (getValue() != null) {
            try {
                int sourceType = this.getType();
                // Only types 1, 2, 3 and 5 convert; a date (4) or an untyped value (0) ends in the
                // WRONGTYPECASTING error.
                switch (sourceType) {
                    case 1:
                        boolValue = Operators.unboxing(getValue(), boolean.class).booleanValue();
                        converted = true;
                        break;
                    case 2:
                        boolValue = Operators.unboxing(getValue(), int.class).intValue() != 0;
                        converted = true;
                        break;
                    case 3:
                        boolValue = Operators.unboxing(getValue(), double.class).doubleValue() != 0.0;
                        converted = true;
                        break;
                    // For strings an integer reading is tried before a boolean one, so "0" gives
                    // false and "2" gives true; "True" is accepted only by the second parse.
                    case 5:
                        int[] iValue = {0};
                        // toString() for type 5 returns the raw value's text without calling any
                        // conversion, so this cannot recurse.
                        String s = toString();
                        if (Int32Extensions.tryParse(s, iValue)) {
                            boolValue = (iValue[0]) != 0;
                            converted = true;
                        }
                        boolean[] bvalue = {boolValue};
                        if (!converted && (BooleanExtensions.tryParse(s, bvalue))) {
                            boolValue = bvalue[0];
                            converted = true;
                        }
                        break;
                }

            } catch (Exception ex) {
                // Any failure inside the conversion is reported as ERRORTYPECASTING with the
                // underlying message; an unhandled type is reported separately below.
                SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", getValue(), "Boolean", ex.getMessage());
            }

        }

        /// for wrong converstion invoke "error" with message
        if (!converted)
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", getValue(), "Boolean");

        /// and return "0"
        return boolValue;
    }

    /**
     * Converts string to an integer 32-bit value.
     * <br><br>
     * <b>Returns:</b> Integer 32-bit value.
     */
    @Public
    @SuppressWarnings("fallthrough")
    public int toInteger() throws Exception {
        boolean converted = false;
        int intValue = 0;
        try {
            int sourceType = this.getType();
            // Strings are read only as integers here, so "true" is not accepted for type 5.
            switch (sourceType) {
                case 1:
                    intValue = (Operators.unboxing(getValue(), boolean.class).booleanValue()) ? 1 : 0;
                    converted = true;
                    break;
                case 2:
                    intValue = Operators.unboxing(getValue(), int.class).intValue();
                    converted = true;
                    break;
                case 3:
                    intValue = Operators.castToInt32(Operators.unboxing(getValue(), double.class), 14);
                    converted = true;
                    break;
                case 5:
                    int[] iValue = {intValue};
                    String s = toString();
                    if (Int32Extensions.tryParse(s, iValue)) {
                        intValue = iValue[0];
                        converted = true;
                    }
                    break;
            }
        } catch (RuntimeException ex) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", getValue(), "Integer", ex.getMessage());
        }

        /// for wrong converstion invoke "error" with message
        if (!converted)
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", getValue(), "Integer");

        /// and return "0"
        return intValue;
    }

    /**
     * Converts string to a double 64-bit value.
     * <br><br>
     * <b>Returns:</b> Double 64-bit value.
     */
    @Public
    public double toDouble() throws Exception {
        this.getSettings();
        return toDouble(SignatureSettings.getDefaultCulture());

    }

    /**
     * Converts string to a double 64-bit value using specified culture info.
     * <br><br>
     * <b>Returns:</b> Double 64-bit value.
     */
    @Public
    @SuppressWarnings("fallthrough")
    public double toDouble(Locale culture) throws Exception {
        boolean converted = false;
        double doubleValue = 0.0;
        try {
            int sourceType = this.getType();
            switch (sourceType) {
                case 1:
                    doubleValue = this.toBoolean() ? 1.0 : 0.0;
                    converted = true;
                    break;
                case 2:
                    // A type-2 value is cast straight to Integer, so the stored object must be an
                    // Integer for this branch.
                    doubleValue = ((Integer) getValue()).intValue();
                    converted = true;
                    break;
                case 3:
                    doubleValue = Operators.unboxing(getValue(), double.class).doubleValue();
                    converted = true;
                    break;
                case 5:
                    String s = toString();
                    double odValue = doubleValue;
                    // The string is parsed with Double.parseDouble, which does not use the
                    // culture; a parse failure throws and is reported as ERRORTYPECASTING.
                    doubleValue = Double.parseDouble(s);
                    // The culture only gates success: even after a good parse, a null culture
                    // leaves converted false and raises WRONGTYPECASTING.
                    if (culture != null) {
                        converted = true;
                    }
                    break;
            }
        } catch (RuntimeException ex) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", getValue(), "Double", ex.getMessage());
        }

        /// for wrong converstion invoke "error" with message
        if (!converted)
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", getValue(), "Double");

        /// and return "0"
        return doubleValue;
    }

    /**
     * Converts string to a single 32-bit value.
     * <br><br>
     * <b>Returns:</b> Single 32-bit value.
     */
    @Public
    public float toSingle() throws Exception {
        this.getSettings();
        return toSingle(SignatureSettings.getDefaultCulture());
    }

    /**
     * Converts string to a single 32-bit value using specified culture info.
     * <br><br>
     * <b>Returns:</b> Single 32-bit value.
     */
    @Public
    @SuppressWarnings("fallthrough")
    public float toSingle(Locale culture) throws Exception {
        boolean converted = false;
        float singleValue = 0;
        try {
            int sourceType = this.getType();
            switch (sourceType) {
                case 1:
                    singleValue = this.toBoolean() ? 1 : 0;
                    converted = true;
                    break;
                case 2:
                    singleValue = ((Integer) getValue()).intValue();
                    converted = true;
                    break;
                case 3:
                    singleValue = Convert.toSingle(getValue());
                    converted = true;
                    break;
                case 5:
                    float[] sValue = {singleValue};
                    String s = toString();
                    // A null culture or a failed parse leaves converted false, so the string case
                    // then raises WRONGTYPECASTING.
                    if (culture != null && SingleExtensions.tryParse(s, sValue)) {
                        singleValue = sValue[0];
                        converted = true;
                    }
                    break;
            }
        } catch (RuntimeException ex) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", getValue(), "Double", ex.getMessage());
        }

        /// for wrong converstion invoke "error" with message
        if (!converted)
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", getValue(), "Double");

        /// and return "0"
        return singleValue;
    }

    /**
     * Converts string to a DateTime value.
     * <br><br>
     * <b>Returns:</b> DateTime value.
     */
    @Public
    public Date toDateTime() throws Exception {
        return DateTime.toJava(getDateTimeValue());
    }

    DateTime getDateTimeValue() throws Exception {
        this.getSettings();
        return convertToDateTime(SignatureSettings.getDefaultCulture());
    }

    /**
     * Converts string to a DateTime value using specified culture info.
     * <br><br>
     * <b>Returns:</b> DateTime value.
     */
    @Public
    public Date toDateTime(Locale culture) throws Exception {
        return DateTime.toJava(convertToDateTime(culture));
    }

    @SuppressWarnings("fallthrough")
    DateTime convertToDateTime(Locale culture) throws Exception {
        boolean converted = false;
        // Starts from DateTime.MinValue, which is what a failed parse leaves in place before the
        // error is raised.
        DateTime dtValue = DateTime.MinValue.Clone();
        try {
            int sourceType = this.getType();
            switch (sourceType) {
                // Integers are also parsed as dates from their decimal text, so an integer value
                // converts only if that text reads as a date.
                case 5:
                case 2:
                    DateTime[] dValue = {dtValue};
                    String s = this.toString();
                    boolean parsed = DateTime.tryParse(s, dValue);
                    // The parse result sits in the array slot and is copied back into dtValue
                    // whether or not the parse succeeded.
                    dValue[0].CloneTo(dtValue);
                    if (parsed) {
                        converted = true;
                    }
                    break;
                case 4:
                    // Only a type-4 value is cast to java.util.Date, so that is the only class
                    // this branch accepts.
                    dtValue = DateTime.fromJava((Date) getValue());
                    converted = true;
                    break;
            }
        } catch (RuntimeException ex) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", getValue(), "DateTime", ex.getMessage());
        }

        /// for wrong converstion invoke "error" with message
        if (!converted)
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", getValue(), "DateTime");

        /// and return min
        return dtValue;
    }

    /**
     * Returns a string representation of this instance.
     * <br><br>
     */
    @Public
    @SuppressWarnings("fallthrough")
    public @Override
    String toString() {
        // Types 1 to 4 go through their own conversion, which never calls toString() back for
        // those types, so there is no recursion.
        try {
            String retval = StringExtensions.Empty;
            int currentType = this.getType();

            switch (currentType) {
                case 1:
                    retval = BooleanExtensions.toString(this.toBoolean());
                    break;

                case 2:
                    retval = Int32Extensions.toString(this.toInteger());
                    break;

                case 3:
                    retval = DoubleExtensions.toString(this.toDouble());
                    break;

                case 4:
                    retval = this.getDateTimeValue().toString();
                    break;

                case 5:
                    retval = (this.getValue() != null) ? this.getValue().toString() : StringExtensions.Empty;
                    break;

                case 0:
                default:
                    retval = StringExtensions.Empty;
                    break;
            }
            return retval;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns a string representation of this instance converted according specified format.
     * <br><br>
     */
    @Public
    public String toString(String format) throws Exception {
        this.getSettings();
        return toString(format, SignatureSettings.getDefaultCulture());
    }

    /**
     * Returns a string representation of this instance converted according specified format and culture info.
     * <br><br>
     */
    @Public
    @SuppressWarnings("fallthrough")
    public String toString(String format, Locale culture) throws Exception {
        // Unlike toString(), errors from the conversions propagate to the caller here.
        String retval;
        int currentType = this.getType();

        switch (currentType) {
            case 1:
                retval = BooleanExtensions.toString(this.toBoolean(), CultureInfo.fromJava(culture));
                break;

            case 2:
                retval = Int32Extensions.toString(this.toInteger(), format, CultureInfo.fromJava(culture));
                break;

            case 3:
                retval = DoubleExtensions.toString(this.toDouble(), format, CultureInfo.fromJava(culture));
                break;

            case 4:
                retval = this.getDateTimeValue().toString(format, CultureInfo.fromJava(culture));
                break;

            case 5:
                // Strings ignore both format and culture.
                retval = StringExtensions.format("{0}", getValue());
                break;

            case 0:
            default:
                retval = StringExtensions.Empty;
                break;
        }
        return retval;
    }

    /**
     * Initializes a new instance of the MetadataSignature class.
     * <br><br>
     */
    @Public
    protected MetadataSignature(String name, Object value) {
        // metadata signature type code
        super(SignatureType.Metadata);

        setName(name);
        setValue(value);
    }

    @Public
    protected final Object getRawValue() {
        return this.rawValue;
    }

    @Public
    protected final void setRawValue(Object value) {
        this.rawValue = value;
    }

    final <T> boolean matchAndSetType(int type, Class<T> clazzOfT) {
        // A type is assigned only while it is still 0, so the first matching class wins and later
        // checks are no-ops.
        boolean ret = (this.getType() == 0 &&
                ObjectExtensions.getType(getRawValue()).equals(Operators.typeOf(clazzOfT)));
        if (ret)
            setType(type);

        return ret;
    }

    /**
     * Assigns the value. Method that identifies type of this signature value.
     * <br><br>
     */
    @SuppressWarnings("fallthrough")
    @Public
    protected void assignValue(Object value) {
        // The type is reset first; otherwise a previous type would block matchAndSetType for the
        // new value.
        setType(0);
        setRawValue(value);

        // A null value or one of an unmatched class ends with type 0; for example, new Long(5)
        // stays untyped and is later serialized as a whole.
        boolean typed = this.getRawValue() != null;

        if (typed) {
            typed = (matchAndSetType(1, Boolean.class) ||
                    matchAndSetType(2, Integer.class) ||
                    matchAndSetType(3, Double.class) ||
                    matchAndSetType(4, Date.class) ||
                    matchAndSetType(5, String.class));
        }

        if (!typed)
            setType(0);
    }

    private MetadataSignOptions signOptions;

    final MetadataSignOptions getSignOptions() {
        return signOptions;
    }

    public final void setSignOptions(MetadataSignOptions value) {
        signOptions = value;
    }

    /**
     * Encryption counts as on if either this signature or its sign options carry one.
     */
    final boolean getEncrypted() {
        return (getDataEncryption() != null)
                || (getSignOptions() != null && getSignOptions().getDataEncryption() != null);
    }

    final String serializeValue() {
        return serialize(getValue());
    }

    final String serialize(Object value) {
        // Own encryption takes precedence over the sign options' encryption; with neither, the
        // encoder is given null.
        IDataEncryption encryption = null;

        if (getDataEncryption() != null)
            encryption = getDataEncryption();
        else if (getSignOptions() != null)
            encryption = getSignOptions().getDataEncryption();

        return DataEncoder.serialize(value, encryption);
    }

    @Override
    @Public
    public Object deepClone() {
        // The base returns null; MetadataSignatureCollection.deepClone skips null results, so
        // subclasses must override this to be cloned.
        return null;
    }

    @Public
    public MetadataSignature deepClone(Object value) {
        return null;
    }

    /**
     * Only strings (type 5) and untyped values (type 0) are ever serialized or encrypted;
     * booleans, numbers and dates are always written as plain text.
     */
    final String getStringValue() {
        try {
            String retval = StringExtensions.Empty;
            int currentType = this.getType();
            switch (currentType) {
                case 1:
                    retval = BooleanExtensions.toString(this.toBoolean());
                    break;

                case 2:
                    retval = Int32Extensions.toString(this.toInteger());
                    break;

                case 3:
                    retval = DoubleExtensions.toString(this.toDouble());
                    break;

                case 4:
                    retval = this.getDateTimeValue().toString();
                    break;

                case 5:
                    retval = StringExtensions.Empty;
                    if (this.getValue() != null) retval = this.getValue().toString();
                    // When encryption is on, the plain text set just above is replaced by the
                    // serialized, encrypted form.
                    if (this.getEncrypted()) retval = this.serializeValue();

                    break;

                case 0:
                    retval = StringExtensions.Empty;
                    // An untyped non-null value, such as a Long, is always serialized, with
                    // encryption when one is configured.
                    if (this.getRawValue() != null) retval = this.serializeValue();

                    break;

                // Other type codes keep the empty string from initialisation.
                default:
                    break;
            }
            return retval;
        } catch (Exception e) {
        }
        // Conversion errors give null here, while toStringWithFormat gives "" for the same
        // failure.
        return null;
    }

    /**
     * This follows the same rules as getStringValue, but passes format and provider through for
     * types 1 to 4.
     */
    final String toStringWithFormat(String format, IFormatProvider provider) {
        try {
            String retval;
            int currentType = this.getType();
            switch (currentType) {
                case 1:
                    retval = BooleanExtensions.toString(this.toBoolean(), provider);
                    break;

                case 2:
                    retval = Int32Extensions.toString(this.toInteger(), format, provider);
                    break;

                case 3:
                    retval = DoubleExtensions.toString(this.toDouble(), format, provider);
                    break;

                case 4:
                    retval = this.getDateTimeValue().toString(format, provider);
                    break;

                case 5:
                    retval = StringExtensions.Empty;
                    if (this.getValue() != null) retval = this.getValue().toString();
                    if (this.getEncrypted()) retval = this.serializeValue();

                    break;

                case 0:
                    retval = StringExtensions.Empty;
                    if (this.getRawValue() != null) retval = this.serializeValue();

                    break;

                default:
                    retval = StringExtensions.Empty;
                    break;
            }
            return retval;
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public SignatureMetaInfo toMetaInfo() {
        return null;
    }
}
