/*
 * Wraps a StrokeResource of effect type 8. It exposes its fill settings, typed as
 * BaseFillSettings, alongside blend mode, visibility and opacity, with every accessor forwarding
 * to the resource.
 */
package com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.BaseFillSettings;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.LayerEffectResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.StrokeResource;

public class StrokeEffect implements ILayerEffect
{
	private StrokeResource stroke;

	StrokeEffect(LayerEffectResource resource)
	{
		// Only code 8 passes this check. BlendingOptions builds strokes only while loading
		// existing resources, since it has no add method for them.
		if (resource.getEffectType() != 8)
		{
			throw new com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.Exceptions.Exception("Resource you have specified for effect creation is incorrect");
		}
		// The cast follows the check, so a type-8 resource of another class would fail here with
		// ClassCastException.
		stroke = (StrokeResource) resource;
	}

	@Override
	public final long getBlendMode()
	{
		return stroke.getBlendMode();
	}

	@Override
	public final void setBlendMode(long value)
	{
		stroke.setBlendMode(value);
	}

	@Override
	public final boolean isVisible()
	{
		return stroke.isVisible();
	}

	@Override
	public final void setVisible(boolean value)
	{
		stroke.setVisible(value);
	}

	public final BaseFillSettings getFillSettings()
	{
		return stroke.getFillSettings();
	}

	public final void setFillSettings(BaseFillSettings value)
	{
		stroke.setFillSettings(value);
	}

	@Override
	public final byte getOpacity()
	{
		return stroke.getOpacity();
	}

	@Override
	public final void setOpacity(byte value)
	{
		stroke.setOpacity(value);
	}
}
