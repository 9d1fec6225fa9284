package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Caches backdrop normal, anchor and up vectors for 3D scenes.
 */
final class Backdrop3DState extends FormatBase<Backdrop3DScene, Backdrop3DState>
{
	private float[] normalVector;
	private float[] anchorPoint;
	private float[] upVector;

	/**
	 * Clears state.
	 */
	final void clear()
	{
		this.normalVector = null;
		this.upVector = null;
		this.anchorPoint = null;
	}

	/**
	 * Gets normal vector.
	 * 
	 * @return Normal vector or null.
	 */
	public final float[] getNormalVector()
	{
		// Getters return deep clones, so callers cannot alter cached vectors; null means nothing
		// has been set since construction or clear().
		return this.normalVector != null
				? TypeHelper.cast((SystemArray.wrap(this.normalVector)).deepClone(), float[].class) : null;
	}

	/**
	 * Gets anchor point.
	 * 
	 * @return anchor point or null.
	 */
	public final float[] getAnchorPoint()
	{
		return this.anchorPoint != null
				? TypeHelper.cast((SystemArray.wrap(this.anchorPoint)).deepClone(), float[].class) : null;
	}

	/**
	 * Gets up vector.
	 * 
	 * @return up vector or null.
	 */
	public final float[] getUpVector()
	{
		return this.upVector != null
				? TypeHelper.cast((SystemArray.wrap(this.upVector)).deepClone(), float[].class) : null;
	}

	/**
	 * Copies values from other marker state
	 * 
	 * @param other
	 *            Other backdrop marker state.
	 */
	final void copyFrom(IMarker other)
	{
		Backdrop3DState marker = (Backdrop3DState) other;

		// Arrays are shared with the other state, not cloned; this class only ever reassigns them,
		// and its getters hand out clones.
		this.normalVector = marker.normalVector;
		this.anchorPoint = marker.anchorPoint;
		this.upVector = marker.upVector;
	}

	@Override
	void assignFrom(IMarker other, Backdrop3DScene scene)
	{
		// Order matters: the copied vectors are at once replaced by the scene's, so the scene wins
		// for all three.
		this.copyFrom(other);
		this.setFromScene(scene);
	}

	/**
	 * Sets values from backdrop 3D scene.
	 * 
	 * @param scene
	 *            Backdrop 3D scene.
	 */
	final void setFromScene(Backdrop3DScene scene)
	{
		// Clones so later edits to the scene's arrays leave this state unchanged; a null vector
		// from the scene throws here.
		this.normalVector = scene.getNormalVector().clone();
		this.anchorPoint = scene.getAnchorPoint().clone();
		this.upVector = scene.getUpVector().clone();
	}

	@Override
	boolean isStateEqual(Backdrop3DState other)
	{
		// Null is never equal; vector contents are compared with PptHelper.floatArrayEquals.
		if (other == null)
			return false;

		return PptHelper.floatArrayEquals(this.normalVector, other.normalVector) //
				&& PptHelper.floatArrayEquals(this.anchorPoint, other.anchorPoint) //
				&& PptHelper.floatArrayEquals(this.upVector, other.upVector);
	}
}
