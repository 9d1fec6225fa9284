/*
 * Wraps a MapStore and remembers the one value most recently stored or found. get and tryGetValue
 * answer from that value when its own name equals the key, and only then ask the inner store.
 * Writes and removals go to the inner store first, and remove also forgets the remembered value
 * when its name matches. Counting, value listing and iteration pass straight through to the inner
 * store.
 */
package com.belvovio.signature.internal.c.a.pd.internal.maps;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Simple caching map implementation, with no synchronization.
 */
public class CachingMapStore implements V4Header
{

    private V4Header inner = new MapStore();
    // Last value stored or found; matched by its own name before asking the inner store.
    private OneEraCalendar last;

    public OneEraCalendar set(String key, OneEraCalendar value)
    {
        this.inner.set(key, value);
        last = value;
        return value;
    }

    public void remove(String key)
    {
        this.inner.remove(key);
        // Clearing here keeps get from handing back a value the inner store no longer holds.
        if (last != null && StringHelper.equals(last.getName(), key)){
            last = null;
        }
    }

    public OneEraCalendar get(String key)
    {
        if (last != null && StringHelper.equals(last.getName(), key)){
            return last;
        }

        OneEraCalendar obj = this.inner.get(key);
        // A miss leaves the remembered value as it was, so a failed lookup does not evict it.
        if (obj != null){
            last = obj;
        }
        return obj;
    }
	public boolean tryGetValue(String key, OneEraCalendar[] result)
	{
		if (last != null && StringHelper.equals(last.getName(), key)){
			result[0] = last;
			return true;
		}

		boolean ret = this.inner.tryGetValue(key, result);
		// Only a successful lookup updates the remembered value, taking whatever the inner store
		// wrote into result[0].
		if (ret){
			last = result[0];
		}
		return ret;
	}

    public int count()
    {
        return this.inner.count();
    }

    public GenericList2<OneEraCalendar> getValues()
    {
        return inner.getValues();
    }

    public IEnumerator2<KeyValuePair2<String, OneEraCalendar>> iterator()
    {
        return inner.iterator();
    }
	public CellIterator enumerate()
	{
		return iterator();
	}
}
