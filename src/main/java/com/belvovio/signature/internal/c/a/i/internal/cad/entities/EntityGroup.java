/*
 * Holds one list of typed values read as a group, and looks a value up by its code.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

public class EntityGroup {
	private List<TypedValue> entities;

	public final List<TypedValue> getEntities() {
		return entities;
	}

	public final void setEntities(List<TypedValue> value) {
		entities = value;
	}

	public EntityGroup() {
		entities = new List<TypedValue>();
	}

	/**
	 * Scans in list order and returns the first value whose getLength() equals code. Returns null
	 * when nothing matches or the list is empty.
	 */
	public final TypedValue findEntity(int code) {
		for (TypedValue typedValue : entities) {
			if (typedValue.getLength() == code) {
				return typedValue;
			}
		}

		return null;
	}
}
