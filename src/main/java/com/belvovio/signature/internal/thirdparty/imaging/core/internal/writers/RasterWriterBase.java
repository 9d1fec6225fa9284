/*
 * Base for raster writers that subclasses complete by implementing decodeStrip for a rectangle.
 * writeIndexed runs a colour transform over integer scanlines only when the TIFF options carry ICC
 * profile data. It picks a converter from the photometric value, and for every other case the
 * scanlines are left as they are.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.writers;

import com.belvovio.signature.internal.c.a.b.internal.colorconversion.Argb32PixelConverter;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.lifecycle.IContextCloser;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.PixelTransform;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

/// <summary>
/// Raster Writer Base
/// </summary>
public abstract class RasterWriterBase implements IContextCloser
{
    public abstract void decodeStrip(Rect2 Rect2);

    /// <summary>
    /// Writes the indexed.
    /// </summary>
    /// <param name="tiffoptions">The tiffoptions.</param>
    /// <param name="scanlines">The scanlines.</param>
    /// <param name="segment">The segment.</param>
    public final void writeIndexed(TiffOptions2 tiffoptions, int[] scanlines, Rect2 segment,
                                   FillSettings fillSettings)
    {
        // Without options or ICC profile data there is nothing to transform, so the method returns
        // with the scanlines untouched.
        if (tiffoptions !=  null &&  tiffoptions.getIccProfileData() != null)
        {
            PixelTransform tiff = null;
            // A converter is made only when the photometric value is 5 and no ink names are set.
            // Any other combination, including 5 with ink names, leaves it null, and nothing is
            // written.
            if (tiffoptions.getPhotometric() == 5 && tiffoptions.getInkNames() == null)
            {
                tiff = new Argb32PixelConverter();
            }
            else if (tiffoptions.getPhotometric() == 2)
            {
                // no converter is chosen for this photometric value
            }

            if (tiff != null)
            {
                tiff.transform(scanlines, segment.getRect(), tiffoptions.getIccProfileData(),
                        fillSettings);
            }
        }
    }

    public final void writeLongIndexed(TiffOptions2 tiffoptions, long[] scanlines, Rect2 segment,
                                       FillSettings fillSettings)
    {
        // TODO: Need to be implemented!
        throw new NotImplementedException2();
    }
}
