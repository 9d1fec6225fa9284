/*
 * Holds the settings of a 3-D transform: rotation, depth, scale and an optional material. The
 * defaults are 180 degrees, depth 0, scale 1 and no material. equals compares all four, using a
 * tolerance for scale. hashCode combines them with XOR. copy gives an object whose rotation and
 * material are separate copies.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class Transform3D implements Cloneable
{
	private Angle rotation;

	private int depth;

	private double scale;

	private BorderSet4 material;

	Transform3D()
	{
		this.rotation = Angle.fromDegrees(180.0);
		this.scale = 1.0;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == this)
			return true;

		// obj is cast below only after ObjectUtil.equalsObject accepts it.
		if (!ObjectUtil.equalsObject(this, obj))
			return false;

		Transform3D other = (Transform3D)obj;
		return other.depth == depth &&
			MathUtils.equalsDouble(other.scale, scale) &&
			ObjectUtil.equalsSafe(other.rotation, rotation) &&
			ObjectUtil.equalsSafe(other.material, material);
	}

	@Override
	public final int hashCode()
	{
		// Rotation must not be null here, because calling hashCode on null throws; setRotation
		// does not check for null.
		int result = rotation.hashCode();
		result ^= depth;
		result ^= BooleanHash.getHashCode(scale);
		// A missing material leaves the hash unchanged.
		if (material != null)
			result ^= material.hashCode();
		return result;
	}

	final Transform3D copy()
	{
		// The shallow clone shares references, so rotation and material are then replaced with
		// copies to keep changes away from the original.
		Transform3D clone = (Transform3D)memberwiseClone();
		clone.rotation = rotation.copy();
		clone.depth = depth;
		clone.scale = scale;
		if (material != null)
		{
			clone.material = material.deepCopy();
		}
		return clone;
	}

	final Angle getRotation()
	{
		return rotation;
	}

	final void setRotation(Angle value)
	{
		// Stores the given reference without copying it.
		rotation = value;
	}

	final int getDepth()
	{
		return depth;
	}

	final void setDepth(int value)
	{
		depth = value;
	}

	final double getScale()
	{
		return scale;
	}

	final void setScale(double value)
	{
		scale = value;
	}

	final BorderSet4 getMaterial()
	{
		return material;
	}

	final void setMaterial(BorderSet4 value)
	{
		material = value;
	}

	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
