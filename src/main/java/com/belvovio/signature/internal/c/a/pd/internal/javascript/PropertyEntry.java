package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * A key/value pair. Copies are shallow: the new entry refers to the same key and value objects.
 */
class PropertyEntry extends BaseObject
{
	public PropertyEntry ()
	{
	}

	public OrderedMap key;
	public JsValue value;

	public void copyTo(PropertyEntry target)
	{
		target.key = this.key;
		target.value = this.value;
	}

	public PropertyEntry copy()
	{
		PropertyEntry target = new PropertyEntry();
		copyTo(target);
		return target;
	}

	@Override
	public Object clone()
	{
		return copy();
	}
	
	/**
	 * Two entries are equal only when both their keys and their values compare equal.
	 */
	private boolean equalsEntry(final PropertyEntry other)
	{
		return ObjectHelper.areEqual(other.key, key) && ObjectHelper.areEqual(other.value, value);
	}

	/**
	 * Indicates whether this instance and a specified object are equal.
	 * 
	 * @param obj Another object to compare to.
	 * @return True if <paramref name="obj"/> and this instance are the same type and represent the same value; otherwise, false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// With assertions enabled a null argument fails here. Without them it returns false on the
		// next line.
		assert obj != null;
		if (ObjectHelper.referenceEquals(null, obj))
			return false;
		if (ObjectHelper.referenceEquals(this, obj))
			return true;
		if (!(obj instanceof PropertyEntry))
        {
            return false;
        }

		return equalsEntry((PropertyEntry)obj);
	}

	/**
	 * a must not be null, since equals is called on it.
	 */
	public static boolean isEqual(PropertyEntry a, PropertyEntry b)
	{
		return a.equals(b);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// The target must be a PropertyEntry, otherwise the cast throws ClassCastException.
		copyTo((PropertyEntry)target);
	}
}
