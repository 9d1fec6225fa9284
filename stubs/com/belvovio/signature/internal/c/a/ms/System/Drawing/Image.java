// Stand-in for the embedded .NET-style runtime's System.Drawing.Image (a raster image), on java.awt.image.BufferedImage and javax.imageio.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.w3c.dom.Node;

/**
 * A raster image held in a {@link BufferedImage}. Images are read and written through javax.imageio
 * (PNG, JPEG, BMP, GIF and TIFF); formats without an encoder (the metafile formats and the in-memory
 * bitmap format) are written as PNG. An image read from a file keeps the file's metadata (TIFF tags,
 * EXIF) and writes it back when saved in the same format.
 */
public abstract class Image implements IDisposable {
    /** Pixel format codes (the runtime's PixelFormat values). */
    static final int FORMAT_1BPP_INDEXED = 196865;
    static final int FORMAT_4BPP_INDEXED = 197634;
    static final int FORMAT_8BPP_INDEXED = 198659;
    static final int FORMAT_16BPP_GRAYSCALE = 1052676;
    static final int FORMAT_16BPP_RGB555 = 135173;
    static final int FORMAT_16BPP_RGB565 = 135174;
    static final int FORMAT_16BPP_ARGB1555 = 397319;
    static final int FORMAT_24BPP_RGB = 137224;
    static final int FORMAT_32BPP_RGB = 139273;
    static final int FORMAT_32BPP_ARGB = 2498570;
    static final int FORMAT_32BPP_PARGB = 925707;
    static final int FORMAT_48BPP_RGB = 1060876;
    static final int FORMAT_64BPP_ARGB = 3424269;
    static final int FORMAT_64BPP_PARGB = 1851406;

    static final float DEFAULT_RESOLUTION = 96f;

    BufferedImage image;
    int pixelFormat;
    ImageFormat rawFormat;
    float horizontalResolution = DEFAULT_RESOLUTION;
    float verticalResolution = DEFAULT_RESOLUTION;
    /** The metadata read with the image (tags, EXIF), written back when it is saved in the same format; null for images made in memory. */
    IIOMetadata metadata;

    Image(BufferedImage image, int pixelFormat, ImageFormat rawFormat) {
        this.image = image;
        this.pixelFormat = pixelFormat;
        this.rawFormat = rawFormat;
    }

    final BufferedImage pixels() {
        if (image == null) {
            throw new IllegalStateException("The image has been disposed.");
        }
        return image;
    }

    // ---- loading ----

    /**
     * Reads an image from the current position of {@code stream}. The stream stays open.
     *
     * @throws IllegalArgumentException when the bytes are not an image javax.imageio can read
     */
    public static Image fromStream(Stream stream) {
        return Bitmap.load(stream);
    }

    /** Decodes an image; its raw format and resolution come from the file. */
    static Bitmap read(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException("Value cannot be null. Parameter name: stream");
        }
        try {
            ImageInputStream iis = new MemoryCacheImageInputStream(in);
            try {
                // the JDK's plug-in is taken where another one (a TIFF, BMP or GIF plug-in on the
                // class path) reads the format too: its metadata is the one the encoders here take
                Iterator<ImageReader> readers = jdkFirst(ImageIO.getImageReaders(iis));
                if (!readers.hasNext()) {
                    throw new IllegalArgumentException("Parameter is not valid.");
                }
                ImageReader reader = readers.next();
                try {
                    reader.setInput(iis, true, false);
                    javax.imageio.ImageReadParam param = reader.getDefaultReadParam();
                    if (param instanceof javax.imageio.plugins.tiff.TIFFImageReadParam) {
                        // tags outside the plug-in's tag sets (private tags, XMP) are kept too
                        ((javax.imageio.plugins.tiff.TIFFImageReadParam) param).setReadUnknownTags(true);
                    }
                    BufferedImage bi = reader.read(0, param);
                    ImageFormat format = ImageFormat.forImageIOName(reader.getFormatName());
                    Bitmap result = new Bitmap(bi, pixelFormatOf(bi), format);
                    IIOMetadata metadata = null;
                    try {
                        metadata = reader.getImageMetadata(0);
                    } catch (IOException | RuntimeException e) {
                        // no readable metadata: the default resolution stays
                    }
                    result.metadata = metadata;
                    float[] dpi = resolutionOf(metadata);
                    if (dpi != null) {
                        result.horizontalResolution = dpi[0];
                        result.verticalResolution = dpi[1];
                    }
                    return result;
                } finally {
                    reader.dispose();
                }
            } finally {
                iis.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Parameter is not valid.", e);
        }
    }

    /** Resolution in dots per inch from the standard metadata tree, or null when it holds none. */
    private static float[] resolutionOf(IIOMetadata metadata) {
        if (metadata == null || !metadata.isStandardMetadataFormatSupported()) {
            return null;
        }
        Node root = metadata.getAsTree("javax_imageio_1.0");
        float h = 0f;
        float v = 0f;
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!"Dimension".equals(n.getNodeName())) {
                continue;
            }
            for (Node d = n.getFirstChild(); d != null; d = d.getNextSibling()) {
                String value = d instanceof IIOMetadataNode ? ((IIOMetadataNode) d).getAttribute("value") : null;
                if (value == null || value.isEmpty()) {
                    continue;
                }
                try {
                    // pixel sizes are given in millimetres
                    float mm = Float.parseFloat(value);
                    if (mm > 0f) {
                        if ("HorizontalPixelSize".equals(d.getNodeName())) {
                            h = 25.4f / mm;
                        } else if ("VerticalPixelSize".equals(d.getNodeName())) {
                            v = 25.4f / mm;
                        }
                    }
                } catch (NumberFormatException e) {
                    // ignored: not a number
                }
            }
        }
        if (h <= 0f && v <= 0f) {
            return null;
        }
        return new float[] {h > 0f ? h : v, v > 0f ? v : h};
    }

    /** The pixel format code that describes a decoded image. */
    static int pixelFormatOf(BufferedImage bi) {
        ColorModel cm = bi.getColorModel();
        if (cm instanceof IndexColorModel) {
            int bits = cm.getPixelSize();
            return bits <= 1 ? FORMAT_1BPP_INDEXED : bits <= 4 ? FORMAT_4BPP_INDEXED : FORMAT_8BPP_INDEXED;
        }
        switch (bi.getType()) {
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_4BYTE_ABGR:
                return FORMAT_32BPP_ARGB;
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                return FORMAT_32BPP_PARGB;
            case BufferedImage.TYPE_INT_RGB:
            case BufferedImage.TYPE_INT_BGR:
            case BufferedImage.TYPE_3BYTE_BGR:
                return FORMAT_24BPP_RGB;
            case BufferedImage.TYPE_USHORT_565_RGB:
                return FORMAT_16BPP_RGB565;
            case BufferedImage.TYPE_USHORT_555_RGB:
                return FORMAT_16BPP_RGB555;
            case BufferedImage.TYPE_USHORT_GRAY:
                return FORMAT_16BPP_GRAYSCALE;
            case BufferedImage.TYPE_BYTE_GRAY:
                // 8-bit grey images load as 8 bpp indexed (a grey palette)
                return FORMAT_8BPP_INDEXED;
            default:
                break;
        }
        boolean wide = cm.getComponentSize(0) > 8;
        if (cm.hasAlpha()) {
            return wide ? (cm.isAlphaPremultiplied() ? FORMAT_64BPP_PARGB : FORMAT_64BPP_ARGB)
                    : (cm.isAlphaPremultiplied() ? FORMAT_32BPP_PARGB : FORMAT_32BPP_ARGB);
        }
        if (cm.getNumComponents() == 1) {
            return wide ? FORMAT_16BPP_GRAYSCALE : FORMAT_8BPP_INDEXED;
        }
        return wide ? FORMAT_48BPP_RGB : FORMAT_24BPP_RGB;
    }

    // ---- properties ----

    public int getWidth() {
        return pixels().getWidth();
    }

    public int getHeight() {
        return pixels().getHeight();
    }

    /** The pixel format code (e.g. 2498570 for 32 bpp ARGB). */
    public int getPixelFormat() {
        return pixelFormat;
    }

    /** The file format the image was read from; images made in memory have the in-memory bitmap format. */
    public ImageFormat getRawFormat() {
        return rawFormat;
    }

    /** Horizontal resolution in dots per inch (96 unless the file says otherwise). */
    public float getHorizontalResolution() {
        return horizontalResolution;
    }

    /** Vertical resolution in dots per inch (96 unless the file says otherwise). */
    public float getVerticalResolution() {
        return verticalResolution;
    }

    // ---- saving ----

    /** Encodes the image in {@code format} and writes it at the current position of {@code stream}. */
    public void save(Stream stream, ImageFormat format) {
        if (stream == null) {
            throw new IllegalArgumentException("Value cannot be null. Parameter name: stream");
        }
        if (format == null) {
            throw new IllegalArgumentException("Value cannot be null. Parameter name: format");
        }
        try {
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            boolean written = false;
            if (metadata != null && format == rawFormat) {
                // keep the tags of the file the image came from; if the encoder rejects them, write without
                try {
                    write(pixels(), format, metadata, encoded);
                    written = true;
                } catch (IOException | RuntimeException e) {
                    encoded.reset();
                }
            }
            if (!written) {
                write(pixels(), format, null, encoded);
            }
            OutputStream out = stream.toOutputStream();
            encoded.writeTo(out);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(BufferedImage bi, ImageFormat format, IIOMetadata metadata, OutputStream out) throws IOException {
        String name = format.getEncoderName();
        BufferedImage toWrite = bi;
        if ("jpeg".equals(name) || "bmp".equals(name)) {
            // these encoders take no alpha channel: the image is flattened to RGB first
            if (bi.getColorModel().hasAlpha() || bi.getType() == BufferedImage.TYPE_CUSTOM) {
                toWrite = copy(bi, BufferedImage.TYPE_INT_RGB);
            }
        }
        if (!writeWith(toWrite, name, metadata, out)) {
            // e.g. GIF cannot build a palette for this image: retry on an RGB copy
            if (toWrite.getType() != BufferedImage.TYPE_INT_RGB
                    && writeWith(copy(bi, BufferedImage.TYPE_INT_RGB), name, metadata, out)) {
                return;
            }
            throw new IOException("No image writer for " + name + " can encode this image.");
        }
    }

    private static boolean writeWith(BufferedImage bi, String formatName, IIOMetadata metadata, OutputStream out)
            throws IOException {
        Iterator<ImageWriter> writers = jdkFirst(ImageIO.getImageWritersByFormatName(formatName));
        while (writers.hasNext()) {
            ImageWriter writer = writers.next();
            try {
                if (!writer.getOriginatingProvider().canEncodeImage(bi)) {
                    continue;
                }
                ImageOutputStream ios = new MemoryCacheImageOutputStream(out);
                try {
                    writer.setOutput(ios);
                    writer.write(null, new IIOImage(bi, null, metadata), null);
                } finally {
                    ios.close();
                }
                return true;
            } finally {
                writer.dispose();
            }
        }
        return false;
    }

    /** The plug-ins in the given order, but the JDK's own (native metadata format javax_imageio_...) first. */
    private static <T> Iterator<T> jdkFirst(Iterator<T> plugins) {
        java.util.List<T> jdk = new java.util.ArrayList<T>();
        java.util.List<T> others = new java.util.ArrayList<T>();
        while (plugins.hasNext()) {
            T plugin = plugins.next();
            javax.imageio.spi.ImageReaderWriterSpi spi = plugin instanceof ImageReader
                    ? ((ImageReader) plugin).getOriginatingProvider() : ((ImageWriter) plugin).getOriginatingProvider();
            String nativeFormat = spi == null ? null : spi.getNativeImageMetadataFormatName();
            (nativeFormat != null && nativeFormat.startsWith("javax_imageio_") ? jdk : others).add(plugin);
        }
        jdk.addAll(others);
        return jdk.iterator();
    }

    /** A copy of {@code bi} drawn on a new image of {@code type}. */
    static BufferedImage copy(BufferedImage bi, int type) {
        BufferedImage result = new BufferedImage(bi.getWidth(), bi.getHeight(), type);
        Graphics2D g = result.createGraphics();
        try {
            g.drawImage(bi, 0, 0, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    // ---- property items (file tags) ----

    /**
     * Removes the tag {@code propid} from the metadata kept with the image (the TIFF tags of a TIFF
     * file, the EXIF tags of a JPEG file), so it is not written when the image is saved again.
     *
     * @throws IllegalArgumentException when the image holds no such tag
     */
    public void removePropertyItem(int propid) {
        boolean removed = false;
        if (metadata != null) {
            String nativeFormat = metadata.getNativeMetadataFormatName();
            try {
                if ("javax_imageio_jpeg_image_1.0".equals(nativeFormat)) {
                    removed = removeJpegExifTag(propid);
                } else if ("javax_imageio_tiff_image_1.0".equals(nativeFormat)) {
                    removed = removeTiffTag(propid);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (!removed) {
            throw new IllegalArgumentException("Property cannot be found.");
        }
    }

    private boolean removeTiffTag(int propid) throws IOException {
        TIFFDirectory directory = TIFFDirectory.createFromMetadata(metadata);
        if (!removeTiffTag(directory, propid)) {
            return false;
        }
        metadata = directory.getAsMetadata();
        return true;
    }

    private static boolean removeTiffTag(TIFFDirectory directory, int propid) {
        if (directory.containsTIFFField(propid)) {
            directory.removeTIFFField(propid);
            return true;
        }
        for (TIFFField field : directory.getTIFFFields()) {
            // sub-directories (EXIF, GPS) are held live by their pointer fields
            if (field.hasDirectory() && removeTiffTag(field.getDirectory(), propid)) {
                return true;
            }
        }
        return false;
    }

    private boolean removeJpegExifTag(int propid) throws IOException {
        String nativeFormat = metadata.getNativeMetadataFormatName();
        Node root = metadata.getAsTree(nativeFormat);
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!"markerSequence".equals(n.getNodeName())) {
                continue;
            }
            for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                if (!"unknown".equals(m.getNodeName()) || !(m instanceof IIOMetadataNode)) {
                    continue;
                }
                IIOMetadataNode marker = (IIOMetadataNode) m;
                Object data = marker.getUserObject();
                // APP1 (0xE1) segments that start "Exif\0\0" hold the EXIF tags as a TIFF structure
                if ("225".equals(marker.getAttribute("MarkerTag")) && data instanceof byte[] && isExif((byte[]) data)) {
                    byte[] bytes = ((byte[]) data).clone();
                    if (Exif.remove(bytes, 6, propid & 0xFFFF)) {
                        marker.setUserObject(bytes);
                        metadata.setFromTree(nativeFormat, root);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isExif(byte[] data) {
        return data.length > 14 && data[0] == 'E' && data[1] == 'x' && data[2] == 'i' && data[3] == 'f' && data[4] == 0
                && data[5] == 0;
    }

    /** Edits the IFDs of an EXIF block in place. */
    private static final class Exif {
        private static final int[] SUB_IFD_TAGS = {0x8769, 0x8825, 0xA005};

        private final byte[] b;
        private final int base;
        private final boolean little;

        private Exif(byte[] b, int base) {
            this.b = b;
            this.base = base;
            this.little = b[base] == 'I';
        }

        /**
         * Removes the first entry for {@code tag} from IFD0, its EXIF, GPS and interoperability
         * sub-IFDs or IFD1. The entry is cut out of its IFD by moving the later entries and the
         * next-IFD offset up; no value offsets change.
         */
        static boolean remove(byte[] b, int base, int tag) {
            if (b.length < base + 8 || !(b[base] == 'I' && b[base + 1] == 'I' || b[base] == 'M' && b[base + 1] == 'M')) {
                return false;
            }
            Exif exif = new Exif(b, base);
            if (exif.u16(base + 2) != 42) {
                return false;
            }
            long ifd0 = exif.u32(base + 4);
            if (exif.removeFrom(ifd0, tag, 0)) {
                return true;
            }
            int count = exif.entries(ifd0);
            if (count < 0) {
                return false;
            }
            long ifd1 = exif.u32(exif.pos(ifd0) + 2 + count * 12);
            return ifd1 != 0 && exif.removeFrom(ifd1, tag, 0);
        }

        private int pos(long offset) {
            return (int) (base + offset);
        }

        /** The entry count of the IFD at {@code offset}, or -1 when it lies outside the block. */
        private int entries(long offset) {
            if (offset < 8 || pos(offset) + 2 > b.length) {
                return -1;
            }
            int count = u16(pos(offset));
            return pos(offset) + 2 + count * 12 + 4 <= b.length ? count : -1;
        }

        private boolean removeFrom(long offset, int tag, int depth) {
            int count = entries(offset);
            if (count < 0 || depth > 2) {
                return false;
            }
            int start = pos(offset) + 2;
            for (int i = 0; i < count; i++) {
                int entry = start + i * 12;
                if (u16(entry) == tag) {
                    int end = start + count * 12 + 4;
                    System.arraycopy(b, entry + 12, b, entry, end - entry - 12);
                    java.util.Arrays.fill(b, end - 12, end, (byte) 0);
                    put16(pos(offset), count - 1);
                    return true;
                }
            }
            for (int i = 0; i < count; i++) {
                int entry = start + i * 12;
                int t = u16(entry);
                for (int sub : SUB_IFD_TAGS) {
                    if (t == sub && removeFrom(u32(entry + 8), tag, depth + 1)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private int u16(int p) {
            int x = b[p] & 0xFF;
            int y = b[p + 1] & 0xFF;
            return little ? x | (y << 8) : (x << 8) | y;
        }

        private long u32(int p) {
            long lo = u16(little ? p : p + 2);
            long hi = u16(little ? p + 2 : p);
            return (hi << 16) | lo;
        }

        private void put16(int p, int v) {
            if (little) {
                b[p] = (byte) v;
                b[p + 1] = (byte) (v >> 8);
            } else {
                b[p] = (byte) (v >> 8);
                b[p + 1] = (byte) v;
            }
        }
    }

    // ---- lifetime ----

    /** Releases the pixels; the image cannot be used afterwards. */
    public void dispose() {
        if (image != null) {
            image.flush();
            image = null;
        }
        metadata = null;
    }
}
