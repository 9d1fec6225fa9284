/*
 * Dictionary2 with shorter accessors: get reads through tryGetValue into a holder that starts as
 * null, and set writes through set_Item.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class ObjectMap<TKey, TValue> extends Dictionary2<TKey,TValue>
{
	public ObjectMap()
	{
		super();
	}

	public ObjectMap(int capacity)
	{
		super(capacity);
	}

	public ObjectMap(ObjectMap<TKey,TValue> dictionary)
	{
		super(dictionary);
	}

	public TValue get(TKey key) {
		Object result[] = {null};
		super.tryGetValue(key, result);
		return (TValue)result[0];
	}

	public void set(TKey key, TValue value){
		super.set_Item(key, value);
	}
}
