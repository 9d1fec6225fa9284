/*
 * Holds a drawing's header data: a dictionary from DwgHeaderVariable to lists of properties, a
 * string-to-string table, an object store and a name pair. getAcadVersion reads the ACADVER entry
 * from the records and turns it into a DwgVersion, falling back to DwgVersion.NONE. The
 * constructor creates the records dictionary and a DocumentRef pointing back at this instance.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.cad.dwg.DwgVersion;
import com.belvovio.signature.internal.cad.records.GenericDictionary;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.records.NamePair;
import com.belvovio.signature.internal.vendor.lib.core.formats.cad.storage.objects.ObjectStore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderVariables
{
	private GenericDictionary<DwgHeaderVariable, List<PropertyBase>> records;
	private GenericDictionary<String, String> stringTable = new GenericDictionary<String, String>();
	
	public Map<DwgHeaderVariable, List<PropertyBase>> getRecords()
	{
		return records.getEntries();
	}
	
	private final DocumentRef ref;

	public HashMap<String, String> getStringTable()
	{
		return stringTable.getEntries();
	}
	
	public DwgVersion getAcadVersion()
	{
		// A version is returned only when ACADVER holds exactly one property, that property is a
		// StringProperty with a non-empty value, and DwgVersion.fromName accepts it. For example,
		// two properties under ACADVER give NONE.
		if (records.containsKey(DwgHeaderVariable.ACADVER))
		{
			List<PropertyBase> list = records.getValueByKey(DwgHeaderVariable.ACADVER);
			if (list != null && list.size() == 1)
			{
				StringProperty acadVersion = TypeUtils.safeCast(list.get(0), StringProperty.class);
				if (acadVersion != null && !StringUtils.isNullOrEmpty(acadVersion.getValue()))
				{
					try 
					{
						return DwgVersion.fromName(acadVersion.getValue());
					}
					catch (RuntimeException e)
					{
						// unknown version names fall back to NONE
					}
				}
			}
		}
		return DwgVersion.NONE;
	}

	public HeaderVariables()
	{
		records = new GenericDictionary<DwgHeaderVariable, List<PropertyBase>>();
		// The DocumentRef is built after records exists and receives this instance before the
		// constructor finishes.
		ref = new DocumentRef(this);
	}
	
	public static class DocumentRef
	{
		/**
		 * Back-reference to the owning HeaderVariables, fixed at construction.
		 */
		private final HeaderVariables document;
	
		DocumentRef(HeaderVariables value)
		{
			document = value;
		}
	}

	private ObjectStore objectStore;

	public final ObjectStore getObjectStore()
	{
		return objectStore;
	}
	
	public final void setObjectStore(ObjectStore value)
	{
		objectStore = value;
	}

	private NamePair namePair;

	public final NamePair getNamePair()
	{
		return namePair;
	}
	
	public final void setNamePair(NamePair value)
	{
		namePair = value;
	}
}
