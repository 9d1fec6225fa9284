/*
 * Holds a named entry with start and end offsets, an int mode, a string value, a ListNumbering
 * metadata object and a list of child nodes. deepCopy clones the object and then rebuilds the
 * children list from copies of each child, so adding to or removing from one list leaves the other
 * unchanged. Every other field, metadata included, is shared by reference with the copy.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class CustomProperty extends ChartElement implements Cloneable
{
	final String getName() { return name; }
	final void setName(String value) { name = value; }

	private String name;

	final ListNumbering getMetadata() { return metadata; }

	private ListNumbering metadata;

	CustomProperty()
	{
		metadata = new ListNumbering();
		// Explicitly sets the same value an int field already defaults to.
		mode = 0;
	}

	final int getStartOffset() { return startOffset; }
	final void setStartOffset(int value) { startOffset = value; }

	private int startOffset;

	final int getEndOffset() { return endOffset; }
	final void setEndOffset(int value) { endOffset = value; }

	private int endOffset;

	final int getMode() { return mode; }
	final void setMode(int value) { mode = value; }

	private int mode;

	final String getValue() { return value; }
	final void setValue(String value) { this.value = value; }

	private String value;

	final ArrayList<CloneableStyleNode> getChildren() { return children; }
	final void setChildren(ArrayList<CloneableStyleNode> value) { children = value; }

	private ArrayList<CloneableStyleNode> children;

	final CustomProperty deepCopy()
	{
		CustomProperty results = (CustomProperty)memberwiseClone();
		// children is never set by the constructor, so setChildren must run before deepCopy, or
		// size() throws NullPointerException.
		results.children = new ArrayList<>(children.size());
		for (CloneableStyleNode child : children)
			ListUtil.add(results.children, child.copy());
		return results;
	}

	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
