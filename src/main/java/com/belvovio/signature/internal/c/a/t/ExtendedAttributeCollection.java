package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.helpers.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Int32;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;

import java.util.Comparator;
import java.util.Iterator;

public class ExtendedAttributeCollection extends BaseCollection {
	private final List<ExtendedAttribute> attributes;
	private final Assignable owner;

	ExtendedAttributeCollection(List<ExtendedAttribute> attributes, Assignable entity) {
		this.owner = entity;
		this.attributes = attributes;
		this.attachItems();
	}

	ExtendedAttributeCollection(Assignable entity) {
		this.owner = entity;
		this.attributes = new List<ExtendedAttribute>();
		this.attachItems();
	}

	/**
	 * Adds an <see cref="ExtendedAttribute" />.
	 * 
	 * @param item
	 *            The item.
	 * @return <see langword="true" /> if the item was added successfully.
	 */
	public final boolean add(ExtendedAttribute item) {
		if (item == null) {
			return false;
		}
		item.setParentProject(this.owner);
		this.attributes.addItem(item);
		return true;
	}

	/**
	 * Removes all items from the collection.
	 */
	@Override
	public final void clear() {
		Iterator<ExtendedAttribute> iterator = this.attributes.iterator();
		try {
			while (iterator.hasNext()) {
				iterator.next().setParentProject((Assignable) null);
			}
		} finally {
			if (Operators.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		this.attributes.clear();
	}

	/**
	 * Checks whether the collection contains the specified
	 * {@link ExtendedAttribute}.
	 * 
	 * @param item
	 *            The item
	 * @return <see langword="true" /> if the item exists in the collection.
	 */
	public final boolean contains(ExtendedAttribute item) {
		return this.attributes.containsItem(item);
	}

	/**
	 * Copies all items to the given array starting at the given array index.
	 * 
	 * @param array
	 * @param arrayIndex
	 */
	public final void copyTo(ExtendedAttribute[] array, int arrayIndex) {
		this.attributes.copyToTArray(array, arrayIndex);
	}

	final ExtendedAttribute findById(int fieldId) {
		return this.findByFieldId(Int32.format(fieldId));
	}

	final ExtendedAttribute findByFieldId(String fieldId) {
		Iterator<ExtendedAttribute> iterator = this.attributes.iterator();
		try {
			while (iterator.hasNext()) {
				ExtendedAttribute attribute = iterator.next();
				if (Strings.areEqual(attribute.getFieldId(), fieldId)) {
					return attribute;
				}
			}
			return null;
		} finally {
			if (Operators.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Gets an <see cref="ExtendedAttribute" /> by it's index in the collection.
	 * 
	 * @param fieldIndex
	 * @return {@link ExtendedAttribute}.
	 */
	@Override
	public final ExtendedAttribute get(int fieldIndex) {
		return this.attributes.getItem(fieldIndex);
	}

	final ExtendedAttribute getAt(int fieldIndex) {
		return get(fieldIndex);
	}

	/**
	 * Returns the index of the given item.
	 * 
	 * @param item
	 *            The item.
	 * @return The index of the item or -1 if the item is not contained in the
	 *         collection.
	 */
	public final int indexOf(ExtendedAttribute item) {
		return this.attributes.indexOf(item);
	}

	private void attachItems() {
		Iterator<ExtendedAttribute> iterator = this.attributes.iterator();
		try {
			while (iterator.hasNext()) {
				iterator.next().setParentProject(this.owner);
			}
		} finally {
			if (Operators.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Inserts an <see cref="ExtendedAttribute" /> at the specified position
	 * within the collection.
	 * 
	 * @param position
	 *            The position.
	 * @param item
	 *            The object.
	 */
	public final void insert(int position, ExtendedAttribute item) {
		if (item != null) {
			item.setParentProject(this.owner);
		}
		this.attributes.insertItem(position, item);
	}

	/**
	 * Returns an iterator over the <see cref="ExtendedAttributeCollection" />
	 */
	@Override
	public Iterator<ExtendedAttribute> iterator() {
		return this.attributes.iterator();
	}

	/**
	 * Removes the first occurrence of the given item from the collection.
	 * 
	 * @param item
	 *            The item.
	 * @return <see langword="true" /> if the item was found and removed from the
	 *         collection; otherwise <see langword="false" />. This method also
	 *         returns <see langword="false" /> if the item is not found in the
	 *         collection.
	 */
	@Override
	public final boolean remove(Object item) {
		if (item != null) {
			((ExtendedAttribute) item).setParentProject((Assignable) null);
		}
		return this.attributes.remove(item);
	}

	/**
	 * Removes the collection item at the specified position.
	 * 
	 * @param index
	 *            The index.
	 */
	@Override
	public final ExtendedAttribute remove(int index) {
		ExtendedAttribute tempVar = this.attributes.getItem(index);
		ExtendedAttribute attr = (tempVar instanceof ExtendedAttribute ? (ExtendedAttribute) tempVar : null);
		if (attr != null) {
			attr.setParentProject((Assignable) null);
		}
		this.attributes.removeItemAt(index);
		return attr;
	}

	final void removeAt(int index) {
		this.attributes.removeAt(index);
	}

	/**
	 * Sets an <see cref="ExtendedAttribute" /> at the specified index position.
	 * 
	 * @param index
	 *            The index.
	 * @param item
	 *            The item.
	 * @return the {@link ExtendedAttribute} previously at the position.
	 */
	public final ExtendedAttribute set(int index, ExtendedAttribute item) {
		ExtendedAttribute result = this.attributes.getItem(index);
		if (result != null) {
			result.setParentProject((Assignable) null);
		}
		this.attributes.setItem(index, item);
		if (item != null) {
			item.setParentProject(this.owner);
		}

		return result;
	}

	/**
	 * Gets the number of elements contained in the <see cref="ExtendedAttributeCollection" />.
	 */
	@Override
	public final int size() {
		return this.attributes.size();
	}

	final void sortByFieldId() {
		this.attributes.sort(new FieldIdComparer());
	}

	/**
	 * Returns a copy of the collection contents in a new List instance.
	 * 
	 * @return the extended attribute list
	 */
	List<ExtendedAttribute> copyItems() {
		return new List<ExtendedAttribute>(this.attributes);
	}

	@Override
	public void copyTo(Object[] array, int index) {
		copyTo((ExtendedAttribute[]) array, index);
	}

	@Override
	public void sort(Comparator comparator) {
		super.sort(comparator);
	}

	@Override
	Object getObjectAt(int index) {
		return getAt(index);
	}

	@Override
	public Object set(int index, Object element) {
		return set(index, (ExtendedAttribute) element);
	}

	@Override
	public boolean add(Object item) {
		return add((ExtendedAttribute) item);
	}

	/**
	 * Field ID comparison helper class
	 */
	private static final class FieldIdComparer implements Comparator {

		public final int compareFieldIds(ExtendedAttribute x, ExtendedAttribute y) {
			if (x == null && y == null) {
				return 0;
			}
			if (x == null) {
				return -1;
			}
			if (y == null) {
				return 1;
			}
			return Strings.compare(x.getFieldId(), y.getFieldId(), (short) 4);
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareFieldIds((ExtendedAttribute) o1, (ExtendedAttribute) o2);
		}
	}
}
