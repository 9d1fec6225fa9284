/*
 * Builds one element collection per condition case plus a fallback collection at construction,
 * then at layout time runs only the collection that selectChildren picks. conditionNodes and
 * itemCollections are filled in step, so index i of one matches index i of the other, and
 * selectChildren relies on that pairing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionCase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionalBlock;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/** 
 Selects the child elements of the first case whose condition holds, or the fallback elements.
*/
class LayerGroup extends ChartElement
{
	private List<DiagramConditionNode> conditionNodes = new List<DiagramConditionNode>();
	private List<ItemCollection> itemCollections = new List<ItemCollection>();
	private ItemCollection defaultGroup;

	@Override
	public String getDisplayName()
	{
		return ((ConditionalBlock)getModel()).getName();
	}

	@Override
	protected boolean isContainer()
	{
		return true;
	}

	public LayerGroup(SmartArtRenderer renderer, ConditionalBlock choose)
	{
		for (ConditionCase node : choose.getChildren())
		{
			conditionNodes.addItem(new DiagramConditionNode(node, this));
			ItemCollection itemCollection = new ItemCollection();
			Iterator iterator = node.getChildren().iterator();
			try
			{
				while (iterator.hasNext())
				{
					NamedValue w = (NamedValue)iterator.next();
					// Model items that create turns into null are dropped, so a case can end up
					// with fewer elements than children.
					ChartElement element = create(renderer, w.getElement(), this);
					if (element != null)
					{
						itemCollection.addElement(element);
					}
				}
			}
			finally
			{
				if (iterator instanceof IDisposable)
				{
					((IDisposable)iterator).dispose();
				}
			}
			// Added even when empty, which keeps this list aligned with conditionNodes.
			itemCollections.addItem(itemCollection);
		}
		defaultGroup = new ItemCollection();
		Iterator iterator = choose.getFallback().getItems().iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue w = (NamedValue)iterator.next();
				ChartElement element = create(renderer, w.getElement(), this);
				if (element != null)
				{
					defaultGroup.addElement(element);
				}
			}
		}
		finally
		{
			if (iterator instanceof IDisposable)
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	@Override
	public void applyLayout(SmartArtTreeNode node, LayoutNode forEach)
	{
		// When no case matches, selectChildren here returns defaultGroup; the null check covers a
		// null result.
		ItemCollection selected = selectChildren(forEach, node);
		if (selected == null)
		{
			return;
		}

		Iterator iterator = selected.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((ChartElement)iterator.next()).applyLayout(node, forEach);
			}
		}
		finally
		{
			if (iterator instanceof IDisposable)
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * Cases are evaluated in declaration order and the first match wins; with no match, or no
	 * cases at all, the fallback collection is returned.
	 */
	@Override
	public ItemCollection selectChildren(LayoutNode layoutNode, SmartArtTreeNode node)
	{
		for (int i = 0; i < itemCollections.size(); i++)
		{
			if (conditionNodes.get_Item(i).evaluate(layoutNode, node))
			{
				return itemCollections.get_Item(i);
			}
		}

		return defaultGroup;
	}
}
