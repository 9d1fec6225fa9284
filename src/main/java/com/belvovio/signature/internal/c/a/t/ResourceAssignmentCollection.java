package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.operators.Operators;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Collection of ResourceAssignment instances sharing a common parent Project.
 */
public class ResourceAssignmentCollection extends BaseCollection
{
	private final Project project;
	private IdCounter uidCounter;

	/**
	 * Creates a collection.
	 *
	 * @param project  Parent Project.
	 * @param readOnly Identifies if this collection is read only.
	 */
	ResourceAssignmentCollection(Project project, boolean readOnly)
	{
		this.project = project;
		this.readOnly = readOnly;

		this.uidCounter = new IdCounter(1);
	}

	/**
	 * Creates a collection.
	 *
	 * @param project Parent project.
	 */
	ResourceAssignmentCollection(Project project)
	{
		this.project = project;

		this.uidCounter = new IdCounter(1);
	}

	/**
	 * Creates a collection from existing assignments.
	 *
	 * @param assignments Source collection of assignments.
	 * @param project     Parent project.
	 */
	ResourceAssignmentCollection(IGenericEnumerable<ResourceAssignment> assignments, Project project)
	{
		this.project = project;
		initFrom(assignments);
	}

	private final IGenericList<ResourceAssignment> m_assignments = new List<ResourceAssignment>();
	private final IGenericDictionary<ResourceAssignment, ResourceAssignment> m_assignmentSet
					= new Dictionary<ResourceAssignment, ResourceAssignment>();
	private boolean readOnly;
	private final IGenericDictionary<Integer, Integer> m_uidIndex = new Dictionary<Integer, Integer>();

	/**
	 * Append a new resource assignment to this collection,
	 * with units given as a double.
	 *
	 * @param task     Task to assign. May not be null.
	 * @param resource Resource to assign. May be null.
	 * @param units    Assignment units. Must be greater than or equal to zero.
	 * @return The newly created assignment.
	 */
	public final ResourceAssignment add(Task task, Resource resource, double units)
	{
		if (this.isReadOnly())
		{
			throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
		}

		if (task == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		if (units < 0)
		{
			throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}),
							StringDecoder.decode(new byte[]{}));
		}

		ResourceAssignment instance = new ResourceAssignment(task, resource);

		// If the collection already contains this assignment, return
		// the matching instance instead.
		if (m_assignmentSet.containsKey(instance))
		{
			return m_assignmentSet.get_Item(instance);
		}

		instance.setTypedValue(Integer.class, Asn.UID.Clone(), uidCounter.next());

		m_assignments.addItem(instance);
		m_assignmentSet.addItem(instance, instance);
		if (!m_uidIndex.containsKey(instance.getTypedValue(Integer.class, Asn.UID.Clone())))
		{
			m_uidIndex.addItem(instance.getTypedValue(Integer.class, Asn.UID.Clone()), size() - 1);
		}

		task.getAssignments().attach(instance);

		if (resource != null)
		{
			resource.getAssignments().attach(instance);
		}

		task.getAssignmentHelper().setUnits(instance, units);

		return instance;
	}

	/**
	 * Append a new resource assignment to this collection,
	 * with units given as a BigDecimal.
	 *
	 * @param task     Task to assign. May not be null.
	 * @param resource Resource to assign. May not be null.
	 * @param units    Assignment units.
	 * @return The newly created assignment.
	 */
	public final ResourceAssignment add(Task task, Resource resource, BigDecimal units)
	{
		Decimal utilization = Decimal.fromBigDecimal(units);
		return addDecimal(task, resource, utilization);
	}

	/**
	 * Not supported; always throws.
	 *
	 * @param assignment The assignment.
	 * @return Never returns normally.
	 */
	public final boolean add(ResourceAssignment assignment)
	{
		throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
	}

	/**
	 * Append a new resource assignment to this collection.
	 *
	 * @param task     Task to assign. May not be null.
	 * @param resource Resource to assign. May be null.
	 * @return The newly created assignment.
	 */
	public final ResourceAssignment add(Task task, Resource resource)
	{
		return add(task, resource, 1.0);
	}

	ResourceAssignment addDecimal(Task task, Resource resource, Decimal units)
	{
		if (this.isReadOnly())
		{
			throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
		}

		if (task == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		if (resource == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		if (Decimal.isLessThan(units, Operators.convert(Integer.valueOf(0), 9)))
		{
			throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}),
							StringDecoder.decode(new byte[]{}));
		}

		// Only resources of type 2 can be assigned this way.
		if ((Integer) resource.getFieldValue(Integer.class, Rsc.TYPE.Clone()) != 2)
		{
			throw new InvalidOperationException(Strings.concat(new String[]{}));
		}

		ResourceAssignment instance = new ResourceAssignment(task, resource);

		// If the collection already contains this assignment, return
		// the matching instance instead.
		if (m_assignmentSet.containsKey(instance))
		{
			return m_assignmentSet.get_Item(instance);
		}

		instance.setTypedValue(Integer.class, Asn.UID.Clone(), uidCounter.next());

		m_assignments.addItem(instance);
		m_assignmentSet.addItem(instance, instance);
		if (!m_uidIndex.containsKey(instance.getTypedValue(Integer.class, Asn.UID.Clone())))
		{
			m_uidIndex.addItem(instance.getTypedValue(Integer.class, Asn.UID.Clone()), size() - 1);
		}

		task.getAssignments().attach(instance);
		resource.getAssignments().attach(instance);

		task.getAssignmentHelper().setCostUnits(instance, units.toDouble());

		return instance;
	}

	/**
	 * Adds a new assignment. Only allowed on read-only collections.
	 *
	 * @param assignment New assignment.
	 */
	final void attach(ResourceAssignment assignment)
	{
		if (!isReadOnly())
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}

		assignment.getTask().prepareAssignments();

		m_assignments.addItem(assignment);

		int id = (Integer) assignment.getTypedValue(Integer.class, Asn.UID.Clone());
		Integer[] index = {0};
		if (!m_uidIndex.tryGetValue(id, index))
		{
			m_uidIndex.addItem(id, size() - 1);
		}

		ResourceAssignment[] existing = {null};
		boolean usageNotInSet = !m_assignmentSet.tryGetValue(assignment, existing);
		if (usageNotInSet)
		{
			m_assignmentSet.addItem(assignment, assignment);
		}
	}

	/**
	 * Renumbers the UIDs of the assignments.
	 */
	final void reindexUids()
	{
		SequentialIdAssigner resourceId = new SequentialIdAssigner<>(1, Asn.UID.getKeyId());

		CollectionSearch.renumber(m_assignments, resourceId, 0);

		// Now rebuild the internal index
		rebuildIndexMap();

		// Reset the next UID
		uidCounter = new IdCounter(resourceId.nextId());
	}

	/**
	 * Removes all assignments from the collection.
	 */
	@Override
	public void clear()
	{
		if (this.readOnly)
		{
			throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
		}

		while (m_assignments.size() > 0)
		{
			removeInternal(m_assignments.getItemAt(0));
		}
	}

	/**
	 * Determine if the collection contains a specific assignment.
	 *
	 * @param value Assignment to search for.
	 * @return True if this collection contains the specific assignment.
	 */
	@Override
	public final boolean contains(Object value)
	{
		return m_assignments.containsItem((ResourceAssignment) value);
	}

	/**
	 * Copies the contents of the collection to the specified array, starting at the specified array index.
	 *
	 * @param array      One-dimensional array that is the destination of the assignment instances.
	 * @param arrayIndex The zero-based index in array at which copying begins.
	 */
	final void copyToArray(ResourceAssignment[] array, int arrayIndex)
	{
		m_assignments.copyToTArray(array, arrayIndex);
	}

	/**
	 * Retrieve an assignment by its unique identifier.
	 *
	 * @param resourceUid Assignment unique identifier.
	 * @return ResourceAssignment instance, or null if none has this identifier.
	 */
	public final ResourceAssignment getByUid(int resourceUid)
	{
		Integer[] index = {0};

		return (!m_uidIndex.tryGetValue(resourceUid, index)) ? null : m_assignments.getItemAt(index[0].intValue());
	}

	/**
	 * Returns the first item in the collection.
	 *
	 * @return The first item in the collection.
	 */
	final ResourceAssignment first()
	{
		return (m_assignments.size() > 0 ? m_assignments.getItemAt(0) : (ResourceAssignment) null);
	}

	/**
	 * Retrieves the parent project instance.
	 *
	 * @return The ParentProject object.
	 */
	public final Project getParentProject()
	{
		return project;
	}

	/**
	 * Retrieve a ResourceAssignment instance by index.
	 *
	 * @param index Index of assignment to retrieve.
	 * @return ResourceAssignment at the given index.
	 */
	final ResourceAssignment getAt(int index)
	{
		return m_assignments.getItemAt(index);
	}

	/**
	 * Retrieves the index of a specified resource assignment.
	 *
	 * @param value Resource assignment to locate in the collection.
	 * @return Index of the resource assignment, if it is found in the collection.
	 */
	@Override
	public final int indexOf(Object value)
	{
		return m_assignments.indexOfItem((ResourceAssignment) value);
	}

	private void initFrom(IGenericEnumerable<ResourceAssignment> source)
	{
		int maxID = 0;
		int index = 0;

		Iterator iterator = source.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ResourceAssignment resourceAssignment = (ResourceAssignment) iterator.next();

				// Ignore records with a null task reference.
				if (resourceAssignment.getTask() == null)
				{
					continue;
				}

				int id = (Integer) resourceAssignment.getTypedValue(Integer.class,
								Asn.UID.Clone());

				m_assignments.addItem(resourceAssignment);
				m_uidIndex.addItem(id, index);
				index++;

				if (!m_assignmentSet.containsKey(resourceAssignment))
				{
					m_assignmentSet.addItem(resourceAssignment, resourceAssignment);
				}

				if (id > maxID)
				{
					maxID = (Integer) resourceAssignment.getTypedValue(Integer.class,
									Asn.UID.Clone());
				}

				resourceAssignment.setParentProject(project);
				resourceAssignment.initialize();
			}
		}
		finally
		{
			if (Operators.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		uidCounter = new IdCounter(maxID + 1);
	}

	/**
	 * Is the collection read only.
	 *
	 * @return Returns the readOnly.
	 */
	@Override
	public final boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Returns an iterator which can visit every item of
	 * the collection.
	 *
	 * @return ResourceAssignment iterator.
	 */
	@Override
	public final Iterator<ResourceAssignment> iterator()
	{
		return m_assignments.iterator();
	}

	private void rebuildIndexMap()
	{
		m_uidIndex.clear();

		for (int index = 0; index < m_assignments.size(); index++)
		{
			m_uidIndex.addItem(m_assignments
							.getItemAt(index).getTypedValue(Integer.class, Asn.UID.Clone()),
							index);
		}
	}

	/**
	 * Removes the first occurrence of a specific resource assignment from this collection.
	 *
	 * @param value Resource assignment to remove from the collection.
	 * @return True, if the assignment is removed.
	 */
	@Override
	public final boolean remove(Object value)
	{
		if (readOnly)
		{
			throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
		}

		boolean removed = removeInternal((ResourceAssignment) value);

		return removed;
	}

	/**
	 * Removes the resource assignment at the specified index of the collection.
	 *
	 * @param index Index into collection of the assignment to remove.
	 */
	@Override
	final void removeAt(int index)
	{
		if (readOnly)
		{
			throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
		}

		removeInternal(m_assignments.getItemAt(index));
	}

	/**
	 * Removes an assignment and rebuilds the UID index.
	 *
	 * @param instance Instance of an assignment to remove.
	 * @return True if the assignment is removed.
	 */
	final boolean removeInternal(ResourceAssignment instance)
	{
		return removeInternal(instance, true);
	}

	/**
	 * Internal implementation of removal of an assignment.
	 *
	 * @param instance            Instance of an assignment to remove.
	 * @param notifyIndexRebuild  Determines whether or not this object can rebuild the
	 *                            internal mapping table.
	 * @return True, if the assignment is removed.
	 */
	final boolean removeInternal(ResourceAssignment instance, boolean notifyIndexRebuild)
	{
		boolean ret = m_assignments.removeItem(instance);

		if (notifyIndexRebuild)
		{
			// Rebuild the existing entries in the uid map and delete the
			// removed entry.
			rebuildIndexMap();
		}

		m_assignmentSet.removeItemByKey(instance);

		if (isReadOnly())
		{
			// Read-only collections stop here.
			return ret;
		}

		// Remove from the task.
		instance.getTask().getAssignments().removeInternal(instance);

		// Remove from the resource if available.
		if (instance.getResource() != null)
		{
			instance.getResource().getAssignments().removeInternal(instance);
		}

		return ret;
	}

	/**
	 * Remove an array of assignments represented by the offsets of
	 * the instances to be removed.
	 *
	 * @param indexes Offsets of the assignments to be removed.
	 */
	final void removeByIndexes(IGenericList<Integer> indexes)
	{
		if (indexes == null || indexes.size() == 0)
		{
			return;
		}

		// The affected tasks and resources have to rebuild their indexes afterwards.
		Dictionary<Integer, Task> affectedTasks = new Dictionary<Integer, Task>();
		Dictionary<Integer, Resource> affectedResources = new Dictionary<Integer, Resource>();
		for (int i = 0; i < indexes.size(); i++)
		{
			ResourceAssignment instance = m_assignments.getItemAt(indexes.getItemAt(i).intValue());

			m_assignmentSet.removeItemByKey(instance);

			m_assignments.removeItemAt(indexes.getItemAt(i).intValue());

			Task task = instance.getTask();
			int taskID = task.get(Tsk.ID.Clone()).intValue();
			if (!affectedTasks.containsKey(taskID))
			{
				affectedTasks.addItem(taskID, task);
			}

			task.getAssignments().removeInternal(instance, false);

			Resource resource = instance.getResource();

			if (resource != null)
			{
				int resourceID = (Integer) resource.getFieldValue(Integer.class,
								Rsc.ID.Clone());
				if (!affectedResources.containsKey(resourceID))
				{
					affectedResources.addItem(resourceID, resource);
				}

				resource.getAssignments().removeInternal(instance, false);
			}
		}

		// Refresh the index values of the remaining assignments in the resource's collection.
		Iterator resourceIterator = affectedResources.iterator();
		try
		{
			while (resourceIterator.hasNext())
			{
				((Resource) ((KeyValuePair) resourceIterator.next()).getValue()).getAssignments().rebuildIndexMap();
			}
		}
		finally
		{
			if (Operators.isInstance(resourceIterator, IDisposable.class))
			{
				((IDisposable) resourceIterator).dispose();
			}
		}

		// Refresh the index values of the remaining assignments in the task's collection.
		Iterator taskIterator = affectedTasks.iterator();
		try
		{
			while (taskIterator.hasNext())
			{
				((Task) ((KeyValuePair) taskIterator.next()).getValue()).getAssignments().rebuildIndexMap();
			}
		}
		finally
		{
			if (Operators.isInstance(taskIterator, IDisposable.class))
			{
				((IDisposable) taskIterator).dispose();
			}
		}

		this.rebuildIndexMap();
	}

	/**
	 * Counts the number of resource assignments in the collection.
	 *
	 * @return Number of resource assignments.
	 */
	@Override
	public final int size()
	{
		return m_assignments.size();
	}

	/**
	 * Generates a list.
	 *
	 * @return List of assignments.
	 */
	public final java.util.List<ResourceAssignment> toList()
	{
		return List.toJavaList(snapshot());
	}

	List<ResourceAssignment> snapshot()
	{
		return new List<ResourceAssignment>(m_assignments);
	}

	/**
	 * Add the given assignment.
	 *
	 * @param assignment Assignment to add.
	 */
	final void addInternal(ResourceAssignment assignment)
	{
		attach(assignment);
	}

	@Override public ResourceAssignment get(int index)
	{
		return getAt(index);
	}

	@Override public ResourceAssignment remove(int index)
	{
		ResourceAssignment result = get(index);
		removeAt(index);
		return result;
	}

	@Override void copyTo(Object[] outputArray, int sourceIndex)
	{
		copyToArray((ResourceAssignment[]) outputArray, sourceIndex);
	}

	@Override public void sort(Comparator comparer)
	{
		super.sort(comparer);
	}

	@Override void attachObject(Object item)
	{
		addInternal((ResourceAssignment) item);
	}

	@Override Object getObject(int index)
	{
		return getAt(index);
	}

	@Override public boolean add(Object value)
	{
		return add((ResourceAssignment) value);
	}
}
