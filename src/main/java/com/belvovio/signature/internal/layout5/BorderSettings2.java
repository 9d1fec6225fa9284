/*
 * Holds one border style entry: an id, a style value, a line width, spacing and a lazily created
 * attribute set, plus an optional link to the registry that lists it. deepCopy gives each copy its
 * own attribute set while still sharing the registry link, and removeDefaults prunes attribute
 * entries that carry no information.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class BorderSettings2 implements Cloneable {
	BorderSettings2(int id) {
		this.id = id;
	}

	private int id;
	private int style;
	private FormatAttributes properties;
	private int spacing = 0;
	private int lineWidth;
	private StyleRegistry parentCollection;

	private static int[] borderIds = {1592, 1593, 1594, 1595};

	@Override
	public final int hashCode() {
		// Seeds with the id and folds in each field by multiplying by 397 and then XOR-ing; a null
		// attribute set counts as 0, and the registry link is left out.
		int hashCode = id;
		hashCode = (hashCode * 397) ^ style;
		hashCode = (hashCode * 397) ^ (properties != null ? properties.hashCode() : 0);
		hashCode = (hashCode * 397) ^ spacing;
		hashCode = (hashCode * 397) ^ lineWidth;
		return hashCode;
	}

	final int getId() {
		return id;
	}

	final int getStyle() {
		return style;
	}
	final void setStyle(int value) {
		style = value;
	}

	final int getLineWidth() {
		return lineWidth;
	}
	final void setLineWidth(int value) {
		lineWidth = value;
	}

	final FormatAttributes getProperties() {
		// Creating the set on first access lets callers add attributes without a null check; an
		// object whose attributes were never read keeps null, which hashCode and deepCopy both
		// handle.
		if (properties == null)
			properties = new FormatAttributes();

		return properties;
	}

	final int getSpacing() {
		return spacing;
	}
	final void setSpacing(int value) {
		spacing = value;
	}

	final boolean isListedInParent() {
		if (parentCollection == null)
			return false;

		for (int i = 0; i < parentCollection.getCount(); i++) {
			// Compares each entry's style, not its id, with this id, so true means some registry
			// entry uses this one as its style.
			if (parentCollection.getAt(i).style == id)
				return true;
		}

		return false;
	}

	final void removeDefaults() {
		for (int id : borderIds) {
			// Each of the four keys in borderIds is cast to Integer and dropped when its value is
			// zero.
			if (((Integer) getProperties().getProperty(id)).intValue() == 0)
				getProperties().remove(id);
		}

		for (int id : FormatAttributes.borderIndexes.getValues()) {
			// Border items equal to the shared default border are dropped too, so only borders
			// that differ from the default stay.
			if (ObjectUtil.areEqual(getProperties().getItem(id), Border.defaultInstance))
				getProperties().remove(id);
		}
	}

	final BorderSettings2 deepCopy() {
		// The clone copies every field, so the copy still shares the registry link; only the
		// attribute set is replaced by a copy of its own below.
		BorderSettings2 borderSettings = (BorderSettings2) memberwiseClone();

		if (properties != null)
			borderSettings.properties = (FormatAttributes) properties.copy();

		return borderSettings;
	}

	final void setParentCollection(StyleRegistry collection) {
		parentCollection = collection;
	}

	private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
	}
}
