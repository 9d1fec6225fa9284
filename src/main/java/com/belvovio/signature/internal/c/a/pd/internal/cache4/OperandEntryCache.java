/*
 * Reuses OperandEntry objects for command operands, keyed by a double derived from the command
 * name and the operand's value. getEntry sorts the operand into a number, a name or a dictionary,
 * then builds the key with one of the hashOf overloads. On a miss it creates a CommandParameter
 * and stores it, so later calls with an equal name and value return the same object. Other operand
 * kinds get null and are not stored, and isFull caps the map at 50000 entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.OperandEntry;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.SynchronizedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class OperandEntryCache extends CacheManager.BaseCache<Double, OperandEntry>
{
	private static final int MAX_SIZE = 50000;

	public OperandEntryCache(CacheManager manager)
	{
		super(manager);
	}

	/**
	 * The number key is the name's hash widened to double, times the float's bit-pattern hash. A
	 * null name gives Double.MAX_VALUE whatever the value.
	 */
	private double hashOf(String commandName, float value)
	{
		if (commandName == null)
		{
			return Double.MAX_VALUE;
		}

		return (double) commandName.hashCode() * Float.valueOf(value).hashCode();
	}

	/**
	 * A null name or value gives Double.MAX_VALUE, and an empty value gives Float.MAX_VALUE times
	 * the name hash, minus one. Any other value gives the product of the two int hashes.
	 */
	private double hashOf(String commandName, String value)
	{
		if (commandName == null || value == null)
		{
			return Double.MAX_VALUE;
		}
		else if ("".equals(value))
		{
			return Float.MAX_VALUE * commandName.hashCode() - 1;
		}
		return commandName.hashCode() * value.hashCode();
	}


	@Override
	protected boolean isFull(SynchronizedDictionary<Double, OperandEntry> _map)
	{
		return _map.size() >= MAX_SIZE;
	}

	public OperandEntry getEntry(String name, PdfObject operand)
	{
		OperandEntry cacheItem = null;
		double itemKey;
		// Only numbers, names and dictionaries are cached; the key combines the name with the operand value
		PdfNumber pdfNumber = (PdfNumber)TypeConverter.castTo(operand, PdfNumber.class);
		if (pdfNumber != null)
		{
			itemKey = this.hashOf(name, pdfNumber.floatValue());
		}
		else
		{
			PdfName2 pdfString = (PdfName2)TypeConverter.castTo(operand, PdfName2.class);
			if (pdfString != null)
			{
				itemKey = this.hashOf(name, pdfString.toString());
			}
			else
			{
				PdfDictionary dictionary = (PdfDictionary)TypeConverter.castTo(operand,
						PdfDictionary.class);
				if (dictionary == null)
				{
					return null;
				}

				itemKey = this.hashOf(name, dictionary.toString());
			}
		}

		// One-element holder that tryGet fills with the cached entry.
		OperandEntry[] cached = { null };
		boolean missing = !super.tryGet(itemKey, cached);
		cacheItem = cached[0];
		if (missing)
		{
			cacheItem = new CommandParameter(name, operand);
			super.put(itemKey, cacheItem);
		}
		return cacheItem;
	}
}
