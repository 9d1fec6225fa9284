/*
 * Maps a runtime type and a namespace prefix, wrapped together in a TypeKey, to its
 * XmlTypeAttributes in a FontIndex. writeEntries serializes the map: a marker first, then each key
 * and its attributes, then a closing bar. Every lookup builds a fresh key, so matching relies on
 * TypeKey's equality.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class NamespaceNodeMap {
	private com.belvovio.signature.internal.imaging.codec.collections.FontIndex entries = new com.belvovio.signature.internal.imaging.codec.collections.FontIndex();

	/**
	 * Looks up with the empty prefix.
	 */
	public XmlTypeAttributes getOrAdd(RuntimeType type) {
		return getOrAddWithPrefix(type, StringUtils.EMPTY);
	}

	public XmlTypeAttributes getOrAddWithPrefix(RuntimeType type,
			String namespacePrefix) {
		// Returns whatever the index holds under the new key, cast to XmlTypeAttributes.
		return (XmlTypeAttributes) entries.get(newKey(type, namespacePrefix));
	}

	private TypeKey newKey(RuntimeType type, String namespacePrefix) {
		return new TypeKey(type, namespacePrefix);
	}

	void writeEntries(CharBuffer buffer) {
		buffer.append("XAO ");

		for (com.belvovio.signature.internal.lib.core.base.runtime.collections.FontIndexEntry entry : (Iterable<com.belvovio.signature.internal.lib.core.base.runtime.collections.FontIndexEntry>) entries) {
			XmlTypeAttributes xmlTypeAttrs = (XmlTypeAttributes) entry
					.getValue();
			Object keyObject = entry.getKey();
			// A NamedKey is formatted with the invariant culture, so the output does not change
			// with the locale; any other key falls back to toString.
			com.belvovio.signature.internal.lib.core.base.runtime.arrays2.NamedKey namedKey = (keyObject instanceof com.belvovio.signature.internal.lib.core.base.runtime.arrays2.NamedKey) ? 
					(com.belvovio.signature.internal.lib.core.base.runtime.arrays2.NamedKey)keyObject: null;
			buffer.append(
							namedKey != null ? namedKey
									.format(null,Culture.getInvariantCulture())
									: keyObject.toString())
					.appendChar(' ');

			xmlTypeAttrs.writeTo(buffer);
		}

		buffer.append("|");
	}
}
