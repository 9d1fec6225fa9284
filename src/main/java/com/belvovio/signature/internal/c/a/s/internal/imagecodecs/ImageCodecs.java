/*
 * Wraps one javax.imageio ImageReader or ImageWriter for a raster format, and keeps static tables
 * that describe each supported format by a ClassType id. The static factories choose a codec in
 * one of three ways: by checking the first eight bytes of a stream, by ImageFormat2, or by id.
 * Each builds the format's own reader or writer, or falls back to the first ImageIO provider for
 * the format's MIME type. After setInput4 binds the stream, readImage and readNextImage read
 * frames with dpi and metadata. writeImage writes one frame, and in sequence mode beginSequence,
 * appendFrame and endSequence write several. getDecoderInfos and getEncoderInfos build and cache
 * ImageInfo maps from the MIME table, the format records and the header signatures, then add
 * entries from registered ImageIO providers.
 */
package com.belvovio.signature.internal.c.a.s.internal.imagecodecs;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.bmp2.BmpImageReader;
import com.belvovio.signature.internal.c.a.s.internal.bmp2.BmpImageWriter;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.ByteArrayConverter;
import com.belvovio.signature.internal.imageio.FrameImageReader;
import com.belvovio.signature.internal.imageio.GifImageWriter;
import com.belvovio.signature.internal.c.a.s.internal.imagereader.PageImageReader;
import com.belvovio.signature.internal.c.a.s.internal.imagereader.TiffImageWriter;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FrameDimension;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.StateStack;
import com.belvovio.signature.internal.c.a.s.internal.jpeg4.JpegImageReader2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg4.JpegImageWriter;
import com.belvovio.signature.internal.c.a.s.internal.png2.PngImageReader;
import com.belvovio.signature.internal.c.a.s.internal.pngwriter.PngImageWriter;
import com.belvovio.signature.internal.c.a.s.internal.icon.MultiImageReader;
import com.belvovio.signature.internal.c.a.s.internal.icon.MultiImageWriter;
import com.belvovio.signature.internal.util2.Ref2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.CultureContext;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.core.System.Drawing.imagecodecs.jpeg.JpegImageReader;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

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
 * The constructor is protected, so instances come from the static factories; each holds at most
 * one reader and one writer, and dispose releases both.
 */
public class ImageCodecs implements IDisposable {
    private ImageReader reader = null;
    private ImageWriter writer = null;
    /**
     * The object given to setInput4; the read paths and the write path both check it for null
     * before using the codec, because the same object serves as reader input and writer output.
     */
    private Object input = null;
    /**
     * Set by newReader and newWriter directly, and by setReader and setWriter through a MIME
     * lookup in findFormat; getCompressionType and getDefaultDpi read it.
     */
    private ImageFormat2 format = null;
    /**
     * Index of the frame readImage reads; it starts at 0 and only readNextImage advances it.
     */
    private int frameIndex = 0;
    /**
     * When true, writeFrames and appendFrame use the writer's sequence calls; setSequenceMode sets
     * it, endSequence clears it, and writeFrames clears it when the writer cannot write sequences.
     */
    private boolean sequenceMode = false;

    /**
     * Holds six records (bmp, png, jpeg, gif, tiff, icon); the static buildCodecInfo reads it only
     * after a built-in reader or writer was created, which happens for these six ids alone, so emf
     * and wmf are never looked up here.
     */
    private static HashMap<ClassType, FormatInfo> formatInfos = new HashMap<ClassType, FormatInfo>(6);
    /**
     * Each cache is filled on the first call of getDecoderInfos or getEncoderInfos and then
     * returned unchanged on later calls; the keys are ClassType ids and the values ImageInfo.
     */
    private static HashMap decoderInfoCache = null;
    private static HashMap encoderInfoCache = null;

    /**
     * Fixed ids for the eight formats; every lookup in this class matches them with equals.
     */
    static ClassType bmpId = new ClassType("557cf400-1a04-11d3-9a73-0000f81ef32e"); //$NON-NLS-1$
    static ClassType jpegId = new ClassType("557cf401-1a04-11d3-9a73-0000f81ef32e"); //$NON-NLS-1$
    static ClassType gifId = new ClassType("557cf402-1a04-11d3-9a73-0000f81ef32e"); //$NON-NLS-1$
    static ClassType emfId = new ClassType("557cf403-1a04-11d3-9a73-0000f81ef32e"); //$NON-NLS-1$
    static ClassType wmfId = new ClassType("557cf404-1a04-11d3-9a73-0000f81ef32e"); //$NON-NLS-1$
    static ClassType tiffId = new ClassType("557cf405-1a04-11d3-9a73-0000f81ef32e"); //$NON-NLS-1$
    static ClassType pngId = new ClassType("557cf406-1a04-11d3-9a73-0000f81ef32e"); //$NON-NLS-1$
    static ClassType iconId = new ClassType("557cf407-1a04-11d3-9a73-0000f81ef32e"); //$NON-NLS-1$

    private static final ClassType[] allIds;
    /**
     * A key may list several comma-separated MIME types, and the wmf id appears under two keys, so
     * any walk over this dictionary visits wmf twice.
     */
    private static final Dictionary<String, ClassType> mimeToId;
    private static final Dictionary<String, ResolutionInfo> dpiByName;

    static byte[][] bmpSignature;
    static byte[][] bmpMask;

    static byte[][] jpegSignature;
    static byte[][] jpegMask;

    static byte[][] pngSignature;
    static byte[][] pngMask;

    static byte[][] gifSignatures;
    static byte[][] gifMasks;

    static byte[][] icoSignature;
    static byte[][] icoMask;

    static byte[][] tiffSignatures;
    static byte[][] tiffMasks;

    static byte[][] wmfSignature;
    static byte[][] wmfMask;

    static byte[][] emfSignature;
    static byte[][] emfMask;

    /**
     * Makes createReaderImpl return JpegImageReader2 instead of JpegImageReader; nothing in this
     * class changes it from false.
     */
    private static boolean useAlternateJpeg = false;

    static {
        // Row i of each signature array goes with row i of the matching mask array, and every mask
        // row has the same length as its signature row (for example, 44 bytes each for emf).
        bmpSignature = new byte[][] { ByteArrayConverter.convertToBytes(new int[] { 0x42, 0x4D }, null) };
        bmpMask = new byte[][] { ByteArrayConverter.convertToBytes(new int[] { 0xFF, 0xFF }, null) };
        jpegSignature = new byte[][] { ByteArrayConverter.convertToBytes(new int[] { 0xFF, 0xD8 }, null) };
        jpegMask = new byte[][] { ByteArrayConverter.convertToBytes(new int[] { 0xFF, 0xFF }, null) };
        pngSignature = new byte[][] {
                ByteArrayConverter.convertToBytes(new int[] { 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A }, null) };
        pngMask = new byte[][] { ByteArrayConverter
                .convertToBytes(new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF }, null) };
        // Two rows, one for each of the two values detectFormat accepts at byte 4 of a gif header.
        gifSignatures = new byte[][] {
                ByteArrayConverter.convertToBytes(new int[] { 0x47, 0x49, 0x46, 0x38, 0x39, 0x61 }, null),
                ByteArrayConverter.convertToBytes(new int[] { 0x47, 0x49, 0x46, 0x38, 0x37, 0x61 }, null) };
        gifMasks = new byte[][] {
                ByteArrayConverter.convertToBytes(new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF }, null),
                ByteArrayConverter.convertToBytes(new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF }, null) };
        icoSignature = new byte[][] { ByteArrayConverter.convertToBytes(new int[] { 0x00, 0x00, 0x01, 0x00 }, null) };
        icoMask = new byte[][] { ByteArrayConverter.convertToBytes(new int[] { 0xFF, 0xFF, 0xFF, 0xFF }, null) };
        // These rows cover only the first two bytes of the two byte orders, while detectFormat
        // also checks bytes 2 and 3.
        tiffSignatures = new byte[][] {
                ByteArrayConverter.convertToBytes(new int[] { 0x49, 0x49 }, null),
                ByteArrayConverter.convertToBytes(new int[] { 0x4D, 0x4D }, null) };
        tiffMasks = new byte[][] { ByteArrayConverter.convertToBytes(new int[] { 0xFF, 0xFF }, null),
                ByteArrayConverter.convertToBytes(new int[] { 0xFF, 0xFF }, null) };
        wmfSignature = new byte[][] {
                ByteArrayConverter.convertToBytes(new int[] { 0xd7, 0xcd, 0xc6, 0x9a }, null) };
        wmfMask = new byte[][] {
                ByteArrayConverter.convertToBytes(new int[] { 0xff, 0xff, 0xff, 0xff }, null) };
        emfSignature = new byte[][] {
                ByteArrayConverter.convertToBytes(new int[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x20, 0x45, 0x4D, 0x46 }, null) };
        emfMask = new byte[][] {
                ByteArrayConverter.convertToBytes(new int[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0xFF, 0xFF, 0xFF, 0xFF }, null) };

        allIds = new ClassType[] { bmpId, jpegId, gifId, emfId, wmfId, tiffId, pngId, iconId };

        // The instance initializer of an anonymous subclass fills the dictionary; each key becomes
        // the codec name of an ImageInfo, which findFormat and the MIME fallbacks then search.
        mimeToId = new Dictionary<String, ClassType>() {
            {
                addItem("image/bmp, image/x-bmp, image/x-windows-bmp", bmpId);
                addItem("image/png", pngId);
                addItem("image/gif", gifId);
                addItem("image/jpeg", jpegId);
                addItem("image/tiff", tiffId);
                addItem("image/x-emf", emfId);
                addItem("windows/metafile", wmfId);
                addItem("image/x-wmf", wmfId);
                addItem("image/vnd.microsoft.icon, image/x-icon", iconId);
            }
        };

        // The stored value is dpi times scale. Bmp gives 96 on both axes, Jpeg 72 and Png and Tiff
        // 96. Formats not listed here fall back to 0, 0.
        dpiByName = new Dictionary<String, ResolutionInfo>() {
            {
                // getDefaultDpi looks up these keys with String.valueOf(getFormat()), so a format
                // whose string form is not one of these four names gets 0, 0.
                addItem("Bmp", new ResolutionInfo(96, 96, 1.0f));
                addItem("Jpeg", new ResolutionInfo(72, 72, 1.0f));
                addItem("Png", new ResolutionInfo(96, 96, 1.0f));
                addItem("Tiff", new ResolutionInfo(96, 96, 1.0f));
            }
        };

        // readerNames holds the reader name at index 0 and the writer name at index 1, and
        // buildCodecInfo picks by that index. extensions become the "*.ext" pattern, and
        // formatNames are joined with ";" into the description.
        formatInfos.put(bmpId,
                new FormatInfo(new String[] { "Aspose BMP image reader", "Aspose BMP image writer" }, 1, new String[] { "bmp" },
                        new String[] { "bmp", "BMP" }, new String[] { "image/bmp" }));
        formatInfos.put(pngId,
                new FormatInfo(new String[] { "Aspose PNG image reader", "Aspose PNG image writer" }, 1, new String[] { "png" },
                        new String[] { "png", "PNG" }, new String[] { "image/png", "image/x-png" }));
        formatInfos.put(jpegId,
                new FormatInfo(new String[] { "Aspose JPEG image reader", "Aspose JPEG image writer" }, 1,
                        new String[] { "jpg", "jpeg" }, new String[] { "JPEG", "jpeg", "JPG", "jpg" },
                        new String[] { "image/jpeg", "image/jpg" }));
        formatInfos.put(gifId,
                new FormatInfo(new String[] { "Aspose GIF image reader", "Aspose GIF image writer" }, 1, new String[] { "gif" },
                        new String[] { "gif", "GIF" }, new String[] { "image/gif" }));
        formatInfos.put(tiffId,
                new FormatInfo(new String[] { "Aspose TIFF image reader", "Aspose TIFF image writer" }, 1,
                        new String[] { "tif", "tiff" }, new String[] { "tif", "TIF", "tiff", "TIFF" }, new String[] { "image/tiff" }));
        formatInfos.put(iconId,
                new FormatInfo(new String[] { "Aspose ICON image reader", "Aspose ICON image writer" }, 1, new String[] { "ico" },
                        new String[] { "ico", "ICO" }, new String[] { "image/vnd.microsoft.icon, image/x-icon" }));
    }

    protected ImageCodecs() {
    }

    public ImageReader getReader() {
        return reader;
    }

    /**
     * Besides storing the reader, it recomputes format from the provider's MIME types through
     * findFormat, which builds the decoder cache on its first use. A null value, or a reader
     * without a provider, leaves format unchanged.
     */
    void setReader(ImageReader value) {
        this.reader = value;
        if (value == null)
            return;

        if (value.getOriginatingProvider() != null)
            this.format = findFormat(value.getOriginatingProvider().getMIMETypes());
    }

    public ImageWriter getWriter() {
        return writer;
    }

    /**
     * Works like setReader, so the writer's format is also resolved against the decoder infos, not
     * the encoder infos.
     */
    void setWriter(ImageWriter value) {
        this.writer = value;
        if (value == null)
            return;

        if (value.getOriginatingProvider() != null)
            this.format = findFormat(value.getOriginatingProvider().getMIMETypes());
    }

    Object getInput() {
        return input;
    }

    /**
     * Binds the same object as input to the reader and as output to the writer, whichever of them
     * exist. Passing null clears the field but leaves both codecs bound to the previous object.
     */
    public void setInput4(Object value) {
        this.input = value;
        if (value == null)
            return;

        if (this.getReader() != null)
            this.getReader().setInput(value);
        if (this.getWriter() != null)
            this.getWriter().setOutput(value);
    }

    /**
     * The header check takes precedence; only when it finds no known format, or cannot read eight
     * bytes, is the first ImageIO reader for the stream used. The result is null if ImageIO has no
     * such reader either.
     */
    public static ImageCodecs forStream(ImageInputStream stream) {
        ImageCodecs imaging = detectFormat(stream);
        if (imaging == null)
            imaging = readerFrom(ImageIO.getImageReaders(stream));
        return imaging;
    }

    /**
     * Reads eight bytes between mark and reset so the reader later starts at the same position. A
     * stream shorter than eight bytes makes readFully throw an IOException, which yields null.
     */
    private static ImageCodecs detectFormat(ImageInputStream stream) {
        ClassType id = null;
        try {
            byte[] magic = new byte[8];
            stream.mark();
            stream.readFully(magic);
            stream.reset();

            // Check for GIF / PNG / TIFF / BMP / JPG / ICO
            if ((magic[0] == 0x42 && magic[1] == 0x4d)) {
                id = bmpId.copy();
            }
            else if ((magic[0] == (byte) 0x89 && magic[1] == 0x50 && magic[2] == 0x4E && magic[3] == 0x47 &&
                    magic[4] == 0x0D && magic[5] == 0x0A && magic[6] == 0x1A && magic[7] == 0x0A)) {
                id = pngId.copy();
            }
            else if (magic[0] == (byte) 0xFF && magic[1] == (byte) 0xD8) {
                id = jpegId.copy();
            }
            else if (magic[0] == 0x47 && magic[1] == 0x49 && magic[2] == 0x46 && magic[3] == 0x38 && (magic[4] == 0x37 || magic[4] == 0x39) && magic[5] == 0x61) {
                id = gifId.copy();
            }
            else if (magic[0] == 0x49 && magic[1] == 0x49 && magic[2] == 0x2A && magic[3] == 0x0 || // Little endian
                    magic[0] == 0x4d && magic[1] == 0x4d && magic[2] == 0x0 && magic[3] == 0x2a) { // Big endian
                id = tiffId.copy();
            }
            else if (magic[0] == 0x0 && magic[1] == 0x0 && magic[3] == 0x0 && (magic[2] == 0x1 || magic[2] == 0x2) &&
                    magic[4] > 0) { // icon header with a non-zero image count
                id = iconId.copy();
            }
            else {
                return null;
            }
        }
        catch (java.io.IOException e) {
            return null;
        }

        return newReader(id);
    }

    /**
     * For a null or unmatched format, getFormatId gives ClassType.empty and newReader returns
     * null. findFallbackReader then fails to find decoder info for it and throws
     * NotSupportedException with the id's string, so this method either returns a codec or throws.
     */
    public static ImageCodecs forFormat(ImageFormat2 format) {
        ClassType id = ImageCodecs.getFormatId(format).copy();

        ImageCodecs imaging = newReader(id);
        if (imaging == null)
            imaging = findFallbackReader(id);

        return imaging;
    }

    /**
     * Sets format from the id after setReader, overriding whatever setReader derived from the
     * provider.
     */
    private static ImageCodecs newReader(ClassType id) {
        ImageReader reader = createReaderImpl(id);
        if (reader != null) {
            ImageCodecs codecs = new ImageCodecs();
            codecs.setReader(reader);
            codecs.format = ImageCodecs.getFormatType(id);
            return codecs;
        }
        return null;
    }

    /**
     * Any exception from the lookup, including the NotSupportedException that getDecoderInfo
     * throws for an id without decoder info, is discarded so that only the message below reaches
     * the caller. The MIME string searched is the info's codec name, that is, a mimeToId key,
     * which may list several types.
     */
    private static ImageCodecs findFallbackReader(ClassType id) {
        ImageCodecs imaging = null;
        try {
            // Try some other reader by MIME
            imaging = readerFrom(ImageIO.getImageReadersByMIMEType(ImageCodecs.getDecoderInfo(id.copy()).getCodecName()));
        }
        catch (Exception e) {
            // Ignore and report below
        }
        if (imaging == null) {
            // The decoder is missing
            ImageFormat2 fmt = ImageCodecs.getFormatType(id.copy());
            String name = (fmt != null) ? fmt.toString() : id.toString();
            throw new NotSupportedException(StringHelper.format("The '{0}' format decoder is not installed.", new Object[] { name }));
        }
        return imaging;
    }

    /**
     * Uses only the first reader the iterator offers; an empty iterator gives null.
     */
    private static ImageCodecs readerFrom(Iterator iterator) {
        if (!iterator.hasNext())
            return null;
        ImageCodecs codecs = new ImageCodecs();
        codecs.setReader((ImageReader) iterator.next());
        return codecs;
    }

    /**
     * Never returns null: the result is the built-in writer, the first ImageIO writer for the
     * encoder info's codec name, or a NotSupportedException. getEncoderInfo substitutes the png
     * entry for an id without encoder info, so for such an id the fallback searches for png
     * writers.
     */
    public static ImageCodecs createWriter(ClassType id) {
        ImageCodecs imaging = newWriter(id);
        if (imaging == null) {
            // Fallback, try by MIME
            try {
                imaging = writerFrom(ImageIO.getImageWritersByMIMEType(ImageCodecs.getEncoderInfo(id.copy()).getCodecName()));
            }
            catch (Exception e) {
                // Continue
            }
            if (imaging == null) {
                // The encoder is missing
                ImageFormat2 fmt = ImageCodecs.getFormatType(id.copy());
                String name = (fmt != null) ? fmt.toString() : id.toString();
                throw new NotSupportedException(StringHelper.format("The '{0}' format encoder is not installed.", new Object[] { name }));
            }
        }
        return imaging;
    }

    private static ImageCodecs newWriter(ClassType id) {
        ImageWriter writer = createWriterImpl(id);
        if (writer != null) {
            ImageCodecs codecs = new ImageCodecs();
            codecs.setWriter(writer);
            codecs.format = ImageCodecs.getFormatType(id);
            return codecs;
        }
        return null;
    }

    private static ImageCodecs writerFrom(Iterator iterator) {
        if (!iterator.hasNext())
            return null;
        ImageCodecs codecs = new ImageCodecs();
        codecs.setWriter((ImageWriter) iterator.next());
        return codecs;
    }

    /**
     * First fills the map from mimeToId using the built-in readers, then adds ImageIO-based
     * entries only for ids still missing, so built-in entries take precedence. Both passes drop
     * entries that have no extension pattern.
     */
    public static HashMap getDecoderInfos() {
        if (decoderInfoCache == null) {
            HashMap infos = new HashMap(10);

            Iterator iterator = mimeToId.iterator();
            while (iterator.hasNext()) {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                ClassType id = (ClassType) entry.getValue();
                ImageInfo info = ImageCodecs.buildCodecInfo(id, (String) entry.getKey(), true);
                if (info != null && info.getMimeType() != null)
                    infos.put(id.copy(), info);
            }

            HashMap<ClassType, ImageInfo> codecInfoMap = new ImageCodecs.ReaderInfoBuilder().buildCodecInfoMap();

            for (ClassType key : codecInfoMap.keySet()) {
                if (!infos.containsKey(key.clone()))
                    infos.put(key.clone(), codecInfoMap.get(key));
            }

            decoderInfoCache = infos;
        }
        return decoderInfoCache;
    }

    /**
     * Built the same way as getDecoderInfos, but with built-in writers and ImageIO writers.
     */
    public static HashMap getEncoderInfos() {
        if (encoderInfoCache == null) {
            HashMap infos = new HashMap(10);

            Iterator iterator = mimeToId.iterator();
            while (iterator.hasNext()) {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                ClassType id = (ClassType) entry.getValue();
                ImageInfo info = ImageCodecs.buildCodecInfo(id, (String) entry.getKey(), false);
                if (info != null && info.getMimeType() != null)
                    infos.put(id.copy(), info);
            }

            HashMap<ClassType, ImageInfo> codecInfoMap = new ImageCodecs.WriterInfoBuilder().buildCodecInfoMap();

            for (ClassType key : codecInfoMap.keySet()) {
                if (!infos.containsKey(key.clone()))
                    infos.put(key.copy(), codecInfoMap.get(key));
            }

            encoderInfoCache = infos;
        }
        return encoderInfoCache;
    }

    /**
     * Returns null when the id has no built-in reader (for a decoder) or writer (for an encoder),
     * which is how emf and wmf drop out of the first pass. The reader or writer made here only
     * tests that one exists and is not stored.
     */
    private static ImageInfo buildCodecInfo(ClassType id, String mime, boolean isDecoder) {
        ImageInfo info = new ImageInfo();
        info.copyPaletteTo(id.copy());
        // getFormatType never returns null here, because every id taken from mimeToId is one of
        // the eight known ids.
        info.copyIccProfileTo(ImageCodecs.getFormatType(id.copy()).getHandle().copy());
        info.setCodecName(mime);
        ImageReader r = null;
        ImageWriter w = null;
        if (isDecoder)
            r = createReaderImpl(id.copy());
        else
            w = createWriterImpl(id.copy());
        if (r == null && w == null)
            return null;
        FormatInfo formatInfo = formatInfos.get(id.copy());
        info.setFormatName(isDecoder ? formatInfo.readerNames[0] : formatInfo.readerNames[1]);
        // For jpeg, with extensions jpg and jpeg, the pattern becomes "*.jpg;*.jpeg".
        for (String ext : formatInfo.extensions) {
            if (info.getMimeType() != null)
                info.setMimeType(info.getMimeType() + ";*." + ext);
            else
                info.setMimeType("*." + ext);
        }
        info.setFlags(65540);
        // 2 marks a decoder, 1 an encoder
        if (r != null)
            info.setFlags(info.getFlags() | 2);
        else
            info.setFlags(info.getFlags() | 1);

        Ref2<byte[][]> mask = new Ref2<byte[][]>(null);
        Ref2<byte[][]> sig = new Ref2<byte[][]>(null);
        // The mask goes to the data blocks and the signature to the header blocks.
        ImageCodecs.getHeaderSignatures(ImageCodecs.getFormatType(id), mask, sig);

        info.setDataBlocks(mask.value);
        info.setHeaderBlocks(sig.value);
        info.setDescription(StringHelper.join(";", formatInfo.formatNames));
        info.setVersion(formatInfo.version);

        return info;
    }

    /**
     * An id without an entry falls back to the png encoder entry; the result is null only if png
     * has no entry either.
     */
    public static ImageInfo getEncoderInfo(ClassType id) {
        ImageInfo info = (ImageInfo) ImageCodecs.getEncoderInfos().get(id.copy());
        if (info == null)
            info = (ImageInfo) ImageCodecs.getEncoderInfos().get(pngId.copy());

        return info;
    }

    /**
     * Unlike getEncoderInfo, it throws NotSupportedException instead of substituting another
     * format.
     */
    static ImageInfo getDecoderInfo(ClassType id) {
        ImageInfo info = (ImageInfo) ImageCodecs.getDecoderInfos().get(id.copy());
        if (info == null) {
            ImageFormat2 fmt = ImageCodecs.getFormatType(id.copy());
            String fname = (fmt != null) ? fmt.toString() : id.toString();
            throw new NotSupportedException(StringHelper.format("The '{0}' format decoder is not installed.", new Object[] { fname }));
        }
        return info;
    }

    /**
     * Returns the format of the first decoder info whose codec name contains any of the given MIME
     * types, in HashMap iteration order. For example, "image/x-icon" matches the icon key
     * "image/vnd.microsoft.icon, image/x-icon". getPalette is read as a format id. An empty array
     * or no match gives null.
     */
    private static ImageFormat2 findFormat(String[] mimes) {
        for (ImageInfo info : (Collection<ImageInfo>) ImageCodecs.getDecoderInfos().values()) {
            for (String mime : mimes) {
                if (info.getCodecName().contains(mime)) {
                    return ImageCodecs.getFormatType(info.getPalette());
                }
            }
        }

        return null;
    }

    /**
     * emf maps to ImageFormat2.unknown() and wmf to undefined(); getFormatId, getHeaderSignatures
     * and getCompressionType use the same pairing, so these must be changed together. Unmatched
     * ids, including ClassType.empty, give null.
     */
    public static ImageFormat2 getFormatType(ClassType id) {
        if (id.equals(bmpId.copy()))
            return ImageFormat2.bmp();
        else if (id.equals(jpegId.copy()))
            return ImageFormat2.jpeg();
        else if (id.equals(gifId.copy()))
            return ImageFormat2.gif();
        else if (id.equals(emfId.copy()))
            return ImageFormat2.unknown();
        else if (id.equals(wmfId.copy()))
            return ImageFormat2.undefined();
        else if (id.equals(tiffId.copy()))
            return ImageFormat2.tiff();
        else if (id.equals(pngId.copy()))
            return ImageFormat2.png();
        else if (id.equals(iconId.copy()))
            return ImageFormat2.icon();
        else
            return null;
    }

    /**
     * Matches formats by handle and returns the shared static ids themselves; a null or unmatched
     * format gives ClassType.empty.
     */
    public static ClassType getFormatId(ImageFormat2 format) {
        if (format == null)
            return ClassType.empty;
        if (format.getHandle().equals(ImageFormat2.bmp().getHandle().copy()))
            return bmpId;
        else if (format.getHandle().equals(ImageFormat2.jpeg().getHandle().copy()))
            return jpegId;
        else if (format.getHandle().equals(ImageFormat2.gif().getHandle().copy()))
            return gifId;
        else if (format.getHandle().equals(ImageFormat2.unknown().getHandle().copy()))
            return emfId;
        else if (format.getHandle().equals(ImageFormat2.undefined().getHandle().copy()))
            return wmfId;
        else if (format.getHandle().equals(ImageFormat2.tiff().getHandle().copy()))
            return tiffId;
        else if (format.getHandle().equals(ImageFormat2.png().getHandle().copy()))
            return pngId;
        else if (format.getHandle().equals(ImageFormat2.icon().getHandle().copy()))
            return iconId;
        else
            return ClassType.empty;
    }

    /**
     * Results are passed out through the Ref2 holders. A null format leaves them untouched, which
     * means null as the callers here create them, and an unmatched format gets empty arrays. The
     * shared static arrays themselves are handed out.
     */
    public static void getHeaderSignatures(ImageFormat2 format, Ref2<byte[][]> mask, Ref2<byte[][]> sig) {
        if (format == null)
            return;
        if (format.getHandle().equals(ImageFormat2.bmp().getHandle().copy())) {
            mask.value = ImageCodecs.bmpMask;
            sig.value = ImageCodecs.bmpSignature;
        }
        else if (format.getHandle().equals(ImageFormat2.jpeg().getHandle().copy())) {
            mask.value = ImageCodecs.jpegMask;
            sig.value = ImageCodecs.jpegSignature;
        }
        else if (format.getHandle().equals(ImageFormat2.gif().getHandle().copy())) {
            mask.value = ImageCodecs.gifMasks;
            sig.value = ImageCodecs.gifSignatures;
        }
        else if (format.getHandle().equals(ImageFormat2.unknown().getHandle().copy())) {
            mask.value = ImageCodecs.emfMask;
            sig.value = ImageCodecs.emfSignature;
        }
        else if (format.getHandle().equals(ImageFormat2.undefined().getHandle().copy())) {
            mask.value = ImageCodecs.wmfMask;
            sig.value = ImageCodecs.wmfSignature;
        }
        else if (format.getHandle().equals(ImageFormat2.tiff().getHandle().copy())) {
            mask.value = ImageCodecs.tiffMasks;
            sig.value = ImageCodecs.tiffSignatures;
        }
        else if (format.getHandle().equals(ImageFormat2.png().getHandle().copy())) {
            mask.value = ImageCodecs.pngMask;
            sig.value = ImageCodecs.pngSignature;
        }
        else if (format.getHandle().equals(ImageFormat2.icon().getHandle().copy())) {
            mask.value = ImageCodecs.icoMask;
            sig.value = ImageCodecs.icoSignature;
        }
        else {
            mask.value = new byte[0][];
            sig.value = new byte[0][];
        }
    }

    /**
     * Chooses the frame dimension passed to ImageFrame: time for gif, resolution for icon, and
     * page for every other format, including a null format.
     */
    private FrameDimension getCompressionType() {
        if (this.getFormat() == null)
            return FrameDimension.getPage();
        if (this.getFormat().getHandle().equals(ImageFormat2.bmp().getHandle().copy()))
            return FrameDimension.getPage();
        else if (this.getFormat().getHandle().equals(ImageFormat2.jpeg().getHandle().copy()))
            return FrameDimension.getPage();
        else if (this.getFormat().getHandle().equals(ImageFormat2.gif().getHandle().copy()))
            return FrameDimension.getTime();
        else if (this.getFormat().getHandle().equals(ImageFormat2.unknown().getHandle().copy()))
            return FrameDimension.getPage();
        else if (this.getFormat().getHandle().equals(ImageFormat2.undefined().getHandle().copy()))
            return FrameDimension.getPage();
        else if (this.getFormat().getHandle().equals(ImageFormat2.tiff().getHandle().copy()))
            return FrameDimension.getPage();
        else if (this.getFormat().getHandle().equals(ImageFormat2.png().getHandle().copy()))
            return FrameDimension.getPage();
        else if (this.getFormat().getHandle().equals(ImageFormat2.icon().getHandle().copy()))
            return FrameDimension.getResolution();
        else
            return FrameDimension.getPage();
    }

    /**
     * Returns null once frameIndex reaches the frame count, which is how readNextImage signals the
     * end. A metadata failure is ignored and leaves the metadata null. The image must be a
     * BufferedImage, because its properties are read through that cast.
     */
    public ImageFrame readImage() {

        Image bimg = readFrame(frameIndex);
        if (bimg == null)
            return null;
        Image[] thumbnails = null;
        IIOMetadata metaData = null;
        try {
            metaData = getFrameMetadata(frameIndex);
        }
        catch (RuntimeException Ex) {
        }

        float[] dpi = null;
        // BufferedImage.getProperty returns Image.UndefinedProperty for a missing name, so this
        // branch runs only when the reader stored dpiX; it then also expects dpiY as a Float.
        Object dpiX = ((BufferedImage) bimg).getProperty("dpiX");
        if (!dpiX.equals(Image.UndefinedProperty)) {
            float horz = ((Float) dpiX).floatValue();
            float vert = ((Float) ((BufferedImage) bimg).getProperty("dpiY")).floatValue();

            dpi = new float[] { horz, vert };
        }
        else {
            // Second source is the dpi read from the input stream itself; an empty result falls
            // through to the per-format defaults, for example 72 x 1.0 = 72 on both axes for the
            // key "Jpeg".
            dpi = ImageConverter.readDpi((ImageInputStream) getInput());
            if (dpi.length == 0)
                dpi = getDefaultDpi();
        }

        ImageFrame pic = new ImageFrame(bimg, thumbnails, getFormat(), dpi[0], dpi[1],
                getCompressionType());
        pic.setMetadata(metaData);

        // Only depths above 32 set pixelFormat: 48 gets one code, and any other such depth, for
        // example 64, gets the other.
        Object bpp = ((BufferedImage) bimg).getProperty("bitspPixel");
        if (!bpp.equals(Image.UndefinedProperty)) {
            int bitsPerPixel = ((Integer) bpp).intValue();
            if (bitsPerPixel > 32) {
                pic.setProperty("pixelFormat", bitsPerPixel == 48 ? 2498570 : 3424269);
            }
        }

        return pic;
    }

    /**
     * tryGetValue fills res[0] when the key exists. Each axis is dpi times scale, for example 96 x
     * 1.0 = 96; a missing key gives 0, 0.
     */
    private float[] getDefaultDpi() {
        ResolutionInfo res[] = new ResolutionInfo[1];
        dpiByName.tryGetValue(String.valueOf(getFormat()), res);

        return (res[0] == null) ? new float[] { 0f, 0f } :
                new float[] { res[0].dpiX * res[0].scale, res[0].dpiY * res[0].scale };
    }

    /**
     * The index is incremented before the read, so the first call returns frame 1 and frame 0 must
     * come from readImage. The index keeps rising after the end, and later calls keep returning
     * null.
     */
    public ImageFrame readNextImage() {
        frameIndex++;
        return readImage();
    }

    /**
     * Checks the input first, then the frame count, so a missing stream fails with an exception
     * rather than with null; IOExceptions are rethrown as the library's IOException.
     */
    private Image readFrame(int index) {
        if (getInput() == null)
            throw new RuntimeException("Input stream not specified");

        if (!hasFrame(index))
            return null;

        try {
            return getReader().read(index);
        }
        catch (java.io.IOException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
        }
    }

    private boolean hasFrame(int index) {
        try {
            // With allowSearch set to true, the reader scans the input if needed to return the
            // actual count instead of -1.
            return index < getReader().getNumImages(true);
        }
        catch (java.io.IOException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
        }
    }

    /**
     * A null or empty stack writes nothing. In sequence mode only frame 0 is written, after
     * prepareWriteSequence, and further frames go through appendFrame. A writer that cannot write
     * sequences turns sequence mode off and writes frame 0 as a single image. Otherwise the
     * stack's current frame is written.
     */
    public void writeFrames(StateStack stack) {
        if (stack == null || stack.getCount() == 0)
            return;

        if (sequenceMode) {
            if (getWriter().canWriteSequence()) {
                try {
                    getWriter().prepareWriteSequence(null);

                    IIOImage pic = toIIOImage(stack.getItem(0));

                    getWriter().writeToSequence(pic, null);
                }
                catch (java.io.IOException e) {
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
                }
            }
            else {
                this.setSequenceMode(false);
                writeImage(stack.getItem(0));
            }
        }
        else {
            writeImage(stack.getItem(stack.getCurrentIndex()));
        }
    }

    /**
     * Does not set sequenceMode, so setSequenceMode(true) must also be called or appendFrame
     * throws. ImageIO requires prepareWriteSequence before writeToSequence, so beginSequence or a
     * sequence-mode writeFrames must come before appendFrame.
     */
    public void beginSequence() {
        try {
            getWriter().prepareWriteSequence(null);
        }
        catch (java.io.IOException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
        }
    }

    /**
     * Throws ArgumentNullException for a null frame and InvalidOperationException outside sequence
     * mode.
     */
    public void appendFrame(ImageFrame pic) {
        if (pic == null)
            throw new ArgumentNullException("pic");

        if (sequenceMode) {
            try {
                IIOImage image = toIIOImage(pic);
                getWriter().writeToSequence(image, null);
            }
            catch (java.io.IOException e) {
                throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
            }
        }
        else
            throw new InvalidOperationException("Can't write to sequence");
    }

    /**
     * The finally block clears sequence mode even when endWriteSequence fails, so appendFrame
     * rejects further frames afterwards.
     */
    public void endSequence() {
        if (!sequenceMode)
            throw new InvalidOperationException("Not started");
        try {
            getWriter().endWriteSequence();
        }
        catch (java.io.IOException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
        }
        finally {
            sequenceMode = false;
        }
    }

    /**
     * Writes one frame with the writer's default parameters, since a null param is passed.
     */
    public void writeImage(ImageFrame pic) {
        try {
            IIOImage image = toIIOImage(pic);
            writeIIOImage(image, null);
        }
        catch (java.io.IOException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
        }
    }

    /**
     * Checks the shared input field, because setInput4 binds the same object as writer output.
     * Every call in this class passes a null param, so only the plain write path runs.
     */
    private void writeIIOImage(IIOImage image, ImageWriteParam param) throws IOException {
        if (getInput() == null)
            throw new RuntimeException("Output stream not specified");

        if (param == null)
            getWriter().write(image);
        else
            getWriter().write(image.getMetadata(), image, param);
    }

    /**
     * pic.getFrames() supplies the thumbnails. When the frame has properties, the image is rebuilt
     * as a BufferedImage over the same color model and raster, without copying pixels, so those
     * properties (such as the pixelFormat set in readImage) are passed to the writer.
     */
    private IIOImage toIIOImage(ImageFrame pic) {
        Image[] thumbnails = pic.getFrames();
        Image image = pic.getImage();

        if (pic.getProperties().size() > 0) {
            image = new BufferedImage(
                    ((BufferedImage) image).getColorModel(),
                    ((BufferedImage) image).getRaster(),
                    ((BufferedImage) image).isAlphaPremultiplied(),
                    pic.getProperties());
        }

        return buildIIOImage(image, thumbnails, pic.getMetadata());
    }

    /**
     * A null thumbnail array stays a null list; an image that is not a BufferedImage is rejected
     * with NotSupportedException.
     */
    private IIOImage buildIIOImage(Image image, Image[] thumbnails, IIOMetadata metaData) {
        ArrayList list = null;

        if (thumbnails != null) {
            list = new ArrayList(thumbnails.length);
            for (int i = 0; i < thumbnails.length; i++)
                list.add(thumbnails[i]);
        }

        if (image instanceof BufferedImage)
            return new IIOImage((BufferedImage) image, list, metaData);
        else
            throw new NotSupportedException("Only raster formats are supported");
    }

    /**
     * The reader returns metadata for the frame at the given index; IOExceptions are rethrown as
     * the library's IOException.
     */
    private IIOMetadata getFrameMetadata(int index) {
        if (getInput() == null)
            throw new RuntimeException("Input stream not specified");

        try {
            return getReader().getImageMetadata(index);
        }
        catch (java.io.IOException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
        }
    }

    public ImageFormat2 getFormat() {
        return format;
    }

    /**
     * Each dispose call is followed by a null setter call, which returns early, so format is kept.
     * A second call finds both fields null and does nothing.
     */
    @Override
    public void dispose() {
        if (getReader() != null) {
            getReader().dispose();
            this.setReader((ImageReader) null);
        }
        if (getWriter() != null) {
            getWriter().dispose();
            this.setWriter((ImageWriter) null);
        }
    }

    public void setSequenceMode(boolean value) {
        this.sequenceMode = value;
    }

    /**
     * Returns a new reader for the six ids with built-in codecs, and null for emf, wmf, empty or
     * any other id; callers take that null as the signal to try ImageIO or to drop the id.
     */
    private static ImageReader createReaderImpl(ClassType id) {
        if (bmpId.equals(id))
            return new BmpImageReader(null);
        else if (pngId.equals(id))
            return new PngImageReader(null);
        else if (jpegId.equals(id)) {
            if (useAlternateJpeg)
                return new JpegImageReader2(null);
            return new JpegImageReader(null);
        }
        else if (gifId.equals(id))
            return new FrameImageReader(null);
        else if (tiffId.equals(id))
            return new PageImageReader(null);
        else if (iconId.equals(id))
            return new MultiImageReader(null);
        else
            return null;
    }

    /**
     * Same id coverage as createReaderImpl; a null result sends createWriter to its MIME fallback.
     */
    private static ImageWriter createWriterImpl(ClassType id) {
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
        else if (iconId.equals(id))
            return new MultiImageWriter(null);
        else
            return null;
    }

    /**
     * Fixed description of a built-in format: names indexed reader then writer, a version, file
     * extensions, format names and MIME types.
     */
    private static class FormatInfo {
        String[] readerNames;
        int version;
        String[] extensions;
        String[] formatNames;
        String[] mimeTypes;

        private FormatInfo(String[] readerNames, int version, String[] extensions, String[] formatNames,
                           String[] mimeTypes) {
            super();
            this.readerNames = readerNames;
            this.version = version;
            this.extensions = extensions;
            this.formatNames = formatNames;
            this.mimeTypes = mimeTypes;
        }
    }

    /**
     * Default resolution for a format; getDefaultDpi multiplies each axis by scale.
     */
    private static class ResolutionInfo {
        public int dpiX, dpiY;
        public float scale;

        private ResolutionInfo(int dpiX, int dpiY, float scale) {
            super();
            this.dpiX = dpiX;
            this.dpiY = dpiY;
            this.scale = scale;
        }
    }

    /**
     * Supplies ImageIO writers and their providers to the shared builder, for the ImageIO pass of
     * getEncoderInfos.
     */
    private static class WriterInfoBuilder extends CodecInfoBuilder {
        @Override
        protected Iterator iteratorByMime(String mime) {
            return ImageIO.getImageWritersByMIMEType(mime);
        }

        @Override
        protected ImageReaderWriterSpi providerOf(Iterator iterator) {
            return ((ImageWriter) iterator.next()).getOriginatingProvider();
        }
    }

    /**
     * Supplies ImageIO readers and their providers to the shared builder, for the ImageIO pass of
     * getDecoderInfos.
     */
    private static class ReaderInfoBuilder extends CodecInfoBuilder {
        @Override
        protected Iterator iteratorByMime(String mime) {
            return ImageIO.getImageReadersByMIMEType(mime);
        }

        @Override
        protected ImageReaderWriterSpi providerOf(Iterator iterator) {
            return ((ImageReader) iterator.next()).getOriginatingProvider();
        }
    }

    /**
     * Subclasses supply only the ImageIO iterator for a MIME type and the provider of its first
     * element; the info is built in this class from that provider instead of from the built-in
     * tables.
     */
    static abstract class CodecInfoBuilder {
        protected abstract Iterator iteratorByMime(String mime);

        protected abstract ImageReaderWriterSpi providerOf(Iterator iterator);

        /**
         * Returns null when the MIME lookup throws, and an info without an extension pattern when
         * no provider exists, which buildCodecInfoMap then drops. Flags follow the provider's
         * actual type, so a provider that implements both SPI types gets both bits.
         */
        private ImageInfo buildCodecInfo(ClassType id, ClassType fmt, String mime) {
            ImageInfo info = new ImageInfo();
            id.copyTo(info.getPalette());
            fmt.copyTo(info.getIccProfile());
            info.setCodecName(mime);

            Iterator iterator;
            try {
                iterator = iteratorByMime(mime);
            }
            catch (RuntimeException Ex) {
                return null; // Just ignore it
            }
            if (!iterator.hasNext())
                return info;

            ImageReaderWriterSpi spi = providerOf(iterator);

            // The format name is the provider's description in the locale given by CultureContext.
            info.setFormatName(spi.getDescription(CultureContext.getLocale()));
            for (String ext : spi.getFileSuffixes()) {
                if (info.getMimeType() != null)
                    info.setMimeType(info.getMimeType() + ";*." + ext);
                else
                    info.setMimeType("*." + ext);
            }
            info.setFlags(65540);
            // 2 marks a decoder, 1 an encoder
            if (spi instanceof ImageReaderSpi)
                info.setFlags(info.getFlags() | 2);
            if (spi instanceof ImageWriterSpi)
                info.setFlags(info.getFlags() | 1);

            Ref2<byte[][]> mask = new Ref2<byte[][]>(null);
            Ref2<byte[][]> sig = new Ref2<byte[][]>(null);
            ImageCodecs.getHeaderSignatures(ImageCodecs.getFormatType(id), mask, sig);

            info.setDataBlocks(mask.value);
            info.setHeaderBlocks(sig.value);
            info.setDescription(StringHelper.join(";", spi.getFormatNames()));
            try {
                // The parsed version is cast to int; any RuntimeException from parsing, such as an
                // unparsable string, sets version 1.
                info.setVersion((int) Base64Util.parseVersion(spi.getVersion()));
            }
            catch (RuntimeException e) {
                info.setVersion(1);
            }

            return info;
        }

        /**
         * Walks mimeToId like the first pass of getDecoderInfos and keeps only entries with an
         * extension pattern; a later key with the same id overwrites an earlier one.
         */
        HashMap buildCodecInfoMap() {
            HashMap infos = new HashMap(10);

            Iterator iterator = mimeToId.iterator();
            while (iterator.hasNext()) {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                ClassType id = (ClassType) entry.getValue();
                // getFormatType is never null here, because every id in mimeToId is one of the
                // eight known ids.
                ImageInfo info = buildCodecInfo(id, ImageCodecs.getFormatType(id.copy()).getHandle(), (String) entry.getKey());
                if (info != null && info.getMimeType() != null)
                    infos.put(id.copy(), info);
            }

            return infos;
        }
    }
}
