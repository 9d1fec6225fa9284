package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.shapes4.runtime.compiler.services.ElementName;
import com.belvovio.signature.internal.shapes4.runtime.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.runtime.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.runtime.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.runtime.system.globalization.Culture;

/**
 * Converts html/css length/size units to points.
 */
class CssLengthConverter
{
	// The map of converted length units.
	private final HashMap cache = new HashMap();

	/**
	 * The view port width.
	 */
	private float viewportWidth = 0;

	public float getViewportWidth()
	{
		return this.viewportWidth;
	}

	public void setViewportWidth(float value)
	{
		this.viewportWidth = value;
	}

	/**
	 * The view port height.
	 */
	private float viewportHeight = 0;

	public float getViewportHeight()
	{
		return this.viewportHeight;
	}

	public void setViewportHeight(float value)
	{
		this.viewportHeight = value;
	}

	// Scale of view port.
	private float scale = 1;

	private float pixelsPerInch = UnitConverter.getDpi();
	private float pixelsPerCentimeter = UnitConverter.getDpi() / 2.54f;
	private float pixelsPerMillimeter = UnitConverter.getDpi() / 10.0f;
	private float pixelsPerPica = UnitConverter.getDpi() / 6.0f;
	private float pixelsPerPoint = UnitConverter.getDpi() / 72.0f;
	private static final ElementName UNITS = new ElementName("",
			"px", "pt", "em", "ex",
			"%", "in", "cm", "mm", "pc");

	/**
	 * Converts the length unit to points.
	 *
	 * @param lengthStr         The length string.
	 * @param propertyName      The length style property name.
	 * @param contextCssStyle   The length style context, useful with relative length units and percent values.
	 * @return The length in points.
	 */
	float convert(String lengthStr, String propertyName, CssStyle contextCssStyle)
	{
		return convertWithViewport(lengthStr, propertyName, contextCssStyle,
				SizeF3.empty());
	}

	/**
	 * Converts the length unit to points.
	 *
	 * @param lengthStr         The length string.
	 * @param propertyName      The length style property name.
	 * @param contextCssStyle   The length style context, useful with relative length units and percent values.
	 * @param viewport          The view port size. When it is empty the current one is used.
	 * @return The length in points.
	 */
	float convertWithViewport(String lengthStr, String propertyName, CssStyle contextCssStyle,
			SizeF3 viewport)
	{
		new Culture("en-US", true);

		// The cache is keyed only by the raw string. A cached string gives the same result
		// whatever the property name, context or viewport.
		if (cache.containsKey(lengthStr))
		{
			return (float) cache.get(lengthStr);
		}

		// "normal" converts to 0 and is cached.
		if ("normal".equals(lengthStr))
		{
			cache.put(lengthStr, 0f);
			return 0;
		}

		String units = "";
		String lengthStrValue = lengthStr;
		// Only strings of three or more characters get a two-letter unit split off: "12px" becomes
		// "12" and "px". If the last two characters parse as a number, as in "120", no unit is
		// taken.
		if (lengthStr.length() >= 3)
		{
			String temp = lengthStr.substring(lengthStr.length() - 2, (lengthStr.length() - 2) + (2));
			boolean parsed = true;
			float[] numberTemp = new float[] {0};
			parsed = DateFormatter.tryParse(StringUtil.trimChar(temp, '.'), numberTemp);

			float number = numberTemp[0];
			if (!parsed) // the last two characters are not a number, so they are the units
			{
				units = lengthStr.substring(lengthStr.length() - 2, (lengthStr.length() - 2) + (2));
				lengthStrValue = lengthStr.substring(0, (0) + (lengthStr.length() - 2));
			}
		}
		// Check units
		if (lengthStr.endsWith("%"))
		{
			units = lengthStr.substring(lengthStr.length() - 1, (lengthStr.length() - 1) + (1));
			lengthStrValue = lengthStr.substring(0, (0) + (lengthStr.length() - 1));
		}
		else if (lengthStr.endsWith("rem"))
		{
			units = lengthStr.substring(lengthStr.length() - 3, (lengthStr.length() - 3) + (3));
			lengthStrValue = lengthStr.substring(0, (0) + (lengthStr.length() - 3));
		}
		else if (lengthStr.endsWith("px !important"))
		{
			units = "px";
			lengthStrValue = lengthStr.substring(0, (0) + (lengthStr.length() - ("px !important").length()));
		}

		// Conversion with invariant culture.
		float multiplier = AngleConverter.parseFloat(lengthStrValue, Culture.invariant());
		boolean toPoints = true; // Cache the result unless it is a percentage or em

		// The multiplier starts as the bare number in pixels. Units with no case here, including
		// "px", "rem" and no unit, leave it unchanged.
		switch (UNITS.indexOf(units))
		{
			case 2: // points
				multiplier *= this.pixelsPerPoint;
				break;
			case 6: // inches
				multiplier *= this.pixelsPerInch;
				break;
			case 8: // mm
				multiplier *= this.pixelsPerMillimeter;
				break;
			case 7: // cm
				multiplier *= this.pixelsPerCentimeter;
				break;
			// The context font-size is converted recursively. The font-size property itself is
			// skipped, so an em font-size is not resolved against itself.
			case 3: // em
			{
				float relativeFontSize = 1f;
				if (!"font-size".equals(propertyName) && contextCssStyle != null && contextCssStyle.getProperties().containsKey("font-size"))
				{
					relativeFontSize = convert(StringBuilderUtil.convertToString(contextCssStyle.getProperties().get("font-size")), "font-size", contextCssStyle) * this.pixelsPerPoint;
				}
				multiplier *= relativeFontSize;
				toPoints = false;
				break;
			}
			// Percentages stay uncached because their result depends on the viewport and the
			// property name.
			case 5: // percents
				toPoints = false;
				break;
			case 4: // ex
				multiplier /= 4.30554f;
				break;
			case 9: // P.C.
				multiplier *= this.pixelsPerPica;
				break;
			default:
				break;
		}

		// Pixels to points: "1in" becomes dpi pixels divided by dpi/72, i.e. 72 points whatever
		// the dpi.
		float temp = multiplier / this.pixelsPerPoint;

		if (toPoints)
		{
			cache.put(lengthStr, temp);
		}

		// An empty viewport means the stored viewport width and height are used.
		SizeF3 actualViewport = viewport.isEmpty()
				? new SizeF3(this.viewportWidth, this.viewportHeight)
				: viewport;
		// Calculate percents
		if (lengthStr.endsWith("%"))
		{
			// Property names other than x, y, width, height and xy get no viewport scaling for
			// percentages.
			if ("x".equals(propertyName) || "width".equals(propertyName))
			{
				temp *= (actualViewport.getWidth() / 100.0f);
			}
			else if ("y".equals(propertyName) || "height".equals(propertyName))
			{
				temp *= (actualViewport.getHeight() / 100.0f);
			}
			else if ("xy".equals(propertyName))
			{
				// The viewport diagonal over √2: width 300 and height 400 give 500/√2 ≈ 353.6 as
				// the 100% length.
				temp *= (float)(Math.sqrt((actualViewport.getWidth() * actualViewport.getWidth())
						+ (actualViewport.getHeight() * actualViewport.getHeight())) / Math.sqrt(2)) / 100.0f;
			}
		}

		return temp;
	}

	float percentToLength(RectangleF2 sourceRect, float percents, boolean width)
	{
		float result;
		float sourceLength = width ? sourceRect.getWidth() : sourceRect.getHeight();
		// 50 percent of a width of 200 gives 100.
		result = (sourceLength / 100.0f) * percents;
		return result;
	}
}
