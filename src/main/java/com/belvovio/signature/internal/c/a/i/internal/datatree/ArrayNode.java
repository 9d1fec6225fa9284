/*
 * Deserializable node holding one list of ValueNode items under the key "RunArray" or "0". Its
 * constructor registers the getter/setter pair that DataTreeSerializer uses to read and fill that
 * list.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class ArrayNode<T> extends DataNode
{
	private List<ValueNode<T>> items;

	public final List<ValueNode<T>> getItems()
	{
		return items;
	}

	public final void setItems(List<ValueNode<T>> value)
	{
		items = value;
	}

	public ArrayNode(final AbstractType runDataType)
	{
		// The dependency pair tells the serializer to build each list element as a ValueNode and
		// to pass runDataType to that ValueNode's constructor.
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return ArrayNode.this.getItems(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { ArrayNode.this.setItems((List<ValueNode<T>>)v); } }, TypeHelper.typeOf(List.class), new AbstractType[] { TypeHelper.typeOf(ValueNode.class), runDataType }, "RunArray", "0"));
	}
}
