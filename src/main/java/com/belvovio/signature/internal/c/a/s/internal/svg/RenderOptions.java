/*
 * Mutable bundle of drawing settings exposed as public fields; the index fields default to -1,
 * both scales to 1, and the dash array starts empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.text2.ArgbColor;

public class RenderOptions
{
	public ArgbColor fillRule = ArgbColor.Preset141;
	public boolean antiAlias = true;
	public int fontIndex = -1;
	public int markerIndex = -1;
	public float[] dashArray = new float[0];
	public float strokeMiter = -1;
	public float strokeOffset = 0;
	public float strokeOpacity = 1;
	public float scaleX = 1;
	public float scaleY = 1;
}
