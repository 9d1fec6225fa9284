/*
 * Keeps keys and values in two parallel lists, so the key and value at the same index form one
 * entry. Writes and removals lock on the key list and change both lists together, which keeps them
 * the same length. Lookups search the key list and read the value at the index they find.
 * Iteration walks both lists by position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.maps;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

/**
 * Simple map implementation with locking.
 */
class ListMapStore implements V4Header
{
    /**
     * Parallel to values: the key at index i belongs to the value at index i.
     */
    private IGenericList<String> keys;
    private IGenericList<OneEraCalendar> values;

    public ListMapStore()
    {
        keys = new GenericList<String>(5);
        values = new GenericList<OneEraCalendar>(5);
    }

    public OneEraCalendar set(String key, OneEraCalendar value)
    {
        // set appends without looking for an existing key, so setting the same key twice leaves
        // two entries and raises count by two.
        synchronized (this.keys)
        {
            keys.addItem(key);
            values.addItem(value);
        }
        return value;
    }

    public void remove(String key)
    {
        synchronized (this.keys)
        {
            int index = this.keys.indexOfItem(key);
            // A key that is not present is ignored and nothing is reported.
            if (index < 0)
            {
                return;
            }
            this.keys.removeAt(index);
            this.values.removeAt(index);
        }
    }

    public OneEraCalendar get(String key)
    {
        int index = this.keys.indexOfItem(key);
        return this.values.get_Item(index);
    }
	public boolean tryGetValue(String key, OneEraCalendar[] result)
	{
		int index = this.keys.indexOfItem(key);
		if (index < 0)
		{
			// A miss clears the caller's slot, so a value left from an earlier call is not taken
			// for a result.
			result[0] = null;
			return false;
		}

		result[0] = this.values.get_Item(index);
		return true;
	}

    public int count()
    {
        return this.keys.size();
    }

    public GenericList2<OneEraCalendar> getValues()
    {
        return this.values;
    }

    public IEnumerator2<KeyValuePair2<String, OneEraCalendar>> iterator()
    {
        return new ListMapStore.ListEntryIterator(this);
    }
	public CellIterator enumerate() {
		return iterator();
	}

    private static class ListEntryIterator implements IEnumerator2
    {

        ListMapStore owner;
        public ListEntryIterator(ListMapStore owner)
        {
            this.owner = owner;
            position = 0;
        }

        private int position;
        private KeyValuePair2<String, OneEraCalendar> current = new KeyValuePair2<String, OneEraCalendar>();

        /**
         * hasNext advances and loads the pair at the current position, so it must be called before
         * each next. next only returns the pair loaded last, and calling it twice yields the same
         * entry.
         */
        public boolean hasNext()
        {
            if (position >= owner.keys.size())
            {
                return false;
            }

            current = new KeyValuePair2<String, OneEraCalendar>(owner.keys.get_Item(position), owner.values.get_Item(position++));
            return true;
        }

        public void reset()
        {
            position = 0;
        }

        public KeyValuePair2<String, OneEraCalendar> current()
        {
            return current;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        public void dispose()
        {
        }
		public Object next()
		{
			return current();
		}
    }
}
