/*
 * Interns keywords so that each name maps to one Keyword object and equality is identity. A static
 * block loads the built-in names from KeywordData into internedByName with builtIn and
 * caseSensitive set. of checks the raw name first, then normalizes it with trimName and
 * normalizeCase and checks again, and only then creates a non-built-in keyword under the
 * internedByLowerName lock.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.serialization.KeywordData;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.css.values.ArgumentChecks;
import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

// An interned keyword, looked up by name.
public class Keyword 
	implements Equatable<Keyword>
{
	/**
	 * Holds the built-in keywords; it is written only in the static initializer and read without a
	 * lock afterward.
	 */
	private static final Dictionary<String, Keyword> internedByName = new Dictionary<String, Keyword>();
	/**
	 * Holds keywords created at runtime by of; each access to it is synchronized on this
	 * dictionary.
	 */
	private static final Dictionary<String, Keyword> internedByLowerName = new Dictionary<String, Keyword>();

	static
	{		
		String[] keywords = KeywordData.Names.VALUES;
		for (String file : keywords)
		{
			// Built-in names go through the same trim and case normalization that of applies
			// before its second lookup, so a normalized query finds them.
			String name = StringHelper.normalizeCase(StringHelper.trimName(file));
			Keyword item = new Keyword(name, true, true);
			internedByName.addItem(item.getName(), item);
		}
	}

	private final String name;
	private final String localName;
	private final boolean builtIn;
	private final boolean caseSensitive;

	private Keyword(String name, boolean builtIn, boolean caseSensitive)
	{
		this.name = name;
		this.localName = StringHelper.toLocalName(name);
		this.builtIn = builtIn;
		this.caseSensitive = caseSensitive;
	}

	// Gets a value indicating whether this keyword is a built-in keyword.
	public final boolean isBuiltIn()
	{
		return builtIn;
	}

	public final String getName()
	{
		return name;
	}

	public final String getLocalName()
	{
		return localName;
	}

	// Gets the interned keyword for the given name, creating it if needed.
	public static Keyword of(String name)
	{
		ArgumentChecks.requireNonNull((Object) name, "name");

		Keyword[] value = { null };
		// The first two lookups use the name exactly as given, which skips normalization for names
		// already stored in that form.
		if (internedByName.tryGetValue(name, value))
			return value[0];
		synchronized(internedByLowerName)
		{
			if (internedByLowerName.tryGetValue(name, value))
				return value[0];
		}

		// Normalization runs before the empty check, so a name that is empty after trimName and
		// normalizeCase is rejected by requireNotEmpty.
		name = StringHelper.normalizeCase(StringHelper.trimName(name));
		ArgumentChecks.requireNotEmpty(name, "name");

		if (internedByName.tryGetValue(name, value))
			return value[0];

		synchronized(internedByLowerName)
		{
			// The lookup is done under the lock, so concurrent callers for the same new name
			// receive one instance.
			if (internedByLowerName.tryGetValue(name, value))
				return value[0];

			Keyword created = new Keyword(name, false, false);
			internedByLowerName.addItem(name, created);
			return created;
		}
	}

	public final boolean matches(ElementNode y)
	{
		// Compares against the element's keyword by identity.
		return sameAs(y.getKeyword());
	}

	public final boolean sameAs(Keyword obj)
	{
		return ObjectUtils.referenceEquals(this, obj);
	}

	@Override
	public boolean equals(Object obj)
	{
		return sameAs(TypeHelper.asType(obj, Keyword.class));
	}

	@Override
	public int hashCode()
	{
		int nameHash = name.hashCode();
		// Mixes the name hash with both flags by the multiply-by-31 scheme; for a keyword created
		// by of, with both flags false, it reduces to 961 * name.hashCode().
		int flagsHash = 31 * (31 * nameHash + ((builtIn) ? 1 : 0)) + ((caseSensitive) ? 1 : 0);
		return flagsHash;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
