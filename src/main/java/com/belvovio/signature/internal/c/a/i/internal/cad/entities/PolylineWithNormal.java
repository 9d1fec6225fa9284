/*
 * Reads a polyline payload followed by a normal: the inherited read takes the count and vertices,
 * then three more doubles fill normal.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

public class PolylineWithNormal extends Polyline
{

	/**
	 * Initializes a new instance of the com.belvovio.signature.internal.c.a.i.internal.cad.entities.PolylineWithNormal class.
	 * 
	 * @param entityData The entity data.
	 */
	public PolylineWithNormal(byte[] entityData) {
		super(entityData);
		this.setEntityType(EntityType.POLYLINE);
		this.normal = Point3D.create(10, 20, 30);
	}

	private Point3D normal;

	public final Point3D getNormal()
	{
		return this.normal;
	}

	public final void setNormal(Point3D value)
	{
		this.normal = value;
	}

	@Override
	public void read()
	{
		// The base read must run first because the normal's doubles follow the vertex list in the
		// payload.
		super.read();
		this.normal.getXParameter().setValue(readDouble());
		this.normal.getYParameter().setValue(readDouble());
		this.normal.getZParameter().setValue(readDouble());
	}

}
