/*
 * Holds a key/value rule with three growable lists: mappings looked up by key, restrictions
 * matched against a tag name and class, and plain values tested for membership. Each list is an
 * array plus a count grown by hand. Every lookup scans in insertion order, so with duplicate keys
 * the first entry added wins.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class RuleSet 
{
	private NameValuePair[] mappings = new NameValuePair[8];
	private NameValuePair[] restrictions = new NameValuePair[8];
	private String[] values = new String[8];
	private int mappingCount = 0;
	private int restrictionCount = 0;
	private int valueCount = 0;
	
	/**
	 * Registers with TypeHelper, once at class load, a factory that builds empty NameValuePair
	 * instances.
	 */
	static
	{
		TypeHelper.registerFactory(NameValuePair.class, new Factory()
		{
			public NameValuePair create()
			{
				return new NameValuePair();
			}
			
			@Override
			public Object newInstance()
			{
				return create();
			}
		});
	}
			
	public final String key;
	public final String value;
	public ContentHandler handler;
	public boolean strict;
	public int state = 0;
	
	public int minLength;
	public int maxLength;
	
	public final int getValueCount()
	{
		return valueCount;
	}
	
	public boolean resolved;
	
	public RuleSet(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
	
	public final void addMapping(String key, String value)
	{
		if (mappingCount >= mappings.length) {
			
			// Growth: 8 slots become 8 + 4 + 8 = 20, then 38.
			NameValuePair[] ls = new NameValuePair[mappings.length + mappings.length / 2 + 8];
			for (int i = 0; i < mappings.length; ++i)
				ls[i] = mappings[i];
			mappings = ls;
		}
			
		mappings[mappingCount++] = new NameValuePair(key, value);
	}
	
	public final void addRestriction(String key, String value)
	{
		if (restrictionCount >= restrictions.length) {
			
			NameValuePair[] ls = new NameValuePair[restrictions.length + restrictions.length / 2 + 8];
			for (int i = 0; i < restrictions.length; ++i)
				ls[i] = restrictions[i];
			restrictions = ls;
		}

		// "*" matches any value
		if ("*".equals(value))
			value = null;
			
		restrictions[restrictionCount++] = new NameValuePair(key, value);
	}
	
	public final void addValue(String value)
	{
		if (valueCount >= values.length) {
			
			String[] ss = new String[values.length + values.length / 2 + 8];
			for (int i = 0; i < values.length; ++i)
				ss[i] = values[i];
			values = ss;
		}
			
		values[valueCount++] = value;
	}
	
	/**
	 * Returns null both when the key is absent and when its stored value is null; findMapping
	 * tells these two cases apart.
	 */
	public final String lookupValue(String key)
	{
		for (int i = 0; i < mappingCount; i++) {
			if (StringHelper.areEqual(mappings[i].key, key))
				return mappings[i].value;
		}
			
		return null;
	}
	
	/**
	 * result is an out parameter of at least one slot; it gets the index on a hit and
	 * Integer.MIN_VALUE on a miss.
	 */
	public final boolean findMapping(String key, int[] result)
	{
		for (int i = 0; i < mappingCount; i++) {
			if (StringHelper.areEqual(mappings[i].key, key)) {
				result[0] = i;
				return true;
			}
		}
		result[0] = Integer.MIN_VALUE;
		return false;
	}
	
	/**
	 * index must be one that findMapping returned, below the mapping count.
	 */
	public final String getMappedValue(int index)
	{
		return mappings[index].value;
	}
	
	public final boolean containsValue(String value)
	{
		for (int i = 0; i < valueCount; i++) {
			if (StringHelper.areEqual(value, values[i]))
				return true;
		}
		
		return false;
	}
	
	/**
	 * True when a restriction names this tag and its class is null (added as "*") or equals
	 * tagClass; with no restrictions the result is false.
	 */
	public final boolean matches(String tagName, String tagClass)
	{
		for (int i = 0; i < restrictionCount; ++i) {
			if (StringHelper.areEqual(tagName, restrictions[i].key) &&
					(restrictions[i].value == null || StringHelper.areEqual(restrictions[i].value, tagClass))) {
				return true;
			}
		}
        
		return false;
	}
	
	@Override
	public String toString()
	{
		// Prints 'key:value', or only value when key is null or empty.
		return StringHelper.isNullOrEmpty(key) ? value : StringHelper.format("{0}:{1}", new Object[]{key, value});
	}
	
	/**
	 * Key/value pair whose copies share the two string references; equals and hashCode use the
	 * same two fields, so they stay consistent.
	 */
	private static class NameValuePair extends CloneableBase
	{
		public String key;
		public String value;
		
		public NameValuePair()
		{
		}
		
		public NameValuePair(String key, String value)
		{
			this.key = key;
			this.value = value;
		}
		
		public void copyInto(NameValuePair dest)
		{
			dest.key = key;
			dest.value = value;
		}

		public NameValuePair copy()
		{
			NameValuePair copy = new NameValuePair();
			copyInto(copy);
			return copy;
		}

		@Override
		public Object clone()
		{
			return copy();
		}
		
		@Override
		public Object Clone()
		{
			return copy();
		}

		@Override
		public void CloneTo(Object target)
		{
			copyInto((NameValuePair)target);
		}
		
		private boolean valuesEqual(NameValuePair obj)
		{
			return ObjectUtils.safeEquals(obj.key, key) && ObjectUtils.safeEquals(obj.value, value);
		}
		
		@Override
		public int hashCode()
		{
			return HashCodes.combine(key, value);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (ObjectUtils.referenceEquals(null, obj))
				return false;
			if (ObjectUtils.referenceEquals(this, obj))
				return true;
			if (!(obj instanceof NameValuePair))
				return false;

			return valuesEqual(((NameValuePair)obj));
		}
	}
}
