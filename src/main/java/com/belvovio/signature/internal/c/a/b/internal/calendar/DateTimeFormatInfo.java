/*
 * Holds the names, separators and pattern strings used to format and parse dates and times,
 * starting from the fixed English defaults set in the constructor. Most setters first check the
 * read-only flag and then validate their argument: name arrays must have an exact length and no
 * null elements. The public name-array getters hand out copies. Era lookups match names by
 * position against the era ids of a calendar that getCalendar resolves lazily from a culture name.
 * Cloning rebuilds a writable instance through the public setters, and asReadOnly sets the flag
 * only after that copy is complete.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.arrayutil.Converter;
import com.belvovio.signature.internal.shared.runtime.core.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shared.runtime.core.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements Converter so an instance can act as its own provider in getInstance, and
 * DeepCloneable through deepClone, which copies every value that cloneValues carries plus the
 * calendar.
 */
@FormatInfoMarker
public final class DateTimeFormatInfo implements
    DeepCloneable,
    Converter, Cloneable
{
    /**
     * Message carried by every InvalidOperationException2 thrown when a guarded setter or
     * validator runs on a read-only instance.
     */
    private static final String readOnlyMessage = "This instance is read only";

    /**
     * The static name arrays are assigned by reference in the constructor; the copying getters and
     * the setters never write into them, so the shared defaults stay intact along those paths.
     */
    private static final String[] invariantAbbreviatedDayNames =
        new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    private static final String[] invariantDayNames =
        new String[]
        { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday" };
    /**
     * Thirteen entries with an empty last one, matching the 13-element rule in validateMonthNames
     * and the 1..13 range accepted by getAbbreviatedMonthName and getMonthName.
     */
    private static final String[] invariantAbbreviatedMonthNames = new String[]
    { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
        "Nov", "Dec", "" };
    private static final String[] invariantMonthNames = new String[] { "January", "February", "March",
        "April", "May", "June", "July", "August", "September", "October",
        "November", "December", "" };
    static String[] invariantShortestDayNames = new String[]
    { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };
    /**
     * Null until the first getInvariantInfo call builds and caches the read-only instance.
     */
    private static DateTimeFormatInfo invariantInstance;
    /**
     * Static and returned as-is by getFullSortableDateTimePattern, so it is the same for every
     * instance and is neither cloned nor compared.
     */
    private static final String fullSortablePattern = "yyyy\'-\'MM\'-\'dd\'T\'HH\':\'mm\':\'ss.fffffffK";

    /**
     * Set from the constructor argument or by asReadOnly; when true, the guarded setters and both
     * name validators throw InvalidOperationException2.
     */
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
    /**
     * Kept within 0..6 by setFirstDayOfWeek; it uses the same index range as the day-name arrays,
     * where index 0 holds Sunday in the defaults.
     */
    private int firstDayOfWeek;
    /**
     * Null until getCalendar resolves it or setCalendar assigns it; cloneValues skips it and
     * deepClone copies the reference afterwards.
     */
    private CalendarInfo calendar = null;
    private int calendarWeekRule;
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
    private boolean reservedFlagO;
    private boolean reservedFlagP;
    private int twoDigitYearMax;
    private String cultureName;
    private boolean reservedFlagS;
    private String reservedStringT;
    private String reservedStringU;
    private String[] eraNames;
    private String[] abbreviatedEraNames;
    private String[] reservedArrayX;
    private String[] reservedArrayY;
    private int[] calendarEraIds;
    private String[] reservedArrayAa;
    private String[] monthGenitiveNames;
    private String[] abbreviatedMonthGenitiveNames;
    private String[] reservedArrayAd;
    private String reservedString;
    private static final char[] standardFormatSpecifiers =
        new char[] { 'd', 'D', 'f', 'F', 'g', 'G', 'm', 'M', 'o', 'O', 'r',
            'R', 's', 't', 'T', 'u', 'U', 'y', 'Y' };

    /**
     * May be null; getDateTimePatterns returns a copy, while setDateTimePatterns stores the given
     * array itself.
     */
    String[] dateTimePatterns;
    /**
     * Maps a format character to its pattern list; null until setFormatSpecifierPatterns is
     * called.
     */
    HashMap<Character, String[]> formatSpecifierPatterns;

    /**
     * Fills every string and name field with fixed defaults; the era arrays, calendar, week rule
     * and pattern lists stay unset, and the name fields share the static arrays rather than
     * copies.
     */
    DateTimeFormatInfo(boolean readOnly)
    {
        this.readOnly = readOnly;
        amDesignator = "AM";
        pmDesignator = "PM";
        dateSeparator = "/";
        timeSeparator = ":";
        shortDatePattern = "MM/dd/yyyy";
        longDatePattern = "dddd, dd MMMM yyyy";
        shortTimePattern = "HH:mm";
        longTimePattern = "HH:mm:ss z";
        monthDayPattern = "MMMM dd";
        yearMonthPattern = "MMMM, yyyy";
        fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
        rfc1123Pattern = "ddd, dd MMM yyyy HH\':\'mm\':\'ss \'GMT\'";
        sortableDateTimePattern = "yyyy\'-\'MM\'-\'dd\'T\'HH\':\'mm\':\'ss";
        universalSortablePattern =
            "yyyy\'-\'MM\'-\'dd HH\':\'mm\':\'ss\'Z\'";
        firstDayOfWeek = 0;
        abbreviatedDayNames = invariantAbbreviatedDayNames;
        dayNames = invariantDayNames;
        abbreviatedMonthNames = invariantAbbreviatedMonthNames;
        monthNames = invariantMonthNames;
        abbreviatedMonthGenitiveNames = invariantAbbreviatedMonthNames;
        monthGenitiveNames = invariantMonthNames;
        shortestDayNames = invariantShortestDayNames;
    }

    /**
     * Public instances always start writable; only asReadOnly or the package-private constructor
     * yield a read-only one.
     */
    public DateTimeFormatInfo()
    {
        this(false);
    }

    /**
     * Asks the provider for this type through convert and falls back to the current culture's info
     * when the provider is null or returns null.
     */
    public static DateTimeFormatInfo getInstance(
        Converter provider)
    {
        DateTimeFormatInfo result = null;
        if (provider != null)
        {
            // The cast assumes any non-null answer is a DateTimeFormatInfo; an instance passed as
            // provider returns itself through convert.
            result =
                (DateTimeFormatInfo)provider.convert(TypeHelper
                        .typeOf(DateTimeFormatInfo.class));
            if (result != null)
            {
                return result;
            }
        }
        result = getCurrentInfo();
        return result;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Returns a read-only deep copy and leaves the argument untouched, so the original stays
     * writable.
     */
    public static DateTimeFormatInfo asReadOnly(DateTimeFormatInfo dtfi)
    {
        DateTimeFormatInfo newInfo = (DateTimeFormatInfo)dtfi.deepClone();
        // The flag is set only after deepClone has finished, because cloneValues and setCalendar
        // go through setters that would throw on a read-only target.
        newInfo.readOnly = true;
        return newInfo;
    }

    /**
     * Copies the values through cloneValues, then attaches the calendar, which cloneValues does
     * not carry.
     */
    public Object deepClone()
    {
        DateTimeFormatInfo newInfo = (DateTimeFormatInfo)cloneValues();
        // getCalendar may first resolve the calendar from the culture name. The copy then holds
        // the same calendar object as the source.
        newInfo.setCalendar(getCalendar());
        // Makes the returned copy writable whatever the source's flag was; asReadOnly depends on
        // turning it on only after this point.
        newInfo.readOnly = false;
        return newInfo;
    }

    /**
     * Answers only a request for DateTimeFormatInfo itself and returns null for any other type,
     * which is what lets getInstance fall back.
     */
    public Object convert(TypeKind type)
    {
        if (!type.equalsType(TypeHelper
            .typeOf(DateTimeFormatInfo.class)))
        {
            return null;
        }
        return this;
    }

    /**
     * Finds the position of the era id in the calendar's era list and returns the abbreviated name
     * at that same position; for example, eras {1} and era 1 give index 0, which is "AD" when no
     * abbreviated names were set.
     */
    public String getAbbreviatedEraName(int era)
    {
        boolean found = false;
        int index = 0;
        int[] eras = getCalendar().getEras();
        for (int i = 0; i < eras.length; i++)
        {
            if (era == eras[i])
            {
                found = true;
                index = i;
                break;
            }
        }
        // An era id that the calendar does not list is rejected before any name array is indexed.
        if (!found)
        {
            throw new ArgumentOutOfRangeException2("era",
                Integer.toString(era));
        }
        // Without assigned names a one-entry default is used, so only index 0 can be served in
        // that case.
        String[] names = (abbreviatedEraNames != null) ? abbreviatedEraNames : new String[] { "AD" };
        return names[index];
    }

    /**
     * Accepts 1..13 and shifts to a zero-based index: month 1 gives "Jan" with the defaults, and
     * month 13 gives the empty thirteenth entry.
     */
    public String getAbbreviatedMonthName(int month)
    {
        if (month < 1 || month > 13)
        {
            throw new ArgumentOutOfRangeException2();
        }
        return abbreviatedMonthNames[month - 1];
    }

    /**
     * Tries the full era names first and the abbreviated ones second, and turns a matching
     * position into the calendar's era id at that index; null input is rejected up front.
     */
    public int parseEra(String eraName)
    {
        if (eraName == null)
        {
            throw new ArgumentNullException2();
        }
        String[] tmp = (eraNames != null) ? eraNames : new String[] { "A.D." };
        int i = 0;
        for (i = 0; i < tmp.length; i++)
        {
            // A compare result of 0 counts as a match; the comparison uses the invariant culture
            // with option 1L.
            if (CultureHelper.getInvariantCulture().getCompareInfo()
                .compare(eraName, tmp[i], 1L) == 0)
            {
                // Names and era ids are matched by position, so the name arrays must be in the
                // same order as getCalendar().getEras().
                return (getCalendar().getEras())[i];
            }
        }
        // Reached only when no full era name matched; the same index mapping applies to the
        // abbreviated names.
        tmp = (abbreviatedEraNames != null) ? abbreviatedEraNames : new String[] { "AD" };
        for (i = 0; i < tmp.length; i++)
        {
            if (CultureHelper.getInvariantCulture().getCompareInfo()
                .compare(eraName, tmp[i], 1L) == 0)
            {
                return (getCalendar().getEras())[i];
            }
        }
        // -1 signals that neither list matched, instead of an exception.
        return -1;
    }

    /**
     * Same position lookup as getAbbreviatedEraName, but over the full era names, with "A.D." as
     * the one-entry default.
     */
    public String getEraName(int era)
    {
        boolean found = false;
        int index = 0;
        int[] eras = getCalendar().getEras();
        for (int i = 0; i < eras.length; i++)
        {
            if (era == eras[i])
            {
                found = true;
                index = i;
                break;
            }
        }
        if (!found)
        {
            throw new ArgumentOutOfRangeException2("era",
                Integer.toString(era));
        }
        String[] names = (eraNames != null) ? eraNames : new String[] { "A.D." };
        return names[index];
    }

    /**
     * Same 1..13 range and zero-based shift as getAbbreviatedMonthName, applied to the full month
     * names.
     */
    public String getMonthName(int month)
    {
        if (month < 1 || month > 13)
        {
            throw new ArgumentOutOfRangeException2();
        }

        return monthNames[month - 1];
    }

    /**
     * Returns a copy, so callers can change the result without touching this instance.
     */
    public String[] getAbbreviatedDayNames()
    {
        return copyArray(getAbbreviatedDayNamesInternal());
    }

    public void setAbbreviatedDayNames(String[] names)
    {
        setAbbreviatedDayNamesInternal(names);
    }

    /**
     * Returns the stored array itself, with no copy, so callers must not modify it.
     */
    public String[] getAbbreviatedDayNamesInternal()
    {
        return abbreviatedDayNames;
    }

    /**
     * Validation runs before the copy, so a rejected array leaves the previous names in place.
     */
    void setAbbreviatedDayNamesInternal(String[] names)
    {
        validateDayNames(names);
        abbreviatedDayNames = copyArray(names);
    }

    public String[] getAbbreviatedMonthNames()
    {
        return copyArray(getAbbreviatedMonthNamesInternal());
    }

    public void setAbbreviatedMonthNames(String[] names)
    {
        setAbbreviatedMonthNamesInternal(names);
    }

    public String[] getAbbreviatedMonthNamesInternal()
    {
        return abbreviatedMonthNames;
    }

    void setAbbreviatedMonthNamesInternal(String[] names)
    {
        validateMonthNames(names);
        abbreviatedMonthNames = copyArray(names);
    }

    public String[] getDayNames()
    {
        return copyArray(getDayNamesInternal());
    }

    public void setDayNames(String[] names)
    {
        setDayNamesInternal(names);
    }

    public String[] getDayNamesInternal()
    {
        return dayNames;
    }

    void setDayNamesInternal(String[] names)
    {
        validateDayNames(names);
        dayNames = copyArray(names);
    }

    public String[] getMonthNames()
    {
        return copyArray(getMonthNamesInternal());
    }

    public void setMonthNames(String[] names)
    {
        setMonthNamesInternal(names);
    }

    public String[] getMonthNamesInternal()
    {
        return monthNames;
    }

    void setMonthNamesInternal(String[] names)
    {
        validateMonthNames(names);
        monthNames = copyArray(names);
    }

    /**
     * Returns a copy of the stored genitive month names.
     */
    public String[] getAbbreviatedMonthGenitiveNames()
    {
        return copyArray(abbreviatedMonthGenitiveNames);
    }

    /**
     * Validates, then stores the given array reference, so later changes the caller makes to that
     * array show up here.
     */
    public void setAbbreviatedMonthGenitiveNames(String[] names)
    {
        validateMonthNames(names);
        abbreviatedMonthGenitiveNames = names;
    }

    public String[] getMonthGenitiveNames()
    {
        return copyArray(monthGenitiveNames);
    }

    public void setMonthGenitiveNames(String[] names)
    {
        validateMonthNames(names);
        monthGenitiveNames = names;
    }

    public String getNativeCalendarName()
    {
        return "";
    }

    public String[] getShortestDayNames()
    {
        return copyArray(shortestDayNames);
    }

    /**
     * Stores the validated array by reference, as the genitive setters do.
     */
    public void setShortestDayNames(String[] names)
    {
        validateDayNames(names);
        shortestDayNames = names;
    }

    public String getAMDesignator()
    {
        return amDesignator;
    }

    /**
     * The read-only check comes before the null check, so a read-only instance reports
     * InvalidOperationException2 even for a null argument.
     */
    public void setAMDesignator(String designator)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (designator == null)
        {
            throw new ArgumentNullException2();
        }
        amDesignator = designator;
    }

    public String getPMDesignator()
    {
        return pmDesignator;
    }

    public void setPMDesignator(String designator)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (designator == null)
        {
            throw new ArgumentNullException2();
        }
        pmDesignator = designator;
    }

    public String getDateSeparator()
    {
        return dateSeparator;
    }

    public void setDateSeparator(String separator)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (separator == null)
        {
            throw new ArgumentNullException2();
        }
        dateSeparator = separator;
    }

    public String getTimeSeparator()
    {
        return timeSeparator;
    }

    public void setTimeSeparator(String separator)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (separator == null)
        {
            throw new ArgumentNullException2();
        }
        timeSeparator = separator;
    }

    public String getLongDatePattern()
    {
        return longDatePattern;
    }

    /**
     * The pattern setters follow the same order: read-only check first, then rejection of null.
     */
    public void setLongDatePattern(String pattern)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (pattern == null)
        {
            throw new ArgumentNullException2();
        }
        longDatePattern = pattern;
    }

    public String getShortDatePattern()
    {
        return shortDatePattern;
    }

    public void setShortDatePattern(String pattern)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (pattern == null)
        {
            throw new ArgumentNullException2();
        }
        shortDatePattern = pattern;
    }

    public String getShortTimePattern()
    {
        return shortTimePattern;
    }

    public void setShortTimePattern(String pattern)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (pattern == null)
        {
            throw new ArgumentNullException2();
        }
        shortTimePattern = pattern;
    }

    public String getLongTimePattern()
    {
        return longTimePattern;
    }

    public void setLongTimePattern(String pattern)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (pattern == null)
        {
            throw new ArgumentNullException2();
        }
        longTimePattern = pattern;
    }

    public String getMonthDayPattern()
    {
        return monthDayPattern;
    }

    public void setMonthDayPattern(String pattern)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (pattern == null)
        {
            throw new ArgumentNullException2();
        }
        monthDayPattern = pattern;
    }

    public String getYearMonthPattern()
    {
        return yearMonthPattern;
    }

    public void setYearMonthPattern(String pattern)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (pattern == null)
        {
            throw new ArgumentNullException2();
        }
        yearMonthPattern = pattern;
    }

    public String getFullDateTimePattern()
    {
        return fullDateTimePattern;
    }

    public void setFullDateTimePattern(String pattern)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (pattern == null)
        {
            throw new ArgumentNullException2();
        }
        fullDateTimePattern = pattern;
    }

    /**
     * Delegates to the current culture, so the result depends on whatever culture CultureHelper
     * reports at call time.
     */
    public static DateTimeFormatInfo getCurrentInfo()
    {
        return CultureHelper.getCurrentCulture().getDateTimeFormat();
    }

    /**
     * Builds the instance on first use and then returns the same cached object on every later
     * call.
     */
    public static DateTimeFormatInfo getInvariantInfo()
    {
        if (invariantInstance == null)
        {
            invariantInstance = asReadOnly(new DateTimeFormatInfo());
            // initializeDatePatterns assigns fields directly without the read-only check, so it
            // can still fill the lists after asReadOnly has locked the instance.
            invariantInstance.initializeDatePatterns();
        }
        return invariantInstance;
    }

    public int getFirstDayOfWeek()
    {
        return firstDayOfWeek;
    }

    /**
     * Only 0..6 is accepted, the same range as the day-name indexes.
     */
    public void setFirstDayOfWeek(int dayOfWeek)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (dayOfWeek < 0 || dayOfWeek > 6)
        {
            throw new ArgumentOutOfRangeException2();
        }
        firstDayOfWeek = dayOfWeek;
    }

    /**
     * Resolves lazily. It uses the stored culture name, or the current culture's name when that is
     * null, and caches the calendar found.
     */
    public CalendarInfo getCalendar()
    {
        if (calendar == null)
        {
            String dteCultureName = getCultureName();
            if (dteCultureName == null)
            {
                dteCultureName = CultureHelper.getCurrentCulture().getName();
            }
            // Once stored, the calendar is reused and is not looked up again, even if the current
            // culture changes later.
            calendar = CultureHelper.getCultureInfo(dteCultureName).getCalendar();
        }
        return calendar;
    }

    /**
     * Rejects null, so once getCalendar or this setter has run, the calendar field is never null
     * again.
     */
    public void setCalendar(CalendarInfo value)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (value == null)
        {
            throw new ArgumentNullException2();
        }
        calendar = value;
    }

    public int getCalendarWeekRule()
    {
        return calendarWeekRule;
    }

    public void setCalendarWeekRule(int value)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        calendarWeekRule = value;
    }

    public void setRfc1123Pattern(String value)
    {
        rfc1123Pattern = value;
    }

    public String getRfc1123Pattern()
    {
        return rfc1123Pattern;
    }

    public String getFullSortableDateTimePattern()
    {
        return fullSortablePattern;
    }

    public void setSortableDateTimePattern(String value)
    {
        sortableDateTimePattern = value;
    }

    public String getSortableDateTimePattern()
    {
        return sortableDateTimePattern;
    }

    public void setUniversalSortableDateTimePattern(String value)
    {
        universalSortablePattern = value;
    }

    public String getUniversalSortableDateTimePattern()
    {
        return universalSortablePattern;
    }

    /**
     * Returns a copy of the list, or null when no list was set.
     */
    public String[] getDateTimePatterns()
    {
        if (dateTimePatterns != null)
        {
            return copyArray(dateTimePatterns);
        }
        return null;
    }

    public void setDateTimePatterns(String[] value)
    {
        dateTimePatterns = value;
    }

    /**
     * Stores the map reference as given; cloneValues later makes a new map for the copy.
     */
    public void setFormatSpecifierPatterns(HashMap<Character, String[]> patterns)
    {
        formatSpecifierPatterns = patterns;
    }

    /**
     * The char is boxed as the map key; the stored array is returned without copying, and null
     * comes back when no map is set or the key is absent.
     */
    public String[] getFormatSpecifierPatterns(char format)
    {
        return formatSpecifierPatterns == null ? null : formatSpecifierPatterns.get(format);
    }

    /**
     * Uses the zero-based day index directly; for example, 0 gives "Sunday" and 6 gives "Saturday"
     * with the defaults.
     */
    public String getDayName(int day_of_week)
    {
        if (day_of_week < 0 || day_of_week > 6)
        {
            throw new ArgumentOutOfRangeException2();
        }
        return dayNames[day_of_week];
    }

    public String getAbbreviatedDayName(int day_of_week)
    {
        if (day_of_week < 0 || day_of_week > 6)
        {
            throw new ArgumentOutOfRangeException2();
        }
        return abbreviatedDayNames[day_of_week];
    }

    /**
     * Fills the pattern lists kept for the invariant instance; shortTimePatterns holds four
     * variants, covering both 24-hour and am/pm forms.
     */
    private void initializeDatePatterns()
    {
        shortDatePatterns = new String[] { "MM/dd/yyyy" };
        longDatePatterns = new String[] { "dddd, dd MMMM yyyy" };
        longTimePatterns = new String[] { "HH:mm:ss" };
        shortTimePatterns = new String[] { "HH:mm", "hh:mm tt", "H:mm", "h:mm tt" };
        monthDayPatterns = new String[] { "MMMM dd" };
        yearMonthPatterns = new String[] { "yyyy MMMM" };
    }

    /**
     * Joins every date pattern with every time pattern, separated by a single space; a null input
     * yields null rather than an empty result.
     */
    static String[] combineDateTimePatterns(String[] dates, String[] times)
    {
        if (dates == null || times == null)
        {
            return null;
        }
        // The result size is the product of the two lengths. For example, 1 date and 4 times give
        // 4 entries, in date-major order, starting with "MM/dd/yyyy HH:mm".
        String[] combined_patterns = new String[dates.length * times.length];
        int i = 0;
        for (String date : dates)
        {
            for (String time : times)
            {
                combined_patterns[i++] =
                    StringHelper.concat4(new String[] { date, " ", time });
            }
        }
        return combined_patterns;
    }

    /**
     * Same 0..6 rule as getDayName, over the shortest day names.
     */
    public String getShortestDayName(int day_of_week)
    {
        if (day_of_week < 0 || day_of_week > 6)
        {
            throw new ArgumentOutOfRangeException2();
        }
        return shortestDayNames[day_of_week];
    }

    /**
     * Checks the read-only flag, then null, then the exact length of 7, then null elements, and
     * throws at the first failure, so the earliest broken rule is the one reported.
     */
    private void validateDayNames(String[] names)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (names == null)
        {
            throw new ArgumentNullException2();
        }
        if (names.length != 7)
        {
            throw new ArgumentException2(
                "An array with exactly 7 elements is required");
        }
        // Yields the index of the first null element; the check below treats any negative result
        // as meaning no null was found.
        int null_name_index =
            DotNetArray.indexOf(names, (Object) null, 0, names.length);
        if (null_name_index >= 0)
        {
            throw new ArgumentNullException2(
                StringHelper.format("Element at index {0} is null",
                    new Object[] { Integer.valueOf(null_name_index) }));
        }
    }

    /**
     * Same sequence of checks as validateDayNames, but requires exactly 13 entries to cover the
     * optional thirteenth month.
     */
    private void validateMonthNames(String[] names)
    {
        if (isReadOnly())
        {
            throw new InvalidOperationException2(readOnlyMessage);
        }
        if (names == null)
        {
            throw new ArgumentNullException2();
        }
        if (names.length != 13)
        {
            throw new ArgumentException2(
                "An array with exactly 13 elements is required");
        }
        int null_name_index =
            DotNetArray.indexOf(names, (Object) null, 0, names.length);
        if (null_name_index >= 0)
        {
            throw new ArgumentNullException2(
                StringHelper.format("Element at index {0} is null",
                    new Object[] { Integer.valueOf(null_name_index) }));
        }
    }

    /**
     * Builds a fresh writable instance and carries each value over through the setters, so every
     * setter's validation applies to the copied data.
     */
    protected Object cloneValues()
    {
        // The copy starts writable, so the guarded setters below do not throw even when the source
        // is read-only.
        DateTimeFormatInfo clone = new DateTimeFormatInfo(false);
        clone.setCalendarWeekRule(getCalendarWeekRule());
        clone.setFirstDayOfWeek(getFirstDayOfWeek());
        // Era arrays are copied only when set, so unset era names stay null instead of being
        // replaced by the one-entry defaults in the setters.
        if (eraNames != null)
        {
            clone.setEraNames(eraNames);
        }
        if (abbreviatedEraNames != null)
        {
            clone.setAbbreviatedEraNames(abbreviatedEraNames);
        }
        // The getters return copies, so the clone gets its own arrays, including for the setters
        // that store their argument by reference.
        clone.setAbbreviatedDayNames(getAbbreviatedDayNames());
        clone.setAbbreviatedMonthGenitiveNames(getAbbreviatedMonthGenitiveNames());
        clone.setAbbreviatedMonthNames(getAbbreviatedMonthNames());
        clone.setDayNames(getDayNames());
        clone.setMonthGenitiveNames(getMonthGenitiveNames());
        clone.setMonthNames(getMonthNames());
        clone.setShortestDayNames(getShortestDayNames());
        clone.setAMDesignator(getAMDesignator());
        clone.setPMDesignator(getPMDesignator());
        clone.setDateSeparator(getDateSeparator());
        clone.setTimeSeparator(getTimeSeparator());
        clone.setFullDateTimePattern(getFullDateTimePattern());
        clone.setLongDatePattern(getLongDatePattern());
        clone.setLongTimePattern(getLongTimePattern());
        clone.setShortDatePattern(getShortDatePattern());
        clone.setShortTimePattern(getShortTimePattern());
        clone.setRfc1123Pattern(getRfc1123Pattern());
        clone.setUniversalSortableDateTimePattern(getUniversalSortableDateTimePattern());
        clone.setSortableDateTimePattern(getSortableDateTimePattern());
        clone.setMonthDayPattern(getMonthDayPattern());
        clone.setYearMonthPattern(getYearMonthPattern());
        // getDateTimePatterns returns a copy or null, and both pass straight into the setter.
        clone.setDateTimePatterns(getDateTimePatterns());
        if (formatSpecifierPatterns != null)
        {
            // A new map with the same entries; the String[] values are the same objects in both
            // maps.
            clone.setFormatSpecifierPatterns(new HashMap<Character, String[]>(
                formatSpecifierPatterns));
        }
        clone.setTwoDigitYearMax(getTwoDigitYearMax());

        return clone;
    }

    public int getTwoDigitYearMax()
    {
        return twoDigitYearMax;
    }

    public void setTwoDigitYearMax(int value)
    {
        twoDigitYearMax = value;
    }

    /**
     * A null result makes getCalendar fall back to the current culture's name.
     */
    String getCultureName()
    {
        return cultureName;
    }

    void setCultureName(String value)
    {
        // The value is not stored.
        String name = value;
    }

    /**
     * Stores a copy of a non-empty array; null or empty input yields the one-entry default, so
     * afterwards the field always holds at least one name.
     */
    public void setEraNames(String[] values)
    {
        if (values != null && values.length > 0)
        {
            eraNames = copyArray(values);
        }
        else
        {
            eraNames = new String[] { "A.D." };
        }
    }

    /**
     * Same rule as setEraNames, with "AD" as the default abbreviated name.
     */
    public void setAbbreviatedEraNames(String[] values)
    {
        if (values != null && values.length > 0)
        {
            abbreviatedEraNames = copyArray(values);
        }
        else
        {
            abbreviatedEraNames = new String[] { "AD" };
        }
    }

    /**
     * Makes a shallow copy: null stays null, and each String element is shared between both
     * arrays.
     */
    private String[] copyArray(String[] array)
    {
        if (array == null)
        {
            return null;
        }
        int arrayLength = array.length;
        if (arrayLength == 0)
        {
            // A zero-length array holds no elements that could be changed, so it is returned
            // without copying.
            return array;
        }

        String clone[] = new String[arrayLength];
        System.arraycopy(array, 0, clone, 0, arrayLength);
        return clone;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof DateTimeFormatInfo))
        {
            return false;
        }
        DateTimeFormatInfo otherDTF = (DateTimeFormatInfo)obj;

        // Compares exactly the fields that hashCode folds in, and leaves out the calendar, the
        // read-only flag, the culture name and the format-specifier map; the array getters copy,
        // so each comparison allocates new arrays.
        return getTwoDigitYearMax() == otherDTF.getTwoDigitYearMax() &&
            getCalendarWeekRule() == otherDTF.getCalendarWeekRule() &&
            getFirstDayOfWeek() == otherDTF.getFirstDayOfWeek() &&
            Arrays.equals(eraNames, otherDTF.eraNames) &&
            Arrays.equals(abbreviatedEraNames, otherDTF.abbreviatedEraNames) &&
            Arrays.equals(getAbbreviatedDayNames(), otherDTF.getAbbreviatedDayNames()) &&
            Arrays.equals(getAbbreviatedMonthGenitiveNames(),
                otherDTF.getAbbreviatedMonthGenitiveNames()) &&
            Arrays.equals(getAbbreviatedMonthNames(), otherDTF.getAbbreviatedMonthNames()) &&
            Arrays.equals(getDayNames(), otherDTF.getDayNames()) &&
            Arrays.equals(getMonthGenitiveNames(), otherDTF.getMonthGenitiveNames()) &&
            Arrays.equals(getMonthNames(), otherDTF.getMonthNames()) &&
            Arrays.equals(getShortestDayNames(), otherDTF.getShortestDayNames()) &&
            StringHelper.isEqual(getAMDesignator(),
                otherDTF.getAMDesignator()) &&
            StringHelper.isEqual(getPMDesignator(),
                otherDTF.getPMDesignator()) &&
            StringHelper.isEqual(getDateSeparator(),
                otherDTF.getDateSeparator()) &&
            StringHelper.isEqual(getTimeSeparator(),
                otherDTF.getTimeSeparator()) &&
            StringHelper.isEqual(getFullDateTimePattern(),
                otherDTF.getFullDateTimePattern()) &&
            StringHelper.isEqual(getLongDatePattern(),
                otherDTF.getLongDatePattern()) &&
            StringHelper.isEqual(getLongTimePattern(),
                otherDTF.getLongTimePattern()) &&
            StringHelper.isEqual(getShortDatePattern(),
                otherDTF.getShortDatePattern()) &&
            StringHelper.isEqual(getShortTimePattern(),
                otherDTF.getShortTimePattern()) &&
            StringHelper.isEqual(getRfc1123Pattern(),
                otherDTF.getRfc1123Pattern()) &&
            StringHelper.isEqual(
                getUniversalSortableDateTimePattern(),
                otherDTF.getUniversalSortableDateTimePattern()) &&
            StringHelper.isEqual(getSortableDateTimePattern(),
                otherDTF.getSortableDateTimePattern()) &&
            StringHelper.isEqual(getMonthDayPattern(),
                otherDTF.getMonthDayPattern()) &&
            StringHelper.isEqual(getYearMonthPattern(),
                otherDTF.getYearMonthPattern()) &&
            Arrays.equals(getDateTimePatterns(), otherDTF.getDateTimePatterns());
    }

    /**
     * Fields are folded with multiplier 31 in declaration order; fields that equals does not
     * compare add 0. int overflow simply wraps around.
     */
    @Override
    public int hashCode()
    {
        // Each null field and each int of 0 adds 0, so an instance whose hashed fields are all
        // null or zero hashes to 0.
        return 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
            31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
            31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
            31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
            31 * (31 * (31 * (31 * (31 * (31 * (
            31 * 0 + (null == amDesignator ? 0 : amDesignator.hashCode()))
            + (null == pmDesignator ? 0 : pmDesignator.hashCode()))
            + (null == dateSeparator ? 0 : dateSeparator.hashCode()))
            + (null == timeSeparator ? 0 : timeSeparator.hashCode()))
            + (null == shortDatePattern ? 0 : shortDatePattern.hashCode()))
            + (null == longDatePattern ? 0 : longDatePattern.hashCode()))
            + (null == shortTimePattern ? 0 : shortTimePattern.hashCode()))
            + (null == longTimePattern ? 0 : longTimePattern.hashCode()))
            + (null == monthDayPattern ? 0 : monthDayPattern.hashCode()))
            + (null == yearMonthPattern ? 0 : yearMonthPattern.hashCode()))
            + (null == fullDateTimePattern ? 0 : fullDateTimePattern.hashCode()))
            + (null == rfc1123Pattern ? 0 : rfc1123Pattern.hashCode()))
            + (null == sortableDateTimePattern ? 0 : sortableDateTimePattern.hashCode()))
            + (null == universalSortablePattern ? 0 : universalSortablePattern.hashCode()))
            + firstDayOfWeek)
            + 0)
            + calendarWeekRule)
            + (null == abbreviatedDayNames ? 0 : Arrays.hashCode(abbreviatedDayNames)))
            + (null == dayNames ? 0 : Arrays.hashCode(dayNames)))
            + (null == monthNames ? 0 : Arrays.hashCode(monthNames)))
            + (null == abbreviatedMonthNames ? 0 : Arrays.hashCode(abbreviatedMonthNames)))
            + 0)
            + 0)
            + 0)
            + 0)
            + 0)
            + 0)
            + (null == shortestDayNames ? 0 : Arrays.hashCode(shortestDayNames)))
            + 0)
            + 0)
            + 0)
            + twoDigitYearMax)
            + 0)
            + 0)
            + 0)
            + (null == eraNames ? 0 : Arrays.hashCode(eraNames)))
            + (null == abbreviatedEraNames ? 0 : Arrays.hashCode(abbreviatedEraNames)))
            + 0)
            + 0)
            + 0)
            + 0)
            + (null == monthGenitiveNames ? 0 : Arrays.hashCode(monthGenitiveNames)))
            + (null == abbreviatedMonthGenitiveNames ? 0 : Arrays.hashCode(abbreviatedMonthGenitiveNames)))
            + 0)
            + 0)
            + (null == dateTimePatterns ? 0 : Arrays.hashCode(dateTimePatterns)))
            + 0;
    }

}
