/*
 * Builds a thumbnail resource block with id 1036 from ARGB pixel ints. It writes a 28-byte header
 * followed by raw channel planes for format 0, or by JPEG data encoded through JpegImage3 for any
 * other format. The header's stride and image size assume 24-bit rows padded to 4 bytes, while the
 * raw body itself is unpadded. beforeWrite checks that width times height matches the pixel count
 * and that only one 24-bit plane is used. onActivate caches the JPEG bytes for format 1 and
 * onDeactivate drops them, so compressData need not encode on every call.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage3;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ThumbnailRecord extends ResourceBlock
{
    /**
     * 0 selects raw planes in write and getDataLength2; getDataLength counts JPEG bytes only for
     * 1.
     */
    private int format;
    private int width;
    private int height;
    private short bitsPerPixel;
    private short planes;
    /**
     * ARGB ints with red in bits 16-23, green in 8-15 and blue in 0-7; the raw path reads only
     * these 24 bits. The length must equal width times height.
     */
    private int[] pixels;
    private JpegOptions2 compressionSettings;
    /**
     * Filled by onActivate for format 1 and cleared by onDeactivate; null means compressData
     * encodes afresh.
     */
    private byte[] compressedData;
    
    public ThumbnailRecord() {
        this.compressionSettings = new JpegOptions2();
        // These defaults are the only values beforeWrite accepts.
        this.bitsPerPixel = 24;
        this.planes = 1;
        this.setId((short)1036);
    }
    
    public void setCompressionSettings(final JpegOptions2 value) {
        this.compressionSettings = value;
    }
    
    public int getFormat() {
        return this.format;
    }
    
    public void setFormat(final int value) {
        this.format = value;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public void setWidth(final int value) {
        this.width = value;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public void setHeight(final int value) {
        this.height = value;
    }
    
    public int getStride() {
        // Bits per row are rounded up to a 32-bit boundary and given in bytes: width 10 at 24 bits
        // is 240 bits, (240 + 31) / 32 = 8 words, so the stride is 32.
        return (this.width * this.bitsPerPixel + 31) / 32 * 4;
    }
    
    public int getImageSize() {
        // Uses the padded stride, so width 10 and height 2 give 64, though format 0 writes a
        // 60-byte body.
        return this.getStride() * this.height * this.planes;
    }
    
    public int getDataLength2() {
        // This value becomes the header's data-size field: the padded image size for format 0,
        // otherwise the JPEG length, which encodes the pixels if nothing is cached.
        if (this.format == 0) {
            return this.getImageSize();
        }
        return this.compressData().length;
    }
    
    public void setBitsPerPixel(final short value) {
        this.bitsPerPixel = value;
    }
    
    public void setPlanes(final short value) {
        this.planes = value;
    }
    
    public int[] getPixels() {
        return this.pixels;
    }
    
    public void setPixels(final int[] value) {
        this.pixels = value;
    }
    
    @Override
    public int getDataLength() {
        // The 28 is the header. Only format 1 counts JPEG bytes; every other format is sized as
        // three unpadded bytes per pixel.
        if (this.format == 1) {
            return 28 + this.compressData().length;
        }
        return 28 + this.width * this.height * 3;
    }
    
    @Override
    public void beforeWrite() {
        // A null pixel array counts as 0 pixels, so it passes only when width times height is 0.
        // For example, width 4 by height 3 needs exactly 12 pixels.
        final int pixels = (this.pixels == null) ? 0 : this.pixels.length;
        if (this.width * this.height != pixels) {
            throw new ImageContextException("The multiplication of width and height properties should correspond to the thumbnail data size.", this);
        }
        if (this.planes != 1) {
            throw new ImageContextException("Only single plane is supported.", this);
        }
        if (this.bitsPerPixel != 24) {
            throw new ImageContextException("Only 24 bits per pixel is supported.", this);
        }
    }
    
    // Format 0 writes raw red, green and blue planes; otherwise JPEG-compressed data.
    @Override
    protected void write(final StreamSlice stream) {
        if (this.format == 0) {
            this.writeHeader(stream);
            // Unpadded body, matching getDataLength: 4 by 3 pixels give 36 bytes.
            final int size = this.width * this.height * 3;
            final ByteBuffer2 buffer = BufferUtils.createBuffer(size);
            try {
                if (buffer.size() == size) {
                    // Plane offsets equal the pixel count n: red at 0, green at n, blue at 2n.
                    final int step = this.pixels.length;
                    final int step2 = this.pixels.length * 2;
                    for (int i = 0; i < this.pixels.length; ++i) {
                        final int argb = this.pixels[i];
                        final byte r = (byte)(argb >> 16 & 0xFF);
                        final byte g = (byte)(argb >> 8 & 0xFF);
                        final byte b = (byte)(argb & 0xFF);
                        buffer.setByte(i, r);
                        buffer.setByte(i + step, g);
                        buffer.setByte(i + step2, b);
                    }
                    buffer.copyTo(stream.getBaseStream());
                }
                else {
                    // Fallback when the buffer is not the requested size. Each plane streams
                    // through the buffer, which is flushed whenever it fills, and bufferPos
                    // carries across planes so bytes from one plane and the next can share a
                    // flush.
                    int bufferPos = 0;
                    int dataPos = 0;
                    int count = this.pixels.length;
                    while (count > 0) {
                        final int planeSize = buffer.size() - bufferPos;
                        // Takes as many pixels as fit in the buffer's remaining space; 5 pixels
                        // and a 4-byte buffer write 4, flush, then write 1.
                        final int stride = MathHelper.min(count, planeSize);
                        count -= stride;
                        for (int i2 = stride; i2 > 0; --i2) {
                            final byte v = (byte)(this.pixels[dataPos] >> 16 & 0xFF);
                            buffer.setByte(bufferPos++, v);
                            ++dataPos;
                        }
                        if (bufferPos == buffer.size()) {
                            buffer.copyTo(stream.getBaseStream());
                            bufferPos = 0;
                        }
                    }
                    dataPos = 0;
                    count = this.pixels.length;
                    while (count > 0) {
                        final int planeSize = buffer.size() - bufferPos;
                        final int stride = MathHelper.min(count, planeSize);
                        count -= stride;
                        for (int i2 = stride; i2 > 0; --i2) {
                            final byte v2 = (byte)(this.pixels[dataPos] >> 8 & 0xFF);
                            buffer.setByte(bufferPos++, v2);
                            ++dataPos;
                        }
                        if (bufferPos == buffer.size()) {
                            buffer.copyTo(stream.getBaseStream());
                            bufferPos = 0;
                        }
                    }
                    dataPos = 0;
                    count = this.pixels.length;
                    while (count > 0) {
                        final int planeSize = buffer.size() - bufferPos;
                        final int stride = MathHelper.min(count, planeSize);
                        count -= stride;
                        for (int i2 = stride; i2 > 0; --i2) {
                            final byte v2 = (byte)(this.pixels[dataPos] & 0xFF);
                            buffer.setByte(bufferPos++, v2);
                            ++dataPos;
                        }
                        if (bufferPos == buffer.size()) {
                            buffer.copyTo(stream.getBaseStream());
                            bufferPos = 0;
                        }
                    }
                    // Final flush of the bytes left after the last full buffer.
                    buffer.copyTo(stream.getBaseStream(), 0L, bufferPos);
                }
            }
            finally {
                // Disposed even when writing throws.
                BufferUtils.disposeBuffer(buffer);
            }
        }
        else {
            // Encodes before the header, yet writeHeader calls getDataLength2, which encodes again
            // unless onActivate has cached the result.
            final byte[] data = this.compressData();
            this.writeHeader(stream);
            stream.write(data);
        }
    }
    
    @Override
    protected void onActivate() {
        // Caches before calling the base hook. Formats other than 1 leave the cache null, so their
        // JPEG branch in write encodes on each call.
        if (this.format == 1) {
            this.compressedData = this.compressData();
        }
        super.onActivate();
    }
    
    @Override
    protected void onDeactivate() {
        // Dropping the cache forces a fresh encode on the next compressData call, for example
        // after the pixels change.
        this.compressedData = null;
        super.onDeactivate();
    }
    
    protected void writeHeader(final StreamSlice stream) {
        // Field order is format, width, height, stride, image size, data size, bits per pixel and
        // planes: six 4-byte ints plus two 2-byte shorts make the 28 bytes used by getDataLength.
        stream.write(ByteConverter.intToBytes(this.format));
        stream.write(ByteConverter.intToBytes(this.width));
        stream.write(ByteConverter.intToBytes(this.height));
        stream.write(ByteConverter.intToBytes(this.getStride()));
        stream.write(ByteConverter.intToBytes(this.getImageSize()));
        stream.write(ByteConverter.intToBytes(this.getDataLength2()));
        stream.write(ByteConverter.shortToBytes(this.bitsPerPixel));
        stream.write(ByteConverter.shortToBytes(this.planes));
    }
    
    // Returns the cached JPEG data, or encodes the pixels as a progressive JPEG.
    private byte[] compressData() {
        // A cached array is returned as is, with no re-encoding even if pixels or settings changed
        // since activation.
        byte[] result = this.compressedData;
        if (result == null) {
            final MemoryStream2 compressionStream = new MemoryStream2();
            try {
                final JpegImage3 jpeg = new JpegImage3(this.compressionSettings, this.width, this.height);
                try {
                    // Progressive mode is forced whatever compressionSettings holds.
                    jpeg.setProgressive(true);
                    jpeg.writePixels(jpeg.getBounds(), this.pixels);
                    jpeg.writeTo(compressionStream);
                }
                finally {
                    jpeg.close();
                }
                // The array is read before the outer finally disposes the stream; jpeg is closed
                // in its own finally first, even if encoding throws.
                result = compressionStream.toArray();
            }
            finally {
                compressionStream.dispose();
            }
        }
        return result;
    }
}
