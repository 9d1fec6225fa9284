/*
 * Keeps attributes as an ordered list of AttributeEntry objects and serves them through
 * AttributeTable2, by index or by name. add fills a fresh entry and stores a copy of it. clear
 * empties the list for reuse, and trim shrinks its storage and returns the same list so calls can
 * be chained.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsing2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class AttributeList implements AttributeTable2 {

	public GenericList<AttributeEntry> items;

	public AttributeList() {
		items = new GenericList<AttributeEntry>();
	}

	@Override
	public int count() {
		return items.size();
	}

	@Override
	public String getName(int i) {
		// The entry is copied before the field is read, but the string returned is the same one
		// that is stored.
		return items.get_Item(i).copy().name;
	}

	@Override
	public String getNamespace(int i) {
		return items.get_Item(i).copy().namespace;
	}

	@Override
	public String getPrefix(int i) {
		return items.get_Item(i).copy().prefix;
	}

	@Override
	public String getValue(int i) {
		return items.get_Item(i).copy().value;
	}

	@Override
	public String findValue(String name) {
		Iterator<AttributeEntry> iterator = items.iterator();
		try {
			while (iterator.hasNext()) {
				AttributeEntry entry = iterator.next();
				if (StringHelper.areEqual(entry.name, name)) {
					return entry.value;
				}
			}

			return null;
		} finally {
			// Release the iterator when it holds resources.
			if (TypeConverter.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	public AttributeTable2 trim() {
		items.trimExcess();
		return this;
	}

	public void add(String prefix, String namespace, String name, String type, String value) {
		AttributeEntry entry = new AttributeEntry();

		entry.prefix = prefix;
		entry.namespace = namespace;
		entry.name = name;
		entry.value = value;
		entry.type = type;

		this.items.addItem(entry.copy());
	}

	public void clear() {
		this.items.clear();
	}
}
