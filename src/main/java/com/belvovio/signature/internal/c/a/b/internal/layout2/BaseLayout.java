package com.belvovio.signature.internal.c.a.b.internal.layout2;

/**
 * Node pointing at an IndexedRecord with a position index; the index is not checked against the
 * target and may be set before it.
 */
public class BaseLayout extends Node2
{
	/** 
	 Represents the associated target.
	*/
	private IndexedRecord mTarget;

	/**
	 Gets the associated target.

	 @return The associated target.
	*/
	public final IndexedRecord getTarget()
	{
		return mTarget;
	}

	/**
	 Sets the associated target.

	 @param value The associated target.
	*/
	public final void setTarget(IndexedRecord value)
	{
		mTarget = value;
	}
	/** 
	 Represents the target index.
	*/
	private int mIndex;

	/**
	 Gets the target index.

	 @return The target index.
	*/
	public final int getIndex()
	{
		return mIndex;
	}

	/**
	 Sets the target index.

	 @param value The target index.
	*/
	public final void setIndex(int value)
	{
		mIndex = value;
	}
}
