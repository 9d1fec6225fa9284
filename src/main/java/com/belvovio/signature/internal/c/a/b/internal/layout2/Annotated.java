package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Base class for all annotated nodes.
*/
public abstract class Annotated extends AbstractHandle
{
	/** 
	 Represents the metadata of the node.
	*/
	private PackedVersionHeader mMetadata = new PackedVersionHeader();

	/**
	 * Only subclasses construct it; the metadata starts as a fresh PackedVersionHeader.
	 */
	protected Annotated()
	{
	}

	/**
	 Gets the metadata of the node.

	 @return The metadata of the node.
	*/
	public final PackedVersionHeader getMetadata()
	{
		return mMetadata;
	}

	/**
	 Sets the metadata of the node.

	 @param value The metadata of the node.
	*/
	public final void setMetadata(PackedVersionHeader value)
	{
		// Null is accepted and is then returned by getMetadata.
		mMetadata = value;
	}
}
