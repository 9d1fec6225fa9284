/*
 * Wraps one javax.imageio reader or writer and adds format detection, frame-by-frame reading, and
 * single-frame or multi-frame writing for a fixed set of raster formats. Static factories first
 * try the built-in reader and writer classes keyed by a DescriptorKey, then fall back to whatever
 * ImageIO has registered for the format's MIME type. Two lazily built static maps describe each
 * usable format as an ImageHeader, merging the built-in tables with providers found by scanning
 * ImageIO, and setReader and setWriter consult the reader map to set the codec's format. A
 * factory-made codec already holds its reader or writer, so setInput2 binds the stream next.
 * Frames are then read in order with readFrame and nextFrame, or written with writeFrames,
 * writeImage or the sequence calls, and dispose releases the ImageIO objects at the end.
 */
package com.belvovio.signature.internal.imaging.codec2;

import com.belvovio.signature.internal.c.a.a.g.bmpio.BmpImageReader;
import com.belvovio.signature.internal.imaging.codec.core.drawing.bmp.BmpImageWriter;
import com.belvovio.signature.internal.imaging.codec.core.drawing.ico.IcoImageReader;
import com.belvovio.signature.internal.imaging.codec.core.drawing.ico.IcoImageWriter;
import com.belvovio.signature.internal.imaging.codec.core.drawing.gif.GifImageReader;
import com.belvovio.signature.internal.c.a.a.g.bmpio.GifImageWriter;
import com.belvovio.signature.internal.png.PngImageReader;
import com.belvovio.signature.internal.imaging.pngwrite.PngImageWriter;
import com.belvovio.signature.internal.imaging.codec.core.drawing.jpegreader.JpegImageReader;
import com.belvovio.signature.internal.jpeg.JpegImageWriter;
import com.belvovio.signature.internal.c.a.a.g.tiff.TiffImageReader;
import com.belvovio.signature.internal.c.a.a.g.tiff.TiffImageWriter;
import com.belvovio.signature.internal.imaging.codec.core.drawing.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.codec.core.drawing.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.imaging.codec.core.drawing.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.codec.core.drawing.exceptions.io.IoException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.common.lib.core.system.imaging.FrameCollection;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFrame;
import com.belvovio.signature.internal.common.lib.core.system.imaging.PixelFormatInfo;
import com.belvovio.signature.internal.c.a.a.g.holders.ValueHolder;
import com.belvovio.signature.internal.imaging.codec.core.drawing.bytes.ByteArrays;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageReaderWriterSpi;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageInputStream;

/**
 * This class wraps ImageIO classes: reader/writer, input/output.
 * Input and Reader both are required and must be specified before use.
 * Output and Writer both are required when writing and must be specified before use.
 */
public class ImageCodec implements Disposable {
    /**
     * Null until a factory sets it, and null again after dispose. The reading methods dereference
     * it directly, so only a codec created for reading can read.
     */
    private ImageReader reader = null;
    private ImageWriter writer = null;
    /**
     * Holds the object passed to setInput2, which serves both as the reader's input and the
     * writer's output. For that reason the read paths and writeWithParam all check this one field.
     */
    private Object input = null;
    /**
     * Set from the provider's MIME types in setReader and setWriter, then overwritten by
     * createReaderById and createWriterById. It drives getRasterType and getDefaultDpi.
     */
    private ImageFormat2 format = null;
    /**
     * Index of the frame that readFrame reads. It starts at 0 and only nextFrame advances it.
     */
    private int frameIndex = 0;
    /**
     * When true, writeFrames writes only frame 0 into a prepared sequence, and appendFrame is
     * allowed. When false, appendFrame throws.
     */
    private boolean sequenceMode = false;
    /**
     * Built-in names, extensions and version for the six formats that have their own reader and
     * writer classes. The static block below fills it, and buildFormatInfo reads it.
     */
    private static HashMap<DescriptorKey, FormatInfo> formatInfos = new HashMap<DescriptorKey, FormatInfo>(6);
    /**
     * Built by the first call to getReaderFormats and mapping DescriptorKey to ImageHeader. It is
     * never rebuilt after that.
     */
    private static HashMap readerFormats;

    /**
     * The writer counterpart of readerFormats, built once by getWriterFormats and then reused.
     */
    private static HashMap writerFormats;

    /**
     * These keys must stay declared above mimeToFormatId and allFormatIds. Static initializers run
     * in textual order, so a later declaration would leave them null inside those tables.
     */
    static DescriptorKey bmpId = new DescriptorKey("557cf400-1a04-11d3-9a73-0000f81ef32e");

    static DescriptorKey jpegId = new DescriptorKey("557cf401-1a04-11d3-9a73-0000f81ef32e");

    static DescriptorKey gifId = new DescriptorKey("557cf402-1a04-11d3-9a73-0000f81ef32e");

    static DescriptorKey emfId = new DescriptorKey("557cf403-1a04-11d3-9a73-0000f81ef32e");

    static DescriptorKey wmfId = new DescriptorKey("557cf404-1a04-11d3-9a73-0000f81ef32e");

    static DescriptorKey tiffId = new DescriptorKey("557cf405-1a04-11d3-9a73-0000f81ef32e");

    static DescriptorKey pngId = new DescriptorKey("557cf406-1a04-11d3-9a73-0000f81ef32e");

    static DescriptorKey icoId = new DescriptorKey("557cf407-1a04-11d3-9a73-0000f81ef32e");

    private static final DescriptorKey[] allFormatIds = new DescriptorKey[]{bmpId, jpegId, gifId, emfId, wmfId, tiffId, pngId, icoId};

    //maps MIME type to format id
    private static final Dictionary2<String, DescriptorKey> mimeToFormatId =
            new Dictionary2<String, DescriptorKey>() {
                {
                    // Each key is a whole MIME string, and some keys join several types with
                    // commas. The wmf id appears under two keys, so any loop over this table
                    // visits it twice.
                    addItem("image/bmp, image/x-bmp, image/x-windows-bmp", bmpId);
                    addItem("image/png", pngId);
                    addItem("image/gif", gifId);
                    addItem("image/jpeg", jpegId);
                    addItem("image/tiff", tiffId);
                    addItem("image/x-emf", emfId);
                    addItem("windows/metafile", wmfId);
                    addItem("image/x-wmf", wmfId);
                    addItem("image/vnd.microsoft.icon, image/x-icon", icoId);
                }
            };

    /**
     * Keys are compared with getFormat().toString(), so they must match that text exactly. The
     * third value multiplies the first two in getDefaultDpi: Bmp gives 96 on each axis, Jpeg 72,
     * and Png and Tiff 96.
     */
    private static final Dictionary2<String, Resolution2> defaultDpiByName =
            new Dictionary2<String, Resolution2>()
            {
                {
                    addItem("Bmp", new Resolution2(96, 96, 1));
                    addItem("Jpeg", new Resolution2(72, 72, 1));
                    addItem("Png", new Resolution2(96, 96, 1));
                    addItem("Tiff", new Resolution2(96, 96, 1));
                }
            };
    //signature structs
    static byte[][] bmpMagic = new byte[][]{
            ByteArrays.fromInts(new int[]{0x42, 0x4D}, null)
    };

    /**
     * Pattern and mask tables pair by row index, and fillSignatures always hands out a pattern
     * table together with its matching mask table. The gif and tiff tables hold two rows each.
     */
    static byte[][] bmpHeaderMask = new byte[][]{
            ByteArrays.fromInts(new int[]{0xFF, 0xFF}, null)
    };

    static byte[][] jpegMagic = new byte[][]{
            ByteArrays.fromInts(new int[]{0xFF, 0xD8}, null)
    };

    static byte[][] jpegMask = new byte[][]{
            ByteArrays.fromInts(new int[]{0xFF, 0xFF}, null)
    };

    static byte[][] pngMagic = new byte[][]{
            ByteArrays.fromInts(new int[]{0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A}, null)
    };

    static byte[][] pngMask = new byte[][]{
            ByteArrays.fromInts(new int[]{0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF}, null)
    };

    static byte[][] gifMagics = new byte[][]{
            ByteArrays.fromInts(new int[]{0x47, 0x49, 0x46, 0x38, 0x39, 0x61}, null),
            ByteArrays.fromInts(new int[]{0x47, 0x49, 0x46, 0x38, 0x37, 0x61}, null)
    };

    static byte[][] gifMask = new byte[][]{
            ByteArrays.fromInts(new int[]{0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF}, null),
            ByteArrays.fromInts(new int[]{0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF}, null)
    };

    static byte[][] icoMagic = new byte[][]{
            ByteArrays.fromInts(new int[]{0, 0, 1, 0}, null)
    };

    static byte[][] icoMask = new byte[][]{
            ByteArrays.fromInts(new int[]{0xFF, 0xFF, 0xFF, 0xFF}, null)
    };

    /**
     * detectReader compares four bytes for tiff, while these rows hold two. The tables and the
     * detector are kept separately, so editing one does not change the other.
     */
    static byte[][] tiffMagics = new byte[][]{
            ByteArrays.fromInts(new int[]{0x49, 0x49}, null),
            ByteArrays.fromInts(new int[]{0x4D, 0x4D}, null)
    };

    static byte[][] tiffMask = new byte[][]{
            ByteArrays.fromInts(new int[]{0xFF, 0xFF}, null),
            ByteArrays.fromInts(new int[]{0xFF, 0xFF}, null)
    };

    static byte[][] wmfMagic = new byte[][]{
            ByteArrays.fromInts(new int[]{0xD7, 0xCD, 0xC6, 0x9A}, null)
    };

    static byte[][] wmfMask = new byte[][]{
            ByteArrays.fromInts(new int[]{0xFF, 0xFF, 0xFF, 0xFF}, null)
    };

    static byte[][] emfMagic = new byte[][]{
            ByteArrays.fromInts(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x20, 0x45, 0x4D, 0x46}, null)//" EMF" at offset 40
    };

    /**
     * Both emf rows are 44 bytes long, and the mask is zero in its first 40 positions.
     */
    static byte[][] emfMask = new byte[][]{
            ByteArrays.fromInts(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xFF, 0xFF, 0xFF, 0xFF}, null)//mask of " EMF" at offset 40
    };

    static {
        // Each entry gives the reader description, then the writer description, version 1, the
        // extensions used for the "*.ext" filter, the alternative names joined into the format
        // description, and the MIME types. Emf and wmf have no entry; buildFormatInfo never looks
        // them up, because newReader and newWriter return null for those ids first.
        formatInfos.put(bmpId,
                new FormatInfo(new String[]{"Acme BMP image reader", "Acme BMP image writer"}, 1, new String[]{"bmp"},
                        new String[]{"bmp", "BMP"}, new String[]{"image/bmp"}));
        formatInfos.put(pngId,
                new FormatInfo(new String[]{"Acme PNG image reader", "Acme PNG image writer"}, 1, new String[]{"png"},
                        new String[]{"png", "PNG"}, new String[]{"image/png", "image/x-png"}));
        formatInfos.put(jpegId,
                new FormatInfo(new String[]{"Acme JPEG image reader", "Acme JPEG image writer"}, 1,
                        new String[]{"jpg", "jpeg"}, new String[]{"JPEG", "jpeg", "JPG", "jpg"},
                        new String[]{"image/jpeg", "image/jpg"}));
        formatInfos.put(gifId,
                new FormatInfo(new String[]{"Acme GIF image reader", "Acme GIF image writer"}, 1, new String[]{"gif"},
                        new String[]{"gif", "GIF"}, new String[]{"image/gif"}));
        formatInfos.put(tiffId,
                new FormatInfo(new String[]{"Acme TIFF image reader", "Acme TIFF image writer"}, 1,
                        new String[]{"tif", "tiff"}, new String[]{"tif", "TIF", "tiff", "TIFF"}, new String[]{"image/tiff"}));
        formatInfos.put(icoId,
                new FormatInfo(new String[]{"Acme ICON image reader", "Acme ICON image writer"}, 1, new String[]{"ico"},
                        new String[]{"ico", "ICO"}, new String[]{"image/vnd.microsoft.icon, image/x-icon"}));
    }

    /**
     * Protected so that instances come from the static factories, which set the reader or writer
     * and the format.
     */
    protected ImageCodec() {
    }

    public ImageReader getReader() {
        return reader;
    }

    /**
     * When the reader has a provider, format is set by matching the provider's MIME types, and the
     * first such call builds the reader-format cache. A null value only clears the reader, so
     * dispose leaves format as it was.
     */
    void setReader(ImageReader value) {
        reader = value;
        if (value == null)
            return;

        // The current input is not passed on here. setInput2 must therefore run after the reader
        // is set, or the reader will not see the stream.
        if (reader.getOriginatingProvider() != null)
            format = findFormatByMime(reader.getOriginatingProvider().getMIMETypes());
    }

    public ImageWriter getWriter() {
        return writer;
    }

    /**
     * Mirrors setReader for the writer. The format lookup still searches the reader-format map,
     * even on a writer.
     */
    void setWriter(ImageWriter value) {
        writer = value;
        if (value == null)
            return;

        if (writer.getOriginatingProvider() != null)
            format = findFormatByMime(writer.getOriginatingProvider().getMIMETypes());
    }

    Object getInput() {
        return input;
    }

    /**
     * Gives the same object to both the reader and the writer when they exist. A null value is
     * stored but not forwarded, so any earlier input stays on the reader and writer.
     */
    public void setInput2(Object value) {
        input = value;
        if (value == null) return;
        if (getReader() != null)
            getReader().setInput(value);
        if (getWriter() != null)
            getWriter().setOutput(value);
    }

    /**
     * Creates the reader for stream.
     *
     * @param input the input
     * @return the image codec
     */
    public static ImageCodec createReader(ImageInputStream input) {
        // Header sniffing picks a built-in reader first. If no signature matches or the stream is
        // too short, the first ImageIO reader that claims the stream is used, and the result is
        // null if none does.
        ImageCodec codec = detectReader(input);
        if (codec == null) {
            Iterator it = ImageIO.getImageReaders(input);
            codec = firstReader(it);
        }
        return codec;
    }

    private static ImageCodec detectReader(ImageInputStream input) {
        DescriptorKey descriptor = null;
        try {
            // Eight bytes is the longest signature compared below. A shorter stream makes
            // readFully throw, which returns null, so createReader falls back to ImageIO.
            byte[] header = new byte[8];
            // mark and reset return the stream to its starting position, so the chosen reader
            // begins at the first header byte.
            input.mark();
            input.readFully(header);
            input.reset();

            // bmp
            if ((header[0] == 0x42) && (header[1] == 0x4D)) {
                descriptor = bmpId.copy();
            }
            // png
            else if ((header[0] == (byte) 0x89) && (header[1] == 0x50) && (header[2] == 0x4E) && (header[3] == 0x47)
                    && (header[4] == 0x0D) && (header[5] == 0x0A) && (header[6] == 0x1A) && (header[7] == 0x0A)) {
                descriptor = pngId.copy();
            }
            // jpeg
            else if ((header[0] == (byte) 0xFF) && (header[1] == (byte) 0xD8)) {
                descriptor = jpegId.copy();
            }
            // gif
            else if ((header[0] == 0x47) && (header[1] == 0x49) && (header[2] == 0x46) && (header[3] == 0x38)
                    && ((header[4] == 0x37) || (header[4] == 0x39)) && (header[5] == 0x61)) {
                descriptor = gifId.copy();
            }
            // tiff
            else if (((header[0] == 0x49) && (header[1] == 0x49) && (header[2] == 0x2A) && (header[3] == 0x00))
                    || ((header[0] == 0x4D) && (header[1] == 0x4D) && (header[2] == 0x00) && (header[3] == 0x2A))) {
                descriptor = tiffId.copy();
            }
            // ico
            else if ((header[0] == 0) && (header[1] == 0) && (header[3] == 0)
                    && ((header[2] == 1) || (header[2] == 2)) && (header[4] > 0)) {
                descriptor = icoId.copy();
            }
            else {
                return null;
            }
        }
        catch (IOException e) {
            return null;
        }
        // Every branch above picks a format with a built-in reader, so any matched header yields a
        // codec here.
        return createReaderById(descriptor);
    }

    /**
     * Creates the reader by descriptor and configure it.
     *
     * @param format the format
     * @return the image codec
     */
    public static ImageCodec createReaderForFormat(ImageFormat2 format) {
        // toFormatId returns a shared static key, or DescriptorKey.EMPTY for a null or unknown
        // format, and that key is copied here. For EMPTY, createReaderById returns null and
        // createReaderOrThrow ends with NotSupportedException3.
        DescriptorKey descriptor = toFormatId(format).copy();
        ImageCodec codec = createReaderById(descriptor);
        if (codec == null) {
            codec = createReaderOrThrow(descriptor);
        }
        return codec;
    }

    private static ImageCodec createReaderById(DescriptorKey formatName) {
        ImageReader reader = newReader(formatName);
        if (reader != null) {
            ImageCodec imgCodec = new ImageCodec();
            imgCodec.setReader(reader);
            // Replaces the format that setReader derived from MIME types with the one matching the
            // requested id.
            imgCodec.format = toFormatType(formatName);
            return imgCodec;
        }
        return null;
    }

    private static ImageCodec createReaderOrThrow(DescriptorKey formatName) {
        ImageCodec codec = null;
        try {
            // getReaderFormat throws for ids missing from the reader map. The catch turns that,
            // and any ImageIO failure, into a null codec, so only the single error below reaches
            // the caller. For example, emf with no registered ImageIO reader is absent from the
            // map and ends in that error.
            codec = firstReader(ImageIO.getImageReadersByMIMEType(getReaderFormat(formatName.copy()).getMimeType()));
        }
        catch (Exception ignored) {
        }
        if (codec == null) {
            ImageFormat2 type = toFormatType(formatName.copy());
            String name = type != null ? type.toString() : formatName.toString();
            throw new NotSupportedException3(StringUtils.format("The '{0}' format decoder is not installed.", new Object[]{name}));
        }
        return codec;
    }

    /**
     * Uses only the first reader from the iterator. The codec's format then comes solely from
     * setReader's MIME lookup and may remain null.
     */
    private static ImageCodec firstReader(Iterator iter) {
        if (!iter.hasNext())
            return null;
        ImageCodec codec = new ImageCodec();

        codec.setReader((ImageReader) iter.next());
        return codec;
    }

    /**
     * Creates the codec configured for writing to the specified format.
     */
    public static ImageCodec createWriter(DescriptorKey formatName) {
        // Built-in writers cover bmp, png, jpeg, gif, tiff and ico; any other id falls through to
        // an ImageIO search.
        ImageCodec codec = createWriterById(formatName);
        if (codec == null) {
            try {
                // getWriterFormat falls back to the png entry when an id is missing from the
                // writer map. For such an id, this therefore searches ImageIO using the MIME
                // string of the png header.
                codec = firstWriter(ImageIO.getImageWritersByMIMEType(getWriterFormat(formatName).getMimeType()));
            }
            catch (Exception ignored) {
            }
            if (codec == null) {
                ImageFormat2 type = toFormatType(formatName);
                String name = type != null ? type.toString() : formatName.toString();
                throw new NotSupportedException3(StringUtils.format("The '{0}' format encoder is not installed.", new Object[]{name}));
            }
        }
        return codec;
    }

    private static ImageCodec createWriterById(DescriptorKey formatName) {
        ImageWriter writer = newWriter(formatName);
        if (writer != null) {
            ImageCodec imgCodec = new ImageCodec();
            imgCodec.setWriter(writer);
            imgCodec.format = toFormatType(formatName);
            return imgCodec;
        }
        return null;
    }

    private static ImageCodec firstWriter(Iterator iter) {
        if (!iter.hasNext())
            return null;
        ImageCodec codec = new ImageCodec();
        codec.setWriter((ImageWriter) iter.next());
        return codec;
    }

    /**
     * Gets the reader formats.
     *
     * @return the reader formats
     */
    public static HashMap getReaderFormats() {
        // Built-in entries go in first, and entries from ReaderScanner are added only for ids not
        // yet present, so a built-in reader always takes precedence over a registered one for the
        // same id.
        if (readerFormats == null) {
            HashMap formatIdByMime = new HashMap(10);

            for (Iterator<DictionaryEntry2<String, DescriptorKey>> it = mimeToFormatId.entries(); it.hasNext(); ) {
                DictionaryEntry2<String, DescriptorKey> entry = it.next();
                DescriptorKey key = entry.getValue();
                // buildFormatInfo returns null for emf and wmf because they have no built-in
                // reader. Those ids can enter the map only through the scan below.
                com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader formatInfo = buildFormatInfo(key, entry.getKey(), true);
                if (formatInfo != null && formatInfo.getDescription() != null)
                    formatIdByMime.put(key.copy(), formatInfo);
            }

            HashMap scannedFormats = new ReaderScanner().scanAll();
            for (DescriptorKey id : (Set<DescriptorKey>) scannedFormats.keySet()) {
                // Keys are stored as copies, so this lookup depends on DescriptorKey comparing by
                // value rather than by identity.
                if (!formatIdByMime.containsKey(id.clone()))
                    formatIdByMime.put(id.clone(), scannedFormats.get(id));
            }
            readerFormats = formatIdByMime;
        }
        return readerFormats;
    }

    /**
     * Gets the writer formats.
     *
     * @return the writer formats
     */
    public static HashMap getWriterFormats() {
        // Same two-stage build as getReaderFormats, but it asks buildFormatInfo for writers and
        // uses WriterScanner for the ImageIO part.
        if (writerFormats == null) {
            HashMap formatIdByMime = new HashMap(10);

            for (Iterator<DictionaryEntry2<String, DescriptorKey>> it = mimeToFormatId.entries(); it.hasNext(); ) {
                DictionaryEntry2<String, DescriptorKey> entry = it.next();
                DescriptorKey key = entry.getValue();
                com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader formatInfo = buildFormatInfo(key, entry.getKey(), false);
                if (formatInfo != null && formatInfo.getDescription() != null)
                    formatIdByMime.put(key.copy(), formatInfo);
            }

            HashMap scannedFormats = new WriterScanner().scanAll();
            for (DescriptorKey id : (Set<DescriptorKey>) scannedFormats.keySet()) {
                if (!formatIdByMime.containsKey(id.clone()))
                    formatIdByMime.put(id.copy(), scannedFormats.get(id));
            }


            writerFormats = formatIdByMime;
        }
        return writerFormats;
    }

    /**
     * Builds a header from the built-in tables only, creating a reader or writer just to confirm
     * one exists for the id. For example, jpeg as a reader gives the description "*.jpg;*.jpeg",
     * the format description "JPEG;jpeg;JPG;jpg", the type 65536|4|2 = 65542 and version 1. The
     * stored MIME text is the mimeToFormatId key, not the FormatInfo's own list.
     */
    private static com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader buildFormatInfo(DescriptorKey id, String mime, boolean reader) {
        com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader header = new com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader();
        header.setClsid(id.copy());
        // toFormatType is non-null here because every id in mimeToFormatId is one of the eight
        // known keys.
        header.setFormatId((toFormatType(id.copy())).getGuid().copy());
        header.setMimeType(mime);

        ImageReader reader2 = null;
        ImageWriter writer = null;
        if (reader)
            reader2 = newReader(id.copy());
        else
            writer = newWriter(id.copy());
        if (reader2 == null && writer == null)
            return null;

        FormatInfo fi = formatInfos.get(id.copy());


        // descriptions[0] names the reader and descriptions[1] the writer.
        header.setCodecName(reader ? fi.descriptions[0] : fi.descriptions[1]);
        for (String ext : fi.extensions) {
            if (header.getDescription() != null)
                header.setDescription(header.getDescription() + ";*." + ext);
            else
                header.setDescription("*." + ext);
        }

        //Properties:
        header.setType(65536 | 4);
        // Both header maps use one bit scheme: 65536 and 4 are always set, 2 marks a reader and 1
        // a writer. A writer header built here therefore ends at 65541.
        if (reader2 != null)
            header.setType(header.getType() | 2);
        else
            header.setType(header.getType() | 1);

        ValueHolder<byte[][]> masks = new ValueHolder<byte[][]>(null);
        ValueHolder<byte[][]> patterns = new ValueHolder<byte[][]>(null);


        // fillSignatures hands out the static pattern and mask tables themselves, matched by
        // format type.
        fillSignatures(toFormatType(id), masks, patterns);
        header.setSignatureMasks(masks.value);
        header.setSignaturePatterns(patterns.value);
        header.setFormatDescription(StringUtils.join(";", fi.altExtensions));
        header.setVersion(fi.version);
        return header;
    }

    /**
     * Gets the format by descriptor.
     *
     * @return the writer format
     */
    public static com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader getWriterFormat(DescriptorKey formatId) {
        // Unknown ids, including DescriptorKey.EMPTY, fall back to the png header. The result is
        // null only if png is also missing from the writer map.
        com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader result = (com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader) (getWriterFormats().get(formatId));
        if (result == null)
            result = (com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader) (getWriterFormats().get(pngId));
        return result;
    }

    /**
     * Gets the format by descriptor.
     *
     * @return the reader format
     */
    static com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader getReaderFormat(DescriptorKey formatId) {
        // Unlike the writer lookup, this has no fallback. It throws NotSupportedException3 naming
        // the format's text, or the key's own text for an id that has no format type.
        com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader result = (com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader) (getReaderFormats().get(formatId));
        if (result == null) {
            ImageFormat2 type = toFormatType(formatId);
            String name = type != null ? type.toString() : formatId.toString();
            throw new NotSupportedException3(StringUtils.format("The '{0}' format decoder is not installed.", new Object[]{name}));
        }
        return result;
    }

    /**
     * Matches by substring against the stored MIME keys, so a provider type such as "image/x-bmp"
     * matches the combined bmp key. The first hit in the map's iteration order wins, and the
     * result is null when no header contains any of the given types.
     */
    private static ImageFormat2 findFormatByMime(String[] mimes) {
        for (com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader fg : (Collection<com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader>) getReaderFormats().values()) {
            for (String mime : mimes) {
                if (fg.getMimeType().contains(mime))
                    return toFormatType(fg.getClsid());
            }

        }
        return null;
    }

    /**
     * Compares by value against copies of the static keys. Any other id, including
     * DescriptorKey.EMPTY, gives null.
     */
    public static ImageFormat2 toFormatType(DescriptorKey id) {
        if (id.equals(bmpId.copy()))
            return ImageFormat2.getBmp();
        else if (id.equals(jpegId.copy()))
            return ImageFormat2.getJpeg();
        else if (id.equals(gifId.copy()))
            return ImageFormat2.getGif();
        else if (id.equals(emfId.copy()))
            return ImageFormat2.getEmf();
        else if (id.equals(wmfId.copy()))
            return ImageFormat2.getWmf();
        else if (id.equals(tiffId.copy()))
            return ImageFormat2.getTiff();
        else if (id.equals(pngId.copy()))
            return ImageFormat2.getPng();
        else if (id.equals(icoId.copy()))
            return ImageFormat2.getIcon();
        return null;
    }

    /**
     * Matches on the format's GUID and returns the shared static key itself, so callers that keep
     * or change it should copy it first. A null or unmatched format gives DescriptorKey.EMPTY.
     */
    public static DescriptorKey toFormatId(ImageFormat2 type) {
        if (type == null)
            return DescriptorKey.EMPTY;

        if (type.getGuid().equals((ImageFormat2.getBmp()).getGuid()))
            return bmpId;
        else if (type.getGuid().equals((ImageFormat2.getJpeg()).getGuid()))
            return jpegId;
        else if (type.getGuid().equals((ImageFormat2.getGif()).getGuid()))
            return gifId;
        else if (type.getGuid().equals((ImageFormat2.getEmf()).getGuid()))
            return emfId;
        else if (type.getGuid().equals((ImageFormat2.getWmf()).getGuid()))
            return wmfId;
        else if (type.getGuid().equals((ImageFormat2.getTiff()).getGuid()))
            return tiffId;
        else if (type.getGuid().equals((ImageFormat2.getPng()).getGuid()))
            return pngId;
        else if (type.getGuid().equals((ImageFormat2.getIcon()).getGuid()))
            return icoId;
        return DescriptorKey.EMPTY;
    }

    /**
     * Fills the two ValueHolder objects as out-parameters. A null type leaves both holders
     * untouched, an unknown type gets empty arrays, and a known type gets the shared static
     * tables, whose contents callers must not change.
     */
    public static void fillSignatures(ImageFormat2 type, ValueHolder<byte[][]> masks, ValueHolder<byte[][]> patterns) {
        if (type == null)
            return;
        if (type.getGuid().equals((ImageFormat2.getBmp().getGuid().copy()))) {
            masks.value = bmpHeaderMask;
            patterns.value = bmpMagic;
        } else if (type.getGuid().equals((ImageFormat2.getJpeg().getGuid().copy()))) {
            masks.value = jpegMask;
            patterns.value = jpegMagic;
        } else if (type.getGuid().equals((ImageFormat2.getGif().getGuid().copy()))) {
            masks.value = gifMask;
            patterns.value = gifMagics;
        } else if (type.getGuid().equals((ImageFormat2.getEmf().getGuid().copy()))) {
            masks.value = emfMask;
            patterns.value = emfMagic;
        } else if (type.getGuid().equals((ImageFormat2.getWmf().getGuid().copy()))) {
            masks.value = wmfMask;
            patterns.value = wmfMagic;
        } else if (type.getGuid().equals((ImageFormat2.getTiff().getGuid().copy()))) {
            masks.value = tiffMask;
            patterns.value = tiffMagics;
        } else if (type.getGuid().equals((ImageFormat2.getPng().getGuid().copy()))) {
            masks.value = pngMask;
            patterns.value = pngMagic;
        } else if (type.getGuid().equals((ImageFormat2.getIcon().getGuid().copy()))) {
            masks.value = icoMask;
            patterns.value = icoMagic;
        } else {
            masks.value = new byte[0][];
            patterns.value = new byte[0][];
        }
    }

    /**
     * Only gif and icon differ from plain raster: gif maps to a global indexed raster and icon to
     * an icon raster. A null or unknown format also gets plain raster.
     */
    private PixelFormatInfo getRasterType() {
        if (getFormat() == null)
            return PixelFormatInfo.getRaster();
        if (getFormat().getGuid().equals((ImageFormat2.getBmp().getGuid().copy())))
            return PixelFormatInfo.getRaster();
        else if (getFormat().getGuid().equals((ImageFormat2.getJpeg().getGuid().copy())))
            return PixelFormatInfo.getRaster();
        else if (getFormat().getGuid().equals((ImageFormat2.getGif().getGuid().copy())))
            return PixelFormatInfo.getGlobalIndexedRaster();
        else if (getFormat().getGuid().equals((ImageFormat2.getEmf().getGuid().copy())))
            return PixelFormatInfo.getRaster();
        else if (getFormat().getGuid().equals((ImageFormat2.getWmf().getGuid().copy())))
            return PixelFormatInfo.getRaster();
        else if (getFormat().getGuid().equals((ImageFormat2.getTiff().getGuid().copy())))
            return PixelFormatInfo.getRaster();
        else if (getFormat().getGuid().equals((ImageFormat2.getPng().getGuid().copy())))
            return PixelFormatInfo.getRaster();
        else if (getFormat().getGuid().equals((ImageFormat2.getIcon().getGuid().copy())))
            return PixelFormatInfo.getIconRaster();

        return PixelFormatInfo.getRaster();
    }

    /**
     * Reads the current frame.
     *
     * @return ImageFrame for read, or null when there is no such frame.
     */
    public ImageFrame readFrame() {
        // readImage returns null once frameIndex reaches the reader's image count, which is how
        // callers detect the end of the frames.
        Image img = readImage(frameIndex);
        //check image
        if (img == null)
            return null;
        Image[] thumbnails = null;

        // get metadata
        IIOMetadata metadata = null;
        try {
            // A RuntimeException while reading metadata is dropped, so the frame is still
            // returned, with null metadata.
            metadata = readMetadata(frameIndex);
        }
        catch (RuntimeException e) {
        }

        // read dpi
        float horizontalResolution;
        float verticalResolution;

        Object dpiX = null;
        // Resolution comes from the image's dpiX and dpiY properties when the reader set them.
        dpiX = ((BufferedImage) img).getProperty("dpiX");
        float[] dpi;
        if (!(dpiX.equals(Image.UndefinedProperty))) {
            horizontalResolution = (Float) dpiX;
            verticalResolution = (Float) ((BufferedImage) img).getProperty("dpiY");
            dpi = new float[]{horizontalResolution, verticalResolution};
        }
        else {
            // On this path the input must be an ImageInputStream. An empty result falls back to
            // per-format defaults; a null format gets 0 on both axes.
            dpi = com.belvovio.signature.internal.imaging.codec2.LookupTables.readDpi((ImageInputStream) getInput());
            if (dpi.length == 0) {
                dpi = getDefaultDpi();
            }
        }

        // read image
        ImageFrame pic = new ImageFrame(img, thumbnails, getFormat(), dpi[0], dpi[1], getRasterType());
        pic.setMetadata(metadata);

        // map bitspPixel above 32 to a pixelFormat code
        Object bitspPixel;
        bitspPixel = ((BufferedImage) img).getProperty("bitspPixel");
        if (!(bitspPixel.equals(Image.UndefinedProperty))) {
            int bitsNumber = (Integer) bitspPixel;
            if (bitsNumber > 32) {
                // Only depths above 32 get a code: 48 bits maps to 2498570, and any other depth,
                // such as 64, maps to 3424269. At 32 bits or fewer, no pixelFormat property is
                // set.
                pic.setProperty("pixelFormat", Integer.valueOf(bitsNumber == 48 ? 2498570 : 3424269));
            }
        }

        return pic;
    }

    /**
     * The lookup key is String.valueOf(format), so a null format looks up the text "null".
     * tryGetValue fills the one-element array as an out-parameter and leaves it null when there is
     * no such key.
     */
    private float[] getDefaultDpi() {
        Resolution2[] resolution2 = new Resolution2[1];
        resolution2[0] = null;
        defaultDpiByName.tryGetValue(String.valueOf(getFormat()), resolution2);
        Resolution2 resolution = resolution2[0];
        if (resolution == null)
            return new float[]{0, 0};
        float[] dpi = new float[2];
        dpi[0] = resolution.width * resolution.dpi;
        dpi[1] = resolution.height * resolution.dpi;
        return dpi;
    }

    /**
     * Advances before reading, so after readFrame gave frame 0 the first call returns frame 1. The
     * index advances even when the result is null.
     */
    public ImageFrame nextFrame() {
        frameIndex++;
        return readFrame();
    }

    /**
     * The parameter shadows the field; callers pass the field's current value.
     */
    private Image readImage(int frameIndex) {
        if (getInput() == null) throw new RuntimeException("Input stream not specified");

        if (!hasFrame(frameIndex))
            return null;
        try {
            return getReader().read(frameIndex);
        }
        catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    private boolean hasFrame(int index) {
        try {
            // getNumImages(true) lets the reader search the whole stream to count frames, which
            // can be slow for formats that do not store the count up front.
            return index < getReader().getNumImages(true);
        }
        catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }

    }

    /**
     * write the image frame collection; require the compatible writer.
     *
     * @param pics .
     */

    public void writeFrames(FrameCollection pics) {
        // A null or empty collection writes nothing. In sequence mode only frame 0 is written,
        // after prepareWriteSequence, and later frames must come through appendFrame. A writer
        // without sequence support turns sequence mode off and writes frame 0 as a single image.
        if (pics == null || pics.count() == 0)
            return;

        if (sequenceMode) {
            if (getWriter().canWriteSequence()) {
                try {
                    getWriter().prepareWriteSequence(null);
                    IIOImage image = toIIOImage(pics.frameAt(0));
                    getWriter().writeToSequence(image, null);
                }
                catch (IOException e) {
                    throw new IoException(e.getMessage(), e);
                }
            }
            else {
                // Clearing the flag makes later appendFrame calls throw
                // InvalidOperationException2.
                setSequenceMode(false);
                writeImage(pics.frameAt(0));
            }
        }
        else {
            writeAllFrames(pics);
        }
    }

    /**
     * Prepares the writer's sequence with no stream metadata. appendFrame then writes into it,
     * provided setSequenceMode(true) was called.
     */
    public void beginSequence() {
        try {
            getWriter().prepareWriteSequence(null);
        }
        catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }

    }


    /**
     * A null frame throws ArgumentNullException2 before sequence mode is checked.
     */
    public void appendFrame(ImageFrame pic) {
        if (pic == null)
            throw new ArgumentNullException2("pic");
        if (sequenceMode) {
            try {
                IIOImage image = toIIOImage(pic);
                getWriter().writeToSequence(image, null);
            }
            catch (IOException e) {
                throw new IoException(e.getMessage(), e);
            }
        }
        else {
            throw new InvalidOperationException2("Can't write to sequence");
        }
    }

    /**
     * With sequence support, all frames go into one prepared and ended sequence in collection
     * order. Otherwise only frame 0 is written and the rest are not.
     */
    private void writeAllFrames(FrameCollection pics) {
        try {
            if (getWriter().canWriteSequence()) {
                // -- prepare --------------------------------------------------
                getWriter().prepareWriteSequence(null);
                // -- write ----------------------------------------------------
                int nPages = pics.count();
                for (int pageIndex = 0; pageIndex < nPages; pageIndex++) {
                    IIOImage image = toIIOImage(pics.frameAt(pageIndex));
                    getWriter().writeToSequence(image, null);
                }
                // -- end write ------------------------------------------------
                getWriter().endWriteSequence();
            }
            else {
                writeImage(pics.frameAt(0));
            }
        }
        catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    /**
     * Writes one frame with the writer's default parameters. An IOException is rethrown as
     * IoException with the same message and cause.
     */
    public void writeImage(ImageFrame pic) {
        try {
            IIOImage image = toIIOImage(pic);
            writeWithParam(image, null);
        }
        catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    /**
     * Output goes to the object given to setInput2, which is why the input field is checked here.
     */
    private void writeWithParam(IIOImage image, ImageWriteParam param) throws IOException {
        if (getInput() == null) throw new RuntimeException("Output stream not specified");

        if (param == null)
            getWriter().write(image);
        else
            getWriter().write(image.getMetadata(), image, param);
    }

    /**
     * When the frame carries properties, a new BufferedImage is built over the same color model
     * and raster with those properties attached. The pixels are shared rather than copied, and the
     * written image carries the properties.
     */
    private IIOImage toIIOImage(ImageFrame pic) {
        Image[] thumbnails = pic.getThumbnails();
        Image img = pic.getImage();
        if (pic.getProperties().size() > 0)
            img = new BufferedImage(((BufferedImage) img).getColorModel(),
                    ((BufferedImage) img).getRaster(), ((BufferedImage) img).isAlphaPremultiplied(), pic.getProperties());
        return createIIOImage(img, thumbnails, pic.getMetadata());
    }

    /**
     * Thumbnails are moved into a list in their original order, and null thumbnails stay null.
     * Only a BufferedImage is accepted; anything else throws NotSupportedException3.
     */
    private IIOImage createIIOImage(Image img, Image[] thumbnails, IIOMetadata metadata) {
        ArrayList lst = null;
        if (thumbnails != null) {
            lst = new ArrayList(thumbnails.length);
            for (int i = 0; i < thumbnails.length; i++) {
                lst.add(thumbnails[i]);
            }
        }
        if (img instanceof BufferedImage) {
            return new IIOImage((BufferedImage) img, lst, metadata);
        }
        else
            throw new NotSupportedException3("Only raster formats are supported");
    }

    /**
     * Returns the metadata of one frame, wrapping an IOException in IoException as the other read
     * paths do.
     */
    private IIOMetadata readMetadata(int frameIndex) {
        if (getInput() == null) throw new RuntimeException("Input stream not specified");

        try {
            return getReader().getImageMetadata(frameIndex);
        }
        catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    /**
     * Gets the format.
     *
     * @return the format
     */
    public ImageFormat2 getFormat() {
        return format;
    }

    /**
     * Disposes and clears the reader, then the writer. The input and format fields are kept, and a
     * second call does nothing because both are then null.
     */
    @Override
    public void dispose() {
        if (getReader() != null) {
            getReader().dispose();
            setReader(null);
        }
        if (getWriter() != null) {
            getWriter().dispose();
            setWriter(null);
        }
    }

    public void setSequenceMode(boolean value) {
        sequenceMode = value;
    }

    /**
     * Creates a fresh built-in reader on every call, each constructed with a null argument. Emf,
     * wmf and any unknown id give null.
     */
    private static ImageReader newReader(DescriptorKey id) {
        if (bmpId.equals(id))
            return new BmpImageReader(null);
        else if (pngId.equals(id))
            return new PngImageReader(null);
        else if (jpegId.equals(id))
            return new JpegImageReader(null);
        else if (gifId.equals(id))
            return new GifImageReader(null);
        else if (tiffId.equals(id))
            return new TiffImageReader(null);
        else if (icoId.equals(id))
            return new IcoImageReader(null);
        else
            return null;
    }

    /**
     * Creates a fresh built-in writer for the same six ids as newReader, and returns null for
     * every other id.
     */
    private static ImageWriter newWriter(DescriptorKey id) {
        if (bmpId.equals(id))
            return new BmpImageWriter(null);
        else if (pngId.equals(id))
            return new PngImageWriter(null);
        else if (jpegId.equals(id))
            return new JpegImageWriter(null);
        else if (gifId.equals(id))
            return new GifImageWriter(null);
        else if (tiffId.equals(id))
            return new TiffImageWriter(null);
        else if (icoId.equals(id))
            return new IcoImageWriter(null);
        else
            return null;
    }

    /**
     * Static built-in data for one format. descriptions holds exactly two names, the reader's
     * first.
     */
    private static class FormatInfo {
        String[] descriptions;
        int version;
        String[] extensions;
        String[] altExtensions;
        String[] mimeTypes;

        private FormatInfo(String[] descriptions, int version, String[] extensions, String[] altExtensions,
                           String[] mimeTypes) {
            this.descriptions = descriptions;
            this.version = version;
            this.extensions = extensions;
            this.altExtensions = altExtensions;
            this.mimeTypes = mimeTypes;
        }
    }

    /**
     * Builds ImageHeaders from the first ImageIO provider registered under each MIME key.
     * Subclasses supply the MIME lookup and the way a provider is reached from the iterator's next
     * element.
     */
    static abstract class FormatScanner {
        protected abstract Iterator iteratorForMime(String mime);
        protected abstract ImageReaderWriterSpi providerOf(Iterator iter);

        /**
         * Returns null when the lookup throws, and a header without a description when nothing is
         * registered, which scanAll then drops. The description lists the provider's suffixes as
         * "*.a;*.b". The version is the provider's version string truncated to an int, so "1.5"
         * gives 1, and text that fails to parse also gives 1.
         */
        private com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader scanFormat(DescriptorKey formatId, DescriptorKey viewId, String mime) {
            com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader formatGroup = new com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader();
            // copyTo writes the keys into the objects the header already returns, so the header
            // must supply non-null key objects.
            formatId.copyTo(formatGroup.getClsid());
            viewId.copyTo(formatGroup.getFormatId());
            formatGroup.setMimeType(mime);

            Iterator iter = null;
            try {
                iter = iteratorForMime(mime);
            }
            catch (RuntimeException ignored) {
                return null;
            }
            if (!iter.hasNext())
                return formatGroup;
            ImageReaderWriterSpi readerWriterSpi = providerOf(iter);

            formatGroup.setCodecName(readerWriterSpi.getDescription(Locale.getDefault()));
            for (String ext : readerWriterSpi.getFileSuffixes()) {
                if (formatGroup.getDescription() != null)
                    formatGroup.setDescription(formatGroup.getDescription() + ";*." + ext);
                else
                    formatGroup.setDescription("*." + ext);
            }

            //Properties:
            formatGroup.setType(65536 | 4);
            // One provider that is both a reader SPI and a writer SPI sets both bits.
            if (readerWriterSpi instanceof ImageReaderSpi)
                formatGroup.setType(formatGroup.getType() | 2);
            if (readerWriterSpi instanceof ImageWriterSpi)
                formatGroup.setType(formatGroup.getType() | 1);

            ValueHolder<byte[][]> masks = new ValueHolder<byte[][]>(null);
            ValueHolder<byte[][]> patterns = new ValueHolder<byte[][]>(null);
            fillSignatures(toFormatType(formatId), masks, patterns);
            formatGroup.setSignatureMasks(masks.value);
            formatGroup.setSignaturePatterns(patterns.value);
            formatGroup.setFormatDescription(StringUtils.join(";", readerWriterSpi.getFormatNames()));
            try {
                formatGroup.setVersion((int) com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter.stringToDouble(readerWriterSpi.getVersion()));
            }
            catch (RuntimeException e) {
                formatGroup.setVersion(1);
            }
            return formatGroup;
        }


        /**
         * Visits every MIME key. When two keys share an id, as wmf does, a later kept scan
         * replaces the earlier one in the map.
         */
        HashMap scanAll() {
            HashMap formatIdByMime = new HashMap(10);
            for (Iterator<DictionaryEntry2<String, DescriptorKey>> it = mimeToFormatId.entries(); it.hasNext(); ) {
                DictionaryEntry2<String, DescriptorKey> entry = it.next();
                DescriptorKey key = entry.getValue();
                com.belvovio.signature.internal.common.lib.core.system.imaging.ImageHeader formatInfo = scanFormat(key, toFormatType(key.copy()).getGuid(), entry.getKey());
                if (formatInfo != null && formatInfo.getDescription() != null)
                    formatIdByMime.put(key.copy(), formatInfo);
            }
            return formatIdByMime;
        }
    }

    /**
     * Finds ImageIO readers by MIME type; providerOf consumes one element of the iterator to reach
     * its provider.
     */
    private static class ReaderScanner extends FormatScanner {
        @Override
        protected Iterator iteratorForMime(String mime) {
            return ImageIO.getImageReadersByMIMEType(mime);
        }

        @Override
        protected ImageReaderWriterSpi providerOf(Iterator iter) {
            return ((ImageReader) iter.next()).getOriginatingProvider();
        }
    }

    /**
     * Finds ImageIO writers by MIME type; providerOf consumes one element of the iterator to reach
     * its provider.
     */
    private static class WriterScanner extends FormatScanner {
        @Override
        protected Iterator iteratorForMime(String mime) {
            return ImageIO.getImageWritersByMIMEType(mime);
        }

        @Override
        protected ImageReaderWriterSpi providerOf(Iterator iter) {
            return ((ImageWriter) iter.next()).getOriginatingProvider();
        }
    }

    /**
     * Default resolution entry for getDefaultDpi: width feeds the horizontal axis and height the
     * vertical one.
     */
    private static class Resolution2 {
        public int width;
        public int height;
        public float dpi;

        private Resolution2(int width, int height, float dpi)
        {
            this.width = width;
            this.height = height;
            this.dpi = dpi;
        }
    }
}
