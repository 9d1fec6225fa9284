/*
 * Base of the serializable tree nodes: subclass constructors append NodeDescriptors that
 * DataTreeSerializer walks, while index and properties keep a deserialized node's naming position
 * and its unmatched keys.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class DataNode
{
	/**
	 * Stays -1 until the serializer records which position of each descriptor's names array the
	 * node's keys used.
	 */
	private int index = -1;

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	private Dictionary<String, Object> properties = new Dictionary<String, Object>();

	public final Dictionary<String, Object> getProperties()
	{
		return properties;
	}

	public final void setProperties(Dictionary<String, Object> value)
	{
		properties = value;
	}

	protected final List<NodeDescriptor> descriptors;

	public final NodeDescriptor[] getDescriptors()
	{
		return descriptors.toArray(new NodeDescriptor[] {});
	}

	public DataNode()
	{
		descriptors = new List<NodeDescriptor>();
	}
}
