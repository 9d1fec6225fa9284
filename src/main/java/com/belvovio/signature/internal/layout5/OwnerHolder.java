/*
 * A mutable holder for one OwnerNode reference, which stays null until setOwner is called.
 */
package com.belvovio.signature.internal.layout5;

final class OwnerHolder
{
	// Fields
	private OwnerNode owner;

	public OwnerHolder()
	{
	}

	// Methods
public final OwnerNode  getOwner()
	{
		return this.owner;
	}

public final void  setOwner(OwnerNode value)
	{
		this.owner = value;
	}
}
