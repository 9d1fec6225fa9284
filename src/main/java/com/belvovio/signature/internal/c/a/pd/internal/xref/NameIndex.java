/*
 * Declares lookups of font objects by name, by a name and an index, by a numeric id and by type,
 * along with a membership test on a name and int pair and a name alone. It also exposes a map from
 * strings to lists of string pairs and a font dictionary for a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xref;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

public interface NameIndex
{
	ObjectMap<String, GenericList<KeyValuePair2<String, String>>> getEntryMap();

	void putEntry(String name, FontObject obj);

	boolean containsEntry(String name, int ocid);

	boolean containsName(String name);

	FontObject getEntryAt(String name, int index);

	FontObject getEntry(String name);

	FontObject findEntry(String name);

	FontObject getEntryByType(String name);

	FontObject getEntryById(int id);

	FontDictionary getInfo(String name);
}
