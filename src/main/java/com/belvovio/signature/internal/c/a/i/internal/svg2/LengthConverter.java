package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.cache.ValueCache;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.style.StyleNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Converts SVG length strings to pixels. It uses screen metrics captured at construction, plus the
 * viewport or parent size for percentages.
 */
public class LengthConverter {
	/**
	 * Keyed by the input string alone, not by attribute name or style node. Percentage and em results
	 * are never stored.
	 */
	private final ValueCache<String> valueCache = new ValueCache<String>();

	private final List<String> xAttributeNames = Arrays.asList("x", "width", "bounding-box-width");
	private final List<String> yAttributeNames = Arrays.asList("y", "height", "bounding-box-height");
	private final List<String> xyAttributeNames = Collections.singletonList("xy");

	/**
	 The viewport width.
	*/
	private float viewportWidth = 0f;

	/**
	 Gets the viewport width.
	 
	 @return The viewport width.
	*/
	public float getViewportWidth() {
		return viewportWidth;
	}

	/**
	 Sets the viewport width.
	 
	 @param value The viewport width.
	*/
	public void setViewportWidth(float value) {
		viewportWidth = value;
	}

	/**
	 The inch size.
	*/
	private final float inchSize = ScreenMetrics.getDpiX();

	/**
	 The centimeter size.
	*/
	private final float cmSize = ScreenMetrics.getDotsPerCentimeter();

	/**
	 The millimeter size.
	*/
	private final float mmSize = ScreenMetrics.getDotsPerMillimeter();

	/**
	 The pica size.
	*/
	private final float picaSize = ScreenMetrics.getDotsPerPica();

	/**
	 The point size.
	*/
	private final float pointSize = ScreenMetrics.getDotsPerPoint();

	/**
	 The viewport height.
	*/
	private float viewportHeight = 0f;

	/**
	 Gets the viewport height.
	 
	 @return The viewport height.
	*/
	public float getViewportHeight() {
		return viewportHeight;
	}

	/**
	 Sets the viewport height.
	 
	 @param value The viewport height.
	*/
	public void setViewportHeight(float value) {
		viewportHeight = value;
	}

	/**
	 The culture.
	*/
	private final CultureInfo2 culture = new CultureInfo2("en-US");

	/**
	 Represents short unit strings used with scalar values.
	*/
	private static final StringIndexMap UNITS = new StringIndexMap("", "px", "pt", "em", "ex", "%", "in", "cm", "mm", "pc");

	/** 
	 Converts the given length values to pixels.
	 
	 @param value Length value to convert into raw.
	 @param attributeName Attribute name of the length to convert.
	 @param styleNode Style node from which to render. Necessary for relative sizing.
	 @return The converted length into raw.
	*/
	float convertLengthDefault(String value, String attributeName, StyleNode styleNode) {
		return convertLength(value, attributeName, styleNode, SizeF2.EMPTY);
	}

	/** 
	 Converts the given length values to pixels.
	 
	 @param value Length value to convert into raw.
	 @param attributeName Attribute name of the length to convert.
	 @param styleNode Style node from which to render. Necessary for relative sizing.
	 @param relativeToParentSize Parent shape size which will be used for the calculation of relative units.
	 @return The converted length into raw.
	*/
	public float convertLength(String value, String attributeName, StyleNode styleNode, SizeF2 relativeToParentSize) {
		float result = 0f;
		try {
			if (valueCache.contains(value)) {
				return valueCache.get(value);
			}

			String units = StringExtensions.EMPTY;
			String number = value;
			int valueLength = value.length();

			// If the last two characters do not parse as a number, they are taken as the unit.
			// "12px" splits into "12" and "px", while "1.5" stays whole.
			if (valueLength >= 3) { // room for a number and a two-letter unit
				String possibleExponent = StringExtensions.substring(value, valueLength - 2, 2);
				float f = 0f;
				boolean isFloat = SingleHelper.tryParse(StringExtensions.trimChars(possibleExponent, new char[]{'.'}), new float[]{f});
				if (!isFloat) {
					units = StringExtensions.substring(value, valueLength - 2, 2);
					number = StringExtensions.substring(value, 0, valueLength - 2);
				}
			}

			// "%" is a one-character unit and overrides the two-character split. For "50%", the
			// split first takes "0%", and this step corrects it to "%" and "50".
			if (StringExtensions.endsWith(value, "%")) {
				units = StringExtensions.substring(value, valueLength - 1, 1);
				number = StringExtensions.substring(value, 0, valueLength - 1);
			}

			// "none" returns 0 and is not cached.
			if (number.equals("none")) {
				return 0;
			}

			float coeff = Convert2.toSingle(number, culture);

			boolean doCache = true;

			// An empty unit and "px" fall through to the default, so the number is already in
			// pixels.
			switch (UNITS.indexOf(units)) {
				case  2: //pt
					coeff *= pointSize;
					break;
				case 3: //em
					//relative to font-size of same element
					coeff *= (!"font-size".equals(attributeName) && styleNode != null && styleNode.getAttributes().containsKey("font-size")) ? convertLengthDefault(styleNode.getAttributes().getValue("font-size").toString(), "font-size", styleNode) : 1f;
					doCache = false;
					break;
				case 7:  //cm
					coeff *= cmSize;
					break;
				case 8: //mm
					coeff *= mmSize;
					break;
				case 9: //pc
					coeff *= picaSize;
					break;
				case 4: //ex
					coeff /= 4.30554f;
					break;
				case 6: //in
					coeff *= inchSize;
					break;
				case 5: //%
					// For font-size, the percentage applies to the default font size. With a
					// default of 16, "150%" gives 24.
					if ("font-size".equals(attributeName)) {
						coeff *= SvgRenderer.defaultFontSize / 100f;
					}
					// The result depends on the viewport or parent size, so it is not cached.
					doCache = false;
					break;
				default:
					break;
			}

			if (doCache) {
				valueCache.put(value, coeff);
			}

			// An empty parent size falls back to the viewport.
			SizeF2 sizeF = relativeToParentSize.isEmpty() ? new SizeF2(viewportWidth, viewportHeight) : relativeToParentSize;

			if (StringExtensions.endsWith(value, "%")) {
				if (xAttributeNames.contains(attributeName)) {
					coeff *= sizeF.getWidth() / 100f;
				}

				if (yAttributeNames.contains(attributeName)) {
					coeff *= sizeF.getHeight() / 100f;
				}

				// Uses the diagonal divided by √2. For 300×400 the diagonal is 500, so 10% gives
				// about 35.36.
				if (xyAttributeNames.contains(attributeName)) {
					coeff *= (float) (MathUtils.sqrt(sizeF.getWidth() * sizeF.getWidth() + sizeF.getHeight() * sizeF.getHeight()) / MathUtils.sqrt(2)) / 100f;
				}
			}
			// Percentages on attributes outside these lists keep the raw number.
			result = coeff;
		} catch (java.lang.RuntimeException ae) {
		}

		// Any RuntimeException, for example an unparsable number, makes the result 0.
		return result;
	}

	/**
	 Calculates the wanted percentage of the given rectangle.
	 
	 @param rect Rectangle to get the percentage from.
	 @param toCalculate Percentage value to calculate.
	 @param isX True if x attribute should be considered.
	 @return Calculated value as percentage.
	*/
	static float percentOf(RectangleF2 rect, float toCalculate, boolean isX) {
		// Width 200 and 25 give 50.
		return (isX ? rect.getWidth() : rect.getHeight()) / 100.0f * toCalculate;
	}

	/**
	 Initializes a new instance of the {@link LengthConverter} class.
	*/
	public LengthConverter() {
	}
}
