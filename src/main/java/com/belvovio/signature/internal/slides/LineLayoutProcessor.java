/*
 * Lays out a node as a flow that places every child at the node's own connection site and grows
 * the node to fit its children. The node's position comes from layout parameters first. The
 * children are then visited once each, and the node's size ends up as the per-axis maximum of its
 * own size and each child's size.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class LineLayoutProcessor extends SmartArtLayoutAlgorithm
{
	@Override
	public boolean isFlow()
	{
		return true;
	}

	@Override
	public boolean allowsChildren()
	{
		return true;
	}

	@Override
	public boolean layoutLine(LayoutNode layoutNode)
	{
		// x comes from parameter 61, shifted by parameter 63 when both are present
		layoutNode.getConnectionSite().setX(layoutNode.getParam(61));
		// The base value is assigned whether or not parameter 61 is set; the shift is added only
		// when both are present, so 5 and 2 give x = 7.
		if (layoutNode.hasParam(61) && layoutNode.hasParam(63))
		{
			layoutNode.getConnectionSite().setX(layoutNode.getConnectionSite().getX() + layoutNode.getParam(63));
		}
		// y comes from parameter 15, shifted by parameter 17 when both are present
		layoutNode.getConnectionSite().setY(layoutNode.getParam(15));
		if (layoutNode.hasParam(15) && layoutNode.hasParam(17))
		{
			layoutNode.getConnectionSite().setY(layoutNode.getConnectionSite().getY() + layoutNode.getParam(17));
		}

		Iterator iterator = layoutNode.getChildren().iterator();
		try
		{
			while (iterator.hasNext())
			{
				LayoutNode child = (LayoutNode) iterator.next();

				ConnectionSite childSite = child.getConnectionSite();

				// Every child gets the same position, so the children are stacked on the parent's
				// site rather than spaced out.
				childSite.setX(layoutNode.getConnectionSite().getX());
				childSite.setY(layoutNode.getConnectionSite().getY());

				// Width and height grow independently: a 10 x 40 parent with a 30 x 20 child
				// becomes 30 x 40.
				if (child.getSize().getDx() > layoutNode.getSize().getDx())
				{
					layoutNode.setSize(new Vector2D(child.getSize().getDx(), layoutNode.getSize().getDy()));
				}
				if (child.getSize().getDy() > layoutNode.getSize().getDy())
				{
					layoutNode.setSize(new Vector2D(layoutNode.getSize().getDx(), child.getSize().getDy()));
				}
			}
		}
		finally
		{
			// The iterator is disposed even when a cast or a size read inside the loop throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// Always reports success.
		return true;
	}
}
