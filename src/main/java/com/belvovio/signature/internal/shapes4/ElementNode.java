/*
 * Holds one node of an element tree: a name, a nesting level, child nodes, attribute values and a
 * set of flag names, with children and attributes kept in insertion order. Children and attributes
 * are handed out as the live lists, so callers that change them change the node.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;

import com.belvovio.signature.internal.shapes4.runtime.system.StringUtil;

class ElementNode {
	private String name;
	IndexedValue owner;
	int position = 0;
	private ArrayList attributes;
	private int level;
	private ArrayList children;
	private HashMap flags;

	ElementNode(int level) {
		this.level = level;
		this.children = new ArrayList();
		this.flags = new HashMap();
		this.attributes = new ArrayList();
	}

	int getLevel() {
		return this.level;
	}

	void setLevel(int value) {
		this.level = value;
	}

	String getName() {
		return this.name;
	}

	void setName(String name) {
		this.name = name;
	}

	ArrayList getChildren() {
		return this.children;
	}

	void addChild(ElementNode node) {
		this.children.add(node);
	}

	void addFlag(String attr) {
		// Flags act as a set: the stored value never matters, and adding a flag again has no
		// effect.
		this.flags.put(attr, Integer.valueOf(1));
	}

	boolean hasFlag(String attr) {
		return this.flags.get(attr) != null;
	}

	/**
	 * Returns the first child whose name matches, or null when none does, so later children with a
	 * duplicate name are never found here.
	 */
	ElementNode findChild(String name) {
		for (int i = 0; i < this.children.size(); ++i) {
			ElementNode child = (ElementNode) this.children.get(i);
			if (StringUtil.areEqual(name, child.getName())) {
				return child;
			}
		}

		return null;
	}

	void addAttribute(IndexedValue attr) {
		this.attributes.add(attr);
	}

	ArrayList getAttributes() {
		return this.attributes;
	}
}
