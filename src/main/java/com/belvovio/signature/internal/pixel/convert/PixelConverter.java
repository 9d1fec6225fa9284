/*
 * Converts int pixels in place through an ICC-style transform from the subclass's input format to
 * the registry's RGB profile, producing ARGB. The constructor asks the subclass whether the given
 * profile fits; if not, nothing is built and the ready flag stays false. convert packs pixels
 * through the subclass, transforms them, then unpacks the RGB result back into the same array. A
 * runtime failure during conversion clears ready, and dispose releases both profile streams.
 */
package com.belvovio.signature.internal.pixel.convert;

import com.belvovio.signature.internal.imaging.core.drawing.Rectangle;
import com.belvovio.signature.internal.imaging.core.drawing.StreamContainer;
import com.belvovio.signature.internal.imaging.core.drawing.impl.color.ColorData;
import com.belvovio.signature.internal.imaging.core.drawing.impl.color.ProfileRegistry;
import com.belvovio.signature.internal.imaging.core.drawing.impl.color.PixelFormat;
import com.belvovio.signature.internal.imaging.core.drawing.impl.color.ResourceUtils;
import com.belvovio.signature.internal.imaging.core.drawing.impl.transform.ColorTransformer;
import com.belvovio.signature.internal.imaging.core.drawing.PaletteHandling;
import com.belvovio.signature.internal.imaging.core.drawing.impl.conversion.PixelDataConverter;
import com.belvovio.signature.internal.io2.ColorSpace2;

/// <summary>
/// Converts pixel data to ARGB format through color profiles
/// </summary>
public abstract class PixelConverter implements PixelDataConverter {
    /**
     * Null whenever construction found no usable profile; convert uses it without a check, so
     * callers check isReady first.
     */
    private final ColorTransformer buffer;
    private final StreamContainer sourceProfile;
    private final StreamContainer targetProfile;
    private boolean ready;

    protected PixelConverter(ColorSpace2 inputData, ColorData colorData, Rectangle region, boolean tryUseUnsafe) {
        // supportsStream runs from this constructor before any subclass constructor body, so
        // overrides must not depend on subclass fields.
        ready = inputData != null && supportsStream(inputData);
        if (!ready) {
            buffer = null;
            sourceProfile = null;
            targetProfile = null;
            return;
        }
        // The target side of every conversion is the shared RGB profile from the registry.
        ColorSpace2 storlek = ProfileRegistry.getInstance().getRgbProfile();
        buffer = new ColorTransformer();

        Object userRef = null;
        if (colorData != null) {
            userRef = colorData.getUserData();
        }
        // The source stride is width times the subclass format's bytes per pixel, and the target
        // stride is width times the RGB bytes per pixel; palettes are ignored and the color data's
        // user object is passed through.
        buffer.initialize(region.getWidth(), region.getHeight(), region.getWidth() * getPixelFormat().getBytesPerPixel(), null, getPixelFormat(), region.copy(), null, PixelFormat.getRgb(), region.getWidth() * PixelFormat.getRgb().getBytesPerPixel(), PaletteHandling.PaletteIgnore, null, null, 0, userRef);

        sourceProfile = new StreamContainer(inputData.toInputStream());
        targetProfile = new StreamContainer(storlek.toInputStream());

        // Both flags are true only when the subclass format is CMYK.
        boolean averageFixed = PixelFormat.areEqual(getPixelFormat(), PixelFormat.getCmyk());
        boolean sizeFixed = PixelFormat.areEqual(getPixelFormat(), PixelFormat.getCmyk());
        buffer.setProfiles(sourceProfile, targetProfile, averageFixed, sizeFixed);
        buffer.setUseUnsafe(tryUseUnsafe);
    }

    /// <summary>
    /// False if an exception occurs in the transformation function
    /// </summary>
    @Override
    public final boolean isReady() {
        return ready;
    }

    protected abstract PixelFormat getPixelFormat();

    /// <summary>
    /// Overwrites the pixel values in place with ARGB values
    /// </summary>
    @Override
    public final void convert(int[] range, Rectangle charset) {
        try {
            byte[] input = packPixels(range);
            // The output size follows the number of pixels passed in, not the rectangle.
            byte[] scaledPixels = new byte[range.length * PixelFormat.getRgb().getBytesPerPixel()];
            buffer.transform(charset.copy(), input, 0, scaledPixels, 0);
            unpackPixels(range, scaledPixels, PixelFormat.getRgb().getBytesPerPixel());
        } catch (RuntimeException ex) {
            ready = false;
            throw ex;
        }

    }

    @Override
    public final void dispose() {
        // Both containers are created together, so a non-null source implies a non-null target.
        if (sourceProfile != null) {
            ResourceUtils.dispose(sourceProfile);
            ResourceUtils.dispose(targetProfile);
        }
    }

    protected abstract byte[] packPixels(int[] pixels);

    /// <summary>
    /// Returns true if the profile can be used by this converter
    /// </summary>
    protected abstract boolean supportsStream(ColorSpace2 profile);

    /**
     * The default unpack forces alpha to 255; RGB bytes 10, 20, 30 become 0xFF0A141E.
     */
    protected void unpackPixels(int[] range, byte[] scaledPixels, int elementSize) {
        for (int i = 0; i < range.length; i++) {
            range[i] = (255 << 24) |
                       ((scaledPixels[i * elementSize] & 255) << 16) |
                       ((scaledPixels[i * elementSize + 1] & 255) << 8) |
                       (scaledPixels[i * elementSize + 2] & 255);
        }
    }
}
