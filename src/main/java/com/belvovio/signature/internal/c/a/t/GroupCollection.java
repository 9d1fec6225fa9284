package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.util.TypeCheck;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

public class GroupCollection extends AbstractCollection<Group> {
	private Project parentProject;
	private final SortedList<Integer, Group> items;

	GroupCollection(Project parentProject) {
		setParentProject(parentProject);
		items = new SortedList<Integer, Group>();
	}

	/** 
	 Adds the specified group to the collection, keyed by its unique identifier.
	
	 @param item The group object to add to the collection.
	*/
	@Override
	public final boolean add(Group item) {
		if (item == null) {
			throw new ArgumentNullException(
					StringDecoder.decode(new byte[] {}));
		}
		items.addItem(item.getUid(), item);
		item.setParentProject(getParentProject());

		return true;
	}

	/** 
	 Clears the contents of the list of groups.
	
	*/
	@Override
	public final void clear() {
		items.clear();
	}

	/** 
	 Determines whether the current collection contains a specific group.
	
	 @param item The group object to locate in the collection.
	 true if item is found in the collection; otherwise, false.
	*/
	public final boolean contains(Group item) {
		if (item == null) {
			throw new ArgumentNullException(
					StringDecoder.decode(new byte[] {}));
		}

		return items.containsKey(item.getUid());
	}

	/** 
	 Copies the elements of the collection into an array, starting at a particular index of the array.
	
	 @param array The one-dimensional array that is the destination of the elements copied from collection.
	 @param arrayIndex The zero-based index in array at which copying begins.
	*/
	public final void copyTo(Group[] array, int arrayIndex) {
		com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Group> list = buildList();
		list.copyToTArray(array, arrayIndex);
	}

	/** 
	 Gets group with the specified name.
	
	 @param name Name of the group.
	 Group with the specified name or null if group doesn't exist.
	*/
	final Group findByName(String name) {
		Iterator iterator = items.getValues().iterator();
		try {
			while (iterator.hasNext()) {
				Group group = (Group) iterator.next();
				if (Strings.areEqual(group.getName(), name)) {
					return group;
				}
			}
		} finally {
			if (TypeCheck.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		return null;
	}

	/** 
	 Gets the project to which the collection belongs.
	
	 @return Project to which the collection belongs.
	*/
	public final Project getParentProject() {
		return parentProject;
	}

	final void setParentProject(Project value) {
		parentProject = value;
	}

	/** 
	 Represents if the collection is read-only or not.
	
	 true if collection is read-only; otherwise, false.
	*/
	public final boolean isReadOnly() {
		return true;
	}

	/** 
	 Returns an iterator that iterates through the collection.
	
	 An iterator that can be used to iterate through the collection.
	*/
	@Override
	public Iterator<Group> iterator() {
		return buildList().iterator();
	}

	/** 
	 Removes a specific group from the collection.
	
	 @param item The group object to remove from the collection.
	 true if item was successfully removed from the collection; otherwise, false.
	*/
	public final boolean remove(Group item) {
		if (item == null) {
			throw new ArgumentNullException(
					StringDecoder.decode(new byte[] {}));
		}

		return items.removeItemByKey(item.getUid());
	}

	/** 
	 Gets the number of elements contained in the collection of groups.
	
	 The number of elements contained in the collection.
	*/
	@Override
	public final int size() {
		return items.size();
	}

	/** 
	 Copies elements of the collection to new list of groups.
	
	 List of groups that contains the elements from the collection.
	*/
	public final List<Group> toList() {
		return com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List.toJavaList(buildList());
	}

	com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Group> buildList() {
		com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Group> list = new com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Group>(items.size() + 1);
		int count = 0;

		Iterator iterator = items.iterator();
		try {
			while (iterator.hasNext()) {
				KeyValuePair group = (KeyValuePair) iterator.next();
				list.addItem((Group) group.getValue());
				((Group) group.getValue()).setIndex(++count);
				((Group) group.getValue()).setParentProject(getParentProject());
			}
		} finally {
			if (TypeCheck.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		return list;
	}
}
