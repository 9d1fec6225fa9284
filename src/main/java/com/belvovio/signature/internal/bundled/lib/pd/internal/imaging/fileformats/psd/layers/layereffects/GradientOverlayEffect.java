/*
 * Wraps a GradientOverlayResource of effect type 6. It exposes the gradient fill settings along
 * with the blend mode, visibility and opacity shared by all layer effects, and each accessor
 * forwards to the resource.
 */
package com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.GradientFillSettings;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.GradientOverlayResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.LayerEffectResource;

public class GradientOverlayEffect implements ILayerEffect
{
	private GradientOverlayResource overlay;

	GradientOverlayEffect(LayerEffectResource resource)
	{
		// Type code 6 is checked first. A mismatch throws the library's general Exception class,
		// not the PsdImageArgumentException used by the color and shadow wrappers.
		if (resource.getEffectType() != 6)
		{
			throw new com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.Exceptions.Exception("Resource you have specified for effect creation is incorrect");
		}
		// The cast follows the check, so a type-6 resource of another class would fail here with
		// ClassCastException.
		overlay = (GradientOverlayResource) resource;
	}

	public final GradientFillSettings getSettings()
	{
		return overlay.getSettings();
	}

	public final void setSettings(GradientFillSettings value)
	{
		overlay.setSettings(value);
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
