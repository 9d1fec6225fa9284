/*
 * Holds the symbols, separators, digit-group sizes, decimal-digit counts and pattern codes for
 * formatting numbers, currency and percentages for one culture id. Construction either fills fixed
 * invariant values (id 127) or copies them from the culture registry. Each setter validates its
 * argument and then refuses changes on a read-only instance. Public array accessors copy in both
 * directions, while the package-level Internal getters return the stored arrays themselves.
 * memberwiseClone produces copies, which deepClone makes writable and readOnlyCopy read-only, and
 * getInstance resolves a FormatProvider, falling back to the read-only invariant instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p572;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.FormatProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p786.CultureData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p786.CultureRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Attribute2;

import java.util.Arrays;

@Attribute2
public final class NumberFormatInfo implements PathSource, FormatProvider, Cloneable {
    /**
     * Ten digit strings, one per digit 0 to 9 in the invariant case. It stays null if the registry
     * lookup finds no data for the culture id.
     */
    private String[] nativeDigits = null;
    /**
     * Starts at 1 and is not read from culture data. Only its setter and memberwiseClone change
     * it.
     */
    private int digitSubstitution = 1;
    /**
     * Culture id this instance was built from. equals and hashCode both use it, and
     * memberwiseClone passes it back to the constructor to build the copy.
     */
    private int cultureId;

    /**
     * readOnly is assigned before the lookup, so it holds even when the constructor returns early
     * for an unknown id; in that case every setting stays null or zero.
     */
    NumberFormatInfo(int culture, boolean readOnly) {
        this.cultureId = culture;
        this.readOnly = readOnly;

        // 127 is the invariant culture
        if (culture == 127) {
            // Fixed invariant values: two decimal digits everywhere, "." and "," separators,
            // groups of three, and ASCII digits "0" to "9".
            this.currencyDecimalDigits = 2;
            this.currencyDecimalSeparator = ".";
            this.currencyGroupSeparator = ",";
            this.currencyGroupSizes = new int[]{3};
            this.currencyNegativePattern = 0;
            this.currencyPositivePattern = 0;
            this.currencySymbol = "\u00a4";
            this.naNSymbol = "NaN";
            this.negativeInfinitySymbol = "-Infinity";
            this.negativeSign = "-";
            this.numberDecimalDigits = 2;
            this.numberDecimalSeparator = ".";
            this.numberGroupSeparator = ",";
            this.numberGroupSizes = new int[]{3};
            this.numberNegativePattern = 1;
            this.percentDecimalDigits = 2;
            this.percentDecimalSeparator = ".";
            this.percentGroupSeparator = ",";
            this.percentGroupSizes = new int[]{3};
            this.percentNegativePattern = 0;
            this.percentPositivePattern = 0;
            this.percentSymbol = "%";
            this.perMilleSymbol = "\u2030";
            this.positiveInfinitySymbol = "Infinity";
            this.positiveSign = "+";
            this.nativeDigits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        } else {
            // Any other id is looked up in the registry; a null result means no data, so the
            // remaining fields are left unset.
            CultureData data = CultureRegistry.getCultureData(culture);
            if (data == null)
                return;
            // A neutral culture fails here, before any field is copied, so no half-filled instance
            // is returned.
            if (data.isNeutralCulture)
                throw new InvalidOperationException(StringUtils.format("Culture '{0}' is a neutral culture. It cannot be used in formatting " +
                        "and parsing and therefore cannot be set as the thread's current ", new Object[]{data.name}));

            this.currencyDecimalDigits = data.numberFormat.currencyDecimalDigits;
            this.currencyDecimalSeparator = data.numberFormat.currencyDecimalSeparator;
            this.currencyGroupSeparator = data.numberFormat.currencyGroupSeparator;
            // The group-size arrays and nativeDigits are taken by reference from the registry
            // data. The setters in this class replace these fields with fresh clones instead of
            // writing into them, and the public getters return clones.
            this.currencyGroupSizes = data.numberFormat.currencyGroupSizes;
            this.currencyNegativePattern = data.numberFormat.currencyNegativePattern;
            this.currencyPositivePattern = data.numberFormat.currencyPositivePattern;
            this.currencySymbol = data.numberFormat.currencySymbol;
            this.naNSymbol = data.numberFormat.nanSymbol;
            this.negativeInfinitySymbol = data.numberFormat.negativeInfinitySymbol;
            this.negativeSign = data.numberFormat.negativeSign;
            this.numberDecimalDigits = data.numberFormat.numberDecimalDigits;
            this.numberDecimalSeparator = data.numberFormat.numberDecimalSeparator;
            this.numberGroupSeparator = data.numberFormat.numberGroupSeparator;
            this.numberGroupSizes = data.numberFormat.numberGroupSizes;
            this.numberNegativePattern = data.numberFormat.numberNegativePattern;
            this.percentDecimalDigits = data.numberFormat.percentDecimalDigits;
            this.percentDecimalSeparator = data.numberFormat.percentDecimalSeparator;
            this.percentGroupSeparator = data.numberFormat.percentGroupSeparator;
            this.percentGroupSizes = data.numberFormat.percentGroupSizes;
            this.percentNegativePattern = data.numberFormat.percentNegativePattern;
            this.percentPositivePattern = data.numberFormat.percentPositivePattern;
            this.percentSymbol = data.numberFormat.percentSymbol;
            this.perMilleSymbol = data.numberFormat.perMilleSymbol;
            this.positiveInfinitySymbol = data.numberFormat.positiveInfinitySymbol;
            this.positiveSign = data.numberFormat.positiveSign;
            this.nativeDigits = data.numberFormat.nativeDigits;
        }
    }

    /**
     * Builds the invariant settings (id 127) with the given read-only flag.
     */
    NumberFormatInfo(boolean readOnly)
    {
        this(127, readOnly);
    }

    /**
     * Public entry point: a writable instance holding the invariant settings.
     */
    public NumberFormatInfo()
    {
        this(false);
    }

    /**
     * Takes the id from the culture object and always starts writable; a neutral culture's id
     * makes the delegated constructor throw.
     */
    NumberFormatInfo(CultureInfo2 culture) {
        this(culture.getCultureId(), false);
    }

    /**
     * Group-size arrays: the Internal setters require every element but the last to be 1..9 and
     * the last to be 0..9; an empty array is also allowed.
     */
    private int[] currencyGroupSizes;
    private int[] numberGroupSizes;
    private int[] percentGroupSizes;
    private String positiveSign;
    private String negativeSign;
    private String numberDecimalSeparator;
    private String numberGroupSeparator;
    private String currencyGroupSeparator;
    private String currencyDecimalSeparator;
    private String currencySymbol;
    private String naNSymbol;
    private String positiveInfinitySymbol;
    private String negativeInfinitySymbol;
    private String percentDecimalSeparator;
    private String percentGroupSeparator;
    private String percentSymbol;
    private String perMilleSymbol;
    /**
     * Decimal-digit counts are kept within 0..99 by their setters.
     */
    private int numberDecimalDigits;
    private int currencyDecimalDigits;
    /**
     * Pattern codes are plain ints with per-field ranges: currency positive 0..3, currency
     * negative 0..15, number negative 0..4, percent positive and negative 0..2.
     */
    private int currencyPositivePattern;
    private int currencyNegativePattern;
    private int numberNegativePattern;
    private int percentPositivePattern;
    private int percentNegativePattern;
    private int percentDecimalDigits;

    public int getCultureId()
    {
        return cultureId;
    }

    public int getCurrencyDecimalDigits()
    {
        return currencyDecimalDigits;
    }

    /**
     * Accepts 0..99. Here and in the setters below, argument checks run before the read-only
     * check, so a bad value on a read-only instance raises the argument exception rather than
     * InvalidOperationException.
     */
    public void setCurrencyDecimalDigits(int value)
    {
        if (value < 0 || value > 99)
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0" +
                    " or greater than 99");
        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        currencyDecimalDigits = value;
    }

    public String getCurrencyDecimalSeparator()
    {
        return currencyDecimalSeparator;
    }

    /**
     * Null is rejected but an empty string is stored as given; every String setter in this class
     * follows the same rule.
     */
    public void setCurrencyDecimalSeparator(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        currencyDecimalSeparator = value;
    }

    public String getCurrencyGroupSeparator()
    {
        return currencyGroupSeparator;
    }

    public void setCurrencyGroupSeparator(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        currencyGroupSeparator = value;
    }

    /**
     * Returns a copy, so a caller that edits the array cannot change this instance.
     */
    public int[] getCurrencyGroupSizes()
    {
        return this.getCurrencyGroupSizesInternal().clone();
    }

    /**
     * Public wrapper; all validation and copying happen in the Internal setter.
     */
    public void setCurrencyGroupSizes(int[] value)
    {
        this.setCurrencyGroupSizesInternal(value);
    }

    /**
     * Returns the stored array itself without copying, so package callers must not modify it.
     */
    int[] getCurrencyGroupSizesInternal()
    {
        return this.currencyGroupSizes;
    }

    /**
     * Validates a currency group-size array and stores a private copy; a read-only instance throws
     * only after the null check has passed.
     */
    void setCurrencyGroupSizesInternal(int[] value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        // An empty array skips the element checks and is stored as a new empty array.
        if (value.length == 0)
        {
            this.currencyGroupSizes = new int[0];
            return;
        }
        // Index of the last element, which is checked with a wider range than the others.
        int length = value.length - 1;
        // Every element before the last must be 1..9. For example, {3, 2} and {3, 0} pass, while
        // {0, 3} fails at index 0.
        for (int index = 0; index < length; ++index)
        {
            if (value[index] < 1 || value[index] > 9)
                throw new ArgumentOutOfRangeException("One of the elements in the array specified is not between " + 1 + " and " + 9);
        }
        // Only the last element may be 0. For a one-element array such as {0}, the loop does
        // nothing and this check alone applies.
        if (value[length] < 0 || value[length] > 9)
            throw new ArgumentOutOfRangeException("Last element in the array specified is not between 0 and 9");

        // Cloned so that later edits to the caller's array do not reach this instance.
        this.currencyGroupSizes = value.clone();
    }

    public int getCurrencyNegativePattern()
    {
        return currencyNegativePattern;
    }

    /**
     * Accepts 0..15.
     */
    public void setCurrencyNegativePattern(int value)
    {
        if (value < 0 || value > 15)
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 15");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        currencyNegativePattern = value;
    }

    public int getCurrencyPositivePattern()
    {
        return currencyPositivePattern;
    }

    /**
     * Accepts 0..3.
     */
    public void setCurrencyPositivePattern(int value)
    {
        if (value < 0 || value > 3)
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 3");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        currencyPositivePattern = value;
    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }

    public void setCurrencySymbol(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        currencySymbol = value;
    }

    public String getNanSymbol()
    {
        return naNSymbol;
    }

    /**
     * Replaces the text used for not-a-number values; null is rejected.
     */
    public void setNanSymbol(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        naNSymbol = value;
    }

    /**
     * Returns a copy of the ten digit strings.
     */
    public String[] getNativeDigits()
    {
        return this.nativeDigits.clone();
    }

    /**
     * Checks run in the order null, length, element content, read-only. A ten-element array
     * containing "" fails the same way as one containing null, because isNullOrEmpty rejects both.
     */
    public void setNativeDigits(String[] value)
    {
        if (value == null)
            throw new ArgumentNullException("value");

        if (value.length != 10)
            throw new ArgumentException("Argument array length must be 10");

        for (String s : value) {
            if (StringUtils.isNullOrEmpty(s))
                throw new ArgumentException("Argument array contains one or more null strings");
        }
        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        // A copy is stored so that the caller's array stays independent.
        nativeDigits = value.clone();
    }

    public int getDigitSubstitution()
    {
        return digitSubstitution;
    }

    public void setDigitSubstitution(int value)
    {
        digitSubstitution = value;
    }

    public String getNegativeInfinitySymbol()
    {
        return negativeInfinitySymbol;
    }

    public void setNegativeInfinitySymbol(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        negativeInfinitySymbol = value;
    }

    public String getNegativeSign()
    {
        return negativeSign;
    }

    public void setNegativeSign(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        negativeSign = value;
    }

    public int getNumberDecimalDigits()
    {
        return numberDecimalDigits;
    }

    /**
     * Accepts 0..99, the same range as the currency and percent digit counts.
     */
    public void setNumberDecimalDigits(int value)
    {
        if (value < 0 || value > 99)
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 99");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        numberDecimalDigits = value;
    }

    public String getNumberDecimalSeparator()
    {
        return numberDecimalSeparator;
    }

    public void setNumberDecimalSeparator(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        numberDecimalSeparator = value;
    }

    public String getNumberGroupSeparator()
    {
        return numberGroupSeparator;
    }

    public void setNumberGroupSeparator(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        numberGroupSeparator = value;
    }

    /**
     * Returns a copy, as for the currency sizes.
     */
    public int[] getNumberGroupSizes()
    {
        return this.getNumberGroupSizesInternal().clone();
    }

    public void setNumberGroupSizes(int[] value)
    {
        this.setNumberGroupSizesInternal(value);
    }

    /**
     * The stored array itself, with no copy.
     */
    int[] getNumberGroupSizesInternal()
    {
        return this.numberGroupSizes;
    }

    /**
     * Same rules as the currency version: no null, a writable instance, empty allowed, leading
     * elements 1..9, last element 0..9, and a clone is stored.
     */
    void setNumberGroupSizesInternal(int[] value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        if (value.length == 0)
        {
            this.numberGroupSizes = new int[0];
            return;
        }
        // Index of the last element, which may be 0.
        int length = value.length - 1;
        for (int index = 0; index < length; ++index)
        {
            if (value[index] < 1 || value[index] > 9)
                throw new ArgumentOutOfRangeException("One of the elements in the array specified is not between " + 1 + " and " + 9);
        }
        if (value[length] < 0 || value[length] > 9)
            throw new ArgumentOutOfRangeException("Last element in the array specified is not between 0 and 9");

        // Cloned so that the caller's later edits cannot change this instance.
        this.numberGroupSizes = value.clone();
    }

    public int getNumberNegativePattern()
    {
        return numberNegativePattern;
    }

    /**
     * Accepts 0..4.
     */
    public void setNumberNegativePattern(int value)
    {
        if (value < 0 || value > 4)
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 15");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        numberNegativePattern = value;
    }

    public int getPercentDecimalDigits()
    {
        return percentDecimalDigits;
    }

    /**
     * Accepts 0..99.
     */
    public void setPercentDecimalDigits(int value)
    {
        if (value < 0 || value > 99)
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 99");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        percentDecimalDigits = value;
    }

    public String getPercentDecimalSeparator()
    {
        return percentDecimalSeparator;
    }

    public void setPercentDecimalSeparator(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        percentDecimalSeparator = value;
    }

    public String getPercentGroupSeparator()
    {
        return percentGroupSeparator;
    }

    public void setPercentGroupSeparator(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        percentGroupSeparator = value;
    }

    /**
     * Returns a copy of the percent group sizes.
     */
    public int[] getPercentGroupSizes()
    {
        return this.getPercentGroupSizesInternal().clone();
    }

    public void setPercentGroupSizes(int[] value)
    {
        this.setPercentGroupSizesInternal(value);
    }

    int[] getPercentGroupSizesInternal()
    {
        return this.percentGroupSizes;
    }

    /**
     * Same validation and copying as the currency and number group-size setters.
     */
    void setPercentGroupSizesInternal(int[] value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");


        if (value.length == 0)
        {
            this.percentGroupSizes = new int[0];
            return;
        }
        // Elements before this index must be 1..9; the element at it may be 0..9.
        int length = value.length - 1;
        for (int index = 0; index < length; ++index)
        {
            if (value[index] < 1 || value[index] > 9)
                throw new ArgumentOutOfRangeException("One of the elements in the array specified is not between " + 1 + " and " + 9);
        }
        if (value[length] < 0 || value[length] > 9)
            throw new ArgumentOutOfRangeException("Last element in the array specified is not between 0 and 9");

        this.percentGroupSizes = value.clone();
    }

    public int getPercentNegativePattern()
    {
        return percentNegativePattern;
    }

    /**
     * Accepts 0..2.
     */
    public void setPercentNegativePattern(int value)
    {
        if (value < 0 || value > 2)
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 15");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        percentNegativePattern = value;
    }

    public int getPercentPositivePattern()
    {
        return percentPositivePattern;
    }

    /**
     * Accepts 0..2.
     */
    public void setPercentPositivePattern(int value)
    {
        if (value < 0 || value > 2)
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 3");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        percentPositivePattern = value;
    }

    public String getPercentSymbol()
    {
        return percentSymbol;
    }

    public void setPercentSymbol(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        percentSymbol = value;
    }

    public String getPerMilleSymbol()
    {
        return perMilleSymbol;
    }

    /**
     * Replaces the per-mille symbol; null is rejected.
     */
    public void setPerMilleSymbol(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        perMilleSymbol = value;
    }

    public String getPositiveInfinitySymbol()
    {
        return positiveInfinitySymbol;
    }

    public void setPositiveInfinitySymbol(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        positiveInfinitySymbol = value;
    }


    public String getPositiveSign()
    {
        return positiveSign;
    }

    /**
     * Replaces the positive-sign text; null is rejected.
     */
    public void setPositiveSign(String value)
    {
        if (value == null)
            throw new ArgumentNullException("The value specified for the property is a null reference");

        if (this.readOnly)
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");

        positiveSign = value;
    }

    /**
     * Set by the constructors, getInvariantInfo and readOnlyCopy, and cleared by deepClone. When
     * it is true, each setter that checks it throws InvalidOperationException after its argument
     * checks.
     */
    private boolean readOnly;

    /**
     * Marks the object returned by the invariant culture's getNumberFormat as read-only and
     * returns that same object, so its setters throw afterwards.
     */
    public static NumberFormatInfo getInvariantInfo()
    {
        NumberFormatInfo numberFormatInfo = CultureInfo2.getInvariantCulture().getNumberFormat();
        numberFormatInfo.readOnly = true;
        return numberFormatInfo;
    }

    /**
     * Unlike getInvariantInfo, builds a fresh writable instance with the invariant settings on
     * each call.
     */
    public static NumberFormatInfo createInvariantInfo()
    {
        return new NumberFormatInfo(false);
    }

    public boolean isReadOnly()
    {
        return this.readOnly;
    }

    /**
     * Answers a FormatProvider lookup with this instance only when the requested type's Java class
     * is exactly NumberFormatInfo; any other type gets null.
     */
    @Override
    public Object getFormat(TypeInfo2 type)
    {
        return type.getJavaClass().equals(NumberFormatInfo.class) ? this : null;
    }

    /**
     * The copy is made writable whatever this instance's flag is, so a read-only instance can be
     * cloned and then edited.
     */
    @Override
    public Object deepClone() {
        NumberFormatInfo numberFormatInfo = (NumberFormatInfo) this.memberwiseClone();
        numberFormatInfo.readOnly = false;
        return numberFormatInfo;
    }

    /**
     * Returns an independent read-only copy whose arrays are cloned; the argument's own flag is
     * left unchanged.
     */
    public static NumberFormatInfo readOnlyCopy(NumberFormatInfo nfi)
    {
        NumberFormatInfo numberFormatInfo = (NumberFormatInfo)nfi.deepClone();
        numberFormatInfo.readOnly = true;
        return numberFormatInfo;
    }

    /**
     * A CultureInfo2 yields its number format, and a NumberFormatInfo is returned as is without
     * copying. Null or any other provider falls back to the read-only invariant instance.
     */
    public static NumberFormatInfo getInstance(FormatProvider formatProvider)
    {
        if (formatProvider != null){
            if (formatProvider instanceof CultureInfo2){
                return ((CultureInfo2)formatProvider).getNumberFormat();
            }
            if (formatProvider instanceof NumberFormatInfo){
                return (NumberFormatInfo)formatProvider;
            }
        }
        return getInvariantInfo();
    }

    /**
     * Builds a writable instance for the same culture id, which repeats the registry lookup, then
     * overwrites every setting with this instance's values. Strings are shared because they are
     * immutable, and the readOnly flag is not copied.
     */
    protected Object memberwiseClone() {
        NumberFormatInfo n = new NumberFormatInfo(this.getCultureId(), false);
        n.currencyDecimalDigits = this.currencyDecimalDigits;
        n.currencyDecimalSeparator = this.currencyDecimalSeparator;
        n.currencyGroupSeparator = this.currencyGroupSeparator;
        // The group-size arrays and nativeDigits are cloned, so edits through either instance's
        // Internal getters cannot reach the other.
        n.currencyGroupSizes = this.currencyGroupSizes.clone() ;
        n.currencyNegativePattern = this.currencyNegativePattern;
        n.currencyPositivePattern = this.currencyPositivePattern;
        n.currencySymbol = this.currencySymbol;
        n.naNSymbol = this.naNSymbol;
        n.negativeInfinitySymbol = this.negativeInfinitySymbol;
        n.negativeSign = this.negativeSign;
        n.numberDecimalDigits = this.numberDecimalDigits;
        n.numberDecimalSeparator = this.numberDecimalSeparator;
        n.numberGroupSeparator = this.numberGroupSeparator;
        n.numberGroupSizes = this.numberGroupSizes.clone();
        n.numberNegativePattern = this.numberNegativePattern;
        n.percentDecimalDigits = this.percentDecimalDigits;
        n.percentDecimalSeparator = this.percentDecimalSeparator;
        n.percentGroupSeparator = this.percentGroupSeparator;
        n.percentGroupSizes = this.percentGroupSizes.clone();
        n.percentNegativePattern = this.percentNegativePattern;
        n.percentPositivePattern = this.percentPositivePattern;
        n.percentSymbol = this.percentSymbol;
        n.perMilleSymbol = this.perMilleSymbol;
        n.positiveInfinitySymbol = this.positiveInfinitySymbol;
        n.positiveSign = this.positiveSign;
        n.nativeDigits = this.nativeDigits.clone();
        // Copied explicitly because the constructor always resets it to 1.
        n.digitSubstitution = this.digitSubstitution;
        return n;
    }

    /**
     * Two instances are equal when the culture id and every setting match. Arrays are compared by
     * content, with deepEquals for the digit strings, and each array getter used here returns a
     * fresh copy.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Only another NumberFormatInfo can be equal; because the class is final, no subclass
        // instance reaches the cast.
        if (obj == null || !(obj instanceof NumberFormatInfo))
            return false;
        NumberFormatInfo objFormat = (NumberFormatInfo)obj;
        return objFormat.getCultureId() == this.getCultureId()
                && objFormat.getCurrencyDecimalDigits() == this.getCurrencyDecimalDigits()
                && StringUtils.areEqual(objFormat.getCurrencyDecimalSeparator(), this.getCurrencyDecimalSeparator())
                && StringUtils.areEqual(objFormat.getCurrencyGroupSeparator(), this.getCurrencyGroupSeparator())
                && Arrays.equals(objFormat.getCurrencyGroupSizes(), this.getCurrencyGroupSizes())
                && objFormat.getCurrencyNegativePattern() == this.getCurrencyNegativePattern()
                && objFormat.getCurrencyPositivePattern() == this.getCurrencyPositivePattern()
                && StringUtils.areEqual(objFormat.getCurrencySymbol(), this.getCurrencySymbol())
                && StringUtils.areEqual(objFormat.getNanSymbol(), this.getNanSymbol())
                && StringUtils.areEqual(objFormat.getNegativeInfinitySymbol(), this.getNegativeInfinitySymbol())
                && StringUtils.areEqual(objFormat.getNegativeSign(), this.getNegativeSign())
                && objFormat.getNumberDecimalDigits() == this.getNumberDecimalDigits()
                && StringUtils.areEqual(objFormat.getNumberDecimalSeparator(), this.getNumberDecimalSeparator())
                && StringUtils.areEqual(objFormat.getNumberGroupSeparator(), this.getNumberGroupSeparator())
                && Arrays.equals(objFormat.getNumberGroupSizes(), this.getNumberGroupSizes())
                && objFormat.getNumberNegativePattern() == this.getNumberNegativePattern()
                && objFormat.getPercentDecimalDigits() == this.getPercentDecimalDigits()
                && StringUtils.areEqual(objFormat.getPercentDecimalSeparator(), this.getPercentDecimalSeparator())
                && StringUtils.areEqual(objFormat.getPercentGroupSeparator(), this.getPercentGroupSeparator())
                && Arrays.equals(objFormat.getPercentGroupSizes(), this.getPercentGroupSizes())
                && objFormat.getPercentNegativePattern() == this.getPercentNegativePattern()
                && objFormat.getPercentPositivePattern() == this.getPercentPositivePattern()
                && StringUtils.areEqual(objFormat.getPercentSymbol(), this.getPercentSymbol())
                && StringUtils.areEqual(objFormat.getPerMilleSymbol(), this.getPerMilleSymbol())
                && StringUtils.areEqual(objFormat.getPositiveInfinitySymbol(), this.getPositiveInfinitySymbol())
                && StringUtils.areEqual(objFormat.getPositiveSign(), this.getPositiveSign())
                && Arrays.deepEquals(objFormat.getNativeDigits(), this.getNativeDigits())
                && objFormat.getDigitSubstitution() == this.getDigitSubstitution();
    }

    /**
     * Folds each field in with a multiplier of 31; null fields add 0 and arrays are hashed by
     * content. For example, starting from 0, currencyDecimalDigits 2 gives 2, and a "." separator
     * then gives 31*2 + 46 = 108.
     */
    @Override
    public int hashCode() {
        int result;
        result = 0;
        result = 31 * result + currencyDecimalDigits;
        result = 31 * result + (currencyDecimalSeparator != null ? currencyDecimalSeparator.hashCode() : 0);
        result = 31 * result + (currencyGroupSeparator != null ? currencyGroupSeparator.hashCode() : 0);
        result = 31 * result + (currencyGroupSizes != null ? Arrays.hashCode(currencyGroupSizes) : 0);
        result = 31 * result + currencyNegativePattern;
        result = 31 * result + currencyPositivePattern;
        result = 31 * result + (currencySymbol != null ? currencySymbol.hashCode() : 0);
        result = 31 * result + (naNSymbol != null ? naNSymbol.hashCode() : 0);
        result = 31 * result + (negativeInfinitySymbol != null ? negativeInfinitySymbol.hashCode() : 0);
        result = 31 * result + (negativeSign != null ? negativeSign.hashCode() : 0);
        result = 31 * result + numberDecimalDigits;
        result = 31 * result + (numberDecimalSeparator != null ? numberDecimalSeparator.hashCode() : 0);
        result = 31 * result + (numberGroupSeparator != null ? numberGroupSeparator.hashCode() : 0);
        result = 31 * result + (numberGroupSizes != null ? Arrays.hashCode(numberGroupSizes) : 0);
        result = 31 * result + numberNegativePattern;
        result = 31 * result + percentDecimalDigits;
        result = 31 * result + (percentDecimalSeparator != null ? percentDecimalSeparator.hashCode() : 0);
        result = 31 * result + (percentGroupSeparator != null ? percentGroupSeparator.hashCode() : 0);
        result = 31 * result + (percentGroupSizes != null ? Arrays.hashCode(percentGroupSizes) : 0);
        result = 31 * result + percentNegativePattern;
        result = 31 * result + percentPositivePattern;
        result = 31 * result + (percentSymbol != null ? percentSymbol.hashCode() : 0);
        result = 31 * result + (perMilleSymbol != null ? perMilleSymbol.hashCode() : 0);
        result = 31 * result + (positiveInfinitySymbol != null ? positiveInfinitySymbol.hashCode() : 0);
        result = 31 * result + (positiveSign != null ? positiveSign.hashCode() : 0);
        result = 31 * result + (nativeDigits != null ? Arrays.hashCode(nativeDigits) : 0);
        result = 31 * result + digitSubstitution;
        // The culture id is folded in last; equals compares it first.
        result = 31 * result + cultureId;
        return result;
    }
}
