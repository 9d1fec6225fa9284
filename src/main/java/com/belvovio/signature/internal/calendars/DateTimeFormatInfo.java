/*
 * Holds the culture-dependent strings used to format and parse dates: AM/PM designators,
 * separators, named patterns, and day, month and era names, with English defaults set in the
 * constructor. Array properties are checked (7 day names, 13 month names, no null entries) and
 * copied on the way in and out, except the ...Ref getters, which return the live arrays. A
 * readOnly flag makes the checked setters throw, while the unchecked setters and private
 * initialisation still write. Cloning goes through copyInstance, which replays the formatting
 * properties through the setters on a fresh writable instance. deepClone then attaches this
 * instance's calendar, and readOnlyCopy sets the flag last.
 */
package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FormatProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.calendarutils.CalendarFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Arrays;
import java.util.HashMap;

@Metadata
public final class DateTimeFormatInfo implements DeepCopyable, FormatProvider, Cloneable
{
	/**
	 * These are shared English defaults. The constructor assigns these arrays by reference, so
	 * every new instance points at the same arrays until a setter installs a copy.
	 */
	private static final String[] defaultAbbreviatedDayNames;
	private static final String[] defaultDayNames;
	private static final String[] defaultAbbreviatedMonthNames;
	private static final String[] defaultMonthNames;
	static String[] defaultShortestDayNames;
	/**
	 * Set from the constructor argument or by readOnlyCopy. Both deepClone and copyInstance yield
	 * a writable instance.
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
	private String universalSortableDateTimePattern;
	private int firstDayOfWeek;
	/**
	 * Created lazily by getCalendar from calendarEra while null. deepClone hands this same object
	 * to the copy instead of building a new one.
	 */
	private Calendar2 calendar = null;
	private int calendarWeekRule;
	private String[] abbreviatedDayNames;
	private String[] dayNames;
	private String[] monthNames;
	private String[] abbreviatedMonthNames;
	private String[] shortDatePatterns;
	private String[] longDatePatterns;
	private String[] timePatterns;
	private String[] longTimePatterns;
	private String[] monthDayPatterns;
	private String[] yearMonthPatterns;
	private String[] shortestDayNames;
	private int reservedInt;
	private boolean reservedFlag;
	private boolean spareFlag;
	/**
	 * Selects the calendar CalendarFactory builds. It is read only by a getCalendar call that
	 * finds calendar still null.
	 */
	private int calendarEra;
	private boolean extraFlag;
	private String reservedString;
	private String spareString;
	/**
	 * Null until setEraNames runs. getEraName falls back to a one-entry list while it is null.
	 */
	private String[] eraNames;
	private String[] abbreviatedEraNames;
	private String[] reservedNames;
	private String[] spareNames;
	private int[] reservedIntArray;
	private String[] extraNames;
	/**
	 * The genitive month arrays are stored as given by their setters, without the extra copy the
	 * other name setters make, so the caller still holds the stored array.
	 */
	private String[] genitiveMonthNames;
	private String[] abbreviatedGenitiveMonthNames;
	private String[] additionalNames;
	private String extraString;
	private static char[] formatSpecifiers;
	/**
	 * Optional extra patterns. Null means none, and getCalendarPatterns then returns null rather
	 * than an empty array.
	 */
	String[] calendarPatterns;
	/**
	 * Map keyed by format specifier character.
	 */
	HashMap<Character, String[]> specifierPatternMap;
	/**
	 * Built on the first getInvariant call and returned by every later one.
	 */
	private static DateTimeFormatInfo invariantInstance;
	
	/**
	 * Only the single-string fields and the name arrays are set here. The multi-pattern arrays
	 * stay null until initDefaultPatterns runs, and eraNames stays null until setEraNames runs.
	 * firstDayOfWeek 0 selects index 0 of the day-name arrays, which is Sunday in the defaults.
	 */
	DateTimeFormatInfo(boolean readOnly)
	{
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
		this.rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
		this.sortableDateTimePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
		this.universalSortableDateTimePattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
		this.firstDayOfWeek = 0;
		this.abbreviatedDayNames = DateTimeFormatInfo.defaultAbbreviatedDayNames;
		this.dayNames = DateTimeFormatInfo.defaultDayNames;
		this.abbreviatedMonthNames = DateTimeFormatInfo.defaultAbbreviatedMonthNames;
		this.monthNames = DateTimeFormatInfo.defaultMonthNames;
		this.abbreviatedGenitiveMonthNames = DateTimeFormatInfo.defaultAbbreviatedMonthNames;
		this.genitiveMonthNames = DateTimeFormatInfo.defaultMonthNames;
		this.shortestDayNames = DateTimeFormatInfo.defaultShortestDayNames;
	}
	
	public DateTimeFormatInfo()
	{
		this(false);
	}
	
	/**
	 * Asks the provider for a DateTimeFormatInfo through getFormat. A null provider or a null
	 * answer falls back to the current culture's instance. When a DateTimeFormatInfo is itself the
	 * provider, getFormat hands back that same instance.
	 */
	public static DateTimeFormatInfo fromProvider(final FormatProvider provider)
	{
		if (provider != null) {
			final DateTimeFormatInfo dtf = (DateTimeFormatInfo)provider.getFormat(TypeUtils.getType(DateTimeFormatInfo.class));
			if (dtf != null) {
				return dtf;
			}
		}
		return fromCulture();
	}
	
	public boolean isReadOnly() {
		return this.readOnly;
	}
	
	/**
	 * The flag is set only after deepClone returns, because copyInstance and deepClone go through
	 * checked setters that would throw on a read-only object. The source instance is not changed.
	 */
	public static DateTimeFormatInfo readOnlyCopy(final DateTimeFormatInfo dfi) {
		final DateTimeFormatInfo copy = (DateTimeFormatInfo)dfi.deepClone();
		copy.readOnly = true;
		return copy;
	}
	
	@Override
	public Object deepClone() {
		// copyInstance leaves the calendar unset, so it is attached here while the copy is still
		// writable. Calling getCalendar may first build this instance's calendar from calendarEra
		// if none exists yet.
		final DateTimeFormatInfo dfi = (DateTimeFormatInfo)this.copyInstance();
		dfi.setCalendar(this.getCalendar());
		dfi.readOnly = false;
		return dfi;
	}
	
	@Override
	public Object getFormat(final RuntimeType type) {
		final RuntimeType dateTimeFormatInfoType = TypeUtils.getType(DateTimeFormatInfo.class);
		if (type.isSameType(dateTimeFormatInfoType)) {
			return this;
		}
		return null;
	}
	
	/**
	 * Accepts 1 to 13 and reads index month - 1. For example, month 2 reads index 1, which is Feb
	 * in the defaults, and month 13 reads the last slot, an empty string in the defaults.
	 */
	public String getAbbreviatedMonthName(final int month) {
		if (month < 1 || month > 13) {
			throw new ArgumentOutOfRangeException2();
		}
		return this.abbreviatedMonthNames[month - 1];
	}
	
	/**
	 * Finds the position of era in the calendar's era list and reads that same position in the
	 * name list. For example, a calendar whose getEras returns {1} finds era 1 at index 0, giving
	 * A.D. when no era names were set. Any era not in the list throws.
	 */
	public String getEraName(final int era) {
		final int[] eras = this.getCalendar().getEras();
		int index = 0;
		boolean found = false;
		while (index < eras.length) {
			if (era == eras[index]) {
				found = true;
				break;
			}
			++index;
		}
		if (!found) {
			throw new ArgumentOutOfRangeException2("era", Integer.toString(era));
		}
		final String[] names = (this.eraNames != null) ? this.eraNames : new String[] { "A.D." };
		return names[index];
	}
	
	/**
	 * Uses the same 1 to 13 range and month - 1 indexing as getAbbreviatedMonthName, over the full
	 * month names.
	 */
	public String getMonthName(final int month) {
		if (month < 1 || month > 13) {
			throw new ArgumentOutOfRangeException2();
		}
		return this.monthNames[month - 1];
	}
	
	/**
	 * Returns a copy, so changing the result does not reach this instance.
	 */
	public String[] getAbbreviatedDayNames() {
		return this.copyArray(this.getAbbreviatedDayNamesRef());
	}
	
	public void setAbbreviatedDayNames(final String[] value) {
		this.setAbbreviatedDayNamesInternal(value);
	}
	
	/**
	 * Returns the stored array itself. Writing into it changes this instance and, while defaults
	 * are in use, the static defaults shared by other instances.
	 */
	public String[] getAbbreviatedDayNamesRef() {
		return this.abbreviatedDayNames;
	}
	
	/**
	 * Validation runs first, so a rejected array leaves the old value in place. A copy is stored,
	 * so later edits to the caller's array do not show through.
	 */
	void setAbbreviatedDayNamesInternal(final String[] value) {
		this.validateDayNames(value);
		this.abbreviatedDayNames = this.copyArray(value);
	}
	
	public String[] getAbbreviatedMonthNames() {
		return this.copyArray(this.getAbbreviatedMonthNamesRef());
	}
	
	public void setAbbreviatedMonthNames(final String[] value) {
		this.setAbbreviatedMonthNamesInternal(value);
	}
	
	public String[] getAbbreviatedMonthNamesRef() {
		return this.abbreviatedMonthNames;
	}
	
	void setAbbreviatedMonthNamesInternal(final String[] value) {
		this.validateMonthNames(value);
		this.abbreviatedMonthNames = this.copyArray(value);
	}
	
	public String[] getDayNames() {
		return this.copyArray(this.getDayNamesRef());
	}
	
	public void setDayNames(final String[] value) {
		this.setDayNamesInternal(value);
	}
	
	public String[] getDayNamesRef() {
		return this.dayNames;
	}
	
	void setDayNamesInternal(final String[] value) {
		this.validateDayNames(value);
		this.dayNames = this.copyArray(value);
	}
	
	public String[] getMonthNames() {
		return this.copyArray(this.getMonthNamesRef());
	}
	
	public void setMonthNames(final String[] value) {
		this.setMonthNamesInternal(value);
	}
	
	public String[] getMonthNamesRef() {
		return this.monthNames;
	}
	
	void setMonthNamesInternal(final String[] value) {
		this.validateMonthNames(value);
		this.monthNames = this.copyArray(value);
	}
	
	public String[] getAbbreviatedGenitiveMonthNames() {
		return this.copyArray(this.abbreviatedGenitiveMonthNames);
	}
	
	public void setAbbreviatedGenitiveMonthNames(final String[] abbreviatedGenitiveMonthNames) {
		this.validateMonthNames(abbreviatedGenitiveMonthNames);
		this.abbreviatedGenitiveMonthNames = abbreviatedGenitiveMonthNames;
	}
	
	public String[] getGenitiveMonthNames() {
		return this.copyArray(this.genitiveMonthNames);
	}
	
	public void setGenitiveMonthNames(final String[] genitiveMonthNames) {
		this.validateMonthNames(genitiveMonthNames);
		this.genitiveMonthNames = genitiveMonthNames;
	}
	
	public String[] getShortestDayNames() {
		return this.copyArray(this.shortestDayNames);
	}
	
	/**
	 * Validated as a 7-entry day array, then stored without copying.
	 */
	public void setShortestDayNames(final String[] value) {
		this.validateDayNames(value);
		this.shortestDayNames = value;
	}
	
	public String getAmDesignator() {
		return this.amDesignator;
	}
	
	/**
	 * Read-only is checked before null, so a read-only instance throws InvalidOperationException2
	 * even for a null argument. The other checked string setters below keep this same order.
	 */
	public void setAmDesignator(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.amDesignator = value;
	}
	
	public String getPmDesignator() {
		return this.pmDesignator;
	}
	
	public void setPmDesignator(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.pmDesignator = value;
	}
	
	public String getDateSeparator() {
		return this.dateSeparator;
	}
	
	public void setDateSeparator(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.dateSeparator = value;
	}
	
	public String getTimeSeparator() {
		return this.timeSeparator;
	}
	
	public void setTimeSeparator(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.timeSeparator = value;
	}
	
	public String getLongDatePattern() {
		return this.longDatePattern;
	}
	
	public void setLongDatePattern(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.longDatePattern = value;
	}
	
	public String getShortDatePattern() {
		return this.shortDatePattern;
	}
	
	public void setShortDatePattern(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.shortDatePattern = value;
	}
	
	public String getShortTimePattern() {
		return this.shortTimePattern;
	}
	
	public void setShortTimePattern(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.shortTimePattern = value;
	}
	
	public String getLongTimePattern() {
		return this.longTimePattern;
	}
	
	public void setLongTimePattern(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.longTimePattern = value;
	}
	
	public String getMonthDayPattern() {
		return this.monthDayPattern;
	}
	
	public void setMonthDayPattern(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.monthDayPattern = value;
	}
	
	public String getYearMonthPattern() {
		return this.yearMonthPattern;
	}
	
	public void setYearMonthPattern(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.yearMonthPattern = value;
	}
	
	public String getFullDateTimePattern() {
		return this.fullDateTimePattern;
	}
	
	public void setFullDateTimePattern(final String value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.fullDateTimePattern = value;
	}
	
	/**
	 * Looks up the current culture on every call; nothing is cached here.
	 */
	public static DateTimeFormatInfo fromCulture() {
		return Culture.getCurrent().getDateTimeFormatInfo();
	}
	
	/**
	 * The instance is made read-only before initDefaultPatterns runs. That works because
	 * initDefaultPatterns assigns fields directly instead of going through the checked setters.
	 */
	public static DateTimeFormatInfo getInvariant() {
		if (DateTimeFormatInfo.invariantInstance == null) {
			DateTimeFormatInfo.invariantInstance = readOnlyCopy(new DateTimeFormatInfo());
			DateTimeFormatInfo.invariantInstance.initDefaultPatterns();
		}
		return DateTimeFormatInfo.invariantInstance;
	}
	
	public int getFirstDayOfWeek() {
		return this.firstDayOfWeek;
	}
	
	/**
	 * Only 0 to 6 is allowed, the same index range getDayName accepts.
	 */
	public void setFirstDayOfWeek(final int value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value < 0 || value > 6) {
			throw new ArgumentOutOfRangeException2();
		}
		this.firstDayOfWeek = value;
	}
	
	/**
	 * Builds the calendar on first use from calendarEra and then keeps it, so a later
	 * setCalendarEra does not replace it. There is no read-only check, so this also works on
	 * read-only instances.
	 */
	public Calendar2 getCalendar() {
		if (this.calendar == null) {
			this.calendar = CalendarFactory.create(this.calendarEra);
		}
		return this.calendar;
	}
	
	public void setCalendar(final Calendar2 value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		this.calendar = value;
	}
	
	public int getCalendarWeekRule() {
		return this.calendarWeekRule;
	}
	
	/**
	 * Any int is accepted; only the read-only state is checked.
	 */
	public void setCalendarWeekRule(final int value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		this.calendarWeekRule = value;
	}
	
	/**
	 * Unlike the setters above, this has no read-only or null check, as with the sortable and
	 * universal sortable setters below, so it writes even on a read-only instance.
	 */
	public void setRfc1123Pattern(final String rfc1123Pattern) {
		this.rfc1123Pattern = rfc1123Pattern;
	}
	
	public String getRfc1123Pattern() {
		return this.rfc1123Pattern;
	}
	
	/**
	 * A fixed value not backed by a field, so no setter or copy affects it.
	 */
	public String getIsoDateTimePattern() {
		return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
	}
	
	public void setSortableDateTimePattern(final String sortableDateTimePattern) {
		this.sortableDateTimePattern = sortableDateTimePattern;
	}
	
	public String getSortableDateTimePattern() {
		return this.sortableDateTimePattern;
	}
	
	public void setUniversalSortableDateTimePattern(final String universalSortableDateTimePattern) {
		this.universalSortableDateTimePattern = universalSortableDateTimePattern;
	}
	
	public String getUniversalSortableDateTimePattern() {
		return this.universalSortableDateTimePattern;
	}
	
	public String[] getCalendarPatterns() {
		if (this.calendarPatterns != null) {
			return this.copyArray(this.calendarPatterns);
		}
		return null;
	}
	
	public void setCalendarPatterns(final String[] calendarPatterns) {
		this.calendarPatterns = calendarPatterns;
	}
	
	/**
	 * Stores the given map itself.
	 */
	public void setSpecifierPatterns(final HashMap<Character, String[]> patterns) {
		this.specifierPatternMap = patterns;
	}
	
	/**
	 * Indexes straight into dayNames. With the defaults, 0 is Sunday and 6 is Saturday.
	 */
	public String getDayName(final int dayOfWeek) {
		if (dayOfWeek >= 0 && dayOfWeek <= 6) {
			return this.dayNames[dayOfWeek];
		}
		throw new ArgumentOutOfRangeException2();
	}
	
	public String getAbbreviatedDayName(final int dayOfWeek) {
		if (dayOfWeek >= 0 && dayOfWeek <= 6) {
			return this.abbreviatedDayNames[dayOfWeek];
		}
		throw new ArgumentOutOfRangeException2();
	}
	
	/**
	 * Fills the multi-pattern arrays that the constructor leaves null. Within this class it is
	 * called only from getInvariant.
	 */
	private void initDefaultPatterns() {
		this.shortDatePatterns = new String[] { "MM/dd/yyyy" };
		this.longDatePatterns = new String[] { "dddd, dd MMMM yyyy" };
		this.longTimePatterns = new String[] { "HH:mm:ss" };
		this.timePatterns = new String[] { "HH:mm", "hh:mm tt", "H:mm", "h:mm tt" };
		this.monthDayPatterns = new String[] { "MMMM dd" };
		this.yearMonthPatterns = new String[] { "yyyy MMMM" };
	}
	
	/**
	 * Checks, in order, that the instance is writable, the array is non-null, it has exactly 7
	 * entries and no entry is null. For example, a 7-entry array with null at index 2 makes
	 * indexOf return 2, and the message names index 2.
	 */
	private void validateDayNames(final String[] value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		if (value.length != 7) {
			throw new ArgumentException2("An array with exactly 7 elements is required");
		}
		final int item = ArrayHelper.indexOf(value, null, 0, value.length);
		if (item >= 0) {
			throw new ArgumentNullException2(StringUtils.format("Element at index {0} is null", new Object[] { item }));
		}
	}
	
	/**
	 * Same checks as validateDayNames, but exactly 13 entries are required.
	 */
	private void validateMonthNames(final String[] value) {
		if (this.isReadOnly()) {
			throw new InvalidOperationException2("This instance is read only");
		}
		if (value == null) {
			throw new ArgumentNullException2();
		}
		if (value.length != 13) {
			throw new ArgumentException2("An array with exactly 13 elements is required");
		}
		final int item = ArrayHelper.indexOf(value, null, 0, value.length);
		if (item >= 0) {
			throw new ArgumentNullException2(StringUtils.format("Element at index {0} is null", new Object[] { item }));
		}
	}
	
	/**
	 * Starts from a writable instance so every checked setter passes, then replays each property
	 * through its setter, which also revalidates the arrays. The array getters return copies, and
	 * the setters either copy again or store that copy, so no name array ends up shared between
	 * the two instances. The calendar object is not copied here.
	 */
	protected Object copyInstance() {
		final DateTimeFormatInfo info = new DateTimeFormatInfo(false);
		info.setCalendarWeekRule(this.getCalendarWeekRule());
		info.setFirstDayOfWeek(this.getFirstDayOfWeek());
		// Skipped when null because setEraNames would turn null into a one-entry default, making
		// the copy differ from the source in equals and hashCode.
		if (this.eraNames != null) {
			info.setEraNames(this.eraNames);
		}
		if (this.abbreviatedEraNames != null) {
			info.setAbbreviatedEraNames(this.abbreviatedEraNames);
		}
		info.setAbbreviatedDayNames(this.getAbbreviatedDayNames());
		info.setAbbreviatedGenitiveMonthNames(this.getAbbreviatedGenitiveMonthNames());
		info.setAbbreviatedMonthNames(this.getAbbreviatedMonthNames());
		info.setDayNames(this.getDayNames());
		info.setGenitiveMonthNames(this.getGenitiveMonthNames());
		info.setMonthNames(this.getMonthNames());
		info.setShortestDayNames(this.getShortestDayNames());
		info.setAmDesignator(this.getAmDesignator());
		info.setPmDesignator(this.getPmDesignator());
		info.setDateSeparator(this.getDateSeparator());
		info.setTimeSeparator(this.getTimeSeparator());
		info.setFullDateTimePattern(this.getFullDateTimePattern());
		info.setLongDatePattern(this.getLongDatePattern());
		info.setLongTimePattern(this.getLongTimePattern());
		info.setShortDatePattern(this.getShortDatePattern());
		info.setShortTimePattern(this.getShortTimePattern());
		info.setRfc1123Pattern(this.getRfc1123Pattern());
		info.setUniversalSortableDateTimePattern(this.getUniversalSortableDateTimePattern());
		info.setSortableDateTimePattern(this.getSortableDateTimePattern());
		info.setMonthDayPattern(this.getMonthDayPattern());
		info.setYearMonthPattern(this.getYearMonthPattern());
		info.setCalendarPatterns(this.getCalendarPatterns());
		// Copied only when present. HashMap's copy constructor duplicates the map, but its
		// String[] values remain the same arrays as in the source.
		if (this.specifierPatternMap != null) {
			info.setSpecifierPatterns(new HashMap<Character, String[]>(this.specifierPatternMap));
		}
		info.setCalendarEra(this.getCalendarEra());
		return info;
	}
	
	public int getCalendarEra() {
		return this.calendarEra;
	}
	
	/**
	 * Has an effect only while no calendar has been built.
	 */
	public void setCalendarEra(final int value) {
		this.calendarEra = value;
	}
	
	/**
	 * Null or empty installs a single default name; otherwise a copy is stored.
	 */
	public void setEraNames(final String[] value) {
		if (value == null || value.length <= 0) {
			this.eraNames = new String[] { "A.D." };
		}
		else {
			this.eraNames = this.copyArray(value);
		}
	}
	
	public void setAbbreviatedEraNames(final String[] value) {
		if (value == null || value.length <= 0) {
			this.abbreviatedEraNames = new String[] { "AD" };
		}
		else {
			this.abbreviatedEraNames = this.copyArray(value);
		}
	}
	
	/**
	 * Shallow copy. Null stays null, an empty array is returned as is since there is nothing in it
	 * to change, and any other array becomes a new array holding the same String references.
	 */
	private String[] copyArray(final String[] arr) {
		if (arr == null) {
			return null;
		}
		final int length = arr.length;
		if (length == 0) {
			return arr;
		}
		final String[] result = new String[length];
		System.arraycopy(arr, 0, result, 0, length);
		return result;
	}
	
	@Override
	public boolean equals(final Object obj) {
		// Compares the same formatting fields hashCode covers. The getters return copies, so each
		// array comparison allocates. The readOnly flag, the calendar object and
		// specifierPatternMap are not compared.
		if (obj instanceof DateTimeFormatInfo) {
			final DateTimeFormatInfo proto = (DateTimeFormatInfo)obj;
			return this.getCalendarEra() == proto.getCalendarEra() && this.getCalendarWeekRule() == proto.getCalendarWeekRule() && this.getFirstDayOfWeek() == proto.getFirstDayOfWeek() && Arrays.equals(this.eraNames, proto.eraNames) && Arrays.equals(this.abbreviatedEraNames, proto.abbreviatedEraNames) && Arrays.equals(this.getAbbreviatedDayNames(), proto.getAbbreviatedDayNames()) && Arrays.equals(this.getAbbreviatedGenitiveMonthNames(), proto.getAbbreviatedGenitiveMonthNames()) && Arrays.equals(this.getAbbreviatedMonthNames(), proto.getAbbreviatedMonthNames()) && Arrays.equals(this.getDayNames(), proto.getDayNames()) && Arrays.equals(this.getGenitiveMonthNames(), proto.getGenitiveMonthNames()) && Arrays.equals(this.getMonthNames(), proto.getMonthNames()) && Arrays.equals(this.getShortestDayNames(), proto.getShortestDayNames()) && StringUtils.equals(this.getAmDesignator(), proto.getAmDesignator()) && StringUtils.equals(this.getPmDesignator(), proto.getPmDesignator()) && StringUtils.equals(this.getDateSeparator(), proto.getDateSeparator()) && StringUtils.equals(this.getTimeSeparator(), proto.getTimeSeparator()) && StringUtils.equals(this.getFullDateTimePattern(), proto.getFullDateTimePattern()) && StringUtils.equals(this.getLongDatePattern(), proto.getLongDatePattern()) && StringUtils.equals(this.getLongTimePattern(), proto.getLongTimePattern()) && StringUtils.equals(this.getShortDatePattern(), proto.getShortDatePattern()) && StringUtils.equals(this.getShortTimePattern(), proto.getShortTimePattern()) && StringUtils.equals(this.getRfc1123Pattern(), proto.getRfc1123Pattern()) && StringUtils.equals(this.getUniversalSortableDateTimePattern(), proto.getUniversalSortableDateTimePattern()) && StringUtils.equals(this.getSortableDateTimePattern(), proto.getSortableDateTimePattern()) && StringUtils.equals(this.getMonthDayPattern(), proto.getMonthDayPattern()) && StringUtils.equals(this.getYearMonthPattern(), proto.getYearMonthPattern()) && Arrays.equals(this.getCalendarPatterns(), proto.getCalendarPatterns());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Folds the fields in with the usual 31 multiplier, and each null contributes 0. Each bare
		// + 0 term is a position that adds nothing but is still multiplied through. The fields
		// that contribute are the ones equals compares.
		return 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
				31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (
				31 * 0 + ((this.amDesignator != null) ? this.amDesignator.hashCode() : 0))
				+ ((this.pmDesignator != null) ? this.pmDesignator.hashCode() : 0))
				+ ((this.dateSeparator != null) ? this.dateSeparator.hashCode() : 0))
				+ ((this.timeSeparator != null) ? this.timeSeparator.hashCode() : 0))
				+ ((this.shortDatePattern != null) ? this.shortDatePattern.hashCode() : 0))
				+ ((this.longDatePattern != null) ? this.longDatePattern.hashCode() : 0))
				+ ((this.shortTimePattern != null) ? this.shortTimePattern.hashCode() : 0))
				+ ((this.longTimePattern != null) ? this.longTimePattern.hashCode() : 0))
				+ ((this.monthDayPattern != null) ? this.monthDayPattern.hashCode() : 0))
				+ ((this.yearMonthPattern != null) ? this.yearMonthPattern.hashCode() : 0))
				+ ((this.fullDateTimePattern != null) ? this.fullDateTimePattern.hashCode() : 0))
				+ ((this.rfc1123Pattern != null) ? this.rfc1123Pattern.hashCode() : 0))
				+ ((this.sortableDateTimePattern != null) ? this.sortableDateTimePattern.hashCode() : 0))
				+ ((this.universalSortableDateTimePattern != null) ? this.universalSortableDateTimePattern.hashCode() : 0))
				+ this.firstDayOfWeek)
				+ 0)
				+ this.calendarWeekRule)
				+ ((this.abbreviatedDayNames != null) ? Arrays.hashCode(this.abbreviatedDayNames) : 0))
				+ ((this.dayNames != null) ? Arrays.hashCode(this.dayNames) : 0))
				+ ((this.monthNames != null) ? Arrays.hashCode(this.monthNames) : 0))
				+ ((this.abbreviatedMonthNames != null) ? Arrays.hashCode(this.abbreviatedMonthNames) : 0))
				+ 0)
				+ 0)
				+ 0)
				+ 0)
				+ 0)
				+ 0)
				+ ((this.shortestDayNames != null) ? Arrays.hashCode(this.shortestDayNames) : 0))
				+ 0)
				+ 0)
				+ 0)
				+ this.calendarEra)
				+ 0)
				+ 0)
				+ 0)
				+ ((this.eraNames != null) ? Arrays.hashCode(this.eraNames) : 0))
				+ ((this.abbreviatedEraNames != null) ? Arrays.hashCode(this.abbreviatedEraNames) : 0))
				+ 0)
				+ 0)
				+ 0)
				+ 0)
				+ ((this.genitiveMonthNames != null) ? Arrays.hashCode(this.genitiveMonthNames) : 0))
				+ ((this.abbreviatedGenitiveMonthNames != null) ? Arrays.hashCode(this.abbreviatedGenitiveMonthNames) : 0))
				+ 0)
				+ 0)
				+ ((this.calendarPatterns != null) ? Arrays.hashCode(this.calendarPatterns) : 0))
				+ 0;
	}
	
	static {
		defaultAbbreviatedDayNames = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		defaultDayNames = new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		// The month arrays have 13 entries with an empty last one, so they pass the 13-entry rule
		// in validateMonthNames.
		defaultAbbreviatedMonthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "" };
		defaultMonthNames = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December", "" };
		DateTimeFormatInfo.defaultShortestDayNames = new String[] { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };
		DateTimeFormatInfo.formatSpecifiers = new char[] { 'd', 'D', 'f', 'F', 'g', 'G', 'm', 'M', 'o', 'O', 'r', 'R', 's', 't', 'T', 'u', 'U', 'y', 'Y' };
	}
}
