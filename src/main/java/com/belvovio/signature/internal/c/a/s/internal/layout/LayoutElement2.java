package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;

/** 
 This is a base implementation for most layout items, with default implementations.
*/
public abstract class LayoutElement2 implements LayoutItem
{
	/** 
	 Set from the linked node's break flag when the element is created.
	*/
	protected boolean pendingBreak;
	
	protected boolean wrapped;
	
	@Override
	public abstract LayoutItem getParent();
	
	/** 
	 The node this layout element represents; may be null.
	*/
	protected AbstractFoNode root;
	
	/** 
	 Constructor for "pure" layout elements.
	*/
	public LayoutElement2()
	{
		this.pendingBreak = false;
		this.wrapped = false;
		this.root = null;
	}
	
	/** 
	 Constructor for box-linked layout elements.
	 
	 @param root The box linked to this element
	*/
	public LayoutElement2(AbstractFoNode root)
	{
		this.pendingBreak = false;
		this.wrapped = false;
		this.root = root;
		// The node must be non-null here. A pending break also marks the element wrapped, which
		// makes it an offset source for descendants in getStartInlineOffset and
		// getStartBlockOffset.
		setPendingBreak(root.isBreakPending());
		if (isPendingBreak())
		{
			setWrapped(true);
		}
	}
	
	/** Answers a property query for the given node, delegating to the ancestor linked to it. */
	@Override
	public int queryProperty(int p, AbstractFoNode target)
	{
		// This is an identity check: a null target also matches an element that has no node.
		if (target == this.root)
		{
			switch (p)
			{
				case 3:
					return getParentIpd();
				
				case 4:
					return getNearestIpd();
				
				case 5:
					return getStartInlineOffset();
				
				case 6:
					return getStartBlockOffset();
				
				// Unrecognised property codes yield 0 rather than failing.
				default:
					return 0;
			}
		}
		else
		{
			LayoutItem parent = getParent();
			// Stops at the first ancestor linked to the same node instance. If none is linked, the
			// query falls through and returns 0.
			while ((parent != null) && (target != parent.getRoot())) {parent = parent.getParent();}
			if (parent != null)
			{
				// Delegate to the ancestor linked to the target
				return parent.queryProperty(p, target);
			}
		}
		return 0;
	}
	
	/** 
	 Returns the offset of the start inline box edge.
	 
	 @return The offset of the start inline box edge
	*/
	protected final int getStartInlineOffset()
	{
		LayoutItem p = getParent();
		while (p != null)
		{
			// Out-of-flow ancestors are skipped even when they are wrapped, so the offset comes
			// from the first wrapped in-flow ancestor.
			if (p.isWrapped() && !p.isOutOfFlow())
			{
				return p.getContentAreaIpd();
			}
			p = p.getParent();
		}
		return 0;
	}
	
	/** 
	 Returns the start block distance from the enclosing block.
	 
	 @return The start block distance from the enclosing block
	*/
	protected final int getStartBlockOffset()
	{
		LayoutItem p = getParent();
		while (p != null)
		{
			if (p.isWrapped() && !p.isOutOfFlow())
			{
				return p.getContentAreaBpd();
			}
			p = p.getParent();
		}
		return 0;
	}
	
	/** 
	 Walks up the parent chain to find the enclosing block layout manager.
	 
	 @return The enclosing block layout manager, null if not found
	*/
	protected final BlockLayoutBox findEnclosingBlock()
	{
		LayoutItem p = getParent();
		while (p != null)
		{
			BlockLayoutBox b = TypeHelper.as(p, BlockLayoutBox.class);
			if (b != null)
			{
				int pDisplay = b.getCachedWidth().display;
				// These display codes end the search without looking at borders.
				if (pDisplay == 1 || pDisplay == 206 || pDisplay == 110)
				{
					return b;
				}
				else
				{
					TableAttributes atts = b.findBorders();
					// An empty block ends the walk at once with its grandparent, so the block must
					// have two levels of parents.
					if (atts.isEmptyBlock())
					{
						// Use the block two levels up instead
						return TypeHelper.as(b.getParent().getParent(), BlockLayoutBox.class);
					}
					else if (pDisplay == 9)
					{
						BlockLayoutBox tmp = TypeHelper.as(this, BlockLayoutBox.class);
						// Accepted only when this element is itself a block with display 1 and all
						// four side values equal to 9. Otherwise the region check below still
						// applies.
						if (tmp != null && tmp.getCachedWidth().display == 1 && tmp.getCachedWidth().left.getValue() == 9 && tmp.getCachedWidth().right.getValue() == 9 && tmp.getCachedWidth().top.getValue() == 9 && tmp.getCachedWidth().bottom.getValue() == 9)
						{
							return b;
						}
					}
					// A block sitting directly under a region ends the search, whatever its
					// display.
					if (TypeHelper.is(p.getParent(), RegionLayout.class))
					{
						return b;
					}
				}
			}
			p = p.getParent();
		}
		// Can't find one
		return null;
	}
	
	protected final int getParentIpd()
	{
		LayoutItem p = getParent();
		if (p != null)
		{
			return p.getContentAreaIpd();
		}
		else
		{
			return 0;
		}
	}
	
	/** 
	 Returns the content area ipd of the nearest ancestor with a pending break.
	 
	 @return The ipd, or 0 if there is no such ancestor
	*/
	public final int getNearestIpd()
	{
		LayoutItem p = getParent();
		// Unlike the offset helpers, this walk does not skip out-of-flow ancestors.
		while (p != null && !p.isPendingBreak())
		{
			p = p.getParent();
		}
		if (p != null)
		{
			return p.getContentAreaIpd();
		}
		else
		{
			return 0;
		}
	}
	
	/** 
	 Returns the content area bpd of the nearest ancestor with a pending break that is a matching block or a region.
	 
	 @return The bpd, or 0 if there is no such ancestor
	*/
	protected final int getNearestBlockOffset()
	{
		LayoutItem p = getParent();
		while (p != null)
		{
			// A pending-break block with any other display is passed over, and the walk continues
			// upward.
			if (p.isPendingBreak())
			{
				if (TypeHelper.is(p, BlockLayoutBox.class))
				{
					int pDisplay = TypeHelper.as(p, BlockLayoutBox.class).findBorders().getDisplayInfo().display;
					// Reads display from findBorders(), not from the cached width used in
					// findEnclosingBlock.
					if (pDisplay == 1 || pDisplay == 51 || pDisplay == 206 || pDisplay == 215)
					{
						return p.getContentAreaBpd();
					}
				}
				else if (TypeHelper.is(p, RegionLayout.class))
				{
					return p.getContentAreaBpd();
				}
			}
			p = p.getParent();
		}
		return 0;
	}
	
	/** 
	 Returns the inline-progression dimension of the content area; subclasses must override this.
	 
	 @return The content area ipd
	*/
	@Override
	public int getContentAreaIpd()
	{
		// The offset helpers call this on ancestors, so every class that can be a wrapped or
		// pending-break ancestor must override it.
		throw new NotSupportedException("getContentAreaIPD() called when it should have been overridden");
	}
	
	/** 
	 Returns the block-progression dimension of the content area; subclasses must override this.
	 
	 @return The content area bpd
	*/
	@Override
	public int getContentAreaBpd()
	{
		throw new NotSupportedException("getContentAreaBPD() called when it should have been overridden");
	}
	
	/** 
	 Returns the pending break flag.
	 
	 @return true if a break is pending
	*/
	@Override
	public boolean isPendingBreak()
	{
		return this.pendingBreak;
	}
	
	protected final void setPendingBreak(boolean pendingBreak)
	{
		this.pendingBreak = pendingBreak;
	}
	
	/** 
	 Returns the wrapped flag.
	 
	 @return true if this element is wrapped
	*/
	@Override
	public boolean isWrapped()
	{
		return this.wrapped;
	}
	
	protected final void setWrapped(boolean wrapped)
	{
		this.wrapped = wrapped;
	}
	
	/** 
	 Determines if this layout manager is out of flow.
	 
	 @return false by default
	*/
	@Override
	public boolean isOutOfFlow()
	{
		return false;
	}
	
	/** 
	 Returns the fo root box that this layout associates with.
	 
	 @return The fo root box that this layout associates with
	*/
	@Override
	public final AbstractFoNode getRoot()
	{
		return this.root;
	}
	
	/** 
	 Determines whether this element should end a line; asks the parent.
	 
	 @return The parent's answer, false without a parent
	*/
	@Override
	public boolean isEndOfLine()
	{
		LayoutItem p = getParent();
		// Recurses up to the top. A parentless element answers false unless a subclass overrides
		// this.
		return p == null ? false : p.isEndOfLine();
	}
	
	/** 
	 Minimal version: by default not supported.
	*/
	@Override
	public void resetLayout()
	{
		throw new NotSupportedException("Not implemented");
	}
	
	@Override
	public boolean canSplit()
	{
		return false;
	}
	
	@Override
	public List<RenderContext2> collectLineBreaks(LayoutState2 state, int breakSpace, Stack<LayoutItem> textNodes, LayoutPosition pos1, LayoutItem startLine)
	{
		throw new NotSupportedException("Not implemented");
	}
}
