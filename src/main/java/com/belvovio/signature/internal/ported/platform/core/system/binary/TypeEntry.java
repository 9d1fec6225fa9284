/*
 * Base entry holding one runtime type; its constructor also fills the inherited type name and
 * assembly name from that type.
 */
package com.belvovio.signature.internal.ported.platform.core.system.binary;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;

abstract class TypeEntry extends EntryBase
{
	public RuntimeType type;

	public TypeEntry(RuntimeType type)
	{
		this.type = type;
		this.typeName = type.getFullName();
		this.assemblyName = type.getAssembly().getFullName();
	}

	/**
	 * Every TypeEntry reports itself incomplete unless a subclass overrides this; FieldListEntry
	 * does not.
	 */
	@Override
	public boolean isComplete()
	{
		return false;
	}
}
