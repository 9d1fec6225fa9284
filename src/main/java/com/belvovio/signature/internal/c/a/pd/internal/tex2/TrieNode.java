/*
 * Inner trie node labelled by one byte, linked to its parent through TrieBase and holding children
 * keyed by byte in a HashMap. Instances come only from create; putChild and addChild both replace
 * any child already at that key, and getChild returns null when none is present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.util.HashMap;
import java.util.Map;

class TrieNode extends TrieBase {

	private final byte key;
	private final Map<Byte, TrieBase> children = new HashMap<Byte, TrieBase>();

	private TrieNode(byte key, TrieNode parent) {
		super(parent);
		this.key = key;
	}

	static TrieNode create(byte key, TrieNode parent) {
		return new TrieNode(key, parent);
	}

	byte getKey() {
		return key;
	}

	int childCount() {
		return children.size();
	}

	TrieBase getChild(byte key) {
		TrieBase childNode = children.get(key);
		if (childNode == null) {
			return null;
		}

		return childNode;
	}

	void putChild(byte key, TrieBase node) {
		children.put(key, node);
	}

	void addChild(byte key, TrieBase node) {
		putChild(key, node);
	}

	void removeChild(byte key) {
		children.remove(key);
	}
}
