package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.SortedIntMap;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.layout5.ref.RefInt;

/**
 * Sorted int-keyed attribute map. When resolving (state 2), reads go to the owner's collection.
 * Every mutation first notifies the owner's source. Writes always land in this instance's own
 * storage, even while reads are redirected.
 */
abstract class InheritableAttributes extends SortedIntMap {
	private ContextHolder2 owner;

	@Override
	public final Object get(int key) {
		// State 2 means this instance is not the owner's collection, so the owner's collection
		// holds the values to read.
		if (resolveState() == 2) {
			return owner.owner.get(key);
		}

		return super.get(key);
	}

	@Override
	public final void set(int key, Object value) {
		// The source is told before the change is applied, so a listener still sees the old value.
		notifyChanging();
		super.set(key, value);
	}

	@Override
	public final int getCount() {
		if (resolveState() == 2) {
			return owner.owner.getCount();
		}

		return super.getCount();
	}

	@Override
	public final int getKey(int index) {
		if (resolveState() == 2) {
			return owner.owner.getKey(index);
		}

		return super.getKey(index);
	}


	@Override
	public final Object getValueAt(int index) {
		if (resolveState() == 2) {
			return owner.owner.getValueAt(index);
		}

		return super.getValueAt(index);
	}

	@Override
	public final void remove(int key) {
		notifyChanging();
		super.remove(key);
	}

	@Override
	public final void removeAt(int index) {
		notifyChanging();
		super.removeAt(index);
	}

	/**
	 * Reads the same storage as get(): the owner's collection while resolving, otherwise this map.
	 */
	public final Object getLocalValue(int key) {
		if (resolveState() == 2) {
			return owner.owner.getLocalValue(key);
		}

		return super.get(key);
	}

	@Override
	public final boolean containsKey(int key) {
		if (resolveState() == 2) {
			return owner.owner.containsKey(key);
		}

		return super.containsKey(key);
	}

	@Override
	public final boolean hasEntry(int index) {
		if (resolveState() == 2) {
			return owner.owner.hasEntry(index);
		}

		return super.hasEntry(index);
	}

	@Override
	public final int indexOfKey(int key) {
		if (resolveState() == 2) {
			return owner.owner.indexOfKey(key);
		}

		return super.indexOfKey(key);
	}

	@Override
	public final void clear() {
		notifyChanging();
		super.clear();
	}

	@Override
	public final void add(int key, Object value) {
		notifyChanging();
		super.add(key, value);
	}

	@Override
	public final boolean containsAny(int... key) {
		if (resolveState() == 2) {
			return owner.owner.containsAny(key);
		}

		return super.containsAny(key);
	}

	/**
	 * 
	 * @return 0 - no owner, 1 - this instance is the owner's attribute collection, 2 - resolving (values are read from the owner's attribute collection)
	 */
	final int resolveState() {
		// Without an owner there is nothing to resolve through
		if (owner == null) {
			return 0;
		}

		// The owner's collection is this very instance
		if (ObjectUtil.referenceEquals(owner.owner, this)) {
			return 1;
		}

		// Otherwise the values are resolved through the owner's collection
		return 2;
	}

	final void notifyChanging() {
		if (owner != null) {
			owner.getSource().onAttrsChanging(this);
		}
	}

	/**
	 * A null local value counts as absent and falls back to the default. An unknown key throws in
	 * getDefaultValue.
	 */
	final Object getValueOrDefault(int key) {
		Object value;
		if ((value = getLocalValue(key)) != null) {
			return value;
		}

		return getDefaultValue(key);
	}

	public final Object getDefaultValue(int key) {
		InheritableAttributes defaultAttributes = getDefaultAttributes();
		int index;
		if ((index = defaultAttributes.indexOfKey(key)) < 0) {
			// Every key asked for must exist in the default collection. A missing key is treated
			// as a caller error, not as a null default.
			throw new IllegalStateException(StringUtil.format("Requested default value for an unknown attribute {0}.", key));
		}

		return defaultAttributes.getValueAt(index);
	}

	public final void setLocalValue(int key, Object value) {
		notifyChanging();
		super.set(key, value);
	}

	public final void setIfNotNull(int key, Object value) {
		if (value != null) {
			setLocalValue(key, value);
		}
	}

	/**
	 * Stores only when the value differs from a non-null default. A value equal to the default is
	 * skipped, and any existing local value is left unchanged. The value must be non-null when the
	 * default is non-null.
	 */
	public final void setIfChanged(int key, Object value) {
		Object defaultValue;
		if ((defaultValue = getDefaultValue(key)) == null || !value.equals(defaultValue)) {
			setLocalValue(key, value);
		}
	}

	protected final void setOrRemove(int key, Object value, boolean isSet) {
		if (isSet) {
			setLocalValue(key, value);
		} else {
			remove(key);
		}
	}

	final void moveValue(InheritableAttributes otherAttrs, int key) {
		Object localValue;
		// Removal comes before setting on the other collection. Nothing happens when this
		// collection has no value.
		if ((localValue = getLocalValue(key)) != null) {
			remove(key);
			otherAttrs.setLocalValue(key, localValue);
		}
	}

	final void copyValue(InheritableAttributes otherAttrs, int key) {
		Object localValue;
		if ((localValue = getLocalValue(key)) != null) {
			otherAttrs.setLocalValue(key, localValue);
		} else {
			otherAttrs.remove(key);
		}
	}

	final void copyValues(InheritableAttributes otherAttrs, int... keys) {
		for (int key : keys) {
			copyValue(otherAttrs, key);
		}
	}

	/**
	 * Copies every value of this collection into the other one as a local value.
	 * 
	 * @param otherAttrs
	 */
	final void copyAllTo(InheritableAttributes otherAttrs) {
		for (int i = 0; i < getCount(); i++) {
			int key = this.getKey(i);
			otherAttrs.setLocalValue(key, this.get(key));
		}
	}

	final void copyIfPresent(InheritableAttributes otherAttrs, int key) {
		Object localValue;
		if ((localValue = this.get(key)) != null) {
			otherAttrs.setLocalValue(key, localValue);
		}
	}

	/**
	 * Sets attribute's value only if this attribute doesn't contain a value.
	 * 
	 * @param key
	 * @param value
	 */
	final void setIfAbsent(int key, Object value) {
		if (!this.containsKey(key)) {
			this.setLocalValue(key, value);
		}
	}

	protected abstract InheritableAttributes getDefaultAttributes();

	InheritableAttributes deepClone() {
		InheritableAttributes clone;
		switch (resolveState()) {
		case 2: // Resolving.
			// While resolving, the clone starts from the owner's collection, because that is what
			// this instance exposes.
			clone = (InheritableAttributes) owner.owner.cloneShallow();
			break;

		default:
			clone = (InheritableAttributes) super.cloneShallow();
			break;
		}

		// Detached, so the clone neither redirects reads nor notifies the source.
		clone.owner = null;

		// Clone the complex values only if they are not inherited from parents.
		for (int i = 0; i < getCount(); i++) {
			int key = getKey(i);
			Object value1;
			Object value = getValueAt(i);
			if (value instanceof ComplexAttribute) {
				ComplexAttribute complex = (ComplexAttribute) value;
				if (complex.isInheritedComplexAttr()) {
					// Inherited complex values keep the reference taken by the shallow copy.
					continue;
				}

				if (value instanceof FontValue) {
					// Fonts are shared, not cloned.
					value1 = value;
				} else {
					value1 = complex.deepCloneComplexAttr();
				}
			} else {
				value1 = value;
			}

			clone.set(key, value1);
		}
		
		return clone;
	}

	/**
	 * Copies all values to the destination without a callback.
	 * 
	 * @param dstAttrs
	 */
	final void copyAllAttrsTo(InheritableAttributes dstAttrs) {
		copyAttrsWithCallback(dstAttrs, null);
	}

	final void copyAttrsTo(InheritableAttributes dst_attrs, boolean copyDefaultAttrs) {
		if (copyDefaultAttrs) {
			// Defaults are copied first so this collection's own values overwrite them.
			InheritableAttributes defaultAttributes = getDefaultAttributes();
			defaultAttributes.copyAllAttrsTo(dst_attrs);
		}

		this.copyAllAttrsTo(dst_attrs);
	}

	final void copyAttrsWithCallback(InheritableAttributes dst_attrs, ValueSetter callback) {
		if (dst_attrs == null) {
			throw new NullPointerException("Value cannot be null.\r\nParameter name: dstAttrs");
		}

		for (int i = 0; i < getCount(); i++) {
			copyAttr(dst_attrs, getKey(i), getValueAt(i), callback);
		}
	}

	private static void copyAttr(InheritableAttributes dstAttrs, int key, Object value, ValueSetter callback) {
		if (value instanceof ComplexAttribute) {
			ComplexAttribute complex = (ComplexAttribute) value;
			// Inherited complex values are never copied. The destination keeps whatever it already
			// has.
			if (complex.isInheritedComplexAttr()) {
				return;
			}

			if (complex instanceof IExpandableAttr) {
				// Expandable values are merged with the destination's current value for the key,
				// which may be null.
				IExpandableAttr dstComplex = (IExpandableAttr) dstAttrs.get(key);
				value = ((IExpandableAttr) complex).expand(dstComplex);
			} else if (complex instanceof FontValue) {
				// Fonts are shared, not cloned.
				value = complex;
			} else {
				value = complex.deepCloneComplexAttr();
			}
		} else if (value instanceof AttributeValue) {
			AttributeValue attrValue = (AttributeValue) value;
			// Plain attribute values are resolved against the destination before being stored.
			value = attrValue.resolve(dstAttrs, key);
		}

		// A callback replaces the direct set, so the callback decides how the value is stored.
		if (callback != null) {
			callback.setValue(dstAttrs, key, value);
		} else {
			dstAttrs.set(key, value);
		}
	}

	final void moveValues(InheritableAttributes otherAttrs, int... keys) {
		if (keys == null) {
			throw new NullPointerException("Value cannot be null.\r\nParameter name: keys");
		}

		for (int key : keys) {
			Object value;
			// Values are copied through copyAttr and stay in this collection.
			if ((value = this.get(key)) != null) {
				copyAttr(otherAttrs, key, value, null);
			}
		}
	}

	/**
	 * Merges with a base attribute collection without excluding any attribute.
	 * 
	 * @param baseAttrs
	 */
	final void mergeAllAttrs(InheritableAttributes baseAttrs) {
		// -1 is the only excluded key, so nothing is excluded as long as no attribute uses key -1.
		mergeAttrs(baseAttrs, -1);
	}

	/**
	 * Merges with a base attribute collection: values equal to the base are removed, expandable values are collapsed against the base,
	 * and keys missing here get their default value.
	 * 
	 * @param baseAttrs
	 * @param excludeAttrs
	 */
	final void mergeAttrs(InheritableAttributes baseAttrs, int... excludeAttrs) {
		if (baseAttrs == null) {
			throw new NullPointerException("Value cannot be null.\r\nParameter name: baseAttrs");
		}

		for (int i = 0; i < baseAttrs.getCount(); i++) {
			int key = baseAttrs.getKey(i);

			// Excluded and internal attributes are not merged.
			if (ArrayUtil.contains(excludeAttrs, key) || isInternalAttr(key)) {
				continue;
			}

			int index;
			if ((index = this.indexOfKey(key)) >= 0) {
				Object baseValue = baseAttrs.getValueAt(i);
				Object thisValue = this.getValueAt(index);
				// Base values must be non-null, because equals is called on them.
				if (baseValue.equals(thisValue)) {
					// Values are identical, we can remove this attribute - it can be inherited instead.
					this.removeAt(index);
				} else {
					collapseExpandable(thisValue, baseValue);
				}
			} else {
				// Keys missing here receive the default value. A complex default is cloned before
				// collapsing, so the shared default instance is never altered. Fonts are the
				// exception.
				Object thisValue = getDefaultValue(key);
				if (thisValue instanceof ComplexAttribute) {
					if (!(thisValue instanceof FontValue)) {
						thisValue = ((ComplexAttribute) thisValue).deepCloneComplexAttr();
					}

					collapseExpandable(thisValue, baseAttrs.getValueAt(i));
				}

				this.set(key, thisValue);
			}
		}
	}

	final void removeInternalAttrs() {
		// Iterates a snapshot of the keys, so removals do not shift the loop.
		for (int key : getKeys()) {
			if (isInternalAttr(key)) {
				this.remove(key);
			}
		}
	}

	private static boolean isInternalAttr(int key) {
		switch (key) {
		case 12:
		case 13:
		case 14:
		case 15:
		case 30:
		case 40:
		case 890:
		case 1125:
		case 1580:
		case 1610:
		case 1620:
		case 1630:
		case 1640:
		case 5103:
		case 5106:
		case 5107:
		case 9999:
		case 10010:
			return true;
		}

		return false;
	}

	final boolean equalsExcept(InheritableAttributes attrs2, int[] excludeAttrs) {
		return equalsIgnoring(this, attrs2, excludeAttrs);
	}

	final boolean hasDifferentKeys(int[] excludeAttrs) {
		for (int i = 0; i < this.getCount(); i++) {
			int key = this.getKey(i);
			// excludeAttrs must be non-null and sorted ascending for the binary search.
			if (ArrayUtil.binarySearch(excludeAttrs, 0, excludeAttrs.length, key) < 0) {
				// Not excluded. A value that is not inherited makes the collections differ.
				Object value1 = this.getValueAt(i);
				if (!printUseInherited(value1)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Compares two attribute collections, skipping the excluded keys. A value present on one side only must be inherited.
	 * 
	 * This method does not merge the attributes.
	 * 
	 * @param attrs1
	 * @param attrs2
	 * @param excludeAttrs
	 *            optional
	 */
	static boolean equalsIgnoring(InheritableAttributes attrs1, InheritableAttributes attrs2, int[] excludeAttrs) {
		// Walks both collections in step. A key present on one side only must hold an inherited
		// complex value. Example: keys {1,3} against {1,2,3}. Key 1 is compared by value. In the
		// next round key1 is 3 and key2 is 2, and attrs2 contains 3, so attrs2's key 2 is checked
		// alone. Two empty collections compare equal.
		int i1 = 0;
		int i2 = 0;
		int key1 = 0;
		int key2 = 0;

		boolean result = true;
		Object value1;
		Object value2;

		for (;;) {
			// RefInt carries the index and key out of advanceTo.
			RefInt ri1 = new RefInt(i1);
			RefInt key1ref = new RefInt(key1);

			boolean t1 = advanceTo(attrs1, ri1, key1ref, excludeAttrs);

			i1 = ri1.get();
			key1 = key1ref.get();

			RefInt ri2 = new RefInt(i2);
			RefInt key2ref = new RefInt(key2);

			boolean t2 = advanceTo(attrs2, ri2, key2ref, excludeAttrs);

			i2 = ri2.get();
			key2 = key2ref.get();

			// Both sides are exhausted, and every earlier round passed.
			if (!t1 && !t2) {
				break;
			}

			if (t1 && t2 && key1 != key2) {
				// Keys differ: only one side's value is checked in this round.
				if (attrs2.containsKey(key1)) {
					t1 = false;
				} else {
					t2 = false;
				}
			}

			if (t1 && t2) {
				value1 = attrs1.getValueAt(i1++);
				value2 = attrs2.getValueAt(i2++);
				// value1 must be non-null.
				result = value1.equals(value2);
			} else if (t1) {
				value1 = attrs1.getValueAt(i1++);
				result = printUseInherited(value1);
			} else {
				value2 = attrs2.getValueAt(i2++);
				result = printUseInherited(value2);
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * Only complex attributes flagged as inherited qualify. Null and plain values return false.
	 */
	private static boolean printUseInherited(Object value) {
		if (value instanceof ComplexAttribute) {
			ComplexAttribute complex = (ComplexAttribute) value;
			if (complex.isInheritedComplexAttr()) {
				return true;
			}
		}

		return false;
	}

	final void removeDefaultValues() {
		removeEqualDefaults(this.getDefaultAttributes());
	}

	final void removeEqualDefaults(InheritableAttributes defaultAttrs) {
		for (int i = 0; i < defaultAttrs.getCount(); i++) {
			int key = defaultAttrs.getKey(i);
			int valueIndex;
			if ((valueIndex = this.indexOfKey(key)) >= 0) {
				Object defValue = defaultAttrs.getValueAt(i);
				Object thisValue = this.getValueAt(valueIndex);
				// A null default never matches, so it never removes a value.
				if (defValue != null && defValue.equals(thisValue)) {
					this.removeAt(valueIndex);
				}
			}
		}
	}

	/// <summary>
	/// A new array with the keys in index order.
	/// </summary>
	final int[] getKeys() {
		int[] keys = new int[this.getCount()];
		for (int i = 0; i < getCount(); i++) {
			keys[i] = getKey(i);
		}

		return keys;
	}

	/// <summary>
	/// Moves the index past excluded keys and stores the current key; returns false at the end of the collection.
	/// </summary>
	private static boolean advanceTo(InheritableAttributes attrs, RefInt tabIndex, RefInt key, int[] excludeAttrs) {
		// excludeAttrs may be null, meaning nothing is excluded. When it is given, it must be
		// sorted. The index stops on the current key, and the caller advances it.
		int baseAttrsCount = attrs.getCount();
		int excCount = excludeAttrs != null ? excludeAttrs.length : 0;

		while (tabIndex.get() < baseAttrsCount) {
			key.set(attrs.getKey(tabIndex.get()));
			if (excludeAttrs == null || ArrayUtil.binarySearch(excludeAttrs, 0, excCount, key.get()) < 0) {
				return true;
			}

			tabIndex.set(tabIndex.get() + 1);
		}

		return false;
	}

	private static void collapseExpandable(Object complex1, Object complex2) {
		if (complex1 instanceof IExpandableAttr) {
			IExpandableAttr x = (IExpandableAttr) complex1;
			x.collapse((IExpandableAttr) complex2);
		}
	}

	// Mixes only the keys; values are not part of the hash.
	@Override
	public int hashCode() {
		// Shift-add-xor mix over the keys in index order. With no entries the hash is 0.
		int hashCode = 0;

		for (int i = 0; i < getCount(); i++) {
			// Keys holding inherited values are skipped, as equals ignores them on one side.
			if (printUseInherited(this.getValueAt(i))) {
				continue;
			}

			int hash = hashCode + this.getKey(i);
			hash += hash << 10;
			hashCode = hash ^ hash >> 6;
		}

		return hashCode;
	}

	/// <summary>
	/// Hashing method, which accepts a subset of attributes, which should be excluded from calculation.
	/// </summary>
	/// <param name="excludeAttrs">An array of attribute keys which must be ignored.</param>
	/// <returns>A hashcode.</returns>
	final int hashSubset(int[] excludeAttrs) {
		int result = 0;

		for (int i = 0; i < getCount(); i++) {
			int key = getKey(i);
			// excludeAttrs must be non-null and sorted. Null and inherited values add only their
			// key to the hash.
			if (ArrayUtil.binarySearch(excludeAttrs, 0, excludeAttrs.length, key) < 0) {
				// Non-ignored attributes are included.
				result = result * 397 ^ key;

				Object value;
				if ((value = getValueAt(i)) != null && !printUseInherited(value)) {
					// Inherited values are skipped.
					result = result * 397 ^ value.hashCode();
				}
			}
		}

		return result;
	}

	/// <summary>
	/// Determines whether two collections of attributes are equivalent to each other.
	/// </summary>
	/// <param name="attrs">The attribute collection to compare</param>
	/// <returns>True if the objects contain equal attributes in their respective collections.</returns>
	public final boolean equalsAttrs(InheritableAttributes attrs) {
		if (ObjectUtil.referenceEquals(null, attrs)) {
			return false;
		}

		if (ObjectUtil.referenceEquals(this, attrs)) {
			return true;
		}

		// A null exclusion list compares every key.
		return InheritableAttributes.equalsIgnoring(this, attrs, null);
	}

	/// <summary>
	/// Compares with another collection of attributes.
	/// </summary>
	/// <param name="obj">Another collection of attributes to use in the comparison.</param>
	@Override
	public boolean equals(Object obj) {
		if (ObjectUtil.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectUtil.referenceEquals(this, obj)) {
			return true;
		}

		return equalsAttrs(ObjectUtil.castAs(obj, InheritableAttributes.class));
	}

	final boolean isDefaultValue(int key) {
		Object localValue;
		// Having no local value counts as default.
		if ((localValue = getLocalValue(key)) == null) {
			return true;
		}

		Object defaultValue;
		// A local value with a null default is never the default.
		if ((defaultValue = getDefaultValue(key)) == null) {
			return false;
		}

		return localValue.equals(defaultValue);
	}

	final ContextHolder2 getOwner() {
		return owner;
	}

	final void setOwner(ContextHolder2 value) {
		owner = value;
	}
}
