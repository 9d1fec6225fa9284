package com.belvovio.signature.internal.c.a.i.internal.psdlayers;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ColorModes;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.CompressionMethod;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.compression.PreviewContext;
import com.belvovio.signature.internal.fill.WavePattern;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.LayerEffect;
import com.belvovio.signature.internal.layereffects.SatinEffect;
import com.belvovio.signature.internal.c.a.i.internal.curves.ChannelContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.Channels32BitResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ChannelsResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSwatchResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ShapeStateBuilder;
import com.belvovio.signature.internal.c.a.i.internal.curves.Txt2Resource;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpShapeRecord;
import com.belvovio.signature.internal.psd.RleDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ImageData2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ImageData8Bit;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ImageData16Bit;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroup2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroupIndex;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdRecordHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TextRunLayout;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformGroup;
import com.belvovio.signature.internal.c.a.i.internal.drawing3.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.richtext.PathSource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.events.EventSource;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Writes the layers and mask information section of a PSD file.
 */
public class PsdWriter {
    /**
     * List with the PSD layers to write
     */
    private final List<PsdLayer> layers = new List<PsdLayer>();
    /**
     * Index of the layer groups.
     */
    private final LayerGroupIndex resources = new LayerGroupIndex();
    /**
     * PSD Color mode data.
     */
    private PsdRecordHeader colorModeData;
    /**
     * Collection of channels.
     */
    private LayerResource[] channels;
    /**
     * Indicates whether PSD document has alpha transparency.
     */
    private boolean alpha;
    /**
     * Indicates whether PSD writer use long format.
     */
    private boolean largeFormat;
    /**
     * PSD load options
     */
    private LoadOptions loadOptions;

    /**
     * Channels have been changed event
     */
    public final EventSource<ChannelsChangedEventArgs> channelsChanged =
            new EventSource<ChannelsChangedEventArgs>();
    private final CallbackDelegate<ChannelsChangedEventArgs> changeHandler =
            channelsChanged.getHandler();

    /**
     * Gets or sets the layers list.
     *
     * @return PSD layers collection.
     */
    public final PsdLayer[] getLayers() {
        // Returns a new array each call, so changing it does not change the list.
        return layers.toArray(new PsdLayer[0]);
    }

    public final void setLayers(PsdLayer[] value) {
        // Null only clears the list; the group index is reset only for a non-null array.
        layers.clear();
        if (value != null) {
            layers.addRange(value);
            resources.resetGroups(layers.toArray(new PsdLayer[0]));
        }
    }

    /**
     * Gets or sets the channels list.
     *
     * @return PSD channels collection.
     */
    public final LayerResource[] getChannels() {
        return channels;
    }

    public final void setChannels(LayerResource[] value) {
        channels = value;
        // Raised on every assignment, including the temporary ones made by write.
        if (changeHandler != null) {
            changeHandler.invoke(this, new ChannelsChangedEventArgs(value));
        }
    }

    /**
     * Gets or sets the color mode data.
     *
     * @return PSD color mode data.
     */
    public final PsdRecordHeader getColorModeData() {
        return colorModeData;
    }

    public final void setColorModeData(PsdRecordHeader value) {
        // Compared by reference.
        if (colorModeData != value) {
            colorModeData = value;
        }
    }

    /**
     * Indicates whether PSD document has alpha transparency.
     *
     * @return True if PSD document has alpha transparency.
     */
    public final boolean hasAlpha() {
        return alpha;
    }

    public final void setAlpha(boolean value) {
        alpha = value;
    }

    /**
     * Indicates whether PSD writer uses long format.
     *
     * @return If PSD writer uses long format it returns true.
     */
    public final boolean isLargeFormat() {
        return largeFormat;
    }

    public final void setLargeFormat(boolean value) {
        largeFormat = value;
    }

    /**
     * Gets or sets the load options.
     *
     * @return The load options.
     */
    public final LoadOptions getLoadOptions() {
        return loadOptions;
    }

    public final void setLoadOptions(LoadOptions value) {
        loadOptions = value;
    }

    /**
     * Gets layers' resources collection.
     *
     * @return Resources collection of the layers.
     */
    public final LayerGroupIndex getResources() {
        return resources;
    }

    /**
     * Finds the text resource among the channels.
     *
     * @return The first {@link Txt2Resource} or null if none found.
     */
    public final Txt2Resource findLayerInfo() {
        if (channels == null) {
            return null;
        }

        for (LayerResource r : channels) {
            // Only the first text resource is returned.
            if (TypeHelper.isInstance(r, Txt2Resource.class)) {
                return (Txt2Resource) r;
            }
        }

        return null;
    }

    /**
     * Calculates size of the section with multiple [layers] and mask information.
     *
     * @param layersSize       Size of the layers records.
     * @param psdHeaderVersion PSD header version.
     * @return Length of the [layers] section.
     */
    public final long calculateSize(long layersSize, int psdHeaderVersion) {
        long result;
        //{NOTE:If has layers add 8 to the length for (layer count and information length),
        //otherwise add 4 for the length only.}
        if (psdHeaderVersion == 1) {
            result = calculateSizeV1(layersSize);
        } else {
            result = calculateSizeV2(layersSize);
        }

        return result;
    }

    private long calculateSizeV2(long layersSize) {
        long result;

        // Version 2 uses 8 bytes for the length
        int sizeOfLength = 2 == 1 ? 4 : 8;

        result = layersSize;
        // Example: 100 bytes of records and colour mode data with an aligned length of 20, without
        // channels, gives 100 + 8 + 20 = 128. Channel resources add their size plus 4.
        if (result > 0) {
            result = result + sizeOfLength;
            if (colorModeData != null) {
                result = result + colorModeData.getAlignedLength();
            }

            int channelDataSize = calculateChannelDataSize(2);
            if (channelDataSize > 0) {
                result = result + channelDataSize + 4;
            }
        } else if (largeFormat) {
            int channelDataSize = calculateChannelDataSize(2);
            if (channelDataSize > 0) {
                result = result + channelDataSize + 4;
            }
        }
        return result;
    }

    private long calculateSizeV1(long layersSize) {
        long result;
        result = layersSize;
        if (result > 0) {
            //{NOTE:If has layers add 8 to the length for (layer count and information length),
            //otherwise add 4 for the length only.}
            if (colorModeData != null) {
                result = result + colorModeData.getAlignedLength();
            }

            result = result + calculateChannelDataSize(1);

            if (result > 0) {
                // Adds the 8 bytes noted above. Large format without records adds only 4.
                result = result + 8;
            }
        } else if (largeFormat) {
            result = result + calculateChannelDataSize(1);
            if (result > 0) {
                result = result + 4;
            }
        }

        return result;
    }

    /**
     * Gets the padding bytes that align the layer records to 4 bytes.
     *
     * @param layers    Simple layers' array.
     * @return Padding bytes to store.
     */
    public static byte[] paddingFor(PsdLayer[] layers) {
        int sizeOfData = 0;
        for (PsdLayer layer : layers) {
            sizeOfData += layer.getDataSize();
        }

        if (sizeOfData > 0) {
            //two bytes for layer count
            sizeOfData += 2;
        }

        //Padding
        int unaligned = 0;
        if (sizeOfData % 4 != 0) {
            // Example: layer data of 10 and 13 bytes plus the 2-byte count is 25, so 3 padding
            // bytes are returned. With no layer data the count is not added and the array is
            // empty.
            unaligned = 4 - (sizeOfData % 4);
        }

        byte[] paddingData = new byte[unaligned];
        return paddingData;
    }

    /**
     * Calculates the layers section size of PSD file based on the information about data in layer.
     *
     * @param layers Simple layers' array.
     * @return The size of [layers].
     */
    public final long calculateLayersSize(PsdLayer[] layers) {
        int result = 0;
        // In large format no layer records are written, so the size stays 0.
        if (!largeFormat) {
            for (PsdLayer layer : layers) {
                result += layer.getDataSize();
            }

            if (result > 0) {
                //two bytes for layer count
                result += 2;
            }
        }

        //Padding
        if (result % 4 != 0) {
            // Same rule as paddingFor: 25 bytes round up to 28.
            result += 4 - (result % 4);
        }

        return result;
    }

    /**
     * Writes layer's data to export stream.
     *
     * @param exportStr   Stream to export
     * @param depth       Bits per channel
     * @param palette     Image palette
     * @param header      PSD header
     * @param channelInfo Compression to force, or -1 to keep the source one
     */
    public final void write(StreamContainer exportStr, int depth,
                            IColorPalette palette, PsdHeader header, int channelInfo) {
        if (exportStr == null) {
            throw new ArgumentNullException("stream");
        }

        // Layers are prepared first because filterChannels hands the prepared copies to container
        // resources and to the colour swatch collection.
        PsdLayer[] itemsToSave = prepareLayers(depth, palette, header, channelInfo);
        // The channel array is replaced during writing and restored from this snapshot afterwards.
        // Each setChannels raises channelsChanged, so listeners see the filtered set and then the
        // restored one.
        List<LayerResource> oldChannels = null;
        if (getChannels() != null) {
            oldChannels = new List<LayerResource>(getChannels());
        }

        filterChannels(itemsToSave, depth);
        // Runs on the filtered channel array, so it edits the Txt2Resource found there.
        updateLayerInfo();

        //{NOTE:Layers details}
        long layersSize = calculateLayersSize(itemsToSave);
        long information_Length = calculateSize(layersSize, header.getVersion());

        if (depth >= 16 && channels != null && channels.length > 0) {
            // Length of the padding at 16 bits and more
            information_Length += 4;
        }

        // The length field is written even when it is 0. In that case nothing else of the section
        // follows.
        writeLength(exportStr, information_Length, header.getVersion());
        if (information_Length > 0) {
            if (!largeFormat) {
                writeLayerRecords(exportStr, depth, header, layersSize, itemsToSave);
            }

            // {NOTE:Write channel image data}
            writeChannelImages(exportStr, depth, header.getVersion());
        }

        if (oldChannels != null) {
            setChannels(oldChannels.toArray(new LayerResource[0]));
        }
    }

    private static void writeLength(StreamContainer exportStr, long value, int version) {
        if (version == 1) {
            // The version 1 length field is 4 bytes, so the value is narrowed to int. Version 2
            // uses 8 bytes.
            exportStr.write(BitConverter2.intToBytes((int) value));
        } else if (version == 2) {
            exportStr.write(BitConverter2.longToBytesCopy(value));
        } else {
            throw new PsdImageException("Unsupported PSDHeader version");
        }
    }

    private void filterChannels(PsdLayer[] itemsToSave, int depth) {
        if (getChannels() != null) {
            //Use temp list to prevent removing elements from original 'channels' array
            int sizeOfTmpArray = getChannels().length;

            List<LayerResource> tmpList = new List<LayerResource>(sizeOfTmpArray);
            for (int i = 0; i < sizeOfTmpArray; i++) {
                LayerResource channel = getChannels()[i];

                // Skip the 16 and 32 bit resources when writing below 16 bits
                if ((channel.getId() == 1299460406 && depth < 16) ||
                        (channel.getId() == 1299460914 && depth < 16)) {
                    continue;
                }

                ChannelContainer channelWithMultipleLayers = TypeHelper.castTo(channel,
                        ChannelContainer.class);
                if (channelWithMultipleLayers != null) {
                    if (depth >= 16) {
                        // Only at exactly 16 bits is a 32-bit channels resource swapped for a new
                        // ChannelsResource. At 32 bits it is kept. Below 16 bits every container
                        // is dropped by the else branch.
                        if (depth == 16 && TypeHelper.isInstance(channel, Channels32BitResource.class)) {
                            channel = new ChannelsResource();
                            channelWithMultipleLayers = (ChannelContainer) channel;
                        }

                        channelWithMultipleLayers.setLayers(itemsToSave);
                    } else {
                        continue;
                    }
                }

                ColorSwatchResource updatableColorSwatch = TypeHelper.castTo(channel,
                        ColorSwatchResource.class);
                if (updatableColorSwatch != null) {
                    collectLayerInfo(itemsToSave, updatableColorSwatch);
                }

                tmpList.addItem(channel);
            }
            // Replaces the channel array and raises channelsChanged.
            setChannels(tmpList.toArray(new LayerResource[0]));
        }

        // This overrides any value given to setLargeFormat, and it runs even when there are no
        // channels.
        largeFormat = depth >= 16;
    }

    /**
     * Adds the swatches used by the layers to the color swatch resource.
     *
     * @param itemsToSave Layers.
     * @param updatableColorSwatch     Color swatch resource.
     */
    private static void collectLayerInfo(PsdLayer[] itemsToSave,
                                         ColorSwatchResource updatableColorSwatch) {
        for (PsdLayer layer : itemsToSave) {

            ShapePathRenderer shapePathNode = TypeHelper.castTo(layer, ShapePathRenderer.class);
            // Only shape nodes of kind 2 contribute, with their payload cast to WavePattern.
            if (shapePathNode != null && shapePathNode.getKind() == 2) {
                updatableColorSwatch.
                        addOrReplaceSwatch((WavePattern) TypeHelper.castTo(shapePathNode.getPayload(),
                                WavePattern.class));
            }

            LayerEffect[] layerEffects = layer.getLayerTree().getEffects();
            for (LayerEffect effect : layerEffects) {
                SatinEffect satinEffect = TypeHelper.castTo(effect, SatinEffect.class);
                if (satinEffect != null) {
                    updatableColorSwatch.addOrReplaceSwatch(satinEffect.getEffect());
                    // Only the first satin effect of each layer is added.
                    break;
                }
            }
        }
    }

    private void writeChannelImages(StreamContainer exportStr, int depth, short version) {
        if (getChannels() != null) {
            // Padding for 16-bit and deeper images
            if (depth >= 16) {
                exportStr.write(BitConverter2.longToBytesCopy(0L));
            }

            for (LayerResource channel : getChannels()) {
                channel.writeRecord(exportStr, version);

                // Each record is padded to 4 bytes, matching calculateChannelDataSize. A length of
                // 10 gets 2 zero bytes.
                int padding = channel.getLength() % 4;
                if (padding != 0) {
                    exportStr.write(new byte[4 - padding]);
                }
            }
        }
    }

    private void writeLayerRecords(StreamContainer exportStr, int depth, PsdHeader header,
                                   long layersSize, PsdLayer[] itemsToSave) {
        writeLength(exportStr, layersSize, header.getVersion());

        // {NOTE:Layer count, negative count means alpha}
        short countOfLayers = (short) itemsToSave.length;
        if (hasAlpha()) {
            //{NOTE:Alpha channel exists}
            countOfLayers *= (short) -1;
        }

        exportStr.write(BitConverter2.shortToBytes(countOfLayers));

        // {NOTE:Write layer data to file}
        for (PsdLayer item : itemsToSave) {
            //{NOTE:Write layer data}
            item.writeData(exportStr, header.getVersion(), depth);
        }

        // {NOTE:Write channel image data}
        for (PsdLayer item : itemsToSave) {
            PsdResourceBlock[] channelData = item.getChannels();
            if (channelData != null) {
                for (PsdResourceBlock channel : channelData) {
                    channel.writeTo(exportStr);
                }
            }
        }

        // {NOTE:Padding}
        exportStr.write(paddingFor(itemsToSave));

        // Written after the padding. Without colour mode data, its 4-byte length is written as 0.
        if (colorModeData != null) {
            colorModeData.writeTo(exportStr);
        } else {
            //write ColorMode data Length(0)
            exportStr.writeByte((byte) 0);
            exportStr.writeByte((byte) 0);
            exportStr.writeByte((byte) 0);
            exportStr.writeByte((byte) 0);
        }
    }

    private PsdLayer[] prepareLayers(int depth, IColorPalette palette, PsdHeader header,
                                     int channelInfo) {
        PsdLayer[] result = new PsdLayer[layers.size()];

        for (int i = 0; i < layers.size(); i++) {
            PsdLayer layer = layers.get_Item(i);
            // Groups and layers sized 0 x 0 are written as they are. The header is set on the
            // source layer itself.
            if (TypeHelper.isInstance(layer, LayerGroup2.class) ||
                    (layer.getWidth() == 0 && layer.getHeight() == 0)) {
                layer.setHeader(header);
                result[i] = layer;
            } else {
                // Other layers are copied, so the channel records built by the loader go to the
                // copy and the source keeps its own.
                PsdLayer tmpLayer = layer.copy();
                tmpLayer.setHeader(header);
                tmpLayer.setPalette(palette);

                //{NOTE:This loader builds the channel records of the copy}
                ChannelLoader loader = new ChannelLoader(layer, depth, palette, header, channelInfo);

                // Without area the loader never runs, so the copy gets null channel records.
                if (layer.getBounds().hasArea()) {
                    layer.loadPartialArgb32Pixels(layer.getBounds(), loader);
                }

                tmpLayer.setChannels(loader.getChannelRecords());
                result[i] = tmpLayer;
            }
        }
        return result;
    }

    private void updateLayerInfo() {
        if (channels != null && hasLayerGroups()) {
            Txt2Resource layerInfo = findLayerInfo();

            if (layerInfo != null) {
                ShapeStateBuilder builder = new ShapeStateBuilder();
                int count = 0;
                for (int i = 0; i < layers.size(); i++) {
                    TransformGroup layerWithZone = TypeHelper.castTo(layers.get_Item(i),
                            TransformGroup.class);
                    if (layerWithZone != null) {
                        if (layerWithZone.hasTextLayout()) {
                            WarpShapeRecord warp = layerWithZone.getWarpShape();
                            // The warp's text index wins. Otherwise the position among
                            // TransformGroup layers is used.
                            int textIndexCurrent = warp != null ? warp.getTextIndex() : count;
                            PathSource[] lines = layerWithZone.getTextBody().getParts();
                            ImageResult[] wordBoundaries = TextRunLayout.getWordBoundaries(lines);
                            ImageResult[] lineBoundaries = TextRunLayout.getLineBoundaries(lines);
                            builder.update(layerInfo, textIndexCurrent, TextRunLayout.joinRuns(lines),
                                    wordBoundaries, lineBoundaries);
                        }

                        // Counts every TransformGroup, with or without text, so positions stay
                        // aligned with the layer order.
                        count++;
                    }
                }
            }
        }
    }

    /**
     * Checks whether any layer has a text layout.
     *
     * @return True if one of the layers has a text layout.
     */
    private boolean hasLayerGroups() {
        // True only when some layer has a text layout; groups themselves are not checked.
        int countOfLayers = layers.size();
        for (int i = 0; i < countOfLayers; i++) {
            TransformGroup layerWithZone = TypeHelper.castTo(layers.get_Item(i),
                    TransformGroup.class);
            if (layerWithZone != null && layerWithZone.hasTextLayout()) {
                return true;
            }
        }

        return false;
    }

    private int calculateChannelDataSize(int version) {
        int result = 0;
        if (channels != null) {
            for (LayerResource channel : channels) {
                int length = channel.getLength();
                // Length plus version-dependent header size plus padding to 4. A length of 10 adds
                // 10 + header + 2.
                result += length + channel.getHeaderSize(version);
                if (length % 4 != 0) {
                    result += 4 - (length % 4);
                }
            }
        }
        return result;
    }

    public interface RowFiller {
        /**
         * Writes one sample value into destination at offset. fillPixelChannels picks the
         * implementation from the header's bit depth.
         */
        void fillRow(byte[] destination, double value, int offset);
    }

    /**
     * Loader for saving partial channels to stream.
     */
    private static class ChannelLoader implements IPartialArgb32PixelLoader {
        /**
         * Transparent channel ID.
         */
        private static final int TRANSPARENCY_CHANNEL = -1;
        /**
         * User density mask channel ID.
         */
        private static final int USER_MASK_CHANNEL = -2;
        /**
         * Real user density mask channel ID.
         */
        private static final int REAL_USER_MASK_CHANNEL = -3;
        private final int bitsPerChannel;
        private final IColorPalette palette;
        private final PsdHeader options;
        /**
         * Channel records
         */
        private PsdResourceBlock[] channelRecords;
        /**
         * Layer data to export.
         */
        private final PsdLayer layer;
        /**
         * Compression to force on the channels, or -1 to keep the source one.
         */
        private final int forcedChannelCount;

        /**
         * Initializes a new instance of the {@link ChannelLoader} class.
         *
         * @param layer       Source layer
         * @param bitsPerChannel      Bits per channel size
         * @param palette        Expected image palette
         * @param options        PSD header
         * @param channelsCount  Compression to force, or -1 to keep the source one
         */
        public ChannelLoader(PsdLayer layer, int bitsPerChannel, IColorPalette palette,
                             PsdHeader options,
                             int channelsCount) {
            this.layer = layer;
            this.bitsPerChannel = bitsPerChannel;
            this.palette = palette;
            this.options = options;
            this.forcedChannelCount = channelsCount;
        }

        /**
         * Gets Channel Records.
         *
         * @return Array of the {@link PsdResourceBlock} objects.
         */
        public final PsdResourceBlock[] getChannelRecords() {
            return channelRecords;
        }

        /**
         * Process pixels.
         *
         * @param sourceRectangle Output rectangle.
         * @param argb32Pixels    Source ARGB pixels.
         * @param sourceOffset    Source offset.
         * @param sourceSize      Source size.
         */
        @Override
        public final void process(Rectangle sourceRectangle, int[] argb32Pixels,
                                  Point sourceOffset, Point sourceSize) {
            // A source layer without channels leaves channelRecords null, and the copy then has no
            // channel records.
            if (layer.getChannels() == null) {
                return;
            }

            //{NOTE:Allocate channels for the layer}
            allocateChannels();

            //{NOTE:Create buffers}
            IntKeyDictionary<byte[]> buffers = createChannelBuffers(sourceRectangle);

            //{NOTE:Fill pixel channels}
            fillPixelChannels(argb32Pixels, buffers);

            fillChannels(buffers);
        }

        private void fillChannels(IntKeyDictionary<byte[]> buffers) {
            //{NOTE:Write data to channels}
            for (PsdResourceBlock channel : channelRecords) {
                short id = channel.getId();
                // Mask channels are always stored raw, using the bytes taken from the source
                // layer's masks.
                if (id != (short) USER_MASK_CHANNEL && id != (short) REAL_USER_MASK_CHANNEL) {
                    // Keys come from resolveCompression, which never yields 2, so only raw, RLE
                    // and ZIP with prediction normally arrive here.
                    switch (channel.getKey()) {
                        case 0: // raw
                            channel.setData(buffers.getValue(id));
                            break;
                        case 1: // RLE
                            encodeRle(buffers.getValue(id), channel);
                            break;
                        case 3: // ZIP with prediction
                            encodeZipPrediction(buffers.getValue(id), channel);
                            break;
                        default:
                            throw new NotSupportedException(StringFormatter.concat(new String[]{"The PSD channels compression ",
                                    EnumExtensions.toString(CompressionMethod.class, channel.getKey()),
                                    " is not supported at the moment."}));
                    }

                } else {
                    //{NOTE:Use RAW channel}
                    channel.setData(buffers.getValue(id));
                }
            }
        }

        private void encodeZipPrediction(byte[] channelBytes, PsdResourceBlock channel) {
            ImageData2 image2d = null;
            // Only 8 bits selects the 8-bit image. Every other depth uses the 16-bit one.
            if (bitsPerChannel == 8) {
                image2d = new ImageData8Bit(null, layer.getBounds().getSize());
            } else {
                image2d = new ImageData16Bit(null, layer.getBounds().getSize());
            }

            image2d.setPixels(channelBytes);
            channel.setData(image2d.toBytes());
            // Marks the channel as ZIP with prediction regardless of its previous key.
            channel.setKey((short) 3);
        }

        private void encodeRle(byte[] channelBytes, PsdResourceBlock channel) {
            //{NOTE:Stream with processed data}
            StreamContainer destStream =
                    new StreamContainer(new MemoryStream(channelBytes.length), true);

            try {
                Rectangle bounds = layer.getBounds().Clone();

                int bytesPerLayer = layer.getLayerBytes(bitsPerChannel);
                int lineLength = PreviewContext.computeStride(bytesPerLayer, bounds.getHeight());
                int lineCount = 2 * bounds.getHeight();

                // PSB doubles the line length and count
                if (options.getVersion() == 2) {
                    lineLength = 2 * lineLength;
                    lineCount = 2 * lineCount;
                }

                //{NOTE:Create data headers for RLE compression}
                RleDataWriter.RleBuffer[] cc = new RleDataWriter.RleBuffer[]{null};
                RleDataWriter.RleBuffer[] dd = new RleDataWriter.RleBuffer[]{null};
                RleDataWriter.allocateBuffers(lineCount, lineLength, cc, dd);

                RleDataWriter.RleBuffer compressed = cc[0];
                RleDataWriter.RleBuffer dynamicBuffer = dd[0];

                //{NOTE:Run RLE encoder}
                boolean isPsb = options.getVersion() == 2;
                PreviewContext encoder = new PreviewContext(lineLength, bytesPerLayer,
                        bounds.getHeight(), bounds.getHeight(), dynamicBuffer, compressed, isPsb);

                encoder.decode(channelBytes, 0, channelBytes.length);

                // Write both buffers to the stream
                compressed.writeTo(destStream);
                dynamicBuffer.writeTo(destStream);

                //{NOTE:Export the stream data to the channel}
                channel.setData(destStream.toBytes(0L, destStream.getLength()));
            } finally {
                // The memory stream is closed even when encoding throws.
                destStream.close();
            }
        }

        private void fillPixelChannels(int[] argb32Pixels, IntKeyDictionary<byte[]> buffers) {
            RowFiller fill = ColorConversion.createEncoder(options.getBitDepth());

            //{NOTE:Cache channels}
            int imageSize = argb32Pixels.length;

            byte[] row0 = buffers.getValue(0);
            byte[] row1 = com.belvovio.signature.internal.c.a.i.internal.common.EmptyBytes.EMPTY;
            byte[] row2 = com.belvovio.signature.internal.c.a.i.internal.common.EmptyBytes.EMPTY;
            byte[] rowK = com.belvovio.signature.internal.c.a.i.internal.common.EmptyBytes.EMPTY;
            byte[] rowA = com.belvovio.signature.internal.c.a.i.internal.common.EmptyBytes.EMPTY;

            int countChannel = buffers.getCount();
            if (countChannel > 1) {
                row1 = buffers.getValue(1);
            }

            if (countChannel > 2) {
                row2 = buffers.getValue(2);
            }

            if (countChannel > 3) {
                rowK = buffers.getValue(3);
            }

            if (buffers.containsKey(TRANSPARENCY_CHANNEL)) {
                rowA = buffers.getValue(TRANSPARENCY_CHANNEL);
            }

            // Output holders for the Lab conversion
            double[] cachedL = new double[]{0.0};
            double[] cachedA = new double[]{0.0};
            double[] cachedB = new double[]{0.0};

            byte[] dataL = new byte[]{0};
            byte[] dataA = new byte[]{0};
            byte[] dataB = new byte[]{0};

            // Bytes per sample. Each buffer holds width*height*(bits/8) bytes, so this is 1 at 8
            // bits and 2 at 16 bits. rowOffset puts every 8-bit value into the last byte of its
            // sample: at 16 bits, pixel 3 lands at 3*2+1 = 7. This assumes argb32Pixels covers the
            // whole rectangle. An empty pixel array makes this integer division throw.
            int channelStride = row0.length / imageSize;
            int rowOffset = channelStride - 1;

            //{NOTE:Pixel loop}
            for (int i = 0; i < imageSize; i++) {
                int offset = (i * channelStride) + rowOffset;
                int pixel = argb32Pixels[i];
                byte r = (byte) ((pixel >> 16) & 0xff);
                byte g = (byte) ((pixel >> 8) & 0xff);
                byte b = (byte) ((pixel >> 0) & 0xff);

                switch (options.getColorMode()) {
                    case 1: // grayscale
                    case 8: { // duotone
                        // Gray pixels are kept, others get the weighted luminance
                        byte gray = ((r == g) && (r == b)) ? r
                                : TypeHelper.toByte(MathUtils.round((0.2126 * (r & 0xff)) +
                                (0.7152 * (g & 0xff)) + (0.0722 * (b & 0xff))));
                        row0[offset] = gray;
                        break;
                    }
                    //{NOTE:In case of indexed image we need to find nearest color in image palette}
                    case 2: {
                        // Indexed mode needs a palette. The index is stored as a byte, so only 256
                        // entries fit.
                        row0[offset] = (byte) palette.getNearestColorIndex(pixel);
                        break;
                    }
                    case 3: { // RGB
                        row0[offset] = r;
                        row1[offset] = g;
                        row2[offset] = b;
                        break;
                    }
                    case 4: // CMYK
                    case 7: { // multichannel
                        // Passes the pixel index. splitCmyk derives its own offset and writes
                        // through the bit-depth filler.
                        splitCmyk(row0, row1, row2, rowK, r, g, b, i, channelStride, fill);
                        break;
                    }
                    case 9: {
                        //{NOTE:Compute L, a*, b* in case of LAB image}
                        ColorConversion.rgbToXyz(r & 0xff, g & 0xff, b & 0xff,
                                cachedL, cachedA, cachedB);
                        ColorConversion.xyzToLabBytes(
                                cachedL[0], cachedA[0], cachedB[0], dataL,
                                dataA, dataB);

                        row0[offset] = dataL[0];
                        row1[offset] = dataA[0];
                        row2[offset] = dataB[0];
                        break;
                    }
                    default: {
                        throw new NotSupportedException(StringFormatter.format("The conversion PSD channels to {0} color format is not supported at the moment.",
                                new Object[]{EnumExtensions.toString(ColorModes.class, options.getColorMode())}));
                    }
                }

                //{NOTE:Set alpha to correspond channel}
                if (rowA.length > 0) {
                    rowA[offset] = (byte) ((pixel >> 24) & 0xff);
                }
            }
        }

        private void splitCmyk(byte[] el0A, byte[] el1A, byte[] el2A, byte[] el3A,
                               byte r, byte g, byte b, int channelOffset, int channelStride,
                               RowFiller fill) {
            int offset = channelOffset * channelStride;
            double dr = (r & 0xff) / 255.0;
            double dg = (g & 0xff) / 255.0;
            double db = (b & 0xff) / 255.0;

            // Values are stored inverted, so 255 means no ink. Pure red (1, 0, 0) gives k_ = 0, c_
            // = 0 and m_ = y_ = 1, which stores 255, 0, 0 and K 255.
            double k_ = 1.0 - MathUtils.max(dr, MathUtils.max(dg, db));
            double c_ = k_ >= 1.0 ? 0.0 : (1.0 - dr - k_) / (1.0 - k_);
            double m_ = k_ >= 1.0 ? 0.0 : (1.0 - dg - k_) / (1.0 - k_);
            double y_ = k_ >= 1.0 ? 0.0 : (1.0 - db - k_) / (1.0 - k_);

            fill.fillRow(el0A, 255.0 - (c_ * 255.0), offset);
            fill.fillRow(el1A, 255.0 - (m_ * 255.0), offset);
            fill.fillRow(el2A, 255.0 - (y_ * 255.0), offset);

            if (options.getColorMode() == 4) {
                // CMYK gets the K channel, multichannel gets zeros
                fill.fillRow(el3A, 255.0 - (k_ * 255.0), offset);
            } else {
                fill.fillRow(el3A, 0.0, offset);
            }
        }

        /**
         * Creates buffers for channel data.
         *
         * @param rect Rectangle to process
         * @return Buffer dictionary
         */
        private IntKeyDictionary<byte[]> createChannelBuffers(Rectangle rect) {
            //{NOTE: Search user masks}
            PsdResourceBlock userMask = null;
            PsdResourceBlock realUserMask = null;
            for (PsdResourceBlock channel : layer.getChannels()) {
                if (channel.getId() == (short) USER_MASK_CHANNEL) {
                    userMask = channel;
                } else if (channel.getId() == (short) REAL_USER_MASK_CHANNEL) {
                    realUserMask = channel;
                }
            }

            //{NOTE:Create channel collection and initialize masks}
            IntKeyDictionary<byte[]> channels = new IntKeyDictionary<byte[]>();
            for (PsdResourceBlock channel : channelRecords) {
                //{NOTE:Create user mask or real user channel and ignore other data}
                if (channel.getId() == (short) USER_MASK_CHANNEL) {
                    if (userMask != null) {
                        // Mask buffers reuse the data of the source layer's mask channels. A mask
                        // record with no matching source mask gets no buffer.
                        channels.add(USER_MASK_CHANNEL, userMask.getData());
                    }
                } else if (channel.getId() == (short) REAL_USER_MASK_CHANNEL) {
                    if (realUserMask != null) {
                        channels.add(REAL_USER_MASK_CHANNEL, realUserMask.getData());
                    }
                } else {
                    // Sized in long to avoid int overflow. For example, 100 x 50 at 16 bits is
                    // 100*50*2 = 10000 bytes.
                    byte[] dataOfLayer =
                            (byte[]) AllocatorFactory.getAllocator(0).allocate(byte.class,
                                            (long) rect.getWidth() * rect.getHeight() * (bitsPerChannel / 8));
                    if (dataOfLayer == null) {
                        throw new PsdImageException("Can not allocate memory for channels storing");
                    }

                    channels.add(channel.getId(), dataOfLayer);
                }
            }

            return channels;
        }

        /**
         * Allocates channels for the stream.
         */
        private void allocateChannels() {
            //{NOTE: Count for masks}
            int countOfSpecial = 0;
            PsdResourceBlock[] oldChannels = layer.getChannels();
            for (PsdResourceBlock oldChannel : oldChannels) {
                // Negative IDs are masks (-1 alpha, -2 user mask, -3 real user mask). Each needs a
                // slot after the colour channels.
                if (oldChannel.getId() < 0) {
                    countOfSpecial += 1;
                }
            }

            //{NOTE:
            //Psds utilize special IDs for masks: -1 for alpha channel, -2 for user's mask &
            //-3 for "real user's mask".}
            int countOfChannels = countChannels();
            // One slot per colour channel plus one per negative-ID source channel. For an RGB
            // source with IDs -1, 0, 1, 2 this is 3 + 1 = 4, and every slot is filled by the loop
            // below.
            channelRecords = new PsdResourceBlock[countOfChannels + countOfSpecial];

            //{NOTE:Allocate real channels}
            // Highest channel ID kept so far
            short id = 0;
            int count = 0;
            for (PsdResourceBlock channel : oldChannels) {

                //{NOTE:Store on with correct ID}
                short channelId = channel.getId();
                // Keeps source channels whose ID fits the colour channel range, including the
                // negative mask IDs, along with their compression. A source channel with ID 3 in
                // RGB mode is dropped, and its slot is refilled by the loop below.
                if (channelId <= countOfChannels - 1) {
                    PsdResourceBlock record = new PsdResourceBlock();
                    record.setId(channelId);
                    record.setKey(resolveCompression(channel.getKey()));

                    channelRecords[count++] = record;
                    if (channelId > id) {
                        id = channelId;
                    }
                }
            }

            //{NOTE:Allocate other channels}
            for (; count < countOfChannels + countOfSpecial; count++) {
                short nextId;
                // With no source channels the new IDs start at 0 (0, 1, 2 for RGB). Otherwise they
                // continue after the highest kept ID. For RGB with source IDs -1 and 0 the array
                // has 4 slots, and the two free slots get IDs 1 and 2.
                if (oldChannels.length == 0) {
                    //{NOTE:Use unused channel}
                    nextId = id++;
                } else {
                    //{NOTE:Use unused channel}
                    nextId = ++id;
                }

                PsdResourceBlock record = new PsdResourceBlock();
                record.setId(nextId);
                record.setKey(resolveCompression((short) 0));

                channelRecords[count] = record;
            }
        }

        /**
         * The source key, or the forced value when it is not -1. Anything above 1 is clamped to
         * RLE, and RLE becomes ZIP with prediction (3) at 16 bits and above. For example, key 2
         * yields 1 at 8 bits and 3 at 16 bits.
         */
        private short resolveCompression(short channelKey) {
            short channelCompression = this.forcedChannelCount == -1 ?
                    channelKey : (short) this.forcedChannelCount;

            //{NOTE:Only RAW & Rle compression is supported}
            channelCompression = channelCompression > 1 ? 1 : channelCompression;

            // 16 bit and deeper channels use ZIP with prediction instead of RLE
            if (this.bitsPerChannel >= 16 && channelCompression == 1) {
                return 3;
            }

            return channelCompression;
        }

        /**
         * Count channels in PSD format.
         *
         * @return Count of the channels needed for the stream.
         */
        private int countChannels() {
            // The header count may include one extra (alpha) channel, but only colour channels are
            // returned. Indexed mode accepts 0 or 1 header channels.
            short channelCount = options.getChannels();
            short colorModes = options.getColorMode();
            int countChannels = 0;

            switch (colorModes) {
                case 2: // indexed
                    if (channelCount > 1) {
                        throw new PsdImageException("Indexed mode can not contain more than 1 channel");
                    }

                    countChannels = 1;
                    break;

                case 1: // grayscale
                case 8: // duotone
                    if (channelCount >= 1 && channelCount <= 2) {
                        countChannels = 1;
                    } else {
                        throw new PsdImageException("Grayscale and duotone modes can not contain " +
                                "less than 1 channel and more than 2 channels");
                    }
                    break;

                case 3: // RGB
                case 9: // Lab
                    if (channelCount >= 3 && channelCount <= 4) {
                        countChannels = 3;
                    } else {
                        throw new PsdImageException("Rgb and Lab modes can not contain " +
                                "less than 3 channels and more than 4 channels");
                    }
                    break;

                case 4: // CMYK
                case 7: // multichannel
                    if (channelCount >= 4 && channelCount <= 5) {
                        countChannels = 4;
                    } else {
                        throw new PsdImageException("Cmyk and multichannel modes can not contain " +
                                "less than 4 channels and more than 5 channels");
                    }
                    break;

                default:
                    throw new NotSupportedException(StringFormatter.concat(new String[]{"The conversion PSD channels to ",
                            EnumExtensions.toString(ColorModes.class, colorModes), "is not supported at the moment."}));
            }

            return countChannels;
        }
    }
}
