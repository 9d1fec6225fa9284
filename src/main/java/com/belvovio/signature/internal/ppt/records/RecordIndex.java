/*
 * Container record of type 1033 that offers linear searches over its direct children. Each finder
 * picks children by runtime type, pulls an inner atom or shape from the match and compares its id
 * or time stamp. It returns the first hit in child order, or null when nothing matches. No result
 * is cached, so every call walks the whole child list again.
 */
package com.belvovio.signature.internal.ppt.records;

public class RecordIndex extends ContainerRecord4
{

	public RecordIndex()
	{
		getRecordHeader().setType(1033);
	}

	public IntValueRecord getIntValue()
	{
		return (IntValueRecord) findChild(1034);
	}

	public ShapeContainerSource findShapeContainer(long shapeId)
	{
		for (int i = 0; i < getChildren().size(); i++)
		{
			ShapeContainerSource shape = getChildren().get_Item(i) instanceof ShapeContainerSource ? (ShapeContainerSource) getChildren().get_Item(i) : null;
			// Children whose main shape is null are skipped instead of failing the search.
			if ((shape != null) && (shape.getMainShape() != null) && (shape.getMainShape().getId() == shapeId))
			{
				return shape;
			}
		}
		return null;
	}

	public ExSlideListContainer findExSlideListByTime(long timeStamp)
	{
		for (int i = 0; i < getChildren().size(); i++)
		{
			ExSlideListContainer slideList = null;
			// Three container kinds can carry an ExSlideListContainer, each through its own
			// getter; a child of any other type is ignored.
			if ((getChildren().get_Item(i) instanceof StyleContainer) || (getChildren().get_Item(i) instanceof AnchorRecord) || (getChildren().get_Item(i) instanceof ListRecord))
			{

				if (getChildren().get_Item(i) instanceof StyleContainer)
				{
					slideList = ((StyleContainer) getChildren().get_Item(i)).getStyleItem();
				} else if (getChildren().get_Item(i) instanceof AnchorRecord)
				{
					slideList = ((AnchorRecord) getChildren().get_Item(i)).getExSlideList();
				} else if (getChildren().get_Item(i) instanceof ListRecord)
				{
					slideList = ((ListRecord) getChildren().get_Item(i)).getExSlideList();
				}

				if (slideList != null)
				{
					// The time stamp comes from the list's ExObjList atom; a null list or atom
					// just moves on to the next child.
					DocumentFlagsAtom prop = slideList.getExObjList();
					if ((prop != null) && (prop.getTimeStamp() == timeStamp))
					{
						return slideList;
					}
				}
			}
		}
		return null;
	} //ExSlideListContainer

	/**
	 * The shared return type means a caller needs instanceof to tell a TagContainer from a
	 * ListContainer. Tags are matched by their first tag atom and lists by their header atom.
	 */
	public ContainerRecord4 findTagOrListByTime(long timeStamp)
	{
		for (int i = 0; i < getChildren().size(); i++)
		{
			if (getChildren().get_Item(i) instanceof TagContainer)
			{
				TagContainer tag = (TagContainer) getChildren().get_Item(i);
				DocumentFlagsAtom prop = tag.getFirstTag();
				if ((prop != null) && (prop.getTimeStamp() == timeStamp))
				{
					return tag;
				}
			} else if (getChildren().get_Item(i) instanceof ListContainer)
			{
				ListContainer list = (ListContainer) getChildren().get_Item(i);
				DocumentFlagsAtom prop = list.getHeaderAtom();
				if ((prop != null) && (prop.getTimeStamp() == timeStamp))
				{
					return list;
				}
			}
		}
		return null;
	}

	public ContainerRecord4 findShapeContainerByTime(long timeStamp)
	{
		for (int i = 0; i < getChildren().size(); i++)
		{
			if (getChildren().get_Item(i) instanceof ShapeContainer)
			{
				ShapeContainer shape = (ShapeContainer) getChildren().get_Item(i);
				// The shape's time stamp is read from its properties atom; a null atom skips the
				// shape.
				DocumentFlagsAtom prop = shape.getShapeProperties();
				if ((prop != null) && (prop.getTimeStamp() == timeStamp))
				{
					return shape;
				}
			}
		}
		return null;
	} //ShapeContainer

	public ContainerRecord4 findShapeGroupByTime(long timeStamp)
	{
		for (int i = 0; i < getChildren().size(); i++)
		{
			if (getChildren().get_Item(i) instanceof ShapeGroupRecord)
			{
				ShapeGroupRecord shapeGroup = (ShapeGroupRecord) getChildren().get_Item(i);
				// Groups are matched by the time stamp of their group properties atom.
				DocumentFlagsAtom prop = shapeGroup.getGroupProperties();

				if ((prop != null) && (prop.getTimeStamp() == timeStamp))
				{
					return shapeGroup;
				}
			}
		}
		return null;
	}

	public RootRecord findRootByTime(long timeStamp)
	{
		for (int i = 0; i < getChildren().size(); i++)
		{
			RootRecord root = getChildren().get_Item(i) instanceof RootRecord ? (RootRecord) getChildren().get_Item(i) : null;
			// A root matches only when getRoot() is non-null and its time stamp equals the
			// argument.
			if ((root != null) && (root.getRoot() != null) && (root.getRoot().getTimeStamp() == timeStamp))
			{
				return root;
			}
		}
		return null;
	}
}
