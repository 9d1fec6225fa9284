/*
 * Base for entities with a start and end point; subclasses store both points through the abstract
 * setters.
 */
package com.belvovio.signature.internal.cad.entities;

public abstract class TwoPointEntity extends CadEntity
{
	protected TwoPointEntity()
	{
		// These calls reach the subclass before its own field initializers run, so a subclass
		// field that is given an initializer would replace the Point3D set here.
		setStartPoint(new Point3D());
		setEndPoint(new Point3D());
	}

	public abstract void setStartPoint(Point3D value);

	public abstract void setEndPoint(Point3D value);
}
