/*
 * Holds style rules parsed from text as a key-to-value dictionary, and looks up class rules by
 * name. parseDeclarations fills the dictionary, and findDeclaration then scans it for a key of the
 * form ".name".
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class StyleDeclarations {

	private Dictionary<String, String> declarations = new Dictionary<String, String>();

	public final Dictionary<String, String> getDeclarations() {
		return this.declarations;
	}

	/**
	 * Each item is split into a key part and a value part, both trimmed; items without both parts
	 * are skipped, and for a repeated key only the first occurrence is kept.
	 */
	public final void parseDeclarations(String commaSeparatedValues) {
		String[] splitItems = StringHelper.split(commaSeparatedValues, new char[]{});

		for (String splitItem : splitItems) {
			String[] paired = StringHelper.split(splitItem, new char[]{});
			if (paired.length > 1) {
				if (!declarations.containsKey(StringHelper.trim(paired[0]))) {
					declarations.addItem(StringHelper.trim(paired[0]), StringHelper.trim(paired[1]));
				}
			}
		}
	}

	public final String findDeclaration(String identifier) {
		// Scans every entry instead of doing a keyed lookup because the stored key carries the
		// leading dot; keys without the dot are never matched, and the empty string means no
		// match.
		Iterator<KeyValuePair<String, String>> enumerator = declarations.iterator();
		try {
			while (enumerator.hasNext()) {
				KeyValuePair<String, String> enumeratorCurrent = enumerator.next();
				String key = enumeratorCurrent.getKey().toString();
				// Class selectors: ".name" matches the identifier "name"
				if (StringHelper.startsWith(key,".")) {
					if (StringHelper.areEqual(identifier ,StringHelper.remove(key, 0, 1))) {
						return enumeratorCurrent.getValue().toString();
					}
				}
			}
		} finally {
			// Disposes the enumerator when its type supports it, even when the loop returns early.
			if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
				((IDisposable) enumerator).dispose();
			}
		}
		return StringHelper.EMPTY;
	}

}
