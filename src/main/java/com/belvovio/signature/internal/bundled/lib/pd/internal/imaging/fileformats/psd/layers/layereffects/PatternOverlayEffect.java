/*
 * Wraps a PatternOverlayResource of effect type 7. It exposes the pattern fill settings plus the
 * common blend mode, visibility and opacity, and each accessor reads or writes the resource, so no
 * state is kept here beyond that reference.
 */
package com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.PatternFillSettings;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.LayerEffectResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.PatternOverlayResource;

public class PatternOverlayEffect implements ILayerEffect
{
	private PatternOverlayResource overlay;

	PatternOverlayEffect(LayerEffectResource resource)
	{
		// Type code 7 is required. createEffect in BlendingOptions routes only code 7 here, and
		// any other code throws the library's general Exception.
		if (resource.getEffectType() != 7)
		{
			throw new com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.Exceptions.Exception("Resource you have specified for effect creation is incorrect");
		}
		// The cast follows the check, so a type-7 resource of another class would fail here with
		// ClassCastException.
		overlay = (PatternOverlayResource) resource;
	}

	public final PatternFillSettings getSettings()
	{
		return overlay.getSettings();
	}

	public final void setSettings(PatternFillSettings value)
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
