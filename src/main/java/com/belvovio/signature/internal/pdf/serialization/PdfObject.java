/*
 * Wraps a string-keyed entry dictionary as a PDF object, with a second defaults dictionary that is
 * consulted only on reads. setValue always writes into entries and raises a change event, and
 * serialize hands entries to PdfSerializer.
 */
package com.belvovio.signature.internal.pdf.serialization;

import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.imaging.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public abstract class PdfObject extends NotifyingBase
{
	private final Dictionary<String, Object> entries;
	private Dictionary<String, Object> defaults = new Dictionary<String, Object>();

	protected PdfObject(Dictionary<String, Object> entries)
	{
		this.entries = entries;
	}

	protected PdfObject()
	{
		entries = new Dictionary<String, Object>();
	}

	public final int getCount()
	{
		// entries is null only when the protected constructor was given null; the count then reads
		// as zero.
		if (entries == null)
		{
			return 0;
		}
		return entries.size();
	}

	public final Dictionary<String, Object> getDefaults()
	{
		return defaults;
	}
	public final void setDefaults(Dictionary<String, Object> value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		defaults = value;
	}

	public byte[] serialize(int indent)
	{
		return PdfSerializer.writeObject(entries, indent);
	}

	public Dictionary<String, Object> getEntries()
	{
		return entries;
	}

	public final <T> T getValue(Class<T> type, String key)
	{
		// Looks the key up in the entries first, then in the defaults.
		Object value;
		if (entries.containsKey(key))
		{
			value = entries.get_Item(key);
		}
		else if (defaults.containsKey(key))
		{
			value = defaults.get_Item(key);
		}
		else
		{
			return TypeHelper.defaultOf(type);
		}

		if (TypeHelper.typeOf(type) == PdfSerializer.doubleType && !(TypeHelper.isOfType(value, Double.class)))
		{
			value = PdfSerializer.toDouble(value);
		}

		return (T)value;
	}

	protected final void setValue(String key, Object value)
	{
		if (entries.containsKey(key))
		{
			entries.set_Item(key, value);
		}
		else
		{
			entries.addItem(key, value);
		}
		// Raised on every call, even when the new value equals the old one.
		notifyChanged();
	}
}
