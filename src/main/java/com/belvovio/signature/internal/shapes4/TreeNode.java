package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class TreeNode
 {
	String name;
	int level;
	TreeNode parent;
	ArrayList children;	
	boolean modified;
	int index;
	
	/**
	 * Creates a node and registers it as a child of the given parent.
	 */
	TreeNode(TreeNode parent, String name, int level, int index, StringPool st)
	{
		this.parent = parent;
		// The name is stored quoted by JsonWriter.quote and interned through st, so st must not be
		// null. Lookups against raw names must quote them first.
		this.name = st.intern(JsonWriter.quote(name));
		this.level = level;
		this.index = index;
		if (parent != null)
		{
			// A node with no children has a null list, not an empty one.
			if (parent.children == null)
			{
				parent.children = new ArrayList();
			}
			parent.children.add(this);
		}
	}
	
	/**
	 * Marks this node and all its ancestors as modified.
	 */
	void markModified()
	{
		// The flag is set up to the root and is never cleared here.
		this.modified = true;
		TreeNode cur = this.parent;
		while (cur != null)
		{
			cur.modified = true;
			cur = cur.parent;
		}

	}
}
