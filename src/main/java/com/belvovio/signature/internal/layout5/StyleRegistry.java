/*
 * Keeps style nodes keyed by id and sets each stored node's parent collection to this registry;
 * for a given id the first node added wins, and later ones are ignored. With includeParent,
 * getProperties builds the parent style's properties recursively and then copies the node's own
 * properties onto the result. copy adds deep copies of the nodes to a new registry, whereas addAll
 * adds the same node objects.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;

final class StyleRegistry
{
	private BucketList<BorderSettings2> nodesById;

	StyleRegistry()
	{
		nodesById = new BucketList<BorderSettings2>();
	}

	final void add(BorderSettings2 node)
	{
		if (nodesById.get(node.getId()) != null)
			return;
		else
		{
			nodesById.put(node.getId(), node);
			node.setParentCollection(this);
			return;
		}
	}

	final void addAll(StyleRegistry other)
	{
		for (int i = 0; i < other.getCount(); i++)
		{
			BorderSettings2 node = other.getAt(i);
			add(node);
		}
	}

	final int getKeyAt(int index)
	{
		return nodesById.getKeyAt(index);
	}

	final void copyValue(ParagraphProperties copyFrom, ParagraphProperties copyTo, boolean includeParent)
	{
		Object styleId;
		// Property 1585 holds a style id; when it is present, that style's resolved properties are
		// copied onto the target.
		if ((styleId = copyFrom.getRawValue(1585)) != null)
		{
			ParagraphProperties p = getProperties((Integer) styleId, includeParent);
			p.copyTo(copyTo);
		}
	}

	final void fillProperties(RowProperties target, int id, boolean acceptIdentifier)
	{
		ParagraphProperties f = new ParagraphProperties();
		ParagraphProperties p = getProperties(id, acceptIdentifier);
		p.copyTo(f);
		int i;
		// Keys 1592 to 1595 map one-to-one onto 5016 to 5019 (for example, 1594 becomes 5018), and
		// only non-null values are set.
		for (i = 1592; i <= 1595; i++)
			if (f.get(i) != null)
				target.set(5016 + (i - 1592), f.get(i));
	}

	static void removeProperties(RowProperties targetPr)
	{
		// Clears the same 5016 to 5019 range that fillProperties writes.
		for (int i = 5019; i >= 5016; i--)
			if (targetPr.hasProperty(i))
				targetPr.remove(i);
	}

	final StyleRegistry copy()
	{
		StyleRegistry result = new StyleRegistry();
		for (int i = 0; i < nodesById.getCount(); i++)
		{
			BorderSettings2 node = getAt(i);
			result.add(node.deepCopy());
		}
		return result;
	}

	final BorderSettings2 findById(int id)
	{
		return nodesById.get(id);
	}

	final BorderSettings2 getAt(int index)
	{
		return nodesById.getValueAt(index);
	}

	private ParagraphProperties getProperties(int id, boolean includeParent)
	{
		BorderSettings2 node;
		// An unknown id yields an empty property set, which also ends the parent chain.
		if ((node = findById(id)) == null)
			return new ParagraphProperties();
		else if (includeParent)
		{
			ParagraphProperties properties = getProperties(node.getStyle(), true);
			node.getProperties().copyTo(properties);
			return properties;
		}
		else
			return node.getProperties();
	}

	final int getCount()
	{
		return nodesById.getCount();
	}
}
