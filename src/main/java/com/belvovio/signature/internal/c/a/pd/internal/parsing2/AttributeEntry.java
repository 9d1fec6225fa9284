/*
 * Holds one parsed attribute as five public string fields. Equality compares all five fields, and
 * the copy helpers put the same field references into a new entry or a given one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsing2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class AttributeEntry extends BaseObject {

	public String name;
	public String prefix;
	public String value;
	public String namespace;
	public String type;

	/**
	 * entry1 must not be null, because equals is called on it. A null entry2 gives false.
	 */
	public static boolean sameAs(AttributeEntry entry1, AttributeEntry entry2) {
		return entry1.equals((Object) entry2);
	}

	public void copyTo(AttributeEntry target) {
		target.name = this.name;
		target.prefix = this.prefix;
		target.value = this.value;
		target.namespace = this.namespace;
		target.type = this.type;
	}

	public AttributeEntry copy() {
		AttributeEntry copy = new AttributeEntry();
		copyTo(copy);

		return copy;
	}

	@Override
	public Object clone() {
		return copy();
	}

	private boolean fieldsEqual(AttributeEntry x) {
		// Each pair goes through ObjectHelper.areEqual, so two entries match only when name,
		// prefix, value, namespace and type all match.
		return (ObjectHelper.areEqual(x.name, this.name)) && (ObjectHelper.areEqual(x.prefix, this.prefix))
				&& (ObjectHelper.areEqual(x.value, this.value)) && (ObjectHelper.areEqual(x.namespace, this.namespace))
				&& (ObjectHelper.areEqual(x.type, this.type));
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		}

		if (!(obj instanceof AttributeEntry)) {
			return false;
		}

		return fieldsEqual((AttributeEntry) obj);
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object target) {
		// The target must be an AttributeEntry, or the cast throws ClassCastException.
		copyTo((AttributeEntry) target);
	}
}
