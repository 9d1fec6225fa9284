/*
 * Wraps a ColorOverlayResource of effect type 5 and exposes its color, blend mode, visibility and
 * opacity. Every accessor reads or writes the resource directly, so changes show up wherever that
 * resource is held.
 */
package com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.Color;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.LayerEffectResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.ColorOverlayResource;

public class ColorOverlayEffect implements ILayerEffect
{
	private ColorOverlayResource overlay;

	ColorOverlayEffect(LayerEffectResource resource)
	{
		// A resource of any other type fails here with PsdImageArgumentException, before the cast
		// below is reached.
		if (resource.getEffectType() != 5)
		{
			throw new PsdImageArgumentException("Resource you have specified for effect creation is incorrect");
		}
		overlay = (ColorOverlayResource) resource;
	}

	public final Color getColor()
	{
		return overlay.getColor();
	}

	public final void setColor(Color value)
	{
		// Passes value.Clone() rather than value itself, so a null value throws
		// NullPointerException here.
		overlay.setColor(value.Clone());
	}

	@Override
	public final long getBlendMode()
	{
		return overlay.getBlendMode();
	}

	@Override
	public final void setBlendMode(long value)
	{
		overlay.setBlendMode(value);
	}

	@Override
	public final boolean isVisible()
	{
		return overlay.isVisible();
	}

	@Override
	public final void setVisible(boolean value)
	{
		overlay.setVisible(value);
	}

	@Override
	public final byte getOpacity()
	{
		return overlay.getOpacity();
	}

	@Override
	public final void setOpacity(byte value)
	{
		overlay.setOpacity(value);
	}

}
