/*
 * Holds one frame's stream offset, a length field, and its decoded value, and releases that value
 * on dispose so the slot can be decoded again.
 */
package com.belvovio.signature.internal.dicom.frames;

import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.graphics.imaging.system.IDisposable;

import java.util.Iterator;

class Frame implements IDisposable
{
	private long offset;
	private long length;
	private Object value;

	public final long getOffset()
	{
		return offset;
	}

	public final void setOffset(long value)
	{
		offset = value;
	}

	public final long getLength()
	{
		return length;
	}

	public final void setLength(long value)
	{
		length = value;
	}

	public final Object getValue()
	{
		return value;
	}

	public final void setValue(Object value)
	{
		this.value = value;
	}

	@Override
	public final void dispose()
	{
		// Disposing twice does nothing more, because value is set to null at the end and a second
		// call returns here.
		if (value == null)
		{
			return;
		}

		// Elements of an ISynchronized value are disposed first; if the value is also IDisposable,
		// the branch below then disposes it as well.
		ISynchronized cast = TypeHelper.as(value, ISynchronized.class);
		if (cast != null)
		{
			Iterator iterator = cast.iterator();
			while (iterator.hasNext())
			{
				IDisposable disposable = TypeHelper.as(iterator.next(), IDisposable.class);
				if (disposable != null)
				{
					disposable.dispose();
				}
			}
		}

		// array
		if (value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive())
		{
			Object[] array = (Object[]) value;
			for (Object instance : array)
			{
				if (instance instanceof IDisposable)
				{
					((IDisposable) instance).dispose();
				}
			}

		}
		else if (value instanceof IDisposable)
		{
			((IDisposable) value).dispose();
		}

		value = null;
	}
}
