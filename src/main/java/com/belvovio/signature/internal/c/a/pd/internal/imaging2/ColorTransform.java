/*
 * Applies a color-mode change and a brightness/contrast change to a bitmap, each by drawing it
 * through a ColorMatrix2 into a new bitmap. Mode 2 applies the adjustment before the mode change;
 * modes 0 and 1 apply it after. Any step that draws disposes its input, so the caller's bitmap is
 * disposed unless both steps are skipped or the image exceeds the pixel limit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ColorTransform
{
	public static Bitmap2 transform(Bitmap2 bitmap, ColorAdjustment colorAdjustment)
	{
		// Oversized images are returned unchanged, and the input is not disposed.
		if (ImageFormatHelper.exceedsMaxPixels(bitmap.getWidth29(), bitmap.getHeight27()))
		{
			return bitmap;
		}

		// Only mode 2 reverses the step order; every other mode converts color first.
		boolean isSpecialGrayscale = colorAdjustment.getMode() == 2 ? true : false;

		Bitmap2 interimBitmap = isSpecialGrayscale
				? applyAdjustment(bitmap, colorAdjustment.getBrightness(), colorAdjustment.getContrast())
				: applyColorMode(bitmap, colorAdjustment.getMode());

		return isSpecialGrayscale
				? applyColorMode(interimBitmap, colorAdjustment.getMode())
				: applyAdjustment(interimBitmap, colorAdjustment.getBrightness(), colorAdjustment.getContrast());
	}

	private static Bitmap2 applyColorMode(Bitmap2 bitmap, int colorMode)
	{
		switch (colorMode)
		{
			case 0:
				return bitmap;
			case 1:
			{
				GraphicsState graphicsState = new GraphicsState();
				graphicsState.setStrokeColor(createGrayscaleMatrix());
				return applyMatrix(bitmap, graphicsState);
			}
			case 2:
			{
				// Mode 2 uses the same grayscale matrix as mode 1 but also sets line width 0.5 on
				// the draw state.
				GraphicsState graphicsState = new GraphicsState();
				graphicsState.setStrokeColor(createGrayscaleMatrix());
				graphicsState.setLineWidth(0.5F);
				return applyMatrix(bitmap, graphicsState);
			}
			// Any mode other than 0, 1 or 2 throws, after an adjustment may already have replaced
			// the bitmap.
			default:
				throw new InvalidOperationException2("Unknown color mode.");
		}
	}

	private static Bitmap2 applyAdjustment(Bitmap2 bitmap, float brightness, float contrast)
	{
		// When both values are the defaults, the same bitmap comes back and is not disposed.
		if (ColorAdjustment.isDefaultContrast(contrast) && ColorAdjustment.isDefaultBrightness(brightness))
		{
			return bitmap;
		}

		GraphicsState graphicsState = new GraphicsState();
		graphicsState.setStrokeColor(createAdjustmentMatrix(brightness, contrast));
		return applyMatrix(bitmap, graphicsState);
	}

	private static Bitmap2 applyMatrix(Bitmap2 bitmap, GraphicsState state)
	{
		// The result is drawn with the source's size and resolution.
		Bitmap2 result = new Bitmap2(bitmap.getWidth29(), bitmap.getHeight27());
		result.setResolution(bitmap.getDpiX(), bitmap.getDpiY());
		GraphicsContext rasterizer = ImageFormatHelper.createRasterizer(result);

		try
		{
			rasterizer.drawImageClippedStyled(bitmap, new Rectangle3(0, 0, bitmap.getWidth29(), bitmap.getHeight27()), 0, 0, bitmap.getWidth29(), bitmap.getHeight27(), 2, state);
		}
		finally
		{
			if (rasterizer != null)
			{
				rasterizer.dispose();
			}
		}

		// The source is disposed after drawing, so callers must use only the returned bitmap.
		bitmap.dispose();
		return result;
	}

	private static ColorMatrix2 createAdjustmentMatrix(float brightness, float contrast)
	{
		// adj scales the three color channels. Below 0.5 it is brightness * 2 (0.25 gives 0.5).
		// Above 0.99 it is 500. Between these it is 1.1 * sin(pi * (brightness - 0.5)) + 1, so 0.5
		// gives 1.0, and 0.75 gives about 1.778.
		float adj = brightness < 0.5F ? brightness * 2.0F : (brightness > 0.99f ? 500 : MathHelper.min(1.1F * (float)MathHelper.sin(Math.PI * (brightness - 0.5F)) + 1.0F, 500.0F));
		// add goes in the first three columns of the last matrix row. With adj 1 and contrast 1.5,
		// add = 1 * 0.5 + 1.5 = 2.0.
		float add = adj * (contrast - 1.0F) + contrast;

		//@formatter:off
		float[][] matrixElements = new float[][]
				{
				{ adj, 0.0F, 0.0F, 0.0F, 0.0F},
				{ 0.0F, adj, 0.0F, 0.0F, 0.0F},
				{ 0.0F, 0.0F, adj, 0.0F, 0.0F},
				{ 0.0F, 0.0F, 0.0F, 1.0F, 0.0F},
				{add, add, add, 0.0F, 1.0F}
				};
		//@formatter:on

		return new ColorMatrix2(matrixElements);
	}

	private static ColorMatrix2 createGrayscaleMatrix()
	{
		// The three weights sum to 1.0, and each row repeats its weight in all three color
		// columns, so the three output color channels get the same weighted value.
		float r0 = 0.30f;
		float r1 = 0.59F;
		float r2 = 0.11F;

		//@formatter:off
		float[][] matrixElements = new float[][]
				{
				{r0, r0, r0, 0.0F, 0.0F},
				{r1, r1, r1, 0.0F, 0.0F},
				{r2, r2, r2, 0.0F, 0.0F},
				{0.0F, 0.0F, 0.0F, 1.0F, 0.0F},
				{0.001f, 0.001f, 0.001f, 0.001f, 0.001f}
				};
		//@formatter:on

		return new ColorMatrix2(matrixElements);
	}
}
