/*
 * Reads a polyline payload laid out like Polygon: an int count followed by x, y, z doubles for
 * each vertex, gathered into items. PolylineWithNormal reuses this read and then reads its normal.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

public class Polyline extends CadBinaryReader
{

	/**
	 * Initializes a new instance of the com.belvovio.signature.internal.c.a.i.internal.cad.entities.Polyline class.
	 * 
	 * @param entityData The entity data.
	 */
	public Polyline(byte[] entityData) {
		super(entityData);
		this.setEntityType(EntityType.POLYLINE);
		this.items = new List<Point3D>();
	}

	private List<Point3D> items;

	public final List<Point3D> getItems()
	{
		return this.items;
	}

	public final void setItems(List<Point3D> value)
	{
		this.items = value;
	}

	@Override
	public void read()
	{
		// For example, a count of 2 consumes 4 + 2 × 24 = 52 bytes.
		int count = readInt();
		for (int i = 0; i < count; i++)
		{
			// Each vertex gets a new Point3D, so list entries never share parameter objects.
			Point3D point = Point3D.create(10, 20, 30);
			point.getXParameter().setValue(readDouble());
			point.getYParameter().setValue(readDouble());
			point.getZParameter().setValue(readDouble());
			this.items.addItem(point);
		}
	}

}
