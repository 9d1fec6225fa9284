/*
 * Parses the layer-and-mask section of a PSD stream into a PsdWriter holder. readLayerInfo reads
 * the section length, readChannelLayers reads the layer count, and readLayerRecords parses each
 * record's fixed part and extra data (mask, blending ranges, name, tagged resources) and builds a
 * typed layer through createLayer. readChannelData then decodes each channel's pixels using the
 * per-layer channel lengths that readLayerRecords returned, so the record pass must come first.
 * Any resource that is or wraps a ChannelContainer is parsed again from its own bytes by
 * readNestedLayers. Layers created before a failure are disposed in finally blocks and never
 * returned.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdlayers;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.lib.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.core.lib.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.core.lib.imaging.fileformats.psd.CompressionMethod;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffBigEndianStreamReader;
import com.belvovio.signature.internal.core.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.lib.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.curves.ChannelContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSwatchResource;
import com.belvovio.signature.internal.core.lib.imaging.internal.curves.DividerResource;
import com.belvovio.signature.internal.core.lib.imaging.internal.curves.FillSettingsResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.RawResourceRecord;
import com.belvovio.signature.internal.c.a.i.internal.curves.ResourceCollection;
import com.belvovio.signature.internal.core.lib.imaging.internal.curves.ShapeResource;
import com.belvovio.signature.internal.core.lib.imaging.internal.curves.SmartObjectResource;
import com.belvovio.signature.internal.core.lib.imaging.internal.curves.TextDataResource;
import com.belvovio.signature.internal.core.lib.imaging.internal.curves.TextResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.VectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.drawing3.RenderFactory;
import com.belvovio.signature.internal.core.lib.imaging.internal.drawing3.ShapeMarker;
import com.belvovio.signature.internal.core.lib.imaging.internal.encoding.CodePageEncodings;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.BasicLayerRecord;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.BlendingRange;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.BlendingRanges;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.ChannelInfo;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ExtendedLayerRecord;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.FillLayerFactory;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.LayerFactory;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroup;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerRecord;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdRecordHeader;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.PsdResourceFactory;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.SectionDividerLayer;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.ZipImageData;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.ZipImageData16;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.ZipImageData32;
import com.belvovio.signature.internal.core.lib.imaging.internal.imaging.ZipImageData8;
import com.belvovio.signature.internal.core.lib.imaging.internal.lists.LongList;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressProvider;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.raster.pixels.ProgressHandlerWrapper;
import com.belvovio.signature.internal.c.a.i.internal.smartobject.SmartObjectLayer;
import com.belvovio.signature.internal.core.lib.imaging.internal.vectormask.VectorMaskRasterizer;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.core.lib.imaging.system.EnumExtensions;
import com.belvovio.signature.internal.core.lib.imaging.system.IDisposable;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

/**
 * Reads the layer records of a PSD document.
 */
public final class PsdLayerReader {

    private PsdLayerReader() {
        // utility class
    }

    /**
     * Reads one section starting at the current stream position and returns the filled
     * PsdWriterImpl. endPosition is the start plus the read length plus getHeaderSize for the
     * version: at position 100, version 1 and length 500 it is 604. With shouldSeekToEnd the
     * section is skipped and an empty holder is returned. Otherwise, on normal return, the stream
     * sits at endPosition whenever the length was at least four.
     */
    public static PsdWriter readLayerInfo(StreamContainer stream, PsdHeader header, IColorPalette colorPalette,
            boolean shouldSeekToEnd, ProgressProvider progressHandler) {
        if (stream == null) {
            throw new ArgumentNullException("Stream is null");
        }
        PsdWriterImpl psdWriter = new PsdWriterImpl();
        // Set only after the whole section is read; the outer finally uses it to dispose every
        // layer already stored in psdWriter when any step throws.
        boolean initialized = false;
        try {
            long startPosition = stream.getPosition();
            long length = PsdStreamUtils.readLengthByFormat(stream, header.getVersion());
            int initialHeaderSize = getHeaderSize(header.getVersion());
            long endPosition = startPosition + length + initialHeaderSize;
            // Skipping needs no parsing because endPosition is already known from the length
            // field.
            if (shouldSeekToEnd) {
                stream.seek(endPosition, 0);
                return psdWriter;
            }
            // A length below four bytes leaves nothing to parse, and the stream stays just after
            // the length field.
            if (length >= 1 * INT_SIZE) {
                long layerRecordsStart = stream.getPosition();
                // The layer records block has its own length, read with the same version-dependent
                // width.
                long sumLayersLength = PsdStreamUtils.readLengthByFormat(stream, header.getVersion());
                // At least two bytes are needed for the signed layer count that readChannelLayers
                // reads first.
                if (sumLayersLength >= 1 * SHORT_SIZE) {
                    // Computed like endPosition: the block start, the block length and the
                    // version's length-field size.
                    long layerEndPosition = layerRecordsStart + sumLayersLength + initialHeaderSize;
                    readChannelLayers(stream, header, colorPalette, psdWriter, progressHandler);
                    // Seeking to the block end, whatever readChannelLayers consumed, steps over
                    // padding or any tail it did not read.
                    stream.seek(layerEndPosition, 0);
                }
                // Collects every tagged resource that follows the layer records; it is stored on
                // psdWriter even when empty.
                List<LayerResource> channels = new List<LayerResource>();
                if (stream.getPosition() < endPosition) {
                    byte[] intBytes = PsdStreamUtils.readBytes(stream, 1 * INT_SIZE);
                    // Length of the color mode record that precedes the tagged resources.
                    int modeDataLength = BitConverter2.readInt(intBytes, 0);
                    // Only a length of at least 13 bytes gets parsed: for a length of 16, 13 bytes
                    // are read and 3 skipped. A smaller length consumes only the four length
                    // bytes.
                    if (modeDataLength >= 1 * CHANNEL_HEADER_SIZE) {
                        PsdRecordHeader modeHeader = readLayerHeader(stream);
                        stream.seek(modeDataLength - 1 * CHANNEL_HEADER_SIZE, 1);
                        psdWriter.setColorModeData(modeHeader);
                    }
                    // Base offset for the four-byte alignment applied after each resource below.
                    long channelDataStart = stream.getPosition();
                    // Single-element array used as an out parameter by findNestedResource.
                    ChannelContainer[] header2 = {null};
                    while (stream.getPosition() < endPosition) {
                        // Unlike readLayerResource, this loop keeps no raw record for an
                        // unrecognized resource: a null result is turned into an exception just
                        // below.
                        LayerResource header3 = PsdResourceFactory.read(stream.getSystemStream(), header.getVersion());
                        // Position right after the resource, used to compute the alignment
                        // padding.
                        long streamPosition = stream.getPosition();
                        // Stays false if any step below throws, so the finally block can dispose
                        // layers owned by this resource.
                        boolean recordRead = false;
                        try {
                            if (header3 == null) {
                                throw new PsdImageException("Unknown resource header");
                            }
                            // The document header is attached before the resource is kept, as
                            // readLayerResource also does.
                            header3.setStreamHandler(header);
                            channels.addItem(header3);
                            // Swatch resources are applied to every layer already held by
                            // psdWriter, so they depend on the layer records having been read
                            // first.
                            if (TypeHelper.isOfType(header3, ColorSwatchResource.class)) {
                                for (PsdLayer psdLayer : psdWriter.getLayers()) {
                                    psdLayer.applyLayerInfo(TypeHelper.<ColorSwatchResource>castTo(header3,
                                            ColorSwatchResource.class));
                                }
                            }
                            // resource blocks are aligned to four bytes
                            if ((streamPosition - channelDataStart) % 4 != 0) {
                                // Example: if the resource ends 10 bytes after channelDataStart,
                                // 10 % 4 is 2 and two bytes are skipped to reach offset 12.
                                stream.seek(4L - (streamPosition - channelDataStart) % 4, 1);
                            }
                            header2[0] = null;
                            // Nested layers are parsed into the same psdWriter. readChannelLayers
                            // ends by calling setLayers on it, so the nested layers replace the
                            // layer list that psdWriter held.
                            if (findNestedResource(header3, header2)) {
                                readNestedLayers(header2[0], header, colorPalette, psdWriter, progressHandler);
                                psdWriter.setLargeFormat(true);
                            }
                            recordRead = true;
                        } finally {
                            // On failure only layers owned by the current resource are disposed
                            // here; the exception still propagates to the outer finally.
                            if (!recordRead) {
                                ChannelContainer chanCont = TypeHelper.castTo(header3, ChannelContainer.class);
                                if (chanCont != null && chanCont.getLayers() != null) {
                                    for (PsdLayer tempLayer : chanCont.getLayers()) {
                                        if (tempLayer != null && !tempLayer.getDisposed()) {
                                            tempLayer.dispose();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Stored in the order the resources appear in the stream.
                psdWriter.setChannels(channels.toArray(new LayerResource[0]));
                stream.seek(endPosition, 0);
            }
            initialized = true;
        } finally {
            if (!initialized) {
                for (PsdLayer tempLayer : psdWriter.getLayers()) {
                    if (tempLayer != null && !tempLayer.getDisposed()) {
                        tempLayer.dispose();
                    }
                }
            }
        }
        return psdWriter;
    }

    /**
     * Rasterizes a vector path into mask pixels and mask bounds at the given canvas size. When the
     * layer has no mask, a new BasicLayerRecord is filled and attached with assignLayerMask;
     * otherwise the existing mask record is overwritten in place, keeping the same object.
     */
    public static void applyBounds(PsdLayer layer, VectorPathResource pathResource, int pathWidth, int pathHeight) {
        boolean mask = layer.getLayerMask() == null;
        LayerRecord maskRecord = mask ? new BasicLayerRecord() : layer.getLayerMask();
        VectorMaskRasterizer vectorMaskRasterizer = new VectorMaskRasterizer(pathResource, pathWidth, pathHeight);
        maskRecord.setChannelData(vectorMaskRasterizer.computeChannelData(true));
        maskRecord.setBounds(vectorMaskRasterizer.computeBounds());
        if (mask) {
            layer.assignLayerMask(maskRecord);
        }
    }

    /**
     * Returns the first VectorPathResource among the resources from initializeRaster, or null when
     * none is present.
     */
    public static VectorPathResource findBoundsInfo(PsdLayer layer) {
        VectorPathResource pathResource = null;
        for (LayerResource curResource : layer.initializeRaster()) {
            pathResource = TypeHelper.castTo(curResource, VectorPathResource.class);
            if (pathResource != null) {
                break;
            }
        }
        return pathResource;
    }

    /**
     * Reads layerCount records in stream order. Each has an 18-byte fixed part (four 32-bit bounds
     * and a 16-bit channel count), then for every channel a 2-byte id and a version-width length,
     * then a 16-byte blend block and optional extra data. The returned dictionary maps each layer
     * index to its channel lengths in channel order, which readChannelData needs later. The built
     * layers are stored with setLayers only after every record has been read.
     */
    public static IntKeyDictionary<LongList<Long>> readLayerRecords(StreamContainer stream, int layerCount,
            PsdHeader header, IColorPalette colorPalette, PsdWriter layerInfo, ProgressProvider progressHandler) {
        List<PsdLayer> layers = new List<PsdLayer>();
        IntKeyDictionary<LongList<Long>> channelLengths = new IntKeyDictionary<LongList<Long>>();
        for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
            byte[] recordBytes = PsdStreamUtils.readBytes(stream, LAYER_RECORD_FIXED_SIZE);
            int top = BitConverter2.readInt(recordBytes, 0);
            int left = BitConverter2.readInt(recordBytes, 4);
            int bottom = BitConverter2.readInt(recordBytes, 8);
            int right = BitConverter2.readInt(recordBytes, 12);
            short channelCount = BitConverter2.readShort(recordBytes, 16);
            // Taking the larger value keeps the rectangle from inverting: top 50 and bottom 20
            // give a bottom of 50 and zero height.
            int maxBottom = Math.max(bottom, top);
            int maxRight = Math.max(right, left);
            channelLengths.add(layerIndex, new LongList<Long>());
            LongList<Long> lengths = channelLengths.get(layerIndex);
            // The count is a signed short, so a negative value makes this allocation throw.
            ChannelInfo[] channels = new ChannelInfo[channelCount];
            for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
                byte[] idBytes = PsdStreamUtils.readBytes(stream, SHORT_SIZE);
                ChannelInfo channel = new ChannelInfo();
                channel.setChannelId(BitConverter2.readShort(idBytes, 0));
                // Only the length is kept here; the channel's compression and data are read later
                // by readChannelData.
                lengths.addItem(PsdStreamUtils.readLengthByFormat(stream, header.getVersion()));
                channels[channelIndex] = channel;
            }
            // Block layout: fixed signature at 0, blend mode key at 4, opacity, clipping, flags
            // and filler at bytes 8 to 11, extra data length at 12.
            byte[] blendBytes = PsdStreamUtils.readBytes(stream, BLEND_INFO_SIZE);
            // Any other signature aborts the whole read; the message shows the value read in
            // hexadecimal.
            if (943868237 != BitConverter2.readInt(blendBytes, 0)) {
                String message = StringFormatter.format("The blend mode signature was unexpected. 0x{0}",
                        new Object[]{IntParser.format(BitConverter2.readInt(blendBytes, 0), "x",
                                CultureInfo2.getInvariantCulture())});
                throw new PsdImageException(message);
            }
            // Read as unsigned into a long; a divider resource may replace it below.
            long blendModeKey = BitConverter2.readUInt(blendBytes, 4);
            byte opacity = blendBytes[8];
            byte clipping = blendBytes[9];
            byte flags = blendBytes[10];
            byte filler = blendBytes[11];
            LayerRecord layerMask = null;
            String layerName = null;
            BlendingRanges blendingRanges = null;
            List<LayerResource> resources = new List<LayerResource>();
            // Stays false if anything below throws, so the finally block can dispose nested layers
            // owned by this record's resources.
            boolean layerRead = false;
            try {
                int extraDataLength = BitConverter2.readInt(blendBytes, 12);
                int sectionType = 0;
                // Zero or a negative length means no mask, blending ranges, name or resources; the
                // layer keeps its defaults for those.
                if (extraDataLength > 0) {
                    // Fixed before the mask length is read, so the length covers every part of the
                    // extra data.
                    long extraDataEnd = stream.getPosition() + extraDataLength;
                    // The mask data carries its own four-byte length, which readLayerMaskData uses
                    // to skip what it does not parse.
                    layerMask = readLayerMaskData(stream,
                            BitConverter2.readUInt(PsdStreamUtils.readBytes(stream, INT_SIZE), 0));
                    blendingRanges = readBlendingRanges(stream);
                    layerName = PsdStreamUtils.readString(stream);
                    // Single-element arrays act as out parameters; a divider resource can change
                    // the section type and the blend mode key.
                    int[] sectionTypeHolder = {sectionType};
                    long[] blendModeHolder = {blendModeKey};
                    resources = readLayerResources(stream, header, extraDataEnd, sectionTypeHolder, blendModeHolder);
                    sectionType = sectionTypeHolder[0];
                    blendModeKey = blendModeHolder[0];
                    // Each resource is searched, including inside resource collections, for a
                    // ChannelContainer whose layers are parsed from its own bytes.
                    ChannelContainer[] nestedHolder = {null};
                    Iterator<LayerResource> iterator = resources.iterator();
                    try {
                        while (iterator.hasNext()) {
                            LayerResource resource = iterator.next();
                            nestedHolder[0] = null;
                            if (findNestedResource(resource, nestedHolder)) {
                                readNestedLayers(nestedHolder[0], header, colorPalette, layerInfo, progressHandler);
                            }
                        }
                    } finally {
                        // Iterators that implement IDisposable are released whether or not the
                        // loop completes.
                        if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    // Skips any tail of the extra data that the resource loop left unread, keeping
                    // the next record aligned.
                    stream.seek(extraDataEnd, 0);
                }
                // The layer class comes from the resources and the section type; see createLayer.
                PsdLayer layer = createLayer(header, colorPalette, layerInfo, resources, sectionType);
                boolean layerAdded = false;
                try {
                    // Uses the bounds ordered by Math.max above, so width and height are never
                    // negative.
                    layer.setBounds(Rectangle.fromLeftTopRightBottom(left, top, maxRight, maxBottom));
                    layer.setChannels(channels);
                    layer.setBlendModeKey(blendModeKey);
                    layer.setOpacity(opacity);
                    layer.setClipping(clipping);
                    layer.setFlags(flags);
                    layer.setFiller(filler);
                    // Mask, blending ranges and name are set only when present in the extra data.
                    if (layerMask != null) {
                        layer.setLayerMask(layerMask);
                    }
                    if (blendingRanges != null) {
                        layer.setBlendingRanges(blendingRanges);
                    }
                    if (layerName != null) {
                        layer.setName(layerName);
                    }
                    layer.setNeedsUpdate(false);
                    // One progress event per record, sent to the handler that readChannelLayers
                    // wrapped with the layer count.
                    ProgressHelper.raiseEvent(progressHandler, EventType.RelativeProgress);
                    layers.addItem(layer);
                    layerAdded = true;
                } finally {
                    // A layer whose setup threw is disposed here before the exception goes on.
                    if (!layerAdded) {
                        layer.dispose();
                    }
                }
                layerRead = true;
            } finally {
                // Disposes layers that nested channel containers created while this record was
                // read, then lets the exception propagate.
                if (!layerRead) {
                    Iterator<LayerResource> iterator = resources.iterator();
                    try {
                        while (iterator.hasNext()) {
                            ChannelContainer container = TypeHelper.castTo(iterator.next(), ChannelContainer.class);
                            if (container != null) {
                                PsdLayer[] nestedLayers = container.getLayers();
                                if (nestedLayers != null) {
                                    for (PsdLayer tempLayer : nestedLayers) {
                                        if (tempLayer != null && !tempLayer.getDisposed()) {
                                            tempLayer.dispose();
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
            }
        }
        // Replaces any list that nested reads stored on layerInfo during this pass.
        layerInfo.setLayers(layers.toArray(new PsdLayer[0]));
        return channelLengths;
    }

    /**
     * Copies resources by writing each one to an in-memory stream, rewinding, and reading them
     * back in the same order with readLayerResource. Each resource's getHeader() serves as the
     * header for reading it back. A null input returns null and an empty input returns an empty
     * array. An entry can be null when a raw record's length runs past the written data.
     */
    public static LayerResource[] cloneResources(LayerResource[] resources) {
        if (resources == null) {
            return null;
        }
        List<LayerResource> result = new List<LayerResource>();
        StreamContainer stream = new StreamContainer(new MemoryStream(), true);
        try {
            for (LayerResource resource : resources) {
                resource.save(stream, resource.getVersion());
            }
            // The written length bounds every read-back, so no resource can read past the saved
            // data.
            long endPosition = stream.getPosition();
            stream.seek(0L, 0);
            for (LayerResource resource : resources) {
                result.addItem(readLayerResource(stream, resource.getHeader(), endPosition));
            }
        } finally {
            stream.close();
        }
        return result.toArray(new LayerResource[0]);
    }

    /**
     * Byte size of the 32-bit values read from the stream.
     */
    private static final int INT_SIZE = 4;

    private static final int SHORT_SIZE = 2;

    /**
     * Four 32-bit bounds plus the 16-bit channel count.
     */
    private static final int LAYER_RECORD_FIXED_SIZE = 18;

    private static final int MASK_HEADER_SIZE = 2;

    /**
     * Signature, blend mode key, four single bytes and the extra data length.
     */
    private static final int BLEND_INFO_SIZE = 16;

    /**
     * Four 32-bit bounds, blend mode and clipping bytes, then a 16-bit value.
     */
    private static final int MASK_RECT_SIZE = 20;

    /**
     * Four 32-bit bounds, four single bytes and four more 32-bit edges.
     */
    private static final int MASK_EXTENDED_SIZE = 36;

    /**
     * Six 16-bit values and one kind byte, as read by readLayerHeader.
     */
    private static final int CHANNEL_HEADER_SIZE = 13;

    /**
     * Signature, key and data length, four bytes each.
     */
    private static final int TAG_HEADER_SIZE = 12;

    /**
     * Width of a length field for the header version: 4 bytes for version 1, 8 for version 2; any
     * other version throws.
     */
    private static int getHeaderSize(int version) {
        if (version == 1) {
            return 4;
        } else if (version == 2) {
            return 8;
        } else {
            throw new PsdImageException("Unsupported PSD Header version");
        }
    }

    /**
     * Reads a mask record whose stored length decides its form. The length is treated as an
     * unsigned 32-bit value. At least 36 bytes give an ExtendedLayerRecord, at least 20 a
     * BasicLayerRecord, and anything smaller returns null. The stream always ends at start plus
     * length: for a length of 40, 36 bytes are parsed and 4 skipped; for a length of 10, all 10
     * are skipped and null is returned.
     */
    private static LayerRecord readLayerMaskData(StreamContainer stream, long length) {
        LayerRecord result = null;
        long startPosition = stream.getPosition();
        boolean withoutExtended = (length & 0xFFFFFFFFL) >= MASK_RECT_SIZE;
        boolean withExtended = (length & 0xFFFFFFFFL) >= MASK_EXTENDED_SIZE;
        // withExtended implies withoutExtended, so this is true whenever the length reaches 20.
        if (withoutExtended || withExtended) {
            byte[] bytes;
            if (withExtended) {
                result = new ExtendedLayerRecord();
                bytes = PsdStreamUtils.readBytes(stream, MASK_EXTENDED_SIZE);
            } else {
                result = new BasicLayerRecord();
                bytes = PsdStreamUtils.readBytes(stream, MASK_RECT_SIZE);
            }
            result.setTop(BitConverter2.readInt(bytes, 0));
            result.setLeft(BitConverter2.readInt(bytes, 4));
            result.setBottom(BitConverter2.readInt(bytes, 8));
            result.setRight(BitConverter2.readInt(bytes, 12));
            // Bytes 16 and 17 are common to both forms; what follows at byte 18 differs.
            result.setBlendMode((byte) bytes[16]);
            result.setClipping((byte) bytes[17]);
            // Only if MASK_EXTENDED_SIZE bytes are read into the buffer.
            if (withExtended) {
                ExtendedLayerRecord extended = (ExtendedLayerRecord) result;
                extended.setSecondaryBlend((byte) bytes[18]);
                extended.setFlags((byte) bytes[19]);
                extended.setTopEdge(BitConverter2.readInt(bytes, 20));
                extended.setLeftEdge(BitConverter2.readInt(bytes, 24));
                extended.setBottomEdge(BitConverter2.readInt(bytes, 28));
                extended.setRightEdge(BitConverter2.readInt(bytes, 32));
            } else {
                ((BasicLayerRecord) result).setExtraValue(BitConverter2.readShort(bytes, 18));
            }
        }
        // skip whatever part of the mask data was not read
        stream.seek((length & 0xFFFFFFFFL) - (stream.getPosition() - startPosition), 1);
        return result;
    }

    /**
     * Reads a signed layer count, then the layer records, then all channel data, and finally fixes
     * bounds for shape layers. Records and channel data each get their own progress wrapper sized
     * by the count. The result is stored on layerInfo with setLayers and also returned, which lets
     * readNestedLayers hand it to a ChannelContainer.
     */
    private static PsdLayer[] readChannelLayers(StreamContainer stream, PsdHeader header, IColorPalette colorPalette,
            PsdWriter layerInfo, ProgressProvider progressHandler) {
        byte[] buffer = PsdStreamUtils.readBytes(stream, 1 * SHORT_SIZE);
        short channelCount = BitConverter2.readShort(buffer, 0);
        // a negative layer count marks an alpha channel with merged transparency
        layerInfo.setAlpha(channelCount < 0);
        // The count used below is the value returned by clampChannels, not the raw signed short.
        channelCount = MathUtils.clampChannels(channelCount);
        IntKeyDictionary<LongList<Long>> layersData = readLayerRecords(stream, channelCount, header, colorPalette,
                layerInfo, ProgressHandlerWrapper.wrap(channelCount, progressHandler));
        // readLayerRecords has just stored its layers on layerInfo; channel data is decoded into
        // those same layer objects.
        List<PsdLayer> layers = new List<PsdLayer>(layerInfo.getLayers());
        ProgressProvider nestedHandler = ProgressHandlerWrapper.wrap(channelCount, progressHandler);
        readChannelData(stream, header.getBitDepth(), channelCount, layers, layersData, header.getVersion(),
                nestedHandler);
        Iterator<PsdLayer> iterator = layers.iterator();
        try {
            while (iterator.hasNext()) {
                PsdLayer layer = iterator.next();
                // Shape layers with no render nodes take their bounds from a vector path; with no
                // path, the bounds are the whole canvas, for example (0, 0, 800, 600) on an 800 by
                // 600 document.
                if (layer.getRenderNodes().isEmpty() && TypeHelper.isOfType(layer, ShapeMarker.class)) {
                    Rectangle bounds = computeLayerBounds(new List<LayerResource>(layer.initializeRaster()),
                            header.getWidth(), header.getHeight());
                    if (bounds.isEmpty()) {
                        layer.setBounds(new Rectangle(0, 0, header.getWidth(), header.getHeight()));
                    } else {
                        layer.setBounds(bounds);
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        PsdLayer[] result = layers.toArray(new PsdLayer[0]);
        layerInfo.setLayers(result);
        return result;
    }

    /**
     * Reads tagged resources until fewer than 12 bytes remain before endPosition. The section type
     * is reset to 0 first, so it changes only if a divider resource is found. A null from
     * readLayerResource is skipped; by then its 12-byte tag has been consumed, so the loop still
     * moves forward.
     */
    private static List<LayerResource> readLayerResources(StreamContainer stream, PsdHeader header, long endPosition,
            int[] sectionType, long[] blendModeKey) {
        sectionType[0] = 0;
        List<LayerResource> resources = new List<LayerResource>();
        while (endPosition - stream.getPosition() >= TAG_HEADER_SIZE) {
            LayerResource resource = readLayerResource(stream, header, endPosition);
            if (resource == null) {
                continue;
            }
            try {
                DividerResource divider = TypeHelper.castTo(resource, DividerResource.class);
                if (divider != null) {
                    sectionType[0] = divider.getDividerType();
                    // Section types 1 and 2 with a nonzero key override the record's blend mode
                    // key; createLayer also turns those two types into a LayerGroup.
                    if (divider.getBlendModeKey() != 0L && (sectionType[0] == 2 || sectionType[0] == 1)) {
                        blendModeKey[0] = divider.getBlendModeKey();
                    }
                }
                resources.addItem(resource);
                // Example: a resource length of 13 leaves 13 % 4 = 1, so 3 padding bytes are
                // skipped.
                if (resource.getLength() % 4 != 0) {
                    stream.seek(4L - resource.getLength() % 4L, 1);
                }
            } catch (RuntimeException ex) {
                // Layers the failing resource already created are disposed before rethrowing,
                // because no caller holds this resource yet.
                ChannelContainer container = TypeHelper.castTo(resource, ChannelContainer.class);
                if (container != null && container.getLayers() != null) {
                    for (PsdLayer tempLayer : container.getLayers()) {
                        if (tempLayer != null && !tempLayer.getDisposed()) {
                            tempLayer.dispose();
                        }
                    }
                }
                throw ex;
            }
        }
        return resources;
    }

    /**
     * Reads one tagged resource through PsdResourceFactory and attaches the header. When the
     * factory returns null, the 12-byte tag is read as signature, key and data length, and the
     * data is kept as a RawResourceRecord. A data length larger than the bytes left before
     * endPosition returns null, with the tag already consumed.
     */
    private static LayerResource readLayerResource(StreamContainer stream, PsdHeader header, long endPosition) {
        LayerResource resource = PsdResourceFactory.read(stream.getSystemStream(), header.getVersion());
        if (resource == null) {
            // unknown resource: keep its raw bytes
            byte[] tagBytes = PsdStreamUtils.readBytes(stream, TAG_HEADER_SIZE);
            int dataLength = BitConverter2.readInt(tagBytes, 8);
            if (dataLength > endPosition - stream.getPosition()) {
                return null;
            }
            int signature = BitConverter2.readInt(tagBytes, 0);
            int key = BitConverter2.readInt(tagBytes, 4);
            // The signature check decodes all 12 tag bytes as Latin1 text, but only its leading
            // characters matter for the test below.
            String signatureText = CodePageEncodings.getEncoding("Latin1").getString(tagBytes, 0, tagBytes.length);
            if (!StringFormatter.startsWith(signatureText, "8B")) {
                throw new PsdImageException(StringFormatter.concat(new String[]{"Wrong resource signature ",
                        signatureText}));
            }
            resource = new RawResourceRecord(signature, key);
            ((RawResourceRecord) resource).setData(PsdStreamUtils.readBytes(stream, (long) dataLength));
        }
        resource.setStreamHandler(header);
        return resource;
    }

    /**
     * Picks the layer class from detectLayerKind: text uses LayerFactory, fill uses
     * FillLayerFactory, shape uses RenderFactory, and smart object builds a SmartObjectLayer.
     * Other layers use section type 1 or 2 for a LayerGroup, 3 for a SectionDividerLayer, or a
     * plain PsdLayer. When the fill or shape factory returns null, a plain PsdLayer is used
     * instead. The smart object branch returns early and hands the resources to its constructor
     * rather than through setResources.
     */
    private static PsdLayer createLayer(PsdHeader header, IColorPalette colorPalette, PsdWriter layerInfo,
            List<LayerResource> resources, int sectionType) {
        byte layerKind = detectLayerKind(resources);
        LayerResource[] resourceArray = resources.toArray(new LayerResource[0]);
        PsdLayer layer;
        if (layerKind == 2) {
            layer = LayerFactory.create(header, colorPalette, layerInfo, resourceArray);
        } else {
            if (layerKind == 5) {
                return new SmartObjectLayer(header, colorPalette, layerInfo.getLoadOptions(), resourceArray);
            }
            if (layerKind == 3) {
                layer = FillLayerFactory.create(header, resourceArray);
                if (layer == null) {
                    layer = PsdLayer.create(header, colorPalette, layerInfo.getLoadOptions());
                }
            } else if (layerKind == 4) {
                layer = RenderFactory.create(header, colorPalette, resourceArray, layerInfo);
                if (layer == null) {
                    layer = PsdLayer.create(header, colorPalette, layerInfo.getLoadOptions());
                }
            } else if (sectionType != 1 && sectionType != 2) {
                if (sectionType == 3) {
                    layer = new SectionDividerLayer(header, colorPalette);
                } else {
                    layer = PsdLayer.create(header, colorPalette, layerInfo.getLoadOptions());
                }
            } else {
                layer = new LayerGroup(header, colorPalette);
            }
        }
        layer.setResources(resourceArray);
        return layer;
    }

    /**
     * Returns a kind code from the first resource in list order that matches: 2 text, 3 fill
     * settings, 4 shape, 5 smart object, or 1 when none matches. Null entries are skipped. For
     * resources [FillSettings, Text] the result is 3, because the fill resource comes first.
     */
    private static byte detectLayerKind(List<LayerResource> resources) {
        Iterator<LayerResource> iterator = resources.iterator();
        try {
            while (iterator.hasNext()) {
                LayerResource resource = iterator.next();
                if (resource != null) {
                    if (TypeHelper.isOfType(resource, TextResource.class)
                            || TypeHelper.isOfType(resource, TextDataResource.class)) {
                        return 2;
                    }
                    if (TypeHelper.isOfType(resource, FillSettingsResource.class)) {
                        return 3;
                    }
                    if (TypeHelper.isOfType(resource, ShapeResource.class)) {
                        return 4;
                    }
                    if (TypeHelper.isOfType(resource, SmartObjectResource.class)) {
                        return 5;
                    }
                }
            }
            return 1;
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Parses the 13-byte color mode record: color space, four color components and opacity as big
     * 16-bit values at even offsets, then a kind byte at offset 12.
     */
    private static PsdRecordHeader readLayerHeader(StreamContainer stream) {
        PsdRecordHeader record = new PsdRecordHeader();
        byte[] bytes = PsdStreamUtils.readBytes(stream, CHANNEL_HEADER_SIZE);
        record.setColorSpace(BitConverter2.readShort(bytes, 0));
        record.setColorComponent1(BitConverter2.readShort(bytes, 2));
        record.setColorComponent2(BitConverter2.readShort(bytes, 4));
        record.setColorComponent3(BitConverter2.readShort(bytes, 6));
        record.setColorComponent4(BitConverter2.readShort(bytes, 8));
        record.setOpacity(BitConverter2.readShort(bytes, 10));
        record.setKind(bytes[12]);
        return record;
    }

    /**
     * Decodes channel data for the first layerCount layers in record order, using the lengths from
     * readLayerRecords. For each channel it reads a 16-bit compression code and that channel's
     * stored bytes, then decodes them: 0 raw, 1 RLE, 3 zip; any other code throws. Mask channels
     * -2 and -3 use mask bounds and mask row sizes instead of the layer's. One progress event is
     * raised per layer.
     */
    private static void readChannelData(StreamContainer stream, short bitDepth, int layerCount, List<PsdLayer> layers,
            IntKeyDictionary<LongList<Long>> channelLengths, int version, ProgressProvider progressHandler) {
        for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
            PsdLayer layer = layers.get_Item(layerIndex);
            ProgressHelper.raiseEvent(progressHandler, EventType.RelativeProgress);
            // Layers without channels consume no bytes here.
            if (layer.getChannels() != null && layer.getChannels().length > 0) {
                ExtendedLayerRecord extendedMask = TypeHelper.castTo(layer.getLayerMask(), ExtendedLayerRecord.class);
                for (int channelIndex = 0; channelIndex < layer.getChannels().length; channelIndex++) {
                    // Reset for every channel because mask channels replace it below.
                    int rowBytes = layer.getRowBytes(bitDepth);
                    ChannelInfo channel = layer.getChannels()[channelIndex];
                    int height = layer.getHeight();
                    int width = layer.getWidth();
                    // channel ids -2 and -3 hold layer mask data
                    if (channel.getChannelId() == -3 || channel.getChannelId() == -2) {
                        // Without a mask, a vector path can provide one through applyBounds.
                        // Without either, the loop moves on without reading this channel's
                        // compression field or data.
                        if (layer.getLayerMask() == null) {
                            VectorPathResource pathResource = (VectorPathResource) layer.findResource(
                                    TypeHelper.typeOf(VectorPathResource.class));
                            if (pathResource == null) {
                                continue;
                            }
                            applyBounds(layer, pathResource, layer.getHeader().getWidth(),
                                    layer.getHeader().getHeight());
                        }
                        Rectangle maskBounds = layer.getLayerMask().getBounds().Clone();
                        rowBytes = layer.getMaskRowBytes(bitDepth);
                        // Channel -3 with an extended mask uses the extended edges: left 10 and
                        // right 60 give a width of 50.
                        if (channel.getChannelId() == -3 && extendedMask != null) {
                            maskBounds = new Rectangle(extendedMask.getLeftEdge(), extendedMask.getTopEdge(),
                                    extendedMask.getRightEdge() - extendedMask.getLeftEdge(),
                                    extendedMask.getBottomEdge() - extendedMask.getTopEdge());
                            rowBytes = layer.getExtendedMaskRowBytes(bitDepth);
                        }
                        height = maskBounds.getHeight();
                        width = maskBounds.getWidth();
                    }
                    // The compression code precedes the channel's data.
                    channel.setCompression(BitConverter2.readShort(PsdStreamUtils.readBytes(stream, SHORT_SIZE), 0));
                    long dataStart = stream.getPosition();
                    // the stored length includes the two bytes of the compression field
                    channel.setRawData(PsdStreamUtils.readBytes(stream,
                            channelLengths.get(layerIndex).get_Item(channelIndex).longValue() - 2L));
                    long dataEnd = stream.getPosition();
                    // Decoding works only from the raw array; the stream is moved to dataEnd once
                    // decoding is done.
                    stream.seek(dataStart, 0);
                    TiffBigEndianStreamReader reader = new TiffBigEndianStreamReader(channel.getRawData());
                    switch (channel.getCompression()) {
                        case 0:
                            // Uncompressed data is height times rowBytes bytes from the start of
                            // the raw array.
                            channel.setImageData(reader.readBytes(0L, (long) height * rowBytes));
                            break;
                        case 1: {
                            channel.setImageData(new byte[getImageDataSize(rowBytes, height)]);
                            long offset = 0L;
                            // skip the table of row byte counts
                            if (reader.getLength() > 0L) {
                                // Entries are 4 bytes in version 2 and 2 bytes otherwise: 100 rows
                                // in version 1 put the RLE data at offset 200. The values are read
                                // but not used.
                                for (int row = 0; row < height; row++) {
                                    if (version == 2) {
                                        reader.readSInt(offset);
                                        offset += 4L;
                                    } else {
                                        reader.readSShort(offset);
                                        offset += 2L;
                                    }
                                }
                            }
                            // A table longer than the raw data leaves a negative remainder and
                            // throws instead of building an invalid stream.
                            int remaining = channel.getRawData().length - (int) offset;
                            if (remaining < 0) {
                                throw new ImageException("Incorrect compressed data in the channel information");
                            }
                            MemoryStream rleStream = new MemoryStream(channel.getRawData(), (int) offset, remaining);
                            try {
                                for (int row = 0; row < height; row++) {
                                    // Each row is decoded into its own slice starting at row times
                                    // rowBytes.
                                    ChannelInfo.decodeRleRow(rleStream, channel.getImageData(), row * rowBytes, rowBytes);
                                }
                            } finally {
                                rleStream.dispose();
                            }
                            break;
                        }
                        case 3: {
                            // The decoder is chosen by bit depth and sized from the layer, and the
                            // output height also comes from layer.getSize(), not from the
                            // mask-adjusted height.
                            ZipImageData zipData = createZipImageData(bitDepth, channel.getRawData(), layer.getSize());
                            channel.setImageData(new byte[getImageDataSize(rowBytes, layer.getSize().getHeight())]);
                            zipData.decompressTo(channel.getImageData());
                            break;
                        }
                        default:
                            throw new NotImplementedException(StringFormatter.concat(new String[]{
                                    "This compression method is not supported: ",
                                    EnumExtensions.toString(CompressionMethod.class, channel.getCompression())}));
                    }
                    if (channel.getChannelId() == -2) {
                        LayerRecord layerMask = layer.getLayerMask();
                        // Decoded data is accepted only when its size matches the mask: a 10 by 20
                        // mask needs exactly 200 bytes, otherwise an empty array is stored.
                        if (layerMask.getWidth() * layerMask.getHeight() == channel.getImageData().length) {
                            layerMask.setChannelData(channel.getImageData());
                        } else {
                            layerMask.setChannelData(new byte[0]);
                        }
                    }
                    if (channel.getChannelId() == -3 && extendedMask != null) {
                        extendedMask.setUserMaskData(channel.getImageData());
                    }
                    // Leaves the stream just after this channel's stored bytes, ready for the next
                    // channel.
                    stream.seek(dataEnd, 0);
                }
            }
        }
    }

    /**
     * Multiplies in long so overflow is caught: 70000 bytes per row times 40000 rows is 2.8
     * billion, above Integer.MAX_VALUE, and throws. Negative inputs throw too.
     */
    private static int getImageDataSize(int rowBytes, int height) {
        long size = (long) rowBytes * height;
        if (rowBytes < 0 || height < 0 || size > Integer.MAX_VALUE) {
            throw new ImageException("Incorrect image size in the channel information");
        }
        return (int) size;
    }

    /**
     * Reads blending ranges behind an unsigned 32-bit length. A length of at least 8 gives a
     * composite range and then one channel range per further 8 bytes: a length of 40 yields a
     * composite and 4 channel ranges. A smaller length is skipped and null is returned.
     */
    private static BlendingRanges readBlendingRanges(StreamContainer stream) {
        BlendingRanges ranges = null;
        long length = BitConverter2.readUInt(PsdStreamUtils.readBytes(stream, INT_SIZE), 0);
        if ((length & 0xFFFFFFFFL) >= 8L) {
            long endPosition = stream.getPosition() + (length & 0xFFFFFFFFL);
            byte[] bytes = PsdStreamUtils.readBytes(stream, 8L);
            ranges = new BlendingRanges();
            ranges.setCompositeRange(new BlendingRange());
            ranges.getCompositeRange().setSourceRange(BitConverter2.readInt(bytes, 0));
            ranges.getCompositeRange().setDestinationRange(BitConverter2.readInt(bytes, 4));
            BlendingRange[] channelRanges = new BlendingRange[(int) ((endPosition - stream.getPosition()) / 8L)];
            for (int index = 0; index < channelRanges.length; index++) {
                byte[] rangeBytes = PsdStreamUtils.readBytes(stream, 8L);
                BlendingRange range = new BlendingRange();
                range.setSourceRange(BitConverter2.readInt(rangeBytes, 0));
                range.setDestinationRange(BitConverter2.readInt(rangeBytes, 4));
                channelRanges[index] = range;
            }
            ranges.setChannelRanges(channelRanges);
        } else {
            stream.seek(length & 0xFFFFFFFFL, 1);
        }
        return ranges;
    }

    /**
     * Searches depth first, through nested resource collections, for a ChannelContainer. It stores
     * the first one found in holder[0] and returns true; otherwise it returns false.
     */
    private static boolean findNestedResource(LayerResource resource, ChannelContainer[] holder) {
        holder[0] = TypeHelper.castTo(resource, ChannelContainer.class);
        if (holder[0] != null) {
            return true;
        }
        ResourceCollection collection = TypeHelper.castTo(resource, ResourceCollection.class);
        if (collection != null && collection.getResources() != null) {
            for (LayerResource nested : collection.getResources()) {
                if (findNestedResource(nested, holder)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses a container's stored bytes as a complete layer block, holding the count, records and
     * channel data, from an in-memory stream. The container's data is cleared before parsing, and
     * the resulting layers are stored on the container so failure paths can find and dispose them.
     */
    private static void readNestedLayers(ChannelContainer container, PsdHeader header, IColorPalette colorPalette,
            PsdWriter layerInfo, ProgressProvider progressHandler) {
        StreamContainer stream = new StreamContainer(new MemoryStream(container.getData()), true);
        try {
            container.setData((byte[]) null);
            container.setLayers(readChannelLayers(stream, header, colorPalette, layerInfo, progressHandler));
        } finally {
            stream.dispose();
        }
    }

    /**
     * Returns the bounds that VectorMaskRasterizer computes for the first vector path at the given
     * canvas size, or an empty rectangle when no path exists.
     */
    private static Rectangle computeLayerBounds(List<LayerResource> resources, int width, int height) {
        VectorPathResource pathResource = null;
        Iterator<LayerResource> iterator = resources.iterator();
        try {
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                pathResource = TypeHelper.castTo(iterator.next(), VectorPathResource.class);
            } while (pathResource == null);
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (pathResource != null) {
            return new VectorMaskRasterizer(pathResource, width, height).computeBounds();
        }
        return Rectangle.getEmpty();
    }

    /**
     * Only 8, 16 and 32 bit depths have a zip decoder; any other depth throws.
     */
    private static ZipImageData createZipImageData(int bitDepth, byte[] data, Size size) {
        ZipImageData zipData;
        switch (bitDepth) {
            case 8:
                zipData = new ZipImageData8(data, size);
                break;
            case 16:
                zipData = new ZipImageData16(data, size);
                break;
            case 32:
                zipData = new ZipImageData32(data, size);
                break;
            default:
                throw new PsdImageException("Zip decompression only declared for 32, 16, and 8 bit channels");
        }
        return zipData;
    }

}
