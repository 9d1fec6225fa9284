/*
 * Wraps an owner and returns the owner's label and description, each prefixed with " ~ ".
 */
package com.belvovio.signature.internal.layout5;

final class TildeWrapper
extends OwnedDescriptor
{
	public TildeWrapper(CommandSet owner)
	{
		super(owner);
	}

	@Override
	final String getLabel()
	{
		return new StringBuilder(" ~ ")
			.append(getOwner().getLabel())
			.toString();
	}

	@Override
	final String getDescription()
	{
		return new StringBuilder(" ~ ")
			.append(getOwner().getDescription())
			.toString();
	}
}
