package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;

/**
 * Buffer of pixel data together with its width and height.
 */
public class PixelBuffer implements DeepCopyable {

	//PRIVATE FIELDS
	private int[] pixels;
	private int width;
	private int height;

	//PROPERTIES
	/// <summary>
	/// Gets or sets the pixels data as 32bit integers.
	/// </summary>
	public int[] getPixels()
	{
		return this.pixels;
	}
	public void setPixels(int[] value)
	{
		this.pixels = value;
	}

	/// <summary>
	/// Gets or sets the width.
	/// </summary>
	public int getWidth()
	{
		return this.width;
	}
	public void setWidth(int value)
	{
		this.width = value;
	}

	/// <summary>
	/// Gets or sets the height.
	/// </summary>
	public int getHeight()
	{
		return this.height;
	}
	public void setHeight(int value)
	{
		this.height = value;
	}

	@Override
	public Object deepClone()
	{
		PixelBuffer copy = new PixelBuffer();
		copy.width = this.width;
		copy.height = this.height;
		copy.pixels = (int[])this.pixels.clone();
		return copy;
	}
}
