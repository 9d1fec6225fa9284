/*
 * Light source that returns the same three-component unit vector at every point, computed once in
 * the constructor from two angles given in degrees.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ConstantColorSource extends LightSource
{
	private float red;
	private float green;
	private float blue;
	private float inputX;
	private float inputY;
	public ConstantColorSource(float inputX, float inputY, Color3 color)
	{
		super(color.toArgb());
		this.inputX = inputX;
		this.inputY = inputY;
		// The vector is (cos X·cos Y, sin X·cos Y, sin Y) of the two angles; for inputX=0,
		// inputY=90 it is about (0, 0, 1).
		this.red = (float) (MathHelper.cos(degreesToRadians(inputX)) * MathHelper.cos(degreesToRadians(inputY)));
		this.green = (float) (MathHelper.sin(degreesToRadians(inputX)) * MathHelper.cos(degreesToRadians(inputY)));
		this.blue = (float) MathHelper.sin(degreesToRadians(inputY));
	}

	public float getInputX()
	{
		return inputX;
	}

	public float getInputY()
	{
		return inputY;
	}

	@Override
	public boolean isUniform()
	{
		return true;
	}

	@Override
	public void computeColor(float x, float y, float height, float[] direction)
	{
		direction[0] = red;
		direction[1] = green;
		direction[2] = blue;
	}

	@Override
	public float[][] computeColors(float x, float y, float[][] allPoints, float height, int count)
	{
		// Each point gets its own new array, so a caller changing one entry leaves the others and
		// the stored fields untouched.
		float[][] directions = new float[count][];
		for (int i = 0; i < count; i++)
		{
			float[] dir = new float[3];
			dir[0] = red;
			dir[1] = green;
			dir[2] = blue;
			directions[i] = dir;
		}

		return directions;
	}
}
