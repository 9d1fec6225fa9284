/*
 * Keeps the ShapeProperties4 items of one owner. New items are made through createItem, which
 * gives each one this collection and an id. renderAll draws the items in insertion order. It reads
 * an entry from the context before each render and adds it back afterwards.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.render.shapes.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.office.render.shapes.runtime.system.drawing.drawing2d.GraphicsState;

class ShapeCollection5 extends CollectionBase
{
	private Object owner;

	ShapeCollection5(Object owner)
	{
		this.owner = owner;
	}

	public ShapeProperties4 getItem(int index)
	{
		return (ShapeProperties4) InnerList.get(index);
	}

	public ShapeProperties4 createItem(int shapeId)
	{
		ShapeProperties4 shape = new ShapeProperties4(this, shapeId);
		ListUtil.add(InnerList, shape);
		return shape;
	}

	@Override
	public Object get(int index)
	{
		return this.getItem(index);
	}

	public void renderAll(RenderContext3 context) throws Exception
	{
		Chart chart = null;
		if (this.owner instanceof Chart)
			chart = (Chart)this.owner;

		for (ShapeProperties4 shape : InnerList)
		{
			if (chart != null)
			{
				// When the owner is a Chart whose wall axis is hidden, each shape's visible flag
				// is set to false. The flag is never set back here, so it stays false on later
				// calls.
				if (!chart.getChartArea().getWallAxis().isVisible())
					shape.visible = false;
			}
			
			GraphicsState state = context.getEntry();
			shape.render(context, false);
			context.addEntry(state);
		}
	}
}
