package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.internal.xslfo.SizeF2;

/** 
 Holds a LayoutState instance together with the box that owns it.
*/
public class LayoutHolder
{
	private SizeF2 owner;
	
	/** 
	 The LayoutState instance to hold.
	*/
	private LayoutState layout;
	
	/** 
	 Main constructor.
	 
	 @param owner The box owning the layout state
	 @param posInParent Passed on to the created layout state.
	 @param level Passed on to the created layout state.
	 @param isFirstFragment Passed on to the created layout state.
	 @param isLastFragment Passed on to the created layout state.
	*/
	public LayoutHolder(SizeF2 owner, int posInParent, String level, boolean isFirstFragment, boolean isLastFragment)
	{
		this.owner = owner;
		// The state gets the same owner box, so getOwner() and the state always refer to one box.
		this.layout = new LayoutState(owner, posInParent, level, isFirstFragment, isLastFragment);
	}
	
	/** 
	 Returns the box owning the layout state.
	 
	 @return The box owning the layout state
	*/
	public final SizeF2 getOwner()
	{
		return this.owner;
	}
	
	/**
	 * Only assigned in the constructor, so every call returns the same state object.
	 */
	public final LayoutState getLayout()
	{
		return this.layout;
	}
}
