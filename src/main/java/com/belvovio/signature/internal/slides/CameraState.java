/*
 * Holds a camera's type, field of view angle, zoom and optional three-part rotation for a parent
 * node. A version counter rises on every setter and copyFrom call, so readers can tell when the
 * state changed. Unset values start as NaN for angle and zoom, -1 for type and null for rotation.
 * Setting the type also enables the owning notifier, and copyFrom does the same because it goes
 * through setCameraType. The presentation ancestor is looked up lazily from the immediate parent
 * and cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.util2.TypeHelper;

class CameraState implements ICamera, IVersioned
{
	// Camera rotation, 3 components
	private float[] rotation = null;

	// Camera type
	private int cameraType;

	// Camera field of view angle
	private float fieldOfViewAngle;

	// Camera zoom
	private float zoom;

	private final ParentNode immediateParent;
	private IPresentationComponent presentationParent;

	private final CameraStateNotifier owner;// Camera parent payload, its notifier

	/**
	 * Raised by invalidate on each change; it starts at 0 and is never reset.
	 */
	private long version;

	CameraState(ParentNode parent, CameraStateNotifier owner)
	{
		immediateParent = parent;

		fieldOfViewAngle = Float.NaN;
		zoom = Float.NaN;
		cameraType = -1;
		rotation = null;

		this.owner = owner;
	}

	public final int getCameraType()
	{
		return cameraType;
	}

	public final void setCameraType(int value)
	{
		cameraType = value;
		// Choosing a type switches the owner on; the other setters leave the owner as it is.
		getOwner().setEnabled(true);

		invalidate();
	}

	public final float getFieldOfViewAngle()
	{
		return fieldOfViewAngle;
	}

	public final void setFieldOfViewAngle(float value)
	{
		fieldOfViewAngle = value;
		invalidate();
	}

	public final float getZoom()
	{
		return zoom;
	}

	public final void setZoom(float value)
	{
		zoom = value;
		invalidate();
	}

	public final void setRotation(float rotationX, float rotationY, float rotationZ)
	{
		// A NaN sum, as when any component is NaN, clears the rotation instead of storing it; the
		// array is created once and reused for later values.
		if(!SingleUtils.isNaN(rotationX + rotationY + rotationZ))
		{
			if(rotation == null)
			{
				rotation = new float[3];
			}
			rotation[0] = rotationX;
			rotation[1] = rotationY;
			rotation[2] = rotationZ;
		}
		else
			rotation = null;

		invalidate();
	}

	public final float[] getRotation()
	{
		// Hands out a copy so callers cannot change the stored rotation; getRotationData returns
		// the stored array itself.
		return rotation != null ? rotation.clone() : null;
	}

	final CameraStateNotifier getOwner()
	{
		return owner;
	}

	final float[] getRotationData()
	{
		return rotation;
	}

	final void copyFrom(ICamera data)
	{
		rotation = data.getRotation();
		// Going through the setter also enables the owner and raises the version, so one copyFrom
		// raises it twice together with the invalidate call below.
		setCameraType(data.getCameraType());
		fieldOfViewAngle = data.getFieldOfViewAngle();
		zoom = data.getZoom();

		invalidate();
	}

	final void copyFrom(ICameraEffectiveData data)
	{
		rotation = data.getRotation();
		setCameraType(data.getCameraType());
		fieldOfViewAngle = data.getFieldOfViewAngle();
		zoom = data.getZoom();

		invalidate();
	}

	// Version provider

	public final long getVersion()
	{
		return version;
	}

	private void invalidate()
	{
		version++;
	}

	// Hierarchy provider

	public final ParentNode getParent_Immediate()
	{
		return immediateParent;
	}

	public final IPresentationComponent getParent_IPresentationComponent()
	{
		if(presentationParent == null)
		{
			// A one-element array serves as an out parameter for findParent; if the slot comes
			// back null, the field stays null and the search runs again on the next call.
			IPresentationComponent tempPresentationParent[] = {presentationParent};
			ComponentFactory.findParent(IPresentationComponent.class, immediateParent, tempPresentationParent);
			presentationParent = tempPresentationParent[0];
		}

		return presentationParent;
	}

	@Override
	public boolean equals(Object obj)
	{
		ICamera o = TypeHelper.as(obj, ICamera.class);
		if(o == null)
			return super.equals(obj);

		// ICamera is either a Camera instance or a CameraState instance
		float[] oRotation = TypeHelper.is(o, Camera.class) ? ((Camera) o).getRotationData() : ((CameraState) o).getRotationData();

		// Rotation
		if((rotation == null && oRotation != null) || (rotation != null && oRotation == null))
		{
			return false;
		}

		if(rotation != null && oRotation != null)
		{
			if(rotation.length != oRotation.length)
				return false;

			for(int i = 0; i < rotation.length; i++)
			{
				if(rotation[i] != oRotation[i])
					return false;
			}
		}

		// Fields are compared with ==, so a NaN angle or zoom on either side makes the result
		// false, and -0.0 counts as equal to 0.0.
		return (fieldOfViewAngle == o.getFieldOfViewAngle()
				&& zoom == o.getZoom()
				&& cameraType == o.getCameraType());
	}

	@Override
	public int hashCode()
	{
		// A constant hash gives equal instances the same hash whatever their fields.
		return 23456;
	}
}
