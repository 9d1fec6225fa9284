/*
 * Declares an effect that transforms pixel buffers and applies itself to slides.
 */
package com.belvovio.signature.internal.slides;

interface ShapeEffect2
{
	PixelBuffer transform(final PixelBuffer input);

	String getName();

	void applyTo(final IBaseSlide slide, final FillDescriptor descriptor);
}
