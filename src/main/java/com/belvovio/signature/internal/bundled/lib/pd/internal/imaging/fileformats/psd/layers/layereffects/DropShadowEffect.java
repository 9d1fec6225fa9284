/*
 * Wraps a DropShadowResource of effect type 0. It forwards color, blend mode, visibility, opacity,
 * angle, distance, spread, size, global light, noise and knockout to that resource. Reads and
 * writes go straight to the resource, so no state is kept here apart from the resource reference.
 */
package com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.Color;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.LayerEffectResource;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.effectresources.DropShadowResource;

public class DropShadowEffect implements ILayerEffect
{
	private DropShadowResource shadow;

	DropShadowEffect(LayerEffectResource resource)
	{
		// Type code 0 is checked before the cast. Any other code throws PsdImageArgumentException.
		if (resource.getEffectType() != 0)
		{
			throw new PsdImageArgumentException("Resource you have specified for effect creation is incorrect");
		}
		shadow = (DropShadowResource) resource;
	}

	public final Color getColor()
	{
		return shadow.getColor();
	}

	public final void setColor(Color value)
	{
		// Passes value.Clone() on to the resource, so a null value throws NullPointerException.
		shadow.setColor(value.Clone());
	}

	@Override
	public final long getBlendMode()
	{
		return shadow.getBlendMode();
	}

	@Override
	public final void setBlendMode(long value)
	{
		shadow.setBlendMode(value);
	}

	@Override
	public final boolean isVisible()
	{
		return shadow.isVisible();
	}

	@Override
	public final void setVisible(boolean value)
	{
		shadow.setVisible(value);
	}

	@Override
	public final byte getOpacity()
	{
		return shadow.getOpacity();
	}

	@Override
	public final void setOpacity(byte value)
	{
		shadow.setOpacity(value);
	}

	public final int getAngle()
	{
		return shadow.getAngle();
	}

	/**
	 * Angle, distance, spread and size are passed through with no range check.
	 */
	public final void setAngle(int value)
	{
		shadow.setAngle(value);
	}

	public final boolean getUseGlobalLight()
	{
		return shadow.getUseGlobalLight();
	}

	public final void setUseGlobalLight(boolean value)
	{
		shadow.setUseGlobalLight(value);
	}

	public final int getDistance()
	{
		return shadow.getDistance();
	}

	public final void setDistance(int value)
	{
		shadow.setDistance(value);
	}

	public final int getSpread()
	{
		return shadow.getSpread();
	}

	public final void setSpread(int value)
	{
		shadow.setSpread(value);
	}

	public final int getSize()
	{
		return shadow.getSize();
	}

	public final void setSize(int value)
	{
		shadow.setSize(value);
	}

	public final int getNoise()
	{
		return shadow.getNoise();
	}

	public final void setNoise(int value)
	{
		// Noise is the only checked setter here. The bounds are inclusive, so 0 and 100 pass,
		// while -1 or 101 throw and leave the stored value as it was.
		if ((value < 0) || (value > 100))
		{
			throw new PsdImageArgumentException("Noise must be specified in percents in range from 0 to 100");
		}
		shadow.setNoise(value);
	}

	public final boolean getKnocksOut()
	{
		return shadow.getKnocksOut();
	}

	public final void setKnocksOut(boolean value)
	{
		shadow.setKnocksOut(value);
	}
}
