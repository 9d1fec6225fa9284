/*
 * Wraps one ImageIO reader or writer behind a single adapter for the raster formats keyed by
 * EncoderParamKey ids, and builds cached tables of the decoders and encoders available. Static
 * factories pick a codec from the stream's leading bytes, from an ImageFormat2, or from ImageIO
 * providers found by MIME type; setReader and setWriter derive the adapter's format from the
 * provider's MIME types. Reading walks frames by an index and builds RasterFrame objects with
 * resolution and pixel-type data. Writing turns RasterFrame objects into IIOImage instances,
 * either one at a time or as a sequence. The sequence flag must be set with setSequenceMode before
 * appendFrame or endSequence will accept calls.
 */
package com.belvovio.signature.internal.codecs.internal.ms.core.System.Drawing.Imaging;

import com.belvovio.signature.internal.arrayutil.CultureContext;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.codecs.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.codecs.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.codecs.internal.exceptions.NotSupportedException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.OutParam;
import com.belvovio.signature.internal.codecs.internal.bmp.BmpWriterAdapter;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing.geometry2.ArrayConverter;
import com.belvovio.signature.internal.metafile.ppt.FormatDescriptor;
import com.belvovio.signature.internal.metafile.ppt.FrameCollection;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.metafile.ppt.PixelType;
import com.belvovio.signature.internal.metafile.ppt.RasterFrame;

import java.awt.Image;
import java.io.IOException;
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

/// <p>Wraps an ImageIO reader or writer for one image format.</p>
public class ImageCodecAdapter implements Releasable {

    /**
     * Set through setReader; every read path calls its methods, so reading needs an adapter made
     * by a reader factory.
     */
    private ImageReader reader = null;
    /**
     * Set through setWriter; every write path calls its methods, so writing needs an adapter made
     * by a writer factory.
     */
    private ImageWriter writer = null;
    /**
     * Shared source and target: setInput hands the same object to the reader as input and to the
     * writer as output, and readImage, getMetadata and writeImage all refuse to run while it is
     * null.
     */
    private Object input = null;
    /**
     * Derived from the provider's MIME types in setReader/setWriter, then replaced by the factory
     * methods that know the requested id; drives getPixelType and defaultResolution.
     */
    private ImageFormat2 format = null;
    /**
     * Zero-based frame to read; readFrame reads it as is and readNextFrame increments it first, so
     * the first readNextFrame call returns frame 1.
     */
    private int frameIndex = 0;
    /**
     * True only after setSequenceMode(true); appendFrame and endSequence throw while it is false,
     * and endSequence clears it.
     */
    private boolean sequenceOpen = false;
    /**
     * Per-format descriptions, extension list, format names and version flag, filled for six ids
     * in the static block; emf and wmf have no entry.
     */
    private static HashMap<EncoderParamKey, FormatInfo> formatInfos = new HashMap<EncoderParamKey, FormatInfo>(6);
    /**
     * Lazily built cache returned by decoderInfos(); null until the first call.
     */
    private static HashMap decoderInfos = null;
    /**
     * Lazily built cache returned by encoderInfos(); null until the first call.
     */
    private static HashMap encoderInfos = null;
    /**
     * The eight ids below are the keys used by every lookup in this class; callers mostly compare
     * against copy() results, so equality must hold between a key and its copies.
     */
    static EncoderParamKey bmpId = new EncoderParamKey("557cf400-1a04-11d3-9a73-0000f81ef32e");
    static EncoderParamKey jpegId = new EncoderParamKey("557cf401-1a04-11d3-9a73-0000f81ef32e");
    static EncoderParamKey gifId = new EncoderParamKey("557cf402-1a04-11d3-9a73-0000f81ef32e");
    static EncoderParamKey emfId = new EncoderParamKey("557cf403-1a04-11d3-9a73-0000f81ef32e");
    static EncoderParamKey wmfId = new EncoderParamKey("557cf404-1a04-11d3-9a73-0000f81ef32e");
    static EncoderParamKey tiffId = new EncoderParamKey("557cf405-1a04-11d3-9a73-0000f81ef32e");
    static EncoderParamKey pngId = new EncoderParamKey("557cf406-1a04-11d3-9a73-0000f81ef32e");
    static EncoderParamKey iconId = new EncoderParamKey("557cf407-1a04-11d3-9a73-0000f81ef32e");
    /**
     * All eight known ids in one array.
     */
    private static final EncoderParamKey[] allFormatIds = new EncoderParamKey[]{bmpId, jpegId, gifId, emfId, wmfId,
            tiffId, pngId, iconId};
    /**
     * Keys are MIME strings, some holding several types joined by commas, passed as a single
     * string to ImageIO lookups; the wmf id appears under two keys, so table builders that key by
     * id keep only one of them.
     */
    private static final Dictionary2<String, EncoderParamKey> mimeTypeMap = new Dictionary2<String, EncoderParamKey>() {{
        put("image/bmp, image/x-bmp, image/x-windows-bmp", bmpId);
        put("image/png", pngId);
        put("image/gif", gifId);
        put("image/jpeg", jpegId);
        put("image/tiff", tiffId);
        put("image/x-emf", emfId);
        put("windows/metafile", wmfId);
        put("image/x-wmf", wmfId);
        put("image/vnd.microsoft.icon, image/x-icon", iconId);
    }};

    /// <summary>
    ///     Lookup table for default DPI settings for known ImageIO formats
    /// </summary>
    private static final Dictionary2<String, DpiInfo> dpiMap = new Dictionary2<String, DpiInfo>() {{
        // Keys must match ImageFormat2.toString() for defaultResolution to find them; formats
        // without an entry get a zero resolution.
        put("Bmp", new DpiInfo(96, 96, 1.0f));
        put("Jpeg", new DpiInfo(72, 72, 1.0f));
        put("Png", new DpiInfo(96, 96, 1.0f));
        put("Tiff", new DpiInfo(96, 96, 1.0f));
    }};
    /**
     * Each magic table pairs row by row with its mask table of the same shape; fillSignatures
     * hands both out together for FormatDescriptor.
     */
    static byte[][] bmpMagic = new byte[][]{ArrayConverter.intsToBytes(new int[]{0x42, 0x4D}, null)};
    static byte[][] bmpMask = new byte[][]{ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF}, null)};
    static byte[][] jpegMagic = new byte[][]{ArrayConverter.intsToBytes(new int[]{0xFF, 0xD8}, null)};
    static byte[][] jpegMask = new byte[][]{ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF}, null)};
    static byte[][] pngMagic =
            new byte[][]{ArrayConverter.intsToBytes(new int[]{0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A}, null)};
    static byte[][] pngMask = new byte[][]{
            ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF}, null)};
    static byte[][] gifMagic = new byte[][]{
            ArrayConverter.intsToBytes(new int[]{0x47, 0x49, 0x46, 0x38, 0x39, 0x61}, null) ,
            ArrayConverter.intsToBytes(new int[]{0x47, 0x49, 0x46, 0x38, 0x37, 0x61}, null)
    };
    static byte[][] gifMask =
            new byte[][]{ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF}, null) ,
                    ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF}, null)};

    /**
     * The GIF and TIFF tables above hold two alternative rows each; every other format has one
     * row.
     */
    static byte[][] iconMagic = new byte[][]{ArrayConverter.intsToBytes(new int[]{0x00, 0x00, 0x01, 0x00}, null)};
    static byte[][] iconMask = new byte[][]{ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF, 0xFF, 0xFF}, null)};
    static byte[][] tiffMagic = new byte[][]{
            ArrayConverter.intsToBytes(new int[]{0x49, 0x49}, null) ,
            ArrayConverter.intsToBytes(new int[]{0x4D, 0x4D}, null) };

    static byte[][] tiffMask = new byte[][]{ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF}, null) ,
            ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF}, null)};
    static byte[][] wmfMagic = new byte[][]{ArrayConverter.intsToBytes(new int[]{0xD7, 0xCD, 0xC6, 0x9A}, null)};
    static byte[][] wmfMask = new byte[][]{ArrayConverter.intsToBytes(new int[]{0xFF, 0xFF, 0xFF, 0xFF}, null)};
    /**
     * Only the last four positions are significant here: the matching mask is zero for the first
     * forty bytes and 0xFF for the final four.
     */
    static byte[][] emfMagic = new byte[][]{
            ArrayConverter.intsToBytes(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0x20, 0x45, 0x4D, 0x46}, null)};
    static byte[][] emfMask = new byte[][]{
            ArrayConverter.intsToBytes(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0xFF, 0xFF, 0xFF, 0xFF}, null)};
    private static final boolean enableDebug = false;
    /**
     * Chooses between the two JPEG reader classes in createReaderImpl; it is static, so a change
     * affects every reader created afterwards, not existing ones.
     */
    private static boolean useAltJpegReader = false;

    static {
        // Each FormatInfo holds descriptions as {reader, writer}, a version flag, file extensions
        // without dots, format names and MIME types.
        formatInfos.put(bmpId,
                new FormatInfo(new String[]{"Aspose BMP image reader", "Aspose BMP image writer"}, 1, new String[]{"bmp"},
                        new String[]{"bmp", "BMP"}, new String[]{"image/bmp"}));
        formatInfos.put(pngId,
                new FormatInfo(new String[]{"Aspose PNG image reader", "Aspose PNG image writer"}, 1, new String[]{"png"},
                        new String[]{"png", "PNG"}, new String[]{"image/png", "image/x-png"}));
        formatInfos.put(jpegId, new FormatInfo(new String[]{"Aspose JPEG image reader", "Aspose JPEG image writer"},
                1, new String[]{"jpg", "jpeg"}, new String[]{"JPEG", "jpeg", "JPG", "jpg"},
                new String[]{"image/jpeg", "image/jpg"}));
        formatInfos.put(gifId,
                new FormatInfo(new String[]{"Aspose GIF image reader", "Aspose GIF image writer"}, 1, new String[]{"gif"},
                        new String[]{"gif", "GIF"}, new String[]{"image/gif"}));
        formatInfos.put(tiffId, new FormatInfo(new String[]{"Aspose TIFF image reader", "Aspose TIFF image writer"}, 1,
                new String[]{"tif", "tiff"}, new String[]{"tif", "TIF", "tiff", "TIFF"}, new String[]{"image/tiff"}));
        formatInfos.put(iconId,
                new FormatInfo(new String[]{"Aspose ICON image reader", "Aspose ICON image writer"}, 1, new String[]{"ico"},
                        new String[]{"ico", "ICO"}, new String[]{"image/vnd.microsoft.icon, image/x-icon"}));
    }

    /**
     * Instances come only from the static factories, which attach a reader or writer.
     */
    protected ImageCodecAdapter() {

    }

    public ImageReader getReader() {
        return reader;
    }

    /**
     * A null reader is stored but leaves format unchanged, so release() keeps the last known
     * format.
     */
    void setReader(ImageReader reader) {
        this.reader = reader;
        if (reader == null)
            return;
        // Providers may be absent; then format stays as it was. The lookup calls decoderInfos(),
        // which builds the decoder cache on first use.
        if (reader.getOriginatingProvider() != null) {
            format = findFormatForMimeTypes(reader.getOriginatingProvider().getMIMETypes());
        }
    }

    public ImageWriter getWriter() {
        return writer;
    }

    /**
     * Mirrors setReader: a null writer leaves format alone, otherwise the format comes from the
     * writer provider's MIME types.
     */
    void setWriter(ImageWriter writer) {
        this.writer = writer;
        if (writer == null)
            return;
        if (writer.getOriginatingProvider() != null)
            format = findFormatForMimeTypes(writer.getOriginatingProvider().getMIMETypes());
    }

    Object getInput() {
        return input;
    }

    /**
     * Null is stored but not passed on, so the reader and writer keep their previous source or
     * target. Both are updated when both exist.
     */
    public void setInput(Object input) {
        this.input = input;
        if (input == null)
            return;
        if (this.getReader() != null)
            this.getReader().setInput(input);
        if (this.getWriter() != null)
            this.getWriter().setOutput(input);
    }

    /// <summary>
    ///     Open input as raster.
    /// </summary>
    public static ImageCodecAdapter open(ImageInputStream stream) {
        // Signature detection covers only bmp, png, jpeg, gif, tiff and icon; anything else,
        // including short streams, falls through to whatever ImageIO offers for the stream, which
        // may leave the result null.
        ImageCodecAdapter adapter = detectFormat(stream);
        if (adapter == null)
            adapter = firstReader(ImageIO.getImageReaders(stream));
        return adapter;
    }

    // Detects the format from the leading signature bytes of the stream.
    private static ImageCodecAdapter detectFormat(ImageInputStream stream) {
        // Stays null only on the early returns, so findReader always gets a detected id.
        EncoderParamKey formatId = null;
        try {
            // Eight bytes cover the longest signature tested (png); a stream shorter than that
            // makes readFully throw, which ends in null.
            byte[] magic = new byte[8];
            // mark/reset returns the stream to its start so the chosen reader sees the whole
            // image, header included.
            stream.mark();
            stream.readFully(magic);
            stream.reset();
            // Checks run in this order and the first hit wins. The icon test needs bytes 0, 1 and
            // 3 to be zero, byte 2 to be 1 or 2, and byte 4 positive as a signed byte (1 to 127),
            // so a header starting 00 00 01 00 05 is taken as an icon.
            if (magic[0] == 0x42 && magic[1] == 0x4D)
                formatId = ImageCodecAdapter.bmpId.copy();
            else if (magic[0] == (byte) 0x89 && magic[1] == 0x50 && magic[2] == 0x4E && magic[3] == 0x47 && magic[4] == 0x0D
                    && magic[5] == 0x0A && magic[6] == 0x1A && magic[7] == 0x0A)
                formatId = ImageCodecAdapter.pngId.copy();
            else if ((magic[0] == (byte) 0xFF) && (magic[1] == (byte) 0xD8))
                formatId = ImageCodecAdapter.jpegId.copy();
            else if (magic[0] == 0x47 && magic[1] == 0x49 && magic[2] == 0x46 && magic[3] == 0x38 && (magic[4] == 0x37
                    || magic[4] == 0x39) && magic[5] == 0x61)
                formatId = ImageCodecAdapter.gifId.copy();
            else if ((magic[0] == 0x49 && magic[1] == 0x49 && magic[2] == 0x2A && magic[3] == 0x00)
                    || (magic[0] == 0x4d && magic[1] == 0x4d && magic[2] == 0x00 && magic[3] == 0x2a))
                formatId = ImageCodecAdapter.tiffId.copy();
            else if ((magic[0] == 0x00 && magic[1] == 0x00 && magic[3] == 0x00) && ((magic[2] == 0x01)
                    || (magic[2] == 0x02)) && magic[4] > 0)
                formatId = ImageCodecAdapter.iconId.copy();
            else
                return null;
        } catch (java.io.IOException e) {
            // A read failure is treated as an unknown format, so open() tries the generic ImageIO
            // lookup instead of failing.
            return null;
        }
        // Every id that can reach here has a built-in reader in createReaderImpl, so a detected
        // format always yields an adapter.
        return findReader(formatId);
    }

    /**
     * A null or unknown format maps to EncoderParamKey.EMPTY; no built-in reader matches it, and
     * the MIME fallback then throws NotSupportedException naming the id because formatFor gives
     * null.
     */
    public static ImageCodecAdapter createReader(ImageFormat2 imageFormat) {
        EncoderParamKey formatId = ImageCodecAdapter.getFormatId(imageFormat).copy();
        ImageCodecAdapter adapter = findReader(formatId);
        // Only ImageIO providers are tried here, matched by the MIME types of the decoder table
        // entry.
        if (adapter == null)
            adapter = findReaderByMime(formatId);
        return adapter;
    }

    /**
     * Returns null when no built-in reader exists for the id.
     */
    private static ImageCodecAdapter findReader(EncoderParamKey formatId) {
        ImageReader reader = createReaderImpl(formatId);
        if (reader != null) {
            ImageCodecAdapter adapter = new ImageCodecAdapter();
            adapter.setReader(reader);
            // Overrides the format setReader derived from MIME types, so the adapter reports the
            // requested format.
            adapter.format = formatFor(formatId);
            return adapter;
        }

        return null;
    }

    /**
     * Never returns null: any failure, including getDecoderInfo throwing for an id missing from
     * the decoder table, ends in NotSupportedException.
     */
    private static ImageCodecAdapter findReaderByMime(EncoderParamKey formatId) {
        ImageCodecAdapter adapter = null;
        try {
            Iterator iterator = null;
            // The whole lookup sits in the try so an unknown id or a provider error becomes the
            // single "not installed" message below.
            iterator = javax.imageio.ImageIO
                    .getImageReadersByMIMEType(ImageCodecAdapter.getDecoderInfo(formatId.copy()).getMimeTypes());
            adapter = firstReader(iterator);
        } catch (Exception e) {
        }

        // The message prefers the ImageFormat2 name and falls back to the raw id when formatFor
        // does not know it.
        if (adapter == null) {
            ImageFormat2 imageFormat = ImageCodecAdapter.formatFor(formatId.copy());
            throw new NotSupportedException(StringHelper.format("The '{0}' format "
                            + "decoder is not installed.",
                    new Object[]{(imageFormat != null ? imageFormat : formatId).toString()}));
        }

        return adapter;
    }

    /**
     * Takes only the first provider the iterator yields; format then comes from that provider's
     * MIME types in setReader.
     */
    private static ImageCodecAdapter firstReader(Iterator iterator) {
        if (!iterator.hasNext())
            return null;
        ImageCodecAdapter adapter = new ImageCodecAdapter();
        adapter.setReader((ImageReader) iterator.next());
        return adapter;
    }

    /// <summary>
    ///     Create encoder wrapper for a specified format.
    /// </summary>
    /// <param name="imageFormat">Image format to create encoder for. One of <see cref="ImageFormat2" /> constants.</param>
    /// <returns>A <see cref="ImageCodecAdapter" /> object, capable of encoding to the specified format.</returns>
    /// <exception cref="NotSupportedException">When there is no encoder for the specified format.</exception>
    public static ImageCodecAdapter createWriter(ImageFormat2 imageFormat) {
        // A null or unknown format becomes EncoderParamKey.EMPTY, which the overload below reports
        // as not installed.
        return createWriter(ImageCodecAdapter.getFormatId(imageFormat).copy());
    }

    /**
     * Tries the built-in writer first, then the first ImageIO writer for the MIME types of the
     * encoder entry; throws NotSupportedException when neither exists.
     */
    public static ImageCodecAdapter createWriter(EncoderParamKey formatId) {
        ImageCodecAdapter adapter = findWriter(formatId);
        if (adapter == null) {
            // getFormatInfo returns the png entry for ids it does not know, so for such ids this
            // lookup searches png writers; any exception just leaves adapter null.
            try {
                Iterator iterator = javax.imageio.ImageIO
                        .getImageWritersByMIMEType(getFormatInfo(formatId.copy()).getMimeTypes());
                adapter = firstWriter(iterator);
            } catch (Exception e) {
            }

            if (adapter == null) {
                ImageFormat2 imageFormat = ImageCodecAdapter.formatFor(formatId.copy());
                throw new NotSupportedException(StringHelper.format("The '{0}' format "
                                + "encoder is not installed.",
                        new Object[]{(imageFormat != null ? imageFormat : formatId).toString()}));
            }
        }

        return adapter;
    }

    /**
     * Same shape as findReader: null when createWriterImpl has no writer for the id, else an
     * adapter whose format is set from the id.
     */
    private static ImageCodecAdapter findWriter(EncoderParamKey formatId) {
        ImageWriter writer = createWriterImpl(formatId);
        if (writer != null) {
            ImageCodecAdapter adapter = new ImageCodecAdapter();
            adapter.setWriter(writer);
            adapter.format = formatFor(formatId);
            return adapter;
        }

        return null;
    }

    /**
     * Uses only the first writer offered; setWriter sets format from its provider's MIME types.
     */
    private static ImageCodecAdapter firstWriter(Iterator iterator) {
        if (!iterator.hasNext())
            return null;
        ImageCodecAdapter adapter = new ImageCodecAdapter();
        adapter.setWriter((ImageWriter) iterator.next());
        return adapter;
    }

    /// <summary>
    ///     Returns the available decoders keyed by format id, described by <see cref="FormatDescriptor" />.
    /// </summary>
    /// <returns>List of available decoders</returns>
    public static HashMap decoderInfos() {
        // Built once and then shared by all callers; later changes to ImageIO registrations or to
        // useAltJpegReader do not alter the cached table.
        if (decoderInfos == null) {
            HashMap infos = new HashMap(10);
            // Built-in readers come first: for emf and wmf createReaderImpl returns null, so
            // buildFormatInfo gives null and those entries are skipped here.
            for (Iterator it = ImageCodecAdapter.mimeTypeMap.entries(); it.hasNext(); ) {
                BucketEntry entry = (BucketEntry) it.next();
                EncoderParamKey formatId = (EncoderParamKey) entry.getValue();
                FormatDescriptor fi = buildFormatInfo(formatId, (String) entry.getKey(), true);
                // Entries without extensions are dropped so that only formats that produced a
                // description land in the table.
                if (fi == null || fi.getExtensions() == null)
                    continue;
                infos.put(formatId.copy(), fi);
            }
            // add formats found through ImageIO readers that are not registered yet
            HashMap extra = new ReaderLookup().collectInfos();
            // ImageIO findings only add ids not already present, so built-in entries always win;
            // this relies on EncoderParamKey equality and hashing.
            for (java.util.Iterator it = extra.keySet().iterator(); it.hasNext(); ) {
                EncoderParamKey k = (EncoderParamKey) it.next();
                if (infos.containsKey(k.clone()))
                    continue;
                infos.put(k.clone(), extra.get(k));
            }

            // Published only after the table is complete.
            decoderInfos = infos;
        }

        return decoderInfos;
    }

    /// <summary>
    ///     Returns the available encoders keyed by format id.
    /// </summary>
    public static HashMap encoderInfos() {
        // Same two-stage build as decoderInfos, but with writers: built-in entries first, then
        // ImageIO writers for ids still missing, cached after the first call.
        if (encoderInfos == null) {
            HashMap infos = new HashMap(10);
            for (Iterator it = ImageCodecAdapter.mimeTypeMap.entries(); it.hasNext(); ) {
                BucketEntry entry = (BucketEntry) it.next();
                EncoderParamKey formatId = (EncoderParamKey) entry.getValue();
                FormatDescriptor fi = buildFormatInfo(formatId, (String) entry.getKey(), false);
                if (fi == null || fi.getExtensions() == null)
                    continue;
                infos.put(formatId.copy(), fi);
            }
            // add formats found through ImageIO writers that are not registered yet
            HashMap extra = new WriterLookup().collectInfos();
            // The containsKey test keeps built-in writer entries in place when ImageIO also offers
            // a writer for the same id.
            for (java.util.Iterator it = extra.keySet().iterator(); it.hasNext(); ) {
                EncoderParamKey k = (EncoderParamKey) it.next();
                if (infos.containsKey(k.clone()))
                    continue;
                infos.put(k.copy(), extra.get(k));
            }

            // The cached table is returned as is by every later call, including through
            // getFormatInfo.
            encoderInfos = infos;
        }

        return encoderInfos;
    }

    /**
     * Returns null when no built-in codec exists for the id and direction, which the callers treat
     * as "skip"; formatInfos has entries for all ids that do have a codec.
     */
    private static FormatDescriptor buildFormatInfo(EncoderParamKey formatId, String name, boolean isReader) {
        FormatDescriptor info = new FormatDescriptor();
        info.setFormatId(formatId.copy());
        // formatFor must know the id, otherwise getGuid is called on null; the callers pass only
        // ids from mimeTypeMap, all of which formatFor maps.
        info.setAltFormatId(ImageCodecAdapter.formatFor(formatId.copy()).getGuid().copy());
        info.setName(name);
        ImageReader reader = null;
        ImageWriter writer = null;
        if (isReader)
            reader = createReaderImpl(formatId.copy());
        else
            writer = createWriterImpl(formatId.copy());
        // A codec instance is created only to test availability; it is not kept.
        if ((reader != null) || (writer != null)) {
            // Non-null here because createReaderImpl and createWriterImpl cover exactly the six
            // ids with a FormatInfo entry.
            FormatInfo fi = formatInfos.get(formatId.copy());
            info.setDescription(isReader ? fi.descriptions[0] : fi.descriptions[1]);
            // Builds a semicolon list of wildcards; for jpeg, {"jpg", "jpeg"} gives
            // "*.jpg;*.jpeg".
            for (String ext : fi.extensions) {
                if (info.getExtensions() != null)
                    info.setExtensions(info.getExtensions() + ";*." + ext);
                else
                    info.setExtensions("*." + ext);
            }
            // Base flags, then bit 2 for a reader entry or bit 1 for a writer entry; each entry
            // sets exactly one of the two.
            info.setFlags(65540);
            // Exactly one of reader and writer is non-null at this point, because only one was
            // created above.
            if (reader != null)
                info.setFlags(info.getFlags() | 2);
            else
                info.setFlags(info.getFlags() | 1);
            // fillSignatures writes both out-params; for the ids reaching here it always assigns a
            // matching mask and signature table.
            OutParam<byte[][]> sourceVar = new OutParam<byte[][]>(null);
            OutParam<byte[][]> sourceVar2 = new OutParam<byte[][]>(null);
            ImageCodecAdapter.fillSignatures(formatFor(formatId), sourceVar, sourceVar2);
            info.setMasks(sourceVar.value);
            info.setSignatures(sourceVar2.value);
            // For tiff this yields "tif;TIF;tiff;TIFF".
            info.setFormatNames(StringHelper.join(";", fi.formatNames));
            // The version field receives FormatInfo.flags, which is 1 for every entry in the
            // static block.
            info.setVersion(fi.flags);
            return info;
        }
        // The caller filters this null out before inserting into the table.
        return null;
    }

    /**
     * Never null while png has an encoder: ids missing from the encoder table get the png entry
     * instead of an error.
     */
    public static FormatDescriptor getFormatInfo(EncoderParamKey formatId) {
        FormatDescriptor formatInfo = (FormatDescriptor) encoderInfos().get(formatId.copy());
        if (formatInfo == null) {
            formatInfo = (FormatDescriptor) encoderInfos().get(pngId.copy());
        }
        return formatInfo;
    }

    /**
     * Unlike getFormatInfo, a missing entry throws NotSupportedException rather than falling back.
     */
    static FormatDescriptor getDecoderInfo(EncoderParamKey formatId) {
        FormatDescriptor decoderInfo = (FormatDescriptor) decoderInfos().get(formatId.copy());
        // The error names the ImageFormat2 when the id is known, else the id itself.
        if (decoderInfo == null) {
            ImageFormat2 imageFormat = ImageCodecAdapter.formatFor(formatId.copy());
            throw new NotSupportedException(StringHelper.format("The '{0}' format "
                            + "decoder is not installed.",
                    new Object[]{(imageFormat != null ? imageFormat : formatId).toString()}));
        }
        return decoderInfo;
    }

    /**
     * The first descriptor, in table iteration order, whose MIME types contain any of the given
     * types decides the result; null when none matches.
     */
    private static ImageFormat2 findFormatForMimeTypes(String[] mimeTypes) {
        // Calling decoderInfos() here builds the decoder table on first use, which instantiates a
        // test reader per built-in format.
        for (Iterator it = decoderInfos().values().iterator(); it.hasNext(); ) {
            FormatDescriptor fi = (FormatDescriptor) it.next();
            for (String mimeType : mimeTypes) {
                if (fi.getMimeTypes().contains(mimeType))
                    return ImageCodecAdapter.formatFor(fi.getFormatId());
            }
        }

        return null;
    }

    /**
     * Maps the eight known ids to their ImageFormat2 constants; any other id, including EMPTY,
     * gives null, which callers must handle.
     */
    public static ImageFormat2 formatFor(EncoderParamKey formatId) {
        if (formatId.equals(ImageCodecAdapter.bmpId.copy()))
            return ImageFormat2.bmp();
        if (formatId.equals(ImageCodecAdapter.jpegId.copy()))
            return ImageFormat2.jpeg();
        if (formatId.equals(ImageCodecAdapter.gifId.copy()))
            return ImageFormat2.gif();
        if (formatId.equals(ImageCodecAdapter.emfId.copy()))
            return ImageFormat2.emf();
        if (formatId.equals(ImageCodecAdapter.wmfId.copy()))
            return ImageFormat2.wmf();
        if (formatId.equals(ImageCodecAdapter.tiffId.copy()))
            return ImageFormat2.tiff();
        if (formatId.equals(ImageCodecAdapter.pngId.copy()))
            return ImageFormat2.png();
        if (formatId.equals(ImageCodecAdapter.iconId.copy()))
            return ImageFormat2.icon();
        return null;
    }

    /**
     * Inverse of formatFor, matched by GUID; unknown formats return EMPTY rather than null, so
     * chained copy() calls stay valid.
     */
    public static EncoderParamKey getFormatId(ImageFormat2 imageFormat) {
        if (imageFormat == null)
            return EncoderParamKey.EMPTY;

        if (imageFormat.getGuid().equals(ImageFormat2.bmp().getGuid().copy()))
            return ImageCodecAdapter.bmpId;
        if (imageFormat.getGuid().equals(ImageFormat2.jpeg().getGuid().copy()))
            return ImageCodecAdapter.jpegId;
        if (imageFormat.getGuid().equals(ImageFormat2.gif().getGuid().copy()))
            return ImageCodecAdapter.gifId;
        if (imageFormat.getGuid().equals(ImageFormat2.emf().getGuid().copy()))
            return ImageCodecAdapter.emfId;
        if (imageFormat.getGuid().equals(ImageFormat2.wmf().getGuid().copy()))
            return ImageCodecAdapter.wmfId;
        if (imageFormat.getGuid().equals(ImageFormat2.tiff().getGuid().copy()))
            return ImageCodecAdapter.tiffId;
        if (imageFormat.getGuid().equals(ImageFormat2.png().getGuid().copy()))
            return ImageCodecAdapter.pngId;
        if (imageFormat.getGuid().equals(ImageFormat2.icon().getGuid().copy()))
            return ImageCodecAdapter.iconId;
        return EncoderParamKey.EMPTY;
    }

    /**
     * Leaves both out-params untouched for a null format. The static arrays themselves are
     * assigned, not copies, so any caller writing into them changes them for later calls.
     */
    public static void fillSignatures(ImageFormat2 imageFormat, OutParam<byte[][]> masks, OutParam<byte[][]> signatures) {
        if (imageFormat == null)
            return;

        if (imageFormat.getGuid().equals(ImageFormat2.bmp().getGuid().copy())) {
            // Each branch sets the mask table and the signature table of one format as a pair.
            masks.value = ImageCodecAdapter.bmpMask;
            signatures.value = ImageCodecAdapter.bmpMagic;
        } else if (imageFormat.getGuid().equals(ImageFormat2.jpeg().getGuid().copy())) {
            masks.value = ImageCodecAdapter.jpegMask;
            signatures.value = ImageCodecAdapter.jpegMagic;
        } else if (imageFormat.getGuid().equals(ImageFormat2.gif().getGuid().copy())) {
            masks.value = ImageCodecAdapter.gifMask;
            signatures.value = ImageCodecAdapter.gifMagic;
        } else if (imageFormat.getGuid().equals(ImageFormat2.emf().getGuid().copy())) {
            masks.value = ImageCodecAdapter.emfMask;
            signatures.value = ImageCodecAdapter.emfMagic;
        } else if (imageFormat.getGuid().equals(ImageFormat2.png().getGuid().copy())) {
            masks.value = ImageCodecAdapter.pngMask;
            signatures.value = ImageCodecAdapter.pngMagic;
        } else if (imageFormat.getGuid().equals(ImageFormat2.wmf().getGuid().copy())) {
            masks.value = ImageCodecAdapter.wmfMask;
            signatures.value = ImageCodecAdapter.wmfMagic;
        } else if (imageFormat.getGuid().equals(ImageFormat2.tiff().getGuid().copy())) {
            masks.value = ImageCodecAdapter.tiffMask;
            signatures.value = ImageCodecAdapter.tiffMagic;
        } else if (imageFormat.getGuid().equals(ImageFormat2.icon().getGuid().copy())) {
            masks.value = ImageCodecAdapter.iconMask;
            signatures.value = ImageCodecAdapter.iconMagic;
        } else {
            // An unknown format yields empty tables, not null.
            masks.value = new byte[0][];
            signatures.value = new byte[0][];
        }
    }

    /**
     * GIF maps to indexed pixels and icon to bilevel; every other format, and a null format, maps
     * to the standard type.
     */
    private PixelType getPixelType() {
        if (getFormat() == null)
            return PixelType.standard();
        if (getFormat().getGuid().equals(ImageFormat2.bmp().getGuid().copy()))
            return PixelType.standard();
        if (getFormat().getGuid().equals(ImageFormat2.jpeg().getGuid().copy()))
            return PixelType.standard();
        if (getFormat().getGuid().equals(ImageFormat2.gif().getGuid().copy()))
            return PixelType.indexed();
        if (getFormat().getGuid().equals(ImageFormat2.emf().getGuid().copy()))
            return PixelType.standard();
        if (getFormat().getGuid().equals(ImageFormat2.wmf().getGuid().copy()))
            return PixelType.standard();
        if (getFormat().getGuid().equals(ImageFormat2.tiff().getGuid().copy()))
            return PixelType.standard();
        if (getFormat().getGuid().equals(ImageFormat2.png().getGuid().copy()))
            return PixelType.standard();
        if (getFormat().getGuid().equals(ImageFormat2.icon().getGuid().copy()))
            return PixelType.bilevel();
        return PixelType.standard();
    }

    /// <summary>
    ///     Read the frame at the current frame index.
    /// </summary>
    /// <returns>A new <see cref="RasterFrame" /> instance, or null when there is no such frame.</returns>
    public RasterFrame readFrame() {
        Image image = readImage(frameIndex);
        if (image == null)
            return null;
        Image[] thumbnails = null;
        IIOMetadata metadata = null;

        // Metadata is optional
        try {
            // The index is the same one readImage just used, so metadata belongs to the returned
            // image.
            metadata = getMetadata(frameIndex);
        } catch (RuntimeException x) {
        }
        float[] _res = null;
        Object xdpi = null;
        // The reader is expected to attach resolution as image properties; BufferedImage returns
        // Image.UndefinedProperty for a name it does not have, which selects the stream-based
        // fallback.
        xdpi = ((java.awt.image.BufferedImage) image).getProperty("dpiX");
        if (!xdpi.equals(java.awt.Image.UndefinedProperty)) {
            float dpiX = (float) xdpi;
            float dpiY = (float) ((java.awt.image.BufferedImage) image).getProperty("dpiY");
            _res = new float[]{dpiX, dpiY};
        } else {
            // This path needs the input to be an ImageInputStream, since it is cast before being
            // read for resolution.
            _res = JavaImageHelper.getResolution((ImageInputStream) getInput());
            // An empty result means the stream gave no resolution, so the per-format default is
            // used; that default is {0, 0} for formats missing from dpiMap.
            if (_res.length == 0)
                _res = defaultResolution();
        }

        // Thumbnails stay null, so frames read here carry only the main image plus metadata.
        RasterFrame frame = new RasterFrame(image, thumbnails, getFormat(), _res[0], _res[1], getPixelType());
        frame.setMetadata(metadata);
        // Same property pattern as resolution: only readers that set the bit-depth property
        // trigger the pixelFormat override.
        Object pf = ((java.awt.image.BufferedImage) image).getProperty("bitspPixel");
        if (!pf.equals(java.awt.Image.UndefinedProperty)) {
            // pixel depths above 32 bits get a replacement pixel format value
            int bpp = (int) pf;
            // Depths up to 32 leave the property unset; 48 selects the first constant and any
            // other larger depth, for example 64, selects the second.
            if (bpp > 32)
                frame.setProperty("pixelFormat",
                        (bpp == 48 ? 2498570 : 3424269));
        }

        return frame;
    }

    /**
     * Returns {dpiX, dpiY} from dpiMap scaled by the entry's factor, or {0, 0} when the format is
     * null or has no entry.
     */
    private float[] defaultResolution() {
        DpiInfo defaultRate = null;
        DpiInfo[] __tmp_dpiInfo = {defaultRate};
        if (getFormat() == null)
            return new float[]{0, 0};
        // The single-element array acts as an out-parameter; it stays null when the key is
        // missing.
        dpiMap.tryGetValue(getFormat().toString(), __tmp_dpiInfo);
        defaultRate = __tmp_dpiInfo[0];
        if (defaultRate == null)
            return new float[]{0, 0};

        float[] res = new float[2];
        // BMP gives 96 × 1.0 = 96 on both axes, and JPEG gives 72 × 1.0 = 72.
        res[0] = defaultRate.width * defaultRate.scale;
        res[1] = defaultRate.height * defaultRate.scale;

        return res;
    }

    /**
     * Advances before reading, so calling this after the last frame returns null and leaves the
     * index one past the end.
     */
    public RasterFrame readNextFrame() {
        ++frameIndex;
        return readFrame();
    }

    /**
     * Returns null for an index at or past the frame count instead of letting the reader throw.
     */
    private Image readImage(int i) {
        if (getInput() == null)
            throw new RuntimeException("Input stream not specified");
        // Counting frames comes first so an index past the end gives null.
        if (!hasImage(i))
            return null;
        try {
            return getReader().read(i);
        } catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    private boolean hasImage(int i) {
        try {
            // Passing true lets the reader scan the stream to count frames, which for some formats
            // means reading through all of it.
            return i < getReader().getNumImages(true);
        } catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    /**
     * Null or empty collections are ignored. In sequence mode with a sequence-capable writer only
     * the first frame is written; otherwise the frame at the collection's current index is written
     * as a single image.
     */
    public void writeAll(FrameCollection frames) {
        if (frames == null || frames.size() == 0)
            return;

        // Sequence mode needs setSequenceMode(true) beforehand.
        if (sequenceOpen) {
            if (getWriter().canWriteSequence()) {
                try {
                    getWriter().prepareWriteSequence(null);
                    IIOImage iioImage = toIIOImage(frames.get(0));
                    getWriter().writeToSequence(iioImage, null);
                } catch (IOException e) {
                    throw new IoException(e.getMessage(), e);
                }
            } else {
                // A writer without sequence support drops the adapter out of sequence mode, so
                // later appendFrame calls throw instead of writing.
                setSequenceMode(false);
                write(frames.get(0));
            }
        } else
            write(frames.get(frames.currentIndex()));
    }

    /**
     * Only prepares the writer; sequenceOpen is managed separately, so the expected order is
     * setSequenceMode(true), beginSequence, appendFrame for each frame, then endSequence.
     */
    public void beginSequence() {
        try {
            getWriter().prepareWriteSequence(null);
        } catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    /**
     * Throws ArgumentNullException for a null frame and InvalidOperationException when sequence
     * mode is off.
     */
    public void appendFrame(RasterFrame pic) {
        if (pic == null)
            throw new ArgumentNullException("pic");
        if (sequenceOpen) {
            try {
                IIOImage iioImage = toIIOImage(pic);
                getWriter().writeToSequence(iioImage, null);
            } catch (IOException e) {
                throw new IoException(e.getMessage(), e);
            }
        } else
            throw new InvalidOperationException("Can't write to sequence");
    }

    /**
     * Clears sequenceOpen in the finally block, so even a failed end leaves the adapter out of
     * sequence mode.
     */
    public void endSequence() {
        if (!sequenceOpen)
            throw new InvalidOperationException("Not started");
        try {
            getWriter().endWriteSequence();
        } catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        } finally {
            sequenceOpen = false;
        }
    }

    /**
     * Writes every frame into one sequence when the writer supports it, else writes the first
     * frame as a single image; IOExceptions are rethrown as IoException.
     */
    private void writeSequence(FrameCollection frames) {
        try {
            if (getWriter().canWriteSequence()) {
                getWriter().prepareWriteSequence(null);
                for (int i = 0; i < frames.size(); ++i) {
                    IIOImage iioImage = toIIOImage(frames.get(i));
                    getWriter().writeToSequence(iioImage, null);
                }
                getWriter().endWriteSequence();
            } else
                write(frames.get(0));
        } catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    /**
     * Writes with the writer's default parameters; IOException becomes IoException.
     */
    public void write(RasterFrame pic) {
        try {
            writeImage(toIIOImage(pic), null);
        } catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    /**
     * The given parameters, such as compression settings, are passed to the writer together with
     * the frame's own metadata.
     */
    public void write(RasterFrame image, ImageWriteParam param) {
        try {
            writeImage(toIIOImage(image), param);
        } catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    /**
     * Output is the same field setInput set, so an adapter without one throws before anything is
     * written.
     */
    private void writeImage(IIOImage image, ImageWriteParam param) throws IOException {
        if (getInput() == null)
            throw new RuntimeException("Output stream not specified");
        // With parameters the three-argument write is used, passing the image's metadata as stream
        // metadata.
        if (param == null)
            getWriter().write(image);
        else
            getWriter().write(image.getMetadata(), image, param);
    }

    /**
     * Frames with properties are rewrapped so the properties go along with the image to the
     * writer; frames without keep their original image.
     */
    private IIOImage toIIOImage(RasterFrame pic) {
        Image[] thumbnails = pic.getImages();
        Image image = pic.getImage();
        // The new BufferedImage reuses the original color model, raster and alpha setting, only
        // adding the frame's property table; it assumes the frame image is a BufferedImage.
        if (pic.getProperties().size() > 0)
            image = new java.awt.image.BufferedImage(((java.awt.image.BufferedImage) image).getColorModel(),
                    ((java.awt.image.BufferedImage) image).getRaster(),
                    ((java.awt.image.BufferedImage) image).isAlphaPremultiplied(), pic.getProperties());
        return buildIIOImage(image, thumbnails, pic.getMetadata());
    }

    /**
     * Only BufferedImage main images are accepted; anything else throws NotSupportedException. A
     * null thumbnail array gives a null list.
     */
    private IIOImage buildIIOImage(Image image, Image[] thumbnails, IIOMetadata metadata) {
        java.util.ArrayList thumbList = null;
        if (thumbnails != null) {
            thumbList = new java.util.ArrayList(thumbnails.length);
            for (int i = 0; i < thumbnails.length; ++i) {
                thumbList.add(thumbnails[i]);
            }
        }
        // Thumbnails are passed through unchecked; only the main image is type-tested here.
        if (image instanceof java.awt.image.BufferedImage) {
            return new IIOImage((java.awt.image.BufferedImage) image, thumbList, metadata);
        }
        throw new NotSupportedException("Only raster formats are supported");
    }

    /**
     * Requires input to be set, like readImage; IOException from the reader becomes IoException.
     */
    private IIOMetadata getMetadata(int index) {
        if (getInput() == null)
            throw new RuntimeException("Input stream not specified");
        try {
            return getReader().getImageMetadata(index);
        } catch (IOException e) {
            throw new IoException(e.getMessage(), e);
        }
    }

    public ImageFormat2 getFormat() {
        return format;
    }

    /**
     * Disposes and detaches whichever codec is present; format is kept because the null setters
     * return early.
     */
    public void release() {
        if (getReader() != null) {
            getReader().dispose();
            setReader((ImageReader) (null));
        }
        if (getWriter() != null) {
            getWriter().dispose();
            setWriter((ImageWriter) (null));
        }
    }

    /**
     * The only place that sets the flag to true; endSequence and the non-sequence branch of
     * writeAll are the places that clear it.
     */
    public void setSequenceMode(boolean sequenceOpen) {
        this.sequenceOpen = sequenceOpen;
    }

    /**
     * Selects the alternative JPEG reader for readers created after this call, including the test
     * readers built for the decoder table if it is not yet cached.
     */
    public static void enableAltJpeg() {
        useAltJpegReader = true;
    }

    public static void disableAltJpeg() {
        useAltJpegReader = false;
    }

    /**
     * Returns a fresh built-in reader for six ids; emf, wmf and any other id give null, which
     * sends callers to ImageIO lookups.
     */
    private static ImageReader createReaderImpl(EncoderParamKey formatId) {
        if (bmpId.equals(formatId))
            return new com.belvovio.signature.internal.codecs.internal.bmp.BmpReaderAdapter(null);
        else if (pngId.equals(formatId))
            return new com.belvovio.signature.internal.codecs.internal.pngreader.PngReaderAdapter(null);
        else if (jpegId.equals(formatId)) {
            // The flag is read at creation time, so flipping it later does not affect adapters
            // already holding a reader.
            if (useAltJpegReader)
                return new com.belvovio.signature.internal.codec.jpeg.JpegImageReader2(null);
            else
                return new com.belvovio.signature.internal.codecs.internal.jpegreader.JpegReaderAdapter(null);
        } else if (gifId.equals(formatId))
            return new com.belvovio.signature.internal.codecs.internal.gif.GifImageReader(null);
        else if (tiffId.equals(formatId))
            return new com.belvovio.signature.internal.tiff.writer.TiffReaderAdapter(null);
        else if (iconId.equals(formatId))
            return new com.belvovio.signature.internal.c.a.b.internal.image.IconReaderAdapter(null);
        else
            return null;
    }

    /**
     * Built-in writers exist for the same six ids as readers; the rest give null.
     */
    private static ImageWriter createWriterImpl(EncoderParamKey formatId) {
        if (bmpId.equals(formatId))
            return new BmpWriterAdapter(null);
        else if (pngId.equals(formatId))
            return new com.belvovio.signature.internal.c.a.b.internal.png.PngWriterAdapter(null);
        else if (jpegId.equals(formatId))
            return new com.belvovio.signature.internal.codec.jpeg.JpegImageWriter(null);
        else if (gifId.equals(formatId))
            return new com.belvovio.signature.internal.codecs.internal.gif.GifImageWriter(null);
        else if (tiffId.equals(formatId))
            return new com.belvovio.signature.internal.codecs.internal.tiff.TiffImageWriter(null);
        else if (iconId.equals(formatId))
            return new com.belvovio.signature.internal.c.a.b.internal.image.IconWriterAdapter(null);
        else
            return null;
    }

    /**
     * Static table entry per format, read by buildFormatInfo.
     */
    private static class FormatInfo {

        /**
         * Index 0 is the reader description and index 1 the writer description.
         */
        String[] descriptions;
        /**
         * Stored into FormatDescriptor as its version.
         */
        int flags;
        String[] extensions;
        String[] formatNames;
        String[] mimeTypes;

        private FormatInfo(String[] descriptions, int flags, String[] extensions, String[] formatNames,
                           String[] mimeTypes) {
            this.descriptions = descriptions;
            this.flags = flags;
            this.extensions = extensions;
            this.formatNames = formatNames;
            this.mimeTypes = mimeTypes;
        }
    }

    /// <summary>
    ///     Default resolution of a format and the factor it is multiplied by.
    /// </summary>
    private static class DpiInfo {

        /**
         * Default horizontal resolution; height is the vertical one, both multiplied by scale in
         * defaultResolution.
         */
        public int width;
        public int height;
        public float scale;

        private DpiInfo(int width, int height, float scale) {
            this.width = width;
            this.height = height;
            this.scale = scale;
        }

    }

    /**
     * Finds ImageIO writers for a MIME string; used by encoderInfos to add formats the built-in
     * writers do not cover.
     */
    private static class WriterLookup extends SpiLookup {

        @Override
        protected java.util.Iterator createIterator(String mime) {
            return javax.imageio.ImageIO.getImageWritersByMIMEType(mime);
        }

        @Override
        protected ImageReaderWriterSpi getSpi(java.util.Iterator iterator) {
            // Consumes the first writer from the iterator and reports its provider.
            return ((ImageWriter) iterator.next()).getOriginatingProvider();
        }
    }

    /**
     * Reader counterpart of WriterLookup, used by decoderInfos.
     */
    private static class ReaderLookup extends SpiLookup {

        @Override
        protected Iterator createIterator(String mime) {
            return javax.imageio.ImageIO.getImageReadersByMIMEType(mime);
        }

        @Override
        protected ImageReaderWriterSpi getSpi(Iterator iterator) {
            return ((ImageReader) iterator.next()).getOriginatingProvider();
        }
    }

    /**
     * Template for describing ImageIO providers by MIME string: subclasses supply the provider
     * iterator and the way to get its provider from the first element.
     */
    abstract static class SpiLookup {

        /**
         * Returns the ImageIO iterator of readers or writers registered for the given MIME string.
         */
        protected abstract java.util.Iterator createIterator(String mimeType);

        /**
         * Called only after hasNext() is true; it consumes one element.
         */
        protected abstract ImageReaderWriterSpi getSpi(java.util.Iterator iterator);

        /**
         * Returns null when the lookup itself throws, and a descriptor without extensions when no
         * provider exists; collectInfos discards both.
         */
        private FormatDescriptor buildInfo(EncoderParamKey formatId, EncoderParamKey altFormatId, String mime) {
            FormatDescriptor info = new FormatDescriptor();
            formatId.assign(info.getFormatId());
            altFormatId.assign(info.getAltFormatId());
            info.setName(mime);
            java.util.Iterator iterator = null;
            // A RuntimeException from ImageIO, for instance for an unusual MIME string, is
            // reported as no entry rather than propagated.
            try {
                iterator = createIterator(mime);
            } catch (RuntimeException e) {
                return null;
            }
            // Only the first provider is described; further providers for the same MIME string are
            // ignored.
            if (iterator.hasNext()) {
                ImageReaderWriterSpi spi = getSpi(iterator);
                info.setDescription(spi.getDescription(CultureContext.getCulture()));
                for (String ext : spi.getFileSuffixes()) {
                    if (info.getExtensions() != null)
                        info.setExtensions(info.getExtensions() + ";*." + ext);
                    else
                        info.setExtensions("*." + ext);
                }
                // Same base flags as buildFormatInfo; a provider class implementing both reader
                // and writer provider types would get both bits.
                info.setFlags(65540);
                if (spi instanceof ImageReaderSpi)
                    info.setFlags(info.getFlags() | 2);
                if (spi instanceof ImageWriterSpi)
                    info.setFlags(info.getFlags() | 1);
                OutParam<byte[][]> masks = new OutParam<byte[][]>(null);
                OutParam<byte[][]> sigs = new OutParam<byte[][]>(null);
                // Signatures come from the built-in tables by format id, not from the provider, so
                // ImageIO formats get the same masks and magic bytes as built-in ones.
                ImageCodecAdapter.fillSignatures(ImageCodecAdapter.formatFor(formatId), masks, sigs);
                info.setMasks(masks.value);
                info.setSignatures(sigs.value);
                info.setFormatNames(StringHelper.join(";", spi.getFormatNames()));
                // Non-numeric provider versions fall back to version 1 instead of failing the
                // whole entry.
                try {
                    info.setVersion((int) (TypeConverter.toLong(spi.getVersion())));
                } catch (RuntimeException e) {
                    info.setVersion(1);
                }
            }
            return info;
        }

        /**
         * Builds an id-keyed table from ImageIO providers for every MIME entry in mimeTypeMap.
         */
        HashMap collectInfos() {
            HashMap infos = new HashMap(10);
            // Each entry's id is passed with its ImageFormat2 GUID; formatFor maps all ids in
            // mimeTypeMap, so getGuid never sees null here.
            for (Iterator it = ImageCodecAdapter.mimeTypeMap.entries(); it.hasNext(); ) {
                BucketEntry entry = (BucketEntry) it.next();
                EncoderParamKey formatId = (EncoderParamKey) entry.getValue();
                // The MIME key is used as entry name and as the lookup string.
                FormatDescriptor fi = buildInfo(formatId, ImageCodecAdapter.formatFor(formatId.copy()).getGuid(),
                        (String) entry.getKey());
                if (fi == null || fi.getExtensions() == null)
                    continue;
                // Ids under several MIME keys, such as wmf, keep whichever entry with extensions
                // is visited last.
                infos.put(formatId.copy(), fi);
            }

            return infos;
        }
    }
}
