/*
 * Decodes a thumbnail resource (id 1036) into a ThumbnailRecord from a 28-byte header plus image
 * data. A non-zero format hands the bytes after the header to the JPEG loader; format 0 validates
 * the header sizes and unpacks three raw byte planes into packed 32-bit pixels. Subclasses
 * override createResource and readPalette to change the record type and the plane order.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ThumbnailRecord;
import com.belvovio.signature.internal.imageloaders.JpegLoader;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class ThumbnailRgb implements ResourceBlockFactory {
    /**
     * Header length is six ints plus two shorts, 6 × 4 + 2 × 2 = 28; the image data starts at this
     * offset.
     */
    public static final int minDataSize = 28;

    @Override
    public int getId() {
        return 1036;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        // The record is created first so that every InvalidDataException below can carry it.
        ThumbnailRecord record = createResource();

        if (data.length < minDataSize)
            throw new InvalidDataException("The thumbnail resource data is corrupted.", record);

        record.setFormat(BitConverter2.readInt(data, 0));
        record.setWidth(BitConverter2.readInt(data, 4));
        record.setHeight(BitConverter2.readInt(data, 8));
        int widthBytes = BitConverter2.readInt(data, 12);
        int totalSize = BitConverter2.readInt(data, 16);
        int sizeAfterCompression = BitConverter2.readInt(data, 20); // size after compression
        record.setBitsPerPixel(BitConverter2.readShort(data, 24));
        record.setPlanes(BitConverter2.readShort(data, 26));

        // Compares against the bytes after the header; for example, a 100-byte payload allows at
        // most 72.
        if (sizeAfterCompression > data.length - minDataSize) {
            throw new InvalidDataException("The size after compression overflows the resource data size.",
                record);
        }

        // any non-zero format is loaded as JPEG data
        if (record.getFormat() != 0) {
            MemoryStream stream = new MemoryStream(data);
            stream.seek(minDataSize, 0); // 0: from the beginning of the stream
            try {
                StreamContainer streamContainer = StreamContainer.wrap(stream, stream.getPosition(), true);
                try {
                    JpegLoader loader = new JpegLoader();
                    LoadOptions options = new LoadOptions();
                    options.setFullLoad(true);

                    JpegImage jpegImage = (JpegImage) loader.load(streamContainer, options);

                    try {
                        record.setPixels(jpegImage.loadArgb32Pixels(jpegImage.getBounds()));
                        record.setJpegOptions(jpegImage.getJpegOptions());
                        jpegImage.setContainer(streamContainer);
                    } finally {
                        jpegImage.close();
                    }
                } finally {
                    streamContainer.close();
                }
            } catch (RuntimeException e) {
                throw new InvalidDataException("The contained resource data is not in Jpeg format.",
                    record, e);
            }
        } else {
            // widthBytes and totalSize are only compared against the values the record derives
            // from its own fields.
            if (widthBytes != record.getStride())
                throw new InvalidDataException("The width bytes value is incorrect.", record);

            if (totalSize != record.getImageSize())
                throw new InvalidDataException("The total size value is incorrect.", record);

            int pixelsCount = record.getWidth() * record.getHeight();
            // Needs exactly three planes of width × height bytes, e.g. a 4 × 2 thumbnail needs 24
            // bytes, so the payload must be 52.
            if (pixelsCount * 3 != data.length - minDataSize) {
                throw new InvalidDataException("The thumbnail color data is corrupted.", record);
            }

            record.setPixels(readPalette(data, pixelsCount));
        }
        return record;
    }

    /**
     * Pixel i takes bits 16-23 from plane one, 8-15 from plane two and 0-7 from plane three, with
     * alpha fixed at 0xFF.
     */
    protected int[] readPalette(byte[] data, int pixelsCount) {
        int[] pixels = new int[pixelsCount];
        for (int i = 0; i < pixelsCount; i++) {
            pixels[i] = 0xFF << 24
                | ((int) data[minDataSize + i] & 0xFF) << 16
                | ((int) data[minDataSize + i + pixelsCount] & 0xFF) << 8
                | ((int) data[minDataSize + i + pixelsCount * 2] & 0xFF);
        }
        return pixels;
    }

    /**
     * Hook that supplies the record instance; ThumbnailBgr returns a PlanarPixelRecord instead.
     */
    protected ThumbnailRecord createResource() {
        return new ThumbnailRecord();
    }
}
