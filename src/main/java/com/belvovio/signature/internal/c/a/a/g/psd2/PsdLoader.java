/*
 * Reads the layer-and-mask section of a layered image stream into a PsdSaver: layer records,
 * per-channel pixel data, the global mask block and the trailing additional resources. load drives
 * the work and calls readLayers, which reads all layer records first and then each layer's channel
 * data, because the channel byte lengths are only known once every record is read. Layer resources
 * that hold nested layer data are parsed again through readLayers on an in-memory stream, so the
 * same path runs recursively. Each readLayers call stores its array on result through setLayers,
 * so a later call replaces the layers that result holds. On any exception the layers already built
 * are disposed before the exception leaves.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

import com.belvovio.signature.internal.imaging.engine.api.Area;
import com.belvovio.signature.internal.imaging.engine.api.LoadOptions;
import com.belvovio.signature.internal.imaging.engine.api.Rectangle;
import com.belvovio.signature.internal.imaging.engine.api.StreamContainer;
import com.belvovio.signature.internal.imaging.engine.api.errors.ImageFormatException;
import com.belvovio.signature.internal.imaging.engine.api.errors.reading.PsdReadException;
import com.belvovio.signature.internal.imaging.engine.api.formats.bits.BitConverter;
import com.belvovio.signature.internal.imaging.engine.api.formats.encodings.Encoding;
import com.belvovio.signature.internal.imaging.engine.api.formats.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.engine.api.formats.exceptions.NotSupportedException;
import com.belvovio.signature.internal.imaging.engine.api.formats.filllayers.FillLayer;
import com.belvovio.signature.internal.imaging.engine.api.formats.filllayers.FillLayerFactory;
import com.belvovio.signature.internal.imaging.engine.api.formats.globalization.CultureInfo;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.BlendingRange;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.BlendingRanges;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.ChannelInformation;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.FolderLayer;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.GlobalMaskInfo;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.GroupLayerFactory;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.Layer;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.LayerMaskData;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.LayerMaskDataFull;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.LayerMaskDataShort;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.LayerResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.ResourceFactory;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.SectionDividerLayer;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.TextLayerFactory;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.ZipChannel16;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.ZipChannel32;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.ZipChannel8;
import com.belvovio.signature.internal.imaging.engine.api.formats.layers.ZipChannelDecoder;
import com.belvovio.signature.internal.imaging.engine.api.formats.lists.ItemList;
import com.belvovio.signature.internal.imaging.engine.api.formats.maps.IndexedList;
import com.belvovio.signature.internal.imaging.engine.api.formats.memory.ByteArrayReader;
import com.belvovio.signature.internal.imaging.engine.api.formats.progress.ProgressEventHandler;
import com.belvovio.signature.internal.imaging.engine.api.formats.progress.ProgressReporter;
import com.belvovio.signature.internal.imaging.engine.api.formats.progressutil.ProgressScopes;
import com.belvovio.signature.internal.imaging.engine.api.formats.psdio.CompressionMethod;
import com.belvovio.signature.internal.imaging.engine.api.formats.psdio.PsdStreams;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.FillLayerResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.LayerDataResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.NestedSectionDividerResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.ResourceContainer;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.SectionDividerResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.SectionSettingsResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.SharedLayerResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.SmartObjectResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.TypeToolResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.UnknownResource;
import com.belvovio.signature.internal.imaging.engine.api.formats.resources.VectorPathResource;
import com.belvovio.signature.internal.c.a.a.g.layers2.SmartObjectLayer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.engine.api.formats.system.IntegerFormat;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.engine.api.formats.system.Strings;
import com.belvovio.signature.internal.imaging.engine.api.formats.types.Types;
import com.belvovio.signature.internal.imaging.engine.api.formats.vectormasks.VectorMaskRasterizer;
import com.belvovio.signature.internal.imaging.engine.api.runtime.Enums;
import com.belvovio.signature.internal.imaging.engine.api.runtime.collections.generic.GenericList;
import com.belvovio.signature.internal.imaging.engine.api.runtime.io.MemoryStream;

import java.util.Iterator;

/**
 * Stateless holder of static methods; every piece of shared state travels through the PsdSaver
 * passed as result and through the stream position.
 */
public final class PsdLoader {

    /**
     * Reads the section at the current position and returns a new DefaultImageResources filled
     * with layers, global mask info and resources. When skip is true the stream is moved past the
     * section and nothing is parsed. The section end is the start position plus the stored length
     * plus the width of the length field itself. For example, a version-1 header at position 1000
     * with a stored length of 500 gives an end of 1000 + 500 + 4 = 1504.
     */
    public static PsdSaver load(StreamContainer stream, PsdHeader header, LoadOptions options, boolean skip, ProgressEventHandler progress) {
        if (stream == null) {
            throw new ArgumentNullException("Stream is null");
        } else {
            PsdSaver result = new DefaultImageResources();
            // Cleared only after a complete parse; while it is true the outer finally disposes
            // every layer already placed on result.
            boolean failed = true;
            try {
                long sectionStart = stream.getPosition();
                // The length field is 4 or 8 bytes wide depending on the header version, matching
                // getLengthSize.
                long sectionLength = PsdStreams.readLength(stream, header.getVersion());
                int lengthSize = getLengthSize(header.getVersion());
                long sectionEnd = sectionStart + sectionLength + (long) lengthSize;
                if (skip) {
                    stream.seek(sectionEnd, 0);
                } else {
                    // A section shorter than 4 bytes has no room for a layer info length, so it is
                    // treated as empty and nothing is set on result.
                    if (sectionLength >= 4L) {
                        long layerInfoStart = stream.getPosition();
                        long layerInfoLength = PsdStreams.readLength(stream, header.getVersion());
                        // A layer info block needs at least its 2-byte layer count; anything
                        // shorter is passed over.
                        if (layerInfoLength >= 2L) {
                            long layerInfoEnd = layerInfoStart + layerInfoLength + (long) lengthSize;
                            readLayers(stream, header, options, result, progress);
                            // Seeking to the computed end puts the stream on the next block even
                            // if readLayers read fewer bytes than the block declares.
                            stream.seek(layerInfoEnd, 0);
                        }

                        GenericList<LayerResource> resources = new GenericList<>();
                        // The global mask block and the additional resources are optional and
                        // exist only when bytes remain before the section end.
                        if (stream.getPosition() < sectionEnd) {
                            int maskInfoLength = BitConverter.toInt32(PsdStreams.readBytes(stream, 4L), 0);
                            // The fixed part of the global mask block is 13 bytes; a shorter
                            // declared length means there is no usable global mask info.
                            if (maskInfoLength >= 13) {
                                GlobalMaskInfo maskInfo = readBounds(stream);
                                // Skips whatever the declared length holds beyond the 13 bytes
                                // readBounds consumed, relative to the current position.
                                stream.seek((long) maskInfoLength - 13L, 1);
                                result.setGlobalMaskInfo(maskInfo);
                            }

                            // Resource padding below is measured from here, so alignment is
                            // relative to the start of the resource list and not to the stream.
                            long resourcesStart = stream.getPosition();

                            while (stream.getPosition() < sectionEnd) {
                                LayerResource resource = ResourceFactory.readResource(stream.getStream(), header.getVersion());
                                // Captured before padding is skipped, so the alignment test uses
                                // the unpadded end of this resource.
                                long resourceEnd = stream.getPosition();
                                // Cleared once this resource is fully handled; on failure the
                                // finally block disposes any layers this resource decoded before
                                // the exception moves on.
                                boolean resourceFailed = true;

                                try {
                                    if (resource == null) {
                                        throw new PsdReadException("Unknown resource header");
                                    }

                                    resource.setHeader(header);
                                    resources.addItem(resource);
                                    // A shared resource is handed to each layer read so far, so
                                    // only layers already on result receive it.
                                    if (Types.is(resource, SharedLayerResource.class)) {
                                        Layer[] layers = result.getLayers();

                                        for (Layer layer : layers) {
                                            layer.addSharedResource((SharedLayerResource) resource);
                                        }
                                    }

                                    // Resources are aligned to 4 bytes
                                    if ((resourceEnd - resourcesStart) % 4L != 0L) {
                                        // Example: a resource ending 10 bytes after resourcesStart
                                        // gives 10 % 4 = 2, so 4 - 2 = 2 padding bytes are
                                        // skipped.
                                        stream.seek(4L - (resourceEnd - resourcesStart) % 4L, 1);
                                    }

                                    // One-element array used as an out parameter so findImageData
                                    // can return both a flag and the resource it found.
                                    LayerDataResource[] found = new LayerDataResource[]{null};
                                    boolean hasLayerData = findImageData(resource, found);
                                    LayerDataResource layerData = found[0];
                                    if (hasLayerData) {
                                        // Nested layer data is parsed as a full layer list;
                                        // readLayers stores that list on result, replacing the
                                        // layers held there.
                                        decodeImageData(layerData, header, options, result, progress);
                                        result.setHasLayerData(true);
                                    }

                                    resourceFailed = false;
                                } finally {
                                    if (resourceFailed) {
                                        // Only a LayerDataResource can own layers here; each layer
                                        // not yet disposed is disposed so a failed resource leaves
                                        // nothing allocated.
                                        LayerDataResource layerData = Types.as(resource, LayerDataResource.class);
                                        if (layerData != null && layerData.getLayers() != null) {
                                            for (Layer layer : layerData.getLayers()) {
                                                if (layer != null && !layer.getDisposed()) {
                                                    layer.dispose();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Stored even when the resource list is empty, so callers get an array
                        // rather than no value once a section of 4 bytes or more is read.
                        result.setResources(resources.toArray(new LayerResource[0]));
                        // Ends at the computed section end regardless of how far the resource loop
                        // actually read.
                        stream.seek(sectionEnd, 0);
                    }

                    failed = false;
                }
            } finally {
                if (failed) {
                    // Cleanup covers whatever layer array result holds at the time of failure.
                    for (Layer layer : result.getLayers()) {
                        if (layer != null && !layer.getDisposed()) {
                            layer.dispose();
                        }
                    }
                }

            }

            return result;
        }
    }

    /**
     * Rasterizes a vector path into the layer's mask at the given canvas size, building a new
     * LayerMaskDataShort when the layer has no mask yet. An existing mask is reused and its image
     * data and bounds are overwritten. Only a newly created mask is attached to the layer; a
     * reused one is already attached.
     */
    public static void ensureLayerMask(Layer layer, VectorPathResource vectorPath, int width, int height) {
        boolean created = layer.getMaskData() == null;
        LayerMaskData maskData = created ? new LayerMaskDataShort() : layer.getMaskData();
        VectorMaskRasterizer rasterizer = new VectorMaskRasterizer(vectorPath, width, height);
        maskData.setImageData(rasterizer.rasterize(true));
        maskData.setMaskBounds(rasterizer.getBounds());
        if (created) {
            layer.attachMaskData(maskData);
        }

    }

    /**
     * Reads layerCount layer records in order, builds a Layer for each and stores the array on
     * result. Returns, for every layer index, the byte lengths of its channels in record order,
     * which decodeChannels later needs to read pixel data. Resources that carry nested layer data
     * are decoded immediately while the record is read. Progress is reported once per layer.
     */
    public static IndexedList<ItemList<Long>> readLayerRecords(StreamContainer stream, int layerCount, PsdHeader header, LoadOptions options, PsdSaver result, ProgressEventHandler progress) {
        GenericList<Layer> layers = new GenericList<>();
        IndexedList<ItemList<Long>> channelLengths = new IndexedList<>();

        for (int layerIndex = 0; layerIndex < layerCount; ++layerIndex) {
            // Each record starts with 18 bytes: four 32-bit bounds values followed by a 16-bit
            // channel count.
            byte[] recordBytes = PsdStreams.readBytes(stream, 18L);
            int top = BitConverter.toInt32(recordBytes, 0);
            int left = BitConverter.toInt32(recordBytes, 4);
            int bottom = BitConverter.toInt32(recordBytes, 8);
            int right = BitConverter.toInt32(recordBytes, 12);
            short channelCount = BitConverter.toInt16(recordBytes, 16);
            // A negative count cannot size the channel array, so it is rejected before allocation.
            if (channelCount < 0) {
                throw new PsdReadException("The layer channel count is invalid");
            }

            // Taking the larger value keeps the rectangle from being inverted; for example top 50
            // and bottom 10 give a bottom of 50 and a height of zero.
            int maxBottom = Math.max(bottom, top);
            int maxRight = Math.max(right, left);
            // Indexed by layer so decodeChannels can pair each layer with its lengths by the same
            // index.
            channelLengths.set(layerIndex, new ItemList<Long>());
            ItemList<Long> lengths = channelLengths.get(layerIndex);
            ChannelInformation[] channels = new ChannelInformation[channelCount];

            for (int channelIndex = 0; channelIndex < channelCount; ++channelIndex) {
                // Each channel entry is a 2-byte channel id followed by a length whose width
                // depends on the header version.
                byte[] idBytes = PsdStreams.readBytes(stream, 2L);
                ChannelInformation channel = new ChannelInformation();
                channel.setChannelId(BitConverter.toInt16(idBytes, 0));
                lengths.addItem(PsdStreams.readLength(stream, header.getVersion()));
                channels[channelIndex] = channel;
            }

            // The 16-byte blend block holds the signature, the blend mode key, opacity, clipping,
            // flags, a filler byte and the length of the extra data.
            byte[] blendBytes = PsdStreams.readBytes(stream, 16L);
            // 943868237 is the "8BIM" signature
            if (943868237 != BitConverter.toInt32(blendBytes, 0)) {
                throw new PsdReadException(Strings.format("The blend mode signature was unexpected. 0x{0}", new Object[]{IntegerFormat.toString(BitConverter.toInt32(blendBytes, 0), "x", CultureInfo.getInvariantCulture())}));
            }

            // May be replaced below by the key from a section settings resource.
            long blendModeKey = BitConverter.toUInt32(blendBytes, 4);
            byte opacity = blendBytes[8];
            byte clipping = blendBytes[9];
            byte flags = blendBytes[10];
            byte filler = blendBytes[11];
            LayerMaskData maskData = null;
            String name = null;
            BlendingRanges blendingRanges = null;
            GenericList<LayerResource> resources = new GenericList<>();
            // Stays true until the record is fully built; on failure the finally disposes layers
            // owned by LayerDataResource entries in resources.
            boolean failed = true;

            try {
                int extraLength = BitConverter.toInt32(blendBytes, 12);
                int sectionType = 0;
                // Extra data holds, in this order, mask data, blending ranges, the name and then
                // the layer resources up to extraEnd.
                if (extraLength > 0) {
                    // Computed before any of the extra data is read, so extraEnd marks the exact
                    // end of this layer's extra data.
                    long extraEnd = stream.getPosition() + (long) extraLength;
                    maskData = readLayerMaskData(stream, BitConverter.toUInt32(PsdStreams.readBytes(stream, 4L), 0));
                    blendingRanges = readMaskInfo(stream);
                    name = PsdStreams.readPascalString(stream);
                    // Single-element arrays act as out parameters: readLayerResources reports the
                    // section type and may replace the blend mode key.
                    int[] sectionTypeOut = new int[]{0};
                    long[] blendModeKeyOut = new long[]{blendModeKey};
                    resources = readLayerResources(stream, header, extraEnd, sectionTypeOut, blendModeKeyOut);
                    sectionType = sectionTypeOut[0];
                    blendModeKey = blendModeKeyOut[0];
                    LayerDataResource[] found = new LayerDataResource[]{null};
                    Iterator iterator = resources.getIterator();

                    try {
                        while (iterator.hasNext()) {
                            LayerResource resource = (LayerResource) iterator.next();
                            found[0] = null;
                            // found is reset for each resource so a stale match from an earlier
                            // resource is never decoded twice.
                            if (findImageData(resource, found)) {
                                decodeImageData(found[0], header, options, result, progress);
                            }
                        }
                    } finally {
                        if (Types.as(iterator, Disposable.class) != null) {
                            ((Disposable) iterator).dispose();
                        }

                    }

                    // Puts the stream at the next record even if the parsers above consumed fewer
                    // bytes than the extra length declared.
                    stream.seek(extraEnd, 0);
                }

                // The layer class is picked from the resources and the section type; with no extra
                // data the resources are empty and the section type is 0.
                Layer layer = createLayer(header, options, result, resources, sectionType);
                boolean layerFailed = true;

                try {
                    layer.setBounds(Rectangle.fromLeftTopRightBottom(left, top, maxRight, maxBottom));
                    layer.setChannelInformation(channels);
                    layer.setBlendModeKey(blendModeKey);
                    layer.setOpacity(opacity);
                    layer.setClipping(clipping);
                    layer.setFlags(flags);
                    layer.setFiller(filler);
                    if (maskData != null) {
                        layer.setMaskData(maskData);
                    }

                    if (blendingRanges != null) {
                        layer.setBlendingRanges(blendingRanges);
                    }

                    if (name != null) {
                        layer.setDisplayName(name);
                    }

                    // Marked unchanged so that values set while loading do not count as edits.
                    layer.setChanged(false);
                    ProgressReporter.report(progress, 0);
                    layers.addItem(layer);
                    layerFailed = false;
                } finally {
                    if (layerFailed) {
                        // Disposes the new layer if any setter above throws; it has not yet been
                        // added to layers.
                        layer.dispose();
                    }

                }

                failed = false;
            } finally {
                if (failed) {
                    Iterator iterator = resources.getIterator();

                    try {
                        while (iterator.hasNext()) {
                            // Only nested layers inside LayerDataResource entries are disposed
                            // here; the layer for this record is handled by the inner finally.
                            LayerDataResource layerData = Types.as((LayerResource) iterator.next(), LayerDataResource.class);
                            if (layerData != null) {
                                Layer[] nestedLayers = layerData.getLayers();
                                if (nestedLayers != null) {
                                    for (Layer nestedLayer : nestedLayers) {
                                        if (nestedLayer != null && !nestedLayer.getDisposed()) {
                                            nestedLayer.dispose();
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        if (Types.as(iterator, Disposable.class) != null) {
                            ((Disposable) iterator).dispose();
                        }

                    }
                }

            }
        }

        // Replaces whatever layer array result held before; readLayers reads it back right after
        // this call.
        result.setLayers(layers.toArray(new Layer[0]));
        return channelLengths;
    }

    /**
     * Maps the header version to the width of length fields: version 1 uses 4 bytes, version 2
     * uses 8, and any other version throws.
     */
    private static int getLengthSize(int version) {
        if (version == 1) {
            return 4;
        } else if (version == 2) {
            return 8;
        } else {
            throw new PsdReadException("Unsupported PSD Header version");
        }
    }

    /**
     * Reads a layer mask block of the given unsigned length. A length of 36 or more yields a
     * LayerMaskDataFull from 36 bytes; 20 to 35 yields a LayerMaskDataShort from 20 bytes;
     * anything smaller yields null. The final seek skips the rest of the block, so a length of 28
     * reads 20 bytes and skips 8, and a length of 0 reads and skips nothing.
     */
    private static LayerMaskData readLayerMaskData(StreamContainer stream, long length) {
        LayerMaskData maskData = null;
        long start = stream.getPosition();
        // Masking with the low 32 bits keeps the comparison on the unsigned value of the length.
        boolean hasShortData = (length & 4294967295L) >= 20L;
        boolean hasFullData = (length & 4294967295L) >= 36L;
        if (hasShortData || hasFullData) {
            byte[] bytes;
            if (hasFullData) {
                maskData = new LayerMaskDataFull();
                bytes = PsdStreams.readBytes(stream, 36L);
            } else {
                maskData = new LayerMaskDataShort();
                bytes = PsdStreams.readBytes(stream, 20L);
            }

            maskData.setTop(BitConverter.toInt32(bytes, 0));
            maskData.setLeft(BitConverter.toInt32(bytes, 4));
            maskData.setBottom(BitConverter.toInt32(bytes, 8));
            maskData.setRight(BitConverter.toInt32(bytes, 12));
            // Bytes 16 and 17 are common to both forms; the remaining bytes differ between the
            // full and short layouts.
            maskData.setDefaultColor(bytes[16]);
            maskData.setFlags(bytes[17]);
            if (hasFullData) {
                LayerMaskDataFull fullMask = (LayerMaskDataFull) maskData;
                fullMask.setRealFlags(bytes[18]);
                fullMask.setRealBackgroundColor(bytes[19]);
                fullMask.setEnclosingTop(BitConverter.toInt32(bytes, 20));
                fullMask.setEnclosingLeft(BitConverter.toInt32(bytes, 24));
                fullMask.setEnclosingBottom(BitConverter.toInt32(bytes, 28));
                fullMask.setEnclosingRight(BitConverter.toInt32(bytes, 32));
            } else {
                ((LayerMaskDataShort) maskData).setPadding(BitConverter.toInt16(bytes, 18));
            }
        }

        // Skips relative to the current position by the declared length minus the bytes already
        // consumed.
        stream.seek((length & 4294967295L) - (stream.getPosition() - start), 1);
        return maskData;
    }

    /**
     * Reads one layer list: a signed 16-bit count, then the layer records, then channel data for
     * every layer. A negative count marks alpha merged and its absolute value is the layer count,
     * so -3 means three layers with alpha merged set. Fill layers whose bounds came out empty get
     * bounds from their vector path or the full canvas. The final array is stored on result and
     * also returned for nested layer data.
     */
    private static Layer[] readLayers(StreamContainer stream, PsdHeader header, LoadOptions options, PsdSaver result, ProgressEventHandler progress) {
        short rawLayerCount = BitConverter.toInt16(PsdStreams.readBytes(stream, 2L), 0);
        result.setAlphaMerged(rawLayerCount < 0);
        short layerCount = MathHelper.abs(rawLayerCount);
        // Records and channel data each get their own progress scope sized by the layer count.
        IndexedList<ItemList<Long>> channelLengths = readLayerRecords(stream, layerCount, header, options, result, ProgressScopes.create(layerCount, progress));
        // Built from result because readLayerRecords stores its layers there rather than returning
        // them.
        GenericList<Layer> layers = new GenericList<>(result.getLayers());
        ProgressEventHandler channelProgress = ProgressScopes.create(layerCount, progress);
        // Channel data follows all layer records, so it can only be read after every record and
        // channel length is known.
        decodeChannels(stream, header.getBitsPerChannel(), layerCount, layers, channelLengths, header.getVersion(), channelProgress);
        Iterator iterator = layers.getIterator();

        try {
            // Fill layers without bounds take them from their vector path, or cover the whole image
            while (iterator.hasNext()) {
                Layer layer = (Layer) iterator.next();
                if (layer.getBounds().isEmpty() && Types.is(layer, FillLayer.class)) {
                    // computeBounds returns empty when no vector path resource exists, which leads
                    // to full-canvas bounds below.
                    Rectangle bounds = computeBounds(new GenericList<LayerResource>(layer.getResources()), header.getWidth(), header.getHeight());
                    if (bounds.isEmpty()) {
                        layer.setBounds(new Rectangle(0, 0, header.getWidth(), header.getHeight()));
                        continue;
                    }

                    layer.setBounds(bounds);
                }
            }
        } finally {
            if (Types.as(iterator, Disposable.class) != null) {
                ((Disposable) iterator).dispose();
            }

        }

        Layer[] layerArray = layers.toArray(new Layer[0]);
        result.setLayers(layerArray);
        return layerArray;
    }

    /**
     * Reads layer resources until fewer than 12 bytes remain before end, since a resource header
     * needs 12 bytes. A section settings resource sets the section type and, for section types 1
     * and 2, replaces the blend mode key when its own key is non-zero. The two array parameters
     * carry those values back to the caller. Each resource is followed by padding to a multiple of
     * 4 of its length.
     */
    private static GenericList<LayerResource> readLayerResources(StreamContainer stream, PsdHeader header, long end, int[] sectionType, long[] blendModeKey) {
        sectionType[0] = 0;
        GenericList<LayerResource> resources = new GenericList<>();

        while (end - stream.getPosition() >= 12L) {
            LayerResource resource = readResource(stream, header, end);
            if (resource == null) {
                // A null result means readResource consumed a header whose data would overrun end;
                // the loop moves on from the new position.
                continue;
            }

            try {
                SectionSettingsResource sectionSettings = Types.as(resource, SectionSettingsResource.class);
                if (sectionSettings != null) {
                    sectionType[0] = sectionSettings.getSectionType();
                    if (sectionSettings.getBlendModeKey() != 0L && (sectionType[0] == 2 || sectionType[0] == 1)) {
                        blendModeKey[0] = sectionSettings.getBlendModeKey();
                    }
                }

                resources.addItem(resource);
                if (resource.getLength() % 4 != 0) {
                    // Example: a length of 13 gives 13 % 4 = 1, so 3 padding bytes are skipped.
                    stream.seek(4 - resource.getLength() % 4, 1);
                }
            } catch (RuntimeException exception) {
                // Disposes layers decoded by the resource that failed and rethrows; layers in
                // earlier resources are left for the caller's cleanup.
                LayerDataResource layerData = Types.as(resource, LayerDataResource.class);
                if (layerData != null && layerData.getLayers() != null) {
                    for (Layer layer : layerData.getLayers()) {
                        if (layer != null && !layer.getDisposed()) {
                            layer.dispose();
                        }
                    }
                }

                throw exception;
            }
        }

        return resources;
    }

    /**
     * Reads one layer resource, first through ResourceFactory and otherwise as an UnknownResource
     * built from a 12-byte header. The header holds a signature, a key and a 32-bit data length.
     * When that length is larger than the bytes left before end, null is returned after the header
     * has been read. The header is set on every returned resource.
     */
    private static LayerResource readResource(StreamContainer stream, PsdHeader header, long end) {
        LayerResource resource = ResourceFactory.readResource(stream.getStream(), header.getVersion());
        if (resource == null) {
            byte[] headerBytes = PsdStreams.readBytes(stream, 12L);
            int dataLength = BitConverter.toInt32(headerBytes, 8);
            if (dataLength > end - stream.getPosition()) {
                return null;
            }

            int signature = BitConverter.toInt32(headerBytes, 0);
            int key = BitConverter.toInt32(headerBytes, 4);
            // The whole 12-byte header is decoded as Latin1, but only its leading characters are
            // checked.
            String signatureText = Encoding.getEncoding("Latin1").getString(headerBytes, 0, headerBytes.length);
            if (!Strings.startsWith(signatureText, "8B")) {
                throw new PsdReadException(Strings.concat(new String[]{"Wrong resource signature ", signatureText}));
            }

            resource = new UnknownResource(signature, key);
            ((UnknownResource) resource).setData(PsdStreams.readBytes(stream, dataLength));
        }

        resource.setHeader(header);
        return resource;
    }

    /**
     * Builds the layer object that matches the resources: type 2 gives a group layer, 5 a smart
     * object layer, 3 a text layer, 4 a fill layer. Otherwise section type 1 or 2 gives a
     * FolderLayer, 3 a SectionDividerLayer and anything else a plain layer.
     */
    private static Layer createLayer(PsdHeader header, LoadOptions options, PsdSaver result, GenericList<LayerResource> resources, int sectionType) {
        Layer layer;
        byte layerType = detectLayerType(resources);
        LayerResource[] resourceArray = resources.toArray(new LayerResource[0]);
        if (layerType == 2) {
            layer = GroupLayerFactory.createElement(header, options, result, resourceArray);
        } else if (layerType == 5) {
            // Returns at once because the smart object layer receives the resources through its
            // constructor, so setResources below is not called for it.
            return new SmartObjectLayer(header, options, result.getLayerContext(), resourceArray);
        } else if (layerType == 3) {
            layer = TextLayerFactory.createHandler(header, resourceArray);
            // If the text factory returns null the resources are still kept, but on a plain layer.
            if (layer == null) {
                layer = Layer.create(header, options, result.getLayerContext());
            }
        } else if (layerType == 4) {
            layer = FillLayerFactory.create(header, options, resourceArray, result);
            // If the fill factory returns null the layer falls back to a plain layer in the same
            // way.
            if (layer == null) {
                layer = Layer.create(header, options, result.getLayerContext());
            }
        } else if (sectionType != 1 && sectionType != 2) {
            if (sectionType == 3) {
                layer = new SectionDividerLayer(header, options);
            } else {
                layer = Layer.create(header, options, result.getLayerContext());
            }
        } else {
            layer = new FolderLayer(header, options);
        }

        layer.setResources(resourceArray);
        return layer;
    }

    /**
     * Scans resources in order and returns the code for the first resource that matches, or 1 when
     * none does. Within one resource the divider check comes before text, fill and smart object,
     * so a list whose first match is a fill resource returns 4 even if a text resource appears
     * later.
     */
    private static byte detectLayerType(GenericList<LayerResource> resources) {
        byte layerType = 1;
        Iterator iterator = resources.getIterator();

        try {
            while (iterator.hasNext()) {
                LayerResource resource = (LayerResource) iterator.next();
                if (resource != null) {
                    if (Types.is(resource, SectionDividerResource.class) || Types.is(resource, NestedSectionDividerResource.class)) {
                        layerType = 2;
                        break;
                    }

                    if (Types.is(resource, TypeToolResource.class)) {
                        layerType = 3;
                        break;
                    }

                    if (Types.is(resource, FillLayerResource.class)) {
                        layerType = 4;
                        break;
                    }

                    if (Types.is(resource, SmartObjectResource.class)) {
                        layerType = 5;
                        break;
                    }
                }
            }
        } finally {
            if (Types.as(iterator, Disposable.class) != null) {
                ((Disposable) iterator).dispose();
            }

        }

        return layerType;
    }

    /**
     * Reads the 13 fixed bytes of the global mask block: six 16-bit values for the overlay color
     * space, four color components and opacity, then one byte for the kind.
     */
    private static GlobalMaskInfo readBounds(StreamContainer stream) {
        GlobalMaskInfo maskInfo = new GlobalMaskInfo();
        byte[] bytes = PsdStreams.readBytes(stream, 13L);
        maskInfo.setOverlayColorSpace(BitConverter.toInt16(bytes, 0));
        maskInfo.setColorComponent1(BitConverter.toInt16(bytes, 2));
        maskInfo.setColorComponent2(BitConverter.toInt16(bytes, 4));
        maskInfo.setColorComponent3(BitConverter.toInt16(bytes, 6));
        maskInfo.setColorComponent4(BitConverter.toInt16(bytes, 8));
        maskInfo.setOpacity(BitConverter.toInt16(bytes, 10));
        maskInfo.setKind(bytes[12]);
        return maskInfo;
    }

    /**
     * Reads and decodes every channel of every layer in record order, taking each channel's byte
     * length from channelLengths. Channel ids -2 and -3 are sized by mask bounds; all others use
     * the layer's height and row width. Compression method 0 copies raw bytes, 1 decodes rows
     * after a table of row byte counts, and 3 uses a zip decoder chosen by bit depth. Decoded data
     * for ids -2 and -3 is also stored on the layer's mask.
     */
    private static void decodeChannels(StreamContainer stream, short bitsPerChannel, int layerCount, GenericList<Layer> layers, IndexedList<ItemList<Long>> channelLengths, int version, ProgressEventHandler progress) {
        for (int layerIndex = 0; layerIndex < layerCount; ++layerIndex) {
            Layer layer = layers.get_Item(layerIndex);
            ProgressReporter.report(progress, 0);
            if (layer.getChannelInformation() != null && layer.getChannelInformation().length > 0) {
                // Null when the layer has no mask or only a short mask; id -3 then uses the normal
                // mask bounds and the user mask data is not stored.
                LayerMaskDataFull fullMask = Types.as(layer.getMaskData(), LayerMaskDataFull.class);

                for (int channelIndex = 0; channelIndex < layer.getChannelInformation().length; ++channelIndex) {
                    int bytesPerRow = layer.getChannelBytesPerRow(bitsPerChannel);
                    ChannelInformation channel = layer.getChannelInformation()[channelIndex];
                    int height = layer.getHeight();
                    // Channels -2 and -3 are sized by the mask rather than by the layer
                    if (channel.getChannelId() == -3 || channel.getChannelId() == -2) {
                        // With no mask data a mask is rasterized from the vector path; if there is
                        // no vector path either, the channel is skipped.
                        if (layer.getMaskData() == null) {
                            VectorPathResource vectorPath = (VectorPathResource) layer.findResource(Types.typeOf(VectorPathResource.class));
                            if (vectorPath == null) {
                                continue;
                            }

                            ensureLayerMask(layer, vectorPath, layer.getHeader().getWidth(), layer.getHeader().getHeight());
                        }

                        Rectangle maskBounds = layer.getMaskData().getMaskRectangle().toRectangle();
                        bytesPerRow = layer.getMaskBytesPerRow(bitsPerChannel);
                        if (channel.getChannelId() == -3 && fullMask != null) {
                            // Enclosing bounds become a rectangle of width right minus left;
                            // enclosing values of 10, 20, 110, 70 for left, top, right, bottom
                            // give 100 by 50.
                            maskBounds = new Rectangle(fullMask.getEnclosingLeft(), fullMask.getEnclosingTop(), fullMask.getEnclosingRight() - fullMask.getEnclosingLeft(), fullMask.getEnclosingBottom() - fullMask.getEnclosingTop());
                            bytesPerRow = layer.getRealMaskBytesPerRow(bitsPerChannel);
                        }

                        height = maskBounds.getHeight();
                    }

                    // The stored channel length includes this 2-byte compression field, which is
                    // why 2 is subtracted from it below.
                    channel.setCompressionMethod(BitConverter.toInt16(PsdStreams.readBytes(stream, 2L), 0));
                    long dataStart = stream.getPosition();
                    channel.setRawData(PsdStreams.readBytes(stream, channelLengths.get(layerIndex).get_Item(channelIndex).longValue() - 2L));
                    // Remembered so the stream can be placed at the next channel no matter how the
                    // decoders below use the bytes.
                    long dataEnd = stream.getPosition();
                    stream.seek(dataStart, 0);
                    ByteArrayReader reader = new ByteArrayReader(channel.getRawData());
                    switch (channel.getCompressionMethod()) {
                        case 0:
                            // Uncompressed data holds exactly height rows of bytesPerRow bytes
                            // each.
                            channel.setData(reader.readBytes(0L, (long) height * bytesPerRow));
                            break;
                        case 1:
                            // The row count table takes 4 bytes per row for version 2 and 2 bytes
                            // otherwise; for example 100 rows in version 1 need 200 bytes, so
                            // shorter non-empty data is rejected.
                            if (reader.getLength() > 0L && (long) height * (version == 2 ? 4L : 2L) > reader.getLength()) {
                                throw new ImageFormatException("Incorrect compressed data in the channel information");
                            }

                            channel.setData(new byte[getChannelDataSize(height, bytesPerRow)]);
                            long offset = 0L;
                            // Skip the row byte counts that precede the compressed rows
                            if (reader.getLength() > 0L) {
                                for (int row = 0; row < height; ++row) {
                                    if (version == 2) {
                                        // The row counts are read only to advance offset; rows are
                                        // decoded one after another from the stream below.
                                        reader.readInt32(offset);
                                        offset += 4L;
                                    } else {
                                        reader.readSShort(offset);
                                        offset += 2L;
                                    }
                                }
                            }

                            // Bytes left after the row count table; a negative value means the
                            // table ran past the data.
                            int compressedLength = channel.getRawData().length - (int) offset;
                            if (compressedLength < 0) {
                                throw new ImageFormatException("Incorrect compressed data in the channel information");
                            }

                            MemoryStream compressed = new MemoryStream(channel.getRawData(), (int) offset, compressedLength);

                            try {
                                for (int row = 0; row < height; ++row) {
                                    // Each row is written at row times bytesPerRow, so row 3 with
                                    // 40-byte rows starts at offset 120.
                                    ChannelInformation.decodeRow(compressed, channel.getData(), row * bytesPerRow, bytesPerRow);
                                }
                            } finally {
                                compressed.dispose();
                            }
                            break;
                        case 3:
                            // The zip decoder and its buffer use the layer area's height, not the
                            // mask height chosen above.
                            ZipChannelDecoder decoder = createChannelDecoder(bitsPerChannel, channel.getRawData(), layer.getArea());
                            channel.setData(new byte[getChannelDataSize(layer.getArea().getHeight(), bytesPerRow)]);
                            decoder.decode(channel.getData());
                            break;
                        default:
                            throw new NotSupportedException(Strings.concat(new String[]{"This compression method is not supported: ", Enums.toString(CompressionMethod.class, channel.getCompressionMethod())}));
                    }

                    if (channel.getChannelId() == -2) {
                        LayerMaskData maskData = layer.getMaskData();
                        // Mask pixels are kept only when their count matches the mask's width
                        // times height; otherwise the mask gets an empty array.
                        if (maskData.getWidth() * maskData.getHeight() == channel.getData().length) {
                            maskData.setImageData(channel.getData());
                        } else {
                            maskData.setImageData(new byte[0]);
                        }
                    }

                    if (channel.getChannelId() == -3 && fullMask != null) {
                        fullMask.setUserMaskData(channel.getData());
                    }

                    // Moves to the end of this channel's bytes, where the next channel's
                    // compression field starts.
                    stream.seek(dataEnd, 0);
                }
            }
        }

    }

    /**
     * Returns height times bytesPerRow as an int, throwing for negative inputs or a product above
     * Integer.MAX_VALUE. For example, 70000 rows of 40000 bytes give 2,800,000,000, which is too
     * large and throws.
     */
    private static int getChannelDataSize(int height, int bytesPerRow) {
        long size = (long) height * (long) bytesPerRow;
        if (height < 0 || bytesPerRow < 0 || size > Integer.MAX_VALUE) {
            throw new ImageFormatException("Incorrect channel dimensions in the channel information");
        }

        return (int) size;
    }

    /**
     * Reads the blending ranges block of a layer. A length of 8 or more gives a composite range
     * from the first 8 bytes, then one channel range for each full 8 bytes left. Example: a length
     * of 40 yields the composite range plus 4 channel ranges. A shorter length yields null and its
     * bytes are skipped.
     */
    private static BlendingRanges readMaskInfo(StreamContainer stream) {
        BlendingRanges blendingRanges = null;
        long length = BitConverter.toUInt32(PsdStreams.readBytes(stream, 4L), 0);
        if ((length & 4294967295L) >= 8L) {
            long end = stream.getPosition() + (length & 4294967295L);
            byte[] compositeBytes = PsdStreams.readBytes(stream, 8L);
            blendingRanges = new BlendingRanges();
            blendingRanges.setCompositeRange(new BlendingRange());
            blendingRanges.getCompositeRange().setSourceRange(BitConverter.toInt32(compositeBytes, 0));
            blendingRanges.getCompositeRange().setDestinationRange(BitConverter.toInt32(compositeBytes, 4));
            // Integer division counts only whole 8-byte entries between the current position and
            // the block end.
            BlendingRange[] channelRanges = new BlendingRange[(int) ((end - stream.getPosition()) / 8L)];

            for (int index = 0; index < channelRanges.length; ++index) {
                byte[] rangeBytes = PsdStreams.readBytes(stream, 8L);
                BlendingRange range = new BlendingRange();
                range.setSourceRange(BitConverter.toInt32(rangeBytes, 0));
                range.setDestinationRange(BitConverter.toInt32(rangeBytes, 4));
                channelRanges[index] = range;
            }

            blendingRanges.setChannelRanges(channelRanges);
        } else {
            stream.seek(length & 4294967295L, 1);
        }

        return blendingRanges;
    }

    /**
     * Searches depth first through ResourceContainer children for the first LayerDataResource,
     * returning it in found[0]. Returns true at the first match; on false, found[0] holds the last
     * failed cast, which is null.
     */
    private static boolean findImageData(LayerResource resource, LayerDataResource[] found) {
        found[0] = Types.as(resource, LayerDataResource.class);
        if (null != found[0]) {
            return true;
        } else {
            ResourceContainer container = Types.as(resource, ResourceContainer.class);
            if (container != null && container.getResources() != null) {
                LayerResource[] nestedResources = container.getResources();

                for (LayerResource nestedResource : nestedResources) {
                    if (findImageData(nestedResource, found)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Parses the layer data bytes held by the resource as a full layer list and stores the
     * resulting layers back on that resource.
     */
    private static void decodeImageData(LayerDataResource layerData, PsdHeader header, LoadOptions options, PsdSaver result, ProgressEventHandler progress) {
        StreamContainer dataStream = new StreamContainer(new MemoryStream(layerData.getData()), true);

        try {
            // The bytes are dropped from the resource before parsing; the memory stream built
            // above still reads them.
            layerData.setData((byte[]) null);
            layerData.setLayers(readLayers(dataStream, header, options, result, progress));
        } finally {
            dataStream.dispose();
        }

    }

    /**
     * Returns the rasterized bounds of the first VectorPathResource in resources at the given
     * canvas size, or an empty rectangle when there is none.
     */
    private static Rectangle computeBounds(GenericList<LayerResource> resources, int width, int height) {
        VectorPathResource vectorPath = null;
        Iterator iterator = resources.getIterator();

        try {
            while (iterator.hasNext()) {
                vectorPath = Types.as((LayerResource) iterator.next(), VectorPathResource.class);
                if (vectorPath != null) {
                    break;
                }
            }
        } finally {
            if (Types.as(iterator, Disposable.class) != null) {
                ((Disposable) iterator).dispose();
            }

        }

        return vectorPath != null ? (new VectorMaskRasterizer(vectorPath, width, height)).getBounds() : Rectangle.getEmpty();
    }

    /**
     * Chooses the zip decoder for the bit depth: 8, 16 or 32 bits per channel; any other depth
     * throws.
     */
    private static ZipChannelDecoder createChannelDecoder(int bitsPerChannel, byte[] data, Area area) {
        ZipChannelDecoder decoder;
        switch (bitsPerChannel) {
            case 8:
                decoder = new ZipChannel8(data, area);
                break;
            case 16:
                decoder = new ZipChannel16(data, area);
                break;
            case 32:
                decoder = new ZipChannel32(data, area);
                break;
            default:
                throw new PsdReadException("Zip decompression only declared for 32, 16, and 8 bit channels");
        }

        return decoder;
    }
}
