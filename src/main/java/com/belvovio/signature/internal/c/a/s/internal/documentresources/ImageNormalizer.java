/*
 * Ensures image bytes end up in a form the caller accepts. Bytes whose detected format passes a
 * structural check (JPEG, PNG or TIFF) are returned untouched; anything else is decoded into a
 * RasterImage2 and re-saved, and a decoding or encoding failure is replaced by an empty image. The
 * JPEG and PNG checks walk the marker or chunk structure through a FontDataReader over a
 * MemoryStream2, and the TIFF check is left to TiffInfo.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.imaging.codec3.TiffInfo;
import com.belvovio.signature.internal.graphics.support.RasterImage2;
import com.belvovio.signature.internal.core.engine.slides.internal.images.EmptyImage;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ImageNormalizer {
    public static byte[] convertToSupportedFormat(RasterImage2 image) {
        // The switch picks the output encoding from the pixel-format code: 4, 5 and 8 are re-saved
        // with their own code, 7 is saved with code 5, and every other code becomes a JPEG at
        // quality 100.
        MemoryStream2 memoryStream = new MemoryStream2();
        switch (image.getPixelFormat()) {
            case 4:
            case 5:
            case 8:
                image.saveInFormat(memoryStream, image.getPixelFormat());
                break;
            case 7:
                image.saveInFormat(memoryStream, 5);
                break;
            default:
                image.saveJpeg(memoryStream, 100);
                break;
        }
        return GeometryConverter.toByteArray(memoryStream);
    }

    public static byte[] normalizeImage(byte[] data) {
        // Supported input is returned as the very same array, not a copy.
        if (isAlreadySupported(data)) {
            return data;
        }
        try {
            RasterImage2 rasterImage = new RasterImage2(data);
            // The inner finally disposes the raster whether or not conversion succeeds; the outer
            // catch then turns any RuntimeException from decoding or encoding into
            // EmptyImage.empty() instead of propagating it.
            try {
                byte[] bytes = convertToSupportedFormat(rasterImage);
                return bytes;
            } finally {
                if (rasterImage != null) {
                    rasterImage.dispose();
                }
            }
        } catch (RuntimeException ex) {
            return EmptyImage.empty();
        }
    }

    private static boolean isAlreadySupported(byte[] data) {
        switch (FormatDetector.detectFormat(data)) {
            case 4:
                return isJpeg(data);
            case 5:
                return isPng(data);
            case 8:
                return isTiff(data);
            default:
                return false;
        }
    }

    public static boolean isJpeg(byte[] data) {
        MemoryStream2 stream = new MemoryStream2(data);
        try {
            FontDataReader streamContainer = new FontDataReader(stream);
            // The first 16-bit word is read and discarded without being checked; the marker walk
            // starts at the second word.
            streamContainer.readUInt16();
            int code = streamContainer.readUInt16();
            while (true) {
                // A start-of-frame marker before any application segment means the file is rejected.
                if (((code & 65535) & 65520) == 65472 && (code & 65535) != 65476 && (code & 65535) != 65484) {
                    return false;
                }
                // Only the APP markers 0xFFE0–0xFFE2, 0xFFED and 0xFFEE accept the file. Any other
                // marker is treated as a segment whose 16-bit length counts its own two bytes, so
                // length − 2 skips the rest of it; for example, a segment with length 67 skips 65
                // bytes before the next marker is read.
                switch (code) {
                    case 65504:
                    case 65505:
                    case 65506:
                    case 65517:
                    case 65518:
                        return true;
                    default:
                        stream.seek((long) ((streamContainer.readUInt16() & 65535) - 2), 1);
                        code = streamContainer.readUInt16();
                        break;
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    public static boolean isPng(byte[] data) {
        MemoryStream2 stream = new MemoryStream2(data);
        try {
            FontDataReader streamContainer = new FontDataReader(stream);
            // Position 8 is just past the PNG signature, which is not itself checked.
            stream.setPosition(8);
            String firstChnkHeader = StringHelper.EMPTY;
            String lastpngChunk = StringHelper.EMPTY;
            boolean initalizeWithFirstValue = true;
            // A chunk header is read only while at least 8 bytes remain; for example, an IEND
            // chunk of length 0 skips just its CRC and leaves the stream at the end, which stops
            // the loop.
            while (stream.getPosition() <= stream.getLength() - ((long) 8)) {
                // The length is masked to an unsigned 32-bit value before the skip, so it is never
                // treated as negative.
                long chunkLength = streamContainer.readUInt32();
                String pngChnkHeader = StringHelper.fromBytes(streamContainer.readBytes(4));
                if (initalizeWithFirstValue) {
                    firstChnkHeader = pngChnkHeader;
                }
                initalizeWithFirstValue = false;
                lastpngChunk = pngChnkHeader;
                // skip the chunk data and its 4-byte CRC
                stream.seek((chunkLength & 4294967295L) + 4L & 4294967295L, 1);
            }
            // Data with no complete chunk header leaves both names empty and returns false.
            return "IHDR".equals(firstChnkHeader) && "IEND".equals(lastpngChunk);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    public static boolean isTiff(byte[] data) {
        return new TiffInfo(data).isSupported();
    }
}
