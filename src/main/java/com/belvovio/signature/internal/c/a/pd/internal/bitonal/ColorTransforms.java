package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Utilities for applying color adjustments to bitmaps.
 */
public class ColorTransforms
{
    /**
     * Applies the specified color adjustment to a bitmap and returns the transformed bitmap.
     *
     * @param bitmap
     *            The bitmap to adjust.
     * @param adjustment
     *            An adjustment of which the <see cref="ColorAdjustment#getMode"/>'s value must be a known mode.
     * @return A bitmap that represents the input <paramref name="bitmap"/> adjusted according to
     *         <paramref name="adjustment"/>'s parameters. If no changes were made, or the bitmap exceeds the pixel
     *         limit, this is the original <paramref name="bitmap"/> instance. Otherwise, it is a new instance, and the
     *         old instance is disposed.
     * @throws InvalidOperationException2
     *             <see cref="ColorAdjustment#getMode"/> is unknown.
     */
    public static Bitmap2 applyAdjustment(Bitmap2 bitmap, ColorAdjustment adjustment)
    {
        // Oversized bitmaps are returned untouched and are not disposed, so the caller keeps
        // ownership of the input.
        if (ImageHelper.exceedsPixelLimit(bitmap.getWidth(), bitmap.getHeight()))
        {
            return bitmap;
        }

        // Mode 2 applies gamma and brightness before the color mode; the other modes apply them after it.
		boolean raw = (adjustment.getMode() == 2);
		if (raw)
		{
			// Each step disposes the bitmap it replaces, so the intermediate bitmap from the inner
			// call is released by the outer one.
			return applyColorMode(applyGammaBrightness(bitmap, adjustment.getRatioY(), adjustment.getRatioX()), adjustment.getMode());
		}
		else
		{
			return applyGammaBrightness(applyColorMode(bitmap, adjustment.getMode()), adjustment.getRatioY(), adjustment.getRatioX());
		}
	}

    /**
     * Returns the input unchanged for mode 0. For modes 1 and 2 it returns a new bitmap and
     * disposes the input.
     */
    private static Bitmap2 applyColorMode(Bitmap2 bitmap, int mode)
    {
        switch (mode)
        {
            case 0:
                return bitmap;

            case 1:
            {
                GraphicsState state = new GraphicsState();
                state.setStrokeColor(buildGrayscaleMatrix());
                return applyColorMatrix(bitmap, state);
            }

            case 2:
            {
                GraphicsState state = new GraphicsState();
                state.setStrokeColor(buildGrayscaleMatrix());
                // Mode 2 differs from mode 1 only by this line width on the state.
                state.setLineWidth(0.5f);
                return applyColorMatrix(bitmap, state);
            }

            default:
                // Any mode other than 0, 1 or 2 throws InvalidOperationException2. ColorAdjustment
                // does not restrict the mode, so this is the only check.
                throw new InvalidOperationException2("Unknown color mode.");
        }
    }

    private static Bitmap2 applyGammaBrightness(Bitmap2 bitmap, float gamma, float brightness)
    {
        // When both values are within 0.01 of 0.5, no matrix is applied and the same instance is
        // returned without being disposed.
        if (ColorAdjustment.isCenteredY(brightness) && ColorAdjustment.isCenteredX(gamma))
        {
            return bitmap;
        }
        GraphicsState state = new GraphicsState();
        state.setStrokeColor(buildAdjustmentMatrix(gamma, brightness));
        return applyColorMatrix(bitmap, state);
    }

    /**
     * Always disposes the input bitmap. The caller must use only the returned bitmap afterwards.
     */
    private static Bitmap2 applyColorMatrix(Bitmap2 bitmap, GraphicsState state)
    {
        Bitmap2 result = new Bitmap2(bitmap.getWidth(), bitmap.getHeight());
        // Copies the resolution so the transformed bitmap keeps the source DPI.
        result.setResolution(bitmap.getDpiX(), bitmap.getDpiY());
        GraphicsContext graphics = ImageHelper.createRenderer(result);
        try
        {
            graphics.drawImageClippedStyled(bitmap, new Rectangle3(0, 0, bitmap.getWidth(), bitmap.getHeight()), 0, 0, bitmap.getWidth(), bitmap.getHeight(), 2, state);
        }
        finally
        {
            if (graphics != null)
            {
                graphics.dispose();
            }
        }
        // The input is disposed only after the renderer is released, because drawing still reads
        // from it.
        bitmap.dispose();
        return result;
    }

    private static ColorMatrix2 buildGrayscaleMatrix()
    {
        // The weights 0.30, 0.59 and 0.11 sum to 1.0 in every column, so full-intensity input
        // keeps full intensity before the last-row offset.
        float[][] values = new float[][] { new float[] { 0.30f, 0.30f, 0.30f, 0.0f, 0.0f }, new float[] { 0.59f, 0.59f, 0.59f, 0.0f, 0.0f },
                new float[] { 0.11f, 0.11f, 0.11f, 0.0f, 0.0f }, new float[] { 0.0f, 0.0f, 0.0f, 1.0f, 0 }, new float[] { 0.001f, 0.001f, 0.001f, 0.001f, 0.001f } };
        return new ColorMatrix2(values);
    }

    private static ColorMatrix2 buildAdjustmentMatrix(float gamma, float brightness)
    {
        // Gamma below 0.5 scales linearly; above it the scale grows steeply and is capped at 500.
        float g;
        // Examples: gamma 0.25 gives g = 0.5, gamma 0.5 gives tan(0) = 0 so g = 1, and gamma 0.75
        // gives tan(pi/4) * 1.1 + 1 = 2.1.
        if (gamma < 0.5f)
            g = 2 * gamma;
        else if (gamma > 0.99f)
            g = 500;
        else
            g = MathHelper.min((float) MathHelper.tan(Math.PI * (gamma - 0.5f)) * 1.1f + 1, 500f);

        // The offset scales with the gain. For example, brightness 0.5 with g = 1 gives 0.5 + 1 *
        // (0.5 - 1) = 0.
        brightness += g * (brightness - 1);
        float[][] values = new float[][] { new float[] { g, 0, 0, 0f, 0 }, new float[] { 0, g, 0, 0, 0 }, new float[] { 0, 0, g, 0, 0 },
                new float[] { 0, 0, 0, 1.0f, 0 }, new float[] { brightness, brightness, brightness, 0.0f, 1.0f } };
        return new ColorMatrix2(values);
    }
}
