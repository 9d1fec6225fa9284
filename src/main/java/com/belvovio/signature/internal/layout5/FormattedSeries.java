/*
 * Wraps a series of numeric points around a source cell collection and a lazily made working copy.
 * Once the working copy exists, getActiveSource returns it, so every read and write goes through
 * it. Writes that can change cells call ensureCopy first, so the source cells stay as they were.
 * applyFormat replaces the working copy with string labels, picking a date or a number format for
 * each point. getPercent computes each point's share of the absolute total on its first call,
 * nudges the rounded shares so they add up to 100%, and reuses that result afterwards.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.layout5.internal.StringUtil;
import com.belvovio.signature.internal.layout5.internal.TimeSpan;

final class FormattedSeries implements Cloneable, Iterable<NumericValue3>
{
	private CellCollection2 source;

	/**
	 * Stays null until the first change or format run. When set, it hides source from every read.
	 */
	private CellCollection2 formatted;

	/**
	 * Filled by getFormatCode and also passed to pickValue as a fallback format.
	 */
	private String cachedFormatCode;

	/**
	 * Null until the first getPercent call.
	 */
	private double[] percentages;

	FormattedSeries(CellCollection2 source)
	{
		this.source = source;
		this.formatted = null;
	}

	final void addPoint(NumericValue3 point)
	{
		ensureCopy();
		getActiveSource().put(point);
	}

	final FormattedSeries copy()
	{
		// Deep copies the source here; withSource deep copies the working copy, so the copy and
		// the original share no cells.
		return withSource(source.deepCopy());
	}

	final FormattedSeries withSource(CellCollection2 value)
	{
		// clone copies the other fields, including the percentages array and cachedFormatCode, by
		// reference.
		FormattedSeries result = (FormattedSeries)memberwiseClone();
		result.source = value;
		if (formatted != null)
		{
			result.formatted = formatted.deepCopy();
		}
		return result;
	}

	final void ensureCapacity(int length)
	{
		if (isHidden() || getActiveSource().isEmpty())
		{
			return;
		}

		// For example, a length of 0 becomes 1.
		setCount(Math.max(length, 1)); // So there will be non empty points at least
		refresh();
	}

	final NumericValue3 getPoint(int index)
	{
		return pointAt(getActiveSource(), index);
	}

	/**
	 * With no cells, index 0 yields the label "1". Missing items of value type 1 or 3 are made up.
	 * Missing items of other types come back as null.
	 */
	static NumericValue3 pointAt(CellCollection2 cells, int i)
	{
		if (cells == null)
		{
			return new OrdinalStringValue(i, Integer.toString(i + 1));
		}

		NumericValue3 value = cells.getItem(i);
		if (value == null && (cells.getValueType() == 1 || cells.getValueType() == 3))
		{
			return new ConstantValue(i, i + 1); // Auto generate ConstantValue when series source value is absent.
		}

		return value;
	}

	final NumericValue3 getSourcePoint(int index)
	{
		return pointAt(source, index);
	}

	final void applyFormat(String formatCode, boolean force)
	{
		// Only value type 2 is turned into labels; all other types are left unchanged.
		if (getActiveSource().getValueType() != 2)
			return;

		int format = 1;
		formatPoints(getActiveSource(), format, formatCode, force);
	}

	/**
	 * Collects the non-null points in index order, skipping gaps, then trims the result to the
	 * number found.
	 */
	final NumericValue3[] getPoints()
	{
		NumericValue3[] tmp = new NumericValue3[getActiveSource().getLength()];
		int count = 0;

		for (int i = 0; i < getActiveSource().getLength(); ++i)
		{
			NumericValue3 val;
			if ((val = getPoint(i)) != null)
				tmp[count++] = val;
		}

		NumericValue3[] points = new NumericValue3[count];
		System.arraycopy(tmp, 0, points, 0, count);

		return points;
	}

	final double sumAbsolute()
	{
		double sum = 0.0;
		for (NumericValue3 val : getActiveSource())
		{
			// NaN points add 0, and negatives add their magnitude; for example, points 2 and -3
			// give 5.
			sum += Math.abs(NumericValue3.isNaNValue(val) ? 0.0 : val.getValue());
		}
		return sum;
	}

	final NumericValue3 firstPoint()
	{
		int first = findFirstNonEmpty();
		if (first < 0)
		{
			return null;
		}

		return getActiveSource().getItem(first);
	}

	final double getPercent(int index, String formatCode)
	{
		// The result is computed once, so a different formatCode passed later has no effect.
		if (percentages == null)
		{
			computePercentages(formatCode);
		}

		// Indexes past the computed array read as 0.
		if (index >= percentages.length)
			return 0.0;

		return percentages[index];
	}

	@Override
	final public Iterator<NumericValue3> iterator()
	{
		return getActiveSource().iterator();
	}

	private void refresh()
	{
		CellCollection2 newValues = getActiveSource();
		newValues.isEmpty();
		// The working copy must exist before fillAll, so the source is never filled.
		ensureCopy();
		getActiveSource().fillAll();
	}

	private int findFirstNonEmpty()
	{
		// Scans up to and including the last index and returns the index of the first non-NaN
		// point.
		for (int i = 0; i <= getActiveSource().getLastIndex(); ++i)
		{
			if (!NumericValue3.isNaNValue(getActiveSource().getItem(i)))
			{
				return i;
			}
		}

		return -1;
	}

	private void formatPoints(final CellCollection2 source, int type, String fmt,
								  boolean bManualFormat)
	{
		// Builds a new collection of value type 1 holding only FormattedNumber points; other point
		// kinds are dropped.
		CellCollection2 target = new CellCollection2(1);
		for (NumericValue3 point : source)
		{
			FormattedNumber val = ObjectUtil.tryCast(point, FormattedNumber.class);
			if (val != null)
			{
				target.put(formatPoint(val, fmt, bManualFormat));
			}
		}

		formatted = target;
	}

	private OrdinalStringValue formatPoint(FormattedNumber num, String fmt, boolean bManualFormat)
	{
		// Chooses among the argument, the point's own code and the cached code, steered by
		// bManualFormat.
		fmt = NumberFormatUtils.pickValue(fmt, bManualFormat, num.getFormatCode(), cachedFormatCode);

		String value;
		// A point is shown as a date only if its value is within the serial range, it is composite
		// or the format has a time token, and the format is not General.
		boolean bFormatAsDate = isDateSerial(num.getValue())
			&& (num.isComposite() ||
				NumberFormatUtils.hasTimeToken(fmt)) && !NumberFormatUtils.isGeneralFormat(fmt);

		if (bFormatAsDate && num.getValueType() != 0
			&& !(Double.isNaN(num.getValue())))
		{
			value = formatDate(num.getValue(), fmt);
		}
		else
		{
			// A General format or a NaN value falls back to the point's own string.
			value = (!NumberFormatUtils.isGeneralFormat(fmt) && !Double.isNaN(num.getValue())) ?
				NumberParser.formatValue(num.getValue(), fmt) : num.getStringValue();
		}

		return new OrdinalStringValue(num.getIndex(), value);
	}

	private static boolean isDateSerial(double value)
	{
		// The range is 0 inclusive up to 2958466 exclusive.
		return value >= 0 && value < 2958466;
	}

	private String formatDate(double value, String formatCode)
	{
		if (value < 0)
		{
			return "";
		}

		boolean timeOnly = NumberFormatUtils.isTimeOnly(formatCode);
		RevisionDate date = MergeUtil.toRevisionDate(value);
		// Time-only formats skip rounding. Otherwise the ticks are rounded to the nearest whole
		// unit; for example, 1.3 days with a one-day unit gives exactly one day.
		long rounding = timeOnly ? 0 : getRoundingUnit();
		date = rounding != 0 ? new RevisionDate(rounding * divideRounded(date.getTicks(), rounding)) : date;

		return ChartCalculator.formatDate(date, formatCode);
	}

	/**
	 * Picks the largest unit the step rounds to at least once. A 40-minute step gives (40+30
	 * min+1)/60 min = 1, so hours are used; a 20-minute step gives 0, so minutes are used.
	 */
	private long getRoundingUnit()
	{
		long step = computeStep();
		if (divideRounded(step, 864000000000L) > 0) // one day in ticks
		{
			return 864000000000L;
		}
		else if (divideRounded(step, 36000000000L) > 0) // one hour in ticks
		{
			return 36000000000L;
		}
		else if (divideRounded(step, 600000000L) > 0) // one minute in ticks
		{
			return 600000000L;
		}
		else if (divideRounded(step, 10000000L) > 0) // one second in ticks
		{
			return 10000000L;
		}
		else
		{
			// A step under about half a second is returned as is. A step of 0, when all values are
			// equal, makes formatDate skip rounding.
			return step;
		}
	}

	private long computeStep()
	{
		double lower = Double.MAX_VALUE, upper = -Double.MAX_VALUE;
		for (NumericValue3 val : getActiveSource())
		{
			if (!Double.isNaN(val.getValue()))
			{
				lower = Math.min(lower, (double)val.getValue());
				upper = Math.max(upper, (double)val.getValue());
			}
		}

		// Divides the value spread by the slot count; values from 10 to 20 with last index 4 give
		// 2 days per slot.
		double relativeStep = (upper - lower) / (getActiveSource().getLastIndex() + 1);
		RevisionDate zero = RevisionDate.fromDays(0.0);
		RevisionDate step = RevisionDate.fromDays(relativeStep);
		// Turns the day fraction into ticks by taking its difference from day zero.
		TimeSpan diff = RevisionDate.subtract(step, zero);
		return diff.getTicks();
	}

	private static long divideRounded(long a, long b)
	{
		return
			(a + b / 2 + 1) / b; // Bracket's priority is important
	}

	private void computePercentages(String formatCode)
	{
		percentages = new double[getActiveSource().getLength()];
		ConstantValue[] positive = new ConstantValue[getActiveSource().getLength()];
		ConstantValue[] negative = new ConstantValue[getActiveSource().getLength()];

		double total = sumAbsolute();
		double usedPercent = 0.0;
		int precision = countDecimals(formatCode);

		for (int i = 0; i < getActiveSource().getLength(); ++i)
		{
			NumericValue3 value = (NumericValue3)getPoint(i);

			// For values 1, 1 and 2, the total of 4 gives shares 0.25, 0.25 and 0.5.
			double multiplicand = MathUtils.equalsDouble(1.0, total) ? 1.0 : 1.0 / total;
			double percentVal = NumericValue3.isNaNValue(value) ? 0.0 : value.getValue() * multiplicand;

			percentages[i] = percentVal;
			double rounded = MathUtil.round(percentVal, precision, 1);
			double diff = rounded - percentVal;
			usedPercent += Math.abs(rounded);

			// Each non-zero rounding error is stored at its index, in positive if it was rounded
			// up and in negative if it was rounded down.
			if (!MathUtils.isZero(diff))
			{
				(diff > 0 ? positive : negative)[i] = new ConstantValue(i, ObjectUtil.formatFixed(Math.abs(diff), 15));
			}
		}

		// The leftover is what the rounded shares are missing from 100%, or the amount they exceed
		// it by.
		total = 1.0 - usedPercent;
		// Stops when the leftover is below one percent point or the format is not a percent
		// format.
		if (MathUtils.isZero(total) || Math.abs(total) * 100 < 1.0
			|| !NumberFormatUtils.isPercentFormat(formatCode))
		{
			return;
		}

		// A shortfall is made up by raising points that were rounded down, and an excess by
		// lowering points that were rounded up.
		ConstantValue[] nonEmpty = total > 0 ? negative : positive;
		int emptyCount = compactNonNull(nonEmpty);
		ArrayUtil2.moveRange(nonEmpty, emptyCount, nonEmpty.length - emptyCount);
		// One unit of the last shown digit, carrying the leftover's sign; precision 2, as with
		// "0%", gives ±0.01.
		double step = 1.0 / Math.pow(10.0, precision) * (total / Math.abs(total));
		// A leftover of 0.02 adjusts the last two collected entries by one step each.
		int lastValueCount = (int)Math.round(Math.abs(total) * 100);
		for (int i = 0; i < lastValueCount; ++i)
		{
			ConstantValue value = nonEmpty[nonEmpty.length - (i + 1)];
			percentages[value.getIndex()] += step;
		}
	}

	/**
	 * Moves the null slots to the front and keeps the non-null entries in order behind them. For
	 * example, [a, null, b] becomes [null, a, b] with a return value of 1.
	 */
	private static int compactNonNull(ConstantValue[] ws)
	{
		int emptyCount = 0;
		for (int i = 0; i < ws.length; ++i)
		{
			if (ws[i] == null)
			{
				ws[i] = ws[emptyCount];
				ws[emptyCount] = null;
				++emptyCount;
			}
		}
		return emptyCount;
	}

	/**
	 * Formats 1/3 and counts two decimals for each percent sign plus the digits after the
	 * separator. For example, "33.33%" gives 2 + 2 = 4. The result is capped at 15.
	 */
	private static int countDecimals(String formatCode)
	{
		int percentCount = 0;
		char decSep = NumberParser.getDecimalSeparator();
		String example = NumberParser.formatValue(1.0 / 3.0, formatCode);
		StringBuilder builder = new StringBuilder();
		for (int j = 0; j < example.length(); j++)
		{
			char c = example.charAt(j);
			if (c == '%')
				++percentCount;

			if (Character.isDigit(c) || c == decSep)
				builder.append(c);
		}

		String decimals = builder.toString();
		int precision = percentCount << 1;
		int idx = decimals.indexOf(decSep);
		// The separator must have at least one digit before it to count.
		if (idx > 0)
			precision += decimals.length() - (idx + 1);

		return Math.min(precision, 15);
	}

	private void ensureCopy()
	{
		if (formatted == null)
		{
			// The source is deep copied only once; later calls keep the existing copy.
			formatted = source.deepCopy();
		}
	}

	final int getCount()
	{
		return getActiveSource().getLength();
	}

	final void setCount(int value)
	{
		ensureCopy();
		getActiveSource().setLength(value);
	}

	final int getActualCount()
	{
		return getActiveSource().getItemCount();
	}

	final int getLastIndex()
	{
		return getActiveSource().getLastIndex();
	}

	final boolean isEmpty()
	{
		return getActiveSource().isEmpty();
	}

	final String getFormatCode()
	{
		// The code is recomputed while the cache is null or empty.
		if (StringUtil.isNullOrEmpty(cachedFormatCode))
		{
			cachedFormatCode = NumberFormatUtils.normalizeFormat(source.getFormatCode());
		}
		return cachedFormatCode;
	}

	final int getValueType()
	{
		return getActiveSource().getValueType();
	}

	final boolean isHidden()
	{
		NumericValue3 point;
		// The series counts as hidden when its first non-NaN point is composite.
		return (point = firstPoint()) != null && point.isComposite();
	}

	private CellCollection2 getActiveSource()
	{
		return formatted != null ? formatted : source;
	}

	private Object memberwiseClone()
	{
		try
		{
			// The class implements Cloneable, so this catch only wraps a checked exception that
			// clone declares.
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
