/*
 * Stores values by name in a dictionary. set replaces any value already under the same name, and
 * get and tryGetValue both read through the dictionary's tryGetValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.maps;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

/**
 * Simple map implementation with no synchronization.
 */
class MapStore implements V4Header
{
    private Dictionary<String, OneEraCalendar> items = new Dictionary<String, OneEraCalendar>(5);

    public OneEraCalendar set(String name, OneEraCalendar value)
    {
        items.set_Item(name, value);
        return value;
    }

    public void remove(String name)
    {
        items.removeItemByKey(name);
    }

    public OneEraCalendar get(String name)
    {
        // The one-element array serves as the out slot for tryGetValue. get returns whatever is
        // left in that slot, which starts as null.
        OneEraCalendar[] tempOut = new OneEraCalendar[]{null};
        tryGetValue(name, tempOut);
        return tempOut[0];
    }
	public boolean tryGetValue(String name, OneEraCalendar[] result)
	{
		return items.tryGetValue(name, result);
	}


    public int count()
    {
        return items.size();
    }

    public GenericList2<OneEraCalendar> getValues()
    {
        return items.getValues();
    }

    public  IEnumerator2<KeyValuePair2<String, OneEraCalendar>> iterator()
    {
        return items.iterator();
    }
	/**
	 * The entry iterator also serves as the CellIterator, so enumerate and iterator give the same
	 * traversal.
	 */
	public CellIterator enumerate()
	{
		return iterator();
	}
}
