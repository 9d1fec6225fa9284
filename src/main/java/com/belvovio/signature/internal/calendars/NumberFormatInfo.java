/*
 * Holds one culture's number-formatting settings: separators, group sizes, signs, NaN and infinity
 * symbols, currency and percent settings, and native digits. The package constructor fills the
 * fields either with fixed values when the culture id is 127 or from the CultureData that
 * PathExecutor.forCulture returns, and it rejects neutral cultures. Public getters return clones
 * of the array fields, while the package-private NoCopy methods expose the live group-size arrays.
 * cloneFormat and deepClone build writable copies that own their arrays, and equals and hashCode
 * cover the same fields, including the culture id but not readOnly.
 */
package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FormatProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ext.lib.core.system.culture.CultureData;
import com.belvovio.signature.internal.ext.lib.core.system.culture.PathExecutor;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.InvalidOperationException2;

import java.util.Arrays;

/**
 * Provides culture-specific information for formatting and parsing numeric
 * values.
 *
 */
@Metadata
public final class NumberFormatInfo implements DeepCopyable, FormatProvider,
        Cloneable {
    /**
     * Only setNumberDecimalDigits checks this flag. getReadOnlyCurrent sets it, and deepClone
     * leaves it false on the copy.
     */
    private boolean readOnly;
    /**
     * Fixed at construction. equals compares it first, hashCode folds it in last, and cloneFormat
     * passes it to the constructor to build the copy.
     */
    private int cultureId;
    private int decimalDigits;
    private String decimalSeparator;
    private String groupSeparator;
    /**
     * getGroupSizes returns a clone of this array, and getGroupSizesNoCopy returns the array
     * itself.
     */
    private int[] groupSizes;
    private int positivePattern;
    private int negativePattern;
    private String currencySymbol;
    private String nanSymbol;
    private String negativeInfinitySymbol;
    private String negativeSign;
    private int numberDecimalDigits;
    private String numberDecimalSeparator;
    private String numberGroupSeparator;
    private int[] currencyGroupSizes;
    private int currencyPositivePattern;
    private int currencyNegativePattern;

    private String percentDecimalSeparator;
    private String percentGroupSeparator;
    private int[] percentGroupSizes;
    private int percentPositivePattern;
    private int percentNegativePattern;
    private String percentSymbol;
    private String perMilleSymbol;
    private String positiveInfinitySymbol;
    private String positiveSign;

    /**
     * Stays null until a constructor branch assigns it. getNativeDigits and cloneFormat both clone
     * it.
     */
    private String[] nativeDigits = null;

    /**
     * Starts at 1 and is never read from culture data. It changes only through
     * setDigitSubstitution or when cloneFormat copies another instance's value.
     */
    private int digitSubstitution = 1;

    /**
     * Package-private. Culture 127 loads fixed values, and any other id loads CultureData and
     * copies its fields one by one. If the lookup returns null, every setting keeps its Java
     * default: null for strings and arrays, 0 for numbers.
     */
    NumberFormatInfo(int culture, boolean readOnly) {
        this.cultureId = culture;
        this.readOnly = readOnly;

        // 127 is the invariant culture
        if (culture == 127) {
            // Invariant values: two decimal digits, '.' and ',' as separators, a single group size
            // of 3 in each of the three group-size arrays, and '+' and '-' as signs.
            decimalDigits = 2;
            decimalSeparator = ".";
            groupSeparator = ",";
            groupSizes = new int[] { 3 };
            positivePattern = 0;
            negativePattern = 0;
            currencySymbol = "\u00A4";
            nanSymbol = "NaN";
            negativeInfinitySymbol = "-Infinity";
            negativeSign = "-";
            numberDecimalDigits = 2;
            numberDecimalSeparator = ".";
            numberGroupSeparator = ",";
            currencyGroupSizes = new int[] { 3 };
            currencyPositivePattern = 1;
            currencyNegativePattern = 2;
            percentDecimalSeparator = ".";
            percentGroupSeparator = ",";
            percentGroupSizes = new int[] { 3 };
            percentPositivePattern = 0;
            percentNegativePattern = 0;
            percentSymbol = "%";
            perMilleSymbol = "\u2030";
            positiveInfinitySymbol = "Infinity";
            positiveSign = "+";
            // The invariant culture uses the ASCII digits 0 through 9, one string per digit.
            nativeDigits = new String[] { "0", "1", "2", "3", "4", "5", "6",
                    "7", "8", "9" };
        } else {
            // Every id other than 127 is looked up here. A neutral culture throws before any field
            // is copied, so no instance is ever built for such an id.
            CultureData cultureData = PathExecutor.forCulture(culture);
            if (cultureData != null) {
                if (cultureData.isNeutral) {
                    // StringUtils.format puts the culture's name where {0} appears in the message.
                    throw new InvalidOperationException2(
                            StringUtils
                                    .format("Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread\'s current ",
                                            new Object[] { cultureData.name }));
                }

                // The group-size and native-digit arrays are assigned by reference, so this
                // instance shares them with the culture data. A copy gets its own arrays only
                // through cloneFormat.
                decimalDigits = cultureData.cultureData.decimalDigits;
                decimalSeparator = cultureData.cultureData.decimalSeparator;
                groupSeparator = cultureData.cultureData.groupSeparator;
                groupSizes = cultureData.cultureData.groupSizes;
                positivePattern = cultureData.cultureData.positivePattern;
                negativePattern = cultureData.cultureData.negativePattern;
                currencySymbol = cultureData.cultureData.currencySymbol;
                nanSymbol = cultureData.cultureData.nanSymbol;
                negativeInfinitySymbol = cultureData.cultureData.negativeInfinitySymbol;
                negativeSign = cultureData.cultureData.negativeSign;
                numberDecimalDigits = cultureData.cultureData.numberDecimalDigits;
                numberDecimalSeparator = cultureData.cultureData.numberDecimalSeparator;
                numberGroupSeparator = cultureData.cultureData.numberGroupSeparator;
                currencyGroupSizes = cultureData.cultureData.currencyGroupSizes;
                currencyPositivePattern = cultureData.cultureData.currencyPositivePattern;
                currencyNegativePattern = cultureData.cultureData.currencyNegativePattern;

                percentDecimalSeparator = cultureData.cultureData.percentDecimalSeparator;
                percentGroupSeparator = cultureData.cultureData.percentGroupSeparator;
                percentGroupSizes = cultureData.cultureData.percentGroupSizes;
                percentPositivePattern = cultureData.cultureData.percentPositivePattern;
                percentNegativePattern = cultureData.cultureData.percentNegativePattern;
                percentSymbol = cultureData.cultureData.percentSymbol;
                perMilleSymbol = cultureData.cultureData.perMilleSymbol;
                positiveInfinitySymbol = cultureData.cultureData.positiveInfinitySymbol;
                positiveSign = cultureData.cultureData.positiveSign;

                nativeDigits = cultureData.cultureData.nativeDigits;
            }
        }
    }

    /**
     * Delegates with culture 127, the invariant culture.
     */
    NumberFormatInfo(boolean readOnly) {
        this(127, readOnly);
    }

    /**
     * Constructs an instance of the NumberFormatInfo class.
     */
    public NumberFormatInfo() {
        // The public constructor always yields a writable invariant instance.
        this(false);
    }

    /**
     * Gets the number of decimal places to use in the default format
     * specification.
     */
    public int getDecimalDigits() {
        return decimalDigits;
    }

    /**
     * Gets the decimal separator to use in the default format specification.
     */
    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    /**
     * Gets the default group separator to use in the default format
     * specification.
     */
    public String getGroupSeparator() {
        return groupSeparator;
    }

    /**
     * Gets the default array that defines the number of digits in each group in
     * the default format specification of a numeric value.
     */
    public int[] getGroupSizes() {
        // The clone means a caller that edits the returned array cannot change this instance.
        return getGroupSizesNoCopy().clone();
    }

    /**
     * Package-private access to the live array without copying. Writing to the result changes this
     * instance and what it formats with.
     */
    int[] getGroupSizesNoCopy() {
        return groupSizes;
    }

    /**
     * Gets the format pattern for a positive value.
     */
    public int getPositivePattern() {
        return positivePattern;
    }

    /**
     * Gets the format pattern for a negative value.
     */
    public int getNegativePattern() {
        return negativePattern;
    }

    /**
     * Gets the default currency symbol.
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Takes whatever object getNumberFormat returns and sets readOnly on it. After this,
     * setNumberDecimalDigits on that object throws InvalidOperationException2.
     */
    public static NumberFormatInfo getReadOnlyCurrent() {
        NumberFormatInfo format = Culture.getCurrentCulture().getNumberFormat();
        format.readOnly = true;
        return format;
    }

    /**
     * Gives the same result as the public constructor: a writable invariant instance.
     */
    public static NumberFormatInfo createInvariant() {
        return new NumberFormatInfo(false);
    }

    public String getNanSymbol() {
        return nanSymbol;
    }

    public String[] getNativeDigits() {
        // Each call returns a fresh clone. For the invariant culture that is ten strings, "0"
        // through "9".
        return nativeDigits.clone();
    }

    public int getDigitSubstitution() {
        return digitSubstitution;
    }

    public void setDigitSubstitution(int value) {
        digitSubstitution = value;
    }

    public String getNegativeInfinitySymbol() {
        return negativeInfinitySymbol;
    }

    public String getNegativeSign() {
        return negativeSign;
    }

    /**
     * Gets the default number of decimal places in the default format
     * specification.
     */
    public int getNumberDecimalDigits() {
        return numberDecimalDigits;
    }

    /**
     * Sets the default number of decimal places in the default format
     * specification.
     */
    public void setNumberDecimalDigits(int value) {
        // The range check runs before the read-only check. So 100 on a read-only instance throws
        // ArgumentOutOfRangeException2, not InvalidOperationException2, while 0 and 99 both pass
        // the range check.
        if (value < 0 || value > 99) {
            throw new ArgumentOutOfRangeException2(
                    "The value specified for the property is less than 0 or greater than 99");
        }
        if (readOnly) {
            throw new InvalidOperationException2(
                    "The current instance is read-only and a set operation was attempted");
        }
        numberDecimalDigits = value;
    }

    /**
     * Backed by numberDecimalSeparator, so it always returns the same value as the number decimal
     * separator. equals reads that field through this getter.
     */
    public String getCurrencyDecimalSeparator() {
        return numberDecimalSeparator;
    }

    /**
     * Backed by numberGroupSeparator, in the same way that the currency decimal separator is
     * backed by numberDecimalSeparator.
     */
    public String getCurrencyGroupSeparator() {
        return numberGroupSeparator;
    }

    public int[] getCurrencyGroupSizes() {
        // Returns a clone. getCurrencyGroupSizesNoCopy gives the live array to package callers.
        return getCurrencyGroupSizesNoCopy().clone();
    }

    int[] getCurrencyGroupSizesNoCopy() {
        return currencyGroupSizes;
    }

    public int getCurrencyPositivePattern() {
        return currencyPositivePattern;
    }

    public int getCurrencyNegativePattern() {
        return currencyNegativePattern;
    }

    public String getPercentDecimalSeparator() {
        return percentDecimalSeparator;
    }

    public String getPercentGroupSeparator() {
        return percentGroupSeparator;
    }

    public int[] getPercentGroupSizes() {
        // Returns a clone. getPercentGroupSizesNoCopy gives the live array to package callers.
        return getPercentGroupSizesNoCopy().clone();
    }

    int[] getPercentGroupSizesNoCopy() {
        return percentGroupSizes;
    }

    public int getPercentPositivePattern() {
        return percentPositivePattern;
    }

    public int getPercentNegativePattern() {
        return percentNegativePattern;
    }

    public String getPercentSymbol() {
        return percentSymbol;
    }

    public String getPerMilleSymbol() {
        return perMilleSymbol;
    }

    public String getPositiveInfinitySymbol() {
        return positiveInfinitySymbol;
    }

    public String getPositiveSign() {
        return positiveSign;
    }

    /**
     * Returns an object that specifies how to format the display of an object.
     *
     * @param formatType
     *            The Type to return a formatting object for.
     */
    @Override
    public Object getFormat(RuntimeType formatType) {
        // Returns this only when the requested runtime class equals NumberFormatInfo exactly. Any
        // other class gives null.
        return (formatType.getRuntimeClass()
                .equals(NumberFormatInfo.class) ? this : null);
    }

    /**
     * Manufactures a deep copy of the current instance.
     *
     * @return A copy of the current instance.
     */
    @Override
    public Object deepClone() {
        // The copy owns clones of all four arrays, while string fields are shared because strings
        // are immutable. The copy is writable even when this instance is read-only.
        NumberFormatInfo info = (NumberFormatInfo) cloneFormat();
        info.readOnly = false;
        return info;
    }

    public int getCultureId() {
        return cultureId;
    }

    /**
     * A Culture yields its number format, and a NumberFormatInfo is returned as it is, not copied.
     * Null or any other provider falls back to getReadOnlyCurrent.
     */
    public static NumberFormatInfo getInstance(FormatProvider formatProvider) {
        if (formatProvider != null) {
            if (formatProvider instanceof Culture) {
                return ((Culture) formatProvider).getNumberFormat();
            }
            if (formatProvider instanceof NumberFormatInfo) {
                return (NumberFormatInfo) formatProvider;
            }
        }
        return NumberFormatInfo.getReadOnlyCurrent();
    }

    protected Object cloneFormat() {
        // Building through the main constructor reruns the culture lookup and the neutral-culture
        // check for an id other than 127. Every field is then overwritten with this instance's
        // values.
        NumberFormatInfo info = new NumberFormatInfo(getCultureId(), false);
        info.decimalDigits = decimalDigits;
        info.decimalSeparator = decimalSeparator;
        info.groupSeparator = groupSeparator;
        // Each array field is cloned so the copy and this instance never share an array. Numbers
        // and strings are assigned directly.
        info.groupSizes = groupSizes.clone();
        info.positivePattern = positivePattern;
        info.negativePattern = negativePattern;
        info.currencySymbol = currencySymbol;
        info.nanSymbol = nanSymbol;
        info.negativeInfinitySymbol = negativeInfinitySymbol;
        info.negativeSign = negativeSign;
        info.numberDecimalDigits = numberDecimalDigits;
        info.numberDecimalSeparator = numberDecimalSeparator;
        info.numberGroupSeparator = numberGroupSeparator;
        info.currencyGroupSizes = currencyGroupSizes.clone();
        info.currencyPositivePattern = currencyPositivePattern;
        info.currencyNegativePattern = currencyNegativePattern;
        info.percentDecimalSeparator = percentDecimalSeparator;
        info.percentGroupSeparator = percentGroupSeparator;
        info.percentGroupSizes = percentGroupSizes.clone();
        info.percentPositivePattern = percentPositivePattern;
        info.percentNegativePattern = percentNegativePattern;
        info.percentSymbol = percentSymbol;
        info.perMilleSymbol = perMilleSymbol;
        info.positiveInfinitySymbol = positiveInfinitySymbol;
        info.positiveSign = positiveSign;
        info.nativeDigits = nativeDigits.clone();
        // A value set through setDigitSubstitution carries over to the copy.
        info.digitSubstitution = digitSubstitution;
        return info;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test already rejects null. readOnly is not compared, so a read-only
        // instance and a writable one with the same settings are equal.
        if (obj == null || !(obj instanceof NumberFormatInfo)) {
            return false;
        }

        NumberFormatInfo other = (NumberFormatInfo) obj;
        // Array settings are compared element by element through the cloning getters, with
        // nativeDigits compared through Arrays.deepEquals. String settings go through
        // StringUtils.areEqual.
        return other.getCultureId() == getCultureId()
                && other.getDecimalDigits() == getDecimalDigits()
                && StringUtils.areEqual(other.getDecimalSeparator(),
                getDecimalSeparator())
                && StringUtils.areEqual(other.getGroupSeparator(),
                getGroupSeparator())
                && Arrays.equals(other.getGroupSizes(), getGroupSizes())
                && other.getNegativePattern() == getNegativePattern()
                && other.getPositivePattern() == getPositivePattern()
                && StringUtils.areEqual(other.getCurrencySymbol(),
                getCurrencySymbol())
                && StringUtils.areEqual(other.getNanSymbol(), getNanSymbol())
                && StringUtils.areEqual(other.getNegativeInfinitySymbol(),
                getNegativeInfinitySymbol())
                && StringUtils.areEqual(other.getNegativeSign(),
                getNegativeSign())
                && other.getNumberDecimalDigits() == getNumberDecimalDigits()
                && StringUtils.areEqual(other.getCurrencyDecimalSeparator(),
                getCurrencyDecimalSeparator())
                && StringUtils.areEqual(other.getCurrencyGroupSeparator(),
                getCurrencyGroupSeparator())
                && Arrays.equals(other.getCurrencyGroupSizes(),
                getCurrencyGroupSizes())
                && other.getCurrencyPositivePattern() == getCurrencyPositivePattern()
                && other.getCurrencyNegativePattern() == getCurrencyNegativePattern()
                && StringUtils.areEqual(other.getPercentDecimalSeparator(),
                getPercentDecimalSeparator())
                && StringUtils.areEqual(other.getPercentGroupSeparator(),
                getPercentGroupSeparator())
                && Arrays.equals(other.getPercentGroupSizes(),
                getPercentGroupSizes())
                && other.getPercentPositivePattern() == getPercentPositivePattern()
                && other.getPercentNegativePattern() == getPercentNegativePattern()
                && StringUtils.areEqual(other.getPercentSymbol(),
                getPercentSymbol())
                && StringUtils.areEqual(other.getPerMilleSymbol(),
                getPerMilleSymbol())
                && StringUtils
                .areEqual(other.getPositiveInfinitySymbol(),
                        getPositiveInfinitySymbol())
                && StringUtils.areEqual(other.getPositiveSign(),
                getPositiveSign())
                && Arrays.deepEquals(other.getNativeDigits(), getNativeDigits())
                && other.getDigitSubstitution() == getDigitSubstitution();
    }

    /**
     * Folds in exactly the fields that equals compares, so two equal instances always produce the
     * same hash.
     */
    @Override
    public int hashCode() {
        // Starts at 0. Each step is hash * 31 + value, with 0 for a null field, and int overflow
        // wraps. Example: decimalDigits 2 gives 0 * 31 + 2 = 2 after the first step.
        int hash = 0;

        hash = hash * 31 + decimalDigits;
        hash = hash * 31 + (decimalSeparator != null ? decimalSeparator.hashCode() : 0);
        hash = hash * 31 + (groupSeparator != null ? groupSeparator.hashCode() : 0);
        hash = hash * 31 + (groupSizes != null ? Arrays.hashCode(groupSizes) : 0);

        hash = hash * 31 + positivePattern;
        hash = hash * 31 + negativePattern;

        hash = hash * 31 + (currencySymbol != null ? currencySymbol.hashCode() : 0);
        hash = hash * 31 + (nanSymbol != null ? nanSymbol.hashCode() : 0);
        hash = hash * 31 + (negativeInfinitySymbol != null ? negativeInfinitySymbol.hashCode() : 0);
        hash = hash * 31 + (negativeSign != null ? negativeSign.hashCode() : 0);

        hash = hash * 31 + numberDecimalDigits;

        hash = hash * 31 + (numberDecimalSeparator != null ? numberDecimalSeparator.hashCode() : 0);
        hash = hash * 31 + (numberGroupSeparator != null ? numberGroupSeparator.hashCode() : 0);
        hash = hash * 31 + (currencyGroupSizes != null ? Arrays.hashCode(currencyGroupSizes) : 0);

        hash = hash * 31 + currencyPositivePattern;
        hash = hash * 31 + currencyNegativePattern;

        hash = hash * 31 + (percentDecimalSeparator != null ? percentDecimalSeparator.hashCode() : 0);
        hash = hash * 31 + (percentGroupSeparator != null ? percentGroupSeparator.hashCode() : 0);
        hash = hash * 31 + (percentGroupSizes != null ? Arrays.hashCode(percentGroupSizes) : 0);

        hash = hash * 31 + percentPositivePattern;
        hash = hash * 31 + percentNegativePattern;

        hash = hash * 31 + (percentSymbol != null ? percentSymbol.hashCode() : 0);
        hash = hash * 31 + (perMilleSymbol != null ? perMilleSymbol.hashCode() : 0);
        hash = hash * 31 + (positiveInfinitySymbol != null ? positiveInfinitySymbol.hashCode() : 0);
        hash = hash * 31 + (positiveSign != null ? positiveSign.hashCode() : 0);
        hash = hash * 31 + (nativeDigits != null ? Arrays.hashCode(nativeDigits) : 0);

        hash = hash * 31 + digitSubstitution;
        // Adding cultureId means instances with identical settings but different culture ids
        // usually hash differently, in line with equals treating them as unequal.
        hash = hash * 31 + cultureId;

        return hash;
    }
}
