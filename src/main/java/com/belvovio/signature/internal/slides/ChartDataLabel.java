/*
 * Measures, formats and styles a chart axis label for one value. Layout picks a measuring path by
 * axis kind: value axes scale the number and format it through LabelFormatter, while other axes
 * measure the text from getFormattedText. That text is a date built by formatDateText and
 * toDateTime on a TickScale axis, a chart-formatted number for other non-string values, or the
 * string itself. Font, color, rotation and text formatting all come from the owning axis's chart,
 * so axis must be non-null before layout or drawing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class ChartDataLabel extends AbstractTextShape {
	private Object value;
	private Object rawValue;
	private boolean formatOverridden;
	/**
	 * NaN means unset, and getRotation falls back to the chart's rotation only while this stays
	 * NaN.
	 */
	private float maxWidth = Float.NaN;
	private int position;
	private AxisBase axis;
	/**
	 * isCustomPattern returns false only for patterns in this array, so a chart format of m/d/yyyy
	 * is replaced by the current culture's short date pattern.
	 */
	private String[] formatPatterns = new String[] { "m/d/yyyy" };

	/**
	 * Filled by measureText and reused while it reports non-empty; it is private and never cleared
	 * here, so later changes to the value or range do not update it.
	 */
	private SizeF2 cachedSize;

	ChartDataLabel(Object value, AxisBase axis) {
		super();
		cachedSize = new SizeF2();
		this.axis = axis;
		// value and rawValue start as the same object; category labels are formatted from
		// rawValue, so value can be replaced later without losing the original.
		setValue(value);
		setRawValue(value);
	}

	@Override
	protected void onLayout(ValueRange range) {
		PointF4 point = new PointF4();
		// An empty label over a zero-size range gets zero width and the attached shape's height,
		// or zero height when no shape is attached.
		if (StringHelper.isNullOrEmpty(getFormattedText()) && range.getWidth() == 0 && range.getHeight() == 0) {
			point = new PointF4(0f, shape != null ? shape.getHeight() : 0f);
		} else {
			if (TypeHelper.isInstance(axis, ValueAxisBase.class)) {
				measureFormattedValue(range).copyTo(point);
			} else {
				measureValue(range).copyTo(point);
			}
		}
		setSize(point.duplicate());
	}

	@Override
	protected void onSizeUpdate(ValueRange range) {
	}

	@Override
	public int getPriority() {
		return 5;
	}

	final Object getValue() {
		return value;
	}

	final void setValue(Object value) {
		this.value = value;
	}

	final Object getRawValue() {
		return rawValue;
	}

	final void setRawValue(Object value) {
		this.rawValue = value;
	}

	final boolean isFormatOverridden() {
		return formatOverridden;
	}

	final void setFormatOverridden(boolean value) {
		this.formatOverridden = value;
	}

	final PointF4 measureValue(ValueRange range) {
		String text = getFormattedText();
		if (text == null) {
			return PointF4.Empty;
		}
		return measureString(text, range.getWidth(), range.getHeight());
	}

	final SizeF2 measureText(ValueRange range) {
		if (!cachedSize.isEmpty()) {
			return cachedSize;
		}
		String text = getFormattedText();
		if (text == null) {
			cachedSize = new SizeF2(0, 0);
			return cachedSize;
		}
		// With a single interval on a category axis that found an empty category, adding a space
		// after each hyphen lets a label like a-b break into a- and b.
		if (TypeHelper.isInstance(axis, CategoryAxis.class) && ((CategoryAxis) axis).isEmptyCategoryFound()
				&& axis.getChart().getIntervalCount() == 1)
			text = StringHelper.replace(text, "-", "- ");
		String[] words = StringHelper.split(text, new char[] { ' ' }, (short) 1);
		float width = 0;
		float height = 0;
		// Each space-separated word is measured alone, and the size is the widest word by the
		// tallest one; for example, words measuring 30x12 and 45x10 give 45x12.
		for (int i = 0; i < words.length; i++) {
			PointF4 measuredWord = measureString(words[i], range.getWidth(), range.getHeight()).duplicate();

			if (measuredWord.x > width) {
				width = measuredWord.x;
			}
			if (measuredWord.y > height) {
				height = measuredWord.y;
			}
		}
		cachedSize = new SizeF2(width, height);
		return cachedSize;
	}

	final String getFormattedText() {
		// Unless the format was overridden, a TickScale axis always shows its value as a date.
		if (((TypeHelper.isInstance(axis, TickScale.class))) && !isFormatOverridden()) {
			return formatDateText();
		}

		if (!TypeHelper.isInstance(getValue(), String.class)) {
			return NumberFormatter.formatObject(getValue(), axis.getChart().getFormat().getNumberFormat(), false);
		}
		return (String) getValue();
	}

	private String formatDateText() {
		ChartCategoryCollection categories;
		String dateFormat = axis.getChart().getFormat().getNumberFormat();
		// An empty or General chart format defers to the category collection's format when that
		// one is specific; the secondary collection is used when the first series plots on the
		// second axis.
		if ("".equals(dateFormat) || "General".equals(dateFormat)) {
			if (axis.seriesList.get_Item(0).getSeries().getPlotOnSecondAxis()) {
				categories = (ChartCategoryCollection) axis.getChart().getPlotContext().getParentChart().getChartData().getSecondaryCategories();
			} else {
				categories = (ChartCategoryCollection) axis.getChart().getPlotContext().getParentChart().getChartData().getCategories();
			}
			if (!"".equals(categories.getFormat().getNumberFormat())
					&& !"General".equals(categories.getFormat().getNumberFormat())) {
				dateFormat = categories.getFormat().getNumberFormat();
			}
		}
		String formattedText = "";
		DateTime2 dateTime = toDateTime(Base64Util.toDouble(getValue()), false).duplicate();

		if (!"".equals(dateFormat)) {
			// For example, a format of m/d/yyyy is not custom and becomes the culture's short date
			// pattern before setPattern is tried.
			if (!isCustomPattern(dateFormat)) {
				dateFormat = CultureInfo2.getCurrent().getDateTimeFormat().getShortDatePattern();
			}
			try {
				dateTime.setPattern(dateFormat);
			} catch (RuntimeException RuntimeException) {
				PptHelper.ignore(RuntimeException);
				if (axis.getChart().getFormat().getBaseUnitScale() == 1)
					dateFormat = "m/d/yyyy";
				else if (axis.getChart().getFormat().getBaseUnitScale() == 2) {
					dateFormat = "MMM-yy";
				} else
					dateFormat = "yyyy";
			}
		} else if (axis.getChart().getFormat().getBaseUnitScale() == 1)
			dateFormat = "M/d/yyyy";
		else if (axis.getChart().getFormat().getBaseUnitScale() == 2) {
			dateFormat = "MMM-yy";
		} else
			dateFormat = "yyyy";
		// General survives only when neither the chart nor the categories give a specific format
		// and setPattern accepted it; the raw value's toString is then returned instead of a date.
		if ("General".equals(dateFormat))
			return getValue().toString();
		formattedText = NumberFormatter.formatObject(dateTime.duplicate(), dateFormat, false);
		return formattedText;
	}

	static DateTime2 toDateTime(double oaDate, boolean is1904) {
		// Values above this ceiling map to DateTime2.ZERO. Otherwise toDateTime(30, false) adds
		// one because 30 is below 60 and converts 31, while toDateTime(100, true) first adds 1462
		// and converts 1562.
		if (oaDate > 2958465.99D) {
			return DateTime2.ZERO;
		} else {
			if (is1904) {
				oaDate += 1462D;
			}
			if (oaDate < 60D) {
				oaDate++;
			}
			return DateTime2.fromOADate(oaDate);
		}
	}

	final PointF4 measureFormattedValue(ValueRange range) {
		String text = getFormattedValue();
		return measureString(text, range.getWidth(), range.getHeight());
	}

	final String getFormattedValue() {
		if (TypeHelper.isInstance(axis, ValueAxisBase.class)) {
			// The stored number is multiplied by the chart's absolute X factor before formatting;
			// for example, a value of 2 with a factor of 1000 is formatted as 2000.
			double value = TypeHelper.cast(getValue(), double.class).doubleValue()
					* axis.getChart().getAbsoluteX();
			return LabelFormatter.formatValue(Double.valueOf(value), axis);
		} else {
			return LabelFormatter.formatCategory(getRawValue(), axis.getChart());
		}
	}

	@Override
	protected TextFont getFont() {
		return axis.getChart().getFont();
	}

	@Override
	protected ColorValue getTextColor() {
		return LabelColorResolver.getTextColor(getValue(), axis.getChart().getFormat().getNumberFormat(),
				axis.getChart().getTextSettings().getColor());
	}

	final float getMaxWidth() {
		return maxWidth;
	}

	final void setMaxWidth(float value) {
		maxWidth = value;
	}

	@Override
	protected float getRotation() {
		if (!SingleUtils.isNaN(getMaxWidth())) {
			return getMaxWidth();
		}
		return axis.getChart().getRotation();
	}

	@Override
	protected void attachShape(AutoShape shape) {
		applyTextFormat(axis.getChart().getFormat().getTextFormat());
		// A value of -1 leaves the shape's own vertical type, and the alignment check below works
		// the same way.
		if (axis.getChart().getFormat().getTextFormat().getTextBlockFormat().getTextVerticalType() != -1) {
			shape.getTextFrame().getTextFrameFormat()
					.setTextVerticalType(axis.getChart().getFormat().getTextFormat().getTextBlockFormat().getTextVerticalType());
		}

		Iterator iterator = shape.getTextFrame().getParagraphs().iterator();
		try {
			while (iterator.hasNext()) {
				IParagraphFormat paraformat = ((IParagraph) iterator.next()).getParagraphFormat();
				if (axis.getChart().getFormat().getTextFormat().getParagraphFormat().getAlignment() != -1)
					paraformat.setAlignment(axis.getChart().getFormat().getTextFormat().getParagraphFormat().getAlignment());
			}

		} finally {
			// The iterator is disposed in finally so it is released even when a paragraph update
			// throws.
			if (TypeHelper.canCast(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	@Override
	protected void onPositionUpdate(ValueRange range) {
	}

	@Override
	protected void draw() {
		if (isVisible()) {
			super.draw();
		}
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int value) {
		position = value;
	}

	private boolean isCustomPattern(final String pattern) {
		// The pattern is custom when no entry of formatPatterns equals it.
		return !SystemArray.anyMatch(formatPatterns, new Func() {
			public boolean matches(String s) {
				return StringHelper.equals(s, pattern);
			}

			@Override
			public boolean invoke(Object param) {
				return matches((String) param);
			}
		});
	}
}
