package com.belvovio.signature.internal.core.platform.runtime.internal.globalization;

import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.platform.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.FormatProvider;
import com.belvovio.signature.internal.core.platform.runtime.internal.array.ArrayHelper;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.system.SerializableAttribute;

import java.util.Arrays;
import java.util.HashMap;

/**
 * <p>
 * Holds information about the specific date and time format for the purposes of adapting to different cultures and language standards.
 */
@SerializableAttribute
public final class DateTimeFormatInfo implements DeepCloneable, FormatProvider, Cloneable {
    /**
     * Every setter that uses this message checks the read-only flag before it looks at its
     * argument, so a read-only instance reports InvalidOperationException even when the value is
     * null.
     */
    private static final String READ_ONLY_MESSAGE = "This instance is read only";

    /**
     * Index 0 is Sunday in all four day-name tables. getDayName, getAbbreviatedDayName,
     * getShortestDayName and setFirstDayOfWeek all take the same 0 to 6 index.
     */
    private static final String[] defaultShortDayNames = new String[]{
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
    };
    private static final String[] defaultDayNames = new String[]{
            "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
    };
    /**
     * The thirteenth, empty entry keeps the table at the 13 elements that validateMonthNames
     * requires. It also lets month 13 resolve to an empty name.
     */
    private static final String[] defaultShortMonthNames = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", ""
    };
    private static final String[] defaultMonthNames = new String[]{
            "January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December", ""
    };
    /**
     * Seven entries, the length that validateDayNames requires for any replacement.
     */
    static String[] defaultShortestDayNames = new String[]{
            "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"
    };
    /**
     * Created on the first call to getInvariantInfo and reused by every later call.
     */
    private static DateTimeFormatInfo invariantInstance;
    private boolean readOnly;
    private String amDesignator;
    private String pmDesignator;
    private String dateSeparator;
    private String timeSeparator;
    private String shortDatePattern;
    private String longDatePattern;
    private String shortTimePattern;
    private String longTimePattern;
    private String monthDayPattern;
    private String yearMonthPattern;
    private String fullDateTimePattern;
    private String rfc1123Pattern;
    private String sortableDateTimePattern;
    private String universalSortablePattern;
    private int firstDayOfWeek;
    private Calendar calendar = null;
    private int twoDigitYearMax;
    private String[] abbreviatedDayNames;
    private String[] dayNames;
    private String[] monthNames;
    private String[] abbreviatedMonthNames;
    private String[] shortDatePatterns;
    private String[] longDatePatterns;
    private String[] shortTimePatterns;
    private String[] longTimePatterns;
    private String[] monthDayPatterns;
    private String[] yearMonthPatterns;
    private String[] shortestDayNames;
    private int reservedInt;
    private boolean reservedFlag1;
    private boolean reservedFlag2;
    private int calendarId;
    private boolean reservedFlag3;
    private String reservedText1;
    private String reservedText2;
    private String[] eraNames;
    private String[] abbreviatedEraNames;
    private String[] reservedNames1;
    private String[] reservedNames2;
    private int[] optionalCalendars;
    private String[] reservedNames3;
    private String[] monthGenitiveNames;
    private String[] abbreviatedMonthGenitiveNames;
    private String[] reservedNames4;
    private String reservedText3;
    String[] allDatePatterns;
    HashMap<Character, String[]> formatsByCharacter;

    /**
     * The name arrays point at the shared static defaults, not at copies, so every instance built
     * here starts with the same array objects. calendarId stays 0, and the calendar is resolved
     * from it on the first getCalendar call. The pattern arrays, allDatePatterns and
     * formatsByCharacter stay null.
     */
    DateTimeFormatInfo(boolean readOnly) {
        this.readOnly = readOnly;
        this.amDesignator = "AM";
        this.pmDesignator = "PM";
        this.dateSeparator = "/";
        this.timeSeparator = ":";
        this.shortDatePattern = "MM/dd/yyyy";
        this.longDatePattern = "dddd, dd MMMM yyyy";
        this.shortTimePattern = "HH:mm";
        this.longTimePattern = "HH:mm:ss z";
        this.monthDayPattern = "MMMM dd";
        this.yearMonthPattern = "MMMM, yyyy";
        this.fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
        this.rfc1123Pattern = "ddd, dd MMM yyyy HH\':\'mm\':\'ss \'GMT\'";
        this.sortableDateTimePattern = "yyyy\'-\'MM\'-\'dd\'T\'HH\':\'mm\':\'ss";
        this.universalSortablePattern = "yyyy\'-\'MM\'-\'dd HH\':\'mm\':\'ss\'Z\'";
        this.firstDayOfWeek = 0;
        this.abbreviatedDayNames = defaultShortDayNames;
        this.dayNames = defaultDayNames;
        this.abbreviatedMonthNames = defaultShortMonthNames;
        this.monthNames = defaultMonthNames;
        this.abbreviatedMonthGenitiveNames = defaultShortMonthNames;
        this.monthGenitiveNames = defaultMonthNames;
        this.shortestDayNames = defaultShortestDayNames;
    }

    /**
     * <p>
     * Initializes a new writable instance of the <see cref="DateTimeFormatInfo" /> class that is culture-independent
     * (invariant).
     * </p>
     */
    public DateTimeFormatInfo() {
        // The public constructor always produces a writable instance.
        this(false);
    }

    /**
     * <p>
     * Returns the <see cref="DateTimeFormatInfo" /> associated with the specified <see cref="FormatProvider" />.
     * </p>
     *
     * @param provider The <see cref="FormatProvider" /> used to get the <see cref="DateTimeFormatInfo" />.
     * @return If <paramref name="provider" /> is not <b>null</b> and supplies one, the <see cref="DateTimeFormatInfo" />
     * associated with <paramref name="provider" />; otherwise, the <see cref="DateTimeFormatInfo" /> associated with
     * the current culture.
     */
    public static DateTimeFormatInfo getInstance(FormatProvider provider) {
        // A null provider, or one whose getFormat returns null, falls back to the current
        // culture's instance.
        if (provider != null) {
            // Any non-null result must be a DateTimeFormatInfo, because the cast throws
            // ClassCastException for any other type.
            DateTimeFormatInfo info = (DateTimeFormatInfo) provider.getFormat(TypeHelper.getType(DateTimeFormatInfo.class));
            if (info != null) {
                return info;
            }
        }

        return getCurrentInfo();
    }

    /**
     * Returns a value indicating whether the <see cref="DateTimeFormatInfo" /> is read-only.
     *
     * @return <strong>true</strong> if the <see cref="DateTimeFormatInfo" /> is read-only; otherwise, <strong>false</strong>.
     */
    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * <p>
     * Returns a read-only copy of the specified <see cref="info" />.
     * </p>
     *
     * @param info The <see cref="info" /> to copy.
     * @return A read-only deep clone of <see cref="info" />.
     */
    public static DateTimeFormatInfo createReadOnly(DateTimeFormatInfo info) {
        // deepClone returns a writable copy. The flag is set only afterwards, so the copy can
        // first be filled through the normal setters.
        DateTimeFormatInfo copy = (DateTimeFormatInfo) info.deepClone();
        copy.readOnly = true;
        return copy;
    }

    /**
     * <p>
     * Returns a writable deep clone of the current instance.
     * </p>
     *
     * @return A writable deep clone of the current instance.
     */
    @Override
    public Object deepClone() {
        // copyInstance builds a writable copy, so the setters it calls do not throw for being
        // read-only. A source whose name tables break the 7 or 13 element rule makes it throw
        // instead.
        DateTimeFormatInfo copy = (DateTimeFormatInfo) this.copyInstance();
        // getCalendar resolves this instance's calendar from its id if it has not been resolved
        // yet. The copy then holds that same Calendar object. This call must run while the copy is
        // still writable, or setCalendar would throw.
        copy.setCalendar(this.getCalendar());
        // The result is left writable whatever the source's flag was. createReadOnly sets the flag
        // after this returns.
        copy.readOnly = false;
        return copy;
    }

    /**
     * <p>
     * Returns the current instance if the requested type is <see cref="DateTimeFormatInfo" />.
     * </p>
     *
     * @param type The requested type.
     * @return The current instance if the requested type is <see cref="DateTimeFormatInfo" />; otherwise <b>null</b>.
     */
    @Override
    public Object getFormat(AbstractType type) {
        // Returns this only when isSameClass matches the DateTimeFormatInfo type. Any other type
        // yields null, which lets getInstance fall back to the current culture.
        return !type.isSameClass(TypeHelper.getType(DateTimeFormatInfo.class)) ? null : this;
    }

    /**
     * <p>
     * Returns the abbreviated name of the era specified by the specified era.
     * </p>
     *
     * @param era An integer that specifies the era.
     * @return The abbreviated name for the era specified by <paramref name="era" />.
     */
    public String getAbbreviatedEraName(int era) {
        // Era names are looked up by position. The index of era within the calendar's eras array
        // selects the entry in abbreviatedEraNames, so both arrays must be in the same order.
        int[] eras = this.getCalendar().getEras();
        boolean found = false;
        int index;
        for (index = 0; index < eras.length; ++index) {
            if (era == eras[index]) {
                found = true;
                break;
            }
        }

        // An era that the calendar does not list is rejected, and its value goes into the
        // exception message.
        if (!found) {
            throw new ArgumentOutOfRangeException("era", Integer.toString(era));
        } else {
            String[] names = (abbreviatedEraNames != null) ? abbreviatedEraNames : new String[]{"AD"};
            return names[index];
        }
    }

    /**
     * <p>
     * Gets the abbreviated name of the specified month.
     * </p>
     *
     * @param month The numeric value of the month.
     * @return The name of the month represented by <paramref name="month" />.
     * @throws ArgumentOutOfRangeException <paramref name="month" /> is less than 1 or greater than 13.
     */
    public String getAbbreviatedMonthName(int month) {
        // Months are 1-based, so month 1 reads index 0. Month 13 reads the thirteenth entry, which
        // is empty by default.
        if (month >= 1 && month <= 13) {
            return this.abbreviatedMonthNames[month - 1];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * <p>
     * Returns an integer representing the specified era.
     * </p>
     *
     * @param eraName The name of the era.
     * @return An integer representing the era as defined by the calendar, or -1 if the name is not found.
     */
    public int getEra(String eraName) {
        // Full era names are searched before abbreviated ones, and the first match wins. Either
        // way the result is the calendar era at the matching index, so both name arrays must line
        // up with getCalendar().getEras().
        if (eraName == null) {
            throw new ArgumentNullException();
        } else {
            String[] names = (this.eraNames != null) ? this.eraNames : new String[]{"A.D."};

            int index;
            for (index = 0; index < names.length; ++index) {
                // Names are compared through the invariant culture's compare info with option 1L,
                // not with String.equals.
                if (CultureInfo2.getInvariantCulture().getCompareInfo().compare(eraName, names[index], 1L) == 0) {
                    return this.getCalendar().getEras()[index];
                }
            }

            names = (this.abbreviatedEraNames != null) ? this.abbreviatedEraNames : new String[]{"AD"};

            for (index = 0; index < names.length; ++index) {
                if (CultureInfo2.getInvariantCulture().getCompareInfo().compare(eraName, names[index], 1L) == 0) {
                    return this.getCalendar().getEras()[index];
                }
            }

            // No match returns -1 rather than throwing.
            return -1;
        }
    }

    /**
     * <p>
     * Gets the name of the specified era.
     * </p>
     *
     * @param era An integer that specifies the era.
     * @return The name for the era specified by <paramref name="era" />.
     */
    public String getEraName(int era) {
        // Same positional lookup as getAbbreviatedEraName, but it reads eraNames.
        int[] eras = this.getCalendar().getEras();
        boolean found = false;
        int index;
        for (index = 0; index < eras.length; ++index) {
            if (era == eras[index]) {
                found = true;
                break;
            }
        }

        if (!found) {
            throw new ArgumentOutOfRangeException("era", Integer.toString(era));
        } else {
            String[] names = (eraNames != null) ? eraNames : new String[]{"A.D."};
            return names[index];
        }
    }

    /**
     * <p>
     * Gets the name of the specified month.
     * </p>
     *
     * @param month The numeric value of the month represented by <paramref name="month" />.
     * @return The name of the month represented by <paramref name="month" />.
     * @throws ArgumentOutOfRangeException <paramref name="month" /> is less than 1 or greater than 13.
     */
    public String getMonthName(int month) {
        // Months are 1-based, so month 1 reads index 0 and month 13 reads the last, by default
        // empty, entry.
        if (month >= 1 && month <= 13) {
            return this.monthNames[month - 1];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * <p>
     * Gets or sets a one-dimensional string array that contains the culture-specific abbreviated names of the days of
     * the week.
     * </p>
     *
     * @return A one-dimensional string array with 7 elements that contains the culture-specific abbreviated names of
     * the days of the week. The array for the invariant culture contains "Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
     * and "Sat".
     */
    public String[] getAbbreviatedDayNames() {
        // Returns a copy, so a caller cannot change this instance's table through the result.
        return copyArray(this.getAbbreviatedDayNamesInternal());
    }

    /**
     * <p>
     * Gets or sets a one-dimensional string array that contains the culture-specific abbreviated names of the days of
     * the week.
     * </p>
     *
     * @param values A one-dimensional string array with 7 elements that contains the culture-specific abbreviated names
     *               of the days of the week. The array for the invariant culture contains "Sun", "Mon", "Tue", "Wed",
     *               "Thu", "Fri", and "Sat".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setAbbreviatedDayNames(String[] values) {
        this.setAbbreviatedDayNamesInternal(values);
    }

    /**
     * <p>
     * Returns an object containing the abbreviated names of the days of the week.
     * </p>
     *
     * @return An object containing the abbreviated names of the days of the week.
     */
    public String[] getAbbreviatedDayNamesInternal() {
        // Returns the stored array itself, not a copy. Changes made to it show in this instance,
        // and, while the default table is in use, in every instance that shares it.
        return this.abbreviatedDayNames;
    }

    void setAbbreviatedDayNamesInternal(String[] values) {
        // Validation runs first, so a rejected array leaves the old table in place. A copy is
        // stored, so later changes to values do not reach this instance.
        this.validateDayNames(values);
        this.abbreviatedDayNames = copyArray(values);
    }

    /**
     * <p>
     * Gets a one-dimensional string array that contains the culture-specific abbreviated names of the months.
     * </p>
     *
     * @return A string array with 13 elements that contains the culture-specific abbreviated names of the months.
     * The array for the invariant culture contains "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
     * "Oct", "Nov", "Dec", and an empty string.
     */
    public String[] getAbbreviatedMonthNames() {
        return copyArray(this.getAbbreviatedMonthNamesInternal());
    }

    /**
     * <p>
     * Gets a one-dimensional string array that contains the culture-specific abbreviated names of the months.
     * </p>
     *
     * @param values A string array with 13 elements that contains the culture-specific abbreviated names of the months.
     *               The array for the invariant culture contains "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
     *               "Sep", "Oct", "Nov", "Dec", and an empty string.
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setAbbreviatedMonthNames(String[] values) {
        this.setAbbreviatedMonthNamesInternal(values);
    }

    /**
     * Returns an object containing the abbreviated names of the months.
     * @return The array of the abbreviated names of the months.
     */
    public String[] getAbbreviatedMonthNamesInternal() {
        return this.abbreviatedMonthNames;
    }

    void setAbbreviatedMonthNamesInternal(String[] values) {
        // Validation runs before the copy is stored, so a rejected array leaves the previous table
        // unchanged.
        this.validateMonthNames(values);
        this.abbreviatedMonthNames = copyArray(values);
    }

    /**
     * <p>
     * Gets or sets a one-dimensional string array that contains the culture-specific full names of the days of the
     * week.
     * </p>
     *
     * @return A one-dimensional string array with 7 elements that contains the culture-specific full names of the days
     * of the week. The array for the invariant culture contains "Sunday", "Monday", "Tuesday", "Wednesday",
     * "Thursday", "Friday", and "Saturday".
     */
    public String[] getDayNames() {
        return copyArray(this.getDayNamesInternal());
    }

    /**
     * <p>
     * Gets or sets a one-dimensional string array that contains the culture-specific full names of the days of the
     * week.
     * </p>
     *
     * @param values A string array with 7 elements that contains the full names of the days of the week. The array for
     *               the invariant culture contains "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
     *               and "Saturday".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setDayNames(String[] values) {
        this.setDayNamesInternal(values);
    }

    /**
     * <p>
     * Returns an object containing the names of the days of the week.
     * </p>
     *
     * @return An object containing the names of the days of the week.
     */
    public String[] getDayNamesInternal() {
        // The stored array itself, not a copy, is returned.
        return this.dayNames;
    }

    void setDayNamesInternal(String[] values) {
        // Same validate-then-copy order as the other day-name setters.
        this.validateDayNames(values);
        this.dayNames = copyArray(values);
    }

    /**
     * <p>
     * Gets the culture-specific full name of the specified day of the week.
     * </p>
     *
     * @param index The day of the week to get the full name of.
     * @return The culture-specific full name of the specified day of the week.
     */
    public String getDayName(int index) {
        // The index runs from 0 to 6. Index 0 is Sunday in the default table.
        if (index >= 0 && index <= 6) {
            return this.dayNames[index];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * <p>
     * Gets a one-dimensional string array that contains the culture-specific full names of months.
     * </p>
     *
     * @return A one-dimensional string array with 13 elements that contains the culture-specific full names of the
     * months. The array for the invariant culture contains "January", "February", "March", "April", "May", "June",
     * "July", "August", "September", "October", "November", "December", and String.Empty.
     */
    public String[] getMonthNames() {
        return copyArray(this.getMonthNamesInternal());
    }

    /**
     * <p>
     * Gets a one-dimensional string array that contains the culture-specific full names of months.
     * </p>
     *
     * @param values A string array with 13 elements that contains the culture-specific full names of the months. The
     *               array for the invariant culture contains "January", "February", "March", "April", "May", "June",
     *               "July", "August", "September", "October", "November", "December", and String.Empty.
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setMonthNames(String[] values) {
        this.setMonthNamesInternal(values);
    }

    /**
     * <p>
     * Returns an object containing the names of the months.
     * </p>
     *
     * @return The array of the names of the months.
     */
    public String[] getMonthNamesInternal() {
        return this.monthNames;
    }

    void setMonthNamesInternal(String[] values) {
        // The array must hold 13 non-null entries. A copy is stored after validation passes.
        this.validateMonthNames(values);
        this.monthNames = copyArray(values);
    }

    /**
     * <p>
     * Gets the culture-specific abbreviated name of the specified day of the week based on the culture.
     * </p>
     *
     * @param index The day of the week to get the abbreviated name of.
     * @return The culture-specific abbreviated name of the day of the week represented by <paramref name="index" />.
     */
    public String getAbbreviatedDayName(int index) {
        // The index runs from 0 to 6, the same as getDayName.
        if (index >= 0 && index <= 6) {
            return this.abbreviatedDayNames[index];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * <p>
     * Gets the culture-specific shortest name of the specified day of the week based on the culture.
     * </p>
     *
     * @param index The day of the week to get the shortest name of.
     * @return The culture-specific shortest name of the day of the week represented by <paramref name="index" />.
     */
    public String getShortestDayName(int index) {
        int i2 = index;
        // The index runs from 0 to 6, the same as the other day-name lookups.
        if (i2 >= 0 && i2 <= 6) {
            return this.shortestDayNames[i2];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * <p>
     * Gets or sets a string array of abbreviated month names associated with the current
     * <see cref="DateTimeFormatInfo" /> object.
     * </p>
     *
     * @return A one-dimensional string array containing the abbreviated month names associated with the current
     * <see cref="DateTimeFormatInfo" /> object. The array for the invariant culture contains "Jan", "Feb", "Mar",
     * "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", and an empty string.
     */
    public String[] getAbbreviatedMonthGenitiveNames() {
        // Returns a copy of the genitive table, which starts as the same default array as the
        // abbreviated month names.
        return copyArray(this.abbreviatedMonthGenitiveNames);
    }

    /**
     * <p>
     * Gets or sets a string array of abbreviated month names associated with the current
     * <see cref="DateTimeFormatInfo" /> object.
     * </p>
     *
     * @param abbreviatedMonthGenitiveNames A one-dimensional string array with 13 elements containing the abbreviated
     *                                      month names associated with the current <see cref="DateTimeFormatInfo" />
     *                                      object. The array for the invariant culture contains "Jan", "Feb", "Mar",
     *                                      "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", and an
     *                                      empty string.
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setAbbreviatedMonthGenitiveNames(String[] abbreviatedMonthGenitiveNames) {
        // validateMonthNames applies the read-only check and the 13 element rule. The array is
        // then stored as given, not copied, so later changes to it show here.
        validateMonthNames(abbreviatedMonthGenitiveNames);
        this.abbreviatedMonthGenitiveNames = abbreviatedMonthGenitiveNames;
    }

    /**
     * <p>
     * Gets or sets a string array of the full names of the months, which can be used in date formatting and parsing
     * operations when the date includes a month name.
     * </p>
     *
     * @return A one-dimensional string array that contains the month names used in date formatting and parsing
     * operations when the date includes a month name.
     */
    public String[] getMonthGenitiveNames() {
        return copyArray(this.monthGenitiveNames);
    }

    /**
     * <p>
     * Gets or sets a string array of the full names of the months, which can be used in date formatting and parsing
     * operations when the date includes a month name.
     * </p>
     *
     * @param monthGenitiveNames The month names used in date formatting and parsing operations when the date includes
     *                           a month name.
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setMonthGenitiveNames(String[] monthGenitiveNames) {
        // The array is validated like the other month tables and then stored as given, without a
        // copy.
        validateMonthNames(monthGenitiveNames);
        this.monthGenitiveNames = monthGenitiveNames;
    }

    /**
     * <p>
     * Gets the native name of the calendar of the current <see cref="DateTimeFormatInfo" />.
     * </p>
     *
     * @return Always an empty string.
     */
    public String getNativeCalendarName() {
        return "";
    }

    /**
     * <p>
     * Gets or sets the culture-specific shortest day names associated with the current <see cref="DateTimeFormatInfo" />
     * object.
     * </p>
     *
     * @return String[] The Shortest days array.
     */
    public String[] getShortestDayNames() {
        return copyArray(this.shortestDayNames);
    }

    /**
     * <p>
     * Gets or sets the culture-specific shortest day names associated with the current <see cref="DateTimeFormatInfo" />
     * object.
     * </p>
     *
     * @param values The string array containing the culture specific shortest day names.
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setShortestDayNames(String[] values) {
        // The array is validated as a 7 element day table and then stored as given, without a
        // copy.
        this.validateDayNames(values);
        this.shortestDayNames = values;
    }

    /**
     * <p>
     * Gets or sets the string designator for hours that are "ante meridiem" (before noon).
     * </p>
     *
     * @return The string designator for hours that are "ante meridiem" (before noon). The default for the invariant
     * culture is "AM".
     */
    public String getAMDesignator() {
        return this.amDesignator;
    }

    /**
     * <p>
     * Gets or sets the string designator for hours that are "ante meridiem" (before noon).
     * </p>
     *
     * @param value The string designator for hours that are "ante meridiem" (before noon). The default for the
     *              invariant culture is "AM".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setAMDesignator(String value) {
        // The read-only check comes before the null check.
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.amDesignator = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the string designator for hours that are "post meridiem" (after noon).
     * </p>
     *
     * @return The string designator for hours that are "post meridiem" (after noon). The default for the invariant
     * culture is "PM".
     */
    public String getPMDesignator() {
        return this.pmDesignator;
    }

    /**
     * <p>
     * Gets or sets the string designator for hours that are "post meridiem" (after noon).
     * </p>
     *
     * @param value The string designator for hours that are "post meridiem" (after noon). The default for the invariant
     *              culture is "PM".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setPMDesignator(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.pmDesignator = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the string that separates the components of a date, that is, the year, month, and day.
     * </p>
     *
     * @return The string that separates the components of a date, that is, the year, month, and day. The default for
     * the invariant culture is "/".
     */
    public String getDateSeparator() {
        return this.dateSeparator;
    }

    /**
     * <p>
     * Gets or sets the string that separates the components of a date, that is, the year, month, and day.
     * </p>
     *
     * @param value The string that separates the components of a date, that is, the year, month, and day. The default
     *              for the invariant culture is "/".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setDateSeparator(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.dateSeparator = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the string that separates the components of time, that is, the hour, minutes, and seconds.
     * </p>
     *
     * @return The string that separates the components of time, that is, the hour, minutes, and seconds. The default
     * for the invariant culture is ":".
     */
    public String getTimeSeparator() {
        return this.timeSeparator;
    }

    /**
     * <p>
     * Gets or sets the string that separates the components of time, that is, the hour, minutes, and seconds.
     * </p>
     *
     * @param value The string that separates the components of time, that is, the hour, minutes, and seconds. The
     *              default for the invariant culture is ":".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setTimeSeparator(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.timeSeparator = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the custom format string for a long date value.
     * </p>
     *
     * @return The custom format string for a long date value. The default for the invariant culture is
     * "dddd, dd MMMM yyyy".
     */
    public String getLongDatePattern() {
        return this.longDatePattern;
    }

    /**
     * <p>
     * Gets or sets the custom format string for a long date value.
     * </p>
     *
     * @param value The custom format string for a long date value. The default for the invariant culture is
     *              "dddd, dd MMMM yyyy".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setLongDatePattern(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.longDatePattern = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the custom format string that corresponds to the "d" (short date) standard format string.
     * </p>
     *
     * @return The custom format string that corresponds to the "d" standard format string. The default for the
     * invariant culture is "MM/dd/yyyy".
     */
    public String getShortDatePattern() {
        return this.shortDatePattern;
    }

    /**
     * <p>
     * Gets or sets the custom format string that corresponds to the "d" (short date) standard format string.
     * </p>
     *
     * @param value The custom format string that corresponds to the "d" standard format string. The default for the
     *              invariant culture is "MM/dd/yyyy".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setShortDatePattern(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.shortDatePattern = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the custom format string for a short time value.
     * </p>
     *
     * @return The custom format string for a short time value. The default for the invariant culture is "HH:mm".
     */
    public String getShortTimePattern() {
        return this.shortTimePattern;
    }

    /**
     * <p>
     * Gets or sets the custom format string for a short time value.
     * </p>
     *
     * @param value The custom format string for a short time value. The default for the invariant culture is "HH:mm".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setShortTimePattern(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.shortTimePattern = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the custom format string for a long time value.
     * </p>
     *
     * @return The custom format string for a long time value. The default for the invariant culture is "HH:mm:ss z".
     */
    public String getLongTimePattern() {
        return this.longTimePattern;
    }

    /**
     * <p>
     * Gets or sets the custom format string for a long time value.
     * </p>
     *
     * @param value The custom format string for a long time value. The default for the invariant culture is
     *              "HH:mm:ss z".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setLongTimePattern(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.longTimePattern = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the custom format string that corresponds to the "M" or "m" standard long format string.
     * </p>
     *
     * @return The custom format string that corresponds to the "M" or "m" standard long format string. The default
     * for the invariant culture is "MMMM dd".
     */
    public String getMonthDayPattern() {
        return this.monthDayPattern;
    }

    /**
     * <p>
     * Gets or sets the custom format string that corresponds to the "M" or "m" standard long format string.
     * </p>
     *
     * @param value The custom format string that corresponds to the "M" or "m" standard long format string. The
     *              default for the invariant culture is "MMMM dd".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setMonthDayPattern(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.monthDayPattern = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the custom format string that corresponds to the "Y" or "y" standard format string.
     * </p>
     *
     * @return The custom format string that corresponds to the "Y" or "y" standard format string. The default for the
     * invariant culture is "MMMM, yyyy".
     */
    public String getYearMonthPattern() {
        return this.yearMonthPattern;
    }

    /**
     * <p>
     * Gets or sets the custom format string that corresponds to the "Y" or "y" standard format string.
     * </p>
     *
     * @param value The custom format string that corresponds to the "Y" or "y" standard format string. The default for
     *              the invariant culture is "MMMM, yyyy".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setYearMonthPattern(String value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.yearMonthPattern = value;
            }
        }
    }

    /**
     * <p>
     * Gets or sets the custom format string for a full date and time value.
     * </p>
     *
     * @return The custom format string for a full date and time value. The default for the invariant culture is
     * "dddd, dd MMMM yyyy HH:mm:ss zzz".
     */
    public String getFullDateTimePattern() {
        return this.fullDateTimePattern;
    }

    /**
     * <p>
     * Gets or sets the custom format string for a full date and time value.
     * </p>
     *
     * @param value The custom format string for a full date and time value. The default for the invariant culture is
     *              "dddd, dd MMMM yyyy HH:mm:ss zzz".
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setFullDateTimePattern(String value) {
        if (isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            if (value == null) {
                throw new ArgumentNullException();
            } else {
                this.fullDateTimePattern = value;
            }
        }
    }

    /**
     * Combines every pattern of the first array with every pattern of the second, separated by a space.
     * Returns null if either array is null.
     */
    static String[] combinePatterns(String[] patterns1, String[] patterns2) {
        // Either array being null yields null, and an empty array yields an empty result. Each
        // entry of the first array is paired, in order, with every entry of the second. For
        // example, {"d", "D"} and {"t"} give {"d t", "D t"}.
        if (patterns1 != null && patterns2 != null) {
            // The result length is the product of the two lengths, so 4 patterns and 3 patterns
            // give 12 entries.
            String[] result = new String[patterns1.length * patterns2.length];
            int index = 0;
            for (String pattern1 : patterns1) {
                for (String pattern2 : patterns2) {
                    result[index++] = StringFormatter.concat(new String[]{pattern1, " ", pattern2});
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * <p>
     * Gets the <see cref="DateTimeFormatInfo" /> that formats values based on the current culture.
     * </p>
     *
     * @return The <see cref="DateTimeFormatInfo" /> of the current culture.
     */
    public static DateTimeFormatInfo getCurrentInfo() {
        // The answer depends on the current culture at the time of the call. The culture's
        // instance is returned as is.
        return CultureInfo2.getCurrentCulture().getDateTimeFormat();
    }

    /**
     * <p>
     * Gets the default read-only <see cref="DateTimeFormatInfo" /> object that is culture-independent (invariant).
     * </p>
     *
     * @return The default read-only <see cref="DateTimeFormatInfo" /> object that is culture-independent (invariant).
     */
    public static DateTimeFormatInfo getInvariantInfo() {
        // Built once. Every later call returns the same read-only object.
        if (invariantInstance == null) {
            // createReadOnly deep-clones the fresh instance, so the cached object is the clone and
            // not the instance constructed here.
            invariantInstance = createReadOnly(new DateTimeFormatInfo());
            // This runs after the flag is set. It writes the private pattern arrays directly, so
            // the read-only check in the public setters is never reached.
            invariantInstance.initializePatternArrays();
        }

        return invariantInstance;
    }

    /**
     * <p>
     * Gets or sets the first day of the week.
     * </p>
     *
     * @return A value from 0 to 6 indicating the first day of the week.
     */
    public int getFirstDayOfWeek() {
        return this.firstDayOfWeek;
    }

    /**
     * <p>
     * Gets or sets the first day of the week.
     * </p>
     *
     * @param value A value from 0 to 6 indicating the first day of the week.
     * @throws ArgumentOutOfRangeException <paramref name="value" /> is less than 0 or greater than 6.
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setFirstDayOfWeek(int value) {
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            // The accepted range is 0 to 6, the same index the day-name tables use.
            if (value >= 0 && value <= 6) {
                this.firstDayOfWeek = value;
            } else {
                throw new ArgumentOutOfRangeException();
            }
        }
    }

    /**
     * <p>
     * Gets or sets the calendar to use for the culture.
     * </p>
     *
     * @return A <see cref="Calendar" /> that represents the calendar to use for the culture; created from the
     * calendar id on first access.
     */
    public Calendar getCalendar() {
        // The calendar is resolved from calendarId on first access and then cached. A later
        // setCalendarId call does not replace a calendar that is already cached.
        if (this.calendar == null) {
            this.calendar = com.belvovio.signature.internal.core.platform.runtime.internal.cultures.CultureDataRegistry
                    .getCalendar(this.calendarId);
        }
        return this.calendar;
    }

    /**
     * <p>
     * Gets or sets the calendar to use for the culture.
     * </p>
     *
     * @param value A <see cref="Calendar" /> that represents the calendar to use for the culture.
     * @throws ArgumentNullException <paramref name="value" /> is null.
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setCalendar(Calendar value) {
        // The read-only check comes before the null check.
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        }
        if (value == null) {
            throw new ArgumentNullException();
        } else {
            this.calendar = value;
        }
    }

    /**
     * <p>
     * Gets or sets the highest year value that can be represented by a two-digit year number.
     * </p>
     *
     * @return The highest year value that can be represented by a two-digit year number.
     */
    public int getTwoDigitYearMax() {
        return this.twoDigitYearMax;
    }

    /**
     * <p>
     * Gets or sets the highest year value that can be represented by a two-digit year number.
     * </p>
     *
     * @param value The highest year value that can be represented by a two-digit year number.
     * @throws InvalidOperationException This culture is read-only.
     */
    public void setTwoDigitYearMax(int value) {
        // Any int is accepted. No range check is made here.
        if (this.isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else {
            this.twoDigitYearMax = value;
        }
    }

    /**
     * Gets or sets the rfc1123Pattern.
     *
     * @param value The rfc1123Pattern here.
     */
    public void setRfc1123Pattern(String value) {
        this.rfc1123Pattern = value;
    }

    /**
     * Gets or sets the rfc1123Pattern.
     *
     * @return The rfc1123Pattern here.
     */
    public String getRfc1123Pattern() {
        return this.rfc1123Pattern;
    }

    /**
     * Gets the fixed sortable date and time pattern with fractional seconds and time zone.
     *
     * @return The pattern.
     */
    public String getSortableDateTimePatternWithFraction() {
        // A fixed literal that is not stored in a field. No setter changes it, and copyInstance
        // and equals do not involve it.
        return "yyyy\'-\'MM\'-\'dd\'T\'HH\':\'mm\':\'ss.fffffffK";
    }

    /**
     * Gets or sets the sortableDateTimePattern.
     *
     * @param value The sortableDateTimePattern here.
     */
    public void setSortableDateTimePattern(String value) {
        this.sortableDateTimePattern = value;
    }

    public String getSortableDateTimePattern() {
        return this.sortableDateTimePattern;
    }

    /**
     * Gets or sets the universalSortablePattern.
     *
     * @param value The universalSortablePattern here.
     */
    public void setUniversalSortablePattern(String value) {
        this.universalSortablePattern = value;
    }

    public String getUniversalSortablePattern() {
        return this.universalSortablePattern;
    }

    /**
     * Gets the allDateTimePatterns.
     *
     * @return A copy of the property, or null if it is not set.
     */
    public String[] getAllDateTimePatterns() {
        // Returns a copy when the patterns are set. Null means they have not been set.
        return this.allDatePatterns != null ? copyArray(this.allDatePatterns) : null;
    }

    /**
     * Sets the allDateTimePatterns.
     *
     * @param allDateTimePatterns The allDateTimePatterns.
     */
    public void setAllDateTimePatterns(String[] allDateTimePatterns) {
        // The array is stored without a copy.
        this.allDatePatterns = allDateTimePatterns;
    }

    /**
     * Sets the formatsByCharacter.
     *
     * @param formatsByCharacter The formatsByCharacter.
     */
    public void setFormatsByCharacter(HashMap<Character, String[]> formatsByCharacter) {
        // The map is stored as given.
        this.formatsByCharacter = formatsByCharacter;
    }

    public String[] getFormatsForCharacter(char standardTimeFormat) {
        // setFormatsByCharacter must have been called first, or the map is null and this throws
        // NullPointerException. A character with no entry yields null, and a found array is the
        // stored one, not a copy.
        return this.formatsByCharacter.get(standardTimeFormat);
    }

    private void initializePatternArrays() {
        // Only getInvariantInfo calls this, after the instance has been made read-only.
        this.shortDatePatterns = new String[]{"MM/dd/yyyy"};
        this.longDatePatterns = new String[]{"dddd, dd MMMM yyyy"};
        this.longTimePatterns = new String[]{"HH:mm:ss"};
        this.shortTimePatterns = new String[]{"HH:mm", "hh:mm tt", "H:mm", "h:mm tt"};
        this.monthDayPatterns = new String[]{"MMMM dd"};
        this.yearMonthPatterns = new String[]{"yyyy MMMM"};
    }


    /**
     * Checks run in this order: read-only, null array, exactly 7 entries, no null entry. Only the
     * first null entry is reported, so {"Su", null, ...} gives "Element at index 1 is null". Empty
     * strings pass.
     */
    private void validateDayNames(String[] values) {
        if (isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else if (values == null) {
            throw new ArgumentNullException();
        } else if (values.length != 7) {
            throw new ArgumentException("An array with exactly 7 elements is required");
        } else {
            int index = ArrayHelper.indexOf(values, null, 0, values.length);
            if (index >= 0) {
                throw new ArgumentNullException(StringFormatter.format("Element at index {0} is null",
                        new Object[]{Integer.valueOf(index)})
                );
            }
        }
    }

    /**
     * Same order as validateDayNames, but with exactly 13 entries. For example, a 12 element array
     * fails the length check before any entry is inspected.
     */
    private void validateMonthNames(String[] values) {
        if (isReadOnly()) {
            throw new InvalidOperationException(READ_ONLY_MESSAGE);
        } else if (values == null) {
            throw new ArgumentNullException();
        } else if (values.length != 13) {
            throw new ArgumentException("An array with exactly 13 elements is required");
        } else {
            int index = ArrayHelper.indexOf(values, null, 0, values.length);
            if (index >= 0) {
                throw new ArgumentNullException(StringFormatter.format("Element at index {0} is null",
                        new Object[]{Integer.valueOf(index)})
                );
            }
        }
    }

    protected Object copyInstance() {
        // The copy is created writable so that every setter below accepts its value.
        DateTimeFormatInfo copy = new DateTimeFormatInfo(false);
        copy.setTwoDigitYearMax(this.getTwoDigitYearMax());
        copy.setFirstDayOfWeek(this.getFirstDayOfWeek());
        // A null era array is skipped because the era setters would replace null with "A.D." or
        // "AD". That would leave the copy with names its source does not have.
        if (this.eraNames != null) {
            copy.setEraNames(this.eraNames);
        }

        if (this.abbreviatedEraNames != null) {
            copy.setAbbreviatedEraNames(this.abbreviatedEraNames);
        }

        // The getters hand over copies, and the setters validate them again. A source table that
        // is not 7 or 13 non-null entries makes the copy fail here.
        copy.setAbbreviatedDayNames(this.getAbbreviatedDayNames());
        copy.setAbbreviatedMonthGenitiveNames(this.getAbbreviatedMonthGenitiveNames());
        copy.setAbbreviatedMonthNames(this.getAbbreviatedMonthNames());
        copy.setDayNames(this.getDayNames());
        copy.setMonthGenitiveNames(this.getMonthGenitiveNames());
        copy.setMonthNames(this.getMonthNames());
        copy.setShortestDayNames(this.getShortestDayNames());
        copy.setAMDesignator(this.getAMDesignator());
        copy.setPMDesignator(this.getPMDesignator());
        copy.setDateSeparator(this.getDateSeparator());
        copy.setTimeSeparator(this.getTimeSeparator());
        copy.setFullDateTimePattern(this.getFullDateTimePattern());
        copy.setLongDatePattern(this.getLongDatePattern());
        copy.setLongTimePattern(this.getLongTimePattern());
        copy.setShortDatePattern(this.getShortDatePattern());
        copy.setShortTimePattern(this.getShortTimePattern());
        copy.setRfc1123Pattern(this.getRfc1123Pattern());
        copy.setUniversalSortablePattern(this.getUniversalSortablePattern());
        copy.setSortableDateTimePattern(this.getSortableDateTimePattern());
        copy.setMonthDayPattern(this.getMonthDayPattern());
        copy.setYearMonthPattern(this.getYearMonthPattern());
        copy.setAllDateTimePatterns(this.getAllDateTimePatterns());
        if (this.formatsByCharacter != null) {
            // The map itself is new, but its keys and String[] values are the same objects as in
            // the source.
            copy.setFormatsByCharacter(new HashMap<Character, String[]>(this.formatsByCharacter));
        }

        // Only the id is copied. The copy resolves its calendar from that id on first use, unless
        // deepClone assigns one.
        copy.setCalendarId(this.getCalendarId());
        return copy;
    }

    /**
     * Get the calendarId.
     *
     * @return The property.
     */
    public int getCalendarId() {
        return this.calendarId;
    }

    /**
     * Set the calendarId.
     *
     * @param calendarId The calendarId here.
     */
    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    /**
     * Sets the era names; a null or empty array sets "A.D.".
     *
     * @param eraNames The era names.
     */
    public void setEraNames(String[] eraNames) {
        // A null or empty array installs a single default entry, so after this call eraNames is
        // never empty.
        if (eraNames != null && eraNames.length > 0) {
            this.eraNames = copyArray(eraNames);
        } else {
            this.eraNames = new String[]{"A.D."};
        }
    }

    /**
     * Sets the abbreviated era names; a null or empty array sets "AD".
     *
     * @param eraNames The abbreviated era names.
     */
    public void setAbbreviatedEraNames(String[] eraNames) {
        // A null or empty array installs a single default entry, so after this call
        // abbreviatedEraNames is never empty.
        if (eraNames != null && eraNames.length > 0) {
            this.abbreviatedEraNames = copyArray(eraNames);
        } else {
            this.abbreviatedEraNames = new String[]{"AD"};
        }
    }

    /**
     * The copy is shallow, so the strings are shared. Null returns null. An empty array is
     * returned as the same object, because it has no elements to change.
     */
    private String[] copyArray(String[] array) {
        if (array == null) {
            return null;
        } else {
            int len = array.length;
            if (len == 0) {
                return array;
            } else {
                String[] destinationArray = new String[len];
                System.arraycopy(array, 0, destinationArray, 0, len);
                return destinationArray;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // calendarId is compared, not the Calendar object, and the read-only flag is not compared.
        // The pattern arrays filled by initializePatternArrays are not compared either.
        if (obj instanceof DateTimeFormatInfo) {
            DateTimeFormatInfo info = (DateTimeFormatInfo) obj;
            return getCalendarId() == info.getCalendarId() &&
                    getTwoDigitYearMax() == info.getTwoDigitYearMax() &&
                    getFirstDayOfWeek() == info.getFirstDayOfWeek() &&
                    java.util.Arrays.equals(eraNames, info.eraNames) &&
                    java.util.Arrays.equals(abbreviatedEraNames, info.abbreviatedEraNames) &&
                    java.util.Arrays.equals(getAbbreviatedDayNames(), info.getAbbreviatedDayNames()) &&
                    java.util.Arrays.equals(getAbbreviatedMonthGenitiveNames(), info.getAbbreviatedMonthGenitiveNames()) &&
                    java.util.Arrays.equals(getAbbreviatedMonthNames(), info.getAbbreviatedMonthNames()) &&
                    java.util.Arrays.equals(getDayNames(), info.getDayNames()) &&
                    java.util.Arrays.equals(getMonthGenitiveNames(), info.getMonthGenitiveNames()) &&
                    java.util.Arrays.equals(getMonthNames(), info.getMonthNames()) &&
                    java.util.Arrays.equals(getShortestDayNames(), info.getShortestDayNames()) &&
                    StringFormatter.equals(getAMDesignator(), info.getAMDesignator()) &&
                    StringFormatter.equals(getPMDesignator(), info.getPMDesignator()) &&
                    StringFormatter.equals(getDateSeparator(), info.getDateSeparator()) &&
                    StringFormatter.equals(getTimeSeparator(), info.getTimeSeparator()) &&
                    StringFormatter.equals(getFullDateTimePattern(), info.getFullDateTimePattern()) &&
                    StringFormatter.equals(getLongDatePattern(), info.getLongDatePattern()) &&
                    StringFormatter.equals(getLongTimePattern(), info.getLongTimePattern()) &&
                    StringFormatter.equals(getShortDatePattern(), info.getShortDatePattern()) &&
                    StringFormatter.equals(getShortTimePattern(), info.getShortTimePattern()) &&
                    StringFormatter.equals(getRfc1123Pattern(), info.getRfc1123Pattern()) &&
                    StringFormatter.equals(getUniversalSortablePattern(), info.getUniversalSortablePattern()) &&
                    StringFormatter.equals(getSortableDateTimePattern(), info.getSortableDateTimePattern()) &&
                    StringFormatter.equals(getMonthDayPattern(), info.getMonthDayPattern()) &&
                    StringFormatter.equals(getYearMonthPattern(), info.getYearMonthPattern()) &&
                    java.util.Arrays.equals(getAllDateTimePatterns(), info.getAllDateTimePatterns());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The fields are folded in declaration order. Each step multiplies the running value by 31
        // and adds the next field's hash. A null field adds 0, and so does every field that equals
        // does not compare (read-only flag, calendar, pattern arrays and the reserved fields).
        return 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
                31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
                31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
                31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
                31 * (31 * (31 * (31 * (31 * (31 * (
                31 * 0
                + (this.amDesignator != null ? this.amDesignator.hashCode() : 0))
                + (this.pmDesignator != null ? this.pmDesignator.hashCode() : 0))
                + (this.dateSeparator != null ? this.dateSeparator.hashCode() : 0))
                + (this.timeSeparator != null ? this.timeSeparator.hashCode() : 0))
                + (this.shortDatePattern != null ? this.shortDatePattern.hashCode() : 0))
                + (this.longDatePattern != null ? this.longDatePattern.hashCode() : 0))
                + (this.shortTimePattern != null ? this.shortTimePattern.hashCode() : 0))
                + (this.longTimePattern != null ? this.longTimePattern.hashCode() : 0))
                + (this.monthDayPattern != null ? this.monthDayPattern.hashCode() : 0))
                + (this.yearMonthPattern != null ? this.yearMonthPattern.hashCode() : 0))
                + (this.fullDateTimePattern != null ? this.fullDateTimePattern.hashCode() : 0))
                + (this.rfc1123Pattern != null ? this.rfc1123Pattern.hashCode() : 0))
                + (this.sortableDateTimePattern != null ? this.sortableDateTimePattern.hashCode() : 0))
                + (this.universalSortablePattern != null ? this.universalSortablePattern.hashCode() : 0))
                + this.firstDayOfWeek)
                + 0)
                + this.twoDigitYearMax)
                + (this.abbreviatedDayNames != null ? Arrays.hashCode(this.abbreviatedDayNames) : 0))
                + (this.dayNames != null ? Arrays.hashCode(this.dayNames) : 0))
                + (this.monthNames != null ? Arrays.hashCode(this.monthNames) : 0))
                + (this.abbreviatedMonthNames != null ? Arrays.hashCode(this.abbreviatedMonthNames) : 0))
                + 0)
                + 0)
                + 0)
                + 0)
                + 0)
                + 0)
                + (this.shortestDayNames != null ? Arrays.hashCode(this.shortestDayNames) : 0))
                + 0)
                + 0)
                + 0)
                + this.calendarId)
                + 0)
                + 0)
                + 0)
                + (this.eraNames != null ? Arrays.hashCode(this.eraNames) : 0))
                + (this.abbreviatedEraNames != null ? Arrays.hashCode(this.abbreviatedEraNames) : 0))
                + 0)
                + 0)
                + 0)
                + 0)
                + (this.monthGenitiveNames != null ? Arrays.hashCode(this.monthGenitiveNames) : 0))
                + (this.abbreviatedMonthGenitiveNames != null ? Arrays.hashCode(this.abbreviatedMonthGenitiveNames) : 0))
                + 0)
                + 0)
                + (this.allDatePatterns != null ? Arrays.hashCode(this.allDatePatterns) : 0))
                + 0;
    }
}
