/*
 * Node holding two lists that DataTreeSerializer reads and writes: resources of ResourceHolder<T>
 * under "Resources" or "0", and a display list of ResourceHolder<Integer> under "DisplayList" or
 * "1".
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class ResourceNode<T> extends DataNode
{
	/**
	 * Null until deserialization sets it; serialize omits it while it is null.
	 */
	private List<ResourceHolder<T>> resources;

	public final List<ResourceHolder<T>> getResources()
	{
		return resources;
	}

	public final void setResources(List<ResourceHolder<T>> value)
	{
		resources = value;
	}

	private List<ResourceHolder<Integer>> displayList;

	public final List<ResourceHolder<Integer>> getDisplayList()
	{
		return displayList;
	}

	public final void setDisplayList(List<ResourceHolder<Integer>> value)
	{
		displayList = value;
	}

	public ResourceNode(AbstractType resourceDataType)
	{
		// The dependencies {ResourceHolder, resourceDataType} make each resource element a
		// ResourceHolder whose constructor receives resourceDataType.
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return ResourceNode.this.getResources(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { ResourceNode.this.setResources((List<ResourceHolder<T>>)v); } }, TypeHelper.typeOf(List.class), new AbstractType[] { TypeHelper.typeOf(ResourceHolder.class), resourceDataType }, "Resources", "0"));
		// The display list follows the same pattern, with Integer fixed as the holder's type
		// regardless of T.
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return ResourceNode.this.getDisplayList(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { ResourceNode.this.setDisplayList((List<ResourceHolder<Integer>>)v); } }, TypeHelper.typeOf(List.class), new AbstractType[] { TypeHelper.typeOf(ResourceHolder.class), TypeHelper.typeOf(Integer.class) }, "DisplayList", "1"));
	}
}
