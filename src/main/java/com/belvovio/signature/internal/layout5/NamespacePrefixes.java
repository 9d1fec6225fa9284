/*
 * Gives each namespace URI a prefix and remembers it. prefixesByNamespace maps URIs to prefixes
 * while usedPrefixes records each prefix handed out, so registerNamespace never gives two URIs the
 * same prefix.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.ref.Ref;

import java.util.HashMap;

final class NamespacePrefixes {
	private HashMap<String, String> prefixesByNamespace = new HashMap<String, String>();
	private com.belvovio.signature.internal.document.layout.internal.StringSet<String> usedPrefixes = new com.belvovio.signature.internal.document.layout.internal.StringSet<String>();

	final String registerNamespace(String namespaceUri, String prefix) {
		String registeredPrefix = null;
		Ref<String> tempRef_registeredPrefix = new Ref<String>(registeredPrefix);
		boolean tempVar = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryGetValue(prefixesByNamespace,
				namespaceUri, tempRef_registeredPrefix);
		registeredPrefix = tempRef_registeredPrefix.get();
		// An already registered URI keeps its first prefix; the requested one is ignored.
		if (tempVar)
			return registeredPrefix;

		// A requested prefix without text falls back to the base ns.
		registeredPrefix = (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(prefix) ? prefix
				: "ns");
		int suffix = 1;
		String temp = registeredPrefix;
		// Numbers are appended to the base until the result is unused: with ns and ns1 taken, ns2
		// is chosen.
		while (usedPrefixes.contains(temp)) {
			temp = registeredPrefix + com.belvovio.signature.internal.document.layout.internal.NumberParser.toText(suffix++);
		}

		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.putValue(prefixesByNamespace, namespaceUri, temp);
		usedPrefixes.add(temp);
		return temp;
	}

	/**
	 * Moves the prefix registered for one namespace URI to another namespace URI.
	 * 
	 * @param oldNamespaceUri
	 *            The old namespace URI to remove.
	 * @param newNamespaceUri
	 *            The new namespace URI to add.
	 */
	final String renamePrefix(String oldNamespaceUri, String newNamespaceUri) {
		// Only the map changes; usedPrefixes keeps the prefix reserved, and an unregistered old
		// URI gives a null result.
		String oldPrefix = prefixesByNamespace.get(oldNamespaceUri);
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.removeKey(prefixesByNamespace, oldNamespaceUri);
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.putValue(prefixesByNamespace, newNamespaceUri,
				oldPrefix);
		return oldPrefix;
	}
}
