/*
 * Recolors an image in two tones, where each pixel's luminance picks a point on the straight line
 * between two colors. The two colors are held in ResolvedColor holders that are created on first
 * use. copyFrom fills them by inheriting from another effect plus a Duotone's own colors, and
 * applyTo resolves them against a slide and fill. transform then reads the resolved values and
 * rewrites the pixel buffer in place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.awt.Color;

final class DuotoneEffect extends EffectBase<Duotone, DuotoneEffect> implements IDuotoneEffectiveData
{

	@Override
	public final Color getColor1()
	{
		return ColorValue.toColor(getColor1Data());
	}

	ColorValue getColor1Data()
	{
		return color1Format.getResolvedColorData();
	}

	@Override
	public final Color getColor2()
	{
		return ColorValue.toColor(getColor2Data());
	}

	ColorValue getColor2Data()
	{
		return color2Format.getResolvedColorData();
	}

	ResolvedColor color1Format;

	ResolvedColor color2Format;

	static final DuotoneEffect defaults = createDefault();

	DuotoneEffect(Duotone duotone)
	{
		super(duotone, Duotone.class, DuotoneEffect.class);
	}

	static DuotoneEffect createDefault()
	{
		DuotoneEffect effect = new DuotoneEffect((Duotone)null);
		effect.getColor1Format().copyInheritedColorTo(ColorValue.getDefaultColor().toRgbColor());
		effect.getColor2Format().copyInheritedColorTo(ColorValue.getDefaultColor().toRgbColor());
		return effect;
	}

	@Override
	void copyFrom(BorderFormatEffectiveData effect, Duotone duotone)
	{
		// Expects the incoming effect to be a DuotoneEffect, so another subtype fails with
		// ClassCastException; a null duotone fails when its colors are read.
		DuotoneEffect duotoneEffect = (DuotoneEffect)effect;
		this.getColor1Format().inheritFrom(duotoneEffect.getColor1Format(), (ColorFormat)duotone.getColor1());
		this.getColor2Format().inheritFrom(duotoneEffect.getColor2Format(), (ColorFormat)duotone.getColor2());
	}

	@Override
	public void applyTo(IBaseSlide slide, FillDescriptor fillDescriptor)
	{
		getColor1Format().resolve(slide, fillDescriptor);
		getColor2Format().resolve(slide, fillDescriptor);
	}

	@Override
	boolean equalsEffect(DuotoneEffect other)
	{
		// The getters used below create any missing holder on both objects, so comparing can
		// change their state.
		if (other == null)
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, other))
		{
			return true;
		}

		return getColor1Format().equals(other.getColor1Format()) &&
			getColor2Format().equals(other.getColor2Format());
	}

	final ResolvedColor getColor1Format()
	{
		// Created on first use. getDescription reads the field directly, so it reports an unset
		// holder as an empty string without creating it.
		if (color1Format == null)
		{
			color1Format = new ResolvedColor();
		}
		return color1Format;
	}

	final ResolvedColor getColor2Format()
	{
		if (color2Format == null)
		{
			color2Format = new ResolvedColor();
		}
		return color2Format;
	}

	@Override
	public PixelBuffer transform(PixelBuffer pixelBuffer)
	{
		ColorValue color1 = getColor1Data().toRgbColor();
		ColorValue color2 = getColor2Data().toRgbColor();

		// The & 0xFF keeps each channel in 0..255, and each d value is the signed span from color1
		// to color2; for example, red going from 40 to 200 gives r1 = 40 and dr = 160.
		int r1 = color1.getRed() & 0xFF;
		int dr = (color2.getRed() & 0xFF) - r1;
		int g1 = color1.getGreen() & 0xFF;
		int dg = (color2.getGreen() & 0xFF) - g1;
		int b1 = color1.getBlue() & 0xFF;
		int db = (color2.getBlue() & 0xFF) - b1;

		// 4 bytes per pixel; the luminance of each pixel interpolates between the two colors
		for (int i = 0; i < pixelBuffer.getPixels().length; i += 4)
		{
			// Luminance weights are applied to bytes i+2, i+1 and i as red, green and blue, then
			// divided by 255 so gray lies in 0..1. The byte at i+3 is never touched. With the red
			// example above, a gray of 0.5 gives 40 + 160 * 0.5 = 120.
			float gray =
				((pixelBuffer.getPixels()[i + 2] & 0xFF) * 0.2126f +
					(pixelBuffer.getPixels()[i + 1] & 0xFF) * 0.7151f +
					(pixelBuffer.getPixels()[i] & 0xFF) * 0.0722f) / 255;

			pixelBuffer.getPixels()[i + 2] = TypeHelper.castToByte(Float.valueOf(r1 + dr * gray), 13);
			pixelBuffer.getPixels()[i + 1] = TypeHelper.castToByte(Float.valueOf(g1 + dg * gray), 13);
			pixelBuffer.getPixels()[i] = TypeHelper.castToByte(Float.valueOf(b1 + db * gray), 13);
		}

		return pixelBuffer;
	}

	@Override
	public String getDescription()
	{
		return StringHelper.concat(new Object[]{super.getDescription(), Character.valueOf(' '),
			color1Format != null ? color1Format.toString() : "", Character.valueOf(' '),
			color2Format != null ? color2Format.toString() : ""});
	}
}
