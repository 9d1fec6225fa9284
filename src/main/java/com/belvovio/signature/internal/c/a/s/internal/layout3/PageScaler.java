/*
 * Converts lengths to points and uses the page's usable width and left margin to wrap rendered
 * lines. The constructor computes both edges once from the setup's shared format; the no-argument
 * constructor leaves them at zero, which still allows convert.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PageScaler
{
	/**
	 * Pixels are treated as 1/96 inch, so one px is 72 / 96 = 0.75 pt.
	 */
	private float dpi = 96f;
	private float leftEdge;
	private float rightEdge;

	public PageScaler(PageSetup2 pageSetup)
	{
		// Both edges are in points: leftEdge is page width minus both margins, and rightEdge
		// is the left margin. The PageSetup2 getters throw when no shared AnyPage format exists.
		leftEdge = convert(pageSetup.getPageSize().getWidth()).getValue();
		leftEdge -= convert(pageSetup.getMargins().getRight()).getValue();
		leftEdge -= convert(pageSetup.getMargins().getLeft()).getValue();

		rightEdge = convert(pageSetup.getMargins().getLeft()).getValue();
	}

	public PageScaler()
	{
	}

	public final Length2 convert(Length2 input)
	{
		// Works in thousandths of a point and divides by 1000; for example, 210 mm gives 210 ×
		// 2834.64567 ≈ 595275.6 units, which is about 595.28 pt.
		int units = toUnits(input.getValue(), Length2.unitName(input.getUnit()), (72f / this.dpi));
		return new Length2(units / 1000f, 4);
	}

	// Converts the value to thousandths of a point; unknown units give 0.
	private static int toUnits(double value, String unit, float dpi)
	{
		double u = 0;
		if (StringHelper.equalsIgnoreCase("px", unit))
		{
			// Here dpi is the points-per-pixel factor passed in (0.75 from convert), so 13 px
			// gives 13 × 750 = 9750 units, which is 9.75 pt.
			u = (value * (1000 * dpi));
		}
		else if (StringHelper.equalsIgnoreCase("in", unit))
		{
			u = (value * 72000);
		}
		else if (StringHelper.equalsIgnoreCase("cm", unit))
		{
			u = (value * 28346.4567);
		}
		else if (StringHelper.equalsIgnoreCase("mm", unit))
		{
			u = (value * 2834.64567);
		}
		else if (StringHelper.equalsIgnoreCase("pt", unit))
		{
			u = (value * 1000);
		}
		else if (StringHelper.equalsIgnoreCase("pc", unit))
		{
			u = (value * 12000);
		}
		else if (StringHelper.equalsIgnoreCase("mpt", unit))
		{
			u = value;
		}

		// The double result is converted to an int through TypeHelper before returning.
		return TypeHelper.convert(Double.valueOf(u), 14);
	}

	/**
	 * Replaces each entry of the given array in place and returns the same array.
	 */
	public final PathPoint[] adjustLines(PathPoint[] lines)
	{
		for (int i = 0; i < lines.length; i++)
		{
			PathPoint pathPoint = lines[i];

			// A fresh PathPoint copies the location and type, so the original point's children are
			// only referenced from the new group, not changed.
			PathPoint result = new PathPoint(pathPoint.getLocation().copy(), pathPoint.getType());

			DrawingStyle group = new DrawingStyle();
			// The rectangle uses rightEdge - 1, 0, leftEdge + 2 and the line's Y. With zero
			// margins on a 595.28 pt page, that is -1, 0, 597.28 and Y.
			group.add(GlyphPath.fromRectangle(new RectangleF2(this.rightEdge - 1, 0, this.leftEdge + 2, pathPoint.getY())));
			for (int j = 0; j < pathPoint.getChildCount(); j++)
			{
				group.add(pathPoint.getChild(j));
			}

			result.add(group);

			lines[i] = result;
		}

		return lines;
	}
}
