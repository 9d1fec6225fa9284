/*
 * Holds the symbols, separators, digit counts, group sizes and pattern numbers used to format and
 * parse numbers, currency and percentages for one culture id. The main constructor fills every
 * field either from the invariant defaults written inline or from the culture data registry, after
 * which each validated setter checks its argument and then refuses to run once the readOnly flag
 * is set. Copies come from cloneInstance, which builds a fresh instance for the same culture id
 * and overwrites every field; deepClone, clone and getReadOnlyCopy all go through it and differ
 * only in the readOnly flag they leave. fromProvider and getFormat let callers reach an instance
 * through a generic FormatProvider, falling back to the current culture. equals and hashCode cover
 * every field except readOnly.
 */
package com.belvovio.signature.internal.core.platform.runtime.internal.globalization;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.FormatProvider;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.cultures.CultureData;
import com.belvovio.signature.internal.c.a.i.internal.cultures.CultureDataRegistry;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

import java.util.Arrays;

@SerializableAttribute
public final class NumberFormatInfo implements DeepCloneable, FormatProvider, Cloneable {
    /**
     * Fixed at construction; cloneInstance passes it back to the constructor, and it is compared
     * in equals and added last in hashCode.
     */
    private final int cultureId;
    private int currencyDecimalDigits;
    private String currencyDecimalSeparator;
    private String currencyGroupSeparator;
    /**
     * The currency, number and percent group size arrays share one shape, enforced by their
     * set...Field methods: every element in 1 to 9 except the last, which may be 0 to 9, or an
     * empty array.
     */
    private int[] currencyGroupSizes;
    private int currencyNegativePattern;
    private int currencyPositivePattern;
    private String currencySymbol;
    /**
     * Ten digit strings; the invariant branch fills them with 0 to 9, and setNativeDigits accepts
     * only arrays of exactly ten non-empty strings.
     */
    private String[] nativeDigits = null;
    /**
     * Defaults to 1; neither constructor branch assigns it, so only setDigitSubstitution and
     * cloneInstance change it.
     */
    private int digitSubstitution = 1;
    private String nanSymbol;
    private String negativeInfinitySymbol;
    private String negativeSign;
    private int numberDecimalDigits;
    private String numberDecimalSeparator;
    private String numberGroupSeparator;
    private int[] numberGroupSizes;
    private int numberNegativePattern;
    private int percentDecimalDigits;
    private String percentDecimalSeparator;
    private String percentGroupSeparator;
    private int[] percentGroupSizes;
    private int percentNegativePattern;
    private int percentPositivePattern;
    private String percentSymbol;
    private String perMilleSymbol;
    private String positiveInfinitySymbol;
    private String positiveSign;
    /**
     * Checked by every validated setter after its argument checks; set to true by
     * getCurrentReadOnly and getReadOnlyCopy and left false by deepClone and clone. It is left out
     * of equals and hashCode, so a read-only copy equals its writable source.
     */
    private boolean readOnly;

    /**
     * Loads the format data for a culture id. For any id other than the invariant one, the
     * registry is asked for culture data; when it returns null the constructor returns without
     * assigning anything more, so strings and arrays stay null, numbers stay 0 and
     * digitSubstitution stays 1.
     */
    NumberFormatInfo(int cultureId, boolean readOnly) {
        this.cultureId = cultureId;
        this.readOnly = readOnly;
        // 127 is the invariant culture; any other id is looked up in the culture data
        if (cultureId != 127) {
            // The registry is the only source for a non-invariant id; the invariant defaults below
            // are not used as a fallback.
            CultureData cultureData = CultureDataRegistry.getCultureData(cultureId);
            if (cultureData != null) {
                // A neutral culture is rejected before any field is copied, so construction fails
                // instead of yielding a partly filled instance.
                if (cultureData.isNeutral) {
                    throw new InvalidOperationException(StringFormatter.format("Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread's current ", new Object[]{cultureData.name}));
                }
                this.currencyDecimalDigits = cultureData.numberFormat.currencyDecimalDigits;
                this.currencyDecimalSeparator = cultureData.numberFormat.currencyDecimalSeparator;
                this.currencyGroupSeparator = cultureData.numberFormat.currencyGroupSeparator;
                // Group size and native digit arrays are taken from the culture data by reference,
                // not copied; the public getters and cloneInstance copy them before handing them
                // on, and the setters replace the reference instead of writing into it.
                this.currencyGroupSizes = cultureData.numberFormat.currencyGroupSizes;
                this.currencyNegativePattern = cultureData.numberFormat.currencyNegativePattern;
                this.currencyPositivePattern = cultureData.numberFormat.currencyPositivePattern;
                this.currencySymbol = cultureData.numberFormat.currencySymbol;
                this.nanSymbol = cultureData.numberFormat.nanSymbol;
                this.negativeInfinitySymbol = cultureData.numberFormat.negativeInfinitySymbol;
                this.negativeSign = cultureData.numberFormat.negativeSign;
                this.numberDecimalDigits = cultureData.numberFormat.numberDecimalDigits;
                this.numberDecimalSeparator = cultureData.numberFormat.numberDecimalSeparator;
                this.numberGroupSeparator = cultureData.numberFormat.numberGroupSeparator;
                this.numberGroupSizes = cultureData.numberFormat.numberGroupSizes;
                this.numberNegativePattern = cultureData.numberFormat.numberNegativePattern;
                this.percentDecimalDigits = cultureData.numberFormat.percentDecimalDigits;
                this.percentDecimalSeparator = cultureData.numberFormat.percentDecimalSeparator;
                this.percentGroupSeparator = cultureData.numberFormat.percentGroupSeparator;
                this.percentGroupSizes = cultureData.numberFormat.percentGroupSizes;
                this.percentNegativePattern = cultureData.numberFormat.percentNegativePattern;
                this.percentPositivePattern = cultureData.numberFormat.percentPositivePattern;
                this.percentSymbol = cultureData.numberFormat.percentSymbol;
                this.perMilleSymbol = cultureData.numberFormat.perMilleSymbol;
                this.positiveInfinitySymbol = cultureData.numberFormat.positiveInfinitySymbol;
                this.positiveSign = cultureData.numberFormat.positiveSign;
                this.nativeDigits = cultureData.numberFormat.nativeDigits;
            }
            // Skips the invariant defaults below, which would otherwise overwrite the culture
            // values just copied.
            return;
        }
        this.currencyDecimalDigits = 2;
        this.currencyDecimalSeparator = ".";
        this.currencyGroupSeparator = ",";
        // Each array is created afresh, so two invariant instances do not share a group size or
        // digit array and a write into one cannot show up in another.
        this.currencyGroupSizes = new int[]{3};
        this.currencyNegativePattern = 0;
        this.currencyPositivePattern = 0;
        this.currencySymbol = "¤";
        this.nanSymbol = "NaN";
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
        this.perMilleSymbol = "‰";
        this.positiveInfinitySymbol = "Infinity";
        this.positiveSign = "+";
        this.nativeDigits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    }

    /**
     * Builds an instance for the invariant culture id with the given read-only flag.
     */
    NumberFormatInfo(boolean readOnly) {
        this(127, readOnly);
    }

    /**
     * Public way to get a writable invariant instance; same result as getInvariantInfo.
     */
    public NumberFormatInfo() {
        this(false);
    }

    /**
     * Uses only the culture id of the given CultureInfo2 and passes false, so the new instance is
     * writable; the culture object itself is not kept.
     */
    NumberFormatInfo(CultureInfo2 cultureInfo2) {
        this(cultureInfo2.getCultureId(), false);
    }

    public int getCultureId() {
        return this.cultureId;
    }

    public int getCurrencyDecimalDigits() {
        return this.currencyDecimalDigits;
    }

    /**
     * Checks the range 0 to 99 before the read-only flag, so on a read-only instance an
     * out-of-range value raises ArgumentOutOfRangeException rather than InvalidOperationException.
     * The same order holds for the other digit-count and pattern setters.
     */
    public void setCurrencyDecimalDigits(int value) {
        if (value < 0 || value > 99) {
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 99");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.currencyDecimalDigits = value;
        }
    }

    public String getCurrencyDecimalSeparator() {
        return this.currencyDecimalSeparator;
    }

    /**
     * String setters reject only null, checked before the read-only flag; an empty string is
     * stored as given.
     */
    public void setCurrencyDecimalSeparator(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.currencyDecimalSeparator = str;
        }
    }

    public String getCurrencyGroupSeparator() {
        return this.currencyGroupSeparator;
    }

    public void setCurrencyGroupSeparator(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.currencyGroupSeparator = str;
        }
    }

    /**
     * Returns a copy, so changing the returned array does not alter this instance; package code
     * that needs the stored array uses getCurrencyGroupSizesField.
     */
    public int[] getCurrencyGroupSizes() {
        return (int[]) getCurrencyGroupSizesField().clone();
    }

    public void setCurrencyGroupSizes(int[] groupSizes) {
        setCurrencyGroupSizesField(groupSizes);
    }

    /**
     * Returns the stored array itself, without copying, so a write through it changes this
     * instance directly, with no validation or read-only check.
     */
    int[] getCurrencyGroupSizesField() {
        return this.currencyGroupSizes;
    }

    /**
     * Validates and stores a copy of the array. Null is rejected first, then a read-only instance;
     * an empty array is accepted. Otherwise every element before the last must be 1 to 9 and the
     * last 0 to 9: {3}, {3, 2} and {3, 0} pass, while {0, 3} fails on its first element and {3,
     * 10} on its last.
     */
    void setCurrencyGroupSizesField(int[] groupSizes) {
        if (groupSizes == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else if (groupSizes.length == 0) {
            // An empty array is stored as a new zero-length array rather than the caller's
            // instance.
            this.currencyGroupSizes = new int[0];
        } else {
            // Index of the last element; the loop covers only the earlier ones, which need at
            // least 1, while the last gets its own wider check. For a one-element array the loop
            // does not run at all.
            int length = groupSizes.length - 1;
            for (int i = 0; i < length; i++) {
                if (groupSizes[i] < 1 || groupSizes[i] > 9) {
                    throw new ArgumentOutOfRangeException("One of the elements in the array specified is not between 1 and 9");
                }
            }
            if (groupSizes[length] < 0 || groupSizes[length] > 9) {
                throw new ArgumentOutOfRangeException("Last element in the array specified is not between 0 and 9");
            }
            // Stores a copy so later changes to the caller's array do not reach this instance.
            this.currencyGroupSizes = (int[]) groupSizes.clone();
        }
    }

    public int getCurrencyNegativePattern() {
        return this.currencyNegativePattern;
    }

    /**
     * Accepts 0 to 15 inclusive.
     */
    public void setCurrencyNegativePattern(int value) {
        if (value < 0 || value > 15) {
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 15");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.currencyNegativePattern = value;
        }
    }

    public int getCurrencyPositivePattern() {
        return this.currencyPositivePattern;
    }

    /**
     * Accepts 0 to 3 inclusive.
     */
    public void setCurrencyPositivePattern(int value) {
        if (value < 0 || value > 3) {
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 3");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.currencyPositivePattern = value;
        }
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public void setCurrencySymbol(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.currencySymbol = str;
        }
    }

    /**
     * Takes the current culture's number format and sets readOnly on that same object instead of a
     * copy, so if the culture hands out a shared instance, later setter calls on it throw
     * InvalidOperationException.
     */
    public static NumberFormatInfo getCurrentReadOnly() {
        NumberFormatInfo numberFormat = CultureInfo2.getCurrentCulture().getNumberFormat();
        numberFormat.readOnly = true;
        return numberFormat;
    }

    /**
     * Returns a new writable invariant instance on each call, so changes to one result do not
     * affect later calls.
     */
    public static NumberFormatInfo getInvariantInfo() {
        return new NumberFormatInfo(false);
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public String getNaNSymbol() {
        return this.nanSymbol;
    }

    public void setNaNSymbol(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.nanSymbol = str;
        }
    }

    /**
     * Returns a copy of the ten digit strings; the strings are immutable, so the copy cannot be
     * used to change this instance.
     */
    public String[] getNativeDigits() {
        return (String[]) this.nativeDigits.clone();
    }

    /**
     * Validates in this order: null array, length exactly 10, then each entry, and only then the
     * read-only flag, so a bad array on a read-only instance raises ArgumentException. A valid
     * array is copied before it is stored.
     */
    public void setNativeDigits(String[] digits) {
        if (digits == null) {
            throw new ArgumentNullException("value");
        } else if (digits.length != 10) {
            throw new ArgumentException("Argument array length must be 10");
        } else {
            for (String str : digits) {
                // Rejects any entry for which StringFormatter.isNullOrEmpty is true; the first
                // such entry ends the loop with the exception.
                if (StringFormatter.isNullOrEmpty(str)) {
                    throw new ArgumentException("Argument array contains one or more null strings");
                }
            }
            if (this.readOnly) {
                throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
            }
            this.nativeDigits = (String[]) digits.clone();
        }
    }

    public int getDigitSubstitution() {
        return this.digitSubstitution;
    }

    /**
     * Stores the value as given; it is compared in equals, hashed, and carried over by
     * cloneInstance.
     */
    public void setDigitSubstitution(int value) {
        this.digitSubstitution = value;
    }

    public String getNegativeInfinitySymbol() {
        return this.negativeInfinitySymbol;
    }

    public void setNegativeInfinitySymbol(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.negativeInfinitySymbol = str;
        }
    }

    public String getNegativeSign() {
        return this.negativeSign;
    }

    public void setNegativeSign(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.negativeSign = str;
        }
    }

    public int getNumberDecimalDigits() {
        return this.numberDecimalDigits;
    }

    /**
     * Same 0 to 99 range as the currency and percent digit counts.
     */
    public void setNumberDecimalDigits(int value) {
        if (value < 0 || value > 99) {
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 99");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.numberDecimalDigits = value;
        }
    }

    public String getNumberDecimalSeparator() {
        return this.numberDecimalSeparator;
    }

    public void setNumberDecimalSeparator(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.numberDecimalSeparator = str;
        }
    }

    public String getNumberGroupSeparator() {
        return this.numberGroupSeparator;
    }

    public void setNumberGroupSeparator(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.numberGroupSeparator = str;
        }
    }

    public int[] getNumberGroupSizes() {
        return (int[]) getNumberGroupSizesField().clone();
    }

    public void setNumberGroupSizes(int[] groupSizes) {
        setNumberGroupSizesField(groupSizes);
    }

    int[] getNumberGroupSizesField() {
        return this.numberGroupSizes;
    }

    /**
     * Same rules as setCurrencyGroupSizesField: null, then read-only, then empty, then 1 to 9 for
     * every element but the last, which may be 0 to 9; the stored array is a copy.
     */
    void setNumberGroupSizesField(int[] groupSizes) {
        if (groupSizes == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else if (groupSizes.length == 0) {
            this.numberGroupSizes = new int[0];
        } else {
            int length = groupSizes.length - 1;
            for (int i = 0; i < length; i++) {
                if (groupSizes[i] < 1 || groupSizes[i] > 9) {
                    throw new ArgumentOutOfRangeException("One of the elements in the array specified is not between 1 and 9");
                }
            }
            if (groupSizes[length] < 0 || groupSizes[length] > 9) {
                throw new ArgumentOutOfRangeException("Last element in the array specified is not between 0 and 9");
            }
            this.numberGroupSizes = (int[]) groupSizes.clone();
        }
    }

    public int getNumberNegativePattern() {
        return this.numberNegativePattern;
    }

    /**
     * Accepts 0 to 4 inclusive.
     */
    public void setNumberNegativePattern(int value) {
        if (value < 0 || value > 4) {
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 15");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.numberNegativePattern = value;
        }
    }

    public int getPercentDecimalDigits() {
        return this.percentDecimalDigits;
    }

    public void setPercentDecimalDigits(int value) {
        if (value < 0 || value > 99) {
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 99");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.percentDecimalDigits = value;
        }
    }

    public String getPercentDecimalSeparator() {
        return this.percentDecimalSeparator;
    }

    public void setPercentDecimalSeparator(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.percentDecimalSeparator = str;
        }
    }

    public String getPercentGroupSeparator() {
        return this.percentGroupSeparator;
    }

    public void setPercentGroupSeparator(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.percentGroupSeparator = str;
        }
    }

    public int[] getPercentGroupSizes() {
        return (int[]) getPercentGroupSizesField().clone();
    }

    public void setPercentGroupSizes(int[] groupSizes) {
        setPercentGroupSizesField(groupSizes);
    }

    int[] getPercentGroupSizesField() {
        return this.percentGroupSizes;
    }

    /**
     * Same validation and copying as the currency and number group sizes.
     */
    void setPercentGroupSizesField(int[] groupSizes) {
        if (groupSizes == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else if (groupSizes.length == 0) {
            this.percentGroupSizes = new int[0];
        } else {
            int length = groupSizes.length - 1;
            for (int i = 0; i < length; i++) {
                if (groupSizes[i] < 1 || groupSizes[i] > 9) {
                    throw new ArgumentOutOfRangeException("One of the elements in the array specified is not between 1 and 9");
                }
            }
            if (groupSizes[length] < 0 || groupSizes[length] > 9) {
                throw new ArgumentOutOfRangeException("Last element in the array specified is not between 0 and 9");
            }
            this.percentGroupSizes = (int[]) groupSizes.clone();
        }
    }

    public int getPercentNegativePattern() {
        return this.percentNegativePattern;
    }

    /**
     * Accepts 0 to 2 inclusive.
     */
    public void setPercentNegativePattern(int value) {
        if (value < 0 || value > 2) {
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 15");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.percentNegativePattern = value;
        }
    }

    public int getPercentPositivePattern() {
        return this.percentPositivePattern;
    }

    /**
     * Accepts 0 to 2 inclusive.
     */
    public void setPercentPositivePattern(int value) {
        if (value < 0 || value > 2) {
            throw new ArgumentOutOfRangeException("The value specified for the property is less than 0 or greater than 3");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.percentPositivePattern = value;
        }
    }

    public String getPercentSymbol() {
        return this.percentSymbol;
    }

    public void setPercentSymbol(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.percentSymbol = str;
        }
    }

    public String getPerMilleSymbol() {
        return this.perMilleSymbol;
    }

    public void setPerMilleSymbol(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.perMilleSymbol = str;
        }
    }

    public String getPositiveInfinitySymbol() {
        return this.positiveInfinitySymbol;
    }

    public void setPositiveInfinitySymbol(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.positiveInfinitySymbol = str;
        }
    }

    public String getPositiveSign() {
        return this.positiveSign;
    }

    public void setPositiveSign(String str) {
        if (str == null) {
            throw new ArgumentNullException("The value specified for the property is a null reference");
        } else if (this.readOnly) {
            throw new InvalidOperationException("The current instance is read-only and a set operation was attempted");
        } else {
            this.positiveSign = str;
        }
    }

    /**
     * Returns this instance only when the requested type's underlying class is exactly
     * NumberFormatInfo, and null for any other type, so callers must handle a null result.
     */
    @Override
    public Object getFormat(AbstractType abstractType) {
        if (abstractType.getUnderlyingClass().equals(NumberFormatInfo.class)) {
            return this;
        }
        return null;
    }

    /**
     * Builds a full copy through cloneInstance and marks it writable whatever the source's flag;
     * arrays are copied, so changes to the copy leave the source untouched.
     */
    @Override
    public Object deepClone() {
        NumberFormatInfo numberFormatInfo = (NumberFormatInfo) cloneInstance();
        numberFormatInfo.readOnly = false;
        return numberFormatInfo;
    }

    /**
     * Also goes through cloneInstance, so the result is writable too; no call to Object.clone is
     * made, so CloneNotSupportedException is not raised here.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return cloneInstance();
    }

    /**
     * Deep-clones the argument and marks only the copy read-only, leaving the argument's own flag
     * as it was.
     */
    public static NumberFormatInfo getReadOnlyCopy(NumberFormatInfo numberFormatInfo) {
        NumberFormatInfo numberFormatInfo2 = (NumberFormatInfo) numberFormatInfo.deepClone();
        numberFormatInfo2.readOnly = true;
        return numberFormatInfo2;
    }

    /**
     * Resolves a provider to number format data: a CultureInfo2 yields its getNumberFormat result,
     * a NumberFormatInfo is returned as is, with its own read-only flag and no copy, and null or
     * any other provider falls back to getCurrentReadOnly.
     */
    public static NumberFormatInfo fromProvider(FormatProvider formatProvider) {
        if (formatProvider != null) {
            if (formatProvider instanceof CultureInfo2) {
                return ((CultureInfo2) formatProvider).getNumberFormat();
            }
            if (formatProvider instanceof NumberFormatInfo) {
                return (NumberFormatInfo) formatProvider;
            }
        }
        return getCurrentReadOnly();
    }

    /**
     * Creates an independent copy with the same culture id. The constructor call runs the culture
     * lookup again and can throw for a neutral culture id, but every value it loads is then
     * overwritten with this instance's values.
     */
    private Object cloneInstance() {
        NumberFormatInfo numberFormatInfo = new NumberFormatInfo(getCultureId(), false);
        numberFormatInfo.currencyDecimalDigits = this.currencyDecimalDigits;
        numberFormatInfo.currencyDecimalSeparator = this.currencyDecimalSeparator;
        numberFormatInfo.currencyGroupSeparator = this.currencyGroupSeparator;
        // Arrays are copied so the clone and the source do not share a group size or digit array;
        // strings need no copy since Java strings are immutable.
        numberFormatInfo.currencyGroupSizes = (int[]) this.currencyGroupSizes.clone();
        numberFormatInfo.currencyNegativePattern = this.currencyNegativePattern;
        numberFormatInfo.currencyPositivePattern = this.currencyPositivePattern;
        numberFormatInfo.currencySymbol = this.currencySymbol;
        numberFormatInfo.nanSymbol = this.nanSymbol;
        numberFormatInfo.negativeInfinitySymbol = this.negativeInfinitySymbol;
        numberFormatInfo.negativeSign = this.negativeSign;
        numberFormatInfo.numberDecimalDigits = this.numberDecimalDigits;
        numberFormatInfo.numberDecimalSeparator = this.numberDecimalSeparator;
        numberFormatInfo.numberGroupSeparator = this.numberGroupSeparator;
        numberFormatInfo.numberGroupSizes = (int[]) this.numberGroupSizes.clone();
        numberFormatInfo.numberNegativePattern = this.numberNegativePattern;
        numberFormatInfo.percentDecimalDigits = this.percentDecimalDigits;
        numberFormatInfo.percentDecimalSeparator = this.percentDecimalSeparator;
        numberFormatInfo.percentGroupSeparator = this.percentGroupSeparator;
        numberFormatInfo.percentGroupSizes = (int[]) this.percentGroupSizes.clone();
        numberFormatInfo.percentNegativePattern = this.percentNegativePattern;
        numberFormatInfo.percentPositivePattern = this.percentPositivePattern;
        numberFormatInfo.percentSymbol = this.percentSymbol;
        numberFormatInfo.perMilleSymbol = this.perMilleSymbol;
        numberFormatInfo.positiveInfinitySymbol = this.positiveInfinitySymbol;
        numberFormatInfo.positiveSign = this.positiveSign;
        numberFormatInfo.nativeDigits = (String[]) this.nativeDigits.clone();
        // digitSubstitution must be copied here because the constructor never sets it; readOnly is
        // not copied and stays false from the constructor call.
        numberFormatInfo.digitSubstitution = this.digitSubstitution;
        return numberFormatInfo;
    }

    /**
     * Two instances are equal when the culture id and every format field match, arrays by content
     * and digitSubstitution included; readOnly is not compared, and null or an object of another
     * type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NumberFormatInfo)) {
            return false;
        }
        NumberFormatInfo numberFormatInfo = (NumberFormatInfo) obj;
        return (numberFormatInfo.cultureId == this.cultureId && numberFormatInfo.currencyDecimalDigits == this.currencyDecimalDigits && StringFormatter.areEqual(numberFormatInfo.currencyDecimalSeparator, this.currencyDecimalSeparator) && StringFormatter.areEqual(numberFormatInfo.currencyGroupSeparator, this.currencyGroupSeparator) && Arrays.equals(numberFormatInfo.currencyGroupSizes, this.currencyGroupSizes) && numberFormatInfo.currencyNegativePattern == this.currencyNegativePattern && numberFormatInfo.currencyPositivePattern == this.currencyPositivePattern && StringFormatter.areEqual(numberFormatInfo.currencySymbol, this.currencySymbol) && StringFormatter.areEqual(numberFormatInfo.nanSymbol, this.nanSymbol) && StringFormatter.areEqual(numberFormatInfo.negativeInfinitySymbol, this.negativeInfinitySymbol) && StringFormatter.areEqual(numberFormatInfo.negativeSign, this.negativeSign) && numberFormatInfo.numberDecimalDigits == this.numberDecimalDigits && StringFormatter.areEqual(numberFormatInfo.numberDecimalSeparator, this.numberDecimalSeparator) && StringFormatter.areEqual(numberFormatInfo.numberGroupSeparator, this.numberGroupSeparator) && Arrays.equals(numberFormatInfo.numberGroupSizes, this.numberGroupSizes) && numberFormatInfo.numberNegativePattern == this.numberNegativePattern && numberFormatInfo.percentDecimalDigits == this.percentDecimalDigits && StringFormatter.areEqual(numberFormatInfo.percentDecimalSeparator, this.percentDecimalSeparator) && StringFormatter.areEqual(numberFormatInfo.percentGroupSeparator, this.percentGroupSeparator) && Arrays.equals(numberFormatInfo.percentGroupSizes, this.percentGroupSizes) && numberFormatInfo.percentNegativePattern == this.percentNegativePattern && numberFormatInfo.percentPositivePattern == this.percentPositivePattern && StringFormatter.areEqual(numberFormatInfo.percentSymbol, this.percentSymbol) && StringFormatter.areEqual(numberFormatInfo.perMilleSymbol, this.perMilleSymbol) && StringFormatter.areEqual(numberFormatInfo.positiveInfinitySymbol, this.positiveInfinitySymbol) && StringFormatter.areEqual(numberFormatInfo.positiveSign, this.positiveSign) && Arrays.deepEquals(numberFormatInfo.nativeDigits, this.nativeDigits) && numberFormatInfo.digitSubstitution == this.digitSubstitution) ? true : false;
    }

    /**
     * Mixes the same fields as equals with the multiply-by-31 scheme, counting null strings and
     * arrays as 0 and hashing arrays by content, so equal instances get equal hashes; readOnly is
     * left out to match equals.
     */
    @Override
    public int hashCode() {
        return ((((((((((((((((((((((((((((((((((((((((((((((((((((((this.currencyDecimalDigits) * 31) + (this.currencyDecimalSeparator != null ? this.currencyDecimalSeparator.hashCode() : 0)) * 31) + (this.currencyGroupSeparator != null ? this.currencyGroupSeparator.hashCode() : 0)) * 31) + (this.currencyGroupSizes != null ? Arrays.hashCode(this.currencyGroupSizes) : 0)) * 31) + this.currencyNegativePattern) * 31) + this.currencyPositivePattern) * 31) + (this.currencySymbol != null ? this.currencySymbol.hashCode() : 0)) * 31) + (this.nanSymbol != null ? this.nanSymbol.hashCode() : 0)) * 31) + (this.negativeInfinitySymbol != null ? this.negativeInfinitySymbol.hashCode() : 0)) * 31) + (this.negativeSign != null ? this.negativeSign.hashCode() : 0)) * 31) + this.numberDecimalDigits) * 31) + (this.numberDecimalSeparator != null ? this.numberDecimalSeparator.hashCode() : 0)) * 31) + (this.numberGroupSeparator != null ? this.numberGroupSeparator.hashCode() : 0)) * 31) + (this.numberGroupSizes != null ? Arrays.hashCode(this.numberGroupSizes) : 0)) * 31) + this.numberNegativePattern) * 31) + this.percentDecimalDigits) * 31) + (this.percentDecimalSeparator != null ? this.percentDecimalSeparator.hashCode() : 0)) * 31) + (this.percentGroupSeparator != null ? this.percentGroupSeparator.hashCode() : 0)) * 31) + (this.percentGroupSizes != null ? Arrays.hashCode(this.percentGroupSizes) : 0)) * 31) + this.percentNegativePattern) * 31) + this.percentPositivePattern) * 31) + (this.percentSymbol != null ? this.percentSymbol.hashCode() : 0)) * 31) + (this.perMilleSymbol != null ? this.perMilleSymbol.hashCode() : 0)) * 31) + (this.positiveInfinitySymbol != null ? this.positiveInfinitySymbol.hashCode() : 0)) * 31) + (this.positiveSign != null ? this.positiveSign.hashCode() : 0)) * 31) + (this.nativeDigits != null ? Arrays.hashCode(this.nativeDigits) : 0)) * 31) + this.digitSubstitution) * 31) + this.cultureId;
    }
}
