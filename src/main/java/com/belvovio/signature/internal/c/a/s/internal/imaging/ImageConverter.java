/*
 * Converts between BufferedImage pixel storage and row-major int arrays of ARGB values, either a
 * whole image or a single row. Each public method switches on the image type. Five layouts
 * (INT_RGB, INT_ARGB, INT_BGR, 3BYTE_BGR, 4BYTE_ABGR) are read or written straight from the
 * raster's backing array. Custom, premultiplied, packed-short, gray, binary and indexed types go
 * pixel by pixel through the ColorModel, using a scratch array from createBandBuffer. Any other
 * type value throws IllegalArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * {@code ImageConverter} provides methods to convert
 * {@link BufferedImage} pixels from and to {@code int[]} array of ARGB
 * pixels.
 */
public abstract class ImageConverter {

    /**
     * Gets ARGB pixels array from specified {@code image}.
     *
     * @param image An image to get ARGB pixels array from.
     * @return {@code int[]} array where each value contains ARGB pixel value.
     */
    public static int[] getPixels(BufferedImage image) {
        Raster raster = image.getRaster();

        // One int per pixel in row-major order, so pixel (x, y) lands at y * width + x; a
        // zero-sized image yields an empty array.
        int[] pixels = new int[image.getWidth() * image.getHeight()];

        switch (image.getType()) {
            // These types are decoded pixel by pixel through the image's ColorModel, whose getRGB
            // returns non-premultiplied default ARGB, so the _PRE types come out un-premultiplied.
            case BufferedImage.TYPE_CUSTOM:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
            case BufferedImage.TYPE_BYTE_BINARY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                readPixels(image, pixels);
                break;
            // INT_RGB stores 0x00RRGGBB with an unused top byte, so alpha is forced to opaque on
            // read.
            case BufferedImage.TYPE_INT_RGB:
                readIntRaster(raster, pixels);
                break;
            // INT_ARGB already matches the output format, so the backing ints are copied
            // unchanged.
            case BufferedImage.TYPE_INT_ARGB:
                copyIntRaster(raster, pixels);
                break;
            // INT_BGR keeps red in the low byte, so red and blue are swapped on read.
            case BufferedImage.TYPE_INT_BGR:
                readRgbRaster(raster, pixels);
                break;
            // Three bytes per pixel in B, G, R order, with no alpha stored.
            case BufferedImage.TYPE_3BYTE_BGR:
                read3ByteRaster(raster, pixels);
                break;
            // Four bytes per pixel in A, B, G, R order, with alpha kept.
            case BufferedImage.TYPE_4BYTE_ABGR:
                read4ByteRaster(raster, pixels);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unexpected image type %s", image.getType()));
        }

        return pixels;
    }

    /**
     * Get row of ARGB pixels from specified {@code image}
     *
     * @param image An image to get row of ARGB pixels from.
     * @param row The index of the row of pixels.
     * @param pixels The {@code int[]} array to get pixels. If {@code null}
     * or shorter than the image width, the array is created using a width
     * of the {@code image}.
     * @return the array holding the pixels of the row.
     */
    public static int[] getPixelRow(BufferedImage image, int row, int[] pixels) {
        Raster raster = image.getRaster();

        int width = image.getWidth();

        // A caller's array is reused when it holds at least width entries. Only indices 0 to width
        // - 1 are written, so extra entries keep their old values. Callers must use the returned
        // array, since it may be a new one.
        if (pixels == null || pixels.length < width) {
            pixels = new int[width];
        }

        switch (image.getType()) {
            case BufferedImage.TYPE_CUSTOM:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
            case BufferedImage.TYPE_BYTE_BINARY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                readPixelRow(image, row, pixels);
                break;
            case BufferedImage.TYPE_INT_RGB:
                readIntRasterRow(raster, row, pixels);
                break;
            case BufferedImage.TYPE_INT_ARGB:
                copyIntRasterRow(raster, row, pixels);
                break;
            case BufferedImage.TYPE_INT_BGR:
                readRgbRasterRow(raster, row, pixels);
                break;
            case BufferedImage.TYPE_3BYTE_BGR:
                read3ByteRasterRow(raster, row, pixels);
                break;
            case BufferedImage.TYPE_4BYTE_ABGR:
                read4ByteRasterRow(raster, row, pixels);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unexpected image type %s", image.getType()));
        }

        return pixels;
    }

    /**
     * Visits rows top to bottom and columns left to right, so the output order matches the
     * direct-buffer paths; costs one getDataElements and one getRGB call per pixel.
     */
    private static void readPixels(BufferedImage image, int[] pixels) {
        ColorModel cm = image.getColorModel();
        Raster raster = image.getRaster();

        // One scratch array is reused for every pixel instead of allocating per pixel;
        // getDataElements fills it when it is passed in.
        Object pix = createBandBuffer(raster);

        int pixel = 0;
        int width = raster.getWidth();
        int h = raster.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < width; x++) {
                Object data = raster.getDataElements(x, y, pix);
                int argb = cm.getRGB(data);

                pixels[pixel++] = argb;
            }
        }
    }

    /**
     * Same per-pixel conversion as readPixels, limited to one row. The row is not range-checked
     * here, so an out-of-range row may make getDataElements throw.
     */
    private static void readPixelRow(BufferedImage image, int row, int[] pixels) {
        ColorModel cm = image.getColorModel();
        Raster raster = image.getRaster();

        Object pix = createBandBuffer(raster);

        int width = raster.getWidth();
        for (int x = 0; x < width; x++) {
            Object data = raster.getDataElements(x, row, pix);
            int argb = cm.getRGB(data);

            pixels[x] = argb;
        }
    }

    /**
     * Walks every element of the backing int array, taking it to hold exactly the image's pixels
     * in row-major order from index 0.
     */
    private static void readIntRaster(Raster raster, int[] pixels) {
        DataBufferInt intDataBuffer = (DataBufferInt)raster.getDataBuffer();

        int[] data = intDataBuffer.getData();
        for (int i = 0; i < data.length; i++) {
            int argb = data[i];
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = argb & 0xFF;

            // Example: 0x7F123456 gives r 0x12, g 0x34, b 0x56 and the result 0xFF123456, with the
            // stored top byte discarded.
            pixels[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
    }

    private static void readIntRasterRow(Raster raster, int row, int[] pixels) {
        DataBufferInt intDataBuffer = (DataBufferInt)raster.getDataBuffer();

        int[] data = intDataBuffer.getData();

        int width = raster.getWidth();
        // Rows are width ints apart in the backing array, so row 2 of a 10-pixel-wide image starts
        // at index 20.
        int offset = row * width;

        for (int i = 0; i < width; i++) {
            int argb = data[offset++];
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = argb & 0xFF;

            pixels[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * Copies pixels.length ints from the start of the backing array, which is width * height when
     * called from getPixels.
     */
    private static void copyIntRaster(Raster raster, int[] pixels) {
        DataBufferInt intDataBuffer = (DataBufferInt)raster.getDataBuffer();

        int[] data = intDataBuffer.getData();
        System.arraycopy(data, 0, pixels, 0, pixels.length);
    }

    private static void copyIntRasterRow(Raster raster, int row, int[] pixels) {
        DataBufferInt intDataBuffer = (DataBufferInt)raster.getDataBuffer();

        int[] data = intDataBuffer.getData();

        int width = raster.getWidth();
        int offset = row * width;

        // Copies width ints from the row's offset; a longer destination keeps its remaining
        // entries.
        System.arraycopy(data, offset, pixels, 0, width);
    }

    private static void readRgbRaster(Raster raster, int[] pixels) {
        DataBufferInt intDataBuffer = (DataBufferInt)raster.getDataBuffer();

        int[] data = intDataBuffer.getData();
        for (int i = 0; i < data.length; i++) {
            int argb = data[i];
            // The low byte is red and bits 16 to 23 are blue, the reverse of the ARGB order.
            int r = argb & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = (argb >> 16) & 0xFF;

            // Example: stored 0x00563412 gives r 0x12, g 0x34, b 0x56 and the output 0xFF123456.
            pixels[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
    }

    private static void readRgbRasterRow(Raster raster, int row, int[] pixels) {
        DataBufferInt intDataBuffer = (DataBufferInt)raster.getDataBuffer();

        int[] data = intDataBuffer.getData();

        int width = raster.getWidth();
        int offset = row * width;

        for (int i = 0; i < width; i++) {
            int argb = data[offset++];
            int r = argb & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = (argb >> 16) & 0xFF;

            pixels[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * Bytes are consumed sequentially, three per pixel, with no gap between rows.
     */
    private static void read3ByteRaster(Raster raster, int[] pixels) {
        DataBufferByte byteDataBuffer = (DataBufferByte)raster.getDataBuffer();

        byte[] data = byteDataBuffer.getData();

        int width = raster.getWidth();
        int height = raster.getHeight();
        int dataPos = 0;
        int pixel = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Masking with 0xFF turns the signed byte into 0 to 255. Without it, a byte 0x80
                // would sign-extend to 0xFFFFFF80 and spill into the higher channels once shifted.
                int b = data[dataPos++] & 0xFF;
                int g = data[dataPos++] & 0xFF;
                int r = data[dataPos++] & 0xFF;
                // Example: bytes 0x56, 0x34, 0x12 become 0xFF123456; alpha is always opaque for
                // this layout.
                int argb = 0xFF000000 | (r << 16) | (g << 8) | b;

                pixels[pixel++] = argb;
            }
        }
    }

    private static void read3ByteRasterRow(Raster raster, int row, int[] pixels) {
        DataBufferByte byteDataBuffer = (DataBufferByte)raster.getDataBuffer();

        byte[] data = byteDataBuffer.getData();

        int width = raster.getWidth();
        // The row starts at row * width * 3 bytes; for example, row 2 of a 10-pixel-wide image
        // starts at byte 60.
        int dataPos = row * width * 3;
        for (int x = 0; x < width; x++) {
            int b = data[dataPos++] & 0xFF;
            int g = data[dataPos++] & 0xFF;
            int r = data[dataPos++] & 0xFF;
            int argb = 0xFF000000 | (r << 16) | (g << 8) | b;

            pixels[x] = argb;
        }
    }

    /**
     * Four bytes per pixel, consumed in A, B, G, R order, with alpha taken from the data rather
     * than forced opaque.
     */
    private static void read4ByteRaster(Raster raster, int[] pixels) {
        DataBufferByte byteDataBuffer = (DataBufferByte)raster.getDataBuffer();

        byte[] data = byteDataBuffer.getData();

        int width = raster.getWidth();
        int height = raster.getHeight();
        int dataPos = 0;
        int pixel = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = data[dataPos++] & 0xFF;
                int b = data[dataPos++] & 0xFF;
                int g = data[dataPos++] & 0xFF;
                int r = data[dataPos++] & 0xFF;
                // Example: bytes 0x80, 0x56, 0x34, 0x12 become 0x80123456.
                int argb = (a << 24) | (r << 16) | (g << 8) | b;

                pixels[pixel++] = argb;
            }
        }
    }

    private static void read4ByteRasterRow(Raster raster, int row, int[] pixels) {
        DataBufferByte byteDataBuffer = (DataBufferByte)raster.getDataBuffer();

        byte[] data = byteDataBuffer.getData();

        int width = raster.getWidth();
        // The row starts at row * width * 4 bytes, so row 1 of a 5-pixel-wide image starts at byte
        // 20.
        int dataPos = row * width * 4;
        for (int x = 0; x < width; x++) {
            int a = data[dataPos++] & 0xFF;
            int b = data[dataPos++] & 0xFF;
            int g = data[dataPos++] & 0xFF;
            int r = data[dataPos++] & 0xFF;
            int argb = (a << 24) | (r << 16) | (g << 8) | b;

            pixels[x] = argb;
        }
    }

    /**
     * Sets ARGB {@code pixels} to specified {@code image}.
     *
     * @param pixels   {@code int[]} array where each value contains ARGB pixel value.
     * @param image {@link BufferedImage} object to set pixels to
     */
    public static void setPixels(int[] pixels, BufferedImage image) {
        // pixels must hold at least width * height values in row-major order. The type switch
        // mirrors getPixels, so a read followed by a write uses matching layouts.
        Raster raster = image.getRaster();
        int height = image.getHeight();
        int width = image.getWidth();

        switch (image.getType()) {
            // Per-pixel path through the ColorModel, the inverse of readPixels; the model converts
            // each ARGB value to its own native elements.
            case BufferedImage.TYPE_CUSTOM:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
            case BufferedImage.TYPE_BYTE_BINARY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                writePixels(image, width, height, pixels);
                break;
            // Both int layouts take the ARGB ints as they are. For INT_RGB the top byte is stored,
            // but that type's color model has no alpha, so it is ignored.
            case BufferedImage.TYPE_INT_RGB:
            case BufferedImage.TYPE_INT_ARGB:
                writeIntRaster(raster, pixels);
                break;
            case BufferedImage.TYPE_INT_BGR:
                writeRgbRaster(raster, pixels);
                break;
            case BufferedImage.TYPE_3BYTE_BGR:
                write3ByteRaster(raster, width, height, pixels);
                break;
            case BufferedImage.TYPE_4BYTE_ABGR:
                write4ByteRaster(raster, width, height, pixels);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unexpected image type %s", image.getType()));
        }
    }

    /**
     * Writes rows top to bottom while reading pixels sequentially, so pixels[y * width + x] goes
     * to (x, y).
     */
    private static void writePixels(BufferedImage image, int width, int height, int[] pixels) {
        ColorModel cm = image.getColorModel();
        WritableRaster raster = image.getRaster();

        Object pix = createBandBuffer(raster);

        int pixel = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = pixels[pixel++];
                // getDataElements encodes the ARGB value in the model's native form, reusing the
                // scratch array pix.
                Object data = cm.getDataElements(argb, pix);
                raster.setDataElements(x, y, data);
            }
        }
    }

    private static void writeIntRaster(Raster raster, int[] pixels) {
        DataBufferInt intDataBuffer = (DataBufferInt)raster.getDataBuffer();

        int[] data = intDataBuffer.getData();
        // Copies pixels.length ints. A pixels array longer than the backing array makes arraycopy
        // throw IndexOutOfBoundsException; a shorter one leaves the remaining pixels unchanged.
        System.arraycopy(pixels, 0, data, 0, pixels.length);
    }

    private static void writeRgbRaster(Raster raster, int[] pixels) {
        DataBufferInt intDataBuffer = (DataBufferInt)raster.getDataBuffer();

        int[] data = intDataBuffer.getData();
        // Runs over the backing array's length, so pixels must be at least that long.
        for (int i = 0; i < data.length; i++) {
            int argb = pixels[i];
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = argb & 0xFF;

            // Red goes to the low byte and blue to bits 16 to 23. For example, 0x80123456 becomes
            // 0xFF563412, with the input alpha replaced by 0xFF.
            data[i] = 0xFF000000 | (b << 16) | (g << 8) | r;
        }
    }

    private static void write3ByteRaster(Raster raster, int width, int height, int[] pixels) {
        DataBufferByte byteDataBuffer = (DataBufferByte)raster.getDataBuffer();

        byte[] data = byteDataBuffer.getData();

        int dataPos = 0;
        int pixel = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = pixels[pixel++];
                byte b = (byte)(argb & 0xFF);
                byte g = (byte)((argb >> 8) & 0xFF);
                byte r = (byte)((argb >> 16) & 0xFF);

                // Written in B, G, R order to match the 3BYTE_BGR layout; the input's alpha byte
                // is dropped.
                data[dataPos++] = b;
                data[dataPos++] = g;
                data[dataPos++] = r;
            }
        }
    }

    private static void write4ByteRaster(Raster raster, int width, int height, int[] pixels) {
        DataBufferByte byteDataBuffer = (DataBufferByte)raster.getDataBuffer();

        byte[] data = byteDataBuffer.getData();

        int dataPos = 0;
        int pixel = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = pixels[pixel++];
                byte a = (byte)((argb >> 24) & 0xFF);
                byte b = (byte)(argb & 0xFF);
                byte g = (byte)((argb >> 8) & 0xFF);
                byte r = (byte)((argb >> 16) & 0xFF);

                // Written in A, B, G, R order, the inverse of read4ByteRaster, so alpha survives a
                // round trip.
                data[dataPos++] = a;
                data[dataPos++] = b;
                data[dataPos++] = g;
                data[dataPos++] = r;
            }
        }
    }

    /**
     * Allocates a one-pixel scratch array with one slot per band, typed to match the raster's data
     * buffer. USHORT data gets short[], following the AWT convention for getDataElements.
     */
    public static Object createBandBuffer(Raster raster) {
        Object obj;
        switch (raster.getDataBuffer().getDataType()) {
            case DataBuffer.TYPE_BYTE:
                obj = new byte[raster.getNumBands()];
                break;
            case DataBuffer.TYPE_DOUBLE:
                obj = new double[raster.getNumBands()];
                break;
            case DataBuffer.TYPE_FLOAT:
                obj = new float[raster.getNumBands()];
                break;
            case DataBuffer.TYPE_INT:
                obj = new int[raster.getNumBands()];
                break;
            case DataBuffer.TYPE_USHORT:
                obj = new short[raster.getNumBands()];
                break;
            // Any other buffer type, TYPE_SHORT included, is rejected with
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Unknown data buffer type: " + raster.getDataBuffer().getDataType());
        }

        return obj;
    }
}
