/*
 * Wraps an OfficeArtDggContainer followed by an OptionalRecord shape tree, and reads and writes
 * them in that order. The other methods work on the children of the shape tree's shape group: mark
 * and rollbackToMark record and then clear a range of children, and findShape looks up a shape by
 * id. Each of them returns early, or returns null, when the content has no shape group.
 */
package com.belvovio.signature.internal.officeart;

public class ShapeTreeContainer extends com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor
{

	private OfficeArtDggContainer header = new OfficeArtDggContainer();
	private OptionalRecord shapeTree = new OptionalRecord();
	/**
	 * Stays 0 until mark is called.
	 */
	private int markIndex;

	public void mark()
	{
		if (shapeTree.getContent().shapeGroup == null)
		{
			return;
		}

		// Records the index of the last child present at the time of the call.
		markIndex = shapeTree.getContent().shapeGroup.getChildren().size() - 1;
	}

	public void rollbackToMark()
	{
		if (shapeTree.getContent().shapeGroup == null)
		{
			return;
		}

		// Removes children from index 0 up to, but not including, the marked index.
		shapeTree.getContent().shapeGroup.getChildren().subList(0, markIndex).clear();
	}

	public OfficeArtDggContainer getHeader()
	{
		return this.header;
	}

	public OptionalRecord getShapeTree()
	{
		return this.shapeTree;
	}

	@Override
	protected void readContent(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader reader)
	{
		this.header.read(reader);
		this.shapeTree.read(reader);
	}

	@Override
	protected void writeContent(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2 writer)
	{
		this.header.write(writer);
		this.shapeTree.write(writer);
	}

	public Object findShape(int shapeId)
	{
		if (shapeTree.getContent().shapeGroup == null)
		{
			return null;
		}

		// Starts at index 1, so the first child is never checked.
		for (int i = 1; i < shapeTree.getContent().shapeGroup.getChildren().size(); i++)
		{
			SpgrContainerFileBlock r = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(shapeTree.getContent().shapeGroup.getChildren().get(i), SpgrContainerFileBlock.class);
			if (r != null && r.getChild() != null)
			{
				SpContainer s = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(r.getChild(), SpContainer.class);

				// A direct shape matches on its own shape id and is returned itself.
				if (s != null && s.getShapeProperties().getShapeId() == shapeId)
				{
					return s;
				}
				else
				{
					// the child is not a single shape, so look at it as a group
					if (s == null)
					{
						// For a nested group, the id of its first child decides, and the group,
						// not that child, is returned.
						SpgrContainer gr = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(r.getChild(), SpgrContainer.class);
						if (gr != null)
						{
							SpContainer spc = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(gr.getChildren().get(0), SpContainer.class);
							if (spc != null && spc.getShapeProperties().getShapeId() == shapeId)
							{
								return gr;
							}
						}
					}
				}
			}
		}
		return null;
	}
}
