/*
 * Abstract entity base adding an extrusion direction, created per instance as a new Point3D.
 */
package com.belvovio.signature.internal.cad.entities;

public abstract class ExtrudedEntity extends CadEntity
{

	private Point3D extrusionDirection = new Point3D();

	public Point3D getExtrusionDirection()
	{
		return extrusionDirection;
	}
}
