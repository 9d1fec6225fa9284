/*
 * Holds five settings (three strings, one byte array and one int) as a data-tree node. Each value
 * can be reached through the typed accessors or generically through the inherited descriptors
 * collection. The constructor adds one NodeDescriptor per setting, pairing a lazy getter and a
 * setter delegate with the value's type, a key name and an index string. Both delegates call the
 * same accessors, so either path reads and writes the same fields.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.functional.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class TagSettings extends DataNode
{
	private String noStart;
	/**
	 * Held as an array reference: the getter returns and the setter stores the same array object,
	 * so later changes to that array are visible through the node.
	 */
	private byte[] noEnd;
	private String keep;
	private String hanging;
	private int predefinedTag;

	public final String getNoStart()
	{
		return noStart;
	}
	public final void setNoStart(String value)
	{
		noStart = value;
	}

	public final byte[] getNoEnd()
	{
		return noEnd;
	}
	public final void setNoEnd(byte[] value)
	{
		this.noEnd = value;
	}

	public final String getKeep()
	{
		return keep;
	}
	public final void setKeep(String value)
	{
		this.keep = value;
	}

	public final String getHanging()
	{
		return hanging;
	}
	public final void setHanging(String value)
	{
		this.hanging = value;
	}

	public final int getPredefinedTag()
	{
		return predefinedTag;
	}
	public final void setPredefinedTag(int value)
	{
		this.predefinedTag = value;
	}

	public TagSettings()
	{
		// Registers a getter/setter pair for each setting under its key and index.
		descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
		{
			@Override
			public Object invoke()
			{
				return getNoStart();
			}
		}, new ActionDelegate2<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				// A plain cast: a value that is not a String fails with ClassCastException, while
				// null is accepted and clears the setting.
				setNoStart((String) value);
			}
		}, TypeHelper.typeOf(String.class), "NoStart", "0"));
		descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
		{
			@Override
			public Object invoke()
			{
				return getNoEnd();
			}
		}, new ActionDelegate2<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				setNoEnd(TypeHelper.castTo(value, byte[].class));
			}
		}, TypeHelper.typeOf(byte[].class), "NoEnd", "1"));
		descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
		{
			@Override
			public Object invoke()
			{
				return getKeep();
			}
		}, new ActionDelegate2<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				setKeep((String) value);
			}
		}, TypeHelper.typeOf(String.class), "Keep", "2"));
		descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
		{
			@Override
			public Object invoke()
			{
				return getHanging();
			}
		}, new ActionDelegate2<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				setHanging((String) value);
			}
		}, TypeHelper.typeOf(String.class), "Hanging", "3"));
		descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
		{
			@Override
			public Object invoke()
			{
				// The int is boxed to an Integer to fit the Object return type.
				return getPredefinedTag();
			}
		}, new ActionDelegate2<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				// The value goes through TypeHelper.convertTo rather than a cast, and the boxed
				// result is unboxed with intValue before it is stored.
				setPredefinedTag(TypeHelper.convertTo(value, int.class).intValue());
			}
		}, TypeHelper.typeOf(int.class), "PredefinedTag", "4"));
		
	}
}
