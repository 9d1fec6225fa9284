/*
 * Wraps a NodeSet as a named-item collection: count, item and iteration go straight to the wrapped
 * set, and lookup by key goes through findOption, which scans the set twice, first by ID and then
 * by NAME.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.compat.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeSet;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

import java.util.Iterator;

public class HtmlOptionCollection extends HtmlFormControlsBase {
	/**
	 * Holds the given NodeSet by reference, so changes to that set object show through this
	 * collection.
	 */
	private NodeSet collection;

	public HtmlOptionCollection(NodeSet nodes) {
		collection = nodes;
	}

	@Override
	public int getCount() {
		return collection.getCount();
	}

	@Override
	public IGenericEnumerator<Node2> iterator() {
		return collection.iterator();
	}

	@Override
	public XmlNode getNamedItem(String s) {
		return findOption(s, collection);
	}

	/**
	 * Because the ID pass finishes before the NAME pass starts, nodes [a with NAME="x", b with
	 * ID="x"] give b for "x". Nodes lacking the attribute or with a null value are skipped, and
	 * the match is cast to XmlNode.
	 */
	public static XmlNode findOption(String optId, NodeSet collection) {
// Try looking for ID.

		Iterator iterator = collection.iterator();
		try {
			while (iterator.hasNext()) {
				Node2 node = (Node2) iterator.next();
				Attribute2 attr = node.getAttributes().getNamedItem("ID");
				if (attr != null) {
					if (attr.getValue() != null
							&& StringHelper.areEqual(attr.getValue(), optId, (short) 5)) {
						return (XmlNode)node;
					}
				}
			}
		} finally {
			// Runs on both early return and normal exit, so a disposable iterator is released
			// whichever way the loop ends.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

// Try looking for Name.

		Iterator nameIterator = collection.iterator();
		try {
			while (nameIterator.hasNext()) {
				Node2 node = (Node2) nameIterator.next();
				Attribute2 attr = node.getAttributes().getNamedItem("NAME");
				if (attr != null) {
					if (attr.getValue() != null
							&& StringHelper.areEqual(attr.getValue(), optId, (short) 5)) {
						return (XmlNode)node;
					}
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(nameIterator, IDisposable.class)) {
				((IDisposable) nameIterator).dispose();
			}
		}

		return null; // Did not find any
	}

	@Override
	public Node2 getItem(int index) {
		return collection.getItem(index);
	}
}
