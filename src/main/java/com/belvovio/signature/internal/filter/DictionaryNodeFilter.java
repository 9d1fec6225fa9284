/*
 * Narrows the name-based acceptance inherited from NodeListFilter with attribute rules kept per
 * node name. readShort runs the parent check first, then looks up the node's name to find its list
 * of attribute name/value pairs and walks that list. In mode 0 the first satisfied pair accepts
 * the node; in mode 1 the first unsatisfied pair rejects it. Nodes whose name has no entry pass
 * through unchanged.
 */
package com.belvovio.signature.internal.filter;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Name filter that additionally checks attribute values per node name.
 */
@SuppressWarnings ( "unused" )
public class DictionaryNodeFilter extends NodeListFilter
{
	private IGenericDictionary<String,IGenericEnumerable<KeyValuePair<String,String>>> valuesByName;
	private IGenericDictionary<KeyValuePair<String,String>,IGenericEnumerable<KeyValuePair<String,String>>> valuesByPair;
	private int mode;


	protected DictionaryNodeFilter()
	{
	}


	public static DictionaryNodeFilter create(IGenericDictionary<String,IGenericEnumerable<KeyValuePair<String,String>>> values, int mode, String name)
	{
		// initNames returns the instance it was given, so the cast holds, and the dictionary keys
		// become the accepted names.
		DictionaryNodeFilter f = (DictionaryNodeFilter) initNames(new DictionaryNodeFilter(), values.getKeys(), name);
		f.valuesByPair = null;
		f.valuesByName = new Dictionary<String, IGenericEnumerable<KeyValuePair<String, String>>>(values);
		f.mode = mode;
		return f;
	}


	/**
	 * Implementation of the ShortReader.ReadShort method for this class.
	 *
	 * @param x The Node2 to read from.
	 * @return 1 to accept the node, otherwise the rejecting value.
	 */
	@Override
	public short readShort(Node2 x)
	{
		// A rejection from the name check is returned as is, so attribute rules can only narrow
		// acceptance, never widen it.
		short result = super.readShort(x);
		if (result != 1)
		{
			return result;
		}
		IGenericEnumerable<KeyValuePair<String,String>> specificValues = null;
		if (valuesByName != null && valuesByName.containsKey(x.getNodeName()))
		{
			specificValues = valuesByName.get_Item(x.getNodeName());
		}
		else if (valuesByPair != null)
		{
			KeyValuePair<String,String> key = new KeyValuePair<String,String>(x.getNamespaceURI(), x.getLocalName());
			if (valuesByPair.containsKey(key.Clone()))
			{
				specificValues = valuesByPair.get_Item(key.Clone());
			}
		}

		// No rules for this node's name means the name match alone decides.
		if (specificValues == null)
		{
			return 1;
		}

		Iterator<KeyValuePair<String,String>> iterator = specificValues.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair<String,String> nameValue = iterator.next();
				if (x.getAttributes().contains(nameValue.getKey()))
				{
					// A null or empty expected value means the attribute only has to be present.
					if (!StringHelper.isNullOrEmpty(nameValue.getValue()))
					{
						String specificValue = x.getAttributes().getItem(nameValue.getKey()).getValue();
						if (specificValue != null && StringHelper.equals(specificValue, nameValue.getValue(), (short)5))
						{
							if (mode == 0)
							{
								return 1;
							}
						}
						else
						{
							if (mode == 1)
							{
								return 3;
							}
						}
					}
					else
					{
						if (mode == 0)
						{
							return 1;
						}
					}
				}
				else
				{
					if (mode == 1)
					{
						return 3;
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// Reached when no pair decided early. For example, in mode 0 with the single pair
		// ("type","a") and a node carrying type="b", nothing matched, so 3 is returned; in mode 1,
		// every pair held, so 1 is returned.
		return mode == 1 ? (short)1 : (short)3;
	}
}
