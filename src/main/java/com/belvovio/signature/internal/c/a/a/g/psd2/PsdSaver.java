/*
 * Writes the layer-and-mask part of a PSD-style image: a length field, then, unless skipped, the
 * layer records with their encoded channel data, then the resource blocks. save drives the whole
 * pass. prepareLayers encodes the pixels of non-group layers into channels through ChannelEncoder,
 * and prepareResources filters the resource list for the target bit depth and sets skipLayerData.
 * applyAdjustments pushes edited text into the global text resource, and the size helpers predict
 * the byte counts that the write helpers then emit. The layer list, the resource array and the
 * skipLayerData flag are shared between these steps, so their order in save matters, and the
 * resources replaced during preparation are put back at the end.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.media.imaging.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.thirdparty.media.imaging.core.collections.IndexedMap;
import com.belvovio.signature.internal.thirdparty.media.imaging.core.constants.EmptyArrays;
import com.belvovio.signature.internal.effects2.Effect;
import com.belvovio.signature.internal.effects2.ShapeEffect;
import com.belvovio.signature.internal.thirdparty.media.imaging.core.events.ChangeEventSource;
import com.belvovio.signature.internal.thirdparty.media.imaging.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.media.imaging.core.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.formats2.CompressionType2;
import com.belvovio.signature.internal.c.a.a.g.formats2.RleWriter;
import com.belvovio.signature.internal.gradient.GradientFillSettings;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.layout.TextParagraphInfo;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ChannelDataStub;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ItemHolder;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RawChannelData;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StyleRunTable;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TextWarpRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.Txt2Resource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.Txt2ResourceWriter;
import com.belvovio.signature.internal.c.a.a.g.psd.ChannelInfo;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.DrawingElement;
import com.belvovio.signature.internal.c.a.a.g.psd.FileHeader;
import com.belvovio.signature.internal.c.a.a.g.psd.GroupLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.HorizontalDeltaCodec;
import com.belvovio.signature.internal.c.a.a.g.psd.LayerCache;
import com.belvovio.signature.internal.c.a.a.g.psd.PredictedRaster;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.RasterBase;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.TextRuns;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.thirdparty.media.imaging.core.shape.ShapeAdapter;
import com.belvovio.signature.internal.c.a.a.g.zlib.RleEncoder;
import com.belvovio.signature.internal.vendor.graphics.core.formats.photoshop.PhotoshopColorMode;
import com.belvovio.signature.internal.thirdparty.media.imaging.runtime.ClassNames;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class PsdSaver {
    /**
     * Layers in write order; save turns each entry into the slot at the same index of the list it
     * writes.
     */
    private final ItemList2<PsdLayer> layers = new ItemList2<PsdLayer>();
    private final LayerCache layerSettings = new LayerCache();
    /**
     * Optional trailing block: when set, its header size counts toward the section size and
     * writeLayerRecords writes it after the channel data; otherwise four zero bytes go in that
     * place.
     */
    private FileHeader extraData;
    /**
     * Resource records written after the layer records; save swaps this array while preparing and
     * restores the caller's records afterward.
     */
    private SignatureRecord[] resources;
    private boolean negative;
    /**
     * When true, layer records are left out and the layer data length counts as zero; save
     * overwrites it from the bit depth before any sizing.
     */
    private boolean skipLayerData;
    private LoadContext writeOptions;
    /**
     * Listeners receive a LayerRecords built from the new array whenever setResources runs.
     */
    public final ChangeEventSource<LayerRecords> resourceChangedEvent = new ChangeEventSource<LayerRecords>();
    /**
     * Invoker of resourceChangedEvent, taken once at construction; setResources calls it when it
     * is not null.
     */
    private final TypedHandler<LayerRecords> resourceListeners = resourceChangedEvent.getInvoker();

    /**
     * Stores one sample value into buffer at a byte offset; ChannelEncoder gets one matched to the
     * header bit depth and uses it for CMYK samples.
     */
    public interface PixelWriter {
        void writeValue(byte[] buffer, double value, int offset);
    }

    public final PsdLayer[] getLayers() {
        return layers.toArray(new PsdLayer[0]);
    }

    /**
     * Replaces the layer list. A null array leaves the list empty, and layerSettings is then not
     * rebuilt.
     */
    public final void setLayers(PsdLayer[] value) {
        layers.clear();
        if (value != null) {
            layers.addRange(value);
            layerSettings.rebuild(layers.toArray(new PsdLayer[0]));
        }
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public final SignatureRecord[] getResources() {
        return resources;
    }

    /**
     * Notifies listeners on every call with an invoker present, including null values and the
     * reassignments made inside save.
     */
    public final void setResources(SignatureRecord[] value) {
        resources = value;
        TypedHandler listeners = resourceListeners;
        if (listeners != null) {
            listeners.handle(this, new LayerRecords(value));
        }

    }

    public final void setExtraData(FileHeader value) {
        extraData = value;
    }

    public final boolean isNegative() {
        return negative;
    }

    public final void setNegative(boolean value) {
        negative = value;
    }

    public final boolean isSkipLayerData() {
        return skipLayerData;
    }

    public final void setSkipLayerData(boolean value) {
        skipLayerData = value;
    }

    public final LoadContext getWriteOptions() {
        return writeOptions;
    }

    public final void setWriteOptions(LoadContext value) {
        writeOptions = value;
    }

    public final LayerCache getLayerSettings() {
        return layerSettings;
    }

    /**
     * Returns the first Txt2Resource in resource order, or null when there are no resources or
     * none matches.
     */
    public final Txt2Resource findGlobalInfo() {
        if (resources == null) {
            return null;
        }

        for (SignatureRecord info : resources) {
            if (TypeUtils.isInstance(info, Txt2Resource.class)) {
                return (Txt2Resource) info;
            }
        }

        return null;
    }

    /**
     * Version 1 uses the narrow layout; every other value goes to the wide one, which does not
     * check the version itself.
     */
    public final long computeSectionSize(long sectionSize, int version) {
        if (version == 1) {
            return computeSectionSizeNarrow(sectionSize);
        }
        return computeSectionSizeWide(sectionSize);
    }

    /**
     * With a positive layer section, adds an 8-byte prefix, the extra data header and, if the
     * resources take any bytes, 4 plus their padded size. Example: 100 bytes of layers, no extra
     * data and 40 bytes of resources give 100 + 8 + 44 = 152. With no layer data, only the
     * resource part is counted, and only when skipLayerData is set.
     */
    private long computeSectionSizeWide(long layerSection) {
        int version = 2;
        long length = layerSection;
        // Always 8 here, since version is fixed to 2 above.
        int sizePrefix = version == 1 ? 4 : 8;
        if (length > 0L) {
            length += sizePrefix;
            if (extraData != null) {
                length += extraData.headerSize();
            }

            int channelsSize = computeChannelsSize(version);
            if (channelsSize > 0) {
                length += 4 + channelsSize;
            }
        } else if (skipLayerData) {
            int channelsSize = computeChannelsSize(version);
            if (channelsSize > 0) {
                length += 4 + channelsSize;
            }
        }

        return length;
    }

    /**
     * Adds the extra data header and the padded resource size, then 8 more bytes once the total is
     * positive. Example: 100 bytes of layers, no extra data and 40 bytes of resources give 148.
     * With no layer data and skipLayerData set, only the resources count, plus 4 when that total
     * is positive; otherwise the result stays 0.
     */
    private long computeSectionSizeNarrow(long layerSection) {
        int version = 1;
        long length = layerSection;
        if (length > 0L) {
            if (extraData != null) {
                length += extraData.headerSize();
            }

            length += computeChannelsSize(version);
            if (length > 0L) {
                length += 8L;
            }
        } else if (skipLayerData) {
            length += computeChannelsSize(version);
            if (length > 0L) {
                length += 4L;
            }
        }

        return length;
    }

    /**
     * Gives the zero bytes that bring the summed layer data, plus 2 when it is non-empty, up to a
     * multiple of 4. Example: data sizes summing to 13 give 15, so one byte of padding; a sum of 0
     * gives none. The rounding matches computeLayerDataLength, so the bytes written here are the
     * ones that length counts.
     */
    public static byte[] computePadding(PsdLayer[] layerList) {
        int size = 0;

        for (PsdLayer layer : layerList) {
            size += layer.getDataSize();
        }

        // The 2 matches the layer count that writeLayerRecords writes as a short.
        if (size > 0) {
            size += 2;
        }

        int padding = 0;
        if (size % 4 != 0) {
            padding = 4 - size % 4;
        }

        return new byte[padding];
    }

    /**
     * Sums the layers' data sizes plus the 2-byte count and rounds up to a multiple of 4; for
     * example, 13 becomes 16. With skipLayerData set, the loop is skipped and the result is 0.
     */
    public final long computeLayerDataLength(PsdLayer[] layerList) {
        int length = 0;
        if (!skipLayerData) {
            for (PsdLayer layer : layerList) {
                length += layer.getDataSize();
            }

            if (length > 0) {
                length += 2;
            }
        }

        if (length % 4 != 0) {
            length += 4 - length % 4;
        }

        return length;
    }

    /**
     * The steps run in a fixed order. Layers are encoded first so that resources can be handed the
     * encoded list. prepareResources must come before sizing because it sets skipLayerData, and
     * the sizes must be known before the length field is written. A null header counts as version
     * 1 for the length field and the resource writing, but writeLayerRecords reads the header, so
     * one is needed whenever layer records are written.
     */
    public final void save(StreamSlice stream, int depth, Palette palette, PsdHeader header, int numberOfChannels) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        PsdLayer[] layerList = prepareLayers(depth, palette, header, numberOfChannels);
        // Keeps the caller's resources so they can be restored after prepareResources replaces the
        // array.
        ItemList2 resourceList = getResources() != null ? new ItemList2<SignatureRecord>(getResources()) : null;
        prepareResources(layerList, depth);
        applyAdjustments();
        // Reads skipLayerData as prepareResources just set it.
        long layerDataLength = computeLayerDataLength(layerList);
        long sectionSize = computeSectionSize(layerDataLength, header != null ? (int) header.getVersion() : 1);
        // At 16 bits and more, resource data is preceded by a zero block in writeImageData, so a
        // section with resources grows by this amount.
        if (depth >= 16 && resources != null && resources.length > 0) {
            sectionSize += 4L;
        }

        writeLengthField(stream, sectionSize, header != null ? (int) header.getVersion() : 1);
        // A zero-size section gets only its length field and no body.
        if (sectionSize > 0L) {
            if (!skipLayerData) {
                writeLayerRecords(stream, depth, header, layerDataLength, layerList);
            }

            short version = 1;
            if (header != null) {
                version = header.getVersion();
            }

            writeImageData(stream, depth, version);
        }

        // Restore the resources that were replaced while preparing them for writing.
        if (resourceList != null) {
            setResources((SignatureRecord[]) resourceList.toArray(new SignatureRecord[0]));
        }
    }

    /**
     * Version 1 writes the size as a 4-byte int cast from the long; version 2 writes 8 bytes; any
     * other version throws before anything is written.
     */
    private static void writeLengthField(StreamSlice stream, long sectionSize, int version) {
        if (version == 1) {
            stream.write(ByteConverter.intToBytes((int) sectionSize));
        } else {
            if (version != 2) {
                throw new InvalidStructureException("Unsupported PSDHeader version");
            }

            stream.write(ByteConverter.longToBytes(sectionSize));
        }

    }

    /**
     * Builds a new resource array for the given depth. Two specific ids are dropped below 16 bits,
     * and so are ItemHolder resources, which otherwise receive the encoded layer list.
     * StyleRunTable resources collect gradients and outlines from the layers. skipLayerData is set
     * to depth >= 16 even when there are no resources, so at those depths save does not write the
     * layer records itself.
     */
    private void prepareResources(PsdLayer[] layerList, int depth) {
        if (getResources() != null) {
            int size = getResources().length;
            ItemList2<SignatureRecord> resourceList = new ItemList2<SignatureRecord>(size);

            for (int i = 0; i < size; ++i) {
                SignatureRecord resource = getResources()[i];
                // These two resource ids are only kept at 16 bits per channel and more.
                if ((resource.getId() != 1299460406 || depth >= 16) && (resource.getId() != 1299460914 || depth >= 16)) {
                    ItemHolder holder = TypeUtils.castOrNull(resource, ItemHolder.class);
                    if (holder != null) {
                        if (depth < 16) {
                            continue;
                        }

                        // At exactly 16 bits a ChannelDataStub is swapped for a new
                        // RawChannelData, which takes the layer list and the stub's place in the
                        // new array.
                        if (depth == 16 && TypeUtils.isInstance(resource, ChannelDataStub.class)) {
                            resource = new RawChannelData();
                            holder = (ItemHolder) resource;
                        }

                        holder.setItems(layerList);
                    }

                    StyleRunTable styleRunTable = TypeUtils.castOrNull(resource, StyleRunTable.class);
                    if (styleRunTable != null) {
                        applyLayerHandlers(layerList, styleRunTable);
                    }

                    resourceList.addItem(resource);
                }
            }

            setResources((SignatureRecord[]) resourceList.toArray(new SignatureRecord[0]));
        }

        skipLayerData = depth >= 16;
    }

    /**
     * For every ShapeAdapter layer in mode 2, its settings, cast to GradientFillSettings, are
     * added as a gradient. From each layer's effects only the first ShapeEffect's outline is
     * added.
     */
    private static void applyLayerHandlers(PsdLayer[] layerList, StyleRunTable styleRunTable) {
        for (PsdLayer layer : layerList) {
            ShapeAdapter shapeHandler = TypeUtils.castOrNull(layer, ShapeAdapter.class);
            if (shapeHandler != null && shapeHandler.getMode() == 2) {
                styleRunTable.addGradient((GradientFillSettings) TypeUtils.castOrNull(shapeHandler.getSettings(), GradientFillSettings.class));
            }

            for (Effect effect : layer.getRasterCache().getEffects()) {
                ShapeEffect outlineEffect = TypeUtils.castOrNull(effect, ShapeEffect.class);
                if (outlineEffect != null) {
                    styleRunTable.addOutline(outlineEffect.getOutline());
                    break;
                }
            }
        }

    }

    /**
     * At 16 bits and more, 8 zero bytes come first. Each resource then writes its content,
     * followed by zero bytes that pad its length to a multiple of 4; for example, a length of 10
     * gets 2 bytes, matching the padding counted in computeChannelsSize.
     */
    private void writeImageData(StreamSlice stream, int depth, short version) {
        if (resources != null) {
            if (depth >= 16) {
                stream.write(ByteConverter.longToBytes(0L));
            }

            for (SignatureRecord resource : resources) {
                resource.writeContent(stream, version);
                int rem = resource.getLength() % 4;
                if (rem != 0) {
                    stream.write(new byte[4 - rem]);
                }
            }
        }

    }

    /**
     * Writes the length field, the layer count, every layer record, then every layer's channel
     * payloads in the same layer order, then the padding and the trailing block. Keeping the two
     * loops apart puts all records ahead of any channel data.
     */
    private void writeLayerRecords(StreamSlice stream, int depth, PsdHeader header, long layerDataLength, PsdLayer[] layerList) {
        writeLengthField(stream, layerDataLength, header.getVersion());
        short layerCount = (short) layerList.length;
        // Example: 3 layers with negative set are written as -3.
        if (isNegative()) {
            layerCount = (short) (layerCount * -1);
        }

        stream.write(ByteConverter.shortToBytes(layerCount));

        for (PsdLayer layer : layerList) {
            layer.writeTo(stream, header.getVersion(), depth);
        }

        for (PsdLayer layer : layerList) {
            ChannelInfo[] channelList = layer.getChannels();
            if (channelList != null) {
                for (ChannelInfo channel : channelList) {
                    channel.writePayload(stream);
                }
            }
        }

        stream.write(computePadding(layerList));
        if (extraData != null) {
            extraData.write(stream);
        } else {
            // Four zero bytes fill the place of the trailing block when no extra data is given.
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
        }
    }

    /**
     * Returns one entry per layer at the same index. A non-group layer with a nonzero width or
     * height is copied, and the copy gets the header and palette. The original's pixels inside its
     * bounds are then encoded, and the encoder's channels replace the copy's. Group layers and
     * zero-size layers are used as they are, with the header applied in place.
     */
    private PsdLayer[] prepareLayers(int depth, Palette palette, PsdHeader header, int numberOfChannels) {
        PsdLayer[] layerList = new PsdLayer[layers.size()];

        for (int i = 0; i < layers.size(); ++i) {
            PsdLayer layer = layers.get_Item(i);
            if (!TypeUtils.isInstance(layer, GroupLayer.class) && (layer.getWidth4() != 0 || layer.getHeight4() != 0)) {
                PsdLayer handledLayer = layer.copy();
                handledLayer.applyHeader(header);
                handledLayer.applyPalette(palette);
                ChannelEncoder handler = new ChannelEncoder(layer, depth, palette, header, numberOfChannels);
                // With invalid bounds nothing is encoded, and the copy receives the encoder's
                // channel array still at null.
                if (layer.getBounds().isValid()) {
                    Rectangle2 clip = layer.getBounds();
                    // The encoder fills its channel data only if its writeChannels is invoked
                    // during this call.
                    layer.processPixels(clip, handler);
                }

                handledLayer.setChannels(handler.getChannelData());
                layerList[i] = handledLayer;
            } else {
                layer.applyHeader(header);
                layerList[i] = layer;
            }
        }

        return layerList;
    }

    /**
     * Runs only when resources exist, some DrawingElement layer is dirty and a Txt2Resource is
     * present. index counts every DrawingElement layer, dirty or not, and serves as the default
     * text position; a layer's TextWarpRecord overrides it. Example: with DrawingElement layers A
     * (clean) and B (dirty, no text format), B's edits go to index 1. This reads the original
     * layers, not the encoded copies.
     */
    private void applyAdjustments() {
        if (resources == null || !hasAdjustmentLayers()) {
            return;
        }

        Txt2Resource textResource = findGlobalInfo();
        if (textResource == null) {
            return;
        }

        Txt2ResourceWriter writer = new Txt2ResourceWriter();
        int index = 0;

        for (int i = 0; i < layers.size(); ++i) {
            PsdLayer layer = layers.get_Item(i);
            DrawingElement info = TypeUtils.castOrNull(layer, DrawingElement.class);
            if (info != null) {
                if (info.isDirty()) {
                    int strIndex = index;
                    TextWarpRecord txt2Record = info.getTextFormat();
                    if (txt2Record != null) {
                        strIndex = txt2Record.findTextIndex();
                    }

                    // Paragraphs become style run ranges, line ranges and one joined string, which
                    // are written together into the global text resource.
                    TextParagraphInfo[] textParagraphInfoList = info.getLayoutHelper().getParagraphs();
                    Pair[] styleRunRanges = TextRuns.getRunBoundaries(textParagraphInfoList);
                    Pair[] lineRanges = TextRuns.getLineBoundaries(textParagraphInfoList);
                    String content = TextRuns.joinRuns(textParagraphInfoList);
                    writer.applyTextEdits(textResource, strIndex, content, styleRunRanges, lineRanges);
                }

                ++index;
            }
        }

    }

    /**
     * True as soon as any DrawingElement layer reports itself dirty.
     */
    private boolean hasAdjustmentLayers() {
        int layersCount = layers.size();

        for (int i = 0; i < layersCount; ++i) {
            PsdLayer layer = layers.get_Item(i);
            DrawingElement info = TypeUtils.castOrNull(layer, DrawingElement.class);
            if (info != null && info.isDirty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sums each resource's length, its header size for the given field and the padding to 4.
     * Example: a length of 10 with a 12-byte header adds 10 + 12 + 2 = 24. The argument is the PSD
     * version passed by the section size helpers.
     */
    private int computeChannelsSize(int sizeOfHeaderField) {
        int size = 0;
        if (resources != null) {
            for (SignatureRecord resource : resources) {
                int resourceSize = resource.getLength();
                size += resourceSize + resource.getHeaderSize(sizeOfHeaderField);
                if (resourceSize % 4 != 0) {
                    size += 4 - resourceSize % 4;
                }
            }
        }

        return size;
    }

    /**
     * Collects a layer's pixels into per-channel byte buffers and compresses each one according to
     * its resolved compression. The work runs inside writeChannels, in the order allocateChannels,
     * createChannelBuffers, splitPixels, writeCompressedChannels, and each step reads what the
     * previous one set. getChannelData returns null until that has happened.
     */
    private static class ChannelEncoder implements PixelFilter {
        private final int bitDepth;
        private final Palette palette;
        private final PsdHeader header;
        private final PsdLayer layer;
        /**
         * The value passed as numberOfChannels to save; resolveChannelDepth uses it as every
         * channel's compression unless it is -1.
         */
        private final int channelCountOverride;
        private ChannelInfo[] channelData;

        public ChannelEncoder(PsdLayer layer, int depth, Palette palette, PsdHeader header, int channelCount) {
            this.layer = layer;
            this.bitDepth = depth;
            this.palette = palette;
            this.header = header;
            channelCountOverride = channelCount;
        }

        public final ChannelInfo[] getChannelData() {
            return channelData;
        }

        @Override
        public final void writeChannels(Rectangle2 bounds, int[] pixels, Point2 gridPoint, Point2 alpha) {
            // A layer without channels yields no channel data at all.
            if (layer.getChannels() == null) {
                return;
            }

            allocateChannels();
            IndexedMap channelBuffers = createChannelBuffers(bounds);
            splitPixels(pixels, channelBuffers);
            writeCompressedChannels(channelBuffers);
        }

        /**
         * Compression 0 keeps the raw buffer, 1 is RLE and 3 is the delta or predicted encoding;
         * any other value throws. From non-negative input, resolveChannelDepth only produces 0, 1
         * or 3.
         */
        private void writeCompressedChannels(IndexedMap<byte[]> sourceBuffer) {
            for (ChannelInfo item : channelData) {
                short id = item.getChannelId();
                // Mask channels (-2 and -3) are stored as they are.
                if (id != -2 && id != -3) {
                    short value = item.getCompression();
                    switch (value) {
                        case 0 -> item.setData(sourceBuffer.get(id));
                        case 1 -> compressRleChannel(sourceBuffer.get(id), item);
                        case 3 -> writeRawChannel(sourceBuffer.get(id), item);
                        default ->
                                throw new NotSupportedException3(StringUtils.concat(new String[]{"The PSD channels compression ", ClassNames.toString(CompressionType2.class, value), " is not supported at the moment."}));
                    }
                } else {
                    item.setData(sourceBuffer.get(id));
                }
            }

        }

        /**
         * Chooses HorizontalDeltaCodec at 8 bits and PredictedRaster otherwise, both sized to the
         * layer bounds, and records compression 3 on the channel.
         */
        private void writeRawChannel(byte[] sourceBuffer, ChannelInfo item) {
            RasterBase encoder;
            if (bitDepth == 8) {
                encoder = new HorizontalDeltaCodec(null, layer.getBounds().toSize());
            } else {
                encoder = new PredictedRaster(null, layer.getBounds().toSize());
            }

            encoder.setData(sourceBuffer);
            byte[] bytes = encoder.getBytes();
            item.setData(bytes);
            item.setCompression((short) 3);
        }

        /**
         * Encodes rows that are getLayerRowBytes wide over the bounds' height. The row table takes
         * 2 bytes per row and is doubled, along with the buffer size, at version 2; for example,
         * 10 rows need 20 bytes, or 40 at version 2. The output stream is closed even if encoding
         * fails.
         */
        private void compressRleChannel(byte[] data, ChannelInfo item) {
            StreamSlice output = new StreamSlice(new MemoryStream2(data.length), true);
            try {
                Rectangle2 bounds = layer.getBounds().copy();
                int layerWidth = layer.getLayerRowBytes(bitDepth);
                int bufferSize = RleEncoder.rleTableSize(layerWidth, bounds.getHeight());
                int rowsNumber = bounds.getHeight();
                int rleTableSize = rowsNumber * 2;
                if (header.getVersion() == 2) {
                    bufferSize *= 2;
                    rleTableSize *= 2;
                }

                // Single-element arrays act as out parameters for allocateBuffers.
                RleWriter.RowBuffer[] encodeDataDependencyLRLE = new RleWriter.RowBuffer[]{null};
                RleWriter.RowBuffer[] rleTableBuffer = new RleWriter.RowBuffer[]{null};
                RleWriter.allocateBuffers(rleTableSize, bufferSize, encodeDataDependencyLRLE, rleTableBuffer);
                RleWriter.RowBuffer dataBuffer = encodeDataDependencyLRLE[0];
                RleWriter.RowBuffer tableBuffer = rleTableBuffer[0];
                RleEncoder dataDependencyEncoder = new RleEncoder(bufferSize, layerWidth, bounds.getHeight(), bounds.getHeight(), tableBuffer, dataBuffer, header.getVersion() == 2);
                dataDependencyEncoder.encode(data, 0, data.length);
                // The buffer from the first out slot is written before the one from the second.
                dataBuffer.writeTo(output);
                tableBuffer.writeTo(output);
                byte[] compressed = output.toBytes(0L, output.getLength());
                item.setData(compressed);
            } finally {
                output.close();
            }

        }

        /**
         * Spreads packed pixels (alpha in bits 24-31, red 16-23, green 8-15, blue 0-7) into the
         * channel buffers keyed by channel id. Channel 0 is always read; channels 1 to 3 are
         * fetched only when the map holds enough entries, and alpha only when key -1 is present.
         */
        private void splitPixels(int[] pixels, IndexedMap<byte[]> channelBuffers) {
            PixelWriter writer = ColorConverter.createSampleWriter(header.getBitDepth());
            int pixelCount = pixels.length;
            byte[] channel0 = channelBuffers.get(0);
            byte[] channel1 = EmptyArrays.BYTES;
            byte[] channel2 = EmptyArrays.BYTES;
            byte[] channel3 = EmptyArrays.BYTES;
            byte[] alphaChannel = EmptyArrays.BYTES;
            int channelsCount = channelBuffers.size();
            if (channelsCount > 1) {
                channel1 = channelBuffers.get(1);
            }

            if (channelsCount > 2) {
                channel2 = channelBuffers.get(2);
            }

            if (channelsCount > 3) {
                channel3 = channelBuffers.get(3);
            }

            if (channelBuffers.containsKey(-1)) {
                alphaChannel = channelBuffers.get(-1);
            }

            double[] x = new double[]{0.0};
            double[] y = new double[]{0.0};
            double[] z = new double[]{0.0};
            byte[] r = new byte[]{0};
            byte[] g = new byte[]{0};
            byte[] b = new byte[]{0};
            // Bytes per sample, from the buffer size over the pixel count. Example: a 16-bit
            // buffer has 2 bytes per pixel, so position is 1 and pixel 3 lands at index 7; the
            // other byte of each sample is not written here.
            int depth = channel0.length / pixelCount;
            int position = depth - 1;

            for (int i = 0; i < pixelCount; ++i) {
                int valIndex = i * depth + position;
                int pixel = pixels[i];
                byte R = (byte) (pixel >> 16 & 255);
                byte G = (byte) (pixel >> 8 & 255);
                byte B = (byte) (pixel & 255);
                switch (header.getColorMode()) {
                    case 1:
                    case 8:
                        // Gray values pass through unchanged. Otherwise a weighted sum is rounded
                        // half to even; for example, pure red gives 0.2126 * 255 = 54.213, stored
                        // as 54.
                        if (R == G && R == B) {
                            channel0[valIndex] = R;
                        } else {
                            double val = 0.2126 * (R & 255) + 0.7152 * (G & 255) + 0.0722 * (B & 255);
                            channel0[valIndex] = TypeUtils.toByte(MathHelper.roundHalfEven(val));
                        }
                        break;
                    case 2:
                        // The nearest palette index is stored as a single byte.
                        channel0[valIndex] = (byte) (palette.getNearestColorIndex(pixel));
                        break;
                    case 3:
                        channel0[valIndex] = R;
                        channel1[valIndex] = G;
                        channel2[valIndex] = B;
                        break;
                    case 4:
                    case 7:
                        // CMYK samples go through the sample writer at the start of each sample,
                        // not at position.
                        convertCmykPixel(channel0, channel1, channel2, channel3, R, G, B, i, depth, writer);
                        break;
                    case 9:
                        // The result of rgbToXyz is fed through labToRgb and stored as three
                        // bytes.
                        ColorConverter.rgbToXyz(R & 255, G & 255, B & 255, x, y, z);
                        ColorConverter.labToRgb(x[0], y[0], z[0], r, g, b);
                        channel0[valIndex] = r[0];
                        channel1[valIndex] = g[0];
                        channel2[valIndex] = b[0];
                        break;
                    default:
                        throw new NotSupportedException3(StringUtils.format("The conversion PSD channels to {0} color format is not supported at the moment.", new Object[]{ClassNames.toString(PhotoshopColorMode.class, header.getColorMode())}));
                }

                // Alpha is copied only when an alpha buffer was found.
                if (alphaChannel.length > 0) {
                    alphaChannel[valIndex] = (byte) (pixel >> 24 & 255);
                }
            }

        }

        /**
         * Derives K as 1 minus the largest of R, G and B scaled to 0..1. Each of C, M and Y is
         * then (1 - component - K) / (1 - K), and 255 minus each share times 255 is stored.
         * Example: pure red gives K 0, C 0, M 1, Y 1, written as 255, 0, 0 and K 255. Mode 4
         * writes the K value into channel3, while mode 7 writes 0 there.
         */
        private void convertCmykPixel(byte[] channel0, byte[] channel1, byte[] channel2, byte[] channel3, byte R, byte G, byte B, int i, int depth, PixelWriter writer) {
            int offset = depth * i;
            double var = (B & 255) / 255.0;
            double vag = (G & 255) / 255.0;
            double var2 = (R & 255) / 255.0;
            double keyPercent = 1.0 - MathHelper.max(var2, MathHelper.max(vag, var));
            double cyanPercent = (1.0 - var2 - keyPercent) / (1.0 - keyPercent);
            double magentaPercent = (1.0 - vag - keyPercent) / (1.0 - keyPercent);
            double yellowPercent = (1.0 - var - keyPercent) / (1.0 - keyPercent);
            writer.writeValue(channel0, 255.0 - cyanPercent * 255.0, offset);
            writer.writeValue(channel1, 255.0 - magentaPercent * 255.0, offset);
            writer.writeValue(channel2, 255.0 - yellowPercent * 255.0, offset);
            if (header.getColorMode() == 4) {
                writer.writeValue(channel3, 255.0 - keyPercent * 255.0, offset);
            } else {
                writer.writeValue(channel3, 0.0, offset);
            }

        }

        /**
         * Mask ids reuse the layer's own mask data and stay out of the map when the layer lacks
         * that mask. Every other id gets a fresh buffer of width * height * bitDepth / 8 bytes;
         * for example, 100 by 50 at 16 bits is 10000 bytes. A null allocation throws.
         */
        private IndexedMap<byte[]> createChannelBuffers(Rectangle2 bounds) {
            ChannelInfo userMaskChannel = null;
            ChannelInfo realUserMaskChannel = null;

            for (ChannelInfo channel : layer.getChannels()) {
                if (channel.getChannelId() == -2) {
                    userMaskChannel = channel;
                } else if (channel.getChannelId() == -3) {
                    realUserMaskChannel = channel;
                }
            }

            IndexedMap sourceBuffer = new IndexedMap();

            for (ChannelInfo item : channelData) {
                if (item.getChannelId() == -2) {
                    if (userMaskChannel != null) {
                        sourceBuffer.put(-2, userMaskChannel.getData());
                    }
                } else if (item.getChannelId() == -3) {
                    if (realUserMaskChannel != null) {
                        sourceBuffer.put(-3, realUserMaskChannel.getData());
                    }
                } else {
                    byte[] channelBuffer = BufferUtils.allocateBytes((long) bounds.getWidth() * bounds.getHeight() * (bitDepth / 8));
                    if (channelBuffer == null) {
                        throw new InvalidStructureException("Can not allocate memory for channels storing");
                    }

                    sourceBuffer.put(item.getChannelId(), channelBuffer);
                }
            }

            return sourceBuffer;
        }

        /**
         * Sizes channelData to the layer's negative-id channels plus the color channels that the
         * header mode needs. Layer channels with ids up to the color count minus one are copied in
         * order with resolved compression, and the remaining slots get new ids. Example in RGB: a
         * layer with channels -1 and 0 gives -1, 0, then the new ids 1 and 2.
         */
        private void allocateChannels() {
            int xyMaskChannels = 0;
            ChannelInfo[] xyMaskChannelsInfo = layer.getChannels();

            for (ChannelInfo xyMaskChannelInfo : xyMaskChannelsInfo) {
                if (xyMaskChannelInfo.getChannelId() < 0) {
                    ++xyMaskChannels;
                }
            }

            int channelsCount = countChannels();
            channelData = new ChannelInfo[xyMaskChannels + channelsCount];
            short maxIndex = 0;
            int index = 0;

            ChannelInfo layerChannel;
            short channelId;
            for (ChannelInfo channelInfo : xyMaskChannelsInfo) {
                channelId = channelInfo.getChannelId();
                if (channelId <= channelsCount - 1) {
                    layerChannel = new ChannelInfo();
                    layerChannel.setChannelId(channelId);
                    short compression = channelInfo.getCompression();
                    compression = resolveChannelDepth(compression);
                    layerChannel.setCompression(compression);
                    channelData[index++] = layerChannel;
                    if (channelId > maxIndex) {
                        maxIndex = channelId;
                    }
                }
            }

            // Fill the remaining color channels with new ids after the highest one used.
            while (index < (xyMaskChannels + channelsCount)) {
                // With no layer channels, the new ids start at 0, giving 0, 1, 2 for RGB;
                // otherwise they start one above the highest id copied.
                if (xyMaskChannelsInfo.length == 0) {
                    channelId = maxIndex++;
                } else {
                    ++maxIndex;
                    channelId = maxIndex;
                }

                layerChannel = new ChannelInfo();
                layerChannel.setChannelId(channelId);
                layerChannel.setCompression(resolveChannelDepth((short) 0));
                channelData[index] = layerChannel;
                ++index;
            }
        }

        /**
         * Examples: an override of -1 with channel compression 3 at 8 bits gives 1; an override of
         * 2 at 16 bits gives 1, then 3; an override of 0 gives 0 at any depth.
         */
        private short resolveChannelDepth(short channelCompression) {
            // -1 keeps the channel's own compression; at 16 bits and more, compression 1 becomes 3.
            channelCompression = channelCountOverride == -1 ? channelCompression : (short) channelCountOverride;
            channelCompression = channelCompression > 1 ? 1 : channelCompression;
            if (bitDepth >= 16 && channelCompression == 1) {
                return 3;
            } else {
                return channelCompression;
            }
        }

        /**
         * Checks the header channel count against the color mode and returns how many color
         * channels the mode uses: 1 for grayscale, duotone and indexed, 3 for RGB and Lab, 4 for
         * CMYK and multichannel. Every mode except indexed allows one channel beyond that number.
         * Any other mode throws.
         */
        private int countChannels() {
            int result = 0;
            short channelsCount = header.getChannels();
            short colorMode = header.getColorMode();
            switch (colorMode) {
                case 1:
                case 8:
                    if (channelsCount < 1 || channelsCount > 2) {
                        throw new InvalidStructureException("Grayscale and duotone modes can not contain less than 1 channel and more than 2 channels");
                    }

                    result = 1;
                    break;
                case 2:
                    if (channelsCount > 1) {
                        throw new InvalidStructureException("Indexed mode can not contain more than 1 channel");
                    }

                    result = 1;
                    break;
                case 3:
                case 9:
                    if (channelsCount < 3 || channelsCount > 4) {
                        throw new InvalidStructureException("Rgb and Lab modes can not contain less than 3 channels and more than 4 channels");
                    }

                    result = 3;
                    break;
                case 4:
                case 7:
                    if (channelsCount < 4 || channelsCount > 5) {
                        throw new InvalidStructureException("Cmyk and multichannel modes can not contain less than 4 channels and more than 5 channels");
                    }

                    result = 4;
                    break;
                default:
                    throw new NotSupportedException3(StringUtils.concat(new String[]{"The conversion PSD channels to ", ClassNames.toString(PhotoshopColorMode.class, colorMode), "is not supported at the moment."}));
            }

            return result;
        }
    }
}
