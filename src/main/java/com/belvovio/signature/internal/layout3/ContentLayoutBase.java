/*
 * Specialises ConnectionSite for FO elements whose content becomes an Anchor, rebuilding that
 * anchor on every layoutChildren call before the base layout runs. The anchor's source node comes
 * from the subclass's createNode, filled with the element's property value and defaults. Its size,
 * position and wrap flag come from a ShapeBoundsCalculator, with the position shifted by border
 * and padding widths. The line state combines the anchor height with values read from the element.
 * queryProperty answers three contexts itself and passes the rest to the base class.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoPropertyElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.layout2.Anchor;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Properties2;

public abstract class ContentLayoutBase extends ConnectionSite
{
	public ContentLayoutBase(FoPropertyElement root)
	{
		super(root);
	}
	
	private Anchor createAnchor()
	{
		FoPropertyElement cleft = (FoPropertyElement)root;
		Size2 measured = new Size2(cleft.measureWidth(), cleft.measureHeight());
		int vertical = cleft.getMode();
		ShapeBoundsCalculator bounds = new ShapeBoundsCalculator(cleft, this, measured.copy());
		RectangleF2 region = bounds.getPaintRegion().getRegion();
		
		CommonBordersAndPadding borders = cleft.getBorders();
		// Storing the borders lets the base class emit start and end spacing and border output for
		// this anchor.
		setBorders(borders);
		// X is shifted by the edge-0 border plus padding widths.
		int border = borders.getBorderWidth(0, false, this) + borders.getWidth(0, false);
		region.setX(region.getX() + border);

		// When the mode is not -1 and its lowest bit is set, Y is shifted by edge 3; otherwise it
		// is shifted by edge 2. For example, mode 3 uses edge 3, while mode 2 or -1 uses edge 2.
		if (vertical != -1 && ((vertical & 1) != 0))
		{
			border = borders.getBorderWidth(3, false, this) + borders.getWidth(3, false);
			region.setY(region.getY() + border);
		}
		else
		{
			border = borders.getBorderWidth(2, false, this) + borders.getWidth(2, false);
			region.setY(region.getY() + border);
		}
		
		// The subclass node receives the element's property value first, and then defaults.
		Node2 source = createNode();
		PropertyWriter.writeObject(source, cleft.getPropertyValue());
		applyDefaults((Properties2)source);

		Anchor anchor = new Anchor(source, vertical);
		PropertyWriter.writeObject(anchor, cleft.getConverter());
		PropertyWriter.writeObject(anchor, cleft.getPropertyValue());
		// Width and height are set after the property writes, from the calculator's resolved size.
		anchor.setWidth(bounds.getResolvedSize().getWidth());
		anchor.setHeight(bounds.getResolvedSize().getHeight());
		anchor.applyAttributes(region.getSite());
		anchor.setLocked(bounds.getWrapText());
		// applyState later overwrites this offset during layoutElements.
		anchor.setOffset(0);
		PropertyWriter.writeBorders(anchor, borders, false, false, false, false, this);
		PropertyWriter.writeMarginValues(anchor, borders, false, false, false, false, this);
		PropertyWriter.writeFrameOffsets(anchor, borders, this);
		
		return anchor;
	}
	
	protected abstract Node2 createNode();
	
	@Override
	public List<RenderContext2> layoutChildren(LayoutState2 state, int level)
	{
		// A new anchor replaces the earlier one before the base class resolves and lays out the
		// element.
		setElement(createAnchor());
		return super.layoutChildren(state, level);
	}
	
	@Override
	protected LineState createState(LayoutState2 state)
	{
		FoPropertyElement cleft = (FoPropertyElement)root;
		// The height comes from the anchor installed by layoutChildren; the layout state's default
		// state is passed as the last argument.
		return new LineState
		(
			resolveElement(state).getHeight(), 
			cleft.getPrimaryValue(), 
			cleft.getIndentLevel(), 
			cleft.getSecondaryValue(), 
			cleft.getSpacing(), 
			state.getDefaultState()
		);
	}
	
	@Override
	public int queryProperty(int context, AbstractFoNode node)
	{
		// Context 12 returns the current anchor's length, and 7 and 8 return the node's measured
		// width and height, so the node must be a FoPropertyElement for those two.
		switch (context)
		{
			case 12:
				return resolveElement((LayoutState2)null).getLength();
			case 7:
				return ((FoPropertyElement)node).measureWidth();
			case 8:
				return ((FoPropertyElement)node).measureHeight();
			default:
				return super.queryProperty(context, node);
		}
	}
}
