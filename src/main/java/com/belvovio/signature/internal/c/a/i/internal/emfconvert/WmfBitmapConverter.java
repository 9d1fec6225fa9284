/*
 * Decodes a WMF device-independent bitmap into a RasterImage sized to the requested bounds. The
 * DIB is turned into a stream and loaded as a BmpImage. If that load fails, it is re-encoded as
 * BMP through Bitmap2, and ScreenResolution is the last fallback. With a non-identity source
 * transform, the image is redrawn under that transform onto a new BMP of the same size filled with
 * the background colour. In either branch it is then resized by the ratio of bmpBounds to
 * srcBounds[0], which takes on bmpBounds' size. Intermediate images are closed, and the returned
 * one is left open.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.core.api.imaging.imageoptions.BmpOptions;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.api.imaging.internal.codecs.ScreenResolution;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.core.api.imaging.internal.graphics.Image2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.internal.io.WmfDibStreams;
import com.belvovio.signature.internal.core.api.imaging.internal.geometry.MatrixHelper;
import com.belvovio.signature.internal.core.api.imaging.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.IOException;

public final class WmfBitmapConverter {
    private WmfBitmapConverter() {
    }

    /// <summary>
    /// Loads the bitmap.
    /// </summary>
    /// <param name="bitmap">The bitmap.</param>
    /// <param name="bmpBounds">The BMP bounds.</param>
    /// <param name="srcBounds">The SRC bounds.</param>
    /// <param name="xformSrc">The xform SRC.</param>
    /// <param name="backgroundColorRef">The background color reference.</param>
    /// <param name="scanlinesCount">The scanlines count.</param>
    /// <returns>Returns loaded bitmap.</returns>
    public static RasterImage loadBitmap(WmfDeviceIndependentBitmap bitmap, Rectangle bmpBounds, Rectangle[] srcBounds, Matrix xformSrc, int backgroundColorRef, int scanlinesCount) {
        if (bitmap == null) {
            return null;
        }
        RasterImage bmp = null;

        // needToDispose turns false only after every step has succeeded. If an IOException occurs,
        // the finally block closes bmp and the method returns null; other exceptions propagate
        // after the same close.
        boolean needToDispose = true;
        try {
            Stream stream = WmfDibStreams.toStream(bitmap);
            // Rewinding makes the first load read the DIB stream from its first byte.
            stream.setPosition(0);
            LoadOptions loadOptions = new LoadOptions();
            loadOptions.setLoadEmbedded(true);
            // try to load as bitmap
            try {
                // The result is cast to BmpImage, so a load that yields another image type throws
                // ClassCastException, which is not caught by the ImageLoadException fallback
                // below.
                bmp = (BmpImage) Image.loadFromStreamWith(stream, loadOptions);
            }
            // if that fails, convert it through a drawing bitmap first
            catch (ImageLoadException ile) {
                MemoryStream ms = new MemoryStream();
                Image2 converter = null;
                try {
                    converter = new Bitmap2(stream);
                    converter.save(ms, ImageFormat2.getBmp());
                    // The stream is rewound after writing so the second load reads the BMP copy
                    // from its start.
                    ms.seek(0, 0);
                    bmp = (BmpImage) Image.loadFromStream(ms, loadOptions);

                } catch (Exception ex) {
                    // last resort: decode directly from the raw stream
                    stream.setPosition(0);
                    // The source stream is rewound before this third attempt because the earlier
                    // attempts read from it.
                    bmp = ScreenResolution.loadImage(stream.toInputStream());
                } finally {
                    // The Bitmap2 converter is disposed whether re-encoding succeeded or not.
                    if (converter != null) {
                        converter.dispose();
                    }
                }
            }

            // A null or identity transform takes the else branch, which only resizes.
            if ((xformSrc != null) && !MatrixHelper.isIdentity(xformSrc)) {
                Debug2.writeLine(StringFormatter.concat(new String[]{TypeHelper.getType(WmfBitmapConverter.class).getFullName(), "xformSrc != null"}));

                // removeBmp stays true until the redrawn image replaces bmp. If anything before
                // that throws, the outer finally closes both the new image and the original, and
                // sets bmp to null.
                boolean removeBmp = true;

                BmpImage result = null;
                try {
                    BmpOptions options = new BmpOptions();
                    try {
                        options.setSource(new StreamSource());
                        // The target keeps the source's width and height; the transform only
                        // changes where the image is drawn inside it.
                        result = (BmpImage) Image.create(options, bmp.getWidth(), bmp.getHeight());

                        // apply transform to resulted bitmap
                        Graphics graphics = new Graphics(result);
                        // The background is filled before drawing, so any area the transformed
                        // image does not cover shows backgroundColorRef as an ARGB colour.
                        graphics.clear(Color.fromArgb(backgroundColorRef));
                        graphics.setTransform(xformSrc);
                        graphics.drawImage(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());

                        // check again is bounds have different sizes then
                        // resize image
                        if ((bmpBounds.getWidth() != srcBounds[0].getWidth()) || (bmpBounds.getHeight() != srcBounds[0].getHeight())) {
                            // With bmpBounds sized 200x100 and srcBounds[0] sized 100x100, xScale
                            // is 2 and yScale is 1, so a 100x100 result becomes 200x100.
                            float xScale = (float) bmpBounds.getWidth() / srcBounds[0].getWidth();
                            float yScale = (float) bmpBounds.getHeight() / srcBounds[0].getHeight();

                            result.resize(TypeHelper.toInt32(result.getWidth() * xScale), TypeHelper.toInt32(result.getHeight() * yScale));

                            // The caller's rectangle is updated in place, so afterwards its size
                            // matches the resized image's bounds.
                            srcBounds[0].setWidth(bmpBounds.getWidth());
                            srcBounds[0].setHeight(bmpBounds.getHeight());
                        }
                        // dispose original bitmap
                        bmp.close();

                        // replace bitmap
                        bmp = result;

                        // bitmap was processed, don't remove it in the finally
                        // block
                        removeBmp = false;
                    } finally {
                        // The options are closed whether the creation and drawing succeeded or
                        // threw.
                        options.close();
                    }
                } finally {
                    if (removeBmp) {
                        if (result != null) {
                            result.close();
                        }
                        if (bmp != null) {
                            bmp.close();
                            bmp = null;
                        }
                    }
                }
            } else {
                // if bitmap bounds have different sized then resize it
                if ((bmpBounds.getWidth() != srcBounds[0].getWidth()) || (bmpBounds.getHeight() != srcBounds[0].getHeight())) {
                    // This is the same scaling as in the transform branch, applied to the loaded
                    // bitmap directly; for example, bounds of 50x50 against a 100x100 source halve
                    // both sides.
                    float xScale = (float) bmpBounds.getWidth() / srcBounds[0].getWidth();
                    float yScale = (float) bmpBounds.getHeight() / srcBounds[0].getHeight();

                    bmp.resize(TypeHelper.toInt32(bmp.getWidth() * xScale), TypeHelper.toInt32(bmp.getHeight() * yScale));

                    // As in the other branch, srcBounds[0] takes on the size of bmpBounds.
                    srcBounds[0].setWidth(bmpBounds.getWidth());
                    srcBounds[0].setHeight(bmpBounds.getHeight());
                }
            }

            // don't dispose bitmap since it will return
            needToDispose = false;
        } catch (IOException ex) {
            // the finally block releases any partially loaded bitmap
        } finally {
            // After any failure, bmp may already be null because the transform branch cleared it.
            if (needToDispose && (bmp != null)) {
                bmp.close();
                bmp = null;
            }
        }

        // Null comes back when the input bitmap is null or when an IOException was caught;
        // otherwise this is the loaded, possibly redrawn and resized image.
        return bmp;
    }
}
