package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;

public class GroupCriterionCollection extends BaseCollection<GroupCriterion> {
	private Group parentGroup;
	private final IGenericList<GroupCriterion> items;

	GroupCriterionCollection(Group parentGroup) {
		setParentGroup(parentGroup);
		items = new List<GroupCriterion>();
	}

	/**
	 * Adds <tt>item</tt> to the end of the collection.
	 * 
	 * @return Always true.
	 * @param item
	 *            The criterion to add to the collection.
	 */
	@Override
	public final boolean add(GroupCriterion item) {
		if (item == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		add(size(), item);
		return true;
	}

	/**
	 * Inserts an element into the collection at the
	 * specified <tt>index</tt>
	 * 
	 * @param index
	 *            The zero-based index at which <tt>value</tt> should be
	 *            inserted.
	 * @param value
	 *            The criterion to insert.
	 */
	@Override
	public void add(int index, GroupCriterion value) {
		items.insertItem(index, value);
		value.setIndex(index);
		value.setParentGroup(getParentGroup());
	}

	/**
	 * Gets element at specified index.
	 * 
	 * @return The element at the specified index.
	 * @param index
	 *            The zero-based index of the element to get.
	 */
	@Override
	public GroupCriterion get(int index) {
		return items.getItem(index);
	}

	/**
	 * Gets group which contains criteria collection.
	 * 
	 * @return Group which contains criteria collection.
	 */
	public final Group getParentGroup() {
		return parentGroup;
	}

	private void setParentGroup(Group value) {
		parentGroup = value;
	}

	/**
	 * Removes the first occurrence of a specific object from the
	 * collection.
	 * 
	 * @param obj
	 *            The criterion to remove from the collection.
	 */
	@Override
	public final boolean remove(Object obj) {
		GroupCriterion object = (GroupCriterion) obj;
		return items.removeItem((GroupCriterion) object);
	}

	/**
	 * Removes the element at the specified index of the collection.
	 * 
	 * @param id
	 *            The zero-based index of the element to remove.
	 */
	@Override
	public final GroupCriterion remove(int id) {
		GroupCriterion obj = items.getItem(id);
		items.removeAt(id);
		return (GroupCriterion) obj;
	}

	/**
	 * Gets the number of elements contained in the collection.
	 * 
	 * @return The number of elements contained in collection.
	 */
	@Override
	public final int size() {
		return items.size();
	}

	/**
	 * Copies collection to list.
	 * 
	 * @return The list of group criterions as a result of conversion.
	 */
	public final java.util.List<GroupCriterion> toList() {
		return List.toJavaList(copyItems());
	}

	List<GroupCriterion> copyItems() {
		return new List<GroupCriterion>(items);
	}
}
