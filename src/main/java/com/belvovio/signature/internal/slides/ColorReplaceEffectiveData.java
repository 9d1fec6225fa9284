/*
 * Holds the resolved replacement colour of a colour-replace effect and writes it into pixel
 * buffers. The colour lives in a lazily created ResolvedColor, which is inherited from a parent's
 * data and then resolved against a slide and fill before use. Equality and the display name both
 * go through that same object.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.awt.Color;

final class ColorReplaceEffectiveData extends EffectBase<ColorReplace, ColorReplaceEffectiveData> implements IColorReplaceEffectiveData
{
	ColorReplaceEffectiveData(ColorReplace owner)
	{
		super(owner, ColorReplace.class, ColorReplaceEffectiveData.class);
	}

	@Override
	public final Color getColor()
	{
		return ColorValue.toColor(getColorValue());
	}

	ColorValue getColorValue()
	{
		return data.getResolvedColorData();
	}

	ResolvedColor data;

	static ColorReplaceEffectiveData createDefault()
	{
		ColorReplaceEffectiveData result = new ColorReplaceEffectiveData(null);
		// Seeds the shared default with a copy of the default colour value.
		result.getData().copyInheratedColorTo(ColorValue.getDefaultColor().copy());
		return result;
	}

	static final ColorReplaceEffectiveData defaultInstance = createDefault();

	@Override
	void copyFrom(IMarker p, ColorReplace parentData)
	{
		ColorReplaceEffectiveData data = (ColorReplaceEffectiveData) p;
		getData().inheritFrom(data.getData(), (ColorFormat) parentData.getColor());
	}

	@Override
	public void applyTo(IBaseSlide slide, FillDescriptor fill)
	{
		getData().resolve(slide, fill);
	}

	@Override
	boolean isEqual(ColorReplaceEffectiveData obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}

		return getData().equals(obj.getData());
	}

	final ResolvedColor getData()
	{
		if (data == null)
			data = new ResolvedColor();
		return data;
	}

	@Override
	public PixelBuffer transform(PixelBuffer frame)
	{
		// The colour is copied once, outside the pixel loop.
		ColorValue color = getColorValue().copy();
		// Treats each four-byte group as blue, green and red followed by a fourth byte that is
		// left unchanged, so only colour channels are replaced.
		for (int i = 0; i < frame.getPixels().length; i = i + 4)
		{
			frame.getPixels()[i + 2] = color.getRed();
			frame.getPixels()[i + 1] = color.getGreen();
			frame.getPixels()[i] = color.getBlue();
		}
		return frame;
	}

	@Override
	public String getName()
	{
		// Appends the colour text after a space, or nothing when no colour data has been created
		// yet.
		return StringHelper.concat(new Object[] { super.getName(), ' ', data != null ? data.toString() : "" });
	}
}
