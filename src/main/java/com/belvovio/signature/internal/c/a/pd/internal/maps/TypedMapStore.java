/*
 * Keeps values in a ConverterMap and converts what it reads back to OneEraCalendar, and keys to
 * String, through TypeConverter. get and tryGetValue convert a single lookup. getValues and
 * iterator return objects that walk the map's values or entries and convert each one as it is
 * reached. The iterators share one protocol: hasNext advances and fills current, next only returns
 * current, reset starts a fresh walk over the map, and dispose drops the underlying walk.
 */
package com.belvovio.signature.internal.c.a.pd.internal.maps;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Iterator;

/**
 * Simple map implementation backed by a converter map, with no synchronization.
 */
class TypedMapStore implements V4Header
{
    private ConverterMap table;

    public TypedMapStore()
    {
        table = new ConverterMap();
    }

    public OneEraCalendar set(String key, OneEraCalendar value)
    {
        table.put(key, value);
        return value;
    }

    public void remove(String key)
    {
        table.remove(key);
    }

    public OneEraCalendar get(String key)
    {
        // Values are converted on each read, not when set stores them.
        return TypeConverter.convert(table.get(key), OneEraCalendar.class);
    }
	public boolean tryGetValue(String name, OneEraCalendar[] result)
	{
		// Success is judged only by result[0] being non-null, so a key stored with a value that
		// converts to null reads as absent.
		result[0] = this.get(name);
		return result[0] != null;
	}

    public int count()
    {
        return table.size();
    }

    public GenericList2<OneEraCalendar> getValues()
    {
        // Returns a view over the owner's map rather than a copy: each iterator it hands out walks
        // the map's values from the moment it is created.
        return new TypedValueCollection(this);
    }

    private static class TypedValueCollection implements GenericList2<OneEraCalendar>
    {
        private TypedMapStore owner;

        public IEnumerator2<OneEraCalendar> iterator()
        {
            return new TypedValueCollection.TypedValueIterator(owner);
        }

        public TypedValueCollection(TypedMapStore owner)
        {
            this.owner = owner;
        }

        private static class TypedValueIterator implements IEnumerator2
        {
            TypedMapStore owner;
            private Iterator iterator;
            private OneEraCalendar current;

            public TypedValueIterator(TypedMapStore owner)
            {
                this.owner = owner;
                // The walk over the owner's map values starts here, and only reset replaces it.
                iterator = owner.table.values().iterator();
            }

            public boolean hasNext()
            {
                if (iterator.hasNext())
                {
                    // Each element is converted as the walk reaches it, and current keeps the last
                    // converted value until the next successful hasNext.
                    current = TypeConverter.convert(iterator.next(), OneEraCalendar.class);
                    return true;
                }

                return false;
            }

            public void reset()
            {
                iterator = owner.table.values().iterator();
            }

            public OneEraCalendar current()
            {
                return current;
            }

            public void remove()
            {
                throw new UnsupportedOperationException();
            }

            public void dispose()
            {
                // After dispose, hasNext would dereference a null iterator; reset rebuilds it from
                // the owner's map.
                iterator = null;
            }
			public Object next()
			{
				return current();
			}
        }

    }

    public IEnumerator2<KeyValuePair2<String, OneEraCalendar>> iterator()
    {
        return new TypedEntryIterator(this);
    }
	public CellIterator enumerate()
	{
		return iterator();
	}


    private static class TypedEntryIterator implements IEnumerator2
    {
        TypedMapStore owner;
        private Iterator entries;
        private KeyValuePair2<String, OneEraCalendar> current;

        public TypedEntryIterator(TypedMapStore owner)
        {
            current = new KeyValuePair2<String, OneEraCalendar>();
            this.owner = owner;
            entries = owner.table.entrySet().iterator();
        }

        public boolean hasNext()
        {
            if (entries.hasNext())
            {
                // Each entry from the ConverterMap entry set is expected to be a DictionaryEntry2,
                // and any other type fails this cast.
                DictionaryEntry2 entry2 = (DictionaryEntry2) entries.next();
                // Both key and value pass through TypeConverter, so the pair holds a String and a
                // OneEraCalendar whatever types the map stored.
                current = new KeyValuePair2<String, OneEraCalendar>(TypeConverter.convert(entry2.getKey(), String.class), TypeConverter.convert(entry2.getValue(), OneEraCalendar.class));
                return true;
            }

            return false;
        }

        public void reset()
        {
            this.entries = this.owner.table.entrySet().iterator();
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
            entries = null;
        }
		public Object next()
		{
			return current();
		}
    }
}
