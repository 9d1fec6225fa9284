/*
 * Looks up a FieldValue by name; the first time a name is asked for, it creates and stores an
 * empty one, so callers never get null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FieldValue;

final class NamedStore
{
	private ExtensionList<FieldValue> store;

	NamedStore()
	{
		this.store = new ExtensionList<FieldValue>();
	}

	final FieldValue getOrCreate(final String s)
	{
		FieldValue fieldValue;
		if ((fieldValue = this.store.get(s)) == null)
		{
			this.store.set(s, fieldValue = new FieldValue());
		}
		return fieldValue;
	}
}
