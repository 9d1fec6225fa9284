package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/** 
 Represents a grayscale transformation applied to a picture.
*/
final class GrayScaleEffectData implements IGrayScaleEffectiveData, IMarker, ShapeEffect2
{
	/** 
	 The shared instance of the grayscale transformation.
	*/
	static final GrayScaleEffectData INSTANCE = new GrayScaleEffectData();

	/** 
	 Initializes a new instance of the grayscale effect data.
	*/
	private GrayScaleEffectData()
	{
	}

	/** 
	 Applies the grayscale transformation to a shape.
	 
	 @param slide The base slide.
	 @param fill Fill format of the target shape.
	*/
	@Override
	public final void applyTo(IBaseSlide slide, FillDescriptor fill)
	{
		// do nothing
	}

	/** 
	 Converts image pixels to gray.
	 
	 @param pixels Array of pixels to transform.
	 @return The grayscale equivalent of the original image.
	*/
	@Override
	public final PixelBuffer transform(PixelBuffer pixels)
	{
		// applyTo leaves the fill unchanged, so the effect changes output only through this call.
		return GrayScale.l0(pixels);
	}

	/** 
	 Gets the name of the type.
	 
	 @return The name of this type.
	*/
	@Override
	public final String getName()
	{
		// Returns the name of the runtime type. The class is final, so this never varies between
		// instances.
		return ObjectUtils.getType(this).getName();
	}
}
