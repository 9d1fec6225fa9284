/*
 * Base for string comparers that act both as an equality comparer and as a Comparator. Subclasses
 * supply compare, hashString and equalsStrings, and the Object-typed methods here route to them.
 * Factory methods return shared instances for the current-culture and ordinal cases, and build new
 * culture-bound comparers for the invariant culture or a given culture.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEqualityComparer;

import java.util.Comparator;

public abstract class StringComparer3 implements IGenericEqualityComparer, Comparator
{
	/**
	 * The current culture is read once when this class initialises, so these two shared comparers
	 * keep that culture even if the current culture changes later.
	 */
	static StringComparer3 CURRENT_CULTURE_IGNORE_CASE = new StringComparer(CultureInfo2.currentCulture(), true);
	static StringComparer3 CURRENT_CULTURE = new StringComparer(CultureInfo2.currentCulture(), false);
	static StringComparer3 ORDINAL_IGNORE_CASE = new StringComparer2(true);
	static StringComparer3 ORDINAL = new StringComparer2(false);
	
	protected StringComparer3()
	{
	}
	
	public static StringComparer3 invariantCulture()
	{
		return new StringComparer(CultureInfo2.invariantCulture(), false);
	}
	
	public static StringComparer3 invariantCultureIgnoreCase()
	{
		return new StringComparer(CultureInfo2.invariantCulture(), true);
	}
	
	public static StringComparer3 currentCulture()
	{
		return CURRENT_CULTURE;
	}
	
	public static StringComparer3 currentCultureIgnoreCase()
	{
		return CURRENT_CULTURE_IGNORE_CASE;
	}
	
	public static StringComparer3 ordinal()
	{
		return ORDINAL;
	}
	
	public static StringComparer3 ordinalIgnoreCase()
	{
		return ORDINAL_IGNORE_CASE;
	}
	
	public static StringComparer3 forCulture(CultureInfo2 culture, boolean ignoreCase)
	{
		if (culture == null)
			throw new ArgumentNullException("culture");
		return new StringComparer(culture, ignoreCase);
	}
	
	public abstract int compare(String x, String y);
	
	public abstract int hashString(String obj);
	
	public abstract boolean equalsStrings(String x, String y);
	
	@Override
	public boolean equals(Object x, Object y)
	{
		if (x == y)
			return true;
		
		if (x == null || y == null)
			return false;
		
		// The subclass rules apply only when both arguments come back as strings. Mixed or
		// non-string pairs fall back to x.equals(y).
		String s1 = TypeHelper.asType(x, String.class);
		if (s1 != null)
		{
			String s2 = TypeHelper.asType(y, String.class);
			if (s2 != null)
			{
				return equalsStrings(s1, s2);
			}
		}
		
		return x.equals(y);
	}
	
	@Override
	public int hashCode(Object obj)
	{
		// Unlike equals, which handles null, this method rejects a null argument.
		if (obj == null)
			throw new ArgumentNullException("obj");
		
		String s = TypeHelper.asType(obj, String.class);
		if (s != null)
			return hashString(s);
		
		return obj.hashCode();
	}
	
	@Override
	public int compare(Object x, Object y)
	{
		// Non-string arguments make this cast throw ClassCastException, and the same holds for
		// hashCodeT and equalsT.
		return compare((String)x, (String)y);
	}
	
	@Override
	public int hashCodeT(Object obj)
	{
		return hashString((String)obj);
	}
	
	@Override
	public boolean equalsT(Object x, Object y)
	{
		return equalsStrings((String)x, (String)y);
	}
}
