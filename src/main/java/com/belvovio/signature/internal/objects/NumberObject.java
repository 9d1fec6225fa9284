/*
 * holds a PDF number in one of two nullable fields, int or float, depending on which constructor
 * ran. getInt and getFloat each read their own field when it is set and otherwise convert from the
 * other, and the parse methods return null instead of throwing when the text does not parse.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.port.runtime.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.port.runtime.ms.System.MathUtil;
import com.belvovio.signature.internal.core.port.runtime.ms.System.Nullable;
import com.belvovio.signature.internal.core.port.runtime.ms.System.SingleUtils;

public class NumberObject extends PdfObject
{
	public final int getInt()
	{
		if ((!intValue.getHasValue()) && (!floatValue.getHasValue()))
		{
			return 0;
		}
		else
		{
			if (Nullable.nullableNotEquals(intValue, null))
			{
				return intValue.getValue();
			}
			else
			{
				// a float-only number goes through MathUtil.roundToEven before the int conversion,
				// so 7.0f gives 7.
				return TypeHelper.convertToInt(Double.valueOf(MathUtil.roundToEven(getFloat())), 14);
			}
		}
	}

	public final float getFloat()
	{
		if ((!intValue.getHasValue()) && (!floatValue.getHasValue()))
		{
			return 0;
		}
		else
		{
			if (Nullable.nullableNotEquals(floatValue, null))
			{
				return floatValue.getValue();
			}
			else
			{
				// an int-only number widens to float, and ints above 2^24 can lose precision, so
				// 16777217 becomes 16777216.0f.
				return getInt();
			}
		}
	}

	private Nullable<Integer> intValue = new Nullable<Integer>();
	private Nullable<Float> floatValue = new Nullable<Float>();

	public NumberObject(int value)
	{
		intValue = new Nullable<Integer>(Integer.valueOf(value));
	}

	public NumberObject(float value)
	{
		floatValue = new Nullable<Float>(Float.valueOf(value));
	}

	@Override
	public String toString()
	{
		if (intValue.getHasValue())
		{
			return Int32Helper.format(intValue.getValue());
		}
		else if (floatValue.getHasValue())
		{
			// the invariant form keeps the decimal separator independent of the machine's locale.
			return SingleUtils.toInvariantString(floatValue.getValue());
		}
		else
		{
			return "null";
		}
	}

	public static NumberObject parseInt(String value)
	{
		int[] temp_out_result = {0};
		boolean result = Int32Helper.tryParse(value, temp_out_result);
		int x = temp_out_result[0];

		if (result)
		{
			return new NumberObject(x);
		}
		else
		{
			return null;
		}
	}

	public static NumberObject parseFloat(String value)
	{
		float[] temp_out_result = {0.0F};
		// the invariant culture makes the result independent of the machine's locale.
		boolean result = SingleUtils.tryParse(value, 511, CultureInfo2.getInvariantCulture(), temp_out_result);
		float x = temp_out_result[0];

		if (result)
		{
			return new NumberObject(x);
		}
		else
		{
			return null;
		}
	}
}
