/*
 * wraps one PDF boolean; instances come only from the two factories, each call a new object, or
 * from parse, which returns null on text that does not parse.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.core.port.runtime.ms.System.Boolean;

public class BooleanObject extends PdfObject
{

	private BooleanObject(boolean value)
	{
		setValue(value);
	}

	public static BooleanObject ofTrue()
	{
		return new BooleanObject(true);
	}

	public static BooleanObject ofFalse()
	{
		return new BooleanObject(false);
	}

	private boolean value;

	public final boolean getValue()
	{
		return value;
	}

	private void setValue(boolean value)
	{
		this.value = value;
	}

	public static BooleanObject parse(String value)
	{
		boolean[] temp_out_result = {false};
		// the parsed value comes back in the one-element array; the return value only reports
		// whether parsing succeeded.
		boolean result = Boolean.tryParseBool(value, temp_out_result);
		boolean x = temp_out_result[0];

		if (result)
		{
			return x ? BooleanObject.ofTrue() : BooleanObject.ofFalse();
		}
		else
		{
			return null;
		}
	}

	@Override
	public String toString()
	{
		return Boolean.boolToString(getValue());
	}
}
