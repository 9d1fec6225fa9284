/*
 * Turns serialized image records into a RasterImage3, fits it to a target rectangle and can draw
 * it through a transform onto a new bitmap. The data is serialized to bytes and read as a
 * BitmapImage. If that read fails a checksum check, the bytes are re-encoded as BMP through
 * RasterBitmap, and if that also fails they are read through ImageIO. descriptor[0] is an in/out
 * size: when it differs from rectangle, the image is scaled and descriptor[0] takes the
 * rectangle's size. An image that is not returned is disposed, and an IOException gives null.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.imaging.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.imaging.engine.core.graphics.bmp.BitmapImage;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.engine.core.graphics.mapping.BufferedImageMapper;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.tiff3.ResolutionSettings;
import com.belvovio.signature.internal.vendor.graphics.drawing.rendering.transforms.AffineTransforms;
import com.belvovio.signature.internal.bitmaps.ShapeRecordWriter;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.io.IOException;

import javax.imageio.ImageIO;

public final class ImageLoader {
    public static RasterImage3 loadImage(ByteBuffers data, Rectangle2 rectangle, Rectangle2[] descriptor, Matrix2 transform, int backgroundColor, int antialiasingMode) {
        if (data == null) {
            return null;
        }

        RasterImage3 bitmap = null;

        // Stays true until every step succeeds, so the finally block disposes a half-built bitmap
        // on any exception.
        boolean disposeResult = true;

        try {
            byte[] buffer = ShapeRecordWriter.serialize(data);

            MemoryStream2 stream = new MemoryStream2(buffer);


            try {
                // Only InvalidChecksumException leads to the fallback decoders below.
                bitmap = (BitmapImage) Image2.readImage(stream);
            }
            catch (InvalidChecksumException ignored) {

                MemoryStream2 newStream = new MemoryStream2();

                RasterImageBase image = null;

                try {
                    // Rewinding is needed because the failed read may have moved the position.
                    stream.setPosition(0L);
                    image = new RasterBitmap(stream);

                    image.saveAs(newStream, ImageFormat2.getBmp());

                    // newStream is rewound after saving; otherwise the read would start at its
                    // end.
                    newStream.seek(0L, 0);

                    bitmap = (BitmapImage) Image2.readImageStream(newStream);
                }
                catch (Exception ignored1) {
                    stream.setPosition(0L);

                    // Last resort: ImageIO decodes the original bytes, and its result is wrapped
                    // as the bitmap.
                    java.awt.image.BufferedImage awtImage = ImageIO.read(stream.toInputStream());
                    bitmap = BufferedImageMapper.wrap(awtImage);
                }
                finally {
                    // The intermediate RasterBitmap is released whichever path succeeded.
                    if (image != null)
                        image.dispose();
                }

            }

            if (transform == null || AffineTransforms.isIdentity(transform)) {
                if (rectangle.getWidth() != descriptor[0].getWidth() || rectangle.getHeight() != descriptor[0].getHeight()) {
                    // Each scale factor is the target size over the recorded size, applied to the
                    // bitmap's own pixel size. For example, rectangle 200 x 100 with descriptor
                    // 100 x 100 gives factors 2.0 and 1.0.
                    float scaleX = (float) rectangle.getWidth() / descriptor[0].getWidth();
                    float scaleY = (float) rectangle.getHeight() / descriptor[0].getHeight();

                    bitmap.resize(TypeUtils.toInt(bitmap.getWidth4() * scaleX), TypeUtils.toInt(bitmap.getHeight4() * scaleY));

                    descriptor[0].setWidth(rectangle.getWidth());
                    descriptor[0].setHeight(rectangle.getHeight());
                }
            } else {

                BitmapImage transformedImage = null;

                // If drawing or resizing throws, both images are disposed and bitmap is set to
                // null, so the outer finally does not dispose it a second time.
                boolean rejectResult = true;

                try {
                    ResolutionSettings format = new ResolutionSettings();
                    format.setColorSpace(new ColorSpaceHandle());
                    // The canvas has the source's pixel size; the transform is applied while
                    // drawing, not by resizing the canvas.
                    transformedImage = (BitmapImage) Image2.createImage(format, bitmap.getWidth4(), bitmap.getHeight4());

                    GraphicsContext context = new GraphicsContext(transformedImage);
                    context.setRenderOptions(Color2.fromArgb(backgroundColor));

                    context.setTransform(transform);

                    context.drawImageBounds(bitmap, 0, 0, bitmap.getWidth4(), bitmap.getHeight4());

                    if (rectangle.getWidth() != descriptor[0].getWidth() || rectangle.getHeight() != descriptor[0].getHeight()) {
                        float scaleX = (float)rectangle.getWidth() / descriptor[0].getWidth();
                        float scaleY = (float)rectangle.getHeight() / descriptor[0].getHeight();

                        transformedImage.resize(TypeUtils.toInt(transformedImage.getWidth4() * scaleX), TypeUtils.toInt(transformedImage.getHeight4() * scaleY));

                        descriptor[0].setWidth(rectangle.getWidth());
                        descriptor[0].setHeight(rectangle.getHeight());
                    }

                    // The source is released once it is drawn; from here on, bitmap refers to the
                    // transformed image.
                    bitmap.dispose();
                    bitmap = transformedImage;

                    rejectResult = false;
                }
                finally {
                    if (rejectResult) {
                        if (transformedImage != null)
                            transformedImage.dispose();

                        if (bitmap != null) {
                            bitmap.dispose();
                            bitmap = null;
                        }
                    }
                }
            }

            disposeResult = false;
        }
        catch (IOException ignored) {
        }
        finally {
            // a partly loaded image is released when loading did not complete
            if (disposeResult) {
                if (bitmap != null) {
                    bitmap.dispose();
                    bitmap = null;
                }
            }
        }

        return bitmap;
    }


}
