/*
 * Detects and loads Truevision TGA images from a readable, seekable stream, reading multi-byte
 * fields little-endian. Detection accepts a stream if its last 26 bytes form a valid footer or
 * carry the signature, or else if the sizes declared in the header account exactly for the stream
 * length. Loading reads the footer first and gives up unless a footer or a valid layout is found.
 * It then rewinds and reads the 18-byte header, image ID, palette and pixels in file order.
 * Developer and extension areas are read at the offsets the footer gives, and a pixel loader is
 * attached last.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.tga.TgaImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.common.ImageLoaderBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.rle.RleDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tgadata.TgaRawData;
import com.belvovio.signature.internal.c.a.i.internal.tgaextension.FieldCollection;
import com.belvovio.signature.internal.c.a.i.internal.tgadeveloper.tFExtensionField;
import com.belvovio.signature.internal.c.a.i.internal.tgaextension.PostageStamp;
import com.belvovio.signature.internal.c.a.i.internal.tgaextension.TgaExtensionArea;
import com.belvovio.signature.internal.c.a.i.internal.tgafooter.TgaFooter;
import com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaColorMapSpec;
import com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaHeader;
import com.belvovio.signature.internal.c.a.i.internal.tgaloader.TgaPixelLoader;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/// <summary>
/// Represents Truevision TGA (Targa) file image loader.
/// </summary>
public class TgaImageLoader extends ImageLoaderBase implements IImageLoader {
    /**
     * Compared against the footer's signature, so a footer that fails its own validity check but
     * carries this text is still accepted.
     */
    private static final String SIGNATURE = "TRUEVISION";

    /// <summary>
    /// Determines whether the given file content represents TAGA file image.
    /// </summary>
    /// <param name="streamContainer">The input stream to check.</param>
    /// <returns>
    /// 		<c>true</c> if the specified stream is TAGA file image; otherwise, <c>false</c>.
    /// </returns>
    public static boolean isTgaFile(StreamContainer streamContainer) {
        // The footer test runs first; the layout test only runs when it fails. Both move the
        // stream position and leave it there, and any runtime exception counts as not TGA.
        try {
            return hasTgaFooter(streamContainer)
                    || TgaImageLoader.hasValidLayout(streamContainer);
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /// <summary>
    /// Checks the 26-byte TGA footer at the end of the stream.
    /// </summary>
    public static boolean hasTgaFooter(StreamContainer streamContainer) {
        try {
            byte[] buffer = new byte[26];
            // Origin 2 is the stream end, so this lands on the first byte of the 26-byte footer; a
            // shorter stream throws here and yields false.
            streamContainer.seek(-26L, 2);
            // A short read means the footer is incomplete, so the stream is rejected rather than
            // parsed from a partly filled buffer.
            if (streamContainer.read(buffer) != buffer.length) return false;
            TgaFooter footer = new TgaFooter(buffer);
            return footer.isValid()
                    || footer.getSignature() != null && StringFormatter.isSignature(footer.getSignature(), SIGNATURE);
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /// <summary>
    /// Checks whether the stream length matches the layout described by the TGA header.
    /// </summary>
    private static boolean hasValidLayout(StreamContainer streamContainer) {
        try {
            boolean retVal = false;
            // This exception is caught by the outer handler, so a stream that cannot read or seek
            // simply yields false.
            if (!streamContainer.canRead() || !streamContainer.canSeek())
                throw new NotSupportedException("Stream reading or seeking is not available.");
            // The image only holds the parsed header and ID section for the size calculations, and
            // is closed in the finally block whatever the result.
            TgaImage image = TgaImage.initializeRaster();
            try {
                streamContainer.seek(0L, 0);
                byte[] buffer = new byte[18];
                streamContainer.read(buffer);
                TgaHeader header = new TgaHeader(buffer);
                image.setHeader(header);
                // Masking with 0xff treats the signed byte as an unsigned length of 0 to 255.
                if ((header.getIdLength() & 0xff) > 0) {
                    buffer = new byte[header.getIdLength() & 0xff];
                    streamContainer.read(buffer);
                    image.getImageIdSection().setImageId(buffer);
                }
                TgaColorMapSpec colorMapSpec = header.getColorMapSpec();
                if ((colorMapSpec.getEntryCount() & 0xffff) > 0) {
                    // Entry size is in bits and is rounded up to whole bytes, so 15-bit entries
                    // take 2 bytes and 24-bit entries take 3.
                    int pixelByteCount = TypeHelper.toInt(MathUtils.ceil((colorMapSpec.getEntrySize() & 0xff) / 8.0));
                    buffer = new byte[(colorMapSpec.getEntryCount() & 0xffff) * pixelByteCount];
                    streamContainer.read(buffer);
                    image.getImageIdSection().setPalette(buffer);
                }
                // Bytes per pixel from the raw depth, rounded up, so 24 bits gives 3 and 16 bits
                // gives 2.
                int pixelSize = TypeHelper.toInt(MathUtils.ceil((image.getRawPixelDepth() & 0xff) / 8.0));
                int dataSize = computeDataSize(image, pixelSize);
                switch (image.getImageType()) {
                    // Uncompressed color-mapped, true-color and black-and-white images
                    case 1:
                    case 2:
                    case 3: {
                        // The expected size is header plus ID plus palette plus pixels. For
                        // example, no ID, 256 entries of 24 bits and 100x100 pixels of 1 byte give
                        // 18 + 0 + 768 + 10000 = 10786.
                        long length = 18 + (image.getHeader().getIdLength() & 0xff)
                                + (image.getHeader().getColorMapSpec().getEntryCount() & 0xffff)
                                * (image.getHeader().getColorMapSpec().getEntrySize() & 0xff) / 8L
                                + dataSize;
                        // Equality must be exact, so any bytes after the pixel data make this
                        // false. Such streams can only pass through the footer check.
                        retVal = streamContainer.getLength() == length;
                        break;
                    }
                    // Run-length encoded variants of the above
                    case 9:
                    case 10:
                    case 11: {
                        // Packets are walked from the current position, just after the palette,
                        // until the unpacked size is covered. The layout is valid only if that
                        // ends exactly at the stream end. Types other than the six listed leave
                        // the result false.
                        TgaImageLoader.skipRleData(streamContainer, pixelSize, dataSize);
                        retVal = streamContainer.getLength() == streamContainer.getPosition();
                        break;
                    }
                }
            } finally {
                image.close();
            }
            return retVal;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /// <summary>
    /// Skips RLE packets until the given amount of unpacked data is covered.
    /// </summary>
    private static void skipRleData(StreamContainer container, int pixelByteCount, int dataSize) {
        // The low 7 bits of each packet header plus one give its pixel count. A set high bit marks
        // a run packet holding one pixel value; otherwise the packet holds every pixel raw. With
        // 3-byte pixels, header 0x83 reads 3 bytes and counts 12, while header 0x02 reads 9 bytes
        // and counts 9. Read results are not checked, and the do-while always reads at least one
        // packet.
        byte[] headBuf = new byte[1];
        byte[] pixel = new byte[pixelByteCount];
        int count = 0;
        do {
            container.read(headBuf, 0, headBuf.length);
            byte[] buff = new byte[((headBuf[0] & 0xff & 0x7f) + 1) * pixelByteCount];
            if ((headBuf[0] & 0xff) >= 128) {
                container.read(pixel, 0, pixel.length);
            } else {
                container.read(buff, 0, buff.length);
            }
            count += buff.length;
        } while (count < dataSize);
    }


    /// <summary>
    /// Loads image data from specified source using the specified load options.
    /// </summary>
    /// <param name="streamContainer">The stream container.</param>
    /// <param name="options">The image load options.</param>
    /// <returns>The loaded <see cref="Image"/>.</returns>
    /// <exception cref="ArgumentNullException"><paramref name="streamContainer" /> is null.</exception>
    @Override
    public final Image load(StreamContainer streamContainer, LoadOptions options) {
        // A null container is rejected here. Every other check happens in readImage.
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        return readImage(streamContainer, options);
    }

    private static TgaImage readImage(StreamContainer streamContainer, LoadOptions options) {
        if (!streamContainer.canRead() || !streamContainer.canSeek()) {
            throw new NotSupportedException("Stream reading or seeking is not available.");
        }
        // Stays true until every step has succeeded, so the finally block closes the half-built
        // image on any exception. The caller only ever receives a fully loaded image.
        boolean fallback = true;
        TgaImage image = TgaImage.initializeRaster();
        try {
            // The footer starts cleared, so only what readFooter sets, or the layout fallback
            // below, can satisfy the checks that follow.
            image.setFooter((TgaFooter) null);
            streamContainer.seek(0L, 0);
            // A stream shorter than the 26-byte footer cannot be read from its end, so it is
            // rejected up front.
            if (streamContainer.getLength() < 26L) {
                throw new FormatException("Wrong image format. TGA 2.0 Version signature is missing.");
            }
            readFooter(image, streamContainer);
            TgaFooter footer = image.getDeveloperArea();
            // Without a valid footer, a stream whose header sizes match its length is given a
            // default TgaFooter so that loading can go on.
            if ((footer == null || !footer.isValid()) && hasValidLayout(streamContainer)) {
                image.setFooter(new TgaFooter());
            }
            footer = image.getDeveloperArea();
            if (footer == null || !footer.isValid()) {
                throw new FormatException("Wrong image format. TGA 2.0 Version signature is missing.");
            }
            // The footer read and the layout check both moved the position, so the stream is
            // rewound before the header is read.
            streamContainer.seek(0L, 0);
            readHeader(image, streamContainer);
            readImageData(image, streamContainer);
            footer = image.getDeveloperArea();
            // The developer and extension areas are located through offsets held in the footer, so
            // they are read only when the footer is valid.
            if (footer != null && footer.isValid()) {
                readDeveloperArea(image, streamContainer);
                readExtensionArea(image, streamContainer);
            }
            image.initializeHeaderData();
            image.setPixelLoader(new TgaPixelLoader(image, options));
            image.loadPalette();
            image.setModified(false);
            fallback = false;
        } finally {
            if (fallback) {
                image.close();
            }
        }
        return image;
    }

    /**
     * Follows the same header, ID and palette steps as hasValidLayout, but stores the results. It
     * leaves the stream at the first pixel byte, which readImageData depends on.
     */
    private static void readHeader(TgaImage image, StreamContainer streamContainer) {
        byte[] buffer = new byte[18];
        streamContainer.read(buffer);
        TgaHeader header = new TgaHeader(buffer);
        image.setHeader(header);
        TgaRawData rawData = image.getImageIdSection();
        if ((header.getIdLength() & 0xff) > 0) {
            buffer = new byte[header.getIdLength() & 0xff];
            streamContainer.read(buffer);
            rawData.setImageId(buffer);
        }
        TgaColorMapSpec colorMapSpec = header.getColorMapSpec();
        if ((colorMapSpec.getEntryCount() & 0xffff) > 0) {
            int pixelByteCount = TypeHelper.toInt(MathUtils.ceil((colorMapSpec.getEntrySize() & 0xff) / 8.0));
            buffer = new byte[(colorMapSpec.getEntryCount() & 0xffff) * pixelByteCount];
            streamContainer.read(buffer);
            rawData.setPalette(buffer);
        }
    }

    private static void readImageData(TgaImage image, StreamContainer streamContainer) {
        int imageType = image.getImageType();
        // Type 0 returns before any sizes are computed, leaving pixels unset; any type not in the
        // switch below does the same.
        if (imageType == 0) return;
        int pixelSize = TypeHelper.toInt(MathUtils.ceil((image.getRawPixelDepth() & 0xff) / 8.0));
        int dataSize = computeDataSize(image, pixelSize);
        switch (imageType) {
            // Uncompressed color-mapped, true-color and black-and-white images
            case 1:
            case 2:
            case 3: {
                byte[] pixels = new byte[dataSize];
                streamContainer.read(pixels);
                image.getImageIdSection().setPixels(pixels);
                break;
            }
            // Run-length encoded variants of the above
            case 9:
            case 10:
            case 11: {
                // The decoder reads straight from the underlying stream at its current position
                // and unpacks exactly dataSize bytes.
                byte[] pixels = RleDecoder.decodeRle(streamContainer.getStream(), dataSize, pixelSize);
                image.getImageIdSection().setPixels(pixels);
                break;
            }
        }
    }

    /**
     * Width, height and pixel size are multiplied as longs, so the product is checked before it
     * can wrap an int. For example, 50000 x 50000 x 4 is 10,000,000,000, which exceeds
     * Integer.MAX_VALUE and is rejected.
     */
    private static int computeDataSize(TgaImage image, int pixelSize) {
        long width = image.getWidth();
        long height = image.getHeight();
        if (width < 0 || height < 0 || pixelSize < 0) {
            throw new FormatException("Wrong image format. Image dimensions are out of range.");
        }
        long size = width * height * pixelSize;
        if (size > Integer.MAX_VALUE) {
            throw new FormatException("Wrong image format. Image dimensions are out of range.");
        }
        return (int) size;
    }

    private static void readDeveloperArea(TgaImage image, StreamContainer streamContainer) {
        long offset = image.getDeveloperArea().getDeveloperAreaOffset();
        // The offset is an unsigned 32-bit value, and zero means the area is absent.
        if ((offset & 0xffffffffL) == 0) {
            return;
        }
        streamContainer.seek(offset & 0xffffffffL, 0);
        FieldCollection fields = new FieldCollection();
        image.setDeveloperArea(fields);
        // The directory holds a 16-bit field count, then 10 bytes per field: a 16-bit tag, a
        // 32-bit offset and a 32-bit size.
        long fieldCount = readUInt16(streamContainer) & 0xffff;
        int[] tagCodes = new int[(int) (fieldCount & 0xffffffffL)];
        long[] fieldOffsets = new long[(int) (fieldCount & 0xffffffffL)];
        long[] fieldSizes = new long[(int) (fieldCount & 0xffffffffL)];
        // The whole directory is read first because the second pass seeks away to each field's
        // data, losing the directory position.
        for (int i = 0; i < (fieldCount & 0xffffffffL); i++) {
            tagCodes[i] = readUInt16(streamContainer);
            fieldOffsets[i] = readUInt32(streamContainer);
            fieldSizes[i] = readUInt32(streamContainer);
        }
        List<tFExtensionField> fieldList = fields.getFields();
        for (int i = 0; i < (fieldCount & 0xffffffffL); i++) {
            streamContainer.seek(fieldOffsets[i] & 0xffffffffL, 0);
            byte[] buffer = new byte[(int) fieldSizes[i]];
            streamContainer.read(buffer);
            // Fields are added in directory order, and repeated tags each produce their own entry.
            fieldList.addItem(new tFExtensionField(tagCodes[i], fieldOffsets[i], buffer));
        }
    }

    private static void readExtensionArea(TgaImage image, StreamContainer streamContainer) {
        long offset = image.getDeveloperArea().getExtensionAreaOffset();
        if ((offset & 0xffffffffL) == 0) {
            return;
        }
        streamContainer.seek(offset & 0xffffffffL, 0);
        // The area starts with its own 16-bit size. It is capped at 495, and the stream seeks back
        // so that the buffer includes the size field itself.
        int size = MathUtils.min(495, readUInt16(streamContainer));
        streamContainer.seek(offset & 0xffffffffL, 0);
        byte[] buffer = new byte[size & 0xffff];
        streamContainer.read(buffer);
        image.setExtension(new TgaExtensionArea(buffer));
        if ((image.getExtension().getScanLineTableOffset() & 0xffffffffL) > 0) {
            streamContainer.seek(image.getExtension().getScanLineTableOffset() & 0xffffffffL, 0);
            // The scan line table holds one 32-bit entry per image row.
            image.getExtension().setScanLineTable(new long[image.getHeight()]);
            for (int i = 0; i < image.getExtension().getScanLineTable().length; i++) {
                image.getExtension().getScanLineTable()[i] = readUInt32(streamContainer);
            }
        }
        if ((image.getExtension().getPostageStampOffset() & 0xffffffffL) > 0) {
            streamContainer.seek(image.getExtension().getPostageStampOffset() & 0xffffffffL, 0);
            int width;
            int height;
            byte[] pixelData;
            width = streamContainer.readByte();
            height = streamContainer.readByte();
            // The stamp's 1-byte width and height times the image's bytes per pixel give its size;
            // for example, 64 x 64 at 24 bits is 12288 bytes. A zero-sized stamp is not stored.
            int pixelByteCount = (width & 0xff) * (height & 0xff)
                    * TypeHelper.toInt(MathUtils.ceil((image.getRawPixelDepth() & 0xff) / 8.0));
            if (pixelByteCount > 0) {
                pixelData = new byte[pixelByteCount];
                streamContainer.read(pixelData);
                image.getExtension().setPostageStamp(
                        new PostageStamp((byte) width, (byte) height, pixelData));
            }
        }
        if ((image.getExtension().getColorCorrectionOffset() & 0xffffffffL) > 0) {
            streamContainer.seek(image.getExtension().getColorCorrectionOffset() & 0xffffffffL, 0);
            // 1024 values are read as 16-bit unsigned integers.
            image.getExtension().setColorCorrectionTable(new int[1024]);
            for (int i = 0; i < image.getExtension().getColorCorrectionTable().length; i++) {
                image.getExtension().getColorCorrectionTable()[i] = readUInt16(streamContainer);
            }
        }
    }

    private static void readFooter(TgaImage image, StreamContainer streamContainer) {
        streamContainer.seek(-26L, 2);
        byte[] buffer = new byte[26];
        streamContainer.read(buffer);
        TgaFooter footer = new TgaFooter(buffer);
        // A valid footer is kept as read. One that only matches the signature is replaced by a
        // default TgaFooter. Otherwise the image's footer is left unchanged.
        if (footer.isValid()) {
            image.setFooter(footer);
        }
        if (!footer.isValid() && footer.getSignature() != null
                && StringFormatter.isSignature(footer.getSignature(), SIGNATURE)) {
            image.setFooter(new TgaFooter());
        }
    }

    private static int readUInt16(StreamContainer streamContainer) {
        int result = 0;
        byte[] buf = new byte[2];
        if (streamContainer.read(buf, 0, buf.length) < buf.length) {
            throw new IndexOutOfRangeException("Could not read data.");
        }
        // Little-endian order: bytes 0x34 then 0x12 give 0x1234.
        result = (((buf[1] & 0xff) << 8) | (buf[0] & 0xff));
        return result & 0xffff;
    }

    private static long readUInt32(StreamContainer streamContainer) {
        long result = 0;
        byte[] buf = new byte[4];
        if (streamContainer.read(buf, 0, buf.length) < buf.length) {
            throw new IndexOutOfRangeException("Could not read data.");
        }
        // The top byte is widened to long before the shift so that values of 0x80000000 and above
        // stay positive; bytes 00 00 00 80 give 2147483648.
        result = ((long) (buf[3] & 0xff) << 24) | ((buf[2] & 0xff) << 16)
                | ((buf[1] & 0xff) << 8) | (buf[0] & 0xff);
        return result & 0xffffffffL;
    }
}
