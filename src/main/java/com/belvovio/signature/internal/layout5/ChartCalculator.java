/*
 * Static helpers for chart layout and drawing. They resolve font metrics for measuring label text,
 * turn shape, point and line formats into fill, stroke and effect objects through a
 * ShapeStyleApplier, format numbers and dates by format string, and build, measure and shorten
 * label text. Other helpers split packed point arrays into batches and draw path segments and
 * markers into numbered cells of the render context. Many geometry helpers keep a point or size in
 * one long, with the first float in the low 32 bits and the second in the high 32 bits. The only
 * shared state is the set of precompiled patterns.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.DateFormatInfo;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.SplitOptions;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ChartCalculator {

	/**
	 * Shared with other classes in the package: any single whitespace character, used to split
	 * labels into words or lines.
	 */
	static PatternMatcher whitespacePattern = new PatternMatcher("\\s");

	/**
	 * Matches an "_x" escape with four word characters and a closing underscore; digitPattern
	 * matches a zero followed by one or more commas, which act as thousands-scaling markers in
	 * number formats.
	 */
	private static PatternMatcher escapedCharPattern = new PatternMatcher("_x\\w{4}_");
	private static PatternMatcher digitPattern = new PatternMatcher("0,+");
	private static PatternMatcher minusPattern = new PatternMatcher("[\\-]");
	private static PatternMatcher narrowMonthPattern = new PatternMatcher("MMMMM");

	/**
	 * The measure methods share one path: resolveFontMetrics fills in the label list of the font
	 * settings, then reads a single value from the metrics the option styles return.
	 */
	static float measureHeight(TextProperties textProps, RenderContext4 context) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = resolveFontMetrics(textProps,
				context);
		return metrics.getHeightPoints();
	}

	static float measureAscent(TextProperties textProps, RenderContext4 context) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = resolveFontMetrics(textProps,
				context);
		return metrics.getAscentPoints();
	}

	static float measureDescent(TextProperties textProps, RenderContext4 context) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = resolveFontMetrics(textProps,
				context);
		return metrics.getDescentPoints();
	}

	static float measureLeading(TextProperties textProps, RenderContext4 context) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = resolveFontMetrics(textProps,
				context);
		return metrics.getLeadingPoints();
	}

	static float measureWidth(String text, TextProperties textProps, RenderContext4 context) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = resolveFontMetrics(textProps,
				context);
		return metrics.measureWidth(text);
	}

	static float measureTextWithPadding(String text, TextProperties textProps, RenderContext4 context)
			throws Exception {
		// The fixed constant is added twice, once for each side, so every measured line carries
		// the same padding on both ends.
		return measureWidth(text, textProps, context) + 91440.0f + 91440.0f;
	}

	static com.belvovio.signature.internal.document.layout.internal.FontMetrics2 resolveFontMetrics(
			TextProperties textProps, RenderContext4 context) throws Exception {
		// The label list always comes from the context's text settings, so the label list on the
		// caller's own font settings is replaced.
		return fetchFontMetrics(textProps, context.getMetrics().getTextSettings().getLabelList(), context);
	}

	private static com.belvovio.signature.internal.document.layout.internal.FontMetrics2 fetchFontMetrics(
			TextProperties textProps, DataLabelList labels, RenderContext4 context) throws Exception {
		// This changes the caller's TextProperties in place; the font settings keep the new label
		// list after the call returns.
		textProps.getFontSettings().setLabelList(labels);
		return context.getOptionStyles().findMetrics(textProps.getFontSettings());
	}

	static float lineSpacingFor(DataLabelList labels, RenderContext4 context) {
		try {
			com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = context.getOptionStyles()
					.findMetrics(labels);
			return metrics.getLineSpacingPoints();
		} catch (Exception e) {
			// Checked exceptions from the metrics lookup are wrapped, so this method can be called
			// where exceptions are not declared.
			throw new RuntimeException(e);
		}
	}

	static float measureLineSpacing(TextProperties textProps, RenderContext4 context) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = resolveFontMetrics(textProps,
				context);
		return metrics.getLineSpacingPoints();
	}

	static com.belvovio.signature.internal.document.layout.internal.StrokeStyle resolveOutlineStyle(
			ShapeProperties10 shapeProps, ShapeStyleApplier applier, int shapeType) throws Exception {
		return resolveLineStyleCore(shapeProps.getOutline(), applier, shapeType, false);
	}

	static com.belvovio.signature.internal.document.layout.internal.StrokeStyle resolveLineStyle(LineFormat3 line,
			ShapeStyleApplier applier, int shapeType) throws Exception {
		return resolveLineStyleCore(line, applier, shapeType, false);
	}

	private static com.belvovio.signature.internal.document.layout.internal.StrokeStyle resolveLineStyleCore(
			LineFormat3 line, ShapeStyleApplier applier, int shapeType, boolean includeHidden) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.StrokeStyle lineStyle;
		// A missing line, or one with no set properties, gets the applier's default stroke for the
		// shape type.
		if (line == null || line.getPropertyCount() <= 0) {
			lineStyle = applier.buildLine(shapeType);
		} else {
			// The style is applied to a deep copy, so the caller's LineFormat3 is left unchanged
			// by applyStyle.
			LineFormat3 copy = line.deepCopy();
			applier.applyStyle(copy, shapeType);
			// The context state is cleared before the line is built, so nothing left over from an
			// earlier build carries into this one.
			applier.getRenderContext().clearState(null);
			lineStyle = copy.buildLine(applier.getRenderContext(), includeHidden);
		}

		// Callers never get null: a line that cannot be built becomes a zero-width stroke in the
		// default color.
		if (lineStyle == null) {
			lineStyle = new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(
					com.belvovio.signature.internal.document.layout.internal.Color2.DEFAULT, 0.0f);
		}
		return lineStyle;
	}

	/**
	 * Decides whether a line keeps its end cap when the format sets none: true for column charts,
	 * chart type 0 and bar groups, and for a doughnut only when it is the first series (index 0).
	 */
	private static boolean keepsEndCap(ChartBase baseChart) {
		if (baseChart == null) {
			return false;
		}

		if (baseChart.isColumnType() || baseChart.getChartType() == 0 || baseChart.isBarGroup()) {
			return true;
		}

		if (baseChart.isDoughnutType()) {
			ChartAxisHolder2 axisHolder = ObjectUtil.castTo(baseChart, ChartAxisHolder2.class);
			return axisHolder.getSeriesIndex() == 0;
		}

		return false;
	}

	static com.belvovio.signature.internal.document.layout.internal.Drawable resolveOutlineFill(
			ShapeProperties10 shapeProps, ShapeStyleApplier applier, int shapeType, RenderResult result)
			throws Exception {
		return resolveFill(shapeProps.getFill(), applier, shapeType, result);
	}

	private static com.belvovio.signature.internal.document.layout.internal.Drawable resolveFill(FillFormat2 fillFmt,
			ShapeStyleApplier applier, int shapeType, RenderResult result) throws Exception {
		// The applier's fill is the starting value and is kept only when the format's fill type is
		// 6; any other type replaces it with the format's own shading.
		com.belvovio.signature.internal.document.layout.internal.Drawable drawable = applier.buildFill(shapeType,
				result);
		if (fillFmt.getType6() != 6) {
			applier.getRenderContext().clearState(null);
			drawable = fillFmt.createShading2(applier.getRenderContext());
		}

		// Runs for both cases, so a gradient from either source is anchored at the fill bounds.
		applyGradientOrigin(drawable, applier.getRenderContext().getFillBounds());
		return drawable;
	}

	private static void applyGradientOrigin(com.belvovio.signature.internal.document.layout.internal.Drawable drawable,
			com.belvovio.signature.internal.document.layout.internal.RectF bounds) {
		// Only fill type 2 is cast to GradientFill; a null or any other drawable is left alone.
		if (drawable == null || drawable.getFillType() != 2) {
			return;
		}

		com.belvovio.signature.internal.document.layout.internal.GradientFill gradient = (com.belvovio.signature.internal.document.layout.internal.GradientFill) drawable;
		gradient.getTileSettings().setOrigin(bounds.getX(), bounds.getY(), 1);
	}

	/**
	 * The shape fill is copied onto the line only when a line exists, its fill is empty and the
	 * shape has a fill; line type 1 is then set along with it.
	 */
	static void applyFillToLine(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shapeItem) {
		if (shapeItem.getLine() != null) {
			if (!shapeItem.getLine().getFill().isEmpty()) {
				return;
			}

			if (shapeItem.getFill() == null) {
				return;
			}

			shapeItem.getLine().setFill(shapeItem.getFill());
			shapeItem.getLine().setLineType(1);
		}
	}

	static void applyPointStyle(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shapeItem,
			ChartDataPoint point, ShapeStyleApplier applier, int shapeType) throws Exception {
		// Image fills are first set to tile or stretch from the point's extension settings; see
		// applyFillSpacing.
		FillFormat2 fillFormat = applyFillSpacing(point.getShapeProperties().getFill(), point.getExtension());
		shapeItem.setFill(resolveFill(fillFormat, applier, shapeType, shapeItem));
		LineFormat3 outline = point.getShapeProperties().getOutline();
		// For chart type 8 the outline weight is scaled down on a copy. With weight 2: explosion 0
		// gives 2 × 0.35 = 0.7; explosion 25 gives 2 × 0.3661 × e^(-0.1), about 0.663. This branch
		// also builds the line with includeHidden set to true.
		if (point.getChart().getChartType() == 8) {
			// the outline weight of a copy is scaled depending on the point's explosion
			LineFormat3 lineFormat = point.getShapeProperties().getOutline().deepCopy();

			final float ft[] = { 0.35f, 0.366100013f };

			lineFormat.setWeight(lineFormat.getWeight()
					* ((point.getExplosion() == 0) ? ft[0]
							: ft[1] * Math.exp(-0.004 * (float) point.getExplosion())));

			shapeItem.setLine(resolveLineStyleCore(lineFormat, applier, shapeType, true));
		} else {
			shapeItem.setLine(resolveLine(outline, point.getChart(), applier, shapeType));
		}
	}

	static com.belvovio.signature.internal.document.layout.internal.StrokeStyle resolveLine(LineFormat3 lineFormat,
			ChartBase chart, ShapeStyleApplier applier, int shapeType) throws Exception {
		// Property 3 is read as the end-cap flag: it is checked here, set through setEndCap and
		// removed below.
		final boolean hasEndCap = lineFormat.hasProperty(3);
		// When the format sets no end cap and the chart does not keep one, cap 0 is set just for
		// this build.
		if (!hasEndCap && !keepsEndCap(chart)) {
			lineFormat.setEndCap(0);
		}

		com.belvovio.signature.internal.document.layout.internal.StrokeStyle s = resolveLineStyleCore(lineFormat,
				applier, shapeType, false);

		// The temporary cap is removed again, so the shared LineFormat3 looks as it did before the
		// call.
		if (!hasEndCap) {
			lineFormat.remove(3); // restore original
		}

		return s;
	}

	static void applyShapeStyle(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shapeItem,
			ShapeProperties10 shapeProps, StyleSettings styleSettings, ShapeStyleApplier applier, int shapeType)
			throws Exception {
		// The same fill and outline path as applyPointStyle, but with explicit style settings and
		// without the explosion or end-cap rules.
		FillFormat2 fillFormat = applyFillSpacing(shapeProps.getFill(), styleSettings);
		shapeItem.setFill(resolveFill(fillFormat, applier, shapeType, shapeItem));

		LineFormat3 lineFormat = shapeProps.getOutline();
		shapeItem.setLine(resolveLineStyleCore(lineFormat, applier, shapeType, false));
	}

	static void applyPointStyleWithFallback(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shapeItem,
			EmptyRenderResult fallbackResult, ChartDataPoint point, ShapeStyleApplier applier, int shapeType)
			throws Exception {
		// Order matters: the fill and line must be set first, because applyFallbackFill checks
		// their transparency.
		applyPointStyle(shapeItem, point, applier, shapeType);
		applyFallbackFill(shapeItem, fallbackResult, point.getShapeProperties(), applier);
	}

	static void applyFallbackFill(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shapeItem,
			EmptyRenderResult fallbackResult, ShapeProperties10 shapeProps, ShapeStyleApplier applier)
			throws Exception {
		// With no effects from the shape or the theme, the fallback result is applied as is;
		// otherwise the effects are rendered into the shape item with the fallback result.
		NodeCollection3 effectList = resolveEffectList(shapeProps, applier);
		if (effectList == null || effectList.getCount() == 0) {
			fallbackResult.applyTo(shapeItem);
			return;
		}

		boolean borderUsesTransparency = hasTransparentFill(shapeItem);
		// The value 12700 and the transparency flag are passed straight to EffectRenderer
		// unchanged.
		EffectRenderer.renderInto(effectList, shapeItem, fallbackResult, applier.getContext().getOptions(), 12700, null,
				borderUsesTransparency);
	}

	private static NodeCollection3 resolveEffectList(ShapeProperties10 shapeProps,
			ShapeStyleApplier applier) throws Exception {
		// The shape's own effect list wins unless it is null or empty; then the applier's effect
		// style supplies the list, which may itself be null.
		NodeCollection3 inheritedEffects = shapeProps.getEffectList();
		NodeCollection3 selectedEffects = (applier.getEffectStyle() != null ? applier.getEffectStyle().getEffectList()
				: null);
		boolean useThemeEffects = inheritedEffects == null || inheritedEffects.getCount() == 0;
		return useThemeEffects ? selectedEffects : inheritedEffects;
	}

	private static boolean hasTransparentFill(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shapeItem) {
		// A transparent line fill is enough; otherwise the shape fill decides.
		if (shapeItem.getLine() != null && isTransparent(shapeItem.getLine().getFill())) {
			return true;
		}

		return isTransparent(shapeItem.getFill());
	}

	private static boolean isTransparent(com.belvovio.signature.internal.document.layout.internal.Drawable fill) {
		// a missing fill counts as transparent
		if (fill == null)
			return true;
		// Type 0 is cast to ArrowHead and checked by color alpha; types 3 to 5 are cast to
		// ShapeGeometry and checked by their color stops. Any other type counts as opaque.
		switch (fill.getFillType()) {
		case 0:
			return (((com.belvovio.signature.internal.document.layout.internal.ArrowHead) fill).getColor().getAlpha() < 255);

		case 3:
		case 4:
		case 5: {
			// one semi-transparent color stop is enough
			com.belvovio.signature.internal.document.layout.internal.ShapeGeometry gradientFill = (com.belvovio.signature.internal.document.layout.internal.ShapeGeometry) fill;
			for (com.belvovio.signature.internal.document.layout.internal.GradientStop point : gradientFill.getPoints()) {
				if (point.getColor().getAlpha() < 255)
					return true;
			}
			return false;
		}
		default:
			return false;
		}
	}

	/**
	 * True when either the fill or the line's fill exists and is not empty.
	 */
	static boolean hasFillOrOutline(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shapeItem) {
		return hasContent(shapeItem.getFill()) || lineHasContent(shapeItem.getLine());
	}

	private static boolean hasContent(com.belvovio.signature.internal.document.layout.internal.Drawable fill) {
		return fill != null && !fill.isEmpty();
	}

	private static boolean lineHasContent(com.belvovio.signature.internal.document.layout.internal.StrokeStyle line) {
		return line != null && hasContent(line.getFill());
	}

	/**
	 * Works on a copy, so the caller's fill format is never changed. Null settings, or a fill that
	 * is not an ImageFill, return the original object.
	 */
	private static FillFormat2 applyFillSpacing(FillFormat2 fillFormat, StyleSettings styleSettings) {
		if (styleSettings == null) {
			return fillFormat;
		}

		ImageFill imageFill = ObjectUtil.castTo(fillFormat.copy(), ImageFill.class);
		if (imageFill == null) {
			return fillFormat;
		}

		// Spacing 0 or 1 tiles the image; every other value stretches it.
		switch (styleSettings.getSpacing()) {
		case 0:
		case 1:
			imageFill.setFillInfo(new TileFill());
			break;
		default:
			imageFill.setFillInfo(new StretchFill());
			break;
		}
		return imageFill;
	}

	// markerCounts holds pairs of (start index, length) into segments
	static ArrayList<long[]> splitSegments(long[] segments, int[] markerCounts) {
		// An odd length would leave a start index with no length, so it is rejected.
		if (markerCounts.length % 2 > 0) {
			throw new IllegalArgumentException("Length of segment indexes array must be even.");
		}

		ArrayList<long[]> items = new ArrayList<long[]>();
		for (int index = 0; index < markerCounts.length; index += 2) {
			// Example: segments of length 5 with markerCounts {0, 3, 3, 2} give two arrays,
			// segments[0..2] and segments[3..4].
			long[] segment = new long[markerCounts[(index + 1)]];
			ArrayUtil2.copyRange(segments, markerCounts[index], segment, 0, segment.length);
			ListUtil.addItem(items, segment);
		}

		return items;
	}

	static double[] computeStackTotals(ChartBase baseChart) {
		// One total per category, sized by the largest point count of any series.
		double[] Result = new double[baseChart.getMaxPointCount()];
		for (ChartSeries series : baseChart.getSeriesCollection()) {
			for (int i = 0; i < Result.length; i++) {
				NumericValue3 value = series.getValueData().getItems().getItemAt(i);
				// Magnitudes are summed so negative values add to the total too: 3 and -2 at one
				// index give 5. NaN values add 0.
				Result[i] += Math.abs(NumericValue3.isNaNValue(value) ? 0D : value.getValue());
			}
		}

		for (int i = 0; i < Result.length; i++) {
			// Totals that MathUtils marks invalid become 1, so every entry in the result passes
			// that check.
			if (MathUtils.isInvalidValue(Result[i])) {
				Result[i] = 1D;
			}
		}

		return Result;
	}

	static int computeLineCount(float totalHeight, TextProperties textProps, RenderContext4 context)
			throws Exception {
		// Uses the ascent, not the full height, as the height of one line.
		float fontHeight = resolveFontMetrics(textProps, context).getAscentPoints();
		return computeLineCountFor(totalHeight, fontHeight);
	}

	/**
	 * Near-equal heights count as one line. Otherwise the quotient plus one is truncated: total 30
	 * and font 12 give 30/12 + 1 = 3.5, so 3 lines.
	 */
	static int computeLineCountFor(float totalHeight, float fontHeight) {
		if (MathUtils.isNearlyEqual(totalHeight, fontHeight)) {
			return 1;
		}

		return (int) ((totalHeight / fontHeight) + 1.0f);
	}

	static String formatDate(RevisionDate date, String numberFormat) {
		CodePageInfo cultureInfo = NumberFormatUtils.getColorFromFormat(numberFormat);
		String shortDateFmt = NumberFormatUtils.localizeShortDate(numberFormat);
		shortDateFmt = NumberFormatUtils.normalizeDateFormat(shortDateFmt);
		// A five-letter month token has no direct form, so it becomes "MMM" and the abbreviated
		// month names are swapped for one-letter names.
		if (narrowMonthPattern.isMatch(shortDateFmt)) {
			// "MMMMM" is rendered as "MMM" with one-letter month names
			cultureInfo = ObjectUtil.castTo(cultureInfo.getLocale(), CodePageInfo.class);
			String[] monthNames = abbreviateMonthNames(cultureInfo.getFormatInfo().getAbbreviatedMonthNames());
			DateFormatInfo dateFormatInfo = (new DateFormatInfo());
			dateFormatInfo.setAbbreviatedMonthNames(monthNames);
			// The new DateFormatInfo carries only the month names taken from the culture's own
			// abbreviations.
			cultureInfo.setFormatInfo(dateFormatInfo);
			shortDateFmt = narrowMonthPattern.replace(shortDateFmt, "MMM");
		}
		return date.format(shortDateFmt, cultureInfo);
	}

	private static String[] abbreviateMonthNames(String[] monthNames) {
		// Thirteen slots; any slot with no matching input stays null, and null or empty names are
		// copied unchanged.
		String[] Result = new String[13];
		for (int i = 0; i < monthNames.length; i++) {
			Result[i] = StringUtil.isNullOrEmpty(monthNames[i]) ? monthNames[i]
					: monthNames[i].substring(0, 1);
		}

		return Result;
	}

	static String formatNumber(double number, String numberFormat) {
		CodePageInfo cultureInfo = NumberFormatUtils.getColorFromFormat(numberFormat);
		numberFormat = NumberFormatUtils.removeLocaleTokens(numberFormat);
		// Sections work as in spreadsheet formats: the first is for positive values, the second
		// for negative values and the third for zero. When a section is missing, the whole format
		// string is used instead.
		String[] sections = StringUtil.splitOn(numberFormat, ';');
		String sectionFormat;
		if (number > 0.0D) {
			sectionFormat = sections[0];
		} else if (number < 0.0D) {
			sectionFormat = (sections.length > 1) ? sections[1] : numberFormat;
		} else {
			sectionFormat = (sections.length > 2) ? sections[2] : numberFormat;
		}

		String nf = NumberFormatUtils.normalizeFormat(sectionFormat);
		// When a negative value uses its own non-general section, the absolute value is formatted,
		// so the section alone decides how the sign is shown.
		return formatValue(((number < 0.0D) && (sections.length > 1) && !NumberFormatUtils.isGeneralFormat(nf))
				? Math.abs(number)
				: number, nf, cultureInfo);
	}

	private static String formatValue(double number, String numberFormat, CodePageInfo cultureInfo) {
		Match2 match = digitPattern.firstMatch(numberFormat);
		// Each comma after the zero divides the value by 1000: the divisor is 1000 raised to one
		// less than the number of pieces the match splits into.
		if (StringUtil2.isNotEmpty(match.getValue())) {
			// scaling according to number of commas
			String[] groups = StringUtil.splitOn(match.getValue(), ',');
			number /= (Math.pow(1000, groups.length - 1));
		}

		// The scaling commas are removed before formatting, so they do not act as group separators
		// as well.
		numberFormat = digitPattern.replace(numberFormat, "0");
		if (StringUtil2.isNotEmpty(numberFormat) && NumberFormatUtils.isGeneralFormat(numberFormat)) {
			return formatDouble(number);
		}

		// A format left empty after the replacement gives an empty string, not a formatted number.
		return StringUtil.isNullOrEmpty(numberFormat) ? ""
				: NumberParser.formatNumber(number, numberFormat, cultureInfo);
	}

	static String formatDouble(double number) {
		// Magnitudes below 1e-7 or above 9.9999999999e8 use scientific notation, unless the value
		// is invalid by MathUtils; all others use fixed notation.
		boolean useScientific = Math.abs(number) < 1.0E-7D || Math.abs(number) > 9.9999999999E08D;
		return !MathUtils.isInvalidValue(number) && useScientific ? NumberParser.formatScientific(number)
				: NumberParser.formatFixed(number);
	}

	static RevisionDate adjustDate(RevisionDate date, int groupType) {
		switch (groupType) {
		// Group 2 moves the date by months, using the weekday index; group 3 gives the first of
		// January of the same year. Other groups return the date unchanged.
		case 2:
			return date.addMonths(-date.getWeekDayIndex() + 1);
		case 3:
			return new RevisionDate(date.getYear(), 1, 1);
		default:
			return date;
		}
	}

	static com.belvovio.signature.internal.document.layout.internal.RectF resolveBounds(com.belvovio.signature.internal.document.layout.internal.RectF sourceBounds,
			ShapeBounds2 shapeBounds, RenderContext4 context) {
		// Bounds are fractions of the chart size from getEncodedSize: the width is in the low 32
		// bits and the height in the high 32 bits. Flags that are not set count as 0.
		if (shapeBounds != null && !shapeBounds.isEmpty()) {
			// the encoded size packs the width into the low 32 bits
			float left = (float) (Float.intBitsToFloat((int) context.getEncodedSize())
					* (shapeBounds.hasLeft() ? shapeBounds.getLeft() : 0D));
			float top = (float) (BitConverter2.getHighFloat(context.getEncodedSize())
					* (shapeBounds.hasTop() ? shapeBounds.getTop() : 0D));
			float width = (float) (Float.intBitsToFloat((int) context.getEncodedSize())
					* (shapeBounds.hasWidth() ? shapeBounds.getWidth() : 0D));
			float height = (float) (BitConverter2.getHighFloat(context.getEncodedSize())
					* (shapeBounds.hasHeight() ? shapeBounds.getHeight() : 0D));
			// Unit 0 treats the width and height values as the position of the far edge. Example:
			// chart width 400, left 0.1 and width 0.6 give left 40 and width 240 - 40 = 200.
			if (shapeBounds.getWidthUnit() == 0) {
				width -= left;
			}

			if (shapeBounds.getHeightUnit() == 0) {
				height -= top;
			}

			// A zero width or height falls back to the rest of the chart from the left or top
			// edge, for example 400 - 40 = 360.
			if (MathUtils.isEqualValue(width, 0.0f)) {
				width = Float.intBitsToFloat((int) context.getEncodedSize()) - left;
			}

			if (MathUtils.isEqualValue(height, 0.0f)) {
				height = BitConverter2.getHighFloat(context.getEncodedSize()) - top;
			}

			return new com.belvovio.signature.internal.document.layout.internal.RectF(left, top, width, height);
		}

		return sourceBounds;
	}

	static LabelLines parseLabelLines(String labelText) {
		LabelLines labelLines = newLabelLines();
		// Empty lines between CR/LF breaks are dropped, and each remaining line gets its own
		// block.
		String[] entries = StringUtil.splitWith(labelText, new String[] { ControlChar.CR_LF },
				SplitOptions.REMOVE_EMPTY_ENTRIES);
		for (String text : entries) {
			addLabelLine(labelLines, text);
		}

		return labelLines;
	}

	static LabelLines toLabelLines(Iterable<String> lines) {
		LabelLines labelLines = newLabelLines();
		for (String line : lines) {
			addLabelLine(labelLines, line);
		}

		return labelLines;
	}

	static LabelLines newLabelLines() {
		LabelLines labelLines = new LabelLines();
		labelLines.setContent(new ContentContainer());
		return labelLines;
	}

	static void addLabelLine(LabelLines labelLines, String line) {
		// The one-slot value array holds 0.0, which is not NaN, so the text node's format value is
		// set to 0.
		addLabelLines(labelLines, new String[] { line }, new double[1]);
	}

	static void addLabelLines(LabelLines labelLines, String[] lines, double[] values) {
		// Every line passed in one call goes into a single new block; null or empty lines add no
		// text node.
		BlockContainer blockContainer = new BlockContainer();
		labelLines.getContent().addItem(blockContainer);
		for (int index = 0; index < lines.length; index++) {
			String Result = lines[index];
			if (!StringUtil.isNullOrEmpty(Result)) {
				TextNode2 textNode = new TextNode2();
				textNode.setText(expandEscapes(Result));
				// Values are optional per line: a missing index or a NaN leaves the node's format
				// value as it was.
				if (index < values.length) {
					if (!Double.isNaN(values[index])) {
						textNode.getFormat().setValue(values[index]);
					}
				}
				blockContainer.addChild(textNode);
			}
		}
	}

	// replaces "_xHHHH_" escapes with the characters they encode
	private static String expandEscapes(String Result) {
		if (!escapedCharPattern.isMatch(Result)) {
			return Result;
		}

		MatchList matches = escapedCharPattern.findAll(Result);
		for (Match2 match : matches) {
			// For "_x0041_" this builds "0x0041" from the text between the underscores, then
			// parses it as base 16 into a character code.
			String code = "0" + match.getValue().substring(1,
					1 + (match.getValue().length() - 2));
			String replacement = ObjectUtil.charFromCode(ObjectUtil.parseInt(code, 16));
			// Each match is replaced by its text, so repeated copies of one escape are all
			// replaced.
			Result = PatternMatcher.replaceValue(Result, match.getValue(), replacement);
		}

		return Result;
	}

	static String formatNumericValue(NumericValue3 value, int numberFormatCode) {
		// Zero-type values and empty strings give "" before any truncation is tried.
		if (NumericValue3.isZeroType(value) || StringUtil.isNullOrEmpty(value.getStringValue())) {
			return "";
		}

		// The format code is used here as the character limit for truncateText.
		return truncateText(value.getStringValue(), numberFormatCode);
	}

	private static String truncateText(String Result, int characterCount) {
		if (StringUtil.isNullOrEmpty(Result)) {
			return Result;
		}

		Result = expandEscapes(Result);
		// A limit of 0, or one equal to the text length, keeps the text unchanged.
		if (MathUtils.isEqualValue(characterCount, 0.0f)
				|| MathUtils.isEqualValue(Result.length(), characterCount)) {
			return Result;
		}

		String[] words = whitespacePattern.split(Result, 0, 1);
		int maxWordLength = 0;
		for (String word : words) {
			maxWordLength = Math.max(maxWordLength, word.length());
		}

		// Example: "Annual revenue" with limit 5 has a longest word of 7 and a first word of 6, so
		// the cut is at min(5, 7, 6) = 5, giving "Annua...". When the longest word is shorter than
		// the limit, the full text is kept.
		int maxLength = Math.min(Math.min(characterCount, maxWordLength), words[0].length());
		if (maxWordLength < characterCount) {
			return Result;
		}

		return ellipsize(Result, maxLength);
	}

	static ShapeLayout4 fitLabel(String text, float maxWidth, ShapeLayout4 currentLayout, RenderContext5 layoutContext,
			RenderContext4 context, boolean useOverflow) throws Exception {
		ShapeLayout4 layout = currentLayout;
		String truncated = text;
		LabelLines labelLines;
		int truncationLength = truncated.length();
		// Repeats while the layout width still equals maxWidth, cutting at the last space when
		// there is one, or else one character at a time, and stops at length 1. Each pass runs a
		// new layout of the shortened text.
		while (MathUtils.isEqualValue(maxWidth, layout.getBounds().getWidth())
				&& truncationLength > 1) {
			int lastSpace = truncated.lastIndexOf(32);
			if (lastSpace > 0) {
				truncationLength = lastSpace;
			} else {
				truncationLength--;
			}
			labelLines = parseLabelLines(ellipsize(truncated, truncationLength));
			truncated = ellipsize(truncated, truncationLength);
			layout = ShapeLayout4.layoutBasic(labelLines, layoutContext, context, false);
		}

		return layout;
	}

	private static String ellipsize(String Result, int truncationLength) {
		// Always adds "..." after the kept prefix, so the result is three characters longer than
		// truncationLength.
		return StringUtil.format("{0}...", Result.substring(0, truncationLength));
	}

	static String normalizeMinus(String Result) {
		// Each minus sign gets a space after it.
		return minusPattern.replace(Result, "- ");
	}

	static float measureMaxLineWidth(String text, TextProperties textProps, RenderContext4 context)
			throws Exception {
		return measureMultiline(text, textProps, context, whitespacePattern);
	}

	static float measureMultiline(String text, TextProperties textProps, RenderContext4 context,
			PatternMatcher splitPattern) throws Exception {
		// Null or empty text measures 0; otherwise the result is the widest padded piece after
		// splitting by splitPattern.
		float maxWidth = 0.0f;
		if (StringUtil.isNullOrEmpty(text)) {
			return 0.0f;
		}

		String[] lines = splitPattern.split(text, 0, 1);
		for (String line : lines) {
			maxWidth = Math.max(maxWidth, measureTextWithPadding(line, textProps, context));
		}

		return maxWidth;
	}

	static float computeBarOffset(ChartBase chartBase, float totalLocationStart, int gapWidthPercent) {
		// Charts that do not support a reversed axis get no offset.
		if (!chartBase.supportsReversedAxis()) {
			return 0.0f;
		}

		int seriesCount = countBarGroups(chartBase);
		int gapWidth = ((Integer) chartBase.getChartProperties().getPropertyValue(11))
				.intValue();
		int overlapPercent = ((Integer) chartBase.getChartProperties().getPropertyValue(10))
				.intValue();
		// Example: width 300, 2 groups and gap property 150 give a bar width of 300 / (2 + 1.5) ≈
		// 85.7. With gapWidthPercent 50 and overlap 0 the offset is 85.7 × 0.5 ≈ 42.9.
		float barWidth = totalLocationStart / (seriesCount + gapWidth / 100.0f);
		float offset = barWidth * (gapWidthPercent / 100.0f) * (1.0f + overlapPercent / 100.0f);
		return offset;
	}

	private static int countBarGroups(ChartBase baseChart) {
		int plotMode = baseChart.getChartProperties().getPlotMode();
		// Chart type 11 in plot mode 0 uses one group per series; type 11 in mode 3, type 3, or
		// type 1 without valid stacking uses 2; anything else uses 1.
		if (baseChart.getChartType() == 11 && plotMode == 0) {
			return baseChart.getSeriesCollection().getCount();
		}

		boolean Result = (baseChart.getChartType() == 11 && plotMode == 3)
				|| baseChart.getChartType() == 3;

		Result |= (baseChart.getChartType() == 1) && !baseChart.hasValidStacking();
		if (Result) {
			return 2;
		} else {
			return 1;
		}
	}

	// points are packed into longs; x is stored in the low 32 bits
	static long interpolatePacked(long anchorA, long anchorB, double t) {
		// When both anchors share an x, no slope can be taken, and the result is t paired with
		// anchorB's y.
		if (MathUtils.isSameValue(Float.intBitsToFloat((int) anchorA), Float.intBitsToFloat((int) anchorB))) {
			return FloatBits.packFloat((float) t,
					BitConverter2.getHighFloat(anchorA)
							+ ((BitConverter2.getHighFloat(anchorB) - BitConverter2.getHighFloat(anchorA))));
		}

		// Linear interpolation through the two anchors. Example: A = (0, 10), B = (4, 30), t = 1
		// give slope 5 and y = 15; the packed result has x = t.
		double dy_over_dx = (BitConverter2.getHighFloat(anchorB) - BitConverter2.getHighFloat(anchorA))
				/ (Float.intBitsToFloat((int) anchorB)
						- Float.intBitsToFloat((int) anchorA));
		return FloatBits.packFloat((float) t,
				(float) (dy_over_dx * (t - Float.intBitsToFloat((int) anchorA))
						+ BitConverter2.getHighFloat(anchorA)));
	}

	static void drawSeriesSegments(long[] segments, int cacheStartIndex, RenderContext4 context,
			ChartSeries series, boolean isFirstSegment, boolean drawMarkers, boolean drawPath) throws Exception {
		// Cell 16 is pushed for the path and markers and popped at the end, so later drawing goes
		// back to the previous current cell.
		Document2 stroke2Painter = context.getOrCreateCell(16);
		context.pushCell(stroke2Painter);
		if (drawPath) {
			LineChartPainter.addPath(segments, true, context, series, isFirstSegment, series.getSmooth());
		}

		if (drawMarkers) {
			drawMarkers(segments, cacheStartIndex, context, series);
		}

		context.popCell();
	}

	static void drawSeriesBatches(ArrayList<long[]> segments, RenderContext4 context, ChartSeries series,
			boolean startNewSubpath, boolean drawMarkers, boolean drawPath) throws Exception {
		// Keeps a running start index, so each batch finds its markers and values by their index
		// in the whole series. Example: batches of 3 and 2 points start at 0 and 3.
		int cacheStartIndex = 0;
		for (long[] packedPoints : segments) {
			drawSeriesSegments(packedPoints, cacheStartIndex, context, series, startNewSubpath, drawMarkers, drawPath);
			cacheStartIndex += packedPoints.length;
		}
	}

	private static void drawMarkers(long[] packedPoints, int cacheStartIndex, RenderContext4 context,
			ChartSeries series) throws Exception {
		Document2 document = resolveMarkerLayer(context, series);
		for (int index = 0; index < packedPoints.length; index++) {
			NumericValue3 value;
			// Only points with a real value that is marked not visible are skipped; NaN points
			// still get a marker.
			if (!NumericValue3.isNaNValue(value = series.getValueData()
					.getValueAt(index + cacheStartIndex)) && !value.isVisible()) {
				continue;
			}

			MergeUtil.drawMarker(packedPoints[index],
					series.getDataPoint(index + cacheStartIndex).getMarker(),
					series.getIndex(), context, document);
		}
	}

	static Document2 resolveMarkerLayer(RenderContext4 context, ChartSeries series) {
		ShapeProperties10 shapeProperties = (ShapeProperties10) series.getDataProperties()
				.getAttributes().getPropertyValue(5);
		// Cell 20 is chosen when the chart type is not 6 and the series has non-empty shape
		// properties with no outline, an outline with no fill, or an outline fill of type 3.
		// Otherwise markers go to the current cell, which is cell 16 when called from
		// drawSeriesSegments.
		boolean drawMarkerBelowLine = series.getChart().getChartType() != 6 && shapeProperties != null
				&& !shapeProperties.isEmpty()
				&& (shapeProperties.getOutline() == null ||
						shapeProperties.getOutline().getFill() == null
						|| shapeProperties.getOutline().getFill().getType6() == 3);

		return drawMarkerBelowLine ? context.getOrCreateCell(20) : context.getCurrentCell();

	}

	static boolean isInvalidLogValue(ChartAxis axis, double value) {
		// Only logarithmic axes reject values; there, negatives and values that MathUtils marks
		// invalid are rejected.
		if (axis.isLogarithmic()) {
			if (value < 0.0D || MathUtils.isInvalidValue(value)) {
				return true;
			}
		}

		return false;
	}

	static boolean isVerticalAngle(double angle) {
		// The angle is normalized before the check, so angles that normalize to near 90 or 270
		// also count.
		double normalizedAngle = MathUtils.normalizeAngle(angle);
		if (MathUtils.isCloseTo(normalizedAngle, 90D)
				|| MathUtils.isCloseTo(normalizedAngle, 270D)) {
			return true;
		}

		return false;
	}

	static boolean isLegacyVersion(DocumentBase document) {
		Document document_ = (Document) document;
		// Null counts as legacy. Otherwise the major version is the value shifted right 16 bits:
		// 917504 >> 16 = 14, which is above 12, so not legacy.
		if (document_ == null) {
			return true;
		}

		int majorVersion = document_.getBuiltInDocumentProperties().getVersion() >> 16;
		if (majorVersion <= 12) {
			return true;
		}

		return false;
	}

	static double snapToGrid(double number) {
		// Floors to a multiple of 635: 1300 becomes 1270 and -100 becomes -635.
		return Math.floor(number / 635.0D) * 635.0D;
	}

}
