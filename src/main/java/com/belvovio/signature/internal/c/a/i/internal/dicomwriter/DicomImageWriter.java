/*
 * Holds the output stream, source image and DICOM options shared by pixel data writers, and
 * provides the helpers they build items from. Pixel export and ARGB loading read the image, while
 * the tag and 32-bit integer writers produce output. A subclass implements writeRegion by writing
 * an item header with a byte length, followed by exactly that many bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomwriter;

import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.dicomtags.DicomTag;
import com.belvovio.signature.internal.dicomtags.DicomTagDictionary;
import com.belvovio.signature.internal.c.a.i.internal.dicom.RasterExportHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Base class for writers that append DICOM pixel data items.
 *
 */
public abstract class DicomImageWriter {
    private final Stream stream;
    private final RasterImage image;
    private final DicomOptions options;

    protected DicomImageWriter(Stream stream, RasterImage image, DicomOptions options) {
        // All three arguments are required, so a null one fails here with ArgumentNullException
        // instead of on first use.
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.stream = stream;
        this.image = image;
        this.options = options;
    }

    protected final Stream getStream() {
        return stream;
    }

    protected final RasterImage getImage() {
        return image;
    }

    protected final DicomOptions getOptions() {
        return options;
    }

    /**
     * Writes a framed item containing the pixels of the requested region.
     *
     * @param region Region to encode.
     */

    public abstract void writeRegion(Rectangle region);

    protected final byte[] encodePixels(Rectangle region, PixelDataFormat format) {
        return RasterExportHelper.exportRawPixels(image, region, format);
    }

    protected final int[] loadArgbPixels(Rectangle region) {
        return image.loadArgb32Pixels(region);
    }

    /**
     * An item header is eight bytes: the Item tag's group and element at two bytes each, then the
     * length in four bytes. The length must equal the number of bytes written after it.
     */
    protected final void writeItemHeader(int length) {
        writeTag(DicomTagDictionary.Item);
        writeInt32(length);
    }

    protected final void writeTag(DicomTag tag) {
        // Only the first two bytes of each converted value are written, so the group and the
        // element each take two bytes in the stream.
        stream.write(BitConverter2.getBytes(tag.group), 0, 2);
        stream.write(BitConverter2.getBytes(tag.element), 0, 2);
    }

    protected final void writeInt32(int value) {
        // Exactly four bytes of the converted value are written per call.
        stream.write(BitConverter2.getBytes2(value), 0, 4);
    }
}
