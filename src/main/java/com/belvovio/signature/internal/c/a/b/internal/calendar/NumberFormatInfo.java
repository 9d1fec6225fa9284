/*
 * Holds one culture's settings for formatting numbers, currency and percentages: separators, group
 * sizes, sign, infinity and NaN symbols, pattern codes and native digits. Construction fills
 * built-in defaults when the culture id is 127, and otherwise copies an entry found by name in
 * CultureTable. A readOnly flag guards the validated setters. getCurrentReadOnly and toReadOnly
 * copy through cloneInternal and then set the flag, while deepClone and clone return writable
 * copies. getInstance turns a Converter provider into an instance, falling back to a read-only
 * copy of the current culture's settings.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.bundled.lib.core.internal.culturedata.CultureTable;
import com.belvovio.signature.internal.bundled.lib.core.internal.culturedata.MetadataEntry;
import com.belvovio.signature.internal.core.shared.platform.internal.runtime.DeepCloneable;
import com.belvovio.signature.internal.core.shared.platform.internal.runtime.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Converter;
import com.belvovio.signature.internal.core.shared.platform.internal.runtime.TypeKind;

import java.util.Arrays;

/**
 * Implementing Converter lets an instance serve as its own provider: getInstance returns such a
 * provider unchanged, and convert hands back this instance when asked for this class.
 */
@FormatInfoMarker
public final class NumberFormatInfo implements DeepCloneable, Converter, Cloneable {

    /**
     * Fixed at construction. The value 127 picks the built-in defaults and is what the name-less
     * constructors pass. It takes part in equals and hashCode, unlike cultureName.
     */
    private final int lcid;
    /**
     * Used for the CultureTable lookup in the constructor and passed again by cloneInternal. It is
     * not part of equals or hashCode.
     */
    private final String cultureName;
    /**
     * Not final, because getCurrentReadOnly, deepClone and toReadOnly change it on a freshly built
     * copy after the constructor has run.
     */
    private boolean readOnly;
    private int numberDecimalDigits;
    private String numberDecimalSeparator;
    private String numberGroupSeparator;
    /**
     * Holds either an array built in the invariant branch or the table entry's own array, shared
     * by reference. The setters replace this reference with a clone and never write into its
     * elements.
     */
    private int[] numberGroupSizes;
    private int numberNegativePattern;
    private int numberPositivePattern;
    private String currencySymbol;
    private String nanSymbol;

    private String negativeInfinitySymbol;
    private String negativeSign;

    private int currencyDecimalDigits;
    private String currencyDecimalSeparator;
    private String currencyGroupSeparator;
    private int[] currencyGroupSizes;
    private int currencyNegativePattern;

    private int percentDecimalDigits;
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
     * Both constructor branches overwrite this null unless the table lookup finds no entry, in
     * which case it stays null.
     */
    private String[] nativeDigits = null;
    /**
     * Neither constructor branch assigns this, so every new instance starts at 1. cloneInternal
     * carries the value over, and equals and hashCode include it.
     */
    private int digitSubstitution = 1;

    NumberFormatInfo(String cultureName, int lcid, boolean readOnly) {
        this.cultureName = cultureName;
        this.lcid = lcid;
        this.readOnly = readOnly;
        // 127 is the invariant culture: use built-in defaults instead of the culture table
        if (lcid == 127) {
            this.numberDecimalDigits = 2;
            this.numberDecimalSeparator = ".";
            this.numberGroupSeparator = ",";
            this.numberGroupSizes = new int[]{3};
            this.numberNegativePattern = 0;
            this.numberPositivePattern = 0;
            this.currencySymbol = "¤";
            this.nanSymbol = "NaN";
            this.negativeInfinitySymbol = "-Infinity";
            this.negativeSign = "-";
            this.currencyDecimalDigits = 2;
            this.currencyDecimalSeparator = ".";
            this.currencyGroupSeparator = ",";
            this.currencyGroupSizes = new int[]{3};
            this.currencyNegativePattern = 1;
            this.percentDecimalDigits = 2;
            this.percentDecimalSeparator = ".";
            this.percentGroupSeparator = ",";
            this.percentGroupSizes = new int[]{3};
            this.percentPositivePattern = 0;
            this.percentNegativePattern = 0;
            this.percentSymbol = "%";
            this.perMilleSymbol = "‰";
            this.positiveInfinitySymbol = "Infinity";
            this.positiveSign = "+";
            nativeDigits = new String[]{
                    "0",
                    "1",
                    "2",
                    "3",
                    "4",
                    "5",
                    "6",
                    "7",
                    "8",
                    "9"
            };
        } else {
            // The lookup goes by name, not by lcid. When it returns null, every format field keeps
            // its Java default: zero for ints, null for strings and arrays.
            MetadataEntry entry = CultureTable.findByName(cultureName);
            if (entry != null) {
                this.numberDecimalDigits = entry.numberFormatInfo.numberDecimalDigits;
                this.numberDecimalSeparator = entry.numberFormatInfo.numberDecimalSeparator;
                this.numberGroupSeparator = entry.numberFormatInfo.numberGroupSeparator;
                // The table's arrays are taken by reference here, unlike the setters, which store
                // clones.
                this.numberGroupSizes = entry.numberFormatInfo.numberGroupSizes;
                this.numberNegativePattern = entry.numberFormatInfo.numberNegativePattern;
                this.numberPositivePattern = entry.numberFormatInfo.numberPositivePattern;
                this.currencySymbol = entry.numberFormatInfo.currencySymbol;
                this.nanSymbol = entry.numberFormatInfo.nanSymbol;
                this.negativeInfinitySymbol = entry.numberFormatInfo.negativeInfinitySymbol;
                this.negativeSign = entry.numberFormatInfo.negativeSign;
                this.currencyDecimalDigits = entry.numberFormatInfo.currencyDecimalDigits;
                this.currencyDecimalSeparator = entry.numberFormatInfo.currencyDecimalSeparator;
                this.currencyGroupSeparator = entry.numberFormatInfo.currencyGroupSeparator;
                this.currencyGroupSizes = entry.numberFormatInfo.currencyGroupSizes;
                this.currencyNegativePattern = entry.numberFormatInfo.currencyNegativePattern;
                this.percentDecimalDigits = entry.numberFormatInfo.percentDecimalDigits;
                this.percentDecimalSeparator = entry.numberFormatInfo.percentDecimalSeparator;
                this.percentGroupSeparator = entry.numberFormatInfo.percentGroupSeparator;
                this.percentGroupSizes = entry.numberFormatInfo.percentGroupSizes;
                this.percentPositivePattern = entry.numberFormatInfo.percentPositivePattern;
                this.percentNegativePattern = entry.numberFormatInfo.percentNegativePattern;
                this.percentSymbol = entry.numberFormatInfo.percentSymbol;
                this.perMilleSymbol = entry.numberFormatInfo.perMilleSymbol;
                this.positiveInfinitySymbol = entry.numberFormatInfo.positiveInfinitySymbol;
                this.positiveSign = entry.numberFormatInfo.positiveSign;
                this.nativeDigits = entry.numberFormatInfo.nativeDigits;
            }
        }
    }

    NumberFormatInfo(boolean readOnly) {
        // The empty name is never used for a lookup, because lcid 127 takes the built-in branch.
        this("", 127, readOnly);
    }

    public NumberFormatInfo() {
        // Each call yields a new writable instance with the invariant defaults, the same as
        // createInvariant.
        this(false);
    }

    NumberFormatInfo(CultureHelper impl) {
        // Gives a writable instance filled from the CultureTable entry matching the helper's name,
        // unless its lcid is 127.
        this(impl.getName(), impl.getLcid(), false);
    }

    public int getLcid() {
        return lcid;
    }

    public int getNumberDecimalDigits() {
        return numberDecimalDigits;
    }

    public void setNumberDecimalDigits(int value) {
        // The range check runs before the read-only check, so an out-of-range value on a read-only
        // instance throws ArgumentOutOfRangeException2, not InvalidOperationException2. The other
        // int setters use the same order.
        if (value < 0 || value > 99) {
            throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 99");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.numberDecimalDigits = value;
    }

    public String getNumberDecimalSeparator() {
        return numberDecimalSeparator;
    }

    public void setNumberDecimalSeparator(String value) {
        // Only null is rejected; an empty string is accepted. As with the other string setters,
        // the null check comes before the read-only check.
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.numberDecimalSeparator = value;
    }

    public String getNumberGroupSeparator() {
        return numberGroupSeparator;
    }

    public void setNumberGroupSeparator(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.numberGroupSeparator = value;
    }

    public int[] getNumberGroupSizes() {
        // Returns a clone, so a caller cannot change the stored sizes through the result.
        // getNumberGroupSizesInternal gives package code the live array instead.
        return (int[]) getNumberGroupSizesInternal().clone();
    }

    public void setNumberGroupSizes(int[] value) {
        setNumberGroupSizesInternal(value);
    }

    /**
     * Returns the stored array itself, not a copy; callers must treat it as read-only, or they
     * change this instance and possibly a shared table entry.
     */
    int[] getNumberGroupSizesInternal() {
        return numberGroupSizes;
    }

    /**
     * The checks run in a fixed order: null first, then read-only, then element ranges. A
     * read-only instance therefore rejects even a valid array with InvalidOperationException2.
     */
    void setNumberGroupSizesInternal(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        if (value.length == 0) {
            // An empty input is stored as a new empty array, so the caller's array is never kept.
            this.numberGroupSizes = new int[0];
        } else {
            // Every element except the last must be 1 to 9. For example, {3, 2} passes, and so
            // does {3, 0}, because only the last element may be 0. {0, 3} fails at index 0.
            int count = value.length - 1;
            for (int i = 0; i < count; i++) {
                if (value[i] < 1 || value[i] > 9) {
                    throw new ArgumentOutOfRangeException2("One of the elements in the array specified is not between 1 and 9");
                }
            }
            // The last element alone may be 0. A one-element array {0} passes, because the loop
            // above runs zero times when count is 0.
            if (value[count] < 0 || value[count] > 9) {
                throw new ArgumentOutOfRangeException2("Last element in the array specified is not between 0 and 9");
            }
            // Storing a clone keeps later changes to the caller's array from reaching this
            // instance.
            this.numberGroupSizes = (int[]) value.clone();
        }
    }

    public int getNumberNegativePattern() {
        return numberNegativePattern;
    }

    public void setNumberNegativePattern(int value) {
        // Accepted range is 0 to 15.
        if (value < 0 || value > 15) {
            throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 15");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.numberNegativePattern = value;
    }

    public int getNumberPositivePattern() {
        return numberPositivePattern;
    }

    public void setNumberPositivePattern(int value) {
        // Accepted range is 0 to 3.
        if (value < 0 || value > 3) {
            throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 3");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.numberPositivePattern = value;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.currencySymbol = value;
    }

    public static NumberFormatInfo getCurrentReadOnly() {
        // The current culture's own instance is copied, and only the copy is made read-only; the
        // culture's instance keeps its flag.
        NumberFormatInfo holder = (NumberFormatInfo) CultureHelper.getCurrentCulture().getNumberFormat().cloneInternal();
        holder.readOnly = true;
        return holder;
    }

    public static NumberFormatInfo createInvariant() {
        // Returns a new writable invariant instance on each call, so callers may change it freely.
        return new NumberFormatInfo(false);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getNanSymbol() {
        return nanSymbol;
    }

    public void setNanSymbol(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.nanSymbol = value;
    }

    public String[] getNativeDigits() {
        // Hands out a copy, so a caller cannot change the stored digits through the result.
        return (String[]) nativeDigits.clone();
    }

    public void setNativeDigits(String[] va) {

        if (va == null) {
            throw new ArgumentNullException2("value");
        }

        // Exactly ten entries are required, one per element of the invariant set "0" to "9".
        if (va.length != 10) {
            throw new ArgumentException2("Argument array length must be 10");
        }

        for (String s : va) {
            // Each element is tested with ErrorText.isNullOrEmpty before the read-only check, so a
            // bad array fails with ArgumentException2 even on a read-only instance.
            if (ErrorText.isNullOrEmpty(s)) {
                throw new ArgumentException2("Argument array contains one or more null strings");
            }
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        // Storing a clone keeps later changes to the caller's array from reaching this instance.
        nativeDigits = (String[]) va.clone();
    }

    public int getDigitSubstitution() {
        return digitSubstitution;
    }

    public void setDigitSubstitution(int va) {
        // The value is stored as given, with no range check.
        digitSubstitution = va;
    }

    public String getNegativeInfinitySymbol() {
        return negativeInfinitySymbol;
    }

    public void setNegativeInfinitySymbol(String va) {
        if (va == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        negativeInfinitySymbol = va;
    }


    public String getNegativeSign() {
        return negativeSign;
    }


    public void setNegativeSign(String va) {
        if (va == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        negativeSign = va;
    }

    public int getCurrencyDecimalDigits() {
        return currencyDecimalDigits;
    }

    public void setCurrencyDecimalDigits(int value) {
        if (value < 0 || value > 99) {
            throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 99");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.currencyDecimalDigits = value;
    }

    public String getCurrencyDecimalSeparator() {
        return currencyDecimalSeparator;
    }

    public void setCurrencyDecimalSeparator(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.currencyDecimalSeparator = value;
    }

    public String getCurrencyGroupSeparator() {
        return currencyGroupSeparator;
    }

    public void setCurrencyGroupSeparator(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.currencyGroupSeparator = value;
    }

    public int[] getCurrencyGroupSizes() {
        return (int[]) getCurrencyGroupSizesInternal().clone();
    }

    public void setCurrencyGroupSizes(int[] value) {
        setCurrencyGroupSizesInternal(value);
    }

    int[] getCurrencyGroupSizesInternal() {
        return currencyGroupSizes;
    }

    /**
     * Follows the same order and element rules as setNumberGroupSizesInternal: null, read-only,
     * then 1 to 9 for every element but the last, and 0 to 9 for the last.
     */
    void setCurrencyGroupSizesInternal(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        if (value.length == 0) {
            this.currencyGroupSizes = new int[0];
        } else {
            int length = value.length - 1;
            for (int i = 0; i < length; i++) {
                if (value[i] < 1 || value[i] > 9) {
                    throw new ArgumentOutOfRangeException2("One of the elements in the array specified is not between 1 and 9");
                }
            }
            if (value[length] < 0 || value[length] > 9) {
                throw new ArgumentOutOfRangeException2("Last element in the array specified is not between 0 and 9");
            }
            this.currencyGroupSizes = (int[]) value.clone();
        }
    }

    public int getCurrencyNegativePattern() {
        return this.currencyNegativePattern;
    }

    public void setCurrencyNegativePattern(int value) {
        // Accepted range is 0 to 4.
        if (value < 0 || value > 4) {
            throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 15");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.currencyNegativePattern = value;
    }

    public int getPercentDecimalDigits() {
        return percentDecimalDigits;
    }

    public void setPercentDecimalDigits(int value) {
        // Accepted range is 0 to 99, the same as the other decimal-digit setters.
        if (value < 0 || value > 99) {
            throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 99");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.percentDecimalDigits = value;
    }

    public String getPercentDecimalSeparator() {
        return percentDecimalSeparator;
    }

    public void setPercentDecimalSeparator(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.percentDecimalSeparator = value;
    }

    public String getPercentGroupSeparator() {
        return percentGroupSeparator;
    }

    public void setPercentGroupSeparator(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.percentGroupSeparator = value;
    }

    public int[] getPercentGroupSizes() {
        return (int[]) getPercentGroupSizesInternal().clone();
    }

    public void setPercentGroupSizes(int[] value) {
        setPercentGroupSizesInternal(value);
    }

    int[] getPercentGroupSizesInternal() {
        return percentGroupSizes;
    }

    /**
     * Same element rules as the other group-size setters.
     */
    void setPercentGroupSizesInternal(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }

        // Returns early so the element checks below never index an empty array. Without this,
        // value[length] would read index -1.
        if (value.length == 0) {
            this.percentGroupSizes = new int[0];
            return;
        }
        int length = value.length - 1;
        for (int i = 0; i < length; i++) {
            if (value[i] < 1 || value[i] > 9) {
                throw new ArgumentOutOfRangeException2("One of the elements in the array specified is not between 1 and 9");
            }
        }
        if (value[length] < 0 || value[length] > 9) {
            throw new ArgumentOutOfRangeException2("Last element in the array specified is not between 0 and 9");
        }
        this.percentGroupSizes = (int[]) value.clone();
    }

    public int getPercentPositivePattern() {
        return percentPositivePattern;
    }

    public void setPercentPositivePattern(int value) {
        // Accepted range is 0 to 2.
        if (value < 0 || value > 2) {
            throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 15");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.percentPositivePattern = value;
    }

    public int getPercentNegativePattern() {
        return percentNegativePattern;
    }

    public void setPercentNegativePattern(int value) {
        // Accepted range is 0 to 2.
        if (value < 0 || value > 2) {
            throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 3");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.percentNegativePattern = value;
    }

    public String getPercentSymbol() {
        return percentSymbol;
    }

    public void setPercentSymbol(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.percentSymbol = value;
    }

    public String getPerMilleSymbol() {
        return perMilleSymbol;
    }

    public void setPerMilleSymbol(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.perMilleSymbol = value;
    }

    public String getPositiveInfinitySymbol() {
        return positiveInfinitySymbol;
    }

    public void setPositiveInfinitySymbol(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.positiveInfinitySymbol = value;
    }

    public String getPositiveSign() {
        return positiveSign;
    }

    public void setPositiveSign(String value) {
        if (value == null) {
            throw new ArgumentNullException2("The value specified for the property is a null reference");
        }
        if (this.readOnly) {
            throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
        }
        this.positiveSign = value;
    }

    public Object convert(TypeKind targetType) {
        // Matches only when the runtime class is exactly NumberFormatInfo. It returns this
        // instance, not a copy, so changes made through the result affect it; any other target
        // gives null.
        return targetType.getRuntimeClass().equals(NumberFormatInfo.class) ? this : null;
    }

    public Object deepClone() {
        // cloneInternal already produces a writable copy; the assignment below keeps the result
        // writable whatever the source's flag.
        NumberFormatInfo obj = (NumberFormatInfo) cloneInternal();
        obj.readOnly = false;
        return obj;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Delegates to cloneInternal, so the result is a writable copy with cloned arrays.
        return cloneInternal();
    }

    public static NumberFormatInfo toReadOnly(NumberFormatInfo nfi) {
        // deepClone copies every field and clears the flag; setting it here makes only the new
        // copy read-only, leaving nfi untouched. A null nfi throws NullPointerException on this
        // call.
        NumberFormatInfo num = (NumberFormatInfo) nfi.deepClone();
        num.readOnly = true;
        return num;
    }

    public static NumberFormatInfo getInstance(Converter provider) {
        // A null provider, or one of any other type, falls through to the current culture's
        // read-only copy.
        if (provider != null) {
            if (provider instanceof CultureHelper) {
                // Returns the culture's own instance, not a copy, so its read-only state is
                // whatever that culture gave it.
                return ((CultureHelper) provider).getNumberFormat();
            }
            if (provider instanceof NumberFormatInfo) {
                // Returned unchanged, with no copy and no change to its flag.
                return (NumberFormatInfo) provider;
            }
        }
        return NumberFormatInfo.getCurrentReadOnly();
    }

    /**
     * The constructor call performs the normal invariant-or-table setup, and every field is then
     * overwritten from this instance. The table values therefore never survive into the copy. Each
     * array is cloned, so copy and original can be edited independently. readOnly comes out
     * false.
     */
    private Object cloneInternal() {
        NumberFormatInfo obj =
                new NumberFormatInfo(cultureName, this.getLcid(), false);
        obj.numberDecimalDigits = this.numberDecimalDigits;
        obj.numberDecimalSeparator = this.numberDecimalSeparator;
        obj.numberGroupSeparator = this.numberGroupSeparator;
        obj.numberGroupSizes = (int[]) this.numberGroupSizes.clone();
        obj.numberNegativePattern = this.numberNegativePattern;
        obj.numberPositivePattern = this.numberPositivePattern;
        obj.currencySymbol = this.currencySymbol;
        obj.nanSymbol = this.nanSymbol;
        obj.negativeInfinitySymbol = this.negativeInfinitySymbol;
        obj.negativeSign = this.negativeSign;
        obj.currencyDecimalDigits = this.currencyDecimalDigits;
        obj.currencyDecimalSeparator = this.currencyDecimalSeparator;
        obj.currencyGroupSeparator = this.currencyGroupSeparator;
        obj.currencyGroupSizes = (int[]) this.currencyGroupSizes.clone();
        obj.currencyNegativePattern = this.currencyNegativePattern;
        obj.percentDecimalDigits = this.percentDecimalDigits;
        obj.percentDecimalSeparator = this.percentDecimalSeparator;
        obj.percentGroupSeparator = this.percentGroupSeparator;
        obj.percentGroupSizes = (int[]) this.percentGroupSizes.clone();
        obj.percentPositivePattern = this.percentPositivePattern;
        obj.percentNegativePattern = this.percentNegativePattern;
        obj.percentSymbol = this.percentSymbol;
        obj.perMilleSymbol = this.perMilleSymbol;
        obj.positiveInfinitySymbol = this.positiveInfinitySymbol;
        obj.positiveSign = this.positiveSign;
        obj.nativeDigits = (String[]) this.nativeDigits.clone();
        obj.digitSubstitution = this.digitSubstitution;
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores cultureName and readOnly, so a read-only copy from toReadOnly equals
        // its writable source as long as no field was changed afterwards.
        if (o == null || !(o instanceof NumberFormatInfo)) {
            return false;
        }
        final NumberFormatInfo other = (NumberFormatInfo) o;
        // Group sizes use Arrays.equals and native digits use Arrays.deepEquals, so arrays count
        // as equal by content and not by identity.
        return (other.lcid == lcid)
                && (other.numberDecimalDigits == this.numberDecimalDigits)
                && (ErrorText.areEqual(other.numberDecimalSeparator, numberDecimalSeparator))
                && (ErrorText.areEqual(other.numberGroupSeparator, numberGroupSeparator))
                && (Arrays.equals(other.numberGroupSizes, numberGroupSizes))
                && (other.numberNegativePattern == numberNegativePattern)
                && (other.numberPositivePattern == numberPositivePattern)
                && (ErrorText.areEqual(other.currencySymbol, currencySymbol))
                && (ErrorText.areEqual(other.nanSymbol, nanSymbol))
                && (ErrorText.areEqual(other.negativeInfinitySymbol, negativeInfinitySymbol))
                && (ErrorText.areEqual(other.negativeSign, negativeSign))
                && (other.currencyDecimalDigits == currencyDecimalDigits)
                && (ErrorText.areEqual(other.currencyDecimalSeparator, currencyDecimalSeparator))
                && (ErrorText.areEqual(other.currencyGroupSeparator, currencyGroupSeparator))
                && (Arrays.equals(other.currencyGroupSizes, currencyGroupSizes))
                && (other.currencyNegativePattern == currencyNegativePattern)
                && (other.percentDecimalDigits == percentDecimalDigits)
                && (ErrorText.areEqual(other.percentDecimalSeparator, percentDecimalSeparator))
                && (ErrorText.areEqual(other.percentGroupSeparator, percentGroupSeparator))
                && (Arrays.equals(other.percentGroupSizes, percentGroupSizes))
                && (other.percentPositivePattern == percentPositivePattern)
                && (other.percentNegativePattern == percentNegativePattern)
                && (ErrorText.areEqual(other.percentSymbol, percentSymbol))
                && (ErrorText.areEqual(other.perMilleSymbol, perMilleSymbol))
                && (ErrorText.areEqual(other.positiveInfinitySymbol, positiveInfinitySymbol))
                && (ErrorText.areEqual(other.positiveSign, positiveSign))
                && (Arrays.deepEquals(other.nativeDigits, nativeDigits))
                && (other.digitSubstitution == digitSubstitution);
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, so equal instances give equal hashes. For an
        // invariant instance, the first step gives 31 * 0 + 2 = 2.
        int result = 0;
        result = 31 * result + numberDecimalDigits;
        // Null strings and arrays count as 0, which covers instances whose table lookup found no
        // entry.
        result = 31 * result + (numberDecimalSeparator != null ? numberDecimalSeparator.hashCode() : 0);
        result = 31 * result + (numberGroupSeparator != null ? numberGroupSeparator.hashCode() : 0);
        result = 31 * result + (numberGroupSizes != null ? Arrays.hashCode(numberGroupSizes) : 0);
        result = 31 * result + numberNegativePattern;
        result = 31 * result + numberPositivePattern;
        result = 31 * result + (currencySymbol != null ? currencySymbol.hashCode() : 0);
        result = 31 * result + (nanSymbol != null ? nanSymbol.hashCode() : 0);
        result = 31 * result + (negativeInfinitySymbol != null ? negativeInfinitySymbol.hashCode() : 0);
        result = 31 * result + (negativeSign != null ? negativeSign.hashCode() : 0);
        result = 31 * result + currencyDecimalDigits;
        result = 31 * result + (currencyDecimalSeparator != null ? currencyDecimalSeparator.hashCode() : 0);
        result = 31 * result + (currencyGroupSeparator != null ? currencyGroupSeparator.hashCode() : 0);
        result = 31 * result + (currencyGroupSizes != null ? Arrays.hashCode(currencyGroupSizes) : 0);
        result = 31 * result + currencyNegativePattern;
        result = 31 * result + percentDecimalDigits;
        result = 31 * result + (percentDecimalSeparator != null ? percentDecimalSeparator.hashCode() : 0);
        result = 31 * result + (percentGroupSeparator != null ? percentGroupSeparator.hashCode() : 0);
        result = 31 * result + (percentGroupSizes != null ? Arrays.hashCode(percentGroupSizes) : 0);
        result = 31 * result + percentPositivePattern;
        result = 31 * result + percentNegativePattern;
        result = 31 * result + (percentSymbol != null ? percentSymbol.hashCode() : 0);
        result = 31 * result + (perMilleSymbol != null ? perMilleSymbol.hashCode() : 0);
        result = 31 * result + (positiveInfinitySymbol != null ? positiveInfinitySymbol.hashCode() : 0);
        result = 31 * result + (positiveSign != null ? positiveSign.hashCode() : 0);
        result = 31 * result + (nativeDigits != null ? Arrays.hashCode(nativeDigits) : 0);
        result = 31 * result + digitSubstitution;
        // lcid is folded in last; the cast leaves the int unchanged.
        result = 31 * result + (int) (lcid);
        return result;
    }
}
