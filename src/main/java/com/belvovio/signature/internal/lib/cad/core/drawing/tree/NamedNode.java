package com.belvovio.signature.internal.lib.cad.core.drawing.tree;

/**
 Class NamedNode.

*/
public class NamedNode
{
	/**
	 * Not checked, so it may hold null.
	 */
	private String name;

/**
 Gets the name.

*/
	public String getName()
	{
		return this.name;
	}

	public void setName(String value)
	{
		this.name = value;
	}
	/**
	 * Any int is accepted; nothing ties it to the node's place among its siblings.
	 */
	private int index;

/**
 Gets the index.

*/
	public int getIndex()
	{
		return this.index;
	}

	public void setIndex(int value)
	{
		this.index = value;
	}
	/**
	 * Stays null unless the three-argument constructor or setChildren sets it.
	 */
	private com.belvovio.signature.internal.collections.sorted.ItemList2<NamedNode> children;

/**
 Gets children.

*/
	public com.belvovio.signature.internal.collections.sorted.ItemList2<NamedNode> getChildren()
	{
		// Returns the stored list itself, so changes made by callers show up in this node.
		return this.children;
	}

	public void setChildren(com.belvovio.signature.internal.collections.sorted.ItemList2<NamedNode> value)
	{
		// Stores the given reference, null included, replacing any earlier list.
		this.children = value;
	}

/**
 Initializes a new instance of the {@link NamedNode} class.

 @param name The name.
 @param index The index.
*/
	public NamedNode(String name, int index)
	{
		// Goes through the setters, so an override of either setter also runs during construction.
		this.setName(name);
		this.setIndex(index);
	}

/**
 Initializes a new instance of the {@link NamedNode} class.

 @param name The name.
 @param index The index.
 @param children The children.
*/
		public NamedNode(String name, int index, com.belvovio.signature.internal.collections.sorted.ItemList2<NamedNode> children)
		{
			// Runs the two-argument constructor first, then attaches the given list as is.
			this(name, index);
			this.setChildren(children);
		}
}
