package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

/// <summary>
/// KeyValueEnumerator class
/// </summary>
public class KeyValueEnumerator<TKey, TValue> extends EnumeratorWrapper
{
	/// <summary>
	/// Initializes a new instance of the <see cref="KeyValueEnumerator{TKey, TValue}"/> class.
	/// </summary>
	/// <param name="enumerator">The enumerator.</param>
	public KeyValueEnumerator(IEnumerator2<KeyValuePair2<TKey, TValue>> enumerator)
	{
		// The raw cast lets the base store the pair enumerator as an Object enumerator; nextValue
		// casts each item back to a pair.
		super((IEnumerator2) enumerator);
	}

	/// <summary>
	/// Advances the enumerator and returns the value of the next pair
	/// </summary>
	public Object nextValue()
	{
		// Advances the shared enumerator, so mixing nextItem and nextValue skips pairs. The value
		// is unboxed before it is returned.
		return CommonUtils.unbox(((KeyValuePair2) super.getEnumerator().next()).getValue());
	}
}
