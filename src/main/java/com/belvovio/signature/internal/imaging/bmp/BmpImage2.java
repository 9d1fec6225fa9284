/*
 * Holds a bitmap as a complete in-memory BMP file in `data` (14-byte file header, info header,
 * optional palette or masks, pixel rows or an embedded PNG/JPEG stream) together with a decoded
 * `BufferedImage` in `image`. The constructors and the `set…`/`read…` methods fill both from
 * encoded files, from a `BufferedImage`, from raw DIB bytes, or from compact bitmap records.
 * `length` counts the bytes after the file header, so `getLength`, `copyTo` and `copyInto` hand
 * out the DIB without its file header. The header writers need `data` already allocated at its
 * final size, and the short `writeInfoHeader` also needs `image` set. `decodeWithFormat` and its
 * two builders turn uncompressed or bitfield BMP bytes back into an image, and most results are
 * round-tripped through PNG.
 */
package com.belvovio.signature.internal.imaging.bmp;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import com.belvovio.signature.internal.common.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.common.graphics.imaging.internal.io.BinaryAccessor;

/**
 * Mutable holder; `data`, `length`, `image` and the cached hash are shared by every method, and
 * each loader replaces them together.
 */
public final class BmpImage2 {
    static final boolean DEBUG = false;
    /**
     * Size of the 'BM' block: signature, total file size, a reserved int and the pixel-data
     * offset, as `writeFileHeader` writes them; every info-header field offset below is added to
     * it.
     */
    static final int FILE_HEADER_SIZE = 14;
    /**
     * Stored in the color-space type field of the 108-byte header by `writeV4Header`.
     */
    static final int CS_TYPE_SRGB = 544106839;
    static final int COLOR_PROFILE_TAG = 1111970419;
    /**
     * Compression codes written at info-header offset 16 and reported back through the `int[]` out
     * parameters; 4 and 5 mean the pixel area holds a whole JPEG or PNG stream.
     */
    static final int COMPRESSION_RGB = 0;
    static final int COMPRESSION_RLE8 = 1;
    static final int COMPRESSION_RLE4 = 2;
    static final int COMPRESSION_BITFIELDS = 3;
    static final int COMPRESSION_JPEG = 4;
    static final int COMPRESSION_PNG = 5;
    /**
     * Decoded picture; null after the raw DIB loaders and `readPaletteBitmap`, and then rebuilt
     * lazily by `getImage`.
     */
    private BufferedImage image;
    /**
     * Full BMP file bytes, starting with 'BM', except after `readCoreBitmap`, which stores the raw
     * record instead.
     */
    byte[] data;
    /**
     * Number of meaningful bytes after the file header; may be less than `data.length - 14` when
     * the array was rounded up to a multiple of 4.
     */
    int length;
    /**
     * Cached `hashCode`; 0 means not yet computed, so content whose hash is 0 is rehashed on every
     * call.
     */
    private int hash = 0;

    /**
     * Leaves `data` null, so all size getters return 0 until a loader runs.
     */
    public BmpImage2() {
    }

    /**
     * Keeps the caller's array as is; `length` stays 0 and `image` null until `getImage` decodes
     * it.
     */
    public BmpImage2(final byte[] data) {
        this.data = data;
    }

    /**
     * Loads encoded bytes: when ImageIO finds a reader, BMP input is kept verbatim and PNG/JPEG
     * input is wrapped in a 54-byte BMP header whose compression code marks the embedded stream.
     * With no reader the bytes are decoded as BMP by `decodeWithFormat` and kept verbatim. A
     * reader for any other format sets `image` but leaves `data` null. IOException becomes
     * EmfException2.
     */
    public BmpImage2(final byte[] data, final int[] metafileCompression) throws EmfException2 {
        try {

            ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));

            java.util.Iterator<ImageReader> irs = ImageIO.getImageReaders(iis);
            boolean adjustTransparency = false;
            // Only the first reader offered is used.
            if (irs.hasNext()) {
                ImageReader ir = irs.next();

                String formatName = ir.getFormatName();

                ir.setInput(iis);

                // Reads image index 0 only; this must precede the header writers because they take
                // width and height from `image`.
                this.image = ir.read(0);

                int compression = COMPRESSION_RGB;
                if (formatName.equalsIgnoreCase("BMP")) {
                    compression = COMPRESSION_RLE8;
                    this.data = data;
                    // Excludes the 14-byte file header, as in every loader.
                    this.length = this.data.length - FILE_HEADER_SIZE;
                } else if (formatName.equalsIgnoreCase("PNG") || formatName.equalsIgnoreCase("JPEG") || formatName.equalsIgnoreCase("JPG")) {
                    compression = formatName.equalsIgnoreCase("JPEG") || formatName.equalsIgnoreCase("JPG") ? COMPRESSION_JPEG : COMPRESSION_PNG;
                    // Only the JPEG/PNG branch reports back through `metafileCompression`; it may
                    // be null.
                    if (metafileCompression != null) {
                        metafileCompression[0] = compression;
                    }

                    // 14 + 40 = 54: no palette follows, so the pixel offset written next is 54 and
                    // the stream starts right there.
                    int headerSize = 40 + FILE_HEADER_SIZE;
                    this.data = new byte[headerSize + data.length];
                    this.writeFileHeader(headerSize);
                    // Bit count 0 and image size equal to the stream length, as the
                    // embedded-stream layout uses.
                    this.writeInfoHeader(40, 0, compression, data.length, 0, 0);
                    // Copies the encoded stream unchanged behind the headers.
                    for (int i = 0, j = headerSize; i < data.length; i++, j++) {
                        this.data[j] = data[i];
                    }

                    this.length = this.data.length - FILE_HEADER_SIZE;
                }
            } else {
                // No reader matched, so the bytes are read as BMP fields at offsets 10 and 14;
                // `compressOut[0]` receives the info header's compression field.
                int[] compressOut = new int[1];
                this.image = BmpImage2.decodeWithFormat(data, compressOut);
                if (this.image != null && compressOut[0] != COMPRESSION_JPEG && compressOut[0] != COMPRESSION_PNG) {
                    adjustTransparency = true;
                }

                // Kept verbatim even when `decodeWithFormat` returned null.
                this.data = data;
                this.length = this.data.length - FILE_HEADER_SIZE;
            }
        } catch (IOException e) {
            throw new EmfException2("Can't read image");
        }

    }

    /**
     * Encodes a `BufferedImage` into BMP bytes along one of five paths: alpha with an indexed
     * model of up to 8 bits gives a palette BMP with per-entry alpha; other alpha gives 32-bit
     * BITFIELDS with a 108-byte header; opaque images become an embedded PNG/JPEG when requested
     * and a writer exists, else a palette BMP, else 24-bit BGR. `compression[0]`, when given,
     * receives the code used.
     */
    public BmpImage2(final BufferedImage mbi, final boolean encodeJPEGIfPossible, final int[] compression) throws EmfException2 {
        this.image = mbi;
        ColorModel cm = mbi.getColorModel();

        int comp = 0;
        // Alpha images never take the PNG/JPEG route.
        if (cm.hasAlpha()) {
            if (cm instanceof IndexColorModel && ((IndexColorModel) cm).getPixelSize() <= 8) {
                IndexColorModel icm = (IndexColorModel) cm;
                // Pixel size is rounded up to a BMP depth: 1 and 2 stay, 3 or 4 become 4, 5 to 8
                // become 8.
                int numBits = icm.getPixelSize();
                if (numBits <= 2) {
                    numBits = numBits;
                } else if (numBits <= 4) {
                    numBits = 4;
                } else {
                    numBits = 8;
                }
                // The palette always has 2^numBits entries, e.g. 4 bits gives 16 entries of 4
                // bytes.
                int numColors = 1 << numBits;

                // Rows padded to a 4-byte multiple; e.g. width 10 at 4 bits is (40 + 31) / 32 * 4
                // = 8 bytes.
                int scanLineSize = (mbi.getWidth() * numBits + 31) / 32 * 4;
                int size = scanLineSize * mbi.getHeight();
                // Pixel offset = file header + 40-byte info header + palette.
                int headerSize = 40 + numColors * 4 + FILE_HEADER_SIZE;
                this.data = new byte[headerSize + size];
                this.writeFileHeader(headerSize);
                this.writeInfoHeader(40, numBits, comp, size, 0, 0);


                // Palette entries go in blue, green, red order, and here the fourth byte carries
                // the entry's alpha.
                int palIndex = FILE_HEADER_SIZE + 40;
                for (int i = 0; i < numColors; i++) {
                    this.data[palIndex++] = (byte) icm.getBlue(i);
                    this.data[palIndex++] = (byte) icm.getGreen(i);
                    this.data[palIndex++] = (byte) icm.getRed(i);
                    this.data[palIndex++] = (byte) icm.getAlpha(i);
                }

                Raster raster = mbi.getRaster();
                int pixel;
                int b;
                int shift = 8 / numBits;
                int x = 0;
                int y = 0;
                int w = mbi.getWidth();
                int h = mbi.getHeight();
                byte tmp;
                int i;
                int bive;
                // `i` is the first pixel byte and `bive` the start of row y; rows are written
                // top-down, matching the negated height that `writeInfoHeader` stores.
                for (y = 0, i = FILE_HEADER_SIZE + 40 + numColors * 4; y < h; y++) {
                    b = 0;
                    for (tmp = 0, x = 0, bive = i + (scanLineSize) * y; x < w; x++) {
                        pixel = raster.getSample(x, y, 0);

                        // A full byte is flushed before the next pixel is packed; the last,
                        // possibly partial byte is stored after the row loop.
                        if (b >= 8) {
                            this.data[bive++] = tmp;
                            b = 0;
                            tmp = 0;
                        }

                        // Packs leftmost pixel into the high bits: at 4 bits the first pixel
                        // shifts by 4 and the second by 0.
                        tmp |= pixel << (8 - numBits - b);
                        b += numBits;
                    }

                    // Bytes after the last pixel stay zero from allocation and serve as row
                    // padding.
                    if (b > 0) {
                        this.data[bive] = tmp;
                    }
                }
            } else {
                // 32 bits per pixel with a 108-byte V4 header; 14 + 108 = 122 is the pixel offset.
                int size = 32;
                int headerSize = 14 + 108;
                // Four bytes per pixel already keep rows 4-byte aligned, so no padding term.
                int imageSize = 4 * mbi.getWidth() * mbi.getHeight();
                this.data = new byte[headerSize + imageSize];
                this.writeFileHeader(headerSize);
                // `comp = 3` inside the call also sets the code reported through `compression`.
                this.writeInfoHeader(108, size, comp = 3, imageSize, 0, 0);
                // The masks pick alpha, red, green and blue out of the ARGB int that `getRGB`
                // returns and the loop below stores one per pixel.
                this.writeV4Header(0xFF000000, 0x00FF0000, 0x0000FF00, 0x000000FF);
                // Pixels start right after the 108-byte header; this layout has no palette.
                for (int i = 0, j = FILE_HEADER_SIZE + 108; i < mbi.getHeight(); i++) {
                    for (int k = 0; k < mbi.getWidth(); j += 4, k++) {
                        BinaryAccessor.writeInt(this.data, j, mbi.getRGB(k, i));
                    }
                }
            }
        } else {

            // Writers are probed only when `encodeJPEGIfPossible` is set, otherwise an
            // uncompressed path is taken.
            boolean jpegWriterAvailable = false;
            boolean pngWriterAvailable = false;
            if (encodeJPEGIfPossible) {
                jpegWriterAvailable = ImageIO.getImageWritersByFormatName("JPEG").hasNext();
                pngWriterAvailable = ImageIO.getImageWritersByFormatName("PNG").hasNext();
            }

            byte[] imageData = null;
            if (jpegWriterAvailable || pngWriterAvailable) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // PNG is chosen for indexed models or when no JPEG writer exists; JPEG
                    // otherwise.
                    if (pngWriterAvailable && (cm instanceof IndexColorModel || !jpegWriterAvailable)) {
                        comp = COMPRESSION_PNG;
                        ImageIO.write(mbi, "PNG", baos);
                    } else {
                        comp = COMPRESSION_JPEG;
                        ImageIO.write(mbi, "JPEG", baos);
                    }

                    imageData = baos.toByteArray();
                } catch (IOException e) {
                    // A failed write falls through to the uncompressed paths below.
                    imageData = null;
                }
            }

            // Same embedded-stream layout as the byte-array constructor: 54-byte header, then the
            // stream.
            if (imageData != null) {
                int headerSize = 40 + FILE_HEADER_SIZE;
                this.data = new byte[headerSize + imageData.length];
                this.writeFileHeader(headerSize);
                this.writeInfoHeader(40, 0, comp, imageData.length, 0, 0);
                for (int i = 0, j = headerSize; i < imageData.length; i++, j++) {
                    this.data[j] = imageData[i];
                }
            } else if (cm instanceof IndexColorModel && ((IndexColorModel) cm).getPixelSize() <= 8) {
                IndexColorModel icm = (IndexColorModel) cm;
                int numBits = icm.getPixelSize();
                if (numBits <= 2) {
                    numBits = numBits;
                } else if (numBits <= 4) {
                    numBits = 4;
                } else {
                    numBits = 8;
                }
                int numColors = 1 << numBits;

                int scanLineSize = (mbi.getWidth() * numBits + 31) / 32 * 4;
                int size = scanLineSize * mbi.getHeight();
                int headerSize = 40 + numColors * 4 + FILE_HEADER_SIZE;
                this.data = new byte[headerSize + size];
                this.writeFileHeader(headerSize);
                this.writeInfoHeader(40, numBits, comp, size, 0, 0);


                int palIndex = FILE_HEADER_SIZE + 40;
                for (int i = 0; i < numColors; i++) {
                    this.data[palIndex++] = (byte) icm.getBlue(i);
                    this.data[palIndex++] = (byte) icm.getGreen(i);
                    this.data[palIndex++] = (byte) icm.getRed(i);
                    // Without alpha the fourth palette byte is written as 0.
                    this.data[palIndex++] = 0;
                }

                Raster raster = mbi.getRaster();
                int pixel;
                int b;
                int shift = 8 / numBits;
                int x = 0;
                int y = 0;
                int w = mbi.getWidth();
                int h = mbi.getHeight();
                byte tmp;
                int i;
                int bive;
                for (y = 0, i = FILE_HEADER_SIZE + 40 + numColors * 4; y < h; y++) {
                    b = 0;
                    for (tmp = 0, x = 0, bive = i + (scanLineSize) * y; x < w; x++) {
                        pixel = raster.getSample(x, y, 0);

                        if (b >= 8) {
                            this.data[bive++] = tmp;
                            b = 0;
                            tmp = 0;
                        }

                        tmp |= pixel << (8 - numBits - b);
                        b += numBits;
                    }

                    if (b > 0) {
                        this.data[bive] = tmp;
                    }
                }
            } else {
                // Fallback for all other opaque images: 24 bits per pixel, rows padded to 4 bytes,
                // e.g. width 5 needs 15 bytes and is padded to 16.
                int size = 24;
                int headerSize = 40 + FILE_HEADER_SIZE;
                int imageWidth = (mbi.getWidth() * size + 31) / 32 * 4;
                int dataSize = imageWidth * mbi.getHeight();
                this.data = new byte[headerSize + dataSize];
                this.writeFileHeader(headerSize);
                comp = COMPRESSION_RGB;
                this.writeInfoHeader(40, size, comp, dataSize, 0, 0);
                for (int y = 0; y < mbi.getHeight(); y++) {
                    // Each row starts at its padded offset, rows top-down.
                    int j = headerSize + y * imageWidth;
                    for (int x = 0; x < mbi.getWidth(); x++) {
                        int rgb = mbi.getRGB(x, y);

                        // The low byte of the ARGB value is blue, so each pixel is stored blue,
                        // green, red and alpha is dropped.
                        this.data[j++] = (byte) rgb;
                        this.data[j++] = (byte) (rgb >> 8);
                        this.data[j++] = (byte) (rgb >> 16);
                    }
                }
            }
        }

        if (compression != null) {
            compression[0] = comp;
        }
        // Every path ends with `length` excluding the file header.
        this.length = this.data.length - FILE_HEADER_SIZE;
    }

    /**
     * Rebuilds a BMP from a DIB whose header (and optional color table, `headerSize` bytes in all)
     * sits at `offset` and whose raster may lie elsewhere at `rasterOffset`. Fewer than 40 bytes
     * between `offset` and the raster end clears `image` and `length` and returns `offset`;
     * otherwise it returns `offset + length`, the position after the span it consumed.
     */
    public int setFromRawDib(final byte[] src, final int offset, final int headerSize, final int rasterOffset, final int rasterLength) throws IOException {
        this.length = rasterOffset + rasterLength - offset;
        if (this.length < 40) {
            this.image = null;
            this.length = 0;
            return offset;
        }

        // biBitCount sits at offset 14 of the info header.
        int bitCount = BinaryAccessor.readUnsignedShort(src, offset + 14);

        int srcHeaderSize = BinaryAccessor.readInt(src, offset);
        // Rejects header sizes past the span or the array and rasters outside `src`; the long sum
        // keeps a huge offset plus length from wrapping negative.
        if (srcHeaderSize < 0 || srcHeaderSize > this.length || srcHeaderSize > src.length - offset
                || rasterOffset < 0 || rasterLength < 0 || (long) rasterOffset + rasterLength > src.length) {
            throw new IOException("Invalid bitmap data.");
        }
        int dstSize = FILE_HEADER_SIZE;
        int lengthColorTable = 0;
        int comp = BinaryAccessor.readInt(src, offset + 16);
        // Depths below 15 use a palette; a biClrUsed of 0 or one above 2^bits becomes 2^bits, so 8
        // bits with biClrUsed 0 gives 256 entries, 1024 bytes.
        if (bitCount < 15) {
            int colorCount = BinaryAccessor.readInt(src, offset + 32);
            if (colorCount == 0 || colorCount > 1 << bitCount) {
                colorCount = 1 << bitCount;
            }

            lengthColorTable = 4 * colorCount;
        } else if (srcHeaderSize == 40 && comp == COMPRESSION_BITFIELDS) {
            lengthColorTable = 12;
        }

        // Grows `length` when the span cannot hold header, table and raster, e.g. when the raster
        // directly follows the header.
        if (this.length - srcHeaderSize - rasterLength < lengthColorTable) {
            this.length = srcHeaderSize + rasterLength + lengthColorTable;
        }

        // Array size rounded up to a multiple of 4: 14 + 1079 = 1093 becomes 1096.
        int headerSize2 = dstSize + this.length;
        if (headerSize2 % 4 != 0) {
            headerSize2 = (headerSize2 / 4 + 1) * 4;
        }

        this.data = new byte[headerSize2];

        for (int i = 0, j = dstSize; i < srcHeaderSize; i++, j++) {
            this.data[j] = src[offset + i];
        }

        if (comp != COMPRESSION_BITFIELDS) {
            // biClrUsed is rewritten to the real table entry count, so decoders size the palette
            // as laid out here.
            BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 32, lengthColorTable / 4);
        }

        // Table bytes available in the source are those between the info header and `headerSize`,
        // capped at the table length.
        int lengthColorTableFromSrc = Math.min(headerSize - srcHeaderSize, lengthColorTable);
        if (lengthColorTableFromSrc < lengthColorTable) {
            // source has no complete color table: fill a gray ramp
            for (int i = 0; i < lengthColorTable; i = i + 4) {
                // Gray ramp: the entry at byte i gets 255 * i / (length - 4); for a 1-bit table of
                // 8 bytes the two entries are 0 and 255.
                byte c = (byte) (255 * i / (lengthColorTable - 4));
                this.data[FILE_HEADER_SIZE + srcHeaderSize + i] = c;
                this.data[FILE_HEADER_SIZE + srcHeaderSize + i + 1] = c;
                this.data[FILE_HEADER_SIZE + srcHeaderSize + i + 2] = c;
                this.data[FILE_HEADER_SIZE + srcHeaderSize + i + 3] = 0;

            }
        }

        // Whatever table bytes the source has overwrite the start of the ramp.
        for (int i = 0; i < lengthColorTableFromSrc; i++) {
            this.data[FILE_HEADER_SIZE + srcHeaderSize + i] = src[offset + srcHeaderSize + i];
        }

        // The raster is placed right after header and table, regardless of where it lay in `src`.
        int offsetBitmap = FILE_HEADER_SIZE + srcHeaderSize + lengthColorTable;
        for (int i = 0; i < rasterLength; i++) {
            this.data[offsetBitmap + i] = src[rasterOffset + i];
        }

        for (int i = FILE_HEADER_SIZE + this.length; i < headerSize2; i++) {
            this.data[i] = 0;
        }

        this.data[0] = 'B';
        this.data[1] = 'M';
        // File size is the padded array length; the pixel offset is the computed one.
        BinaryAccessor.writeInt(this.data, 2, this.data.length);
        BinaryAccessor.writeInt(this.data, 6, 0);
        BinaryAccessor.writeInt(this.data, 10, offsetBitmap);
        return offset + this.length;
    }

    /**
     * Writes the 'BM' block; `data` must already have its final length, which is stored as the
     * file size, and `headerSize` is the pixel-data offset.
     */
    private void writeFileHeader(final int headerSize) {
        this.data[0] = 'B';
        this.data[1] = 'M';
        BinaryAccessor.writeInt(this.data, 2, this.data.length);
        BinaryAccessor.writeInt(this.data, 6, 0);
        BinaryAccessor.writeInt(this.data, 10, headerSize);
    }

    /**
     * Takes width and height from `image`, which must be non-null.
     */
    private void writeInfoHeader(final int infoHeaderSize, final int size, final int compression,
                                 final int size2, final int resHorizontal, final int resVertical) {
        this.writeInfoHeader(infoHeaderSize, size, compression, size2, resHorizontal, resVertical,
                this.image.getWidth(), this.image.getHeight());
    }

    /**
     * Fills the 40-byte info header after the file header; `size` is the bit count and `size2` the
     * image byte size.
     */
    private void writeInfoHeader(final int infoHeaderSize, final int size, final int compression,
                                 final int size2, final int resHorizontal, final int resVertical,
                                 final int width, final int height) {
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE, infoHeaderSize);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 4, width);
        // Height is stored negated, which marks the top-down row order every writer in this class
        // uses.
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 8, -height);
        BinaryAccessor.writeShort(this.data, FILE_HEADER_SIZE + 12, (short) 1);
        BinaryAccessor.writeShort(this.data, FILE_HEADER_SIZE + 14, (short) size);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 16, compression);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 20, size2);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 24, resHorizontal);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 28, resVertical);
        // biClrUsed and biClrImportant 0: readers assume the full 2^bits palette, matching
        // `numColors` above.
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 32, 0);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 36, 0);
    }

    /**
     * Writes the V4 mask fields in red, green, blue, alpha order although the parameters start
     * with alpha, then the color-space type; the zero fill covers the bytes from offset 60 up to
     * 94 after the file header, and the rest of the 108 bytes stay zero from allocation.
     */
    private void writeV4Header(final int alphaMask, final int redMask, final int greenMask,
                               final int blueMask) {
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 40, redMask);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 44, greenMask);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 48, blueMask);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 52, alphaMask);
        BinaryAccessor.writeInt(this.data, FILE_HEADER_SIZE + 56, CS_TYPE_SRGB);
        Arrays.fill(this.data, FILE_HEADER_SIZE + 60, FILE_HEADER_SIZE + 94, (byte) 0);
    }

    /**
     * Wraps a contiguous DIB (header, palette, pixels) of `len` bytes in a BMP file header. Under
     * 40 bytes clears `image` and `length` and leaves `data` untouched.
     */
    public void setDataFromDib(final byte[] dib, final int off, final int len, final boolean bottomUp) throws IOException {
        this.length = len;
        if (this.length < 40) {
            this.image = null;
            this.length = 0;
            return;
        }

        // The DIB must lie inside `dib`.
        if (off < 0 || this.length > dib.length - off) {
            throw new IOException("Invalid bitmap data.");
        }

        // Unaligned sizes get 4 to 7 spare bytes: 14 + 51 = 65 becomes (16 + 2) * 4 = 72.
        int headerSize = FILE_HEADER_SIZE + this.length;
        if (headerSize % 4 != 0) {
            headerSize = (headerSize / 4 + 2) * 4;
        }

        this.data = new byte[headerSize];
        for (int i = 0; i < this.length; i++) {
            this.data[FILE_HEADER_SIZE + i] = dib[off + i];
        }

        for (int i = FILE_HEADER_SIZE + this.length; i < headerSize; i++) {
            this.data[i] = 0;
        }

        this.data[0] = 'B';
        this.data[1] = 'M';
        // Unlike `setFromRawDib`, the stored file size excludes the padding.
        BinaryAccessor.writeInt(this.data, 2, FILE_HEADER_SIZE + this.length);
        BinaryAccessor.writeInt(this.data, 6, 0);

        int infoHeaderSize = BinaryAccessor.readInt(dib, off);
        int bitCount = BinaryAccessor.readShort(dib, off + 14);
        int colorsUsed = BinaryAccessor.readInt(dib, off + 32);
        // biClrUsed 0 means a full 2^bitCount palette.
        if (colorsUsed == 0) {
            colorsUsed = 1 << bitCount;
        }

        // Reads as (bottomUp and more than 8 bits) or at least 16 bits: then no palette precedes
        // the pixels.
        if (bottomUp && bitCount > 8 || bitCount >= 16) {
            colorsUsed = 0;
        }

        // Bottom-up DIBs get 2-byte palette entries, others 4-byte ones; 8 bits, 40-byte header,
        // not bottom-up gives 14 + 40 + 256 * 4 = 1078.
        int colorSize = bottomUp ? 2 : 4;
        int offsetBitmap = FILE_HEADER_SIZE + infoHeaderSize + colorsUsed * colorSize;
        BinaryAccessor.writeInt(this.data, 10, offsetBitmap);
    }

    /**
     * Decodes a record of four 16-bit fields (width, height, planes, bit count) followed by rows
     * padded to 2 bytes into a TYPE_3BYTE_BGR image, mapping 1 to 8-bit pixels to gray levels.
     * Returns the bytes consumed, or 0 when fewer than 16 remain before `srch`. Afterwards `data`
     * holds a copy of the raw record, not a BMP file.
     */
    public int readCoreBitmap(final byte[] src, int o, final int srch) throws EmfException2 {
        int off = o;
        if (srch - off < 16) {

            this.image = null;
            this.length = 0;
            return 0;
        }

        java.awt.image.BufferedImage dst;

        int srcbiWidth = BinaryAccessor.readUnsignedShort(src, off);
        off = off + 2;
        int srcbiHeight = BinaryAccessor.readUnsignedShort(src, off);
        off = off + 2;
        int srcbiPlanes = BinaryAccessor.readUnsignedShort(src, off);
        off = off + 2;
        int srcbiBitCount = BinaryAccessor.readUnsignedShort(src, off);
        off = off + 2;
        // Only single-plane records are accepted.
        if (srcbiPlanes != 1) {
            throw new EmfException2("Error reading bitmap.");
        }

        // Total row bytes must fit before `srch` and the array end; long math keeps width * bits
        // from overflowing.
        long rowBytes = ((long) srcbiBitCount * srcbiWidth + 15) / 16 * 2;
        if (rowBytes * srcbiHeight > Math.min(srch, src.length) - off) {
            throw new EmfException2("Error reading bitmap.");
        }

        int stride = (srcbiBitCount * srcbiWidth + 15) / 16 * 2;

        dst = new java.awt.image.BufferedImage(srcbiWidth, srcbiHeight, java.awt.image.BufferedImage.TYPE_3BYTE_BGR);

        int pixelsperbyte;

        switch (srcbiBitCount) {
            case 1:
            case 2:
            case 4:
                pixelsperbyte = 8 / srcbiBitCount;
                {

                    // 2^bits gray levels spread evenly from 0 to 255; 2 bits gives 0, 85, 170,
                    // 255.
                    int bits = 1 << srcbiBitCount;
                    int shift = 8 - srcbiBitCount;
                    int[] cols = new int[bits];
                    for (int i = 0; i < bits; i++) {
                        int c = (int) (0.5 + 255.0 * i / (bits - 1));
                        cols[i] = c | (c << 8) | (c << 16);
                    }

                    for (int y = 0; y < srcbiHeight; y++) {
                        int b = 0;
                        int bive = off;
                        byte tmp = 0;
                        for (int x = 0; x < srcbiWidth; x++) {
                            // Loads the next byte once the pixels of the last one are used up; the
                            // leftmost pixel is in the high bits.
                            if (b == 0) {
                                b = pixelsperbyte;
                                tmp = src[bive++];
                            }

                            // The top `srcbiBitCount` bits select the gray entry; the shift below
                            // moves the next pixel up.
                            dst.setRGB(x, y, cols[(tmp & 0xFF) >> shift]);

                            tmp = (byte) (tmp << srcbiBitCount);
                            b--;
                        }

                        // Rows are read top-down, one padded stride each.
                        off = off + stride;
                    }
                }
                break;

            case 8:

                // At 8 bits the byte value itself is the gray level.
                for (int y = 0; y < srcbiHeight; y++) {
                    for (int x = 0, bive = off; x < srcbiWidth; x++, bive++) {
                        int c = src[bive] & 0xFF;

                        dst.setRGB(x, y, c | (c << 8) | (c << 16));
                    }

                    off = off + stride;
                }
                break;

            case 16:
                for (int y = 0; y < srcbiHeight; y++) {
                    for (int x = 0, bive = off; x < srcbiWidth; x++, bive += 2) {
                        int c = BinaryAccessor.readShort(src, bive);

                        // Each 5-bit field is scaled to 0..255 with rounding, e.g. 31 gives 255
                        // and 16 gives 132; the lowest field ends up in the lowest byte of the
                        // value passed to `setRGB`.
                        int r = (int) ((c & 0x1F) / 31.0 * 255 + 0.5);
                        int g = c >> 5;
                        g = (int) ((g & 0x1F) / 31.0 * 255 + 0.5);
                        int b = c >> 10;
                        b = (int) ((b & 0x1F) / 31.0 * 255 + 0.5);

                        dst.setRGB(x, y, r | (g << 8) | (b << 16));
                    }

                    off = off + stride;
                }
                break;

            case 24:
            case 32:
                // Three or four bytes per pixel; the low 24 bits of the int read at each pixel
                // become the color.
                pixelsperbyte = srcbiBitCount / 8;
                {
                    for (int y = 0; y < srcbiHeight; y++) {
                        for (int x = 0, bive = off; x < srcbiWidth; x++, bive += pixelsperbyte) {
                            int c = BinaryAccessor.readInt(src, bive);

                            dst.setRGB(x, y, c & 0xFFFFFF);
                        }

                        off = off + stride;
                    }
                }
                break;

            default:
                throw new EmfException2("Error reading bitmap: unknown pixel format.");
        }

        this.image = dst;
        // Bytes consumed: 8 field bytes plus all rows; width 16, height 4, 1 bit gives 2-byte rows
        // and 8 + 8 = 16.
        this.length = off - o;
        this.data = new byte[this.length];
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = src[o++];
        }
        return this.length;
    }

    /**
     * Converts a record of 16-bit type, width, height and planes fields, a skipped byte and a
     * bit-count byte, followed by rows padded to 2 bytes, into a BMP with rows padded to 4 bytes.
     * The palette area is left zero and `image` stays null. Returns the bytes consumed, or 0 when
     * fewer than 16 remain before `lng`.
     */
    public int readPaletteBitmap(final byte[] src, final int o, final int lng) throws EmfException2 {
        int off = o;
        if (lng - off < 16) {

            this.image = null;
            this.length = 0;
            this.data = null;
            return 0;
        }

        int srcbiType = BinaryAccessor.readShort(src, off);
        off = off + 2;
        int srcbiWidth = BinaryAccessor.readShort(src, off);
        off = off + 2;
        int srcbiHeight = BinaryAccessor.readShort(src, off);
        off = off + 2;
        int planes = BinaryAccessor.readShort(src, off);
        off = off + 2;
        off++;
        // Bit count is read as a signed byte.
        int bits = src[off++];
        // Source row length padded to 2 bytes: width 10 at 4 bits gives (40 + 15) / 16 * 2 = 6,
        // while the BMP row below is 8.
        int seglength = (bits * srcbiWidth + 15) / 16 * 2;
        // Negative sizes and rows running past `lng` or the array end are rejected.
        if (srcbiWidth < 0 || srcbiHeight < 0 || bits < 0
                || (long) seglength * srcbiHeight > Math.min(lng, src.length) - off) {
            throw new EmfException2("Error reading bitmap.");
        }
        int scanLineSize = ((bits * srcbiWidth + 31) / 32) * 4;
        // Palette slots are 2 << bits, e.g. 4 for 1 bit; 16 bits and more get none.
        int numColors = bits < 16 ? 2 << bits : 0;
        int headerSize = 40 + numColors * 4 + FILE_HEADER_SIZE;
        int size = scanLineSize * srcbiHeight;
        this.data = new byte[headerSize + size];
        this.length = this.data.length - FILE_HEADER_SIZE;
        this.image = null;
        this.writeFileHeader(headerSize);
        // Uses the record's width and height explicitly because `image` is null here.
        this.writeInfoHeader(40, bits, COMPRESSION_RGB, size, 0, 0, srcbiWidth, srcbiHeight);

        for (int y = 0, h = srcbiHeight; y < h; y++) {
            // Copies row by row; the extra padding bytes of each BMP row stay zero.
            java.lang.System.arraycopy(src, off + seglength * y, this.data, headerSize + (scanLineSize) * y, seglength);
        }

        // 10 field bytes plus all source rows.
        return off + (seglength * srcbiHeight) - o;
    }

    /**
     * Same decoding without reporting the compression code.
     */
    static BufferedImage decode(final byte[] data) {
        return BmpImage2.decodeWithFormat(data, null);
    }

    /**
     * Decodes BMP bytes itself: pixel offset at 10, info header at 14, 12-byte core headers or
     * longer ones with optional masks. Handles uncompressed and BITFIELDS pixels and embedded
     * JPEG/PNG; RLE and failed size checks give null. `outputVersion[0]`, when given, receives the
     * compression field.
     */
    static BufferedImage decodeWithFormat(final byte[] data, final int[] outputVersion) {
        java.awt.image.BufferedImage dst = null;
        ColorModel cm = null;
        int offset = BinaryAccessor.readInt(data, 10);
        int headerOffset = 14;

        int infoSize = BinaryAccessor.readInt(data, headerOffset);
        int width;
        int height;
        int compression = 0;
        int redMask = 0;
        int greenMask = 0;
        int blueMask = 0;
        int alphaMask = 0;
        int colorsType = 0;
        int planes;

        // Core header: 16-bit width and height, and the value at offset 10 is stored in `planes`.
        if (infoSize == 12) {
            width = BinaryAccessor.readShort(data, headerOffset + 4);
            height = BinaryAccessor.readShort(data, headerOffset + 6);
            planes = BinaryAccessor.readShort(data, headerOffset + 10);
        } else {
            width = BinaryAccessor.readInt(data, headerOffset + 4);
            height = BinaryAccessor.readInt(data, headerOffset + 8);
            // `planes` here receives offset 14, the field `writeInfoHeader` fills with the bit
            // count; the builders treat it as bits per pixel.
            planes = BinaryAccessor.readShort(data, headerOffset + 14);
            compression = BinaryAccessor.readInt(data, headerOffset + 16);
            colorsType = BinaryAccessor.readInt(data, headerOffset + 32);
            // Masks follow the 40-byte header with BITFIELDS, or sit inside longer headers.
            if (infoSize > 40 || compression == COMPRESSION_BITFIELDS) {
                redMask = BinaryAccessor.readInt(data, headerOffset + 40);
                greenMask = BinaryAccessor.readInt(data, headerOffset + 44);
                blueMask = BinaryAccessor.readInt(data, headerOffset + 48);
                // The alpha mask is present only in headers longer than 52 bytes.
                if (infoSize > 52) {
                    alphaMask = BinaryAccessor.readInt(data, headerOffset + 52);
                }
            }
        }

        // The signed height goes to the builders, which derive the row order from its sign; the
        // size check uses the magnitude.
        int absHeight = Math.abs(height);

        // Reported before decoding, so callers see the code even when null comes back.
        if (outputVersion != null) {
            outputVersion[0] = compression;
        }

        switch (compression) {
            case COMPRESSION_BITFIELDS:
                if (!fitsInData(width, absHeight, planes, data, offset)) {
                    return null;
                }
                int rowSize = ((width * planes + 31) / 32) * 4;
                dst = buildDirectImage(width, height, data, offset, planes, redMask, greenMask, blueMask, alphaMask, rowSize);
                return reencodeAsPng(dst);
            // Everything from the pixel offset to the end is handed to ImageIO; an unreadable
            // stream leaves null.
            case COMPRESSION_JPEG:
            case COMPRESSION_PNG:
                try {
                    dst = ImageIO.read(new ByteArrayInputStream(data, offset, data.length - offset));
                } catch (IOException e) {
                }
                return dst;
            case COMPRESSION_RGB:
                if (!fitsInData(width, absHeight, planes, data, offset)) {
                    return null;
                }
                rowSize = ((width * planes + 31) / 32) * 4;
                // 1-bit images: three 4-byte entries after the info header are turned into RGB
                // triples, and the color model uses the first two.
                if (planes == 1) {


                    int palVersion = 2;
                    byte[] palette = new byte[3 * palVersion + 3];
                    for (int i = 0, q = 0; i < 3; i++) {
                        int dataIndex = headerOffset + infoSize + i * 4;
                        palette[q++] = data[dataIndex + 2];
                        palette[q++] = data[dataIndex + 1];
                        palette[q++] = data[dataIndex];
                    }

                    cm = new java.awt.image.IndexColorModel(planes, palVersion, palette, 0, false);
                    dst = buildIndexedImage(cm, width, height, data, offset, planes, rowSize);

                } else if (planes <= 8) {
                    // Palette size comes from the gap between info header and pixels: offset 1078,
                    // 40-byte header gives (1078 - 14 - 40) / 4 = 256.
                    int palVersion = (offset - headerOffset - infoSize) / 4;
                    byte[] palette = new byte[3 * palVersion + 3];
                    for (int i = 0, q = 0; i < palVersion; i++) {
                        int dataIndex = headerOffset + infoSize + i * 4;
                        palette[q++] = data[dataIndex + 2];
                        palette[q++] = data[dataIndex + 1];
                        palette[q++] = data[dataIndex];
                    }

                    cm = new java.awt.image.IndexColorModel(planes, palVersion, palette, 0, false);
                    dst = buildIndexedImage(cm, width, height, data, offset, planes, rowSize);

                } else if (planes == 16) {
                    // 16 bits without BITFIELDS use the 5-5-5 masks.
                    dst = buildDirectImage(width, height, data, offset, planes, 0x7C00, 0x03E0, 0x001F, alphaMask, rowSize);
                    return reencodeAsPng(dst);
                } else if (planes == 24) {
                    // 24 bits go through `buildIndexedImage`, which reorders each BGR triple for
                    // this byte component model.
                    cm = new java.awt.image.ComponentColorModel(java.awt.color.ColorSpace.getInstance(java.awt.color.ColorSpace.CS_sRGB), false, false, java.awt.Transparency.OPAQUE, java.awt.image.DataBuffer.TYPE_BYTE);
                    dst = buildIndexedImage(cm, width, height, data, offset, planes, rowSize);

                } else {
                    // Remaining depths, e.g. 32 bits, use 8-bit red, green, blue masks and no
                    // alpha.
                    dst = buildDirectImage(width, height, data, offset, planes, 0xff0000, 0xff00, 0xff, 0, rowSize);
                    return reencodeAsPng(dst);
                }
                break;
            // RLE data is not decoded; null is returned.
            case COMPRESSION_RLE4:
            case COMPRESSION_RLE8:
                break;
        }

        // Indexed results are also round-tripped through PNG.
        if (cm != null && (cm instanceof java.awt.image.IndexColorModel)) {
            dst = reencodeAsPng(dst);
        }

        return dst;
    }

    /**
     * Cheap bounds test: unpadded row bytes must not exceed the bytes after `offset` divided by
     * the row count; width 100 at 24 bits needs 300 bytes per row.
     */
    private static boolean fitsInData(final int width, final int height, final int bitCount, final byte[] data, final int offset) {
        if (width <= 0 || height <= 0 || bitCount <= 0 || offset < 0 || offset > data.length) {
            return false;
        }
        long rowBytes = ((long) width * bitCount + 7) / 8;
        return rowBytes <= (data.length - offset) / height;
    }

    /**
     * Writes the image as PNG, appends four zero bytes and reads it back; on IOException or
     * IndexOutOfBoundsException the input image is returned.
     */
    private static BufferedImage reencodeAsPng(final BufferedImage dst) {
        java.awt.image.BufferedImage bi = dst;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(dst, "png", out);
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(0);

            bi = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException | IndexOutOfBoundsException e) {
        }

        return bi;
    }

    /**
     * Copies pixel rows into a tightly packed top-down buffer and wraps it in a raster built from
     * `cm`; a positive `height` means rows are stored bottom-up and are read from the last one
     * backwards.
     */
    private static BufferedImage buildIndexedImage(ColorModel cm, final int width, int height, final byte[] data, final int rasterOffset, final int planes, final int rowSize) {
        BufferedImage dst;

        // Row length in 16-bit words; the buffer below works out to 2 * scanline * height bytes.
        int scanline = (width * planes + 15) / 16;
        boolean bottomUp = height > 0;
        height = Math.abs(height);
        byte[] pix = new byte[((scanline * 2 * height * 4) + 3) / 4];
        int pos = rasterOffset;
        int inc;
        if (bottomUp) {
            pos = rasterOffset + ((height - 1) * rowSize);
            inc = -rowSize;
        } else {
            inc = rowSize;
        }

        // Up to 8 bits: each row's used bytes are copied and the padding dropped.
        if (planes <= 8) {
            int q = 0;
            int bytesWidth = (width * planes + 7) / 8;
            for (int y = 0; y < height; y++) {
                for (int i = pos, p = 0; p < bytesWidth; i++, p++) {
                    byte pick = data[i];
                    pix[q++] = pick;
                }

                pos = pos + inc;
            }
        } else if (planes == 16) {
            /*
             * Swap LSB and MSB
             */
            int q = 0;
            // 16 bits: the two bytes of each pixel trade places.
            for (int y = 0; y < height; y++) {
                for (int i = pos, p = 0; p < width; i += 2, p++) {
                    pix[q++] = data[i + 1];
                    pix[q++] = data[i];
                }

                pos = pos + inc;
            }
        } else if (planes == 24) {
            int q = 0;
            for (int y = 0; y < height; y++) {
                // 24 bits: BGR triples become RGB for the component model.
                for (int i = pos, p = 0; p < width; i += 3, p++) {
                    pix[q++] = data[i + 2];
                    pix[q++] = data[i + 1];
                    pix[q++] = data[i];
                }

                pos = pos + inc;
            }
        } else if (planes == 32) {
            int q = 0;
            for (int y = 0; y < height; y++) {
                // 32 bits: all four bytes of each pixel are reversed.
                for (int i = pos, p = 0; p < width; i += 4, p++) {
                    pix[q++] = data[i + 3];
                    pix[q++] = data[i + 2];
                    pix[q++] = data[i + 1];
                    pix[q++] = data[i];
                }

                pos = pos + inc;
            }
        }

        // The buffer wraps `pix` directly.
        java.awt.image.DataBufferByte db = new java.awt.image.DataBufferByte(pix, pix.length);

        java.awt.image.SampleModel sampleModel = cm.createCompatibleSampleModel(width, height);
        java.awt.image.WritableRaster raster =

                java.awt.image.WritableRaster.createWritableRaster(sampleModel, db, null);
        dst = new java.awt.image.BufferedImage(cm, raster, false, null);
        return dst;
    }

    /**
     * Like `buildIndexedImage`, but packs each pixel into a byte, short or int element for a
     * `DirectColorModel` built from the given masks; depths other than up to 8, 16, 24 or 32
     * return null.
     */
    private static BufferedImage buildDirectImage(final int width, int height, final byte[] data, final int offset, final int planes, final int redMask, final int greenMask, final int blueMask, final int alphaMask, final int rowSize) {
        BufferedImage dst;

        boolean hasAlpha = alphaMask != 0;

        int pos = offset;
        int inc;
        boolean bottomUp = height > 0;
        height = Math.abs(height);
        if (bottomUp) {
            pos = offset + ((height - 1) * rowSize);
            inc = -rowSize;
        } else {
            inc = rowSize;
        }

        java.awt.image.ColorModel cm;
        if (hasAlpha) {
            // The alpha mask is used only when non-zero.
            cm = new java.awt.image.DirectColorModel(planes, redMask, greenMask, blueMask, alphaMask);
        } else {
            cm = new java.awt.image.DirectColorModel(planes, redMask, greenMask, blueMask);
        }

        // Bytes per pixel: 1 at 8 bits, 2, 3 or 4 above.
        int step = planes / 8;
        java.awt.image.DataBuffer db;
        if (planes <= 8) {
            int q = 0;
            byte[] pix = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int i = pos, p = 0; p < width; i += step, p++) {
                    pix[q++] = data[i];
                }

                pos = pos + inc;
            }

            db = new java.awt.image.DataBufferByte(pix, pix.length);
        } else if (planes == 16) {
            int q = 0;
            short[] pix = new short[width * height];
            for (int y = 0; y < height; y++) {
                for (int i = pos, p = 0; p < width; i += step, p++) {
                    pix[q++] = (short) BinaryAccessor.readShort(data, i);
                }

                pos = pos + inc;
            }

            db = new java.awt.image.DataBufferUShort(pix, pix.length);
        } else if (planes == 24) {
            int q = 0;
            int[] pix = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int i = pos, p = 0; p < width; i += step, p++) {
                    // 24 bits: the third byte lands in bits 16 to 23, the first in the low byte.
                    pix[q++] = (data[i + 2] << 16) + (data[i + 1] << 8) + data[i];
                }

                pos = pos + inc;
            }

            db = new java.awt.image.DataBufferInt(pix, pix.length);
        } else if (planes == 32) {
            int q = 0;
            int[] pix = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int i = pos, p = 0; p < width; i += step, p++) {
                    pix[q++] = BinaryAccessor.readInt(data, i);
                }

                pos = pos + inc;
            }

            db = new java.awt.image.DataBufferInt(pix, pix.length);
        } else {
            return null;
        }

        java.awt.image.SampleModel sampleModel = cm.createCompatibleSampleModel(width, height);
        java.awt.image.WritableRaster raster =

                java.awt.image.WritableRaster.createWritableRaster(sampleModel, db, null);
        dst = new java.awt.image.BufferedImage(cm, raster, false, null);
        return dst;
    }

    /**
     * DIB size without the file header; 0 before any data is loaded.
     */
    public int getLength() {
        if (this.data == null) {
            return 0;
        }

        return this.length;
    }

    /**
     * Same value as `getLength`.
     */
    public int getSize() {
        if (this.data == null) {
            return 0;
        }
        return this.length;
    }

    /**
     * Size of the record `writeCoreHeader` produces: 10 field bytes plus rows padded to 2 bytes;
     * 20 pixels at 1 bit and height 10 gives 10 + 4 * 10 = 50. Needs `image` non-null.
     */
    public int getStorageSize() {
        if (this.data == null) {
            return 0;
        }
        return 10 + ((BinaryAccessor.readShort(this.data, FILE_HEADER_SIZE + 14) * this.image.getWidth() + 15) / 16 * 2) * this.image.getHeight();
    }

    /**
     * Pixel offset minus the file header: info header plus palette or masks.
     */
    public int getHeaderSize() {
        if (this.data == null) {
            return 0;
        }

        return BinaryAccessor.readInt(this.data, 10) - FILE_HEADER_SIZE;
    }

    /**
     * Bytes from the pixel offset to the end of the DIB.
     */
    public int getImageDataSize() {
        if (this.data == null) {
            return 0;
        }

        int offset = BinaryAccessor.readInt(this.data, 10);
        return this.length - offset + FILE_HEADER_SIZE;
    }

    /**
     * Copies the DIB without its file header into `dst` at `o` and returns the next free index;
     * with no data nothing is copied.
     */
    public int copyTo(final byte[] dst, int o) {
        if (this.data == null) {
            return o;
        }

        java.lang.System.arraycopy(this.data, FILE_HEADER_SIZE, dst, o, this.length);
        return o + this.length;
    }

    /**
     * Same copy as `copyTo`.
     */
    public int copyInto(final byte[] dst, final int o) {
        if (this.data == null) {
            return o;
        }

        java.lang.System.arraycopy(this.data, FILE_HEADER_SIZE, dst, o, this.length);
        return o + this.length;
    }

    /**
     * Writes the record layout `readPaletteBitmap` reads: 0, width, height, the 2-byte-padded row
     * length, a skipped byte and the bit count, then the pixel rows. The returned index points at
     * the first row, not past the rows.
     */
    public int writeCoreHeader(final byte[] data1, int o) {
        BinaryAccessor.writeShort(data1, o, (short) 0);
        o = o + 2;
        BinaryAccessor.writeShort(data1, o, (short) (this.image.getWidth()));
        o = o + 2;
        int height = this.image.getHeight();
        BinaryAccessor.writeShort(data1, o, (short) (height));
        o = o + 2;
        int bitCount = BinaryAccessor.readShort(this.data, FILE_HEADER_SIZE + 14);
        // row width in bytes, padded to 16 bits
        int srcwidth = 2 * ((bitCount * this.image.getWidth() + 15) / 16);
        BinaryAccessor.writeShort(data1, o, (short) (srcwidth));
        o = o + 2;
        // This byte is skipped and keeps whatever `data1` held.
        o++;
        data1[o++] = (byte) bitCount;
        int srcScanLineSize = ((bitCount * this.image.getWidth() + 31) / 32) * 4;
        // Starts at the pixel offset and copies each 4-byte-padded BMP row top-down, keeping only
        // `srcwidth` bytes.
        for (int y = 0, src = getHeaderSize() + FILE_HEADER_SIZE, h = height; y < h; y++) {
            java.lang.System.arraycopy(this.data, src + srcScanLineSize * y, data1, o + srcwidth * y, srcwidth);
        }

        return o;
    }

    /**
     * Equal when `length` matches and the first `length` bytes of `data` match, counting from the
     * file header.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof BmpImage2)) {
            return false;
        }

        BmpImage2 bii = (BmpImage2) obj;
        if (this.length != bii.length) {
            return false;
        }

        for (int i = 0; i < this.length; i++) {
            if (this.data[i] != bii.data[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 31-based hash over the same bytes `equals` compares, cached in `hash`.
     */
    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int ret = 0;
            for (int i = 0; i < this.length; i++) {
                ret = ret * 31 + this.data[i];
            }
            this.hash = ret;
        }
        return this.hash;
    }

    /**
     * Lazy decoding: ImageIO first, then this class's own BMP decoder; exceptions are swallowed,
     * so null means neither could read `data`.
     */
    public BufferedImage getImage() {
        if (this.image == null) {
            try {
                this.image = ImageIO.read(new ByteArrayInputStream(this.data));
            } catch (Exception e) {
            }

            if (this.image == null) {
                try {
                    this.image = BmpImage2.decode(this.data);
                } catch (Exception e) {
                }
            }
        }
        return this.image;
    }

    /**
     * Replaces only the picture; `data` is not rebuilt.
     */
    public void setImage(final BufferedImage image) {
        this.image = image;
    }

    /**
     * Returns the internal array itself, so writes through it change this object.
     */
    public byte[] getData() {
        return data;
    }
}
