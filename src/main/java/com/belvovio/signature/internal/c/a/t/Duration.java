/*
 * Holds a length of time as a TimeSpan2 together with an integer unit code and an optional owning
 * Project, which supplies the default unit and the display options. Constructors resolve unit
 * codes -1 and 12 from the project's DURATION_FORMAT setting, and the numeric constructors turn a
 * value in a unit into a span through DurationConverter. Arithmetic, conversion and factory
 * methods build a new Duration rather than changing this one. Parsing splits a trimmed string into
 * a number and unit text, then maps the unit text to a code through suffix normalisation and label
 * checks. Formatting reverses this: it converts the span back to the unit value and appends a unit
 * label, plus a marker for estimated units.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.FormatException;
import com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.FormatProvider;
import com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.Objects2;
import com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.Strings;
import com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.TimeSpan2;

/** 
 A duration value together with its time unit. 
 
*/
public class Duration extends com.belvovio.signature.internal.bundled.project.tasks.private_.runtime.StructBase<Duration>
{
	/** 
	 The project to which this duration belongs. 
	*/	
	private Project project = null;

	/**
	 * Separators passed to Strings.split in parseWith; only the first piece of that split is read
	 * as the number.
	 */
	private static final String[] delimiters = new String[] {StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})};
	
	/** 
	 The stored time span. 
	*/
	private TimeSpan2 timeSpan = new TimeSpan2();
	
	/** 
	 The units of the duration. 
	*/
	private int timeUnit;
	
	/**
	 * Leaves project null and timeUnit 0; Clone and the chained constructors start from this
	 * state.
	 */
	public Duration()
	{
	}
	
	/**
	 * Unit codes -1 and 12 are replaced by the project's DURATION_FORMAT, so project must be
	 * non-null for them or the get call throws NullPointerException.
	 */
	Duration(Project project, TimeSpan2 timeSpan, int timeUnit)
	{
		this();
		this.project = project;
		setTimeSpan(timeSpan.copy());
		if (timeUnit == -1 || timeUnit == 12)
		{
			setTimeUnit(this.project.get(Prj.DURATION_FORMAT.Clone()).intValue());		
		}
		else
		{
			setTimeUnit(timeUnit);
		}
	}
	
	/**
	 * The unit is stored before the span is computed, because the conversion on the last step
	 * reads getTimeUnit(). When patchDurationFormat is true, -1 is kept as the stored unit and
	 * passed to the converter as is; 12 is always resolved from the project.
	 */
	Duration(Project project, double value, int timeUnit, boolean patchDurationFormat)
	{
		this();
		this.project = project;
		this.setTimeUnit(timeUnit);
		if (timeUnit == -1 && !patchDurationFormat)
		{
			setTimeUnit(this.project.get(Prj.DURATION_FORMAT.Clone()).intValue());
		}
		else if (timeUnit == 12)
		{
			this.setTimeUnit(this.project.get(Prj.DURATION_FORMAT.Clone()).intValue());		
		}
		// The value is interpreted in the resolved unit, so the same number gives different spans
		// for different units.
		TimeSpan2 s = DurationConverter.toTimeSpan(project, value, getTimeUnit());
		setTimeSpan(s.copy());
	}
	
	/**
	 * Passes false, so both -1 and 12 are resolved from the project.
	 */
	Duration(Project project, double value, int timeUnit)
	{
		this(project, value, timeUnit, false);
	}
	
	@Override
	public Duration Clone()
	{
		Duration theClone = new Duration();
		CloneTo(theClone);
		return theClone;
	}
	
	@Override
	public void CloneTo(Duration clone)
	{
		// The clone shares the project reference but receives the span through copyTo into its own
		// timeSpan field.
		clone.project = this.project;
		this.timeSpan.copyTo(clone.timeSpan);
		clone.timeUnit = this.timeUnit;
	}
	
	/** 
	 Adds a {@link Duration} to another {@link Duration}.
	 
	 @param d The {@link Duration} to add. 
	 @return The sum of the two {@link Duration} objects.
	*/
	public final Duration add(Duration d)
	{
		// Only the spans are summed; the result takes this duration's project and unit, and the
		// unit of d plays no part. Because the result goes through the span constructor, a stored
		// unit of -1 is replaced by the project format.
		Duration temp = new Duration(this.project, TimeSpan2.add(getTimeSpanValue(), d.getTimeSpanValue()).copy(), this.getTimeUnit());
		return temp;
	}
	
	/** 
	 Adds a {@link Duration} to a {@link Duration}.
	 
	 @param d The {@link Duration} to add, in the same time units as the {@link Duration}.
	 @return The sum of the two {@link Duration}s.
	*/
	public final Duration add(double d)
	{
		// The number is read in this duration's unit, converted to a span, and then added. For
		// example, add(2.5) on a duration with unit u adds the span that DurationConverter gives
		// for 2.5 in u.
		return add(new Duration(this.project,d,getTimeUnit()).Clone());
	}
	
	
	static Duration withTimeSpan(Duration duration, TimeSpan2 timeSpan)
	{
		return new Duration(duration.project, timeSpan.copy(), duration.getTimeUnit());
	}
	
	static Duration withTimeUnit(Duration duration, int timeUnit)
	{
		return new Duration(duration.project, duration.getTimeSpanValue().copy(), timeUnit);
	}
	
	@Override
	public Object clone()
	{
		return Clone();
	}
	
	/** 
	 Converts a {@link Duration} to another unit.
	 
	 @param unit The specified unit.
	 @return The converted {@link Duration}.
	*/
	public final Duration convert(int unit)
	{
		// Same as withTimeUnit: the span is unchanged, and a unit of -1 or 12 is resolved from the
		// project.
		Duration temp = new Duration(this.project, getTimeSpanValue().copy(), unit);		
		return temp;
	}

	/**
	 * Compares only the spans; the units and projects are ignored. A null argument throws
	 * NullPointerException.
	 */
	public final boolean equals(Duration otherDuration)
	{
		return this.getTimeSpanValue().isEqual(otherDuration.getTimeSpanValue().copy());
	}
	
	/** 
	 Indicates whether this instance and a specified object are equal.
	 
	 @param otherDuration The object to compare with the current instance.
	 @return true if obj and this instance are the same type and represent the same value; otherwise, false.
	*/
	@Override
	public boolean equals(Object otherDuration)
	{
		if (Objects2.referenceEquals(null, otherDuration))
		{
			return false;
		}
		
		if (!(com.belvovio.signature.internal.bundled.project.tasks.private_.runtime.Casts.isInstance(otherDuration, Duration.class)))
		{
			return false;
		}
		
		// Reaching here means otherDuration is a non-null Duration, so the cast cannot fail.
		return this.getTimeSpanValue().isEqual(com.belvovio.signature.internal.bundled.project.tasks.private_.runtime.Casts.cast(otherDuration, Duration.class).getTimeSpanValue().copy());
	}

	public static boolean equals(Duration duration1, Duration duration2)
	{
		// Throws NullPointerException when either argument is null, because duration2 resolves to
		// the equals(Duration) overload.
		return duration1.equals(duration2);
	}

	/** 
	 Calculates a {@link Duration} from the specified number of tenths.
	 
	 @param tenthsOfaMinute The number of tenths.
	 @return A {@link Duration} representing the specified number of tenths.
	*/
	static Duration fromTenths(Project project, int tenthsOfaMinute)
	{
		// Uses unit code 4, the code parseUnitCode assigns to a singular, non-elapsed minute
		// label.
		return Duration.fromTenthsInUnit(project, tenthsOfaMinute, 4);
	}
	
	
	static Duration fromTenthsInUnit(Project project, int tenthsOfaMinute, int unit)
	{
		double min;
		// Integer.MIN_VALUE is treated as "no value" and yields a zero span in the requested unit.
		if (tenthsOfaMinute == Integer.MIN_VALUE)
		{
			Duration temp = new Duration(project, TimeSpan2.ZERO.copy(), unit);
			return temp;
		}
		else
		{
			// Example: 25 tenths gives a total value of 2.5 for TimeSpan2.fromTotalValue.
			min = ((double)tenthsOfaMinute) / 10;
		}
		
		Duration temp = new Duration(project, TimeSpan2.fromTotalValue(min).copy(), unit);
		return temp;
	}
	
	static Duration fromTimeSpan(Project project, TimeSpan2 timeSpan, int timeUnit)
	{
		Duration temp = new Duration(project, timeSpan.copy(), timeUnit);
		return temp;
	}
	
	
	static Duration fromMilliseconds(Project project, double milliseconds)
	{
		// Unit code 2 is the code parseUnitCode gives a singular, non-elapsed hour label; a NaN or
		// negative input returns this zero-span duration.
		Duration tmp = new Duration(project, TimeSpan2.ZERO.copy(), 2);
		if (com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.Doubles.isNaN(milliseconds) || milliseconds < 0)
		{
			return tmp;
		}
		else
		{
			// Example: 1500 milliseconds gives a total value of 1.5, the inverse of
			// getTotalMilliseconds.
			return new Duration(project, TimeSpan2.fromTotalValue((double)milliseconds / 1000).copy(), 2);
		}
	}

	private boolean isSpaceBeforeLabel()
	{
		// Defaults to true when there is no project or the project has no display options.
		return project != null && project.getDisplayOptions() != null ? project.getDisplayOptions().getAddSpaceBeforeLabel() : true;
	}

	/**
	 * Returns only the label part: an optional leading piece when space is true, the label, and a
	 * trailing piece unless sNum equals a fixed comparison string. The caller puts the number in
	 * front.
	 */
	private String formatWithLabel(String sNum, String label, boolean space)
	{
		com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.Text.MessageBuilder texempl = new com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.Text.MessageBuilder();
		if (space)
		{
			texempl.append(StringDecoder.decode(new byte[] {}));
		}

		texempl.append(label);
		if (!StringDecoder.decode(new byte[] {}).equals(sNum))
		{
			texempl.append(StringDecoder.decode(new byte[] {}));
		}
		return texempl.toString();
	}

	/** 
	 The duration of time covered by this {@link Duration}, as a double.
	*/
	public final double getTimeSpan()
	{
		return TimeSpan2.toDouble(getTimeSpanValue());
	}

	private void setTimeSpan(TimeSpan2 value)
	{
		timeSpan = (value).copy();
	}

	TimeSpan2 getTimeSpanValue()
	{
		return ((timeSpan).copy());
	}
	
	/** 
	 The units of this {@link Duration}.
	*/
	public final int getTimeUnit()
	{
		return timeUnit;
	}
	
	
	private void setTimeUnit(int value)
	{
		this.timeUnit = value;
	}

	private static int parseTimeUnit(String unitString)
	{
		// A null or empty string gives -1, which the constructor then resolves to the project
		// format.
		if (Strings.isNullOrEmpty(unitString))
		{
			return -1;
		}

		// Lowercasing makes the label checks insensitive to case.
		unitString = Strings.toLower(unitString);
		// The one-element array serves as an out parameter for parseUnitCode.
		int[] unit = new int[] {0};
		if (parseUnitCode(unitString, unit))
		{
			return unit[0];
		}

		// Used only when no label family matched.
		return unitOfWord(unitString);
	}

	final double getValue()
	{
		// The total value of the span, without conversion to the unit.
		return ((getTimeSpanValue()).totalValue());
	}

	private static String normalizeSuffix(String unitString, boolean[] isPlural, boolean[] isElapsed)
	{
		// Strips one trailing character when the string ends with the plural suffix, and reports
		// that through isPlural.
		isPlural[0] = false;
		if (Strings.endsWith(unitString, StringDecoder.decode(new byte[] {})))
		{
			isPlural[0] = true;
			unitString = Strings.substring(unitString, 0, unitString.length() - 1);
		}

		// Find where the trailing letters begin
		int index = unitString.length() - 1;
		// Scans back to the last non-letter so that index points to the first letter of the
		// trailing word, skipping the number and any separator in front.
		for (int i = unitString.length() - 1; i >= 0; i--)
		{
			if (!com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.Chars.isLetter(unitString.charAt(i)))
			{
				index = i + 1;
				break;
			}
		}

		isElapsed[0] = false;
		// A leading letter e on the trailing word marks an elapsed unit and is skipped.
		if (index < unitString.length() && unitString.charAt(index) == '\u0065')
		{
			isElapsed[0] = true;
			index++;
		}

		return Strings.substring(unitString, index, unitString.length() - index);
	}

	@Override
	public int hashCode()
	{
		// Combines the span hash and the unit with the usual 17 and 31 multipliers.
		int hashCode = 17;
		hashCode = (hashCode * 31) + (getTimeSpanValue()).hashCode();
		hashCode = (hashCode * 31) + getTimeUnit();
		return hashCode;
	}

	private static boolean isMinuteLabel(String text)
	{
		return Strings.endsWith(text, StringDecoder.decode(new byte[] {})) || Strings.endsWith(text, StringDecoder.decode(new byte[] {})) || Strings.endsWith(text, StringDecoder.decode(new byte[] {}));
	}

	public final boolean isElapsed()
	{
		// Returns true for odd codes 1 to 11 and even codes 14 to 24, because the parity flips at
		// 13. Any other code, including unknown ones, gives false.
		switch (getTimeUnit())
		{
			case 1:
			case 3:
			case 5:
			case 7:
			case 9:
			case 11:
			case 14:
			case 16:
			case 18:
			case 20:
			case 22:
			case 24:
				return true;
			case -1:
			case 0:
			case 2:
			case 4:
			case 6:
			case 8:
			case 10:
			case 12:
			case 13:
			case 15:
			case 17:
			case 19:
			case 21:
			case 23:
			case 25:
				return false;
			default:
				return false;
		}
	}

	public final boolean isEstimated()
	{
		// Codes 13 to 24 inclusive are estimated; each pairs with code n minus 13 in formatWith's
		// label choice.
		switch (getTimeUnit())
		{
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				return true;
			case -1:
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 25:
				return false;
			default:
				return false;
		}
	}

	private static boolean isHourLabel(String label)
	{
		// An exact match, unlike the minute and month checks, which only test the ending.
		return StringDecoder.decode(new byte[] {}).equals(label) || StringDecoder.decode(new byte[] {}).equals(label) || StringDecoder.decode(new byte[] {}).equals(label);
	}

	private static boolean isDayLabel(String text)
	{
		return StringDecoder.decode(new byte[] {}).equals(text) || StringDecoder.decode(new byte[] {}).equals(text) || StringDecoder.decode(new byte[] {}).equals(text);
	}

	private static boolean isWeekLabel(String text)
	{
		return StringDecoder.decode(new byte[] {}).equals(text) || StringDecoder.decode(new byte[] {}).equals(text) || StringDecoder.decode(new byte[] {}).equals(text);
	}

	private static boolean isMonthLabel(String text)
	{
		return Strings.endsWith(text, StringDecoder.decode(new byte[] {})) || Strings.endsWith(text, StringDecoder.decode(new byte[] {})) || Strings.endsWith(text, StringDecoder.decode(new byte[] {}));
	}

	private static boolean isElapsedLabel(String text)
	{
		return StringDecoder.decode(new byte[] {}).equals(text) || StringDecoder.decode(new byte[] {}).equals(text) || StringDecoder.decode(new byte[] {}).equals(text);
	}

	final boolean isZero()
	{
		return TimeSpan2.areEqual(getTimeSpanValue(), TimeSpan2.ZERO);
	}

	public static boolean op_Equality(Duration duration1, Duration duration2)
	{
		// duration2 is cloned before comparison, and a null duration2 throws NullPointerException
		// from Clone.
		return duration1.equals(duration2.Clone());
	}

	public static boolean op_Inequality(Duration duration1, Duration duration2)
	{
		return !duration1.equals(duration2.Clone());
	}

	public static Duration parse(Project project, String str)
	{
		return parseWith(project, str, com.belvovio.signature.internal.bundled.project.tasks.private_.globalization.ResourceStrings.getCurrent());
	}

	static Duration parseWith(Project project, String str, FormatProvider cultureInfo)
	{
		// The input is trimmed, and one trailing character is dropped if it ends with a fixed
		// suffix. The unit is then parsed from this whole string, not just the piece after the
		// number.
		str = Strings.trim(str);
		if (Strings.endsWith(str, StringDecoder.decode(new byte[] {})))
		{
			str = Strings.substring(str, 0, str.length() - 1);
		}

		// A second optional trailing character is removed only from the copy used for the number.
		String strValuePartition = Strings.endsWith(str, StringDecoder.decode(new byte[] {})) ? Strings.substring(str, 0, str.length() - 1) : str;

		String[] parts = Strings.split(strValuePartition, delimiters, 1);

		if (parts.length < 1)
		{
			// Throws when the split yields no pieces. Errors in the number itself come from
			// Doubles.parse.
			throw new FormatException();
		}

		// A fixed string is removed from the first piece before it is parsed with the given
		// culture.
		double value = com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.Doubles.parse(Strings.replace(parts[0], StringDecoder.decode(new byte[] {}), Strings.EMPTY), cultureInfo);

		int unit = parseTimeUnit(str);

		// The three-argument constructor resolves an unrecognised unit (-1) to the project format,
		// so "5" alone is read in the project's default unit.
		return new Duration(project, value, unit);
	}

	private static int unitOfWord(String unitString)
	{
		// Each ending is checked in turn and the first match wins, giving 11, 10, 24 or 23;
		// anything else gives -1.
		if (Strings.endsWith(unitString, StringDecoder.decode(new byte[] {})))
		{
			return 11;
		}

		if (Strings.endsWith(unitString, StringDecoder.decode(new byte[] {})))
		{
			return 10;
		}

		if (Strings.endsWith(unitString, StringDecoder.decode(new byte[] {})))
		{
			return 24;
		}

		if (Strings.endsWith(unitString, StringDecoder.decode(new byte[] {})))
		{
			return 23;
		}

		return -1;
	}
	
	public static double parseTimeSpan(String valueString)
	{
		return TimeSpan2.toDouble(parseTimeSpanValue(valueString));
	}
	
	static TimeSpan2 parseTimeSpanValue(String valueString)
	{
		if (Strings.isNullOrEmpty(valueString))
		{
			// A null or empty input gives a zero span instead of an exception.
			return TimeSpan2.ZERO;
		}
		
		TimeSpan2 s = new TimeSpan2();
		TimeSpan2[] it = new TimeSpan2[] {s};
		// The flag is true when tryParse reports failure, and that failure becomes a
		// FormatException.
		boolean HasMoreData = !TimeSpanParser.tryParse(valueString, it);
		TimeSpan2 ts = it[0];
		if (HasMoreData)
		{
			throw new FormatException(StringDecoder.decode(new byte[] {}));
		}
		return ts;
	}

	private static int selectUnit(boolean isPlural, boolean isElapsed, int pluralElapsedUnit, int pluralRegularUnit, int singularElapsedUnit, int singularRegularUnit)
	{
		// Example: an hour label that is plural but not elapsed gives pluralRegularUnit, which is
		// 15 in parseUnitCode.
		if (!isPlural && !isElapsed)
		{
			return singularRegularUnit;
		}

		if (isPlural && isElapsed)
		{
			return pluralElapsedUnit;
		}

		if (isElapsed)
		{
			return singularElapsedUnit;
		}

		return pluralRegularUnit;
	}

	public final Duration subtract(Duration d)
	{
		// Like add, the result keeps this duration's project and unit.
		Duration temp = new Duration(this.project, TimeSpan2.subtract(getTimeSpanValue(), d.getTimeSpanValue()).copy(), this.getTimeUnit());
		return temp;
	}

	public final Duration subtract(double d)
	{
		return subtract(new Duration(this.project, d, this.getTimeUnit()).Clone());
	}
	
	/** 
	 Converts the value of the current {@link Duration} instance to its equivalent {@code double} representation in its time unit.
	*/
	public final double toDouble()
	{
		// Converts the span back into the unit through the project, the inverse of the numeric
		// constructor.
		return new DurationConverter( project).toUnitValue(getTimeSpanValue().copy(), getTimeUnit());
	}
	
	/** 
	 Converts the value of the current {@link Duration} instance to tenths.
	*/
	final int getRoundedTenths()
	{
		// Scales the total value by 10 before converting it to int, the inverse of the division by
		// 10 in fromTenthsInUnit.
		return com.belvovio.signature.internal.bundled.project.tasks.private_.runtime.Casts.convertToInt(Double.valueOf(this.getTimeSpanValue().totalValue() * 10.0), 14);
	}
	
	/** 
	 Converts the value of the current {@link Duration} instance to its string representation using the current culture.
	*/
	@Override
	public String toString()
	{
		return formatWith(com.belvovio.signature.internal.bundled.project.tasks.private_.globalization.ResourceStrings.getCurrent());
	}

	final String formatWith(com.belvovio.signature.internal.bundled.project.tasks.private_.globalization.ResourceStrings cultureInfo)
	{
		// The number shown is the value in this duration's unit, formatted with the given culture.
		double d = (new DurationConverter( this.project)).toUnitValue(this.getTimeSpanValue().copy(), this.getTimeUnit());

		String value = com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.Doubles.format(d, cultureInfo);
		String texempl;

		// Add spaces before the label?
		boolean addSpace = isSpaceBeforeLabel();
		
		// Codes n and n plus 13 share a label: 0 and 13, 1 and 14, and so on. Codes 4 and 17 and
		// every unlisted code, such as -1, 10, 11, 12, 23, 24 and 25, fall to the default label.
		switch (this.getTimeUnit())
		{
			case 0:
			case 13:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			case 1:
			case 14:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			case 2:
			case 15:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			case 3:
			case 16:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			case 5:
			case 18:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			case 6:
			case 19:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			case 7:
			case 20:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			case 8:
			case 21:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			case 9:
			case 22:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
			default:
				texempl = formatWithLabel(value, StringDecoder.decode(new byte[] {}), addSpace);
				texempl = Strings.concat(value, texempl);
				break;
		}

		// Estimated case
		if (isEstimated())
		{
			// Estimated codes 13 to 24 get an extra marker after the label. Example: unit 14 uses
			// the same label as 1 and then gains this marker.
			texempl = Strings.concatAll(new String[] {texempl, StringDecoder.decode(new byte[] {})});
		}
		return texempl;
	}

	/** 
	 Gets the duration of time covered by this {@link Duration} instance, in milliseconds.
	*/
	final double getTotalMilliseconds()
	{
		// Multiplies the total value by 1000, matching the division by 1000 in fromMilliseconds.
		return ((getTimeSpanValue()).totalValue()) * 1000.0;
	}

	private static boolean parseUnitCode(String unitString, int[] unit)
	{
		boolean[] pluralResult = new boolean[] {false};
		boolean[] elapsedResult = new boolean[] {false};
		// normalizeSuffix strips the plural and elapsed markers, so each label family is matched
		// against the bare word.
		unitString = normalizeSuffix(unitString, pluralResult, elapsedResult);
		boolean isPlural = pluralResult[0];
		boolean isElapsed = elapsedResult[0];

		// The order of these checks matters: the minute and month checks only test the ending, so
		// the exact-match hour label is tried first.
		if (isHourLabel(unitString))
		{
			unit[0] = selectUnit(isPlural, isElapsed, 16, 15, 3, 2);
			return true;
		}
		else if (isMinuteLabel(unitString))
		{
			unit[0] = selectUnit(isPlural, isElapsed, 18, 17, 5, 4);
			return true;
		}
		else if (isMonthLabel(unitString))
		{
			unit[0] = selectUnit(isPlural, isElapsed, 20, 19, 7, 6);
			return true;
		}
		else if (isDayLabel(unitString))
		{
			unit[0] = selectUnit(isPlural, isElapsed, 14, 13, 1, 0);
			return true;
		}
		else if (isWeekLabel(unitString))
		{
			unit[0] = selectUnit(isPlural, isElapsed, 22, 21, 9, 8);
			return true;
		}
		else if (isElapsedLabel(unitString))
		{
			// The elapsed label family maps to 25 whatever the plural and elapsed flags are.
			unit[0] = 25;
			return true;
		}
		else
		{
			// A false result makes parseTimeUnit try unitOfWord instead.
			unit[0] = -1;
			return false;
		}
	}
}
