/*
 * Matches number-type form controls whose value attribute parses as an integer lying outside the
 * range set by min and max. A missing or unparsable value never matches. A missing or unparsable
 * bound leaves that side of the range open.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

/**
 * Represents the :out-of-range pseudo class.
 */

public class OutOfRangePseudo extends FormPseudoSelectorBase
{
	public OutOfRangePseudo()
	{
		super("out-of-range");
	}

	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		if (!matchesFormControl(element))
		{
			return false;
		}

		if (!matchesAttribute(element, "type", "number"))
		{
			return false;
		}

		if (!element.hasAttribute("value"))
		{
			return false;
		}

		int value = 0, min = 0, max = 0;

		String valueText = element.getAttribute("value");

		// The one-element array acts as an out parameter that receives the parsed number.
		int[] parsedValue = { 0 };
		boolean r = !Int32Helper.tryParse(valueText, parsedValue);
		value = parsedValue[0];

		if (r)
		{
			// E.g. value="abc" fails to parse and gives no match.
			return false;
		}

		if (element.hasAttribute("min"))
		{
			String minText = element.getAttribute("min");
			int[] parsedMin = { 0 };
			r = !Int32Helper.tryParse(minText, parsedMin);
			min = parsedMin[0];

			if (r)
			{
				// An unparsable min is treated as having no lower bound.
				min = Integer.MIN_VALUE;
			}
		}
		else
		{
			min = Integer.MIN_VALUE;
		}

		if (element.hasAttribute("max"))
		{
			String maxText = element.getAttribute("max");
			int[] parsedMax = { 0 };
			r = !Int32Helper.tryParse(maxText, parsedMax);
			max = parsedMax[0];

			if (r)
			{
				max = Integer.MAX_VALUE;
			}
		}
		else
		{
			max = Integer.MAX_VALUE;
		}

		// The bounds are inclusive: with min 1 and max 10, a value of 10 is in range and 11 is
		// out.
		return value < min || max < value;
	}
}
