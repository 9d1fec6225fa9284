/*
 * Decodes a metafile image data block into a raster image, optionally redraws it through a
 * transform onto a new bitmap, and scales it so its size matches a destination frame. Decoding
 * tries a direct load, then a re-encode through Bitmap2, then a fallback loader. The srcRect array
 * is an in/out parameter: its first rectangle is read for the source size and overwritten with the
 * frame size after scaling. A disposeResult flag tracks ownership, so a failure path disposes the
 * partly built image while success hands it to the caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorspace.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafile.MetafileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MatrixHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fallback.FallbackLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RecordingGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.UnsupportedFormatException;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

import java.io.IOException;

public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * @param data     Input image data
     * @param frame    Source rectangle in destination Bitmap
     * @param srcRect  Source rectangle in input image
     * @param xform    Image transformation
     * @param bkgColor Clear color (Argb)
     * @param rop      Unused
     * @return Loaded image
     */
    public static RasterImage3 loadImage(DataBlock data, Rectangle2 frame, Rectangle2[] srcRect, ClipPath xform, int bkgColor, int rop) {
        if (data == null) {
            return null;
        }

        RasterImage3 result = null;
        // Stays true until every step has succeeded. The outer finally reads it to decide whether
        // to dispose the image before returning.
        boolean disposeResult = true;
        try {
            byte[] bitmapData = MetafileLoader.readBytes(data);

            MemoryStream2 dataStream = new MemoryStream2(bitmapData);
            try {
                // An UnsupportedFormatException sends control to the alternate decoders below.
                // Other exceptions, including a ClassCastException from this cast, are not caught
                // here.
                result = (BmpImage2) Image2.loadFromStream(dataStream);
            } catch (UnsupportedFormatException e) {
                // The bytes are decoded by Bitmap2 and re-encoded into a second memory stream in
                // the default color space. That stream is rewound with seek before loading so the
                // reader starts at its first byte.
                MemoryStream2 memStream = new MemoryStream2();
                RasterImage2 resultInput = null;
                try {
                    resultInput = new Bitmap2(dataStream);
                    resultInput.writeTo(memStream, ColorSpaceType.getDefault());
                    memStream.seek(0, 0);
                    result = (BmpImage2) Image2.load(memStream);
                } catch (Exception ex) {
                    // Any failure in the re-encode path rewinds the original stream and hands it
                    // to the fallback loader.
                    dataStream.setPosition(0);
                    result = FallbackLoader.load(dataStream.toInputStream());
                } finally {
                    // The intermediate Bitmap2 is disposed whether or not re-encoding succeeded.
                    if (resultInput != null)
                        resultInput.dispose();

                }
            }

            // The redraw runs only when a transform is given and it is not the identity. Otherwise
            // the else branch just resizes.
            if (xform != null && !MatrixHelper.isIdentity(xform)) {
                Logger2.assertMessage(StringFormatter.concat(TypeHelper.typeOf(ImageLoader.class).getName(), "xformSrc != null"));
                BmpImage2 source2 = null;
                try {
                    ResolutionSettings settings = new ResolutionSettings();
                    try {
                        settings.setSource(new StreamHolder());
                        source2 = (BmpImage2) Image2.create(settings, result.getWidth(), result.getHeight());

                        RecordingGraphics gr = new RecordingGraphics(source2);

                        // Clearing to the background color comes before setTransform and
                        // drawImage, so that the transform applies to the drawn image.
                        gr.clear(Color2.fromArgb(bkgColor));
                        gr.setTransform(xform);
                        gr.drawImage(result, 0, 0, result.getWidth(), result.getHeight());

                        // Scales each axis by frame size over source size. For example, frame
                        // 200x100 and srcRect 100x100 give ratios 2 and 1, so a 50x40 image
                        // becomes 100x40.
                        if (frame.getWidth() != srcRect[0].getWidth() || frame.getHeight() != srcRect[0].getHeight()) {
                            float widthRatio = (float) frame.getWidth() / srcRect[0].getWidth();
                            float heightRatio = (float) frame.getHeight() / srcRect[0].getHeight();

                            source2.resize(TypeHelper.toInt(source2.getWidth() * widthRatio), TypeHelper.toInt(source2.getHeight() * heightRatio));

                            // srcRect[0] takes the frame size so the caller sees that the returned
                            // image now matches the frame.
                            srcRect[0].setWidth(frame.getWidth());
                            srcRect[0].setHeight(frame.getHeight());
                        }
                        // The decoded image is closed and replaced by the redrawn one. Clearing
                        // disposeResult hands source2 to the caller, so the inner finally does not
                        // close it.
                        result.close();
                        result = source2;
                        disposeResult = false;
                    } finally {
                        settings.close();
                    }
                } finally {
                    // On a failure in the transform path, both the new bitmap and the decoded
                    // image are closed. Result is set to null so the outer finally does not
                    // dispose it a second time.
                    if (disposeResult) {
                        if (source2 != null)
                            source2.close();
                        if (result != null) {
                            result.close();
                            result = null;
                        }
                    }
                }
            } else {
                // Applies the same frame-to-source scaling as the transform path, to the decoded
                // image in place.
                if (frame.getWidth() != srcRect[0].getWidth() || frame.getHeight() != srcRect[0].getHeight()) {
                    float widthRatio = (float) frame.getWidth() / srcRect[0].getWidth();
                    float heightRatio = (float) frame.getHeight() / srcRect[0].getHeight();

                    result.resize(TypeHelper.toInt(result.getWidth() * widthRatio), TypeHelper.toInt(result.getHeight() * heightRatio));

                    srcRect[0].setWidth(frame.getWidth());
                    srcRect[0].setHeight(frame.getHeight());
                }
            }
            // Reached only after loading and scaling have finished, so the outer finally keeps the
            // result.
            disposeResult = false;
        } catch (IOException e) {
            // on I/O failure the partly loaded image is disposed below and null is returned
        } finally {
            // Runs after an IOException or any other thrown exception. The image is disposed, then
            // null is returned or the exception continues upward.
            if (disposeResult && result != null) {
                result.dispose();
                result = null;
            }
        }
        return result;
    }
}
