/*
 * Holds a 3D backdrop's anchor point, normal vector and up vector, each exposed as a three-element
 * float array, and counts every change in a version number. The setters and copyFrom replace the
 * stored vectors and bump the version. The parent presentation component is looked up once through
 * the ancestor chain and then cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Vector3F;

class Backdrop3DScene2 extends DomObject<IParentElement> implements IBackdrop3DScene , VersionedPresentationComponent
{
	Backdrop3DScene2(IParentElement parent)
	{
		super(parent);
	}

	private Vector3F normalVector = new Vector3F(0.0F, 0.0F, 0.0F);

	@Override
	public final float[] getNormalVector()
	{
		return new float[] { normalVector.x, normalVector.y, normalVector.z };
	}

	@Override
	public final void setNormalVector(float[] value)
	{
		// Only the first three elements are read, so a shorter array throws
		// ArrayIndexOutOfBoundsException. The stored normal is normalized: setting {0, 3, 4} reads
		// back as {0, 0.6, 0.8}.
		normalVector = new Vector3F(value[0], value[1], value[2]);
		normalVector.normalize();
		incrementVersion();
	}

	private Vector3F anchorPoint = new Vector3F(0.0F, 0.0F, 0.0F);

	@Override
	public final float[] getAnchorPoint()
	{
		return new float[] { anchorPoint.x, anchorPoint.y, anchorPoint.z };
	}

	@Override
	public final void setAnchorPoint(float[] value)
	{
		anchorPoint = new Vector3F(value[0], value[1], value[2]);
		incrementVersion();
	}

	private Vector3F upVector = new Vector3F(0.0F, 0.0F, 0.0F);

	@Override
	public final float[] getUpVector()
	{
		return new float[] { upVector.x, upVector.y, upVector.z };
	}

	@Override
	public final void setUpVector(float[] value)
	{
		upVector = new Vector3F(value[0], value[1], value[2]);
		upVector.normalize();
		incrementVersion();
	}

	/**
	 * Copies all three vectors as the other scene reports them, without normalizing them, and
	 * bumps the version once.
	 */
	final void copyFrom(IBackdrop3DScene scene)
	{
		anchorPoint = new Vector3F(scene.getAnchorPoint()[0], scene.getAnchorPoint()[1], scene.getAnchorPoint()[2]);
		normalVector = new Vector3F(scene.getNormalVector()[0], scene.getNormalVector()[1], scene.getNormalVector()[2]);
		upVector = new Vector3F(scene.getUpVector()[0], scene.getUpVector()[1], scene.getUpVector()[2]);
		incrementVersion();
	}

	private long privateValue = 0;

	@Override
	public final long getVersion()
	{
		return privateValue;
	}

	private void incrementVersion()
	{
		privateValue++;
	}

	private IPresentationComponent privateS;

	@Override
	public final IPresentationComponent getParent_IPresentationComponent()
	{
		// The result is cached after a search that finds an ancestor. If none is found, the field
		// stays null and the search runs again on the next call.
		if (privateS == null)
		{
			IPresentationComponent[] tempVar = {
			privateS };
			AncestorSearch.findAncestor(IPresentationComponent.class, parent, tempVar);
			privateS = tempVar[0];

		}
		return privateS;
	}
}
