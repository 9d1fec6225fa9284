/*
 * A colour spec that carries only a string value. It never resolves to an actual colour, and it
 * reports colour model 7.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class StringValueNode2 extends ColorSpec
{
	private String value;

	@Override
	protected final Color2 evaluateColor(ThemeStyleProvider provider)
	{
		// With no colour to compute, evaluation returns null for every provider.
		return null;
	}

	@Override
	public final ColorSpec copy()
	{
		StringValueNode2 result = new StringValueNode2();
		result.value = this.value;
		// The copy carries the same value string and the source's transforms.
		this.copyTransformsTo(result);

		return result;
	}

	@Override
	public final boolean equals(Object obj)
	{
		// The cast below runs only after super.equals has passed. The values are then compared
		// null-safely through ObjectUtil.
		if (!super.equals(obj))
		{
			return false;
		}

		StringValueNode2 other = (StringValueNode2)obj;
		return ObjectUtil.equals(other.value, this.value);
	}

	@Override
	public final int hashCode()
	{
		int i = super.hashCode();
		// The base hash is combined by XOR with the value's own hash.
		return i ^ this.value.hashCode();
	}

	final String getValue()
	{
		return this.value;
	}

	final void setValue(String value)
	{
		this.value = value;
	}

	@Override
	public final int getColorModel()
	{
		return 7;
	}
}
