/*
 * Reads one image resource block from a stream in the same layout that ResourceBlock.write
 * produces: a 4-byte signature, a 2-byte id, a length-prefixed name padded to an even size, a
 * 4-byte data length, the data, and a padding byte after odd-length data. A loader is then chosen
 * by block id from a static table, filled once in the static initializer, and it decodes the raw
 * data; ids with no loader go to a default loader. The caller gets back a block whose name, id and
 * signature are copied from the header, and the stream is left at the start of the next block.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.imaging.core.engine.impl.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.core.engine.impl.psdresources.BwFlagLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.CaptionDigestLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.ColorSpaceLoader;
import com.belvovio.signature.internal.imaging.core.engine.impl.psdresources.DefaultBlockLoader;
import com.belvovio.signature.internal.imaging.core.engine.impl.psdresources.DocIdsLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.EmbeddedIccLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.GlobalAltitudeLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.GlobalAngleLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.GridGuidesLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.HalftoneInfoLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.IccUntaggedLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.ImageDataLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.IntArrayLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.IntPairLoader;
import com.belvovio.signature.internal.imaging.core.engine.impl.psdresources.IssAspectLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.LayerInfoLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.LayerMaskLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.LayerStateLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.PrintFlagsLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.PrintScaleLoader;
import com.belvovio.signature.internal.imaging.core.engine.impl.psdresources.QuickImageLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.RawBytesLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.ResolutionInfoLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.ResourceNameLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.ShortArrayLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.ThumbnailBgrLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.ThumbnailLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.TransferFunctionsLoader;
import com.belvovio.signature.internal.c.a.a.g.psdresources.TransparencyIndexLoader;
import com.belvovio.signature.internal.imaging.core.engine.impl.psdresources.UnicodeNameLoader;

/// <summary>
/// Provides methods to read image resource blocks from a stream.
/// </summary>
public final class ResourceBlockReader {
    /// <summary>
    /// An internal container of resource block factories.
    /// </summary>
    private static final FontIndex factories = new FontIndex();
    /// <summary>
    /// An internal default decoder factory for any unregistered block ID.
    /// </summary>
    private static final DefaultBlockLoader defaultFactory = new DefaultBlockLoader();

    static {
        // Each loader is created once and shared by every read, so a loader must not keep
        // per-block state between createDecoder calls.
        GridGuidesLoader gridGuidesLoader = new GridGuidesLoader();
        ThumbnailLoader thumbnailLoader = new ThumbnailLoader();
        ThumbnailBgrLoader thumbnailBgrLoader = new ThumbnailBgrLoader();
        TransparencyIndexLoader transparencyIndexLoader = new TransparencyIndexLoader();
        EmbeddedIccLoader embbededIccLoader = new EmbeddedIccLoader();
        ResolutionInfoLoader resolutionInfoLoader = new ResolutionInfoLoader();
        CaptionDigestLoader caprionDigestLoader = new CaptionDigestLoader();
        PrintScaleLoader printScaleLoader = new PrintScaleLoader();
        GlobalAngleLoader globalAngleLoader = new GlobalAngleLoader();
        GlobalAltitudeLoader globalAltitudeLoader = new GlobalAltitudeLoader();
        PrintFlagsLoader printFlagsLoader = new PrintFlagsLoader();
        HalftoneInfoLoader halftoneInfoLoader = new HalftoneInfoLoader();
        TransferFunctionsLoader trfunctionsLoader = new TransferFunctionsLoader();
        LayerStateLoader layerStateLoader = new LayerStateLoader();
        ShortArrayLoader shortArrayLoader = new ShortArrayLoader();
        RawBytesLoader rawBytesLoader = new RawBytesLoader();
        IntArrayLoader intArrayLoader = new IntArrayLoader();
        LayerInfoLoader layerInfoLoader = new LayerInfoLoader();
        IssAspectLoader issAspectLoader = new IssAspectLoader();
        IccUntaggedLoader iccUntaggedLoader = new IccUntaggedLoader();
        DocIdsLoader docIDsLoader = new DocIdsLoader();
        LayerMaskLoader layerMask = new LayerMaskLoader();
        QuickImageLoader quickImageLoader = new QuickImageLoader();
        BwFlagLoader bwFlagLoader = new BwFlagLoader();
        ResourceNameLoader resourceNameLoader = new ResourceNameLoader();
        UnicodeNameLoader unicodeNameLoader = new UnicodeNameLoader();
        ColorSpaceLoader colorSpaceLoader = new ColorSpaceLoader();
        IntPairLoader intPairLoader = new IntPairLoader();
        ImageDataLoader imageDataLoader = new ImageDataLoader();
        // Every loader is keyed by the id it reports itself, so the table and the loaders always
        // agree on which id each loader handles.
        factories.put(gridGuidesLoader.getResourceId(), gridGuidesLoader);
        factories.put(thumbnailLoader.getResourceId(), thumbnailLoader);
        factories.put(thumbnailBgrLoader.getResourceId(), thumbnailBgrLoader);
        factories.put(transparencyIndexLoader.getResourceId(), transparencyIndexLoader);
        factories.put(embbededIccLoader.getResourceId(), embbededIccLoader);
        factories.put(resolutionInfoLoader.getResourceId(), resolutionInfoLoader);
        factories.put(caprionDigestLoader.getResourceId(), caprionDigestLoader);
        factories.put(printScaleLoader.getResourceId(), printScaleLoader);
        factories.put(globalAngleLoader.getResourceId(), globalAngleLoader);
        factories.put(globalAltitudeLoader.getResourceId(), globalAltitudeLoader);
        factories.put(printFlagsLoader.getResourceId(), printFlagsLoader);
        factories.put(halftoneInfoLoader.getResourceId(), halftoneInfoLoader);
        factories.put(trfunctionsLoader.getResourceId(), trfunctionsLoader);
        factories.put(layerStateLoader.getResourceId(), layerStateLoader);
        factories.put(shortArrayLoader.getResourceId(), shortArrayLoader);
        factories.put(rawBytesLoader.getResourceId(), rawBytesLoader);
        factories.put(intArrayLoader.getResourceId(), intArrayLoader);
        factories.put(layerInfoLoader.getResourceId(), layerInfoLoader);
        factories.put(issAspectLoader.getResourceId(), issAspectLoader);
        factories.put(iccUntaggedLoader.getResourceId(), iccUntaggedLoader);
        factories.put(docIDsLoader.getResourceId(), docIDsLoader);
        factories.put(layerMask.getResourceId(), layerMask);
        factories.put(quickImageLoader.getResourceId(), quickImageLoader);
        factories.put(bwFlagLoader.getResourceId(), bwFlagLoader);
        factories.put(resourceNameLoader.getResourceId(), resourceNameLoader);
        factories.put(unicodeNameLoader.getResourceId(), unicodeNameLoader);
        factories.put(colorSpaceLoader.getResourceId(), colorSpaceLoader);
        factories.put(intPairLoader.getResourceId(), intPairLoader);
        factories.put(imageDataLoader.getResourceId(), imageDataLoader);
    }

    /// <summary>
    /// Reads the resource block from the specified stream.
    /// </summary>
    /// <param name="stream">The stream.</param>
    /// <returns>An instance of decoded resource block.</returns>
    /// <exception cref="ImageContextException">
    /// Cannot load resource block header data.
    /// or
    /// The resouce block signature is invalid. Expected: 0x3842494D
    /// or
    /// Incorrect resource block data size. Expected positive integer.
    /// </exception>
    public static ResourceBlock read(StreamSlice stream) {
        // The null check comes first so a missing stream fails before any bytes are consumed.
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        // The fixed header is read in one call: 4 bytes of signature, 2 bytes of id and 1 byte of
        // name length, so the name length is known before the name is read.
        final int baseLength = 7;
        byte[] data = new byte[baseLength];
        // Any exception from the stream is rethrown as ImageContextException with a null block
        // context, because no block exists yet at this point.
        readFully(stream, data, null);
        // we have read 7 bytes already
        int signature = ByteConverter.readInt(data, 0);
        // Either of two signatures is accepted, and the first one is the default that
        // ResourceBlock writes. Any other value stops the read, although the message names only
        // the first.
        if ((signature != 0x3842494D) && (signature != 0x4D655361)) {
            throw new ImageContextException("The resouce block signature is invalid. Expected: 0x3842494D", null);
        }

        // The id sits at offset 4, right after the signature, and the name length is the last
        // header byte at offset 6.
        short resourcesId = ByteConverter.readShort(data, 4);
        byte nameLength = data[6];

        // single-byte length of string and Pascal string
        // (total length must be even)
        byte paddedNameLength = nameLength;
        // The length byte plus the name must take an even number of bytes, so an even name length
        // gets one padding byte. For example, length 0 gives 1 byte to read, which matches the two
        // zero bytes the writer emits for an empty name; length 4 gives 5 bytes; length 5 stays 5.
        if (((nameLength & 0xff) + 1) % 2 != 0) {
            paddedNameLength++;
        }
        // The mask is required because a byte is signed: for length 254 the increment gives the
        // byte -1, and masking turns it back into 255.
        byte[] dataName = new byte[paddedNameLength & 0xff];
        readFully(stream, dataName, null);

        // Only the first nameLength bytes are decoded as UTF-8, so the padding byte never becomes
        // part of the name.
        String resourcesName = ValueFactory.ofName("utf-8").getString(dataName, 0, nameLength & 0xff);

        byte[] dataLength = new byte[4];
        readFully(stream, dataLength, null);
        // A negative size stops the read, while zero is allowed and gives an empty data array.
        int dataSize = ByteConverter.readInt(dataLength, 0);
        if (dataSize < 0) {
            throw new ImageContextException("Incorrect resource block data size. Expected positive integer.", null);
        }
        byte[] blockData = new byte[dataSize];
        readFully(stream, blockData, null);
        // skip the padding byte
        if (dataSize % 2 != 0) {
            // Odd-length data is followed by one padding byte on the stream. For example, a size
            // of 5 takes 6 bytes, so this skip keeps the next block's header aligned.
            stream.seek(1L, 1);
        }
        ResourceBlock resourceBlock;
        // The short id is widened to int for the lookup, and ids with the high bit set become
        // negative keys. The same int value is boxed by Integer.valueOf for the get, so both calls
        // agree on the key.
        if (factories.containsKey((int) resourcesId)) {
            resourceBlock = ((ResourceBlockLoader) factories.get(Integer.valueOf(resourcesId))).createDecoder(blockData);
        } else {
            // An id with no registered loader is not an error: the default loader keeps the block
            // readable.
            resourceBlock = defaultFactory.createDecoder(blockData);
        }
        // The name, id and signature are set after decoding, so a loader only sees the raw data
        // bytes. Keeping the signature that was actually read lets write, which emits
        // getSignature, reproduce it.
        resourceBlock.setName(resourcesName);
        resourceBlock.setId((short) resourcesId);
        resourceBlock.setSignature(signature);
        return resourceBlock;
    }

    /**
     * Reads a byte[] from the current stream and advances the current position
     * within this stream by the number of bytes read.
     *
     * @param stream  The stream to read.
     * @param data    The data to read.
     * @param context The parent resource block.
     */
    private static void readFully(StreamSlice stream, byte[] data, ResourceBlock context) {
        // The read result is not checked against the array length, so only a thrown exception is
        // reported here.
        try {
            stream.read(data);
        } catch (Exception cause) {
            // The message speaks of header data, but the same wrapper is used for the name and the
            // block data too, so it does not tell which part failed.
            throw new ImageContextException("Cannot load resource block header data.", context, cause);
        }
    }
}
