/*
 * Builds the thumbnail resource block (ID 1036) from ARGB pixels plus width, height, bit depth and
 * plane count. It writes a 28-byte header and then either raw colour planes in red, green, blue
 * order or a JPEG encoding of the pixels, depending on format. prepareWrite checks that the pixel
 * count matches width × height, that there is one plane and that the depth is 24 bits. JPEG output
 * comes from encodeJpeg, which reuses jpegData if it was stored by onCachedLoad and otherwise
 * encodes again on every call. getDataSize, getEncodedSize and writeData all reach it, so one
 * write in JPEG mode can encode several times.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.exceptions.PathExecutor;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Describes the item of a thumbnail resource block.
 */
public class ThumbnailRecord extends ImageResourceBlock {
    /**
     * Six 4-byte ints plus two 2-byte shorts, as emitted by writeHeader: 24 + 4 = 28.
     */
    private static final int HEADER_SIZE = 28;

    /**
     * Thumbnail pixels data.
     */
    private int[] pixels;

    /**
     * Gets or sets format of the thumbnail.
     */
    private int format;

    /**
     * Gets or sets width of the thumbnail.
     */
    private int width;

    /**
     * Gets or sets height of the thumbnail.
     */
    private int height;


    /**
     * Defaults to 24. prepareWrite rejects any other value.
     */
    private short bitsPerPixel = 24;

    /**
     * Gets or sets number of planes of the thumbnail.
     */
    private short planes = 1;

    /**
     * Settings passed to JpegImage when encodeJpeg builds the JPEG data.
     */
    private JpegOptions jpegOptions = new JpegOptions();
    /**
     * Cached JPEG bytes returned by encodeJpeg when non-null. onCachedLoad sets it in JPEG mode,
     * and onNormalLoad clears it.
     */
    private byte[] jpegData;

    public ThumbnailRecord() {
        setResourceId((short) 1036);
    }

    public JpegOptions getJpegOptions() {
        return jpegOptions;
    }

    public void setJpegOptions(JpegOptions value) {
        this.jpegOptions = value;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int value) {
        this.format = value;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    /**
     * Row size in bytes, rounded up to a multiple of 4. For example, width 10 at 24 bits gives
     * (240 + 31) / 32 = 8, and 8 × 4 = 32 bytes.
     */
    public int getStride() {
        return ((width * this.bitsPerPixel + 31) / 32) * 4;
    }

    /**
     * Stride × height × planes; for example, 32 × 5 × 1 = 160 bytes.
     */
    public int getImageSize() {
        return getStride() * height * planes;
    }

    /**
     * In JPEG mode this calls encodeJpeg, which encodes the pixels again unless jpegData is
     * cached.
     */
    public int getEncodedSize() {
        return (format == ThumbnailFormat.RAW_RGB)
                ? getImageSize()
                : encodeJpeg().length;
    }

    public short getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public void setBitsPerPixel(short value) {
        this.bitsPerPixel = value;
    }

    public short getPlanes() {
        return planes;
    }

    public void setPlanes(short value) {
        this.planes = value;
    }

    public int[] getPixels() {
        return this.pixels;
    }

    public void setPixels(int[] value) {
        this.pixels = value;
    }

    /**
     * Converted through ArgbColorHelper from the current pixels array.
     */
    public Color[] getColors() {
        return ArgbColorHelper.toColorArray(this.pixels);
    }

    /**
     * Replaces pixels with the ARGB values converted from the given colours.
     */
    public void setColors(Color[] value) {
        this.pixels = ArgbColorHelper.toArgbArray(value);
    }

    /**
     * The header plus either the JPEG byte length or 3 bytes per pixel. For example, a 4 × 2 raw
     * thumbnail gives 28 + 24 = 52 bytes.
     */
    @Override
    public int getDataSize() {
        return HEADER_SIZE + ((format == ThumbnailFormat.JPEG_RGB) ?
                encodeJpeg().length :
                width * height * 3);
    }

    @Override
    public int getDataPadding() {
        return 5;
    }

    /**
     * Throws PathExecutor rather than letting writeData run on inconsistent fields.
     */
    @Override
    public void prepareWrite() {
        // make sure that resolution is right
        int count = pixels == null ? 0 : pixels.length;
        if (width * height != count) {
            throw new PathExecutor("The multiplication of width and height properties should correspond to the thumbnail data size.", this);
        }

        if (planes != 1) {
            throw new PathExecutor("Only single plane is supported.", this);
        }

        if (bitsPerPixel != 24) {
            throw new PathExecutor("Only 24 bits per pixel is supported.", this);
        }
    }

    @Override
    protected void writeData(StreamContainer writer) {
        // Any format value other than RAW_RGB takes the JPEG branch.
        if (format == ThumbnailFormat.RAW_RGB) {
            writeHeader(writer);

            // One byte per pixel in each of three planes: red, then green, then blue.
            int req = width * height * 3;
            ByteAccessor bytes = BufferHelper.allocateByteBuffer(req);
            try {
                int bufferLength = bytes.size();
                // Fast path: the buffer holds the whole image, so each plane goes in at its fixed
                // offset and one flush is enough.
                if (bufferLength == req) {
                    int startIndex = pixels.length;
                    int blueIndex = pixels.length * 2;

                    for (int i = 0; i < pixels.length; i++) {
                        int pixel = pixels[i];
                        // Bits 16–23 are red, 8–15 green and 0–7 blue, and the alpha byte is
                        // dropped.
                        byte red = (byte) ((pixel >> 16) & 255);
                        byte green = (byte) ((pixel >> 8) & 255);
                        byte blue = (byte) (pixel & 255);

                        // The red plane starts at 0, green at the pixel count, and blue at twice
                        // the pixel count (blueIndex).
                        bytes.set(i, red);
                        bytes.set(i + startIndex, green);
                        bytes.set(i + blueIndex, blue);
                    }

                    bytes.flushTo(writer.getBuffer());
                } else {
                    // Chunked path for a buffer smaller than the image. bufferOffset carries
                    // across planes, so one buffer-full can hold the end of one plane and the
                    // start of the next.
                    int bufferOffset = 0;

                    // red

                    for (int i = 0, count = pixels.length; count > 0; ) {
                        // Copies the smaller of the bytes left in this plane and the free space
                        // left in the buffer.
                        int region = (int) MathUtils.min(count, bytes.size() - bufferOffset);
                        count -= region;

                        while (region > 0) {
                            byte red = (byte) ((pixels[i++] >> 16) & 255);
                            bytes.set(bufferOffset++, red);
                            region--;
                        }

                        // With 5 pixels and a 4-byte buffer, red fills 4 bytes and flushes, then
                        // leaves 1 byte. Green adds 3 and flushes, then leaves 2. Blue adds 2 and
                        // flushes, then leaves 3 for the final flush.
                        if (bufferOffset == bytes.size()) {
                            bytes.flushTo(writer.getBuffer());
                            bufferOffset = 0;
                        }
                    }

                    // green

                    for (int i = 0, count = pixels.length; count > 0; ) {
                        int region = (int) MathUtils.min(count, bytes.size() - bufferOffset);
                        count -= region;

                        while (region > 0) {
                            byte green = (byte) ((pixels[i++] >> 8) & 255);
                            bytes.set(bufferOffset++, green);
                            region--;
                        }

                        if (bufferOffset == bytes.size()) {
                            bytes.flushTo(writer.getBuffer());
                            bufferOffset = 0;
                        }
                    }

                    // blue

                    for (int i = 0, count = pixels.length; count > 0; ) {
                        int region = (int) MathUtils.min(count, bytes.size() - bufferOffset);
                        count -= region;

                        while (region > 0) {
                            byte blue = (byte) (pixels[i++] & 255);
                            bytes.set(bufferOffset++, blue);
                            region--;
                        }

                        if (bufferOffset == bytes.size()) {
                            bytes.flushTo(writer.getBuffer());
                            bufferOffset = 0;
                        }
                    }

                    // Flushes the bytes still pending after the last plane, from 0 to
                    // bufferOffset. The count may be zero.
                    bytes.flushTo(writer.getBuffer(), 0L, bufferOffset);
                }
            } finally {
                // Returns the buffer to the helper even when a flush throws.
                BufferHelper.disposeBuffer(bytes);
            }
        } else {
            // Encoding happens before the header, so a failure in JpegImage leaves nothing written
            // by this method. writeHeader then asks for the encoded size, which encodes again
            // unless jpegData is cached.
            byte[] data = encodeJpeg();
            writeHeader(writer);
            writer.write(data);
        }
    }

    /**
     * Stores the JPEG bytes in JPEG mode so that later size queries and writes reuse them. Pixel
     * changes made after this are not seen until jpegData is cleared.
     */
    @Override
    protected void onCachedLoad() {
        if (this.format == ThumbnailFormat.JPEG_RGB) {
            this.jpegData = encodeJpeg();
        }
        super.onCachedLoad();
    }

    /**
     * Clears the cache so that encodeJpeg encodes from the current pixels on every call.
     */
    @Override
    protected void onNormalLoad() {
        this.jpegData = null;
        super.onNormalLoad();
    }

    /**
     * The fields are written as format, width, height, stride, image size, encoded size, bits per
     * pixel and planes, for 28 bytes in total. The encoded size may trigger a JPEG encode.
     */
    protected void writeHeader(StreamContainer writer) {
        writer.write(BitConverter2.intToBytes((int) format));
        writer.write(BitConverter2.intToBytes(width));
        writer.write(BitConverter2.intToBytes(height));
        writer.write(BitConverter2.intToBytes(getStride()));
        writer.write(BitConverter2.intToBytes(getImageSize()));
        writer.write(BitConverter2.intToBytes(getEncodedSize()));
        writer.write(BitConverter2.shortToBytes(this.bitsPerPixel));
        writer.write(BitConverter2.shortToBytes(planes));
    }

    /**
     * The result is not stored in jpegData here. Only onCachedLoad keeps it, so repeated calls
     * encode afresh.
     */
    private byte[] encodeJpeg() {
        byte[] data = this.jpegData;
        if (data != null) return data;

        MemoryStream stream = new MemoryStream();
        try {
            JpegImage image = new JpegImage(this.jpegOptions, width, height);
            try {
                image.setModified(true);
                // Saves the ARGB pixels over the whole image bounds. The image is marked as
                // modified first, and it is closed in the finally block even if saving fails.
                image.saveArgb32Pixels(image.getBounds(), this.pixels);
                image.saveToStream(stream);
            } finally {
                image.close();
            }

            // Copies the encoded bytes out before dispose releases the stream.
            return stream.toArray();
        } finally {
            stream.dispose();
        }
    }

}
