/*
 * Immutable record linking one field of a DataNode to the serializer: getter and setter closures
 * over the field, the target type, optional dependency types, and the key names for each naming
 * position.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates.LazyValue;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.AbstractType;

public final class NodeDescriptor
{
	private final LazyValue<Object> getter;

	public LazyValue<Object> getGetter()
	{
		return getter;
	}

	private final ActionDelegate2<Object> setter;

	public ActionDelegate2<Object> getSetter()
	{
		return setter;
	}

	/**
	 * A position in this array is the index that a node records; serialize and indexDescriptors
	 * read names at that position.
	 */
	private final String[] names;

	public String[] getNames()
	{
		return names;
	}

	/**
	 * Null for the first constructor. Otherwise the first entry is either a node's constructor
	 * argument or a list's element type, and the rest are passed further down.
	 */
	private final AbstractType[] dependencies;

	public AbstractType[] getDependencies()
	{
		return dependencies;
	}

	private final AbstractType type;

	public AbstractType getType()
	{
		return type;
	}

	public NodeDescriptor(LazyValue<Object> getter, ActionDelegate2<Object> setter, AbstractType type, String... names)
	{
		this.getter = getter;
		this.setter = setter;
		this.type = type;
		// A null names array becomes empty, which serialize skips.
		this.names = names != null ? names : new String[0];
		this.dependencies = null;
	}

	public NodeDescriptor(LazyValue<Object> getter, ActionDelegate2<Object> setter, AbstractType type, AbstractType dependency, String... names)
	{
		this.getter = getter;
		this.setter = setter;
		this.type = type;
		this.dependencies = new AbstractType[] { dependency };
		this.names = names != null ? names : new String[0];
	}

	public NodeDescriptor(LazyValue<Object> getter, ActionDelegate2<Object> setter, AbstractType type, AbstractType[] dependencies, String... names)
	{
		this.getter = getter;
		this.setter = setter;
		this.type = type;
		this.dependencies = dependencies;
		this.names = names != null ? names : new String[0];
	}
}
