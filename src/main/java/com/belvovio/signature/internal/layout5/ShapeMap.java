/*
 * Keeps DmlPathOwner drawings keyed by an integer order. Iteration walks the values in hash order
 * rather than key order. deepCopy rebinds every clone to a target document, and isEmpty tests the
 * drawings' own emptiness.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ShapeMap implements Cloneable, Iterable<DmlPathOwner> {
	private HashMap<Integer, DmlPathOwner> entries = new HashMap<Integer, DmlPathOwner>();

	final DmlPathOwner get(int order) {
		return ObjectUtil.getValue(entries, Integer.valueOf(order));
	}

	final void put(int order, DmlPathOwner box) {
		// A second put with the same order replaces the earlier drawing.
		entries.put(order, box);
	}

	final ShapeMap deepCopy(DocumentBase document, NodePairHandler callback) {
		ShapeMap copyStorage = (ShapeMap) memberwiseClone();

		// The shallow clone would share this map, so a fresh one is created before it is filled
		// with clones.
		copyStorage.entries = new HashMap<Integer, DmlPathOwner>();

		for (Map.Entry<Integer, DmlPathOwner> item : entries.entrySet()) {
			DmlPathOwner shapePathDrawing = item.getValue();
			DmlPathOwner clone = (DmlPathOwner) shapePathDrawing.deepClone(true, callback);
			clone.setDocument(document);

			ObjectUtil.putValue(copyStorage.entries, item.getKey(), clone);
		}

		return copyStorage;
	}

	final boolean isEmpty() {
		// Returns true when there are no entries or every drawing reports itself empty.
		for (DmlPathOwner drawing : this) {
			if (!drawing.isEmpty()) // found non-empty child
				{
				return false;
			}
		}
		return true;
	}

	@Override
	public final Iterator<DmlPathOwner> iterator() {
		return entries.values().iterator();
	}

	private Object memberwiseClone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
