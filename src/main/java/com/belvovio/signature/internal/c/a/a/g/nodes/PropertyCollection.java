package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.engine.render.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * Represents a collection of properties.
 */
public class PropertyCollection implements Collection2<Property> {
	private PathElement owner;
	private ItemList2<Property> items;

	/**
	 * Creates a new property collection.
	 * 
	 * @param owner The owner of the collection.
	 */
	public PropertyCollection(PathElement owner) {
		this.owner = owner;
		items = new ItemList2<Property>();
	}

	/**
	 * Determines whether a property is present in the collection with the
	 * specified name.
	 * 
	 * @param name The name of the property.
	 * @return True if the property is present in the collection with the
	 *         specified name.
	 */
	public boolean contains(String name) {
		return indexOf(name) != -1;
	}

	/**
	 * Sets property with the specified name, adding it when it is missing.
	 * 
	 * @param name The name of the property.
	 * @param value The value of the property.
	 */
	public void set(String name, String value) {
		// An existing name has its value replaced and keeps its position. A new name is appended,
		// so a name never appears twice.
		int index = indexOf(name);
		if (index == -1) {
			Property property = new Property(name, value);
			items.addItem(property);
		} else {
			items.get_Item(index).setValue(value);
		}
	}

	/**
	 * Gets the value of the property with the specified name.
	 * 
	 * @param name The name of the property.
	 * @return The value of the property.
	 */
	public String get(String name) {
		int index = indexOf(name);
		if (index == -1) {
			// A missing name throws instead of returning null. Call contains first when the
			// property may be absent.
			throw new ArgumentException2(name);
		}

		return items.get_Item(index).getValue();
	}

	public int size() {
		return items.size();
	}

	@Override
	public Enumerator<Property> getEnumerator() {
		return items.listEnumerator();
	}

	private int indexOf(String name) {
		int count = size();
		for (int i = 0; i < count; i++) {
			// set, get and contains all match names through this one comparison, so they agree on
			// which names are equal. The lookup is a linear scan.
			if (StringUtils.areEqual(items.get_Item(i).getName(), name, (short) 5)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Enumerable getRawEnumerator() {
		// Both iterator forms return the same list enumerator, so every way of walking the
		// collection sees the items in list order.
		return getEnumerator();
	}

	@Override
	public Iterator<Property> iterator() {
		return getEnumerator();
	}

}
