/*
 * Turns SVG attributes and computed styles of an SvgElement into layout values: transform lists
 * become a Transform3, lengths become points, and percentages, opacity, sizes, view boxes and
 * white-space handling resolve with fallbacks. A shared KeywordTable maps property names, unit
 * suffixes and transform commands to the indices that the switches test, so every case label
 * depends on that table's order. Unsupported units and commands are reported as warnings through
 * the HtmlRenderContext.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.layout5.ref.RefBoolean;

import java.util.Iterator;

final class SvgStyleParser {
	/**
	 * Transform pattern.
	 */
	private static PatternMatcher transformPattern = new PatternMatcher("(matrix|translate|scale|rotate|skewX|skewY)\\(([^\\(\\)]+)\\)",
			0);

	/**
	 * Size pattern.
	 */
	private static PatternMatcher lengthPattern = new PatternMatcher(
			"^(((-?(\\.\\d+))|(-?\\d+(\\.\\d+)?))((e-|e\\+|e)\\d+)?)\\s*(em|ex|px|in|cm|mm|pt|pc|%)?$", 0);

	/**
	 * Known property names, units and transform commands.
	 */
	private static final KeywordTable unitNames = new KeywordTable("width", "min-width",

			"height", "min-height",

			"%",

			"px",

			"in",

			"cm",

			"mm",

			"pt",

			"pc",

			"em",

			"",

			"matrix",

			"translate",

			"scale",

			"rotate",

			"skewX",

			"skewY",

			"ex");

	static Transform3 getTransform(HtmlRenderContext context, SvgElement element, Transform3 fallback) {
		return getTransformAttribute(context, element, "transform", fallback);
	}

	static Transform3 getTransformAttribute(HtmlRenderContext context, SvgElement element, String attribute,
			Transform3 fallback) {
		String transform;
		if (StringUtil2.isNotEmpty(transform = element.getAttribute(attribute)))
			return parseTransformList(transform, context);

		return fallback;
	}

	/**
	 * Applies commands to one Transform3 in the order they appear. Translation amounts, including
	 * matrix e and f, are converted from pixels to points, while scale factors, angles and matrix
	 * a to d are used as given.
	 */
	private static Transform3 parseTransformList(String value, HtmlRenderContext context) {
		Transform3 result = new Transform3();

		Iterator iterator = transformPattern.findAll(value).iterator();
		while (iterator.hasNext()) {
			Match2 match = (Match2) iterator.next();
			String operation = match.getGroups().getGroup(1).getValue();
			float[] operands = MergeUtil.parseFloats(match.getGroups().getGroup(2).getValue(), false);

			// Commands are indices 13 to 18 of unitNames in table order, so reordering that table
			// shifts these labels.
			switch (unitNames.indexOf(operation)) {
			case 13: // matrix
				result.multiply(new Transform3(operands[0], operands[1], operands[2], operands[3],
						(float) ObjectUtil.pixelToPoint(operands[4]),
						(float) ObjectUtil.pixelToPoint(operands[5])),
						0);
				break;
			case 14: // translate
				// A missing y operand means 0, so translate(10) moves only along x.
				result.translate(
						(float) ConvertUtil.pixelToPoint(operands[0]),
						(float) ConvertUtil.pixelToPoint(operands.length > 1 ? operands[1] : 0.0), 0);
				break;
			case 15: // scale
				// One operand scales both axes: scale(2) equals scale(2, 2).
				result.scale(operands[0], operands.length > 1 ? operands[1] : operands[0], 0);
				break;
			case 16: // rotate
				// One operand rotates about the origin. Three rotate about (cx, cy) by translating
				// there, rotating and translating back. Any other count leaves the transform
				// unchanged.
				if (operands.length == 1) {
					result.rotate(operands[0], 0);
				} else if (operands.length == 3) {
					float x = (float) ConvertUtil.pixelToPoint(operands[1]);
					float y = (float) ConvertUtil.pixelToPoint(operands[2]);

					result.translate(x, y, 0);
					result.rotate(operands[0], 0);
					result.translate(-x, -y, 0);
				}
				break;
			case 17: // skewX
				// The shear factor is the tangent of the angle in degrees, so skewX(45) gives a
				// factor of about 1.
				result.multiply(
						new Transform3(1, 0, (float) Math.tan(MathUtils.toRadians(operands[0])), 1, 0, 0),
						0);
				break;
			case 18: // skewY
				result.multiply(
						new Transform3(1, (float) Math.tan(MathUtils.toRadians(operands[0])), 0, 1, 0, 0),
						0);
				break;
			default:
				context.reportWarning(16777216,
						StringUtil.format("'{0}' is unexpected matrix command and will be ignored", operation));
				break;
			}
		}

		return result;
	}

	/**
	 * Returns fallback when the attribute is missing or empty; otherwise the text is parsed as a
	 * length in points.
	 */
	static float getFloatLength(HtmlRenderContext context, SvgElement element, String attribute, float fallback) {
		StringUtil.requireNonNull(attribute);

		String text;
		if (StringUtil2.isNotEmpty(text = element.getAttribute(attribute)))
			return parseLength(text, context, element);

		return fallback;
	}

	/**
	 * Text that does not match the number-plus-unit pattern yields 0, and so does a number that
	 * parses to NaN.
	 */
	private static float parseLength(String value, HtmlRenderContext context, SvgElement element) {
		if (value == null)
			return 0;

		Match2 match;
		if (!(match = lengthPattern.match(value)).isSuccess())
			return 0;

		// Group 1 holds the signed number with any exponent and group 9 the optional unit, so
		// '1.5e2 mm' splits into '1.5e2' and 'mm'.
		double number = NumberParser.parseDouble(match.getGroups().getGroup(1).getValue());
		String units = match.getGroups().getGroup(9).getValue();

		if (Double.isNaN(number))
			number = 0d;

		// Absolute units become points: 1in is 72, 1mm is about 2.835 (72/25.4), 2cm is 2 × 10 ×
		// 2.835 ≈ 56.69, and 1pc is 12. px and any other unlisted index go through pixel-to-point
		// conversion.
		switch (unitNames.indexOf(units)) {
		case 6: // in
			number *= 72.0;
			break;
		case 7: // cm
			number = number * 10.0 * 2.834645669291339;
			break;
		case 8: // mm
			number *= 2.834645669291339;
			break;
		case 9: // pt
			break;
		case 10: // pc
			number *= 12;
			break;
		case 11: // em
			// em scales by the element's font-size only when a context is given; without one the
			// number stays unscaled.
			if (context != null)
				number *= element.getStyle().getDouble("font-size");

			break;
		case 4: // "%"
			if (context != null)
				context.reportWarning(65536,
						"Percentage length is not supported upon reading SVG.");

			break;
		case 19: // "ex":
			// % and ex keep the bare number and only warn.
			if (context != null)
				context.reportWarning(65536,
						"Relative length units are not supported upon reading SVG.");

			break;
		case 5: // "px":
		default:
			number = ObjectUtil.pixelToPoint(number);
			break;
		}

		return (float) number;
	}

	/**
	 * isPercent is reset first so callers never see a stale flag. A unitless value from 0 to 1
	 * inclusive is returned as is, and '50%' gives 0.5 with isPercent true. Anything else, such as
	 * '1.5' or '3px', gives fallback, and absolute units also warn.
	 */
	static float parsePercentage(String value, HtmlRenderContext context, float fallback, RefBoolean isPercent) {
		isPercent.set(false);

		if (value == null)
			return fallback;

		Match2 match;
		if (!(match = lengthPattern.match(value)).isSuccess())
			return fallback;

		double number = NumberParser.parseDouble(match.getGroups().getGroup(1).getValue());
		String units = match.getGroups().getGroup(9).getValue();

		if (Double.isNaN(number))
			number = 0d;

		switch (unitNames.indexOf(units)) {
		case 12: // no units
			if (MathUtils.isZero(number) || MathUtils.isEqual(number, 1) || number > 0 && number < 1) {
				isPercent.set(false);
				return (float) number;
			}

			break;
		case 4: // "%"
			isPercent.set(true);
			return (float) (number / 100);
		case 5: // "px":
		case 6: // in
		case 7: // cm
		case 8: // mm
		case 9: // pt
		case 10: // pc
		case 11: // em
			if (context != null)
				context.reportWarning(16777216,
						"Unexpected units specified, '%' or no units are expected.");

			break;
		}

		return fallback;
	}

	static String getAttributeText(SvgElement element, String attribute, String fallback) {
		String text;
		if (StringUtil2.isNotEmpty(text = element.getAttribute(attribute)))
			return text;

		return fallback;
	}

	private static double getNumber(SvgElement element, String name, double fallback) {
		double value;
		if (!MathUtils.isNaN(value = element.getStyle().getDouble(name)))
			return value;

		return fallback;
	}

	/**
	 * min-width and min-height are stored as X and Y. Then the larger of min-width and width goes
	 * to setStrokeWidth, and the larger of min-height and height goes to setOpacity. These maxima
	 * read the values just set, so the four setters must run first.
	 */
	static void applySizes(HtmlRenderContext context, SvgElement element) {
		element.setWidth(getLengthValue(context, element, "width", 0));

		element.setX(getLengthValue(context, element, "min-width", 0));
		element.setHeight(getLengthValue(context, element, "height", 0));

		element.setY(getLengthValue(context, element, "min-height", 0));

		element.setStrokeWidth(Math.max(element.getX(), element.getWidth()));
		element.setOpacity(Math.max(element.getY(), element.getHeight()));
	}

	/**
	 * Needs at least four numbers; with fewer the view box is left untouched, and extra numbers
	 * are ignored.
	 */
	static void applyViewBox(SvgElement element) {
		String viewBox;
		if ((viewBox = element.getAttributeValue("viewBox", null)) == null)
			return;

		float[] numbers;
		if ((numbers = MergeUtil.parseFloats(viewBox, true)).length < 4)
			return;

		element.setViewBox(new FloatRectangle(numbers[0], numbers[1], numbers[2], numbers[3]));
	}

	/**
	 * Both opacity and the named property are clamped to 0..1, and when both are present the
	 * smaller wins. For example, opacity 0.8 with a value of 1.5 (clamped to 1) gives 0.8. NaN
	 * means neither is set.
	 */
	static float getOpacity(SvgElement element, String alpha) {
		double opacity;
		boolean hasOpacity;

		double strokeOpacity;
		boolean hasStrokeOpacity;

		if (hasOpacity = !MathUtils.isNaN(opacity = element.getStyle().getDoubleValue("opacity")))
			opacity = MathUtils.clamp(opacity, 0, 1);

		if (hasStrokeOpacity = !MathUtils.isNaN(strokeOpacity = element.getStyle().getDoubleValue(alpha)))
			strokeOpacity = MathUtils.clamp(strokeOpacity, 0, 1);

		if (hasOpacity && hasStrokeOpacity)
			return Math.min((float) strokeOpacity, (float) opacity);
		if (hasStrokeOpacity)
			return (float) strokeOpacity;
		if (hasOpacity)
			return (float) opacity;

		return Float.NaN;
	}

	/**
	 * pre or pre-wrap, compared ignoring case, preserves whitespace. Otherwise only the direct
	 * parent's space attribute is checked for preserve, and an element without a parent returns
	 * false.
	 */
	static boolean isPreserveWhitespace(SvgElement element) {
		String whitespace;
		if (StringUtil.equals(whitespace = element.getStyle().getString("white-space"), "pre",
				StringComparison.ORDINAL_IGNORE_CASE)
				|| StringUtil.equals(whitespace, "pre-wrap", StringComparison.ORDINAL_IGNORE_CASE))
			return true;

		SvgElement parent;
		if ((parent = element.getParentElement()) == null)
			return false;

		String preserve;
		return StringUtil.equals(preserve = parent.getAttributeValue("space", ""), "preserve",
				StringComparison.ORDINAL_IGNORE_CASE);
	}

	/**
	 * Without the property the fallback is returned, and without a context the style's numeric
	 * value is used. Only a CSS value of type 5 is resolved from its raw number through the
	 * context: width and min-width go through resolveHeight, height and min-height through
	 * resolveWidth, and any other name yields fallback.
	 */
	static double getLengthValue(HtmlRenderContext context, SvgElement element, String name, double fallback) {
		CssProperty property;
		if ((property = element.getStyle().getProperty(name)) == null)
			return fallback;

		if (context == null)
			return getNumber(element, name, fallback);

		CssValue type;
		if ((type = property.getValue().getCssValue()).getValueType() != 5) {
			double value;
			if (MathUtils.isNaN(value = element.getStyle().getDouble(name)))
				return fallback;

			return value;
		}

		double value;
		if (MathUtils.isNaN(value = element.getStyle().getRawDouble(name)))
			return fallback;

		switch (unitNames.indexOf(name)) {
		case 0:
		case 1:
			return context.resolveHeight(value);
		case 2:
		case 3:
			return context.resolveWidth(value);
		default:
			return fallback;
		}
	}

	/**
	 * Bounds are computed on a new EmptyRenderResult filled by copyFrom, not on source itself.
	 */
	static RectF convertDocument(EmptyRenderResult source) throws Exception {
		BoundsCalculator calculator = new BoundsCalculator();

		EmptyRenderResult destination;
		(destination = new EmptyRenderResult()).copyFrom(source);

		return calculator.calculate(destination);
	}
}
