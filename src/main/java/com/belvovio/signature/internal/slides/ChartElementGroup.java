/*
 * Applies a layout to a group of chart elements over a tree of data nodes. If the model names a
 * reference, the group with that name is looked up from the context root, a child of it is created
 * for this group and cached in sharedGroup, and every call is forwarded there. Otherwise nodes are
 * selected from the data using groupInfo, which is built from the model, and each child element is
 * applied to each selected node in order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramLayoutNode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

class ChartElementGroup extends ChartElement
{
	private ChartElementGroup sharedGroup;

	@Override
	public String getDisplayName()
	{
		return getChartElement().getName();
	}

	private XPathAxisSet groupInfo;

	public final XPathAxisSet getGroupInfo()
	{
		return this.groupInfo;
	}
	
	public ChartElementGroup(SmartArtRenderer parent, DiagramLayoutNode model)
	{
		this.groupInfo = new XPathAxisSet(model);
	}

	@Override
	public void applyLayout(LayoutNode layout, SmartArtTreeNode data)
	{
		if (!StringExtensions.isNullOrEmpty(getChartElement().getRef()))
		{
			// delegate to a copy of the referenced group
			if (sharedGroup == null)
			{
				// While the lookup yields null, sharedGroup stays null and the lookup is repeated
				// on the next call.
				ChartElementGroup shared = TypeHelper.asType(findByName(getContext().getRoot(), getChartElement().getRef()), ChartElementGroup.class);
				if (shared != null)
					sharedGroup = (ChartElementGroup) shared.createChild(this);
			}

			if (sharedGroup != null)
				sharedGroup.applyLayout(layout, data);
		}
		else
		{
			// The iterators are disposed in finally blocks, so disposal also happens when a
			// child's applyLayout throws.
			Iterator nodes = data.getNodes(getGroupInfo(), true).iterator();
			try
			{
				while (nodes.hasNext())
				{
					SmartArtTreeNode node = (SmartArtTreeNode) nodes.next();
					Iterator children = getChildren().iterator();
					try
					{
						while (children.hasNext())
						{
							((ChartElement) children.next()).applyLayout(layout, node);
						}
					}
					finally
					{
						if (TypeHelper.isIteratorInstance(children, IDisposable.class))
							((IDisposable) children).dispose();
					}
				}
			}
			finally
			{
				if (TypeHelper.isIteratorInstance(nodes, IDisposable.class))
					((IDisposable) nodes).dispose();
			}
		}
	}

	private DiagramLayoutNode getChartElement()
	{
		return (DiagramLayoutNode)getModel();
	}
}
