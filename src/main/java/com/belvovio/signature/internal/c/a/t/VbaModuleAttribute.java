/*
 * Key/value pair for a VBA module attribute with no setters; equality and hash code both use key
 * and value, so equal pairs hash alike.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Objects2;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Strings;

/// <summary>
/// Represents a VBAProject module attribute
/// </summary>
public class VbaModuleAttribute
{
	private String key;
	private String value;

	/**
	 * The default pair uses empty strings, not null, for key and value.
	 */
	VbaModuleAttribute()
	{
		this(Strings.EMPTY, Strings.EMPTY);
	}

	VbaModuleAttribute(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public final boolean equals(VbaModuleAttribute obj)
	{
		if (Objects2.referenceEquals(null, obj))
		{
			return false;
		}

		if (Objects2.referenceEquals(this, obj))
		{
			return true;
		}

		return Strings.areEqual(key, obj.key) && Strings.areEqual(value, obj.value);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (Objects2.referenceEquals(null, obj))
		{
			return false;
		}
		if (Objects2.referenceEquals(this, obj))
		{
			return true;
		}
		// Requires the exact same runtime type, so a subclass never equals a base instance.
		return Objects2.getType(obj) == Objects2.getType(this) && equals((VbaModuleAttribute)obj);
	}

	@Override
	public int hashCode()
	{
		{
			// Null-safe hashes combine as key hash times 397, XOR value hash; e.g. hashes 1 and 2
			// give 397 ^ 2 = 399.
			return (key != null ? key.hashCode() : 0) * 397 ^ (value != null ? value.hashCode() : 0);
		}
	}

	public final String getKey()
	{
		return key;
	}

	public final String getValue()
	{
		return value;
	}
}
