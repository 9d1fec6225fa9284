package com.belvovio.signature.internal.drawing6;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.core.api.imaging.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.utils.ImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Converter for image data.
 */
public final class ImageConverter {
    private ImageConverter() {
    }

    /**
     * Encodes an image as a byte array.
     *
     * @param image The image to encode.
     * @return The encoded image bytes.
     */
    public static byte[] encodeBmp(Bitmap2 image) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        // The stream is disposed in finally, so it is released even when save throws. toArray runs
        // before that, while the stream is still open.
        MemoryStream memoryStream = new MemoryStream();
        try {
            image.save(memoryStream, ImageFormat2.getBmp());
            return memoryStream.toArray();
        } finally {
            memoryStream.dispose();
        }
    }

    /**
     * Decodes an image from byte array.
     *
     * @param imageBytes The image bytes.
     * @return The loaded raster image.
     */
    public static RasterImage2 decodeImage(byte[] imageBytes) {
        if (imageBytes == null) {
            throw new ArgumentNullException("imageBytes");
        }

        // The stream wraps the caller's array and is closed in finally, whether loading succeeds
        // or throws.
        MemoryStream stream = new MemoryStream(imageBytes);
        try {
            return ImageHelper.loadImage(stream);
        } finally {
            stream.close();
        }
    }

    /**
     * Reads image from stream.
     *
     * @param stream The input stream.
     * @return The loaded raster image.
     */
    public static RasterImage2 readImage(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // Unlike decodeImage, this leaves the caller's stream open, so closing it remains the
        // caller's job.
        return ImageHelper.loadImage(stream);
    }

    /**
     * Converts image bytes to BMP data URI.
     *
     * @param imageBytes The image bytes.
     * @return The data URI string.
     */
    public static String toBmpDataUri(byte[] imageBytes) {
        if (imageBytes == null) {
            throw new ArgumentNullException("imageBytes");
        }

        // The prefix is fixed, and the bytes are Base64-encoded as given without any check of
        // their format.
        return StringFormatter.concat(new String[]{"data:image/bmp;base64,", Convert2.toBase64String(imageBytes)});
    }
}
