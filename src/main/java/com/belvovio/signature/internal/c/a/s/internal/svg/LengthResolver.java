package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Converts SVG length strings to numbers. Results are cached by the raw string alone, so the same
 * text resolves the same way for any attribute, element or size. Percentages and em lengths are the
 * exception and are never cached.
 */
public class LengthResolver
{
	private final Dictionary<String, Float> cache = new Dictionary<String, Float>();
	private final List<String> horizontalAttrs = new List<String>(SystemArray.wrap(new String[] { "x", "x1", "x2", "cx", "rx", "width" }));
	private final List<String> verticalAttrs = new List<String>(SystemArray.wrap(new String[] { "y", "y1", "y2", "cy", "ry", "height" }));
	private final List<String> radialAttrs = new List<String>(SystemArray.wrap(new String[] { "xy" }));
	/**
	 * When 1, a value of magnitude up to 1 is read as a fraction and turned into a percentage,
	 * e.g. 0.5 becomes 50%.
	 */
	public int scaleMode;
	private float viewportWidth = 0.0F;
	private float viewportHeight = 0.0F;

	public static float getDpi()
	{
		return (float)UnitConverter.pointsPerInch;
	}

	/**
	 * Ratio of getDpi() to 96. Lengths in units 1 and 5 are multiplied by it.
	 */
	public static float getDpiRatio()
	{
		return LengthResolver.getDpi() / 96.0F;
	}

	public static float getInverseDpiRatio()
	{
		return 96.0F / LengthResolver.getDpi();
	}

	/**
     * Gets the viewport width.
     * 
     * @return The viewport width.
     */
	public final float getViewportWidth()
	{
		return viewportWidth;
	}

	/**
     * Sets the viewport width.
     * 
     * @param value The viewport width.
     */
	public final void setViewportWidth(float value)
	{
		viewportWidth = value;
	}

	/**
     * Gets the viewport height.
     * 
     * @return The viewport height.
     */
	public final float getViewportHeight()
	{
		return viewportHeight;
	}

	/**
     * Sets the viewport height.
     * 
     * @param value The viewport height.
     */
	public final void setViewportHeight(float value)
	{
		viewportHeight = value;
	}

	/**
     * Convert a string value to the correct number with automatic metric detection
     * 
     * @param value The string attribute value.
     * @param attrName Name of the attribute.
     * @param element The element being resolved.
     * @return The resolved length.
     */
	public final float resolveLength(String value, String attrName, SvgElement element)
	{
		// An empty size makes percentages resolve against the viewport.
		return resolveLengthWith(value, attrName, element, SizeF2.EMPTY.copy());
	}

	public final float scaleToDpi(float value)
	{
		return value * LengthResolver.getDpiRatio();
	}

	public final float resolveCachedLength(String str, SvgElement element, float parentSize)
	{
		Float[] Result_ref = { 0.0F };
		boolean val = cache.tryGetValue(str, Result_ref);
		float Result = Result_ref[0];
		if (val)
		{
			return Result;
		}

		SvgLength length = SvgLength.parse(str, SvgLength.fromValue(0.0f));
		// Only the conversion is inside the try; parsing happens before it. A suppressed error
		// yields 0, and that 0 is cached like any other result.
		try
		{
			float value;
			value = length.getValue();
			if (MathUtil.abs(value) <= 1 && scaleMode == 1)
			{
				value *= 100.0f;
				length.setValue(value);
				length.setUnit(2);
			}
			switch (length.getUnit())
			{
				case 1:
				case 5:
					value = scaleToDpi(value);
					break;
				case 2: // percent of the parent size
					// Example: 25 with parentSize 200 gives 50.
					value = parentSize * (value / 100.0f);
					break;
				case 3: // relative to the element's font size
					float fontSize = 1.0f;
					if (element != null && element.attributes.containsKey("font-size"))
					{
						// Goes through convertLength, which never scales a font-size by itself, so
						// an em font-size is taken against 1.
						fontSize = (resolveLength(element.attributes.get("font-size"), "font-size", element));
					}
					value *= fontSize;
					break;
				case 4:
					value /= 4.30554f;
					break;
				case 6: // centimeters
					value *= getDpi() / 2.54f;
					break;
				case 7: // millimeters
					value *= getDpi() / 25.4f;
					break;
				case 8: // inches
					value *= getDpi();
					break;
				case 9: // points
					// Example: 36 points are half an inch, giving 0.5 × getDpi(). 2 picas are 24
					// points, a third of an inch.
					value = value / 72 * getDpi();
					break;
				case 10: // picas
					value = value * 12 / 72 * getDpi();
					break;
				default:
					break;
			}
			Result = value;
		}
		catch (RuntimeException e)
		{
			if (ParseSettings.suppressErrors)
			{
				Result = 0.0f;
			}
			else
			{
				throw e;
			}
		}
		// Percentages and em lengths depend on the size or node passed in, so a cached value would
		// not fit other calls.
		if (length.getUnit() != 2 && length.getUnit() != 3)
		{
			cache.addItem(str, Result);
		}
		return Result;
	}

	public final float resolveLengthWith(String str, String attrName, SvgElement element, SizeF2 sizeInfo)
	{
		Float[] Result_ref = { 0.0F };
		boolean val = cache.tryGetValue(str, Result_ref);
		float Result = Result_ref[0];
		if (val)
		{
			return Result;
		}

		SvgLength length = SvgLength.parse(str, SvgLength.fromValue(0.0f));
		Result = convertLength(length, attrName, element, sizeInfo.copy());

		if (length.getUnit() != 2 && length.getUnit() != 3)
		{
			cache.addItem(str, Result);
		}
		return Result;
	}

	/**
	 * value is a percentage of the width when x is true, otherwise of the height. 25 of a 200-wide
	 * rect gives 50.
	 */
	public final float percentOf(RectangleF2 srcRect, float value, boolean x)
	{
		return (x ? srcRect.getWidth() : srcRect.getHeight()) / 100.0f * value;
	}

	public final float convertLength(SvgLength length, String attrName, SvgElement element, SizeF2 sizeInfo)
	{
		try
		{
			float value = length.getValue();
			if (MathUtil.abs(value) <= 1 && scaleMode == 1)
			{
				value *= 100.0f;
				// This also rewrites the caller's length to unit 2, which keeps the result out of
				// the cache.
				length.setValue(value);
				length.setUnit(2);
			}
			switch (length.getUnit())
			{
				case 1:
				case 5:
					value = scaleToDpi(value);
					break;
				case 2: // percent of the viewport size
					sizeInfo = (sizeInfo.isEmpty() ? new SizeF2(this.viewportWidth, this.viewportHeight) : sizeInfo).copy();
					if (horizontalAttrs.containsItem(attrName))
					{
						value = value * sizeInfo.getWidth() / 100.0f;
					}
					if (verticalAttrs.containsItem(attrName))
					{
						value = value * sizeInfo.getHeight() / 100.0f;
					}
					// For "xy" the reference is the diagonal divided by √2. A 300 × 400 viewport
					// gives 500 / 1.414 ≈ 353.6, so 10% ≈ 35.4. An attribute in none of the lists
					// keeps the bare percentage number.
					if (radialAttrs.containsItem(attrName))
					{
						value = (float)value * (float)(MathUtil.sqrt(sizeInfo.getWidth() * sizeInfo.getWidth() + sizeInfo.getHeight() * sizeInfo.getHeight()) / MathUtil.sqrt(2.0)) / 100.0f;
					}
					break;
				case 3: // relative to the element's font size
					float fontSize = 1.0f;
					// Skipping font-size itself stops an em font-size from resolving against
					// itself without end.
					if (!"font-size".equals(attrName) && element != null && element.attributes.containsKey("font-size"))
					{
						fontSize = (resolveLength(element.attributes.get("font-size"), "font-size", element));
					}
					value *= fontSize;
					break;
				case 4:
					value /= 4.30554f;
					break;
				case 6: // centimeters
					value *= getDpi() / 2.54f;
					break;
				case 7: // millimeters
					value *= getDpi() / 25.4f;
					break;
				case 8: // inches
					value *= getDpi();
					break;
				case 9: // points
					value = value / 72 * getDpi();
					break;
				case 10: // picas
					value = value * 12 / 72 * getDpi();
					break;
				default:
					break;
			}
			return value;
		}
		catch (RuntimeException e)
		{
			if (ParseSettings.suppressErrors)
			{
				return 0.0f;
			}
			else
			{
				throw e;
			}
		}
	}
}
