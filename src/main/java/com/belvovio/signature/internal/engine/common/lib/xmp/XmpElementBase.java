/*
 * Base for XMP elements that keep a map of attribute names to values and compare and hash by that
 * map alone. Subclasses fill the map through addAttribute and read it back when rendering. equals,
 * attributesEqual and hashCode depend only on its contents, so two elements with the same
 * attributes compare equal.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringComparer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

public abstract class XmpElementBase
{
	/**
	 * Keys are compared ordinally, and each name maps to exactly one value.
	 */
	protected final Dictionary2<String, String> attributes =
			new Dictionary2<String, String>(StringComparer.getOrdinal());

	protected XmpElementBase()
	{
	}

	public void addAttribute(String attName, String attValue)
	{
		// Adding a name that already exists replaces its value, so the last call wins.
		if (!this.attributes.containsKey(attName))
		{
			this.attributes.addItem(attName, attValue);
		}
		else
		{
			this.attributes.set_Item(attName, attValue);
		}
	}

	public String getAttribute(String name)
	{
		if (!this.attributes.containsKey(name))
		{
			// An absent name gives null instead of throwing.
			return null;
		}
		else
		{
			return this.attributes.get_Item(name);
		}
	}

	public boolean attributesEqual(XmpElementBase other)
	{
		if (other == null)
		{
			return false;
		}

		if (ObjectUtil.isSame(this.attributes, other.attributes))
		{
			return true;
		}

		// Keys are unique, so equal sizes plus every key of this map being found in the other
		// means both hold the same key set.
		if (this.attributes.size() != other.attributes.size())
		{
			return false;
		}

		if (this.attributes.size() == 0)
		{
			return true;
		}

		Iterator enumerator = this.attributes.getEntryEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				DictionaryEntry2<String, String> item = (DictionaryEntry2<String, String>) enumerator.next();
				if (!other.attributes.containsKey(item.getKey()))
				{
					return false;
				}

				String value = other.attributes.get_Item(item.getKey());

				// Values are compared with StringUtils.equalsWith mode 5, not with plain equals.
				if (!StringUtils.equalsWith(item.getValue(), value, (short) 5))
				{
					return false;
				}
			}

			return true;
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		// Any XmpElementBase subclass is accepted, and only the attributes are compared.
		if (!(obj instanceof XmpElementBase))
		{
			return false;
		}

		return this.attributesEqual((XmpElementBase) obj);
	}

	@Override
	public int hashCode()
	{
		int hash = 13;
		Iterator enumerator = this.attributes.getEntryEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				DictionaryEntry2<String, String> item = (DictionaryEntry2<String, String>) enumerator.next();
				// Summing the entry hashes makes the result independent of enumeration order; keys
				// and values pass through StringUtils.normalize first.
				hash += StringUtils.normalize(item.getKey()).hashCode() +
						StringUtils.normalize(item.getValue()).hashCode();
			}
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

		// Adds a fixed constant, so an element with no attributes hashes to 13 plus the hash of
		// this string.
		hash += "XmpElementBase".hashCode();
		return hash;
	}
}
