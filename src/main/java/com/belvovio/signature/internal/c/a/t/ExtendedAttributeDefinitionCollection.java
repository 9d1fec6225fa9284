package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.helpers.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Represents the collection of all user-defined extended attributes for the
 * project. Unique in project.
 */
public class ExtendedAttributeDefinitionCollection extends BaseCollection {
	private Project parentProject;
	private List<ExtendedAttributeDefinition> definitions;
	private IGenericDictionary<Integer, ExtendedAttributeDefinition> definitionsById;
	private ValueSet<Integer> usedValueIds;

	ExtendedAttributeDefinitionCollection(Project parent) {
		init(parent, new List<ExtendedAttributeDefinition>());
	}

	ExtendedAttributeDefinitionCollection(Project parent, IGenericEnumerable<ExtendedAttributeDefinition> initialItems) {
		init(parent, new List<ExtendedAttributeDefinition>(initialItems));
		Iterator<ExtendedAttributeDefinition> iterator = definitions.iterator();
		try {
			while (iterator.hasNext()) {
				ExtendedAttributeDefinition item = iterator.next();
				item.setParentProject(parent);
				definitionsById.addItem(item.getFieldType(), item);
			}
		} finally {
			if (Operators.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Adds an <see cref="ExtendedAttributeDefinition" /> to the collection.
	 * 
	 * @param item
	 *            The item.
	 * @return <see langword="true" /> if the field definition was successfully
	 *         added to the collection; <see langword="false" /> if a definition
	 *         with the same identifier is already contained.
	 */
	public final boolean add(ExtendedAttributeDefinition item) {
		if (item == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		if (Strings.isNullOrEmpty(item.getFieldId())) {
			throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		}

		if (definitionsById.containsKey(item.getFieldType())) {
			return false;
		}

		Iterator iterator = item.getOutlineValues().iterator();
		try {
			while (iterator.hasNext()) {
				OutlineValue outlineValue = (OutlineValue) iterator.next();
				if (usedValueIds.contains(outlineValue.getValueId())) {
					throw new InvalidOperationException(Strings.concat(new String[] {}));
				}

				usedValueIds.add(outlineValue.getValueId());
			}
		} finally {
			if (Operators.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		definitions.add(item);
		definitionsById.addItem(item.getFieldType(), item);
		item.setParentProject(getParentProject());
		return true;
	}

	final void addRange(Iterable<ExtendedAttributeDefinition> items) {
		Iterator<ExtendedAttributeDefinition> iterator = items.iterator();
		try {
			while (iterator.hasNext()) {
				ExtendedAttributeDefinition item = iterator.next();
				if (definitionsById.containsKey(item.getFieldType())) {
					continue;
				}

				definitions.addItem(item);
				definitionsById.addItem(item.getFieldType(), item);
			}
		} finally {
			if (Operators.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Removes all items from the collection.
	 */
	@Override
	public final void clear() {
		definitions.clear();
		definitionsById.clear();
	}

	/**
	 * Checks whether the collection contains the specified
	 * <see cref="ExtendedAttributeDefinition" />.
	 * 
	 * @param item
	 *            The item
	 * @return <see langword="true" /> if the item exists in the collection.
	 */
	public final boolean contains(ExtendedAttributeDefinition item) {
		return item != null && definitionsById.containsKey(item.getFieldType());
	}

	/**
	 * Copies all items to the given array starting at the given array index.
	 * 
	 * @param array
	 * @param arrayIndex
	 */
	public final void copyTo(ExtendedAttributeDefinition[] array, int arrayIndex) {
		definitions.copyToTArray(array, arrayIndex);
	}

	/**
	 * Gets an <see cref="ExtendedAttributeDefinition" /> that has the given
	 * identifier.
	 * 
	 * @param valueId
	 *            An attribute definition identifier.
	 */
	public final ExtendedAttributeDefinition getById(int valueId) {
		ExtendedAttributeDefinition[] temp = new ExtendedAttributeDefinition[] { null };
		definitionsById.tryGetValue(valueId, temp);
		return temp[0];
	}

	final ExtendedAttributeDefinition findByFieldId(String fieldId) {
		Iterator<ExtendedAttributeDefinition> iterator = this.definitions.iterator();
		try {
			while (iterator.hasNext()) {
				ExtendedAttributeDefinition definition = iterator.next();
				if (Strings.areEqual(definition.getFieldId(), fieldId)) {
					return definition;
				}
			}
			return null;
		} finally {
			if (Operators.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	final ExtendedAttributeDefinition findMatching(boolean locked, int elementType, String sid) {
		sid = Strings.normalize(sid);
		Iterator<ExtendedAttributeDefinition> iterator = iterator();
		try {
			while (iterator.hasNext()) {
				ExtendedAttributeDefinition definition = iterator.next();
				if (definition.isLocked() == locked && definition.getElementType() == elementType && definition.matchesName(sid)) {
					return definition;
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
	 * Returns the parent project object.
	 */
	public final Project getParentProject() {
		return this.parentProject;
	}

	private void setParentProject(Project value) {
		this.parentProject = value;
	}

	/**
	 * Gets an <see cref="ExtendedAttributeDefinition" /> by it's index in the
	 * collection.
	 * 
	 * @param index
	 *            The ordinal index.
	 */
	final ExtendedAttributeDefinition getAt(int index) {
		return get(index);
	}

	private void init(Project parent, List<ExtendedAttributeDefinition> initialItems) {
		this.setParentProject(parent);
		this.definitions = initialItems;
		this.definitionsById = new Dictionary<Integer, ExtendedAttributeDefinition>();
		this.usedValueIds = new ValueSet<Integer>();
	}

	/**
	 * Inserts an <see cref="ExtendedAttributeDefinition" /> at the specified
	 * position within the collection. The definition must have a unique
	 * FieldType.
	 * 
	 * @param index
	 *            The position.
	 * @param item
	 *            The object.
	 */
	public final void insert(int index, ExtendedAttributeDefinition item) {
		if (item == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		if (definitionsById.containsKey(item.getFieldType())) {
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}

		definitions.insertItem(index, item);
		definitionsById.addItem(item.getFieldType(), item);
	}

	/**
	 * Returns an iterator over the
	 * <see cref="ExtendedAttributeDefinitionCollection" />
	 */
	@Override
	public Iterator<ExtendedAttributeDefinition> iterator() {
		return definitions.iterator();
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
		if (item == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		ExtendedAttributeDefinition definition = Operators.castAs(item, ExtendedAttributeDefinition.class);
		if (definition == null) {
			return false;
		}

		return definitionsById.removeItemByKey(definition.getFieldType()) && definitions.removeItem(definition);
	}

	/**
	 * Removes the collection item at the specified position.
	 * 
	 * @param index
	 *            The index.
	 */
	@Override
	public final ExtendedAttributeDefinition remove(int index) {
		if (index < 0 || index >= definitions.size()) {
			throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[] {}));
		}

		ExtendedAttributeDefinition definition = definitions.get(index);
		definitionsById.removeItemByKey(definition.getFieldType());
		definitions.remove(index);
		return definition;
	}

	/**
	 * Sets an <see cref="ExtendedAttributeDefinition" /> at the specified index
	 * position.
	 * 
	 * @param index
	 *            The index.
	 * @param item
	 *            The item.
	 */
	public final ExtendedAttributeDefinition set(int index, ExtendedAttributeDefinition item) {
		return definitions.set(index, item);
	}

	/**
	 * Gets the number of elements contained in the
	 * <see cref="ExtendedAttributeDefinitionCollection" />.
	 */
	@Override
	public final int size() {
		return definitions.size();
	}

	/**
	 * Copies collection contents to a <see cref="IList{T}" /> instance.
	 * 
	 * @return A list containing the same items as the collection.
	 */
	public final java.util.List<ExtendedAttributeDefinition> toList() {
		return List.toJava(copyDefinitions());
	}

	/**
	 * Returns a copy of the collection contents in a new List instance.
	 */
	List<ExtendedAttributeDefinition> copyDefinitions() {
		return new List<ExtendedAttributeDefinition>(definitions);
	}

	/**
	 * Returns an extended attribute definition
	 * 
	 * @param index
	 *            The element index in the collection
	 * @return the definition
	 */
	@Override
	public ExtendedAttributeDefinition get(int index) {
		return definitions.get(index);
	}

	@Override
	public void copyTo(Object[] array, int index) {
		copyTo((ExtendedAttributeDefinition[]) array, index);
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
		return this.set(index, (ExtendedAttributeDefinition) element);
	}

	@Override
	public boolean add(Object item) {
		return add((ExtendedAttributeDefinition) item);
	}

}
