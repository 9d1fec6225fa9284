/*
 * Adjusts the spacing tree for two specific SmartArt layout URNs by removing fixed child entries
 * from a copy of that tree. transform matches the document name against the URN table and
 * dispatches to a per-layout method. Any other name, any mismatch in the expected tree shape, or
 * any thrown exception returns the current spacing instead. Shape checks go through findChildNode,
 * which accepts a child only when its list has an exact length and the child at a fixed position
 * has an expected order value. Exceptions, including failed casts, are reported to the style
 * snapshot.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class SmartArtLayoutFixer
{
	private ChangeContext layout;
	/**
	 * Lookup index 0 selects the list1 fix and index 1 the chevron2 fix.
	 */
	private static final KeywordTable LAYOUT_URNS = new KeywordTable(new String[]{
		"urn:microsoft.com/office/officeart/2005/8/layout/list1",
		"urn:microsoft.com/office/officeart/2005/8/layout/chevron2"
	});

	public SmartArtLayoutFixer(ChangeContext layout)
	{
		this.layout = layout;
	}

	public final CssSpacing transform()
	{
		try
		{
			switch (LAYOUT_URNS.lookup(layout.getDocumentName()))
			{
				case 0:
					return removeListNodes(layout.getSettings().getSpacing());
				case 1:
					return removeChevronNodes(layout.getSettings().getSpacing());
			}
			return layout.getSettings().getSpacing();
		}
		catch (Exception e)
		{
			layout.getStyleSnapshot().reportError(e);
		}
		return layout.getSettings().getSpacing();
	}

	/**
	 * Needs seven children with the one at index 4 of order 2, and that node must hold exactly 20
	 * items; otherwise the original root is returned.
	 */
	private static CssSpacing removeListNodes(CssSpacing root)
	{
		CssSpacing copy = (CssSpacing) root.copy();
		NodeCollection5 listNode = (NodeCollection5) findChildNode(copy.getChildren(), 7, 4, 2);
		if (listNode == null)
			return root;

		if (listNode.getItems().size() != 20)
			return root;

		// Indices are removed from highest to lowest so each removal leaves the lower targets in
		// place; removing 6 first would shift old item 7 down to 6. Twenty items become 16.
		listNode.getItems().remove(14);
		listNode.getItems().remove(13);
		listNode.getItems().remove(7);
		listNode.getItems().remove(6);
		return copy;
	}

	/**
	 * Follows a four-level path (index 6 of 7, index 0 of 2, index 5 of 7, index 5 of 6) and needs
	 * exactly six items at the end; any miss returns the original root.
	 */
	private static CssSpacing removeChevronNodes(CssSpacing root)
	{
		CssSpacing copy = (CssSpacing) root.copy();
		NamedGroup topLayoutNode = (NamedGroup) findChildNode(copy.getChildren(), 7, 6, 5);
		if (topLayoutNode == null)
			return root;

		CssSpacing refLayoutNode;
		if ((refLayoutNode = (CssSpacing)findChildNode(topLayoutNode.getChildren(), 2, 0, 3)) == null)
			return root;

		CssSpacing dstOrSrcLayoutNode;
		if ((dstOrSrcLayoutNode = (CssSpacing)findChildNode(refLayoutNode.getChildren(), 7, 5, 3)) == null)
			return root;

		ItemListNode elemsNode;
		if ((elemsNode = (ItemListNode)findChildNode(dstOrSrcLayoutNode.getChildren(), 6, 5, 7)) == null)
			return root;

		if (elemsNode.getItems().size() != 6)
			return root;

		ListUtil.removeRange(elemsNode.getItems(), 0, 5);
		return copy;
	}

	/**
	 * The size check runs before get, and every position used here (4, 6, 0, 5, 5) is below its
	 * expected length, so get cannot go out of range.
	 */
	private static CloneableStyleNode findChildNode(ArrayList<CloneableStyleNode> rules, int expectedLen, int childPosition, int expectedType)
	{
		if (rules.size() != expectedLen)
			return null;

		CloneableStyleNode childNode;
		if ((childNode = (CloneableStyleNode)rules.get(childPosition)).getOrder() != expectedType)
			return null;

		return childNode;
	}
}
