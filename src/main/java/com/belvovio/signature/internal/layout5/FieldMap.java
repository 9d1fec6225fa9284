package com.belvovio.signature.internal.layout5;

import java.util.HashMap;
import java.util.Map;

/**
 Visitor that maps the start, separator or end node of each field to the field.
*/
final class FieldMap extends FieldVisitor {
	/**
	 * Picks the key node: 22 the start, 23 the separator, 24 the end. Any other value throws on
	 * the first completed field.
	 */
	private int kind;
	/**
	 * A later field with the same key node replaces the earlier entry.
	 */
	private HashMap<Node, Field> fields = new HashMap<Node, Field>();
	FieldMap() {
		this(22);
	}

	FieldMap(int kind) {
		this.kind = kind;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	final Map<Node, Field> getFields() {
		return fields;
	}

	@Override
	protected final void onFieldComplete() {
		switch (kind) {
			case 22:
				// Key each field by its start node
				fields.put(getField().getStart(), getField());
				break;
			case 23:
				// Key each field that has a separator by its separator node
				if (getField().getSeparator() != null) {
					fields.put(getField().getSeparator(), getField());
				}
				break;
			case 24:
				// Key each field by its end node
				fields.put(getField().getEnd(), getField());
				break;
			default:
				throw new IllegalArgumentException();
		}
	}
}
