/*
 * Wraps a `Dictionary` so that lookups of absent keys return a stored default instead of failing.
 * `setItem` either replaces or adds an entry, and `getItem` checks the key before reading it.
 */
package com.belvovio.signature.internal.typeregistry;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DefaultValueMap<TKey, T> 
{
	private Class<TKey> keyType;
	private Class<T> valueType;
	private final Dictionary<TKey, T> dictionary;
	/**
	 * Returned by `getItem` for missing keys; stays null when the no-argument constructor is used.
	 */
	private T defaultValue;

	public DefaultValueMap(Class<TKey> keyType, Class<T> valueType) 
	{
	    // The default comes from `TypeHelper` for `valueType`.
	    this(keyType, valueType, (T)TypeHelper.getDefaultValue(valueType));
	}
	
	/**
	 * Leaves the key type, value type and default null.
	 */
	public DefaultValueMap() {
            dictionary = new Dictionary<TKey, T>();
        }
		
	public DefaultValueMap(Class<TKey> keyType, Class<T> valueType, T defaultVal) 
	{
            this.keyType = keyType;
            this.valueType = valueType;
            this.dictionary = new Dictionary<TKey, T>();
            this.defaultValue = defaultVal;
	}
	
	public final void setItem(TKey key, T value) 
	{
            // The key check lets `setItem` overwrite existing keys, not just add new ones.
            if (dictionary.containsKey(key)) 
            {
                dictionary.set_Item(key, value);
            }
            else
            {
                dictionary.addItem(key, value);
            }
        }

        public final T getItem(TKey key) 
        {
            // Absent keys give the default without creating an entry, so `getCount` is unchanged.
            return (dictionary.containsKey(key)) ? dictionary.get_Item(key) : defaultValue;
        }
        
        public final void remove(TKey key)
        {
            dictionary.removeItemByKey(key);
        }
        
        public final boolean containsKey(TKey key)
        {
            return dictionary.containsKey(key);
        }
            
        public final int getCount()
        {
            return dictionary.size();
        }
}
