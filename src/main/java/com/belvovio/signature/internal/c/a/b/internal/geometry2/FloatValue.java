/*
 * Wraps a single float as a BaseItem whose equality and hash depend only on that number, so two
 * instances holding the same float compare equal.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class FloatValue extends BaseItem
{
	public float value = 0.0f;

	public FloatValue(float value)
	{
		this.value = value;
	}

	public FloatValue(FloatValue other)
	{
		this.value = other.value;
	}

	@Override
	public boolean equals(Object obj)
	{
		FloatValue other = TypeHelper.tryCast(obj, FloatValue.class);

		if (null != other)
		{
			// Primitive == means NaN never equals itself here, while 0.0f and -0.0f count as
			// equal.
			return this.value == other.value;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return FloatUtil.hashCodeFloat(this.value);
	}
}
