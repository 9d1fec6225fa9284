/*
 * Detects and decodes TGA images from a seekable stream into a PngImage2. isTga first looks for a
 * 26-byte footer with a valid signature. Failing that, it accepts a file whose length equals
 * exactly what its header predicts. readImage reads the parts in a fixed order: footer, then
 * header sections from offset 0, then pixel data, then, when the footer passes its signature
 * check, the developer and extension areas. These later areas are found by seeking to absolute
 * offsets taken from the footer. Multi-byte fields are read little-endian through readUInt16 and
 * readUInt32.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mathutils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.imaging.pdf.internal.png.PngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.footer.PngPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.TgaHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.developer.DeveloperArea;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.developer.DeveloperField;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extension.ExtensionArea;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extension.PixelGrid;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageblocks.ImageBlocks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.PixelDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tgaloader.TgaRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;

/**
 * Implements an {@link ImageLoader} that reads TGA images from a stream.
 */
public class TgaLoader extends ImageFlagBlock implements ImageLoader {

    /**
     * The footer test runs first because it reads only the last 26 bytes. A RuntimeException from
     * either test is turned into false, so detection reports failure instead of throwing.
     */
    public static boolean isTga(DataWriter stream) {
        try {
            if (hasFooterSignature(stream))
                return true;

            return isValidTgaStructure(stream);
        } catch (RuntimeException runtimeException) {
            return false;
        }
    }

    public static boolean hasFooterSignature(DataWriter stream) {
        try {
            byte[] buffer = new byte[26];
            // Origin 2 counts from the end of the stream, so this seeks to the start of the last
            // 26 bytes, where the footer sits.
            stream.seek(-26L, 2);
            // A short read means there is no room for a whole footer.
            if (stream.read(buffer) != 26)
                return false;

            return new PngPalette(buffer).hasValidSignature();
        } catch (RuntimeException runtimeException) {
            return false;
        }
    }

    /**
     * For footerless files the stream length must match the header's prediction exactly. Raw types
     * 1-3 are checked by arithmetic. RLE types 9-11 are checked by walking the packets and testing
     * that they end at the last byte. The stream is left wherever parsing stopped.
     */
    private static boolean isValidTgaStructure(DataWriter stream) {
        try {
            boolean retVal = false;
            // This exception is caught below, so a stream that can't read or seek simply yields
            // false.
            if (!stream.canRead() || !stream.canSeek())
                throw new NotSupportedException("Stream reading or seeking is not available.");

            // A scratch image holds the parsed header so its width, height, depth and type getters
            // can be used; finally closes it on every path.
            PngImage2 image = PngImage2.create();
            try {
                stream.seek(0L, 0);
                byte[] buffer = new byte[18];
                stream.read(buffer);
                TgaHeader header = new TgaHeader(buffer);
                image.setHeader(header);
                // The ID length is a signed byte, so masking gives 0-255.
                if ((header.getIdLength() & 0xff) > 0) {
                    byte[] idBuffer = new byte[header.getIdLength() & 0xff];
                    stream.read(idBuffer);
                    image.getImageBlocks().setImageId(idBuffer);
                }

                StreamWriter2 imageSpec = header.getImageSpec();
                // The colour map length is a 16-bit field, masked to 0-65535.
                if ((imageSpec.getColorMapLength() & 0xffff) > 0) {
                    int pixelSize = TypeHelper.bytesFromBits(
                            MathHelper2.ceil((double) (imageSpec.getColorMapDepth() & 0xff) / (double) 8));
                    byte[] colorMapBuffer = new byte[(imageSpec.getColorMapLength() & 0xffff) * pixelSize];
                    stream.read(colorMapBuffer);
                    image.getImageBlocks().setColorMap(colorMapBuffer);
                }

                // Despite its name, pixelsTotal is a byte count: width * height * pixelSize.
                int pixelSize = TypeHelper.bytesFromBits(MathHelper2.ceil((double) (image.getBitDepth() & 0xff) / (double) 8));
                int pixelsTotal = image.getWidth() * image.getHeight() * pixelSize;
                if (image.getImageType() != 0) {
                    switch (image.getImageType()) {
                        case (byte) 0x1:
                        case (byte) 0x2:
                        case (byte) 0x3:
                            // Worked example: no ID, 256 colour map entries of 24 bits, and
                            // pixelsTotal of 300 give 18 + 0 + 256*24/8 + 300 = 1086 bytes
                            // expected.
                            long fileLength = 18 + (image.getHeaderChunk().getIdLength() & 0xff) + (image.getHeaderChunk().getImageSpec().getColorMapLength() & 0xffff) * (image.getHeaderChunk().getImageSpec().getColorMapDepth() & 0xff) / 8 + pixelsTotal;
                            return stream.getLength() == fileLength;

                        case (byte) 0x9:
                        case (byte) 0xa:
                        case (byte) 0xb:
                            // The compressed size can't be computed from the header, so the
                            // packets are skipped to find where pixel data ends.
                            skipRleData(stream, pixelSize, pixelsTotal);
                            return (stream.getLength() == stream.getPosition());
                    }

                }

                // Type 0 and any type not listed reach this point and report false.
                return retVal;
            } finally {
                image.close();
            }
        } catch (RuntimeException runtimeException) {
            return false;
        }
    }

    /**
     * Skips RLE packets until their expanded size reaches pixelsTotal bytes. Each packet begins
     * with a byte whose low 7 bits plus one give its pixel count. With the high bit set, the
     * packet is a run and one pixel follows. Otherwise that many literal pixels follow. For
     * example, 0x83 is a run of 4 and consumes pixelSize bytes, while 0x03 consumes 4*pixelSize
     * bytes.
     */
    private static void skipRleData(DataWriter stream, int pixelSize, int pixelsTotal) {

        int decodedPixels = 0;
        byte[] bpacketRun = new byte[1];
        byte[] pixel = new byte[pixelSize];
        byte[] destinationArray;

        do {
            stream.read(bpacketRun, 0, 1);
            destinationArray = new byte[((bpacketRun[0] & 0xFF & 0x7F) + 1) * pixelSize];
            if ((bpacketRun[0] & 0xFF) >= 128) {
                stream.read(pixel, 0, pixelSize);
            } else {
                stream.read(destinationArray, 0, destinationArray.length);
            }

            // This adds expanded bytes, the same unit as pixelsTotal, so the loop stops once that
            // size is reached or passed.
            decodedPixels += destinationArray.length;
        } while (decodedPixels < pixelsTotal);
    }

    /**
     * A null stream is rejected before any reading. The image is returned open, with its
     * stream-dispose flag cleared.
     */
    @Override
    public final Image2 load(DataWriter stream, DecodeOptions decodeOptions) {
        if (stream == null)
            throw new ArgumentNullException("streamContainer");

        return readImage(stream, decodeOptions);
    }

    private static PngImage2 readImage(DataWriter stream, DecodeOptions decodeOptions) {
        if (!stream.canRead() || !stream.canSeek())
            throw new NotSupportedException("Stream reading or seeking is not available.");

        // The image is closed in finally unless this flag is cleared, and that only happens after
        // the last loading step. Any exception therefore closes the half-built image.
        boolean doClose = true;
        PngImage2 image = PngImage2.create();
        try {
            image.setFooter((PngPalette) null);
            stream.seek(0L, 0);
            // A stream shorter than 26 bytes can't hold a footer, and readFooter seeks 26 bytes
            // back from the end.
            if (stream.getLength() < 26L)
                throw new FormatException("Wrong image format. TGA 2.0 Version signature is missing.");

            readFooter(image, stream);

            PngPalette footer = image.getFooter();
            // A file without a signed footer is still accepted if its length matches its header.
            // It then receives a fresh PngPalette footer, which must still pass the signature
            // check that follows.
            if ((footer == null || !footer.hasValidSignature()) && isValidTgaStructure(stream))
                image.setFooter(new PngPalette());

            footer = image.getFooter();
            if (footer == null || !footer.hasValidSignature())
                throw new FormatException("Wrong image format. TGA 2.0 Version signature is missing.");

            // readFooter and isValidTgaStructure both move the stream, so it is rewound before the
            // header is read for real.
            stream.seek(0L, 0);
            readHeaderSections(image, stream);
            readPixelData(image, stream);
            footer = image.getFooter();
            // The developer and extension areas are located by footer offsets, so they are read
            // only when the footer passes its signature check.
            if (footer != null && footer.hasValidSignature()) {
                readDeveloperFields(image, stream);
                readExtensionData(image, stream);
            }

            // The loading must be finished before the raster image is built from it; the palette
            // is loaded after that.
            image.finishLoading();
            image.setRasterImage(new TgaRasterImage(image, decodeOptions));
            image.loadPalette();
            image.setDisposeStreamOnClose(false);
            doClose = false;
            return image;
        } finally {
            if (doClose)
                image.close();
        }
    }

    /**
     * Expects the stream at offset 0. It reads, in file order, the 18-byte header, then an ID
     * field of 0-255 bytes, then the colour map of 0-65535 entries, each entry sized from the map
     * depth rounded up to whole bytes. This leaves the stream at the start of the pixel data.
     */
    private static void readHeaderSections(PngImage2 image, DataWriter stream) {
        byte[] buffer = new byte[18];
        stream.read(buffer);
        TgaHeader header = new TgaHeader(buffer);
        image.setHeader(header);
        ImageBlocks imageBlocks = image.getImageBlocks();
        if ((header.getIdLength() & 0xff) > 0) {
            byte[] idBuffer = new byte[header.getIdLength() & 0xff];
            stream.read(idBuffer);
            imageBlocks.setImageId(idBuffer);
        }

        StreamWriter2 imageSpec = header.getImageSpec();
        if ((imageSpec.getColorMapLength() & 0xffff) > 0) {
            int pixelSize = TypeHelper.bytesFromBits(
                    MathHelper2.ceil((double) (imageSpec.getColorMapDepth() & 0xff) / (double) 8));
            byte[] colorMapBuffer = new byte[(imageSpec.getColorMapLength() & 0xffff) * pixelSize];
            stream.read(colorMapBuffer);
            imageBlocks.setColorMap(colorMapBuffer);
        }
    }

    /**
     * Types 1-3 read width*height*pixelSize raw bytes. Types 9-11 hand the base stream to
     * PixelDecoder.decodeRle and expand to that same size. Type 0 and any other type leave the
     * pixel data unset.
     */
    private static void readPixelData(PngImage2 image, DataWriter stream) {
        byte imageType = image.getImageType();
        if (imageType != 0) {
            int pixelSize = TypeHelper.bytesFromBits(
                    MathHelper2.ceil((double) (image.getBitDepth() & 0xff) / 8));
            int imageSize = image.getWidth() * image.getHeight() * pixelSize;
            byte[] pixels;
            switch (imageType) {
                case (byte) 0x1:
                case (byte) 0x2:
                case (byte) 0x3:
                    // Raw pixels
                    pixels = new byte[imageSize];
                    stream.read(pixels);
                    image.getImageBlocks().setPixelData(pixels);
                    break;

                case (byte) 0x9:
                case (byte) 0xa:
                case (byte) 0xb:
                    // RLE Pixels
                    pixels = PixelDecoder.decodeRle(stream.getBaseStream(), imageSize, pixelSize);
                    image.getImageBlocks().setPixelData(pixels);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The directory is a 16-bit tag count, followed by 10-byte entries: a 2-byte tag, a 4-byte
     * offset and a 4-byte size. All entries are read before any field data, because fetching a
     * field seeks away from the directory.
     */
    private static void readDeveloperFields(PngImage2 image, DataWriter stream) {
        long developerOffset = image.getFooter().getDeveloperOffset();
        // A developer offset of 0 means there is no developer area.
        if ((developerOffset & 0xffffffffL) != 0L) {

            stream.seek(developerOffset & 0xffffffffL, 0);
            DeveloperArea developerArea = new DeveloperArea();
            image.setDeveloperArea(developerArea);

            // tag count
            long tagCount = readUInt16(stream) & 0xffff;

            // The count came from 16 bits, so each array holds at most 65535 entries.
            int[] tags = new int[(int) (tagCount & 0xffffffffL)];
            long[] offset = new long[(int) (tagCount & 0xffffffffL)];
            long[] fieldSize = new long[(int) (tagCount & 0xffffffffL)];
            for (int i = 0; i < (tagCount & 0xffffffffL); i++) {
                tags[i] = readUInt16(stream);
                offset[i] = readUInt32(stream);
                fieldSize[i] = readUInt32(stream);
            }

            ObjectList devFields = developerArea.getFields();
            for (int i = 0; i < (tagCount & 0xffffffffL); i++) {

                // A field may not run past the stream end. For example, with a 100-byte stream and
                // offset 90, 10 bytes are available and size 11 throws. An offset past the end
                // gives a negative figure, which is clamped to 0, so only size 0 passes.
                long available = stream.getLength() - (offset[i] & 0xffffffffL);
                if (fieldSize[i] > Math.max(available, 0L))
                    throw new FormatException("Wrong image format. Developer field exceeds stream length.");

                stream.seek(offset[i] & 0xffffffffL, 0);
                byte[] buffer = new byte[(int) fieldSize[i]];
                stream.read(buffer);

                devFields.addItem(new DeveloperField(tags[i], offset[i], buffer));
            }
        }
    }

    /**
     * Reads the extension area first, then up to three optional tables whose offsets are read
     * through getChunkData after the area is set. Each table is read only when its offset is
     * non-zero.
     */
    private static void readExtensionData(PngImage2 image, DataWriter stream) {
        long extensionAreaOffset = image.getFooter().getExtensionOffset();
        if ((extensionAreaOffset & 0xffffffffL) != 0L) {
            stream.seek(extensionAreaOffset & 0xffffffffL, 0);
            // The size comes from the area's first 16-bit field, combined with 495 by
            // MathHelper2.combine. The stream is then rewound so the buffer also holds that field.
            int extensionAreaSize = MathHelper2.combine(495, readUInt16(stream));
            stream.seek(extensionAreaOffset & 0xffffffffL, 0);
            byte[] buffer = new byte[extensionAreaSize & 0xffff];
            stream.read(buffer);
            image.setExtensionArea(new ExtensionArea(buffer));

            if ((image.getChunkData().getScanlineTableOffset() & 0xffffffffL) > 0) {

                stream.seek(image.getChunkData().getScanlineTableOffset() & 0xffffffffL, 0);
                // The table has one 32-bit entry per image row.
                image.getChunkData().setScanlineTable(new long[image.getHeight()]);
                for (int i = 0; i < image.getChunkData().getScanlineTable().length; i++) {
                    image.getChunkData().getScanlineTable()[i] = readUInt32(stream);
                }
            }

            if ((image.getChunkData().getColorMapOffset() & 0xffffffffL) > 0) {

                stream.seek(image.getChunkData().getColorMapOffset() & 0xffffffffL, 0);
                // Grid width and height are single unsigned bytes (0-255). Bytes per grid pixel
                // follow the image's own bit depth, and an empty grid is skipped.
                byte width = (byte) stream.readByte();
                byte height = (byte) stream.readByte();
                int pixelBytes = (width & 0xff) * (height & 0xff) * TypeHelper.bytesFromBits(
                        MathHelper2.ceil((double) (image.getBitDepth() & 0xff) / 8));
                if (pixelBytes > 0) {
                    byte[] colorMapData = new byte[pixelBytes];
                    stream.read(colorMapData);
                    image.getChunkData().setPixelGrid(new PixelGrid(width, height, colorMapData));
                }
            }

            if ((image.getChunkData().getPaletteOffset() & 0xffffffffL) > 0) {

                stream.seek(image.getChunkData().getPaletteOffset() & 0xffffffffL, 0);
                // The palette table always holds 1024 entries of 16 bits each, which is 2048 bytes
                // read.
                image.getChunkData().setPaletteTable(new int[1024]);
                for (int i = 0; i < image.getChunkData().getPaletteTable().length; i++) {
                    image.getChunkData().getPaletteTable()[i] = readUInt16(stream);
                }
            }
        }
    }

    /**
     * Only a footer with a valid signature is stored. Otherwise getFooter keeps the null that
     * readImage set.
     */
    private static void readFooter(PngImage2 image, DataWriter stream) {
        stream.seek(-26L, 2);
        byte[] buffer = new byte[26];
        stream.read(buffer);
        PngPalette newFooter = new PngPalette(buffer);
        if (newFooter.hasValidSignature())
            image.setFooter(newFooter);
    }

    private static int readUInt16(DataWriter stream) {
        byte[] b = new byte[2];
        if (stream.read(b, 0, b.length) < b.length) {
            throw new IndexOutOfRangeException("Could not read data.");
        } else {
            // Little-endian: bytes 0x34 0x12 give 0x1234. A read of fewer than 2 bytes throws
            // rather than returning a partial value.
            return (((b[1] & 0xff) << 8) | (b[0] & 0xff)) & 0xffff;
        }
    }

    private static long readUInt32(DataWriter stream) {
        byte[] b = new byte[4];
        if (stream.read(b, 0, b.length) < b.length) {
            throw new IndexOutOfRangeException("Could not read data.");
        } else {
            // The top byte is widened to long before shifting, so bytes 00 00 00 80 give
            // 2147483648 instead of a negative int.
            return (((long) (b[3] & 0xff) << 24) | ((b[2] & 0xff) << 16) | ((b[1] & 0xff) << 8) | (b[0] & 0xff))
                    & 0xFFFFFFFFL;
        }
    }
}
