/*
 * Container of type 4103 whose default constructor adds one ExSlideListContainer child, while the
 * int constructor ignores its argument and adds no children; getStyleItem looks up the 4101 child.
 */
package com.belvovio.signature.internal.ppt.records;

public class StyleContainer extends ContainerRecord4
{
	StyleContainer()
	{
		this.getHeader().setType(4103);
		this.getChildren().addItem(new ExSlideListContainer());
	}

	StyleContainer(int ignoredInt)
	{
		this.getHeader().setType(4103);
	}

	public final ExSlideListContainer getStyleItem()
	{
		return (ExSlideListContainer)findChild(4101);
	}

	@Override
	protected int[] getChildOrder()
	{
		return childOrder;
	}
	private static final int[] childOrder = new int[] {4101, Integer.MAX_VALUE};

}
