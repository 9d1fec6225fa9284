/*
 * Holds a rotation angle, an x and y translation and an x and y skew as floats that default to 0.
 * copy produces a separate instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects;

public class OdTransformInfo
{
	public float getRotateAngle()
	{
		return _rotateAngle;
	}

	public void setRotateAngle(float value)
	{
		_rotateAngle = value;
	}

	private float _rotateAngle;

	public float getTranslateX()
	{
		return _translateX;
	}

	public void setTranslateX(float value)
	{
		_translateX = value;
	}

	private float _translateX;

	public float getTranslateY()
	{
		return _translateY;
	}

	public void setTranslateY(float value)
	{
		_translateY = value;
	}

	private float _translateY;

	public float getSkewX()
	{
		return _skewX;
	}

	public void setSkewX(float value)
	{
		_skewX = value;
	}

	private float _skewX;

	public float getSkewY()
	{
		return _skewY;
	}

	public void setSkewY(float value)
	{
		_skewY = value;
	}

	private float _skewY;

	/**
	 * Copies all five values. They are primitives, so later changes to the copy never affect the
	 * original.
	 */
	public OdTransformInfo copy()
	{
		final OdTransformInfo info = new OdTransformInfo();
		info._rotateAngle = _rotateAngle;
		info._translateX = _translateX;
		info._translateY = _translateY;
		info._skewX = _skewX;
		info._skewY = _skewY;
		return info;
	}
}
