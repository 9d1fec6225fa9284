package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a linked target.
*/
public class LinkedTarget extends Node2
{
	/** 
	 Represents the target.
	*/
	private IndexedRecord mTarget;

	/**
	 Gets the target.

	 @return The target.
	*/
	public final IndexedRecord getTarget()
	{
		return mTarget;
	}

	/**
	 Sets the target.

	 @param value The target.
	*/
	public final void setTarget(IndexedRecord value)
	{
		mTarget = value;
	}
	/** 
	 Represents the index.
	*/
	private int mIndex;

	/**
	 Gets the index.

	 @return The index.
	*/
	public final int getIndex()
	{
		return mIndex;
	}

	/**
	 Sets the index.

	 @param value The index.
	*/
	public final void setIndex(int value)
	{
		// The index is independent of the target; replacing the target does not reset it.
		mIndex = value;
	}
}
