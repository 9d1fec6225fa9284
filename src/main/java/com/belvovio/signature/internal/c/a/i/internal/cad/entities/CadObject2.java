/*
 * Stores an object's own handle and its owner's handle as strings. It also gives subclasses a
 * default code value of 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.array.StringFormatter;

public abstract class CadObject2 extends CadBaseObject implements ICadObject
{
	private String handle;
	private String ownerHandle;

	@Override
	public final String getHandle()
	{
		return handle;
	}

	@Override
	public final void setHandle(String value)
	{
		handle = value;
	}

	@Override
	public final String getOwnerHandle()
	{
		return ownerHandle;
	}

	@Override
	public final void setOwnerHandle(String value)
	{
		ownerHandle = value;
	}

	@Override
	public final boolean hasOwnerHandle()
	{
		// Returns false for both a null owner handle and an empty one.
		return !StringFormatter.isNullOrEmpty(ownerHandle);
	}

	@Override
	public int getCodeValue()
	{
		return 0;
	}
}
