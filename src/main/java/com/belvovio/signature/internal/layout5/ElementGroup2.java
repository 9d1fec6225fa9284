/*
 * Holds a named group of CustomProperty children with an optional NamedGroupRecord style,
 * dispatches to a visitor's visitRadical, and makes deep copies through copy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class ElementGroup2 extends CloneableStyleNode implements Cloneable {
	private String name;
	private ArrayList<CustomProperty> children;
	private NamedGroupRecord style;

	@Override
	final void apply(MathVisitor visitor) {
		visitor.visitRadical(this);
	}

	@Override
	final int getOrder() {
		return 1;
	}

	final String getName() {
		return this.name;
	}

	final void setName(String name) {
		this.name = name;
	}

	final ArrayList<CustomProperty> getChildren() {
		return this.children;
	}

	final void setChildren(ArrayList<CustomProperty> children) {
		this.children = children;
	}

	final NamedGroupRecord getStyle() {
		return this.style;
	}

	final void setStyle(NamedGroupRecord style) {
		this.style = style;
	}

	@Override
	final CloneableStyleNode copy() {
		// memberwiseClone returns a shallow copy, and the list and style are then replaced so the
		// copy shares no mutable children with the source. children must be non-null here, or
		// size() throws.
		ElementGroup2 copy = (ElementGroup2) memberwiseClone();
		copy.children = new ArrayList<>(children.size());
		for (CustomProperty property : children) {
			ListUtil.add(copy.children, property.deepCopy());
		}

		// A null style stays null in the copy because the shallow clone carries it over.
		if (style != null) {
			copy.style = style.deepCopy();
		}

		return copy;
	}

	@Override
	protected final Object memberwiseClone() {
		try {
			// Object.clone succeeds because the class implements Cloneable, so the catch only
			// wraps the checked exception.
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
