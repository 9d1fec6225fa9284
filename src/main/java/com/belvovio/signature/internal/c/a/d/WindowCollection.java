package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.shaded.office.diagram.runtime.lang.collections.ListHelper;

/**
 * Represents a collection of type <see cref="Window"/>
 */
public class WindowCollection extends Collection
{
	/**
	 * Created in the constructor. add attaches each window's node under this node.
	 */
	private FormatNode node;

	private int clientWidth =  Integer.MIN_VALUE;
	private int clientHeight =  Integer.MIN_VALUE;

	/**
	 * Gets or sets the width of the document window's client area.
	 */
	public int getClientWidth()
	{
		return clientWidth;
	}
	public void setClientWidth(int value)
	{
		clientWidth = value;
	}

	/**
	 * Gets or sets the height of the document window's client area.
	 */
	public int getClientHeight()
	{
		return clientHeight;
	}
	public void setClientHeight(int value)
	{
		clientHeight = value;
	}

	FormatNode getNode()
	{
		return this.node;
	}

	String getTypeName()
	{
		return "Windows";
	}

	WindowCollection(FormatNode parent)
	{
		node = new WindowCollectionNode(this, parent);
	}

	/** 
	 <summary>
	 Adds the specified window.
	 </summary>
	 
	 @param windowValue The window object to add.
	*/
	public int add(Window windowValue)
	{
		// Reparents before inserting so the window's node sits under this collection. A null
		// window throws here before the list changes, and duplicates are not checked.
		windowValue.getNode().setParent(this.getNode());
		return ListHelper.add(getList(), windowValue);
	}

	/** 
	 <summary>
	 Removes an object from the collection.
	 </summary>
	 
	 @param eventType The window object to remove.
	*/
	public void remove(Window eventType)
	{
		// Only removes the window from the list. The window's node keeps the parent that add gave
		// it.
		getList().remove(eventType);
	}

	/** 
	 <summary>
	 Gets the <see cref="Window"/> element at the specified index.
	 </summary>
	 
	 @param index The index of the element.
	 @return The element at the specified index.
	*/
	public Window get(int index)
	{
		// Casts the stored element to Window.
		return (Window)getList().get(index);
	}

	class WindowCollectionNode extends FormatNode
	{
		private WindowCollection owner;

		WindowCollectionNode(WindowCollection owner, FormatNode parent)
		{
			super(owner.getTypeName(), parent);

			this.owner = owner;
		}

		@Override
		boolean isDefault()
		{
			return owner.isDefault();
		}
	}
}
