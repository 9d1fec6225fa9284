/*
 * Node carrying one run value and an int length, keyed "RunData"/"0" and "Length"/"1". The typed
 * constructor lets RunData be deserialized toward runDataType, while the default constructor
 * targets Object, so a dictionary RunData stays a Dictionary and bytes stay bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.AbstractType;

public class ValueNode<T> extends DataNode
{
	private T runData;

	public final T getRunData()
	{
		return runData;
	}

	public final void setRunData(T value)
	{
		runData = value;
	}

	/**
	 * The getter boxes this value, so it is never null and serialize always writes it, even when
	 * it is 0.
	 */
	private int length;

	public final int getLength()
	{
		return length;
	}

	public final void setLength(int value)
	{
		length = value;
	}

	public ValueNode(final AbstractType runDataType)
	{
		// With a runDataType of String, a byte[] RunData is decoded back to text; ArrayNode
		// elements are built with this constructor.
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return ValueNode.this.getRunData(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { ValueNode.this.setRunData((T)v); } }, runDataType, "RunData", "0"));
		// The setter unboxes through TypeHelper.unboxTo, taking the Integer that deserializeValue
		// passes through unchanged.
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return ValueNode.this.getLength(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { ValueNode.this.setLength(TypeHelper.unboxTo(v, int.class).intValue()); } }, TypeHelper.typeOf(int.class), "Length", "1"));
	}

	public ValueNode()
	{
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return ValueNode.this.getRunData(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { ValueNode.this.setRunData((T)v); } }, TypeHelper.typeOf(Object.class), "RunData", "0"));
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return ValueNode.this.getLength(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { ValueNode.this.setLength(TypeHelper.unboxTo(v, int.class).intValue()); } }, TypeHelper.typeOf(int.class), "Length", "1"));
	}
}
