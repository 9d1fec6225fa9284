// Part of the imaging engine stand-in: format detection, loading and saving, on javax.imageio (with its TIFF plug-in).
package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.exif.ExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.instancefactory.TiffTagFactory;
import com.belvovio.signature.internal.c.a.i.imageoptions.BmpOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PsdOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.SvgOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.WebPOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.WmfOptions;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFImageReadParam;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Node;

/**
 * Detects, loads and saves images. PNG, JPEG, BMP, GIF and TIFF are read and written with
 * javax.imageio; metadata goes where each format keeps it: EXIF in a JPEG APP1 segment or a PNG
 * eXIf chunk, XMP in a JPEG APP1 segment, a PNG iTXt chunk or TIFF tag 700, TIFF tags in the
 * frame's directory.
 */
final class ImageCodec {
    static final long BMP = 2;
    static final long GIF = 4;
    static final long JPEG = 8;
    static final long PNG = 16;
    static final long TIFF = 32;
    static final long SVG = 16384;
    static final long DNG = 65536;
    static final long CDR = 524288;
    static final long TGA = 16777216L;
    static final long SVGZ = 268435456L;

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
    private static final byte[] EXIF_HEADER = {'E', 'x', 'i', 'f', 0, 0};
    private static final byte[] XMP_HEADER = "http://ns.adobe.com/xap/1.0/\0".getBytes(StandardCharsets.ISO_8859_1);
    private static final String XMP_KEYWORD = "XML:com.adobe.xmp";
    private static final String JPEG_METADATA = "javax_imageio_jpeg_image_1.0";
    private static final String PNG_METADATA = "javax_imageio_png_1.0";
    private static final String STANDARD_METADATA = "javax_imageio_1.0";
    /** Largest payload of a JPEG APP segment (65535 less the length field). */
    private static final int MAX_APP_SEGMENT = 65533;

    /** Tags that point to sub-directories: SubIFDs, EXIF, GPS, Interoperability. */
    private static final Set<Integer> DIRECTORY_TAGS = new HashSet<Integer>(Arrays.asList(330, 34665, 34853, 40965));
    /** Tags the TIFF writer sets from the pixels it writes (size, samples, compression, strips, tiles, colour layout). */
    private static final Set<Integer> TIFF_LAYOUT_TAGS = new HashSet<Integer>(Arrays.asList(
            254, 255, 256, 257, 258, 259, 262, 263, 266, 273, 277, 278, 279, 280, 281, 284, 290, 291, 292, 293,
            317, 320, 322, 323, 324, 325, 338, 339, 340, 341, 347, 512, 513, 514, 515, 517, 518, 519, 520, 521,
            529, 530, 531, 532));

    private ImageCodec() {
    }

    // ---------------------------------------------------------------- detection

    static long detect(InputStream stream) {
        if (stream == null) {
            return 0;
        }
        try {
            return detect(stream.readAllBytes());
        } catch (Exception e) {
            return 0;
        }
    }

    static long detect(byte[] d) {
        try {
            if (startsWith(d, 0, PNG_SIGNATURE)) {
                return PNG;
            }
            if (d.length >= 3 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8 && (d[2] & 0xFF) == 0xFF) {
                return JPEG;
            }
            if (startsWith(d, 0, ascii("GIF87a")) || startsWith(d, 0, ascii("GIF89a"))) {
                return GIF;
            }
            if (isBmp(d)) {
                return BMP;
            }
            if (isTiff(d)) {
                return hasTiffTag(d, 50706) ? DNG : TIFF;
            }
            if (startsWith(d, 0, ascii("RIFF")) && d.length >= 12
                    && new String(d, 8, 3, StandardCharsets.ISO_8859_1).equalsIgnoreCase("CDR")) {
                return CDR;
            }
            if (d.length >= 2 && (d[0] & 0xFF) == 0x1F && (d[1] & 0xFF) == 0x8B) {
                return isSvg(gunzip(d, 1 << 20)) ? SVGZ : 0;
            }
            if (isSvg(d)) {
                return SVG;
            }
            if (d.length >= 44 && startsWith(d, d.length - 18, ascii("TRUEVISION-XFILE.\0"))) {
                return TGA;
            }
        } catch (RuntimeException e) {
            // unreadable data is of no known format
        }
        return 0;
    }

    private static boolean isBmp(byte[] d) {
        if (d.length < 26 || d[0] != 'B' || d[1] != 'M') {
            return false;
        }
        int dib = (d[14] & 0xFF) | (d[15] & 0xFF) << 8 | (d[16] & 0xFF) << 16 | (d[17] & 0xFF) << 24;
        return dib == 12 || dib == 40 || dib == 52 || dib == 56 || dib == 64 || dib == 108 || dib == 124;
    }

    private static boolean isTiff(byte[] d) {
        return d.length >= 8 && ((d[0] == 'I' && d[1] == 'I' && d[2] == 42 && d[3] == 0)
                || (d[0] == 'M' && d[1] == 'M' && d[2] == 0 && d[3] == 42));
    }

    /** Whether the first directory of the TIFF data holds the tag. */
    private static boolean hasTiffTag(byte[] d, int tag) {
        ByteBuffer b = ByteBuffer.wrap(d).order(d[0] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        long offset = b.getInt(4) & 0xFFFFFFFFL;
        if (offset + 2 > d.length) {
            return false;
        }
        int count = b.getShort((int) offset) & 0xFFFF;
        for (int i = 0; i < count; i++) {
            long entry = offset + 2 + 12L * i;
            if (entry + 2 > d.length) {
                break;
            }
            if ((b.getShort((int) entry) & 0xFFFF) == tag) {
                return true;
            }
        }
        return false;
    }

    /** Whether the data is an XML document whose root element is svg. */
    private static boolean isSvg(byte[] d) {
        if (d == null || d.length == 0) {
            return false;
        }
        int i = 0;
        boolean utf16 = d.length >= 2 && ((d[0] & 0xFF) == 0xFE && (d[1] & 0xFF) == 0xFF || (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xFE);
        if (!utf16) {
            if (d.length >= 3 && (d[0] & 0xFF) == 0xEF && (d[1] & 0xFF) == 0xBB && (d[2] & 0xFF) == 0xBF) {
                i = 3;
            }
            while (i < d.length && (d[i] == ' ' || d[i] == '\t' || d[i] == '\r' || d[i] == '\n')) {
                i++;
            }
            if (i >= d.length || d[i] != '<') {
                return false;
            }
        }
        XMLStreamReader reader = null;
        try {
            XMLInputFactory factory = XMLInputFactory.newFactory();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            reader = factory.createXMLStreamReader(new ByteArrayInputStream(d));
            while (reader.hasNext()) {
                if (reader.next() == XMLStreamConstants.START_ELEMENT) {
                    return "svg".equals(reader.getLocalName());
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // nothing to release
                }
            }
        }
    }

    private static byte[] gunzip(byte[] d, int limit) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(d))) {
            byte[] buffer = new byte[8192];
            int n;
            while (out.size() < limit && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // a damaged or cut stream: what was inflated is checked
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- loading

    static Image load(InputStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        byte[] data;
        try {
            data = stream.readAllBytes();
        } catch (IOException e) {
            throw new ImageLoadException("The image stream cannot be read: " + e.getMessage(), e);
        }
        long format = detect(data);
        try {
            if (format == TIFF) {
                return loadTiff(data);
            }
            if (format == PNG || format == JPEG || format == BMP || format == GIF) {
                return loadRaster(data, format);
            }
        } catch (ImageLoadException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new ImageLoadException("The " + formatName(format) + " image cannot be decoded: " + e.getMessage(), e);
        }
        if (format == 0) {
            throw new ImageLoadException("Cannot open the image: the data is not a PNG, JPEG, BMP, GIF or TIFF image.");
        }
        throw new ImageLoadException("Cannot open the image: " + formatName(format)
                + " images are not supported (only PNG, JPEG, BMP, GIF and TIFF images are).");
    }

    private static RasterImage loadRaster(byte[] data, long format) throws IOException {
        ImageReader reader = reader(format);
        try (ImageInputStream input = new MemoryCacheImageInputStream(new ByteArrayInputStream(data))) {
            reader.setInput(input, true, false);
            BufferedImage decoded = reader.read(0);
            IIOMetadata metadata = null;
            try {
                metadata = reader.getImageMetadata(0);
            } catch (IOException | RuntimeException e) {
                // the pixels are kept without metadata
            }
            ImageState state = new ImageState(decoded);
            readResolution(metadata, state);
            if (format == JPEG) {
                readJpegMetadata(metadata, state);
            } else if (format == PNG) {
                readPngMetadata(metadata, state);
            }
            RasterImage image = newRaster(format, state.width, state.height);
            image.setState(state);
            return image;
        } finally {
            reader.dispose();
        }
    }

    private static TiffImage loadTiff(byte[] data) throws IOException {
        ImageReader reader = reader(TIFF);
        try (ImageInputStream input = new MemoryCacheImageInputStream(new ByteArrayInputStream(data))) {
            reader.setInput(input, false, false);
            // tags outside the plug-in's tag sets (private tags, XMP) are read too; the first frame
            // is read before the frames are counted, as counting reads the first directory with
            // the plug-in's default parameters
            TIFFImageReadParam param = new TIFFImageReadParam();
            param.setReadUnknownTags(true);
            TiffImage result = null;
            int count = 1;
            for (int i = 0; i < count; i++) {
                BufferedImage decoded = reader.read(i, param);
                IIOMetadata metadata = reader.getImageMetadata(i);
                if (i == 0) {
                    count = reader.getNumImages(true);
                }
                ImageState state = new ImageState(decoded);
                readResolution(metadata, state);
                List<TiffDataType> tags = new ArrayList<TiffDataType>();
                if (metadata != null) {
                    for (TIFFField field : TIFFDirectory.createFromMetadata(metadata).getTIFFFields()) {
                        if (field.hasDirectory()) {
                            state.tiffDirectoryFields.add(field);
                            continue;
                        }
                        TiffDataType tag = fromTiffField(field);
                        if (tag != null) {
                            tags.add(tag);
                        }
                    }
                }
                TiffOptions options = new TiffOptions(0);
                options.addTags(tags.toArray(new TiffDataType[0]));
                TiffFrame frame = new TiffFrame(options, state.width, state.height);
                ((RasterImage) frame).setState(state);
                if (result == null) {
                    result = new TiffImage(frame);
                } else {
                    result.addFrame(frame);
                }
            }
            return result;
        } finally {
            reader.dispose();
        }
    }

    /**
     * The JDK's reader of the format (the one whose metadata the javax.imageio.plugins.tiff
     * classes and the trees used here understand), or else the first one installed.
     */
    private static ImageReader reader(long format) {
        String name = imageIoName(format);
        ImageReader first = null;
        for (Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(name); readers.hasNext();) {
            ImageReader reader = readers.next();
            if (jdkMetadataFormat(name).equals(reader.getOriginatingProvider().getNativeImageMetadataFormatName())) {
                if (first != null) {
                    first.dispose();
                }
                return reader;
            }
            if (first == null) {
                first = reader;
            } else {
                reader.dispose();
            }
        }
        if (first == null) {
            throw new ImageLoadException("No reader for " + formatName(format) + " images is installed.");
        }
        return first;
    }

    /** The native image metadata format of the JDK's plug-in for the format. */
    private static String jdkMetadataFormat(String name) {
        switch (name) {
            case "png":
                return PNG_METADATA;
            case "jpeg":
                return JPEG_METADATA;
            case "bmp":
                return "javax_imageio_bmp_1.0";
            case "gif":
                return "javax_imageio_gif_image_1.0";
            default:
                return "javax_imageio_tiff_image_1.0";
        }
    }

    /** The writers of the format, the JDK's first. */
    private static List<ImageWriter> writers(String name) {
        List<ImageWriter> result = new ArrayList<ImageWriter>();
        for (Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(name); writers.hasNext();) {
            ImageWriter writer = writers.next();
            if (jdkMetadataFormat(name).equals(writer.getOriginatingProvider().getNativeImageMetadataFormatName())) {
                result.add(0, writer);
            } else {
                result.add(writer);
            }
        }
        return result;
    }

    static RasterImage newRaster(long format, int width, int height) {
        if (format == PNG) {
            return new PngImage(width, height);
        }
        if (format == JPEG) {
            return new JpegImage(width, height);
        }
        if (format == BMP) {
            return new BmpImage(width, height);
        }
        if (format == GIF) {
            return new GifRasterImage(width, height);
        }
        throw new NotSupportedException("Images of format " + formatName(format) + " cannot be created.");
    }

    /** Resolution in dots per inch from the standard metadata tree (pixel sizes in millimetres). */
    private static void readResolution(IIOMetadata metadata, ImageState state) {
        if (metadata == null || !metadata.isStandardMetadataFormatSupported()) {
            return;
        }
        double h = 0;
        double v = 0;
        try {
            Node root = metadata.getAsTree(STANDARD_METADATA);
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!"Dimension".equals(n.getNodeName())) {
                    continue;
                }
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (!(c instanceof IIOMetadataNode)) {
                        continue;
                    }
                    String value = ((IIOMetadataNode) c).getAttribute("value");
                    if (value == null || value.isEmpty()) {
                        continue;
                    }
                    double mm = Double.parseDouble(value);
                    if (mm <= 0) {
                        continue;
                    }
                    if ("HorizontalPixelSize".equals(c.getNodeName())) {
                        h = 25.4 / mm;
                    } else if ("VerticalPixelSize".equals(c.getNodeName())) {
                        v = 25.4 / mm;
                    }
                }
            }
        } catch (RuntimeException e) {
            return;
        }
        if (h > 0 || v > 0) {
            state.dpiX = Math.round((h > 0 ? h : v) * 100) / 100.0;
            state.dpiY = Math.round((v > 0 ? v : h) * 100) / 100.0;
        }
    }

    /** EXIF and XMP from the APP1 segments of a JPEG file. */
    private static void readJpegMetadata(IIOMetadata metadata, ImageState state) {
        if (metadata == null) {
            return;
        }
        Node root = metadata.getAsTree(JPEG_METADATA);
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!"markerSequence".equals(n.getNodeName())) {
                continue;
            }
            for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                if (!"unknown".equals(m.getNodeName()) || !(m instanceof IIOMetadataNode)) {
                    continue;
                }
                IIOMetadataNode marker = (IIOMetadataNode) m;
                if (!"225".equals(marker.getAttribute("MarkerTag")) || !(marker.getUserObject() instanceof byte[])) {
                    continue;
                }
                byte[] data = (byte[]) marker.getUserObject();
                if (state.exif == null && startsWith(data, 0, EXIF_HEADER)) {
                    state.exif = decodeExif(data, EXIF_HEADER.length);
                } else if (state.xmp == null && startsWith(data, 0, XMP_HEADER)) {
                    state.xmp = Arrays.copyOfRange(data, XMP_HEADER.length, data.length);
                }
            }
        }
    }

    /** EXIF from the eXIf chunk and XMP from the iTXt chunk of a PNG file. */
    private static void readPngMetadata(IIOMetadata metadata, ImageState state) {
        if (metadata == null) {
            return;
        }
        Node root = metadata.getAsTree(PNG_METADATA);
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("UnknownChunks".equals(n.getNodeName())) {
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof IIOMetadataNode && "eXIf".equals(((IIOMetadataNode) c).getAttribute("type"))
                            && ((IIOMetadataNode) c).getUserObject() instanceof byte[] && state.exif == null) {
                        byte[] data = (byte[]) ((IIOMetadataNode) c).getUserObject();
                        state.exif = decodeExif(data, startsWith(data, 0, EXIF_HEADER) ? EXIF_HEADER.length : 0);
                    }
                }
            } else if ("iTXt".equals(n.getNodeName())) {
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof IIOMetadataNode && XMP_KEYWORD.equals(((IIOMetadataNode) c).getAttribute("keyword"))
                            && state.xmp == null) {
                        state.xmp = ((IIOMetadataNode) c).getAttribute("text").getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- creating

    static Image create(ImageOptionsBase options, int width, int height) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        long format = formatOf(options);
        RasterImage image;
        if (format == TIFF) {
            image = new TiffImage(new TiffFrame(new TiffOptions((TiffOptions) options), width, height));
        } else {
            image = newRaster(format, width, height);
        }
        if (options.resolutionSettings != null) {
            ImageState state = image.state();
            state.dpiX = options.resolutionSettings.horizontal();
            state.dpiY = options.resolutionSettings.vertical();
        }
        return image;
    }

    /** The format the options select; NotSupportedException for formats that cannot be written. */
    static long formatOf(ImageOptionsBase options) {
        if (options instanceof PngOptions) {
            return PNG;
        }
        if (options instanceof JpegOptions) {
            return JPEG;
        }
        if (options instanceof BmpOptions) {
            return BMP;
        }
        if (options instanceof GifOptions) {
            return GIF;
        }
        if (options instanceof TiffOptions) {
            return TIFF;
        }
        // Only PNG, JPEG, BMP, GIF and TIFF can be written in this stub. The engine also exports
        // to WebP, PSD, SVG, WMF and DICOM when given these options.
        String name = options instanceof WebPOptions ? "WebP" : options instanceof PsdOptions ? "PSD"
                : options instanceof SvgOptions ? "SVG" : options instanceof WmfOptions ? "WMF"
                : options instanceof DicomOptions ? "DICOM" : options.getClass().getName();
        throw new NotSupportedException("Images cannot be written as " + name
                + "; only PNG, JPEG, BMP, GIF and TIFF can.");
    }

    // ---------------------------------------------------------------- saving

    static void save(Image image, OutputStream stream, ImageOptionsBase options, Rectangle bounds) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (!(image instanceof RasterImage)) {
            throw new NotSupportedException("Only raster images can be saved.");
        }
        RasterImage raster = (RasterImage) image;
        long format = options == null ? image.getFileFormat() : formatOf(options);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            if (format == TIFF) {
                List<TiffPage> pages = new ArrayList<TiffPage>();
                if (image instanceof TiffImage && bounds == null) {
                    for (TiffFrame frame : ((TiffImage) image).getFrames()) {
                        pages.add(new TiffPage(((RasterImage) frame).state(), Arrays.asList(frame.getFrameOptions().getTags()), null));
                    }
                } else {
                    RasterImage owner = image instanceof TiffImage ? ((TiffImage) image).getActiveFrame() : raster;
                    TreeMap<Integer, TiffDataType> tags = new TreeMap<Integer, TiffDataType>();
                    if (owner instanceof TiffFrame) {
                        for (TiffDataType tag : ((TiffFrame) owner).getFrameOptions().getTags()) {
                            tags.put(tag.getId(), tag);
                        }
                    }
                    if (options instanceof TiffOptions) {
                        for (TiffDataType tag : ((TiffOptions) options).getTags()) {
                            tags.put(tag.getId(), tag);
                        }
                    }
                    pages.add(new TiffPage(raster.state(), new ArrayList<TiffDataType>(tags.values()), bounds));
                }
                writeTiff(pages, options, buffer);
            } else {
                writeRaster(raster.state(), format, options, bounds, buffer);
            }
            buffer.writeTo(stream);
            stream.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One frame to write as TIFF: its pixels and metadata, its tags and the part to write. */
    private static final class TiffPage {
        final ImageState state;
        final List<TiffDataType> tags;
        final Rectangle bounds;

        TiffPage(ImageState state, List<TiffDataType> tags, Rectangle bounds) {
            this.state = state;
            this.tags = tags;
            this.bounds = bounds;
        }
    }

    private static void writeRaster(ImageState state, long format, ImageOptionsBase options, Rectangle bounds,
            OutputStream out) throws IOException {
        BufferedImage source = crop(state.raster(), bounds);
        double[] dpi = resolution(state, options);
        byte[] xmp = xmp(state, options);
        byte[] exif = exif(state);
        if (format == PNG) {
            writePng(source, dpi, exif, xmp, out);
        } else if (format == JPEG) {
            writeJpeg(source, dpi, exif, xmp, out);
        } else if (format == BMP) {
            // In this stub, BMP is always written as 24-bit RGB with transparent parts laid on
            // white, whatever bit depth the BmpOptions name. The engine writes the bit depth the
            // options give.
            if (!writeWith(toRgb(source, true), "bmp", null, null, out)) {
                throw new IOException("No BMP writer can encode the image.");
            }
        } else if (format == GIF) {
            if (!writeWith(source, "gif", null, null, out) && !writeWith(toRgb(source, true), "gif", null, null, out)) {
                throw new IOException("No GIF writer can encode the image.");
            }
        } else {
            throw new NotSupportedException("Images of format " + formatName(format) + " cannot be written.");
        }
    }

    private static void writePng(BufferedImage source, double[] dpi, byte[] exif, byte[] xmp, OutputStream out)
            throws IOException {
        BufferedImage image = hasTransparency(source) ? source : toRgb(source, false);
        ImageWriter writer = writer("png");
        try {
            ImageWriteParam param = writer.getDefaultWriteParam();
            IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param);
            IIOMetadataNode root = new IIOMetadataNode(PNG_METADATA);
            if (dpi != null) {
                IIOMetadataNode phys = new IIOMetadataNode("pHYs");
                phys.setAttribute("pixelsPerUnitXAxis", Long.toString(Math.round(dpi[0] / 0.0254)));
                phys.setAttribute("pixelsPerUnitYAxis", Long.toString(Math.round(dpi[1] / 0.0254)));
                phys.setAttribute("unitSpecifier", "meter");
                root.appendChild(phys);
            }
            if (xmp != null) {
                IIOMetadataNode itxt = new IIOMetadataNode("iTXt");
                IIOMetadataNode entry = new IIOMetadataNode("iTXtEntry");
                entry.setAttribute("keyword", XMP_KEYWORD);
                entry.setAttribute("compressionFlag", "FALSE");
                entry.setAttribute("compressionMethod", "0");
                entry.setAttribute("languageTag", "");
                entry.setAttribute("translatedKeyword", "");
                entry.setAttribute("text", new String(xmp, StandardCharsets.UTF_8));
                itxt.appendChild(entry);
                root.appendChild(itxt);
            }
            if (exif != null) {
                IIOMetadataNode chunks = new IIOMetadataNode("UnknownChunks");
                IIOMetadataNode chunk = new IIOMetadataNode("UnknownChunk");
                chunk.setAttribute("type", "eXIf");
                chunk.setUserObject(exif);
                chunks.appendChild(chunk);
                root.appendChild(chunks);
            }
            metadata.mergeTree(PNG_METADATA, root);
            write(writer, image, metadata, param, out);
        } finally {
            writer.dispose();
        }
    }

    private static void writeJpeg(BufferedImage source, double[] dpi, byte[] exif, byte[] xmp, OutputStream out)
            throws IOException {
        if (exif != null && exif.length + EXIF_HEADER.length > MAX_APP_SEGMENT) {
            throw new NotSupportedException("The EXIF data (" + exif.length + " bytes) is larger than a JPEG APP1 segment holds.");
        }
        if (xmp != null && xmp.length + XMP_HEADER.length > MAX_APP_SEGMENT) {
            throw new NotSupportedException("The XMP packet (" + xmp.length + " bytes) is larger than a JPEG APP1 segment holds.");
        }
        BufferedImage image = toRgb(source, true);
        ImageWriter writer = writer("jpeg");
        try {
            ImageWriteParam param = writer.getDefaultWriteParam();
            // In this stub, JPEG quality is fixed at 0.75, and from the options only the
            // resolution and XMP are read. The engine takes the quality and its other settings
            // from the JpegOptions.
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(0.75f);
            IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param);
            IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(JPEG_METADATA);
            IIOMetadataNode sequence = null;
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if ("JPEGvariety".equals(n.getNodeName()) && dpi != null) {
                    for (Node j = n.getFirstChild(); j != null; j = j.getNextSibling()) {
                        if ("app0JFIF".equals(j.getNodeName())) {
                            IIOMetadataNode jfif = (IIOMetadataNode) j;
                            jfif.setAttribute("resUnits", "1");
                            jfif.setAttribute("Xdensity", Long.toString(Math.max(1, Math.min(65535, Math.round(dpi[0])))));
                            jfif.setAttribute("Ydensity", Long.toString(Math.max(1, Math.min(65535, Math.round(dpi[1])))));
                        }
                    }
                } else if ("markerSequence".equals(n.getNodeName())) {
                    sequence = (IIOMetadataNode) n;
                }
            }
            if (sequence == null) {
                sequence = new IIOMetadataNode("markerSequence");
                root.appendChild(sequence);
            }
            // APP1 segments go before the tables: EXIF first, then XMP
            Node first = sequence.getFirstChild();
            if (exif != null) {
                sequence.insertBefore(app1(concat(EXIF_HEADER, exif)), first);
            }
            if (xmp != null) {
                sequence.insertBefore(app1(concat(XMP_HEADER, xmp)), first);
            }
            metadata.setFromTree(JPEG_METADATA, root);
            write(writer, image, metadata, param, out);
        } finally {
            writer.dispose();
        }
    }

    private static IIOMetadataNode app1(byte[] data) {
        IIOMetadataNode node = new IIOMetadataNode("unknown");
        node.setAttribute("MarkerTag", "225");
        node.setUserObject(data);
        return node;
    }

    private static void writeTiff(List<TiffPage> pages, ImageOptionsBase options, OutputStream out) throws IOException {
        ImageWriter writer = writer("tiff");
        try {
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // In this stub, every page is written LZW-compressed whatever compression the
            // TiffOptions name. The engine compresses as the options say.
            param.setCompressionType("LZW");
            ImageOutputStream output = new MemoryCacheImageOutputStream(out);
            try {
                writer.setOutput(output);
                writer.prepareWriteSequence(null);
                for (TiffPage page : pages) {
                    BufferedImage image = toComponentImage(crop(page.state.raster(), page.bounds));
                    IIOMetadata defaults = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);
                    TIFFDirectory directory = TIFFDirectory.createFromMetadata(defaults);
                    for (TiffDataType tag : page.tags) {
                        if (TIFF_LAYOUT_TAGS.contains(tag.getId()) || DIRECTORY_TAGS.contains(tag.getId())) {
                            continue;
                        }
                        TIFFField field = toTiffField(tag);
                        if (field != null) {
                            directory.removeTIFFField(tag.getId());
                            directory.addTIFFField(field);
                        }
                    }
                    for (TIFFField field : page.state.tiffDirectoryFields) {
                        if (!directory.containsTIFFField(field.getTagNumber())) {
                            directory.addTIFFField(field);
                        }
                    }
                    boolean ownResolution = options != null && options.resolutionSettings != null;
                    double[] dpi = resolution(page.state, options);
                    if (dpi != null && (ownResolution || !directory.containsTIFFField(282))) {
                        directory.removeTIFFField(282);
                        directory.removeTIFFField(283);
                        directory.removeTIFFField(296);
                        directory.addTIFFField(toTiffField(tag(282, 5, dpi[0])));
                        directory.addTIFFField(toTiffField(tag(283, 5, dpi[1])));
                        directory.addTIFFField(toTiffField(tag(296, 3, 2)));
                    }
                    if (options != null && options.xmpData != null) {
                        directory.removeTIFFField(700);
                        directory.addTIFFField(toTiffField(tag(700, 1, options.xmpData.toString().getBytes(StandardCharsets.UTF_8))));
                    }
                    writer.writeToSequence(new IIOImage(image, null, directory.getAsMetadata()), param);
                }
                writer.endWriteSequence();
            } finally {
                output.close();
            }
        } finally {
            writer.dispose();
        }
    }

    private static TiffDataType tag(int id, int type, Object value) {
        TiffDataType tag = TiffTagFactory.createInstance(type, id);
        tag.setValue(value);
        return tag;
    }

    private static ImageWriter writer(String name) {
        List<ImageWriter> writers = writers(name);
        if (writers.isEmpty()) {
            throw new NotSupportedException("No writer for " + name + " images is installed.");
        }
        for (int i = 1; i < writers.size(); i++) {
            writers.get(i).dispose();
        }
        return writers.get(0);
    }

    private static void write(ImageWriter writer, BufferedImage image, IIOMetadata metadata, ImageWriteParam param,
            OutputStream out) throws IOException {
        ImageOutputStream output = new MemoryCacheImageOutputStream(out);
        try {
            writer.setOutput(output);
            writer.write(null, new IIOImage(image, null, metadata), param);
        } finally {
            output.close();
        }
    }

    /** Writes with the first writer of the format that can encode the image; false when none can. */
    private static boolean writeWith(BufferedImage image, String name, IIOMetadata metadata, ImageWriteParam param,
            OutputStream out) throws IOException {
        boolean written = false;
        for (ImageWriter writer : writers(name)) {
            try {
                if (!written && writer.getOriginatingProvider().canEncodeImage(image)) {
                    write(writer, image, metadata, param, out);
                    written = true;
                }
            } finally {
                writer.dispose();
            }
        }
        return written;
    }

    private static double[] resolution(ImageState state, ImageOptionsBase options) {
        if (options != null && options.resolutionSettings != null && options.resolutionSettings.horizontal() > 0
                && options.resolutionSettings.vertical() > 0) {
            return new double[] {options.resolutionSettings.horizontal(), options.resolutionSettings.vertical()};
        }
        if (state.dpiX > 0 && state.dpiY > 0) {
            return new double[] {state.dpiX, state.dpiY};
        }
        return null;
    }

    private static byte[] xmp(ImageState state, ImageOptionsBase options) {
        if (options != null && options.xmpData != null) {
            return options.xmpData.toString().getBytes(StandardCharsets.UTF_8);
        }
        return state.xmp;
    }

    /** The EXIF block to write; null when there is none or it is the untouched one made for an image without EXIF. */
    private static byte[] exif(ImageState state) {
        if (state.exif == null) {
            return null;
        }
        byte[] encoded = encodeExif(state.exif.getCommonTags());
        if (encoded == null || (state.syntheticExif != null && Arrays.equals(encoded, state.syntheticExif))) {
            return null;
        }
        return encoded;
    }

    // ---------------------------------------------------------------- pixels

    static BufferedImage toArgb(BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_ARGB) {
            return image;
        }
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            g.setComposite(AlphaComposite.Src);
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    /** An RGB copy; transparent parts are laid on white when {@code onWhite}. */
    private static BufferedImage toRgb(BufferedImage image, boolean onWhite) {
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        try {
            if (onWhite) {
                g.setColor(java.awt.Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
            }
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    /** A copy with byte components (BGR, or ABGR when transparent), the layout the TIFF writer takes. */
    private static BufferedImage toComponentImage(BufferedImage image) {
        boolean alpha = hasTransparency(image);
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(),
                alpha ? BufferedImage.TYPE_4BYTE_ABGR : BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = result.createGraphics();
        try {
            g.setComposite(AlphaComposite.Src);
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    static boolean hasTransparency(BufferedImage image) {
        if (!image.getColorModel().hasAlpha()) {
            return false;
        }
        int w = image.getWidth();
        int[] row = new int[w];
        for (int y = 0; y < image.getHeight(); y++) {
            image.getRGB(0, y, w, 1, row, 0, w);
            for (int argb : row) {
                if ((argb >>> 24) != 0xFF) {
                    return true;
                }
            }
        }
        return false;
    }

    private static BufferedImage crop(BufferedImage image, Rectangle bounds) {
        if (bounds == null) {
            return image;
        }
        int x = Math.max(0, bounds.getX());
        int y = Math.max(0, bounds.getY());
        int right = Math.min(image.getWidth(), bounds.getX() + bounds.getWidth());
        int bottom = Math.min(image.getHeight(), bounds.getY() + bounds.getHeight());
        if (right <= x || bottom <= y) {
            throw new ArgumentOutOfRangeException("boundsRectangle");
        }
        return image.getSubimage(x, y, right - x, bottom - y);
    }

    /** Scales in halving steps (bilinear) then to the exact size (bicubic), which keeps downscaled detail smooth. */
    static BufferedImage scale(BufferedImage source, int width, int height) {
        BufferedImage current = source;
        while (current.getWidth() / 2 >= width && current.getHeight() / 2 >= height) {
            current = draw(current, current.getWidth() / 2, current.getHeight() / 2, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }
        return draw(current, width, height, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    }

    private static BufferedImage draw(BufferedImage source, int width, int height, Object interpolation) {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            g.setComposite(AlphaComposite.Src);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.drawImage(source, 0, 0, width, height, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    // ---------------------------------------------------------------- TIFF fields

    private static TiffDataType fromTiffField(TIFFField field) {
        int type = field.getType();
        if (type < 1 || type > 13) {
            return null; // the 64-bit types of BigTIFF
        }
        Object value;
        if (type == TIFFTag.TIFF_ASCII) {
            String[] parts = new String[field.getCount()];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = field.getAsString(i);
            }
            value = String.join("\0", parts);
        } else if (type == TIFFTag.TIFF_SHORT) {
            char[] chars = field.getAsChars();
            int[] shorts = new int[chars.length];
            for (int i = 0; i < chars.length; i++) {
                shorts[i] = chars[i];
            }
            value = shorts;
        } else {
            value = field.getData();
        }
        return tag(field.getTagNumber(), type, value);
    }

    private static TIFFField toTiffField(TiffDataType tag) {
        int type = tag.getTagType();
        Object value = tag.getTypedValue();
        if (type == TIFFTag.TIFF_IFD_POINTER || value == null) {
            return null; // a directory pointer cannot be written without its directory
        }
        TIFFTag tiffTag = new TIFFTag("Tag" + tag.getId(), tag.getId(), 1 << type);
        if (type == TIFFTag.TIFF_ASCII) {
            return new TIFFField(tiffTag, type, 1, new String[] {(String) value});
        }
        int count = Array.getLength(value);
        if (count == 0) {
            return null;
        }
        if (type == TIFFTag.TIFF_SHORT) {
            int[] shorts = (int[]) value;
            char[] chars = new char[count];
            for (int i = 0; i < count; i++) {
                chars[i] = (char) shorts[i];
            }
            return new TIFFField(tiffTag, type, count, chars);
        }
        return new TIFFField(tiffTag, type, count, value);
    }

    // ---------------------------------------------------------------- EXIF blocks (TIFF structure)

    private static int typeSize(int type) {
        switch (type) {
            case 1:
            case 2:
            case 6:
            case 7:
                return 1;
            case 3:
            case 8:
                return 2;
            case 4:
            case 9:
            case 11:
            case 13:
                return 4;
            case 5:
            case 10:
            case 12:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * The tags as a TIFF structure (little-endian header and one directory, entries in id order);
     * null when no tag can be written. Directory pointers and empty values are left out.
     */
    static byte[] encodeExif(TiffDataType[] tags) {
        TreeMap<Integer, byte[]> values = new TreeMap<Integer, byte[]>();
        TreeMap<Integer, int[]> entries = new TreeMap<Integer, int[]>();
        for (TiffDataType tag : tags) {
            if (tag == null || DIRECTORY_TAGS.contains(tag.getId()) || tag.getTagType() == TIFFTag.TIFF_IFD_POINTER) {
                continue;
            }
            byte[] bytes = tag.toBytes();
            if (bytes == null || bytes.length == 0) {
                continue;
            }
            values.put(tag.getId(), bytes);
            entries.put(tag.getId(), new int[] {tag.getTagType(), bytes.length / typeSize(tag.getTagType())});
        }
        if (entries.isEmpty()) {
            return null;
        }
        int directorySize = 2 + 12 * entries.size() + 4;
        int dataSize = 0;
        for (byte[] v : values.values()) {
            if (v.length > 4) {
                dataSize += v.length + (v.length & 1);
            }
        }
        ByteBuffer b = ByteBuffer.allocate(8 + directorySize + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        b.putShort((short) entries.size());
        int dataOffset = 8 + directorySize;
        for (java.util.Map.Entry<Integer, int[]> e : entries.entrySet()) {
            byte[] v = values.get(e.getKey());
            b.putShort((short) (int) e.getKey()).putShort((short) e.getValue()[0]).putInt(e.getValue()[1]);
            if (v.length <= 4) {
                byte[] inline = Arrays.copyOf(v, 4);
                b.put(inline);
            } else {
                b.putInt(dataOffset);
                int position = b.position();
                b.position(dataOffset);
                b.put(v);
                b.position(position);
                dataOffset += v.length + (v.length & 1);
            }
        }
        b.putInt(0);
        return b.array();
    }

    /**
     * The tags of a TIFF structure starting at {@code base}: the first directory with the EXIF, GPS
     * and interoperability directories it points to, as one list; null when the data holds no tag.
     */
    static ExifData decodeExif(byte[] data, int base) {
        try {
            if (data.length < base + 8) {
                return null;
            }
            ByteBuffer b = ByteBuffer.wrap(data).order(data[base] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            if ((b.getShort(base + 2) & 0xFFFF) != 42) {
                return null;
            }
            List<TiffDataType> tags = new ArrayList<TiffDataType>();
            readDirectory(b, base, b.getInt(base + 4) & 0xFFFFFFFFL, tags, new HashSet<Long>());
            if (tags.isEmpty()) {
                return null;
            }
            ExifData exif = new ExifData();
            exif.setCommonTags(tags.toArray(new TiffDataType[0]));
            return exif;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void readDirectory(ByteBuffer b, int base, long offset, List<TiffDataType> tags, Set<Long> visited) {
        long start = base + offset;
        if (!visited.add(start) || start + 2 > b.limit()) {
            return;
        }
        int count = b.getShort((int) start) & 0xFFFF;
        for (int i = 0; i < count; i++) {
            int entry = (int) (start + 2 + 12L * i);
            if (entry + 12 > b.limit()) {
                return;
            }
            int id = b.getShort(entry) & 0xFFFF;
            int type = b.getShort(entry + 2) & 0xFFFF;
            long n = b.getInt(entry + 4) & 0xFFFFFFFFL;
            if (id == 34665 || id == 34853 || id == 40965) {
                readDirectory(b, base, b.getInt(entry + 8) & 0xFFFFFFFFL, tags, visited);
                continue;
            }
            int size = typeSize(type);
            if (size == 0 || n == 0 || n * size > Integer.MAX_VALUE) {
                continue;
            }
            long length = n * size;
            long at = length <= 4 ? entry + 8 : base + (b.getInt(entry + 8) & 0xFFFFFFFFL);
            if (at + length > b.limit()) {
                continue;
            }
            tags.add(tag(id, type, readValue(b, (int) at, type, (int) n)));
        }
    }

    private static Object readValue(ByteBuffer b, int at, int type, int n) {
        switch (type) {
            case 2: {
                byte[] text = new byte[n];
                for (int i = 0; i < n; i++) {
                    text[i] = b.get(at + i);
                }
                return text; // the tag turns the bytes into text without the closing zeros
            }
            case 1:
            case 6:
            case 7: {
                byte[] r = new byte[n];
                for (int i = 0; i < n; i++) {
                    r[i] = b.get(at + i);
                }
                return r;
            }
            case 3: {
                int[] r = new int[n];
                for (int i = 0; i < n; i++) {
                    r[i] = b.getShort(at + 2 * i) & 0xFFFF;
                }
                return r;
            }
            case 8: {
                short[] r = new short[n];
                for (int i = 0; i < n; i++) {
                    r[i] = b.getShort(at + 2 * i);
                }
                return r;
            }
            case 4:
            case 13: {
                long[] r = new long[n];
                for (int i = 0; i < n; i++) {
                    r[i] = b.getInt(at + 4 * i) & 0xFFFFFFFFL;
                }
                return r;
            }
            case 9: {
                int[] r = new int[n];
                for (int i = 0; i < n; i++) {
                    r[i] = b.getInt(at + 4 * i);
                }
                return r;
            }
            case 5: {
                long[][] r = new long[n][];
                for (int i = 0; i < n; i++) {
                    r[i] = new long[] {b.getInt(at + 8 * i) & 0xFFFFFFFFL, b.getInt(at + 8 * i + 4) & 0xFFFFFFFFL};
                }
                return r;
            }
            case 10: {
                int[][] r = new int[n][];
                for (int i = 0; i < n; i++) {
                    r[i] = new int[] {b.getInt(at + 8 * i), b.getInt(at + 8 * i + 4)};
                }
                return r;
            }
            case 11: {
                float[] r = new float[n];
                for (int i = 0; i < n; i++) {
                    r[i] = b.getFloat(at + 4 * i);
                }
                return r;
            }
            default: {
                double[] r = new double[n];
                for (int i = 0; i < n; i++) {
                    r[i] = b.getDouble(at + 8 * i);
                }
                return r;
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String imageIoName(long format) {
        return format == PNG ? "png" : format == JPEG ? "jpeg" : format == BMP ? "bmp" : format == GIF ? "gif" : "tiff";
    }

    static String formatName(long format) {
        if (format == BMP) {
            return "BMP";
        }
        if (format == GIF) {
            return "GIF";
        }
        if (format == JPEG) {
            return "JPEG";
        }
        if (format == PNG) {
            return "PNG";
        }
        if (format == TIFF) {
            return "TIFF";
        }
        if (format == SVG) {
            return "SVG";
        }
        if (format == DNG) {
            return "DNG";
        }
        if (format == CDR) {
            return "CDR";
        }
        if (format == TGA) {
            return "TGA";
        }
        if (format == SVGZ) {
            return "SVGZ";
        }
        return "unknown";
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static boolean startsWith(byte[] data, int at, byte[] prefix) {
        if (data == null || at < 0 || data.length < at + prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[at + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
