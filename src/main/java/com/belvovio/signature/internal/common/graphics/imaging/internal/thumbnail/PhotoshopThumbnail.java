package com.belvovio.signature.internal.common.graphics.imaging.internal.thumbnail;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.common.graphics.imaging.imageoptions.JpegOptions;
import com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.tiffutils.EndianConverter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.primitives.StringExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/// <summary>
/// Represents preferred header information of photoshop thumbnail
/// containing JPEG image.
/// </summary>
public class PhotoshopThumbnail {

    private int width;
    private int height;
    private int compressedSize;
    private byte[] data;

    /// <summary>
    /// Initializes a new instance of the <see cref="PhotoshopThumbnail"/> class.
    /// </summary>
    /// <param name="image">The image object.</param>
    public PhotoshopThumbnail(Image image) {
        this.encodeImage(image);
    }

    private PhotoshopThumbnail() {
    }

    /// <summary>
    /// Gets the format of thumbnail image.
    /// </summary>
    /// <value>The format.</value>
    public int getFormat() {
        return 1; // kJpegRGB
    }

    /// <summary>
    /// Gets the bits per pixel.
    /// </summary>
    /// <value>The bits per pixel.</value>
    public short getBitsPerPixel() {
        return (short) 24;
    }

    /// <summary>
    /// Gets the planes.
    /// </summary>
    /// <value>The planes.</value>
    public short getPlanes() {
        return (short) 1;
    }

    /// <summary>
    /// Gets the width of the thumbnail.
    /// </summary>
    /// <value>The width.</value>
    public int getWidth() {
        return width;
    }

    /// <summary>
    /// Gets the height of the thumbnail.
    /// </summary>
    /// <value>The height.</value>
    public int getHeight() {
        return height;
    }

    /// <summary>
    /// Gets the widht bytes.
    /// </summary>
    /// <value>The widht bytes.</value>
    public int getWidthBytes() {
        // Rows are padded to a multiple of 4 bytes: width 10 at 24 bits is 30 bytes of pixels, and
        // (240 + 31) / 32 * 4 gives 32.
        return (this.getWidth() * this.getBitsPerPixel() + 31) / 32 * 4;
    }

    /// <summary>
    /// Gets the total size.
    /// </summary>
    /// <value>The total size.</value>
    public int getTotalSize() {
        // Size of the uncompressed pixel data. For example, 32 bytes per row times 5 rows times 1
        // plane is 160.
        return this.getWidthBytes() * this.getHeight() * this.getPlanes();
    }

    /// <summary>
    /// Gets the size of the compressed.
    /// </summary>
    /// <value>The size of the compressed.</value>
    public int getCompressedSize() {
        return compressedSize;
    }

    /// <summary>
    /// Gets the data.
    /// </summary>
    /// <value>The data.</value>
    public byte[] getData() {
        return data;
    }

    /// <summary>
    /// Parses the thumbnail from the resource bytes.
    /// </summary>
    /// <returns>The thumbnail.</returns>
    public static PhotoshopThumbnail parse(byte[] data) {
        // The header is 28 bytes: six ints at offsets 0 to 20, then two shorts at 24 and 26. A
        // null or shorter array skips to the throw at the end.
        if (data != null && data.length >= 28) {
            PhotoshopThumbnail result = new PhotoshopThumbnail();
            if (EndianConverter.readInt(data, 0) != result.getFormat()) {
                throw new ArgumentException("Photoshop thumbnail resource format should be 1 for kJpegRGB");
            }
            // Width must be set before the checks below, because getWidthBytes and getTotalSize
            // are derived from it and from height.
            result.width = EndianConverter.readInt(data, 4);
            result.height = EndianConverter.readInt(data, 8);
            int widthBytes = EndianConverter.readInt(data, 12);
            // WidthBytes is never stored. The header value must equal the one computed from width,
            // or the resource is rejected.
            if (widthBytes != result.getWidthBytes()) {
                throw new ArgumentException(StringExtensions.concat(new String[]{"Photoshop thumbnail resource WidthBytes value is invalid: ", IntParser.toString(widthBytes)}));
            }
            int totalSize = EndianConverter.readInt(data, 16);
            if (totalSize != result.getTotalSize()) {
                throw new ArgumentException(StringExtensions.concat(new String[]{"Photoshop thumbnail resource TotalSize value is invalid: ", IntParser.toString(totalSize)}));
            }
            result.compressedSize = EndianConverter.readInt(data, 20);
            int dataSize = data.length - 28;
            // The compressed size must match the bytes after the header exactly, so both truncated
            // and trailing data are rejected.
            if (result.compressedSize != dataSize) {
                throw new ArgumentException("Photoshop thumbnail resource compressed size value differs from actual value");
            }
            short bitsPerPixel = EndianConverter.readShort(data, 24);
            if (result.getBitsPerPixel() != bitsPerPixel) {
                throw new ArgumentException(StringExtensions.concat(new String[]{"Photoshop thumbnail resource bits per pixel value should be 24 instead of: ", ShortFormatter.toString(bitsPerPixel)}));
            }
            short planes = EndianConverter.readShort(data, 26);
            if (planes != result.getPlanes()) {
                throw new ArgumentException(StringExtensions.concat(new String[]{"Photoshop thumbnail resource number of planes value should be 1 instead of: ", ShortFormatter.toString(planes)}));
            }
            // The payload is copied into its own array rather than kept as a view of the caller's
            // buffer.
            result.data = new byte[dataSize];
            System.arraycopy(data, 28, result.data, 0, dataSize);
            return result;
        }
        throw new ArgumentException("Photoshop thumbnail resource byte array is null or smaller than header size");
    }

    /**
     * Convert to byte array.
     *
     */
    public byte[] toByteArray() {
        // The offsets mirror those read by parse. WidthBytes and TotalSize are recomputed here
        // rather than copied from any parsed header.
        byte[] imgData = this.getData();
        byte[] dataArray = new byte[28 + imgData.length];
        ByteOrderConverter.instance.putInt(this.getFormat(), dataArray, 0);
        ByteOrderConverter.instance.putInt(this.width, dataArray, 4);
        ByteOrderConverter.instance.putInt(this.height, dataArray, 8);
        ByteOrderConverter.instance.putInt(this.getWidthBytes(), dataArray, 12);
        ByteOrderConverter.instance.putInt(this.getTotalSize(), dataArray, 16);
        // This writes the stored compressedSize, not imgData.length. Both construction paths set
        // it to the payload length.
        ByteOrderConverter.instance.putInt(this.compressedSize, dataArray, 20);
        ByteOrderConverter.instance.putShort(this.getBitsPerPixel(), dataArray, 24);
        ByteOrderConverter.instance.putShort(this.getPlanes(), dataArray, 26);
        System.arraycopy(imgData, 0, dataArray, 28, imgData.length);
        return dataArray;
    }

    /**
     * Create thumbnail
     *
     * @param image image for thumbnail
     */
    private void encodeImage(Image image) {
        // The stream is disposed in the finally block even when the export throws.
        MemoryStream stream = new MemoryStream();
        try {
            JpegOptions options = new JpegOptions();
            options.setCompressionType(0);
            options.setBitsPerChannel((byte) 8);
            options.setColorType(4);
            options.setQuality(100);

            image.exportToStream(stream, options, Rectangle.getEmpty());
            data = stream.toArray();
            // Width and height are taken from the source image, not from the exported JPEG.
            setData(data, image.getWidth(), image.getHeight());
        } finally {
            stream.dispose();
        }
    }

    /**
     * Sets the data and the size of the image.
     *
     * @param data image data
     * @param width the width of image
     * @param height the height of image
     */
    private void setData(byte[] data, int width, int height) {
        this.data = data;
        this.height = height;
        this.width = width;
        // compressedSize always follows the length of the array stored here.
        this.compressedSize = data.length;
    }
}
