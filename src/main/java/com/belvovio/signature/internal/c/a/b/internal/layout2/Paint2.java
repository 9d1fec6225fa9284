/*
 * Pairs a fill surface with a stroke source as plain fields. Both start null, and the setters
 * apply no checks.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageSurface;

@SuppressWarnings("UnusedDeclaration")
public final class Paint2 extends Node2
{
	private ImageSurface fill;

	public final ImageSurface getFill()
	{
		return this.fill;
	}

	public final void setFill(ImageSurface value)
	{
		this.fill = value;
	}

	private ImageSource stroke;

	public final ImageSource getStroke()
	{
		return this.stroke;
	}

	public final void setStroke(ImageSource value)
	{
		this.stroke = value;
	}
}
