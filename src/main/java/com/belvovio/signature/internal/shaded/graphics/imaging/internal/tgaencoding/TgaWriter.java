/*
 * Serializes a TgaImage to a stream in a fixed order: header, image ID, color map and pixel data.
 * When the image has a developer area, the developer fields and their directory, the extension
 * area and finally the developer area's own bytes follow. The public write method drives the
 * private helpers in that order, and each helper skips the sections that are null. The stream must
 * report both write and seek support.
 */
package com.belvovio.signature.internal.shaded.graphics.imaging.internal.tgaencoding;

import com.belvovio.signature.internal.c.a.i.fileformats.tga.TgaImage;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.rle.RleEncoder;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.tgadata.TgaImageData;
import com.belvovio.signature.internal.c.a.i.internal.tgaextension.ExtensionField;
import com.belvovio.signature.internal.c.a.i.internal.tgaextension.FieldCollection;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.tgaextension.ExtensionArea;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.tgaextension.PostageStamp;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.util.BitConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Image encoder for Targa (TGA) images
 */
public final class TgaWriter {
    private TgaWriter() {
    }

    /**
     * Writes the specified image to the specified stream.
     *
     * @param image  The tga image.
     * @param stream The stream to save to.
     */
    public static void write(TgaImage image, Stream stream) {
        // The stream is validated first, so a rejected stream fails before initializeHeaderData is
        // called.
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (!stream.canWrite() || !stream.canSeek()) {
            throw new NotSupportedException("Stream writing or seeking is not available.");
        }

        // initializeHeaderData runs before getHeader().toBytes() serializes the header.
        image.initializeHeaderData();
        byte[] buf = image.getHeader().toBytes();
        stream.write(buf, 0, buf.length);
        writeImageData(image, stream);

        // The extension area is written only inside this branch, so an image with an extension but
        // no developer area gets neither.
        if (image.getDeveloperArea() != null) {
            writeDeveloperArea(image, stream);
            writeExtensionArea(image, stream);
            buf = image.getDeveloperArea().toBytes();
            stream.write(buf, 0, buf.length);
        }
    }

    private static void writeImageData(TgaImage image, Stream stream) {
        byte[] data;
        TgaImageData imgIdSec = image.getImageIdSection();

        if (imgIdSec.getImageId() != null) { // 1) Image Identification Field
            data = imgIdSec.getImageIdBytes();
            stream.write(data, 0, data.length);
        }
        if (image.hasColorMap()) {
            data = imgIdSec.getColorMapData(); // 2) Color map data
            stream.write(data, 0, data.length);
        }
        byte imageType = image.getImageType();
        // Type 0 skips pixel data entirely; types outside 9 to 11 write getImageData() unchanged.
        if (imageType != 0) {
            // 3) Image data, run-length encoded for image types 9 to 11
            if (imageType >= 9 && imageType <= 11) {
                data = RleEncoder.encode(imgIdSec.getImageData(), image.getWidth(), image.getHeight());
                stream.write(data, 0, data.length);
            } else {
                data = imgIdSec.getImageData();
                stream.write(data, 0, data.length);
            }
        }
    }

    /**
     * Reads the fields from getFooter() and writes every field's data block first. It then writes
     * the directory: the count, and for each field its code, value and data length, in the same
     * index order as the data blocks. A null collection writes nothing.
     */
    private static void writeDeveloperArea(TgaImage image, Stream stream) {
        byte[] data;
        FieldCollection devDir = image.getFooter();
        if (devDir != null) {
            int count = devDir.getCount();
            // 1) Write the dev areas data
            for (int i = 0; i < count; ++i) {
                data = devDir.getField(i).getData();
                stream.write(data, 0, data.length);
            }

            // 2) Write the dev directory
            data = BitConverter.getBytes(count & 0xffff); // number of tags in the directory
            stream.write(data, 0, data.length);

            for (int i = 0; i < count; ++i) {
                ExtensionField dirItem = devDir.getField(i);

                data = BitConverter.getBytes(dirItem.getCode());
                stream.write(data, 0, data.length);

                data = BitConverter.getBytes(dirItem.getValue());
                stream.write(data, 0, data.length);

                data = BitConverter.toBytes(dirItem.getDataLength());
                stream.write(data, 0, data.length);
            }
        }
    }

    /**
     * Writes the extension bytes, then the scan line table with one conversion per long, the
     * postage stamp, and the color correction table with one conversion per int. Each of the last
     * three is skipped when null, and a null extension writes nothing.
     */
    private static void writeExtensionArea(TgaImage image, Stream stream) {
        byte[] data;
        ExtensionArea extension = image.getExtension();
        if (extension != null) {
            data = extension.toBytes();
            stream.write(data, 0, data.length);
            {
                long[] longs = extension.getScanLineTable();
                if (longs != null) {
                    for (long l : longs) {
                        data = BitConverter.getBytes(l);
                        stream.write(data, 0, data.length);
                    }
                }
            }
            {
                PostageStamp tback = extension.getPostageStamp();
                if (tback != null) {
                    data = tback.toBytes();
                    stream.write(data, 0, data.length);
                }
            }
            {
                int[] ints = extension.getColorCorrectionTable();
                if (ints != null) {
                    for (int i : ints) {
                        data = BitConverter.getBytes(i);
                        stream.write(data, 0, data.length);
                    }
                }
            }
        }
    }
}
