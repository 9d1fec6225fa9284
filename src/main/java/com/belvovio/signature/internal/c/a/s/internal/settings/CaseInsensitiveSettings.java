/*
 * Stores settings in a Hashtable whose keys are compared case-insensitively by the invariant
 * comparer and hash provider, and reads them back as long values with a wildcard fallback.
 */
package com.belvovio.signature.internal.c.a.s.internal.settings;

import com.belvovio.signature.internal.slides.Collections.CaseInsensitiveComparer;
import com.belvovio.signature.internal.slides.Collections.CaseInsensitiveHashCodeProvider;
import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.slides.Collections.ICollection;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CaseInsensitiveSettings {
	private Hashtable values = new Hashtable(CaseInsensitiveHashCodeProvider.getDefaultInvariant(),
			CaseInsensitiveComparer.getDefaultInvariant());

	public CaseInsensitiveSettings(Object src) {
		// Any argument that is not a CaseInsensitiveSettings, including null, leaves the table
		// empty.
		if (src == null || !TypeHelper.isInstanceOf(src, CaseInsensitiveSettings.class)) {
			return;
		}

		CaseInsensitiveSettings other = (CaseInsensitiveSettings) src;

		// Entries go into this instance's own table, so keys added to the source later do not
		// appear here.
		for (String key : (ICollection<String>) other.values.getKeys()) {
			values.set_Item(key, other.values.get_Item(key));
		}
	}

	public long getLong(String index) {
		Object obj = values.get_Item(index);
		// "*" holds the value used for any key without its own entry
		if (obj == null && (obj = values.get_Item("*")) == null) {
			// When neither the key nor a wildcard entry is present, the result comes from
			// TypeHelper.defaultValue.
			return TypeHelper.defaultValue(2, 9);
		}

		return TypeHelper.castTo(obj, long.class).longValue();
	}
}
