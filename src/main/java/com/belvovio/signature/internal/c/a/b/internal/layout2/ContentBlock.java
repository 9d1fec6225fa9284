package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a content block.
*/
public class ContentBlock extends Node2
{
	/** 
	 Represents an associated content element.
	*/
	private Node2 mContent;

	/**
	 Gets an associated content element.

	 @return An associated content element.
	*/
	public final Node2 getContent()
	{
		return mContent;
	}

	/**
	 Sets an associated content element.

	 @param value An associated content element.
	*/
	public final void setContent(Node2 value)
	{
		mContent = value;
	}
	/** 
	 Represents the padding.
	*/
	private int mPadding;

	/**
	 Gets the padding.

	 @return The padding.
	*/
	public final int getPadding()
	{
		return mPadding;
	}

	/**
	 Sets the padding.

	 @param value The padding.
	*/
	public final void setPadding(int value)
	{
		mPadding = value;
	}


	/**
	 Returns 4 plus the size of the content; content of an unmeasured kind counts as 16.
	*/
	public int measure()
	{
		int size = 4;
		// Empty content measures 4; a DataBlock holding a 12-byte record gives 4 + 4 + 12 = 20.
		if (mContent != null)
		{
			if (mContent instanceof DataBlock)
			{
				size += ((DataBlock) mContent).measure();
			}
			else if (mContent instanceof ComboRecord)
			{
				size += ((ComboRecord) mContent).computeSize();
			}
			else
			{
				// Any other node, including a nested ContentBlock, counts as a flat 16 whatever it
				// holds.
				size += 16;
			}
		}

		return size;
	}
}
