/*
 * Pairs a required name with an optional value and compares pairs by content, using both strings
 * for equality and hashing; matches() applies the same comparison to a typed argument.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class NameValuePair
{
	private String name;
	final String getName() { return this.name; }

	private String value;
	final String getValue() { return this.value; }

	NameValuePair(String name, String value)
	{
		StringUtil2.checkNotNull(name);

		this.name = name;
		this.value = value;
	}

	// overrides
	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtil.referenceEquals(obj, null))
		{
			return false;
		}
		else if (ObjectUtil.referenceEquals(obj, this))
		{
			return true;
		}
		else if (obj.getClass() != NameValuePair.class)
		{
			return false;
		}
		else
		{
			NameValuePair other = (NameValuePair)obj;
			return matches(other);
		}
	}
	@Override
	public int hashCode()
	{
		// Java precedence multiplies before XOR, so this is (name hash * 397) ^ value hash, with a
		// null value contributing 0.
		return this.name.hashCode() * 397 ^ (this.value == null ? 0 : this.value.hashCode());
	}

	final boolean matches(NameValuePair ob)
	{
		if (ObjectUtil.referenceEquals(ob, null))
		{
			return false;
		}
		else if (ObjectUtil.referenceEquals(ob, this))
		{
			return true;
		}
		else if (StringUtil.areEqual(ob.name, this.name) && StringUtil.areEqual(ob.value, this.value))
		{
			return true;
		}
		return false;
	}
}
