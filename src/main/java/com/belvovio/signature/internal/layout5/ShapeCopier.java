/*
 * Builds a copy of an image shape, with deep-cloned style and attributes, a fitted image size and
 * its image bytes. The copy field holds the shape being built so that fitImageSize can read it,
 * and each call overwrites it. Embedded bytes are normalized first, then linked bytes are loaded
 * over them. Failures fall back to empty image bytes, or produce a warning for links.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ShapeCopier
{
	private Shape copy;

	final Shape copyShape(Shape shape, SaveContext context) throws Exception
	{
		shape.getMarkupLanguage();
		shape.getShapeContent().getShapeKind();

		DefaultStyle docStyle = shape.getStyle();
		DefaultStyle cloneStyle = (DefaultStyle)docStyle.deepClone();
		
		// The copy must be assigned before fitImageSize, which reads it through the field.
		copy = new Shape(shape.getDocument());
		copy.canContain(cloneStyle);

		copy.setShapeType(75);
		copy.setAttributes((AttrSet)shape.getAttributes().deepClone());

		fitImageSize();

		if(shape.getImageData().hasImageData())
		{
			try
			{
				byte[] bytes = ShapeImage.normalizeImageBytes(shape.getImageData().getImageBytes());
				copy.getImageData().setImageBytes(bytes);
			}
			catch(Exception ex)
			{
				// If normalization throws, the copy gets empty image bytes instead of failing the
				// whole copy.
				copy.getImageData().setImageBytes(ImageFormatUtil.createEmptyBytes());
			}
		}

		if(copy.getImageData().isLink())
		{
			byte[] bytes = copy.getImageData().loadSourceBytes();
			IWarningCallback warningCallback = context.document.getWarningCallback();
			setLinkedImageBytes(copy, bytes, warningCallback);
		}
		
		ImageHyperlink image = (ImageHyperlink)shape.getShapeContent();
		// The decorative flag is only ever set to true here and is left untouched otherwise.
		if(image.isTextFrame())
			copy.getFormat().setDecorative(image.isTextFrame());

		return copy;
	}

	/**
	 * When flag 446 is set, the image is scaled down along one axis so that both axes share the
	 * smaller fitting scale. If xs is 2 and ys is 1, the height is multiplied by 0.5 and the width
	 * kept. Ties shrink the width by a factor of 1.
	 */
	private void fitImageSize()
	{
		boolean fit = (Boolean)copy.getStyle().getValueOrDefault(446);
		if(fit)
		{
			DefaultStyle style = copy.getStyle();
			int top = (Integer)style.getValueOrDefault(404);
			int left = (Integer)style.getValueOrDefault(401);
			int right = (Integer)style.getValueOrDefault(403);
			int bottom = (Integer)style.getValueOrDefault(402);

			double shapeWidth = (Double)style.getValueOrDefault(260);
			double shapeHeight = (Double)style.getValueOrDefault(261);

			// Compute fitting scale (unclipped image in original shape)
			double imgWidth = copy.getWidth();
			double imgHeight = copy.getHeight();

			double xs = computeScale(imgWidth, shapeWidth, left, right);
			double ys = computeScale(imgHeight, shapeHeight, bottom, top);

			// Fit X or Y scale
			if(xs > ys)
				imgHeight *= ys / xs;
			else
				imgWidth *= xs / ys;

			// Adjust image size on shape
			style.setLocalValue(4131, imgWidth);
			style.setLocalValue(4132, imgHeight);
		}
	}

	/**
	 * If the two crop fractions add up to 0.2, a size of 100 becomes 80, and a shapeSize of 160
	 * gives a scale of 2. A total of 1 or more leaves the size unscaled, and a size of 0 or less
	 * returns 1, which avoids dividing by zero.
	 */
	private static double computeScale(double size, double shapeSize, int min, int max)
	{
		double mult = 1 - (NumericConverter.fromHundredThousandths(min)
			+ NumericConverter.fromHundredThousandths(max));

		if(mult > 0)
			size *= mult;

		double scale = 1;
		if(size > 0)
			scale = shapeSize / size;

		return scale;
	}

	private static void setLinkedImageBytes(Shape shape, byte[] bytes, IWarningCallback warningCallback) throws Exception
	{
		try
		{
			// Null bytes leave the existing image data in place.
			if(bytes != null)
				shape.getImageData().setImageBytes(bytes);
		}
		catch(Exception ex)
		{
			// A failure to set the bytes is reported to the document's warning callback and not
			// rethrown.
			TableUtil.reportWarning(warningCallback, 65536, 2,
				StringUtil.format("Some of DrawingML shape can not set image data loaded from specified link. {0}: {1}",
					"Detail message", ex.getMessage()));
		}
	}
}
