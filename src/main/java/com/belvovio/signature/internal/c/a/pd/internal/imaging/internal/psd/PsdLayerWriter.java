/*
 * Writes the layer and mask information section of a PSD or PSB image stream from a list of layers
 * and a list of resource records. write() runs a fixed sequence. It first copies the layers and
 * turns each layer's ARGB pixels into per-channel byte arrays through the nested
 * ChannelDataProcessor. It then filters the resource records by component count, which also resets
 * the psb flag, and rewrites text entries in a Txt2Resource. Finally it computes the section
 * length, writes it, then the layer records and channel data unless psb is set, and then the
 * resource blocks. The filtering has to run before the length is computed, because
 * computeChannelDataSize and computeLayerDataLength read the imageResources and psb values it
 * replaces.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageRleDataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageRleDataWriter.DataSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroupTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.TextLineSplitter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ZipPredictionDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.GlobalLayerMask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.Txt2Resource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.StyleSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.AdjustmentResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.AdjustmentResource16;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LegacyAdjustmentResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.ColorChannelOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.ChangeEventSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.psd.CompressionType2;
import com.belvovio.signature.internal.c.a.pd.internal.psd.ColorModeType;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Holds the layers, the resource records and the flags that one write() call reads;
 * updateChannelInfo replaces imageResources and psb as a side effect of each write.
 */
public class PsdLayerWriter {
    /**
     * Source layers in file order; write() never changes this list, but cloneLayers sets the
     * header on group and empty layers in place.
     */
    private final ObjectList<PsdLayer> layers = new ObjectList<PsdLayer>();
    /**
     * Rebuilt from the layer list each time setLayers receives a non-null array.
     */
    private final LayerGroupTable blendRanges = new LayerGroupTable();
    private GlobalLayerMask globalMask;
    /**
     * Records written after the layer records, each padded to 4 bytes; write() replaces this array
     * with a filtered copy.
     */
    private SignatureRecord[] imageResources;

    /**
     * When true, writeLayerRecords writes the layer count negated.
     */
    private boolean absoluteAlpha;

    /**
     * When true, layer records are not written and computeLayerDataLength returns 0;
     * updateChannelInfo overwrites it on every write, so a value set before write() does not
     * survive.
     */
    private boolean psb;
    /**
     * Stored and returned here only; nothing else in this class reads it.
     */
    private DecodeOptions extraData;

    public final PsdLayer[] getLayers() {
        return layers.toArray(new PsdLayer[0]);
    }

    /**
     * A null array leaves the list empty and does not reset blendRanges, so the group table keeps
     * the groups of the previous layers.
     */
    public final void setLayers(PsdLayer[] value) {
        layers.clear();
        if (value != null) {
            layers.addRange(value);
            blendRanges.resetGroups(layers.toArray(new PsdLayer[0]));
        }
    }

    /**
     * The listener is taken from this source once, when the object is constructed, and is notified
     * on every resource change.
     */
    public final ChangeEventSource<StreamWriter2> changeEvents = new ChangeEventSource<StreamWriter2>();
    private final ChangeListener<StreamWriter2> changeListener = changeEvents.getListener();

    public final SignatureRecord[] getImageResources() {
        return imageResources;
    }

    /**
     * Fires even when value is null; updateChannelInfo also goes through here, so each write()
     * with resources raises one change event.
     */
    public final void setImageResources(SignatureRecord[] value) {
        imageResources = value;
        if (changeListener != null) {
            changeListener.onChange(this, new StreamWriter2(value));
        }
    }

    public final GlobalLayerMask getGlobalMask() {
        return this.globalMask;
    }

    public final void setGlobalMask(GlobalLayerMask value) {
        this.globalMask = value;
    }

    public final boolean getAbsoluteAlpha() {
        return absoluteAlpha;
    }

    public final void setAbsoluteAlpha(boolean value) {
        this.absoluteAlpha = value;
    }

    public final boolean getPsb() {
        return psb;
    }

    public final void setPsb(boolean value) {
        psb = value;
    }

    public final DecodeOptions getExtraData() {
        return extraData;
    }

    public final void setExtraData(DecodeOptions value) {
        extraData = value;
    }

    public final LayerGroupTable getBlendRanges() {
        return this.blendRanges;
    }

    /**
     * Returns the first Txt2Resource in array order, or null when there are no resources or none
     * of that type.
     */
    public final Txt2Resource findSmartObjectResource() {
        if (imageResources == null) return null;
        for (SignatureRecord z : imageResources){
            if (TypeHelper.isInstance(z, Txt2Resource.class)) {
                return (Txt2Resource) z;
            }
        }

        return null;
    }

    /**
     * With layer data, the result is the data length plus the global mask length plus the resource
     * sizes plus 8. For example, 36 + 10 + 24 gives 70, and adding 8 gives 78. Without layer data
     * and with psb set, it is the resource sizes plus 4 (24 gives 28). Without layer data and
     * without psb, the input is returned unchanged, so 0 stays 0.
     */
    public final long computeLayerInfoLength(long dataLength, int version) {
        long result = dataLength;
        if (result > 0) {
            if (globalMask != null) result += globalMask.getLength();
            result += computeChannelDataSize(version);

            if (result > 0) {
                result += 8;
            }
        } else if (psb) {
            result += computeChannelDataSize(version);
            if (result > 0) {
                result += 4;
            }
        }

        return result;
    }

    /**
     * Sums the record lengths and adds 2 for the count field when the sum is positive, then
     * returns enough zero bytes to reach a multiple of 4. For example, 13 + 20 = 33, plus 2 is 35,
     * so 1 byte; an empty array gives 0 bytes.
     */
    public static byte[] computeLayerPadding(PsdLayer[] items) {
        int len = 0;
        for (PsdLayer i : items) {
            len += i.getRecordLength();
        }
        if (len > 0) {
            len += 2;
        }
        int rem = 0;
        if (len % 4 != 0) {
            rem = 4 - len % 4;
        }
        return new byte[rem];
    }

    /**
     * Uses the same sum as computeLayerPadding but rounds it up rather than returning the pad. For
     * example, 35 becomes 36. With psb set the sum is skipped and the result is 0.
     */
    public final long computeLayerDataLength(PsdLayer[] items) {
        int len = 0;
        if (psb != true) {
            for (PsdLayer z : items) {
                len += z.getRecordLength();
            }

            if (len > 0) {
                len += 2; // for adding size of numberOfLayers
            }
        }

        if (len % 4 != 0) {
            len += 4 - len % 4;
        }

        return len;
    }

    /**
     * header must not be null; only stream is checked. A compression of -1 keeps each channel's
     * own code (see selectCompression).
     */
    public final void write(ImageStream stream, int componentsCount, ImagePalette palette, PsdHeader header, int compression) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // The copies carry freshly built channel data, so the pixel conversion runs before any
        // length is known.
        PsdLayer[] layersClone = cloneLayers(componentsCount, palette, header, compression);
        // Must come before the length computation: it filters imageResources and sets psb, and
        // both feed computeLayerDataLength and computeChannelDataSize.
        updateChannelInfo(layersClone, componentsCount);
        // Reads the source layer list, not the copies, and writes into the Txt2Resource that
        // survived filtering.
        updateAdjustmentLayers();

        long layerDataLength = computeLayerDataLength(layersClone);
        long length = computeLayerInfoLength(layerDataLength, header.getVersion());
        // Passes the count of all copied layers, including groups and empty layers.
        length = addLengthOverhead(componentsCount, header, layersClone.length, length);

        // Written even when the length is 0, which then makes up the whole section.
        writeLengthField(stream, length, header.getVersion());

        if (length > 0) {
            // With psb set only the resource blocks follow the length field.
            if (psb != true) {
                writeLayerRecords(stream, componentsCount, header, layerDataLength, layersClone);
            }
            writeChannelData(stream, componentsCount, header.getVersion());
        }
    }

    /**
     * Version 1 truncates the value to int before writing 4 bytes; version 2 writes 8 bytes; any
     * other version throws.
     */
    private static void writeLengthField(ImageStream stream, long value, int version){
        if (version == 1) {
            stream.write(ByteConverter.toInt32Bytes((int) value));
        } else if (version == 2) {
            stream.write(ByteConverter.toInt64Bytes(value));
        } else {
            throw new DescriptorException("Unsupported PSDHeader version");
        }
    }

    /**
     * Adds 4 for version 2 with at least one layer, and another 4 when there are 16 or more
     * components and resources are present. For example, version 2 with 3 layers at 16 components
     * adds 8.
     */
    private long addLengthOverhead(int componentsCount, PsdHeader header, int clonedLayersLength, long length) {
        if (header.getVersion() == 2) {
            if (clonedLayersLength > 0) {
                length += 4;
            }
        }
        // With fewer than 16 components only the version-based addition applies.
        if (componentsCount < 16 || getImageResources() == null) {
            return length;
        }
        length += 4;
        return length;
    }

    /**
     * Keeps resources in their order but drops some below 16 components, and may replace one at
     * exactly 16. A fresh AdjustmentResource16 takes the place of a LegacyAdjustmentResource, and
     * every kept AdjustmentResource receives the copied layers through applyLayers.
     */
    private void updateChannelInfo(PsdLayer[] clonedLayers, int componentsCount) {
        if (getImageResources() != null) {
            int countItems = getImageResources().length;
            ObjectList<SignatureRecord> channelDataList = new ObjectList<SignatureRecord>(countItems);

            for (int j = 0; j < countItems; j++) {
                SignatureRecord z = getImageResources()[j];
                // 'Mt16' and 'Mt32' blocks are kept only for 16 and more bits
                if ((z.getId() != 1299460406 || componentsCount >= 16)
                        && (z.getId() != 1299460914 || componentsCount >= 16)) {
                    // Below 16 components, any AdjustmentResource is dropped entirely, in addition
                    // to the ID check above.
                    AdjustmentResource z6 = TypeHelper.tryCast(z, AdjustmentResource.class);
                    if (z6 != null) {
                        if (componentsCount < 16) {
                            continue;
                        } else if (componentsCount == 16 && TypeHelper.isInstance(z, LegacyAdjustmentResource.class)) {
                            z = new AdjustmentResource16();
                            z6 = (AdjustmentResource) z;
                        }

                        z6.applyLayers(clonedLayers);
                    }

                    channelDataList.addItem(z);
                }
            }

            // Goes through the setter, so the change listener sees the filtered array.
            setImageResources(channelDataList.toArray(new SignatureRecord[0]));
        }

        // 16 or more components always switches to the layout that skips layer records.
        psb = componentsCount >= 16;
    }

    /**
     * Each resource is padded to a multiple of 4, matching computeChannelDataSize. At 16 or more
     * components, 8 zero bytes come first.
     */
    private void writeChannelData(ImageStream stream, int componentsCount, short version) {
        // With no resources nothing is written, not even the 8 leading zero bytes.
        if (getImageResources() == null) return;

        if (componentsCount >= 16) {
            stream.write(ByteConverter.toInt32Bytes(0));
            stream.write(ByteConverter.toInt32Bytes(0));
        }

        for (SignatureRecord z : getImageResources()) {
            z.writeTo(stream, version);
            // Pads by the record's own length. For example, a length of 10 leaves a remainder of 2
            // and gets 2 zero bytes, the same padding computeChannelDataSize counts.
            int rem = z.getLength() % 4;
            if (rem != 0) {
                stream.write(new byte[4 - rem]);
            }
        }
    }

    /**
     * Writes, in order, the length field, the 16-bit layer count, every layer record, then every
     * layer's channel data in the same layer order, the padding, and the global mask.
     */
    private void writeLayerRecords(ImageStream stream, int componentsCount, PsdHeader header, long layerDataLength, PsdLayer[] sourceLayers) {
        writeLengthField(stream, layerDataLength, header.getVersion());
        // The count is cast to short, so more than 32767 layers wraps around.
        short layersCountEnc = (short) sourceLayers.length;
        // For example, 3 layers are written as -3 when absoluteAlpha is set.
        if (getAbsoluteAlpha()) {
            layersCountEnc *= -1;
        }
        stream.write(ByteConverter.toInt16Bytes(layersCountEnc)); // layers count

        for(PsdLayer i : sourceLayers){
            i.writeLayerRecord(stream, header.getVersion(), componentsCount);
        }

        // Layers whose channels are null contribute no bytes here.
        for (PsdLayer ti : sourceLayers) {
            ChannelImageData[] channels = ti.getChannels();
            if (channels != null) {
                for (ChannelImageData ci : channels) {
                    ci.writeTo(stream);
                }
            }
        }

        // The padding is derived from the record lengths only, through computeLayerPadding.
        stream.write(computeLayerPadding(sourceLayers));

        // Without a global mask, 4 zero bytes stand in its place.
        if (globalMask != null) {
            globalMask.write(stream);
        } else {
            stream.write(new byte[4]);
        }
    }

    /**
     * Returns an array parallel to the layer list. Group layers and layers with zero width and
     * zero height are reused as they are, after their header is set. Every other layer is copied,
     * given the header and palette, and gets channel data built from its pixels.
     */
    private PsdLayer[] cloneLayers(int componentsCount, ImagePalette palette, PsdHeader header, int compression) {
        PsdLayer[] sourceLayers = new PsdLayer[this.layers.size()];
        for (int i = 0; i < this.layers.size(); i++) {
            final PsdLayer layer = this.layers.get_Item(i);
            // A layer with zero width but nonzero height, or the reverse, takes the copy path.
            if (TypeHelper.isInstance(layer, LayerGroup.class) || (layer.getWidth() == 0 && layer.getHeight() == 0)) {
                layer.setHeader(header);
                sourceLayers[i] = layer;
                continue;
            }

            final PsdLayer l = layer.getLayerCopy();
            l.setHeader(header);
            l.setPalette(palette);

            // The processor receives the source layer, because it reads the original channel IDs,
            // compression codes and mask data from it.
            ChannelDataProcessor processor = new ChannelDataProcessor(layer, componentsCount, palette, header, compression);

            // When the bounds have no area the processor never runs, its channel data stays null,
            // and the copy's channels are set to null.
            if (layer.getBounds().hasArea()) {
                layer.loadPartialArgb32Pixels(layer.getBounds().Clone(), processor);
            }
            l.setChannels(processor.getChannelData());
            sourceLayers[i] = l;
        }
        return sourceLayers;
    }

    /**
     * Runs only when resources exist, at least one LayerRecord is a text layer, and a Txt2Resource
     * is present. For each text layer it groups the text blocks by style and by paragraph, joins
     * the lines, and writes them as one entry.
     */
    private void updateAdjustmentLayers() {
        if (imageResources == null || !hasAdjustmentLayers()) return;
        Txt2Resource textResource = findSmartObjectResource();

        if (textResource != null) {
            StyleSerializer serializer = new StyleSerializer();
            int index = 0;

            // index counts only LayerRecord instances, whether they hold text or not. Other layer
            // types are skipped before the increment, so they take no index.
            for (int i = 0; i < layers.size(); i++) {
                final LayerRecord layerRecord = TypeHelper.tryCast(layers.get_Item(i), LayerRecord.class);
                if (layerRecord == null) {
                    continue;
                }
                if (layerRecord.isTextLayer()){
                    ByteArrayBlock[] blocks = layerRecord.getTextData().getBlocks();
                    RasterResult[] runs = TextLineSplitter.groupByStyle(blocks);
                    RasterResult[] paragraphRuns = TextLineSplitter.groupByParagraph(blocks);
                    String text = TextLineSplitter.joinLines(blocks);
                    serializer.writeEntry(textResource, index, text, runs, paragraphRuns);
                }
                index++;
            }
        }
    }

    /**
     * True as soon as any layer is a LayerRecord that reports itself as a text layer.
     */
    private boolean hasAdjustmentLayers() {
        int size = this.layers.size();
        for (int i = 0; i < size; i++) {
            LayerRecord layerRecord = TypeHelper.tryCast(this.layers.get_Item(i), LayerRecord.class);
            if (layerRecord == null) {
                continue;
            }
            if (layerRecord.isTextLayer()){
                return true;
            }
        }
        return false;
    }

    /**
     * Each record adds its length, plus getSizeFor(version), plus padding of its length up to 4.
     * For example, a length of 10 with a size-for of 12 gives 10 + 12 + 2 = 24; no resources gives
     * 0.
     */
    private int computeChannelDataSize(int version){
        int channelInfoSectionLen = 0;
        if (getImageResources()!=null)
            for (SignatureRecord z : getImageResources()) {
                int itemLen = z.getLength();
                channelInfoSectionLen += itemLen + z.getSizeFor(version);
                if (itemLen % 4 != 0) {
                    channelInfoSectionLen += 4 - itemLen % 4;
                }
            }
        return channelInfoSectionLen;
    }

    /**
     * Pixel callback for one layer. Each process() call discards earlier results and builds a new
     * channel list. It fills one raw buffer per channel from ARGB pixels, then stores each buffer
     * raw, RLE-encoded or through the zip-prediction codec, as the channel's compression code
     * selects.
     */
    private static class ChannelDataProcessor implements PixelProcessor {
        /**
         * Negative channel IDs mark the non-colour channels; colour channels use IDs from 0 up.
         */
        private static final int TRANSPARENCY_CHANNEL = -1;
        private static final int LAYER_MASK_CHANNEL = -2;
        private static final int USER_MASK_CHANNEL = -3;

        /**
         * cloneLayers passes componentsCount as bitDepth. It decides the bytes per sample in
         * createChannelBuffers, the row size for RLE, and whether selectCompression forces code 3.
         */
        public ChannelDataProcessor(PsdLayer layer, int bitDepth, ImagePalette palette, PsdHeader header, int compression) {
            this.layer = layer;
            this.bitDepth = bitDepth;
            this.palette = palette;
            this.header = header;
            this.compression = compression;
        }

        private final int bitDepth;
        private final ImagePalette palette;
        private final PsdHeader header;
        private final PsdLayer layer;
        private final int compression;
        private ChannelImageData[] channelData;

        public final ChannelImageData[] getChannelData() {
            return channelData;
        }

        @Override
        public final void process(Rectangle2 region, int[] pixels, Point2 destOffset, Point2 sourceOffset){
            // A source layer without channels leaves channelData null, so the copied layer gets
            // null channels.
            if (layer.getChannels() == null) return;

            initChannelData();
            Dictionary2<Integer, byte[]> channelsData = createChannelBuffers(region);
            convertPixelsToChannels(pixels, channelsData);
            decodeChannels(channelsData);
        }

        /**
         * Mask channels keep the source mask bytes unchanged whatever their compression code.
         * Every other channel, including transparency, is switched on its code: 0 stores the raw
         * buffer, 1 RLE-encodes it, 3 goes through the zip-prediction codec, and anything else
         * throws.
         */
        private void decodeChannels(final Dictionary2<Integer, byte[]> channelsData) {
            for (ChannelImageData item : channelData) {
                final short id = item.getId();
                if (id == LAYER_MASK_CHANNEL || id == USER_MASK_CHANNEL) {
                    item.setData(channelsData.get_Item((int) id));
                    continue;
                }

                final short compressionType = item.getCompression();
                switch (compressionType) {
                    case 0:
                        item.setData(channelsData.get_Item((int) id));
                        break;
                    case 1:
                        compressRleChannel(channelsData.get_Item((int) id), item);
                        break;
                    case 3:
                        decodeZipPrediction(channelsData.get_Item((int) id), item);
                        break;
                    default:
                        throw new NotSupportedException(StringUtils.concat(new String[]{"The PSD channels compression ", TypeUtils.getEnumName(CompressionType2.class, compressionType), " is not supported at the moment."}));
                }
            }
        }

        /**
         * Sizes the codec by the full layer bounds and marks the channel as code 3.
         */
        private void decodeZipPrediction(byte[] channelData, ChannelImageData item) {
            ChannelDecoder zip = new ZipPredictionDecoder(null, layer.getBounds().getSize().Clone());
            zip.decode(channelData);
            item.setData(zip.getBuffer());
            item.setCompression((short) 3);
        }

        /**
         * Builds a row-length table followed by the encoded rows in a memory stream, and stores
         * those bytes as the channel data. The stream is closed in finally even when encoding
         * throws.
         */
        private void compressRleChannel(byte[] channelData, ChannelImageData item) {
            ImageStream compressedData = new ImageStream(new MemoryStream2(), true);
            try {
                final Rectangle2 bounds = layer.getBounds().Clone();
                final int rowBytes = layer.getRowBytes(bitDepth);
                final int rowStrideSize = ImageHeaderBlock.computeRowStride(rowBytes, bounds.getHeight());
                // Two bytes per row for the length table; version 2 doubles both this and the row
                // stride. For example, 100 rows give 200 bytes, or 400 for version 2.
                final int linesSize = bounds.getHeight() * 2;
                final int rowStrideSize32 = rowStrideSize * (header.getVersion() == 2 ? 2 : 1);
                final int linesSize32 = linesSize * (header.getVersion() == 2 ? 2 : 1);
                DataSink[] lengthBufferSink = {null};
                DataSink[] colorDataSink = {null};

                ImageRleDataWriter.allocateBuffers(linesSize32, rowStrideSize32, lengthBufferSink, colorDataSink);

                DataSink lengthBuffer = lengthBufferSink[0];
                DataSink colorData = colorDataSink[0];
                ImageHeaderBlock builder =
                        new ImageHeaderBlock(rowStrideSize32, rowBytes, bounds.getHeight(), bounds.getHeight(), colorData, lengthBuffer, header.getVersion() == 2);

                builder.encode(channelData, 0, channelData.length);
                lengthBuffer.writeTo(compressedData);
                colorData.writeTo(compressedData);

                item.setData(compressedData.toBytes(0L, compressedData.getLength()));
            } finally {
                compressedData.close();
            }
        }

        /**
         * step is the bytes per sample, found by dividing the first buffer's length by the pixel
         * count. offset = step - 1 puts single-byte values in the last byte of each sample. For
         * example, 16-bit buffers give step 2, so pixel 5 writes index 11. Colour channel 0 must
         * exist for this division.
         */
        private void convertPixelsToChannels(int[] pixels, Dictionary2<Integer, byte[]> channelsData) {
            ColorChannelOps.ChannelSetter<byte[], Double, Integer> channelSetter = ColorConverter.createChannelSetter(header.getBitDepth());

            final int count = pixels.length;
            final int step = channelsData.get_Item(0).length / count;
            final int offset = step - 1;
            for (int i = 0; i < count; i++) {
                final int baseIndex = i * step + offset;
                final int pixel = pixels[i];
                byte r = (byte) ((pixel >> 16) & 0xFF);
                byte g = (byte) ((pixel >> 8) & 0xFF);
                byte b = (byte) (pixel & 0xFF);
                switch (header.getColorMode()) {
                    case 7:
                    case 4:
                        convertCmykChannels(channelsData, r, g, b, i, step, channelSetter);
                        break;
                    case 1:
                    case 8:
                        // Equal R, G and B pass through unchanged; otherwise luminance weights are
                        // applied. For example, pure red (255, 0, 0) gives 0.2126 × 255 ≈ 54.2,
                        // which rounds to 54.
                        byte c = r == g && r == b ? r : TypeHelper.toByte(MathUtils.round((0.2126 * (r & 0xFF)) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF)));
                        channelsData.get_Item(0)[baseIndex] = c;
                        break;
                    case 2:
                        // Indexed output stores the nearest palette entry's index, so the palette
                        // must be non-null in this mode.
                        int index = palette.getNearestColorIndex(pixel);
                        channelsData.get_Item(0)[baseIndex] = (byte) index;
                        break;
                    case 3:
                        channelsData.get_Item(0)[baseIndex] = r;
                        channelsData.get_Item(1)[baseIndex] = g;
                        channelsData.get_Item(2)[baseIndex] = b;
                        break;
                    case 9:
                        double L = 0;
                        double A = 0;
                        double B = 0;
                        int l = 0;
                        int a = 0;
                        int b1 = 0;

                        double[] ld = {L};
                        double[] ad = {A};
                        double[] bd = {B};

                        ColorConverter.rgbToLab(r & 0xFF, g & 0xFF, b & 0xFF, ld, ad, bd);
                        L = ld[0];
                        A = ad[0];
                        B = bd[0];

                        byte[] lb = {(byte) l};
                        byte[] ab = {(byte) a};
                        byte[] bb = {(byte) b1};

                        ColorConverter.labToRgb(L, A, B, lb, ab, bb);
                        l = lb[0];
                        a = ab[0];
                        b1 = bb[0];

                        channelsData.get_Item(0)[baseIndex] = (byte) l;
                        channelsData.get_Item(1)[baseIndex] = (byte) a;
                        channelsData.get_Item(2)[baseIndex] = (byte) b1;
                        break;
                    default:
                        throw new NotSupportedException(StringUtils.format("The conversion PSD channels to {0} color format is not supported at the moment.", new Object[]{TypeUtils.getEnumName(ColorModeType.class, header.getColorMode())}));
                }

                // The alpha byte from bits 24–31 is written only when the layer has a transparency
                // channel.
                if (channelsData.containsKey(TRANSPARENCY_CHANNEL)) {
                    channelsData.get_Item(TRANSPARENCY_CHANNEL)[baseIndex] = (byte) ((pixel >> 24) & 0xFF);
                }
            }
        }

        /**
         * Converts RGB to CMY plus K through the channel setter at byte offset step × i, and
         * stores each value inverted as 255 - value × 255. For example, pure red gives c = 1, m =
         * y = 0 and k = 0. That yields cc = 0, mc = 1 and yc = 1, so the setter writes 255, 0, 0
         * and a K value of 255.
         */
        private void convertCmykChannels(Dictionary2<Integer, byte[]> channelsData, byte r, byte g, byte b, int i, int step, ColorChannelOps.ChannelSetter<byte[], Double, Integer> channelSetter) {
            final int offset = step * i;
            double c = (double)(r & 0xff) / 255;
            double m = (double)(g & 0xff) / 255;
            double y = (double)(b & 0xff) / 255;

            double k = 1 - MathUtils.max(c, MathUtils.max(m, y));
            double cc = (1 - c - k) / (1 - k);
            double mc = (1 - m - k) / (1 - k);
            double yc = (1 - y - k) / (1 - k);

            channelSetter.setChannelValue(channelsData.get_Item(0), 255 - cc * 255, offset);
            channelSetter.setChannelValue(channelsData.get_Item(1), 255 - mc * 255, offset);
            channelSetter.setChannelValue(channelsData.get_Item(2), 255 - yc * 255, offset);
            // Only mode 4 writes the K value; mode 7 writes 0 into the fourth channel.
            if (header.getColorMode() == 4) {
                channelSetter.setChannelValue(channelsData.get_Item(3), 255 - k * 255, offset);
            } else {
                channelSetter.setChannelValue(channelsData.get_Item(3), 0.0, offset);
            }
        }

        /**
         * Mask channels reuse the source layer's mask byte arrays without copying and get no entry
         * when the source lacks that mask. Every other channel gets a new zeroed buffer of width ×
         * height × (bitDepth / 8) bytes; for example, a 10×4 region at 16 gives 80 bytes.
         */
        private Dictionary2<Integer, byte[]> createChannelBuffers(Rectangle2 region) {
            ChannelImageData userMaskChannel = null;
            ChannelImageData layerMaskChannel = null;

            for (int i = 0; i < layer.getChannels().length; i++) {
                final ChannelImageData c = layer.getChannels()[i];
                if (c.getId() == LAYER_MASK_CHANNEL) {
                    layerMaskChannel = c;
                } else if (c.getId() == USER_MASK_CHANNEL) {
                    userMaskChannel = c;
                }
            }

            Dictionary2<Integer, byte[]> channelBuffers = new Dictionary2<>();
            for (ChannelImageData item : channelData) {
                if (item.getId() == LAYER_MASK_CHANNEL) {
                    if (layerMaskChannel != null) channelBuffers.addItem(LAYER_MASK_CHANNEL, layerMaskChannel.getData());
                    continue;
                }

                if (item.getId() == USER_MASK_CHANNEL) {
                    if (userMaskChannel != null) channelBuffers.addItem(USER_MASK_CHANNEL, userMaskChannel.getData());
                    continue;
                }

                // A null result from the allocator is turned into a DescriptorException.
                byte[] buffer = ByteAllocator.allocate((long) region.getWidth() * region.getHeight() * (bitDepth / 8));
                if (buffer == null) {
                    throw new DescriptorException("Can not allocate memory for channels storing");
                }

                channelBuffers.addItem((int) item.getId(), buffer);
            }

            return channelBuffers;
        }

        /**
         * Sizes the list as the colour channel count for the mode plus the number of source
         * channels with negative IDs. Source channels are copied first, and any slots left over
         * get new IDs above the highest copied ID.
         */
        private void initChannelData(){
            ChannelImageData[] originalChannels = layer.getChannels();

            int maskChannelsCount = 0;
            for (ChannelImageData z : originalChannels) {
                if (z.getId() < 0) {
                    maskChannelsCount++;
                }
            }

            final int cnt = this.getChannelCount();
            ChannelImageData[] channelData = this.channelData = new ChannelImageData[cnt + maskChannelsCount];

            short channelId = 0;
            int i = 0;
            for (ChannelImageData z : originalChannels) {
                short id = z.getId();
                // Negative IDs always pass this test, so masks and transparency are kept. Colour
                // IDs at or beyond the mode's count are dropped; for example, ID 3 in an RGB layer
                // is dropped.
                if (id > cnt - 1) continue;
                ChannelImageData cd = new ChannelImageData();
                cd.setId(id);
                cd.setCompression(selectCompression(z.getCompression()));
                channelData[i++] = cd;
                if (id > channelId) {
                    channelId = id;
                }
            }

            while (i < cnt + maskChannelsCount) {
                // With no source channels, new IDs start at 0, giving 0, 1, 2 for RGB. Otherwise
                // they continue after the highest ID seen; a source holding only ID 0 gets 1 and 2
                // added.
                short id = originalChannels.length == 0 ? channelId++ : ++channelId;
                ChannelImageData cd = new ChannelImageData();
                cd.setId(id);
                cd.setCompression(selectCompression((short) 0));
                channelData[i] = cd;
                i++;
            }
        }

        /**
         * The writer-wide compression overrides the channel's own code unless it is -1. At 16 or
         * more components the result is always 3. Otherwise any code above 1 becomes 1; for
         * example, 2 at 8 becomes 1, while 0 and 1 stay.
         */
        private short selectCompression(short orig){
            short result = compression == -1 ? orig : (short) compression;
            return bitDepth >= 16 ? (short) 3 : result > 1 ? (short) 1 : result;
        }

        /**
         * Checks the header's channel count against the range allowed for the colour mode and
         * returns the number of colour channels (1, 3 or 4). Modes outside the listed ones throw
         * NotSupportedException.
         */
        private int getChannelCount() {
            int count;
            final short channelsCount = header.getChannels();
            final short colorMode = header.getColorMode();
            switch (colorMode) {
                case 1:
                case 8:
                    if (channelsCount < 1 || channelsCount > 2) {
                        throw new DescriptorException("Grayscale and duotone modes can not contain less than 1 channel and more than 2 channels");
                    }
                    count = 1;
                    break;
                case 2:
                    if (channelsCount > 1) {
                        throw new DescriptorException("Indexed mode can not contain more than 1 channel");
                    }
                    count = 1;
                    break;
                case 3:
                case 9:
                    if (channelsCount < 3 || channelsCount > 4) {
                        throw new DescriptorException("Rgb and Lab modes can not contain less than 3 channels and more than 4 channels");
                    }
                    count = 3;
                    break;
                case 4:
                case 7:
                    if (channelsCount < 4 || channelsCount > 5) {
                        throw new DescriptorException("Cmyk and multichannel modes can not contain less than 4 channels and more than 5 channels");
                    }
                    count = 4;
                    break;
                default:
                    throw new NotSupportedException(StringUtils.concat(new String[]{"The conversion PSD channels to ", TypeUtils.getEnumName(ColorModeType.class, colorMode), " is not supported at the moment."}));
            }

            return count;
        }
    }
}
