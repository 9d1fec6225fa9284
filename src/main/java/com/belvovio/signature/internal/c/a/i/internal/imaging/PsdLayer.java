/*
 * Models one layer of a layered raster image: its bounds as four edges, per-channel byte planes,
 * flag bytes, optional mask and blending records, and an array of typed layer resources that carry
 * name, opacity, id, effects and section data. Constructors build the channels from raw RGB
 * planes, from another raster image's pixels, or from an image loaded out of a stream. Accessors
 * guard state with the inherited syncLock, and resource changes re-apply the effects tree using
 * the container's global color resource. writeRecord serializes the record in a fixed order, while
 * getDataSize and getExtraDataSize compute the byte counts for that layout. Channel buffers are
 * resized lazily whenever getChannels sees the layer area change.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IImageLoaderDescriptor;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.ImageLoadersRegistry;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.PsdOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompositePixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.encoding.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.curves.DoubleRectResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.GlobalResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.IOpaResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerContainerResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LockSettingsResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.NameResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.OffsetResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ResourceCollection;
import com.belvovio.signature.internal.c.a.i.internal.curves.ShortResource;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.BasePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Modifier2;
import com.belvovio.signature.internal.layers.RectangleLayerFactory;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.LayerRenderHelper;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Layer state lives in plain fields read under syncLock; cloning goes through cloneObject and
 * copy.
 */
public class PsdLayer extends RasterCachedImage implements Cloneable {
    /**
     * Matches the fixed fields writeRecord emits before and around the channel entries: four int
     * edges (16), a 16-bit channel count (2), marker (4), timestamp (4), four flag bytes (4) and
     * the extra-data length (4), giving 34.
     */
    public static final int HEADER_SIZE = 34;
    /**
     * Returned by getMarker and written by writeRecord right after the channel entries; every
     * layer writes the same value.
     */
    public static final int MARKER = 943868237;
    /**
     * getDisplayName adds this prefix for group layers and setDisplayName strips it, so a name
     * read and written back is not prefixed twice.
     */
    private static final String LAYER_GROUP_PREFIX = "Layer group: ";
    /**
     * Fallback lock handed out by getSyncRoot4 when the layer has no data stream container; the
     * accessors in this class lock syncLock instead.
     */
    private final Object syncRoot = new Object();
    /**
     * A random GUID string per instance; getGroupLayers compares it to find this layer's position
     * in the container's layer list.
     */
    private final String uniqueId = Guid2.newGuid().toString();

    /**
     * Builds an empty layer with four zero-length channels (RGB plus an opaque alpha) and
     * zero-area bounds.
     */
    public PsdLayer() {
        this(createDefaultHeader(), null, null);
        // getEffectiveOpacity divides clipping by 255, so 255 leaves the layer at full opacity.
        setClipping((byte) 255);
        PsdResourceBlock[] channels2 = createChannels(new byte[0], new byte[0], new byte[0]);
        setChannels(channels2);
        refreshChannels();
        // Records a 0x0 channel size so resizeChannels compares later areas against zero.
        size = new Size();
    }

    /**
     * The caller keeps ownership of source; it is not disposed.
     */
    public PsdLayer(RasterImage source) {
        this(source, false);
    }

    /**
     * Sets up the layer over the source bounds, then streams the source's ARGB pixels into this
     * layer region by region through OffsetArgb32PixelLoader. When shouldDisposeSource is true,
     * the source is disposed in the finally block even if copying throws.
     */
    public PsdLayer(RasterImage source, boolean shouldDisposeSource) {
        this(createDefaultHeader(), source.getPalette(), null);
        try {
            RectangleLayerFactory.fillRectangleLayer(this, StringFormatter.EMPTY, source.getBounds());
            // Stores the source size as the size the channel data is built for, so resizeChannels
            // compares later areas against the source dimensions.
            source.getBounds().getSize().CloneTo(size);
            PartialAreaProcessor.processRegion(source.getBounds(), new PartialArgbPixelSource(source, new OffsetArgb32PixelLoader(this)));
        } finally {
            if (shouldDisposeSource) {
                source.dispose();
            }
        }
    }

    /**
     * Loads the stream as a raster image, copies its pixels into this layer, and then disposes the
     * loaded image because the flag passed on is true.
     */
    public PsdLayer(Stream streamIn) {
        this(loadFromStream2(streamIn), true);
    }

    /**
     * Each plane must hold exactly width*height bytes in row order; for example, bounds 4 wide and
     * 3 high need 12 bytes in red, green and blue. createChannels adds a fourth, fully opaque
     * alpha plane.
     */
    public PsdLayer(Rectangle bounds2, byte[] red, byte[] green, byte[] blue, String name2) {
        this(createDefaultHeader(), null, null);
        // Zero-length arrays pass this check and the next one when the bounds have zero area.
        if (red == null || green == null || blue == null) {
            throw new PsdImageException("Byte arrays can not be empty");
        }
        if (bounds2.getWidth() * bounds2.getHeight() != red.length || bounds2.getWidth() * bounds2.getHeight() != green.length || bounds2.getWidth() * bounds2.getHeight() != blue.length) {
            throw new PsdImageException("Byte arrays length must equal bounds dimensions (bounds.Width * bounds.Height)");
        }
        // The edges are assigned directly, not through the setters, so construction neither marks
        // the layer modified nor moves the offset resource.
        top = bounds2.getTop();
        bottom = bounds2.getBottom();
        left = bounds2.getLeft();
        right = bounds2.getRight();
        PsdResourceBlock[] channels2 = createChannels(red, green, blue);
        setChannels(channels2);
        // getSize reflects the edges set above; copying it into size makes resizeChannels treat
        // the new planes as already matching.
        getSize().CloneTo(size);
        setBlendFlags((byte) 0);
        // The name goes through setLayerName, which rejects null and runs the Pascal-string
        // validation.
        setLayerName(name2);
        setClipping((byte) 255);
        refreshChannels();
    }

    public PsdLayer(PsdHeader header, IColorPalette palette) {
        this(header, palette, null);
    }

    /**
     * Every constructor ends here. It installs a RasterImageLoader bound to the header and
     * palette, plus a LayerTransformer carrying the group index. Resources start as an empty
     * array, not null, so addResource, setModificationDate and setLayerId work on a fresh layer.
     */
    private PsdLayer(PsdHeader header, IColorPalette palette, LayerGroupIndex layerGroupIndex) {
        imageHeader = header;
        colorPalette = palette;
        setDataLoader(new RasterImageLoader(this, palette, header));
        setTransformer(new LayerTransformer(this, layerGroupIndex));
        resources = new LayerResource[0];
    }

    /**
     * Only the color mode is set to 3; every other header field keeps the PsdHeader defaults.
     */
    private static PsdHeader createDefaultHeader() {
        PsdHeader header = new PsdHeader();
        header.setColorMode((short) 3);
        return header;
    }

    /**
     * The effects tree's listener list holds this object, and it reaches the layer through a
     * WeakReference, so the listener does not keep the layer reachable; once the layer is
     * collected, events are ignored.
     */
    private static final class WeakLayerListener extends CallbackDelegate<Modifier2> {
        private final WeakReference<PsdLayer> layerRef;

        WeakLayerListener(PsdLayer layer) {
            this.layerRef = new WeakReference<>(layer);
        }

        @Override
        public void invoke(Object source, Modifier2 e) {
            PsdLayer layer = this.layerRef.get();
            if (layer != null) {
                // The event source is passed on so applyChangeEvent can take the changed resource
                // from it.
                layer.applyChangeEvent(source);
            }
        }
    }

    /**
     * Returns the stored array itself, not a copy; addResource and removeResource always build a
     * new array instead of editing this one.
     */
    public final LayerResource[] getResources() {
        LayerResource[] resources2;
        synchronized (syncLock) {
            resources2 = this.resources;
        }
        return resources2;
    }

    /**
     * Stores the array, calls the onResourcesChanged hook, and, only when the layer belongs to a
     * container, re-applies the effects tree with the container's GlobalResource. A detached layer
     * skips that refresh.
     */
    public final void setResources(LayerResource[] value) {
        synchronized (syncLock) {
            this.resources = value;
            this.onResourcesChanged();
            if (getContainer() == null) {
                return;
            }
            this.applyLayerInfo(getColorInfo());
        }
    }

    /**
     * Reads the channels field directly, without the resize that getChannels performs; a channel
     * with id -1 counts as alpha, the id createChannels gives its fourth plane.
     */
    @Override
    public boolean hasAlpha() {
        synchronized (syncLock) {
            if (channels == null) {
                return false;
            }
            for (PsdResourceBlock channel : channels) {
                if (channel.getId() == -1) {
                    return true;
                }
            }
            return false;
        }
    }

    public final String getLayerName() {
        synchronized (syncLock) {
            return this.layerName;
        }
    }

    /**
     * Unlike setDisplayName, this updates only the field and leaves any NameResource unchanged.
     */
    public final void setLayerName(String value) {
        synchronized (syncLock) {
            if (value == null) {
                throw new ArgumentNullException("value");
            }
            PsdStreamUtils.validatePascalString(value);
            this.layerName = value;
        }
    }

    /**
     * Builds the effects tree on first use. If no LayerEffectsResource exists, an enabled one tied
     * to this header is added through addResource. Later calls refresh the tree from the resource
     * only while layerInfoDirty is set, and they clear it afterwards. This method does not take
     * syncLock.
     */
    public final BasePathRenderer getLayerTree() {
        if (this.layerTree == null) {
            LayerEffectsResource effects = getLayerTreeInfo();
            if (effects == null) {
                effects = LayerEffectsResource.create();
                effects.setFileHeader(this.getHeader());
                effects.setEnabled(true);
                this.addResource(effects);
            }
            this.layerTree = BasePathRenderer.create(effects, this.getColorInfo());
            // A WeakLayerListener is registered so effect changes are pushed into the container's
            // global resources.
            this.layerTree.listeners.add(new WeakLayerListener(this));
        } else if (this.layerInfoDirty) {
            LayerEffectsResource effects = getLayerTreeInfo();
            if (effects != null) {
                this.layerTree.update(effects, this.getColorInfo());
                this.layerInfoDirty = false;
            }
        }
        return this.layerTree;
    }

    /**
     * Without a NameResource, the plain layerName is returned. For LayerGroup2 instances, an
     * OffsetResource whose getId3 is 3 yields a fixed end-of-group text; any other group gets
     * LAYER_GROUP_PREFIX in front of the stored name. For example, a group named "Logos" reads as
     * "Layer group: Logos".
     */
    public final String getDisplayName() {
        synchronized (syncLock) {
            NameResource nameInfo = getLayerNameInfo();
            if (nameInfo == null) {
                return layerName;
            }
            boolean isGroup = TypeHelper.isInstanceOf(this, LayerGroup2.class);
            String displayName = nameInfo.getName();
            if (isGroup) {
                OffsetResource section = getSectionInfo();
                if (section != null && section.getId3() == 3) {
                    displayName = "<End of layer group> (Service PSD layer)";
                } else {
                    displayName = StringFormatter.concat(new String[]{LAYER_GROUP_PREFIX, nameInfo.getName()});
                }
            }
            // Drop a trailing null character
            if (displayName.length() > 2 && StringFormatter.equalsText(StringFormatter.substring(displayName, displayName.length() - 1, 1), "\0")) {
                // Only names longer than two characters are trimmed, and only one trailing "\0" is
                // removed, so "A\0" keeps its two characters while "Logo\0" becomes "Logo".
                displayName = StringFormatter.substring(displayName, 0, displayName.length() - 1);
            }
            return displayName;
        }
    }

    /**
     * After validation, a NameResource, if present, receives the adjusted name. For group layers,
     * the end-of-group section forces the fixed text, and a leading LAYER_GROUP_PREFIX is stripped
     * so "Layer group: Logos" is stored as "Logos". Non-group names are stored unchanged.
     */
    public final void setDisplayName(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        synchronized (syncLock) {
            String displayName = value;
            PsdStreamUtils.validatePascalString(displayName);
            NameResource nameInfo = getLayerNameInfo();
            if (nameInfo != null) {
                if (TypeHelper.isInstanceOf(this, LayerGroup2.class)) {
                    OffsetResource section = getSectionInfo();
                    if (section != null && section.getId3() == 3) {
                        displayName = "<End of layer group> (Service PSD layer)";
                    } else if (StringFormatter.startsWith(displayName, LAYER_GROUP_PREFIX)) {
                        displayName = StringFormatter.substring(displayName, LAYER_GROUP_PREFIX.length());
                    }
                }
                nameInfo.setName(displayName);
            }
            // layerName is updated even when there is no NameResource, so getDisplayName falls
            // back to the same value.
            this.layerName = displayName;
        }
    }

    /**
     * A missing IOpaResource means full fill, 100. Otherwise the stored byte 0..255 is scaled to a
     * percentage; for example, 128 gives 128/255*100 = 50.2, which converts to 50.
     */
    public final int getFillOpacity() {
        synchronized (syncLock) {
            IOpaResource opacityInfo = getOpacityInfo();
            if (opacityInfo == null) {
                return 100;
            }
            return Convert2.toInt32(Double.valueOf((opacityInfo.getValue() & 255) / 255D * 100));
        }
    }

    /**
     * Only 0..100 is accepted. Full opacity is represented by having no IOpaResource, so setting
     * 100 on a layer without one changes nothing, and any value stored as 255 removes the resource
     * again.
     */
    public final void setFillOpacity(int value) {
        synchronized (syncLock) {
            if (value < 0 || value > 100) {
                throw new AdjustmentException("Fill opacity can be only in the range from 0 to 100");
            }
            IOpaResource opacityInfo = getOpacityInfo();
            if (opacityInfo == null) {
                if (value == 100) {
                    return;
                }
                opacityInfo = new IOpaResource();
                this.addResource(opacityInfo);
            }
            // The percentage is scaled back to 0..255; for example, 20 gives 0.2*255 = 51, which
            // getFillOpacity reads back as 20.
            byte alpha = TypeHelper.toByte(value / 100D * 255);
            opacityInfo.setValue((byte) alpha);
            // 100 maps to 255, so the resource is dropped and the "absent means 100" rule holds.
            if ((opacityInfo.getValue() & 0xFF) == 255) {
                removeResource(opacityInfo);
            }
        }
    }

    /**
     * Without a ResourceCollection, a fixed default date is returned; this getter takes no lock.
     */
    public final DateTime2 getModificationDate() {
        ResourceCollection modInfo = this.getModificationInfo();
        if (modInfo != null) {
            return modInfo.getTimestampValue();
        }
        return new DateTime2(1970, 1, 1, 0, 0, 0, 1L);
    }

    /**
     * Does nothing once resources is null, which releaseManagedResources causes; otherwise a
     * ResourceCollection is created and added when missing.
     */
    public final void setModificationDate(DateTime2 value) {
        if (this.resources == null) {
            return;
        }
        ResourceCollection modInfo = this.getModificationInfo();
        if (modInfo == null) {
            modInfo = new ResourceCollection();
            modInfo.setTimestamp(value);
            this.addResource(modInfo);
        }
        modInfo.setTimestamp(value);
    }

    /**
     * 0 is returned when the layer has no ShortResource.
     */
    public final short getLayerId() {
        ShortResource r = getLayerKeyInfo();
        if (r != null) {
            return r.getValue();
        }
        return 0;
    }

    /**
     * Ignored when resources is null; otherwise a missing ShortResource is added before the value
     * is set.
     */
    public final void setLayerId(short value) {
        if (this.resources == null) {
            return;
        }
        ShortResource r = getLayerKeyInfo();
        if (r == null) {
            r = new ShortResource();
            this.addResource(r);
        }
        r.setValue(value);
    }

    /**
     * The four edges define the layer rectangle: width is right minus left and height is bottom
     * minus top, with no clamping when an edge is set past its opposite.
     */
    private int top;

    public final int getTop() {
        synchronized (syncLock) {
            return this.top;
        }
    }

    /**
     * Changing top or left marks the layer modified and calls onBoundsChanged, which moves the
     * DoubleRectResource origin; setBottom and setRight skip that step because the origin does not
     * change.
     */
    public final void setTop(int value) {
        synchronized (syncLock) {
            this.top = value;
            this.setModified(true);
            this.onBoundsChanged();
        }
    }

    private int left;

    public final int getLeft() {
        synchronized (syncLock) {
            return this.left;
        }
    }

    public final void setLeft(int value) {
        synchronized (syncLock) {
            this.left = value;
            this.setModified(true);
            this.onBoundsChanged();
        }
    }

    private int bottom;

    public final int getBottom() {
        synchronized (syncLock) {
            return this.bottom;
        }
    }

    public final void setBottom(int value) {
        synchronized (syncLock) {
            this.bottom = value;
            this.setModified(true);
        }
    }

    private int right;

    public final int getRight() {
        synchronized (syncLock) {
            return this.right;
        }
    }

    public final void setRight(int value) {
        synchronized (syncLock) {
            this.right = value;
            this.setModified(true);
        }
    }

    /**
     * Goes through getChannels, so a pending resize happens first; the 0xFFFF mask keeps the count
     * in the 16-bit range writeRecord writes.
     */
    public final int getChannelCount() {
        synchronized (syncLock) {
            return (getChannels() == null ? 0 : getChannels().length) & 0xFFFF;
        }
    }

    // Size the channel data was last built for
    private Size size = new Size();

    /**
     * In layers built by createChannels the order is red, green, blue (ids 0, 1, 2), then alpha
     * (id -1).
     */
    private PsdResourceBlock[] channels;

    /**
     * Resizes the channel buffers to the current width*height before handing them out, so callers
     * never see data sized for old bounds.
     */
    public final PsdResourceBlock[] getChannels() {
        synchronized (syncLock) {
            resizeChannels();
            return this.channels;
        }
    }

    /**
     * size is not updated here; resizeChannels later detects buffers whose length does not match
     * the recorded size.
     */
    public final void setChannels(PsdResourceBlock[] value) {
        synchronized (syncLock) {
            this.channels = value;
            this.setModified(true);
        }
    }

    public final int getMarker() {
        synchronized (syncLock) {
            return MARKER;
        }
    }

    /**
     * Written as an unsigned 32-bit value by writeRecord and passed to ClippedOpacityLoader by
     * mergeFrom.
     */
    private long timestamp = 1852797549L;

    public long getTimestamp() {
        synchronized (syncLock) {
            return timestamp;
        }
    }

    public void setTimestamp(long value) {
        synchronized (syncLock) {
            timestamp = value;
        }
    }

    /**
     * Used as a 0..255 opacity factor by getEffectiveOpacity; the constructors set it to 255.
     */
    private byte clipping;

    public final byte getClipping() {
        synchronized (syncLock) {
            return this.clipping;
        }
    }

    public final void setClipping(byte value) {
        synchronized (syncLock) {
            this.clipping = value;
        }
    }

    /**
     * mergeFrom adds a MaskedPixelLoader only when this byte equals 1.
     */
    private byte blendFlags;

    public final byte getBlendFlags() {
        synchronized (syncLock) {
            return this.blendFlags;
        }
    }

    public final void setBlendFlags(byte value) {
        synchronized (syncLock) {
            this.blendFlags = value;
        }
    }

    /**
     * Bit value 2 marks the layer hidden. setSectionType sets or clears bit value 8 and always
     * clears bit value 1.
     */
    private byte layerFlags;

    public final byte getLayerFlags() {
        synchronized (syncLock) {
            return layerFlags;
        }
    }

    /**
     * Only the low 8 bits of value are kept.
     */
    public final void setLayerFlags(int value) {
        synchronized (syncLock) {
            layerFlags = (byte) value;
        }
    }

    private byte extraFlags;

    public final byte getExtraFlags() {
        synchronized (syncLock) {
            return this.extraFlags;
        }
    }

    public final void setExtraFlags(byte value) {
        synchronized (syncLock) {
            this.extraFlags = value;
        }
    }

    /**
     * Adds HEADER_SIZE, each channel's data length plus 6 (plus 4 more when the header version is
     * 2), and getExtraDataSize. For example, four 100-byte channels at version 1 give 4*106 = 424,
     * so the total is 458 plus the extra size. getChannelCount resizes channels before the loop
     * reads the field.
     */
    public final int getDataSize() {
        synchronized (syncLock) {
            int channelsDataSize = 0;
            if ((getChannelCount() & 0xffff) > 0) {
                for (PsdResourceBlock channel : this.channels) {
                    channelsDataSize += channel.getLength() + 6;
                    if (imageHeader.getVersion() == 2) {
                        channelsDataSize += 4;
                    }
                }
            }
            // Each size query also calls prepareEffects on the effects resource, when one exists.
            this.clearCache();
            int ret = HEADER_SIZE + channelsDataSize + getExtraDataSize();
            return ret;
        }
    }

    /**
     * Starts at 9 bytes, then adds the mask and blending record sizes, the name padded so that its
     * length plus one is a multiple of 4, and each resource's header plus its length padded to 4.
     * A 5-byte name counts as 7 bytes, because 5+1 = 6 is padded to 8; a 3-byte name counts as 3.
     */
    public final int getExtraDataSize() {
        synchronized (syncLock) {
            int ret = 9;
            if (this.getLayerMask() != null) {
                ret += this.getLayerMask().getDataSize();
            }
            if (this.getBlendingData() != null) {
                ret += this.getBlendingData().getDataSize();
            }
            if (this.getLayerName() != null) {
                // The name is measured as US-ASCII bytes, one per character for ASCII text.
                int desiredByteCount = CodePageEncodings.forName("us-ascii").getByteCount(this.getLayerName());
                if ((desiredByteCount + 1) % 4 != 0) {
                    desiredByteCount += (4 - (desiredByteCount + 1) % 4);
                }
                ret += desiredByteCount;
            }
            if (this.getResources() != null) {
                for (LayerResource resource : this.getResources()) {
                    ret += (resource.getLength() + resource.getHeaderSize(imageHeader.getVersion()));
                    // A resource of length 10 adds 2 padding bytes, matching the padding
                    // writeRecord emits after it.
                    if (resource.getLength() % 4 != 0) {
                        ret += (4 - resource.getLength() % 4);
                    }
                }
            }
            return ret;
        }
    }

    /**
     * May hold an ExtendedLayerRecord; assignLayerMask validates both kinds before storing them,
     * while setLayerMask stores without checks.
     */
    private LayerRecord layerMask;

    public final LayerRecord getLayerMask() {
        synchronized (syncLock) {
            return this.layerMask;
        }
    }

    public final void setLayerMask(LayerRecord value) {
        synchronized (syncLock) {
            this.layerMask = value;
        }
    }

    private PathRecord blendingData;

    public final PathRecord getBlendingData() {
        synchronized (syncLock) {
            return this.blendingData;
        }
    }

    public final void setBlendingData(PathRecord value) {
        synchronized (syncLock) {
            this.blendingData = value;
        }
    }

    /**
     * Checks disposal first. Bit depth comes from psdOptions when present, then from a PsdImage
     * container, and otherwise defaults to 32.
     */
    @Override
    public int getBitsPerPixel() {
        synchronized (syncLock) {
            verifyNotDisposed();
            if (this.getOptions() != null) {
                return this.getOptions().getChannelBitsCount();
            }
            if (this.getContainer() != null && TypeHelper.isInstanceOf(this.getContainer(), PsdImage.class)) {
                return this.getContainer().getBitsPerPixel();
            }
            return 32;
        }
    }

    @Override
    public int getHeight() {
        synchronized (syncLock) {
            return this.bottom - this.top;
        }
    }

    @Override
    public int getWidth() {
        synchronized (syncLock) {
            return this.right - this.left;
        }
    }

    /**
     * When present, supplies the bit depth and version used by getBitsPerPixel and saveData;
     * releaseManagedResources disposes it.
     */
    private PsdOptions psdOptions;

    public final PsdOptions getOptions() {
        synchronized (syncLock) {
            return this.psdOptions;
        }
    }

    /**
     * The layer is visible while bit value 2 of the flags is clear; for example, flags 0x0A read
     * as hidden.
     */
    public final boolean isVisible() {
        synchronized (syncLock) {
            return ((getLayerFlags() & 0xFF) & 2) == 0;
        }
    }

    /**
     * Hiding sets bit value 2 and showing clears it, leaving the other bits intact; for example,
     * flags 0x0B shown become 0x09.
     */
    public final void setVisible(boolean value) {
        synchronized (syncLock) {
            byte flag = 2;
            if (!value) {
                setLayerFlags((byte) ((getLayerFlags() & 0xFF) | (flag & 0xFF)));
            } else {
                setLayerFlags((byte) ((getLayerFlags() & 0xFF) & ((byte) (~(flag & 0xFF)) & 0xFF)));
            }
        }
    }

    /**
     * Only the layers returned by getGroupLayers are checked; a layer with no container gets an
     * empty list and counts as visible.
     */
    public boolean isEffectivelyVisible() {
        for (PsdLayer layer : this.getGroupLayers()) {
            if (!layer.isVisible()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks up a resource by its integer key and treats it as a LockSettingsResource; 0 is
     * returned when no resource has that key.
     */
    public final int getSectionType() {
        LayerResource lockSettingsResource = getResourceByType(1819504742);
        if (lockSettingsResource != null) {
            return ((LockSettingsResource) lockSettingsResource).getFlags();
        } else {
            return 0;
        }
    }

    /**
     * Has an effect only when the keyed resource exists. A nonzero value sets flag bit value 8 and
     * zero clears it; bit value 1 is cleared in both cases. For example, flags 0x03 with value 1
     * become 0x0B and then 0x0A.
     */
    public final void setSectionType(int value) {
        LayerResource lockSettingsResource = getResourceByType(1819504742);
        if (lockSettingsResource != null) {
            ((LockSettingsResource) lockSettingsResource).setFlags(value);
            if (value == 0) {
                this.setLayerFlags((byte) (getLayerFlags() & ~(1 << 3)));
            } else {
                this.setLayerFlags((byte) (getLayerFlags() | (1 << 3)));
            }

            this.setLayerFlags((byte) (getLayerFlags() & ~(1 << 0)));
        }
    }

    /**
     * Builds a new Rectangle from the edges on every call, so changing it does not move the layer.
     */
    public final Rectangle getRect() {
        synchronized (syncLock) {
            return new Rectangle(getLeft(), getTop(), getWidth(), getHeight());
        }
    }

    /**
     * Sets all four edges at once; the channel buffers are resized lazily on the next getChannels.
     */
    public final void setBounds(Rectangle value) {
        synchronized (syncLock) {
            this.left = value.getLeft();
            this.top = value.getTop();
            this.right = value.getRight();
            this.bottom = value.getBottom();
            this.setModified(true);
            this.onBoundsChanged();
        }
    }

    private PsdHeader imageHeader;

    public final PsdHeader getHeader() {
        synchronized (syncLock) {
            return this.imageHeader;
        }
    }

    /**
     * Also pushes the new header into the data loader when it is a RasterImageLoader; after
     * updateDimensions clears the loader, only the field changes.
     */
    public final void setHeader(PsdHeader value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        synchronized (syncLock) {
            this.imageHeader = value;
            RasterImageLoader rasterImageLoader = TypeHelper.cast(getDataLoader(), RasterImageLoader.class);
            if (rasterImageLoader != null) {
                rasterImageLoader.setColorModel(value);
            }
        }
    }

    /**
     * Multiplies the clipping byte, read as a fraction of 255, by the fill percentage. For
     * example, clipping 255 with fill 20 gives 51, and clipping 128 with fill 50 gives 64.
     */
    public final byte getEffectiveOpacity() {
        synchronized (syncLock) {
            return TypeHelper.toByte(((getClipping() & 0xFF) / 255D) * (getFillOpacity() / 100D) * 255.0);
        }
    }

    private IColorPalette colorPalette;

    public final IColorPalette getPalette4() {
        synchronized (syncLock) {
            return this.colorPalette;
        }
    }

    public final void setPalette2(IColorPalette value) {
        synchronized (syncLock) {
            this.colorPalette = value;
        }
    }

    /**
     * Layers that share a data stream container also share its lock; otherwise the layer's own
     * syncRoot is returned.
     */
    public final Object getSyncRoot4() {
        return this.getDataStreamContainer() != null ? this.getDataStreamContainer().getSyncRoot() : this.syncRoot;
    }

    public final String getUniqueId() {
        return this.uniqueId;
    }

    /**
     * The copy is produced by clone(), which delegates to the superclass.
     */
    public final PsdLayer copy() {
        return (PsdLayer) cloneObject();
    }

    /**
     * All four export overrides run validateExportable first, so group or empty layers throw
     * before anything is written.
     */
    @Override
    public void save(String filePath, ImageOptionsBase exportOptions) {
        validateExportable();
        super.save(filePath, exportOptions);
    }

    @Override
    public void save(String filePath, boolean useDefault) {
        validateExportable();
        super.save(filePath, useDefault);
    }

    @Override
    public void exportToStream(Stream stream, ImageOptionsBase exportOptions, Rectangle cropRectangle) {
        validateExportable();
        super.exportToStream(stream, exportOptions, cropRectangle);
    }

    @Override
    public void save(String filePath, ImageOptionsBase exportOptions, Rectangle cropRectangle) {
        validateExportable();
        super.save(filePath, exportOptions, cropRectangle);
    }

    /**
     * Compares the runtime class, channel and resource counts (with matching null-ness), bounds
     * and display name; channel bytes and resource contents are not compared. The fields are read
     * directly, so no channel resize happens.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        PsdLayer other = (PsdLayer) obj;
        if (other.channels != null && channels != null) {
            if (other.channels.length != channels.length) {
                return false;
            }
        }
        if ((other.channels == null && channels != null) || (other.channels != null && channels == null)) {
            return false;
        }
        if (other.resources != null && resources != null) {
            if (other.resources.length != resources.length) {
                return false;
            }
        }
        if ((other.resources == null && resources != null) || (other.resources != null && resources == null)) {
            return false;
        }
        return other.getBounds().equals(this.getBounds()) && StringFormatter.equalsText(other.getDisplayName(), this.getDisplayName());
    }

    /**
     * XORs the bounds hash, display-name hash and element-wise hashes of the channel and resource
     * arrays.
     */
    @Override
    public int hashCode() {
        int hash = this.getBounds().hashCode() ^ this.getDisplayName().hashCode();
        if (channels != null) {
            hash ^= Arrays.hashCode(channels);
        }
        if (resources != null) {
            hash ^= Arrays.hashCode(resources);
        }
        return hash;
    }

    /**
     * A null record skips validation and clears the mask. Otherwise the data must be present, the
     * edges must not be inverted, and the data length must equal width*height; for example, left
     * 10, right 20, top 5, bottom 9 requires 40 bytes. Extended records also check their extra
     * data against their extended bounds. Channel info is then refreshed through LayerTransformer.
     */
    public final void assignLayerMask(LayerRecord layerMaskRecord) {
        if (layerMaskRecord != null) {
            if (layerMaskRecord.getChannelData() == null) {
                throw new PsdImageException("Invalid layer mask parameter (ImageData). Value must be set.");
            }
            if (layerMaskRecord.getRight() < layerMaskRecord.getLeft()) {
                throw new PsdImageException("Invalid layer mask parameter (right, left) bounds");
            }
            if (layerMaskRecord.getBottom() < layerMaskRecord.getTop()) {
                throw new PsdImageException("Invalid layer mask parameter (bottom, top) bounds");
            }
            if ((layerMaskRecord.getBottom() - layerMaskRecord.getTop()) * (layerMaskRecord.getRight() - layerMaskRecord.getLeft()) != layerMaskRecord.getChannelData().length) {
                throw new PsdImageException("Invalid layer mask parameter (ImageData). Mask data bytes length should be equal MaskRectangle.Width * MaskRectangle.Height properties.");
            }
        }

        ExtendedLayerRecord extendedLayerMaskRecord = TypeHelper.cast(layerMaskRecord, ExtendedLayerRecord.class);
        if (extendedLayerMaskRecord != null) {
            if (extendedLayerMaskRecord.getExtraData() == null) {
                throw new PsdImageException("Invalid layer mask parameter (UserMaskData). Value must be set.");
            }
            if (extendedLayerMaskRecord.getRightEdge() < extendedLayerMaskRecord.getLeftEdge()) {
                throw new PsdImageException("Invalid layer mask parameter (EnclosingRight, EnclosingLeft) bounds");
            }
            if (extendedLayerMaskRecord.getBottomEdge() < extendedLayerMaskRecord.getTopEdge()) {
                throw new PsdImageException("Invalid layer mask parameter (EnclosingBottom, EnclosingTop) bounds");
            }
            if (extendedLayerMaskRecord.getExtendedBounds().getHeight() * extendedLayerMaskRecord.getExtendedBounds().getWidth() != extendedLayerMaskRecord.getExtraData().length) {
                throw new PsdImageException("Invalid layer mask parameter (UserMaskData). Mask data bytes length should be equal UserMaskRectangle.Width * UserMaskRectangle.Height properties.");
            }
        }

        setLayerMask(layerMaskRecord);
        LayerTransformer.updateChannelInfo(this);
    }

    /**
     * Composites this layer onto layer. It snapshots layer's pixels into a temporary PngImage,
     * grows layer to the union of both rectangles (which resets its channels), writes the snapshot
     * back at its old offset, and then draws this layer at its offset with effective opacity. For
     * example, this at (10,10) 20x20 and layer at (0,0) 15x15 give a 30x30 union, with the
     * snapshot at (0,0) and this layer at (10,10). The snapshot image is closed in finally.
     */
    public void mergeFrom(PsdLayer layer) {
        Rectangle rectangle = getRect();
        Rectangle rectangleAlt = layer.getRect();
        Rectangle fullRect = Rectangle.union(rectangle, rectangleAlt);

        PngImage ngImage = new PngImage(rectangleAlt.getWidth(), rectangleAlt.getHeight());
        try {
            PartialAreaProcessor.processRegion(ngImage.getBounds(), new PartialArgbPixelSource(layer, new OffsetArgb32PixelLoader(ngImage)));

            // From here on, layer's old pixels exist only in the snapshot, because
            // updateDimensions gives each channel a zeroed buffer.
            layer.updateDimensions(fullRect);

            // This is the old layer's offset inside the union; for example, layer at (5,8) with a
            // union origin of (0,3) lands at (5,5).
            Point newLayerLocation = new Point(MathUtils.abs(rectangleAlt.getLeft() - fullRect.getLeft()), MathUtils.abs(rectangleAlt.getTop() - fullRect.getTop()));
            PartialAreaProcessor.processRegion(layer.getBounds(), new PartialArgbPixelSource(ngImage, new OffsetArgb32PixelLoader(layer, newLayerLocation)));

            // This layer's rectangle is translated into the union's coordinates, keeping its own
            // width and height.
            Rectangle fakeRect = new Rectangle(getLeft() - fullRect.getLeft(), getTop() - fullRect.getTop(), getWidth(), getHeight());

            OffsetArgb32PixelLoader result = new OffsetArgb32PixelLoader(layer);
            List<IPartialArgb32PixelLoader> layerLoaders = new List<>();
            layerLoaders.addItem(new LayerRenderHelper.LayerPixelLoader(this));

            // Blend flag 1 adds a MaskedPixelLoader over layer's new bounds to the loader chain.
            if ((blendFlags & 0xFF) == 1) {
                layerLoaders.addItem(new MaskedPixelLoader(layer, layer.getBounds()));
            }

            layerLoaders.addItem(new PointOffsetLoader(new Point(fakeRect.getLeft(), fakeRect.getTop())));

            CompositePixelLoader loader = new CompositePixelLoader((IPartialArgb32PixelLoader[]) layerLoaders.toArray(new IPartialArgb32PixelLoader[0]));
            ClippedOpacityLoader overloader = new ClippedOpacityLoader(loader, fakeRect, getTimestamp(), getEffectiveOpacity());

            // The opacity-applying loader is listed before the loader that writes into layer.
            IPartialArgb32PixelLoader[] loadersPool = {overloader, result};
            PartialAreaProcessor.processRegion(layer.getBounds(), new PartialArgbPixelSource(layer, new CompositePixelLoader(loadersPool)));
        } finally {
            ngImage.close();
        }
    }

    /**
     * Only non-negative locations are accepted. The new width and height grow to cover leaf,
     * capped at the header size, and otherwise stay at the current size. For example, a 100x80
     * layer in a 120x120 header with a 50x50 leaf at (90,10) gives toX = min(140,120) = 120 and
     * toY = 80.
     */
    public final void insertImage(Point location, RasterImage leaf) {
        if (location.getX() >= 0 && location.getY() >= 0) {
            int width = getWidth();
            int height = getHeight();
            int toX = location.getX() + leaf.getWidth() > width ? Math.min(location.getX() + leaf.getWidth(), imageHeader.getWidth()) : width;
            int toY = location.getY() + leaf.getHeight() > height ? Math.min(location.getY() + leaf.getHeight(), imageHeader.getHeight()) : height;
            // Only a layer with both width and height 0 takes the empty path; a 0-wide but tall
            // layer is resized and drawn into.
            boolean isEmpty = width == 0 && height == 0;
            if (isEmpty) {
                setTop(0);
                setLeft(0);
                setBottom(toY);
                setRight(toX);
                PixelChannelsLoader alwaysLoader = new PixelChannelsLoader(this);
                // After the setters, left and top are 0, so leaf pixels from the origin up to toX
                // and toY are loaded, and PixelChannelsLoader replaces the channels with RGB
                // planes.
                leaf.loadPartialArgb32Pixels(new Rectangle(left, top, toX, toY), alwaysLoader);
                setBlendFlags((byte) 0);
                setClipping((byte) 255);
                refreshChannels();
            }
            if (!isEmpty) {
                if (toY > height || toX > width) {
                    resize(toX, toY);
                }
                // The target runs from location to the new right and bottom edges; in the example
                // above it is (90,10) with size 30x70, narrower than the 50-wide leaf because of
                // the header cap.
                Rectangle target = new Rectangle(location, new Size(toX - location.getX(), toY - location.getY()));
                Graphics g = new Graphics(this);
                g.drawImage(leaf, target);
                // The layer is moved back to the origin after drawing, so any earlier offset is
                // discarded.
                setTop(0);
                setLeft(0);
                setBottom(toY);
                setRight(toX);
                setModified(true);
            }
        } else {
            throw new PsdImageException("Location must be non-negative");
        }
    }

    /**
     * Returns bytes per row: width times 3 for 24, 2 for 16 and 4 for 32, width itself for 8 and
     * 1, and 0 for any other depth. For example, width 100 at 16 bits gives 200; 1-bit rows take
     * one byte per pixel here, not packed bits.
     */
    public static int computeDataLength(int bitsPerChannel, int byteWidth) {
        int length;
        switch (bitsPerChannel) {
            case 24:
                length = byteWidth * 3;
                break;
            case 16:
                length = byteWidth * 2;
                break;
            case 32:
                length = byteWidth * 4;
                break;
            case 8:
            case 1:
                length = byteWidth;
                break;
            default:
                length = 0;
                break;
        }
        return length;
    }

    /**
     * The only public route to the constructor that takes a LayerGroupIndex.
     */
    public static PsdLayer create4(PsdHeader header, IColorPalette palette, LayerGroupIndex layerGroupIndex) {
        return new PsdLayer(header, palette, layerGroupIndex);
    }

    /**
     * Does nothing without a LayerEffectsResource; otherwise the tree is fetched, or created, and
     * updated with the given color info.
     */
    public final void applyLayerInfo(GlobalResource colorInfo) {
        LayerEffectsResource effects = getLayerTreeInfo();
        if (effects == null) {
            return;
        }
        getLayerTree().update(effects, colorInfo);
    }

    /**
     * Called by setResources while holding syncLock; it is empty here, so any override runs under
     * that lock.
     */
    public void onResourcesChanged() {
    }

    private boolean layerInfoDirty = false;

    private static final int DEFAULT_FLAGS = 1;

    /**
     * Copies the current resources into a list, appends the new one, and stores a fresh array
     * through setResources, which also refreshes effects; duplicates are not filtered.
     */
    public final void addResource(LayerResource newResource) {
        LayerResource[] oldResources = this.getResources();
        List<LayerResource> resourceList = oldResources != null ? new List<>(oldResources) : new List<>();
        resourceList.addItem(newResource);
        setResources((LayerResource[]) resourceList.toArray(new LayerResource[0]));
    }

    /**
     * Builds a new list from the current array, removes the given resource through
     * List.removeItem, and stores the result through setResources.
     */
    public final void removeResource(LayerResource resource) {
        List<LayerResource> resourceList = new List<>(getResources());
        resourceList.removeItem(resource);
        setResources((LayerResource[]) resourceList.toArray(new LayerResource[0]));
    }

    /**
     * Searches only when resourceType is compatible with LayerResource and returns the first
     * instance of it, so subclasses match as well, unlike findLayerInfo's exact-type lookup.
     */
    public final LayerResource findResourceByKey(AbstractType resourceType) {
        LayerResource[] current = getResources();
        if (current != null && TypeHelper.typeOf(LayerResource.class).isCompatibleWith(resourceType)) {
            for (LayerResource resource : current) {
                if (resourceType.isInstanceOfObject(resource)) {
                    return resource;
                }
            }
        }

        return null;
    }

    /**
     * Named as a cache clear, but all it does is call prepareEffects on the effects resource, when
     * one exists.
     */
    private void clearCache() {
        LayerEffectsResource rs = getLayerTreeInfo();
        if (rs != null) {
            rs.prepareEffects();
        }
    }

    /**
     * Walks the container's layers from last to first until reaching this layer, found by
     * uniqueId. Layers whose OffsetResource has getId3 1 or 2 are pushed, and getId3 3 pops the
     * latest, leaving the groups still open at this layer. For example, with [id 3 marker, A, id 1
     * group G], asking from A yields [G]. A layer carrying such a marker is pushed before the
     * identity check, so it includes itself.
     */
    public final List<PsdLayer> getGroupLayers() {
        List<PsdLayer> groupLayers = new List<>();
        if (getContainer() != null && ((PsdImage) getContainer()).getLayerAndMaskInfo() != null) {
            synchronized (syncLock) {
                PsdLayer[] layerContainer = ((PsdImage) this.getContainer()).getLayerAndMaskInfo().getLayers();
                boolean isContainMarker = false;
                // A one-element holder that findResource fills with the found resource.
                OffsetResource[] marker = new OffsetResource[]{null};
                for (int i = layerContainer.length - 1; i >= 0; i--) {
                    PsdLayer layer = layerContainer[i];
                    marker[0] = null;
                    isContainMarker = layer.findResource(OffsetResource.class, marker);
                    OffsetResource markerResource = marker[0];
                    if (isContainMarker && (markerResource.getId3() == 3 || markerResource.getId3() == 1 || markerResource.getId3() == 2)) {
                        if (markerResource.getId3() == 1 || markerResource.getId3() == 2) {
                            groupLayers.addItem(layer);
                        } else {
                            if (groupLayers.size() > 0) {
                                groupLayers.removeAt(groupLayers.size() - 1);
                            }
                        }
                    }
                    if (StringFormatter.equalsText(layer.uniqueId, this.uniqueId)) {
                        break;
                    }
                }
                return groupLayers;
            }
        }
        return groupLayers;
    }

    /**
     * Clears holder[0] first, so a miss never leaves a stale value, and then keeps the first
     * resource that TypeHelper.cast converts to type. Returns whether one was found.
     */
    public final <T extends LayerResource> boolean findResource(Class<T> type, T[] holder) {
        holder[0] = null;
        if (this.resources != null) {
            synchronized (syncLock) {
                for (LayerResource resource : resources) {
                    holder[0] = (T) TypeHelper.cast(resource, type);
                    if (holder[0] != null) {
                        break;
                    }
                }
            }
        }
        return holder[0] != null;
    }

    /**
     * Returns the first resource whose key equals type, or null; this lookup takes no lock.
     */
    public final LayerResource getResourceByType(int type) {
        if (this.resources == null) {
            return null;
        }

        for (LayerResource resource : this.resources) {
            if (resource.getKey() == type) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Export is refused when the bounds' bottom or right edge is 0 or the name contains "<Layer
     * group>"; for example, a 10x10 layer at the origin passes because both edges are 10.
     */
    public final void validateExportable() {
        Rectangle bounds = getBounds();
        if (bounds.getBottom() != 0 && bounds.getRight() != 0 && !StringFormatter.contains(layerName, "<Layer group>")) {
            return;
        }
        throw new PsdImageException("Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer.");
    }

    /**
     * Skips the null check, the Pascal-string validation and NameResource, so the value may even
     * be null.
     */
    public final void setRawLayerName(String value) {
        layerName = value;
    }

    /**
     * Requires a layer mask; for example, a mask spanning left 10 to right 30 at 16 bits gives 40
     * bytes.
     */
    public final int getMaskScanlineLength(int bitsPerChannel) {
        return computeDataLength(bitsPerChannel, layerMask.getRight() - layerMask.getLeft());
    }

    /**
     * The mask must be an ExtendedLayerRecord, since it is cast before its edges are read.
     */
    public final int getUserMaskScanlineLength(int bitsPerChannel) {
        return computeDataLength(bitsPerChannel, ((ExtendedLayerRecord) layerMask).getRightEdge() - ((ExtendedLayerRecord) layerMask).getLeftEdge());
    }

    public final int getScanlineLength(int bitsPerChannel) {
        return computeDataLength(bitsPerChannel, getWidth());
    }

    /**
     * Moves all four edges through the setters. When the bounds actually change, each channel
     * receives a zeroed width*height buffer through applyData, and the data loader is cleared, so
     * existing pixels must be rewritten by the caller, as mergeFrom does.
     */
    public void updateDimensions(Rectangle rectangle) {
        Rectangle bounds = getBounds();
        setTop(rectangle.getTop());
        setLeft(rectangle.getLeft());
        setBottom(rectangle.getBottom());
        setRight(rectangle.getRight());
        // The comparison uses bounds captured before the setters ran.
        if (Rectangle.op_Inequality(getBounds(), bounds)) {
            for (int i = 0; i < getChannels().length; i++) {
                byte[] data = new byte[getWidth() * getHeight()];
                getChannels()[i].applyData(data);
            }
            setDataLoader((IRasterImageArgb32PixelLoader) null);
        }
    }

    /**
     * Uses getBitsPerPixel, so without options or a PsdImage container the depth is 32 and a
     * 50-wide layer gives 200 bytes.
     */
    public final int getScanlineLength() {
        return getScanlineLength(getBitsPerPixel());
    }

    /**
     * Re-applies each channel's own data; null entries are skipped, but the channels array itself
     * must be set.
     */
    public final void refreshChannels() {
        for (PsdResourceBlock channel : channels) {
            if (channel != null) {
                channel.applyData(channel.getData());
            }
        }
    }

    /**
     * Writes the edges, channel count, channel entries, marker, timestamp, four flag bytes and
     * extra-data length, followed by the mask, blending data, padded name and padded resources.
     * Channel entries use the header's version, while resources use the version argument.
     */
    public final void writeRecord(StreamContainer container, int version, int bitsCount) {
        if (container == null) {
            throw new ArgumentNullException("streamContainer is empty");
        }
        container.write(BitConverter2.getBytes(top));
        container.write(BitConverter2.getBytes(left));
        container.write(BitConverter2.getBytes(bottom));
        container.write(BitConverter2.getBytes(right));
        // getChannelCount resizes the channels first, so the count and the entries written next
        // agree with the current size.
        container.write(BitConverter2.getUInt16Bytes(getChannelCount()));
        if ((getChannelCount() & 0xffff) > 0) {
            PsdResourceBlock[] channelList = getChannels();
            for (PsdResourceBlock channel : channelList) {
                channel.save(container, imageHeader.getVersion());
            }
        }
        container.write(BitConverter2.getBytes(getMarker()));
        container.write(BitConverter2.getUInt32Bytes(getTimestamp()));
        container.writeByte(getClipping());
        container.writeByte(getBlendFlags());
        container.writeByte(getLayerFlags());
        container.writeByte(getExtraFlags());
        // The length is computed before the section it describes, so it depends on
        // getExtraDataSize matching what follows.
        container.write(BitConverter2.getBytes(getExtraDataSize()));
        if (getLayerMask() != null) {
            getLayerMask().save(container);
        } else {
            // A missing mask is written as four zero bytes, and the same applies to missing
            // blending data.
            container.write(new byte[4]);
        }
        if (getBlendingData() != null) {
            getBlendingData().save(container);
        } else {
            container.write(new byte[4]);
        }
        // The name is padded to a multiple of 4 bytes; for example, a returned length of 6 adds 2
        // zero bytes.
        int nameLength = PsdStreamUtils.writePascalString(container, layerName);
        if (nameLength % 4 != 0) {
            container.write(new byte[4 - nameLength % 4]);
        }
        if (getResources() != null) {
            for (LayerResource resource : getResources()) {
                // The padding is derived from the resource length before saving and added after
                // it; a length of 10 gets 2 zero bytes.
                int remainder = resource.getLength() % 4;
                resource.save(container, version);
                if (remainder != 0) {
                    container.write(new byte[4 - remainder]);
                }
            }
        }
    }

    /**
     * Treats the container as a PsdImage and returns the first GlobalResource among its global
     * resources; null is returned when detached or when none exists.
     */
    public final GlobalResource getColorInfo() {
        PsdImage container = (PsdImage) getContainer();
        if (container != null && container.getGlobalResources() != null) {
            for (LayerResource resource : container.getGlobalResources()) {
                if (TypeHelper.isInstanceOf(resource, GlobalResource.class)) {
                    return (GlobalResource) resource;
                }
            }
        }
        return null;
    }

    /**
     * Overridable hook run by setTop, setLeft and setBounds; here it moves the offset resource to
     * the new origin.
     */
    public void onBoundsChanged() {
        updateOffsetResource();
    }

    /**
     * Keeps the top-left corner fixed and moves bottom and right; for example, top 10 with new
     * height 5 gives bottom 15. It does not mark the layer modified or move the offset resource.
     */
    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        bottom = top + newHeight;
        right = left + newWidth;
    }

    /**
     * Writes only this layer's record through writeRecord to the given stream.
     */
    @Override
    protected void saveData(Stream stream) {
        verifyNotDisposed();
        StreamContainer container = new StreamContainer(stream);
        try {
            // Without options, the header version and the layer bit depth are used. The container
            // is closed even when writing fails.
            PsdOptions options = getOptions();
            writeRecord(container, options != null ? options.getVersion() : imageHeader.getVersion(), options != null ? options.getChannelBitsCount() : getBitsPerPixel());
        } finally {
            container.close();
        }
    }

    /**
     * Disposes the options and any nested layers held by LayerContainerResource entries that are
     * not yet disposed, then drops resources and channels. Afterwards, setModificationDate and
     * setLayerId silently do nothing.
     */
    @Override
    protected void releaseManagedResources() {
        if (psdOptions != null) {
            psdOptions.dispose();
        }
        psdOptions = null;
        if (resources != null) {
            LayerResource[] resourceList = resources;
            for (LayerResource resource : resourceList) {
                LayerContainerResource layerContainer = TypeHelper.cast(resource, LayerContainerResource.class);
                if (layerContainer != null && layerContainer.getLayers() != null) {
                    for (PsdLayer layer : layerContainer.getLayers()) {
                        if (layer != null && !layer.getDisposed()) {
                            layer.dispose();
                        }
                    }
                }
            }
        }
        resources = null;
        channels = null;
        super.releaseManagedResources();
    }

    /**
     * Registers a descriptor only when no registered descriptor has the same runtime type; the
     * registry is re-read for each descriptor, so duplicates within the array are registered once.
     */
    private static void registerLoaders(IImageLoaderDescriptor[] descriptors) {
        for (IImageLoaderDescriptor descriptor : descriptors) {
            boolean registered = false;
            IImageLoaderDescriptor[] registeredDescriptors = ImageLoadersRegistry.getRegisteredDescriptors();
            for (IImageLoaderDescriptor registeredDescriptor : registeredDescriptors) {
                if (TypeUtils.getType(registeredDescriptor) == TypeUtils.getType(descriptor)) {
                    registered = true;
                    break;
                }
            }
            if (!registered) {
                ImageLoadersRegistry.register(descriptor);
            }
        }
    }

    /**
     * For each descriptor, unregisters the first registered descriptor of the same runtime type.
     */
    private static void unregisterLoaders(IImageLoaderDescriptor[] descriptors) {
        for (IImageLoaderDescriptor descriptor : descriptors) {
            for (IImageLoaderDescriptor registeredDescriptor : ImageLoadersRegistry.getRegisteredDescriptors()) {
                if (TypeUtils.getType(registeredDescriptor) == TypeUtils.getType(descriptor)) {
                    ImageLoadersRegistry.unregisterLoader(registeredDescriptor);
                    break;
                }
            }
        }
    }

    /**
     * With an empty descriptor array, both registry calls change nothing and loadImage relies on
     * the loaders already registered; unregistering runs in finally even when loading throws.
     */
    private static RasterImage loadFromStream2(Stream stream) {
        IImageLoaderDescriptor[] descriptors = new IImageLoaderDescriptor[0];
        try {
            registerLoaders(descriptors);
            // A loaded image that is not a RasterImage fails this cast with ClassCastException.
            return (RasterImage) loadImage(stream);
        } finally {
            unregisterLoaders(descriptors);
        }
    }

    /**
     * The alpha plane is sized from red, so all three arrays are expected to have the same length,
     * as the public constructor checks.
     */
    private static PsdResourceBlock[] createChannels(byte[] red, byte[] green, byte[] blue) {
        PsdResourceBlock[] channelList = {new PsdResourceBlock(), new PsdResourceBlock(), new PsdResourceBlock(), new PsdResourceBlock()};
        channelList[0].setData(red);
        channelList[1].setData(green);
        channelList[2].setData(blue);
        for (int i = 0; i < channelList.length; i++) {
            channelList[i].setId((short) i);
        }
        // The fourth channel is a fully opaque alpha channel
        PsdResourceBlock alpha = channelList[3];
        alpha.setId((short) -1);
        alpha.setData(new byte[red.length]);
        // (byte) -1 is 0xFF in every alpha byte.
        Arrays.fill(alpha.getData(), (byte) -1);
        return channelList;
    }

    // Copies channel data into buffers matching the current layer size
    private void resizeChannels() {
        // Compares areas rather than dimensions, so a change from 10x20 to 20x10 leaves the
        // buffers and size untouched. Otherwise the overlapping top-left block is copied row by
        // row; for example, going from 4x3 to 2x5, pixel (1,2) moves from index 2*4+1 = 9 to 2*2+1
        // = 5.
        if (channels != null && channels.length != 0) {
            Size oldSize = size.Clone();
            Size newSize = getSize().Clone();
            int oldArea = oldSize.getWidth() * oldSize.getHeight();
            int newArea = newSize.getWidth() * newSize.getHeight();
            if (oldArea == newArea) {
                return;
            }
            synchronized (syncLock) {
                for (PsdResourceBlock channel : channels) {
                    if (channel != null) {
                        // A buffer that does not match the recorded size, such as one set by
                        // PixelChannelsLoader, makes the method adopt the new size and stop;
                        // channels earlier in the loop keep their already resized buffers.
                        if (channel.getData() != null && oldSize.getWidth() * oldSize.getHeight() != channel.getData().length) {
                            newSize.CloneTo(size);
                            return;
                        }
                        byte[] oldData = channel.getData();
                        byte[] newData = new byte[newArea];
                        if (oldData != null) {
                            int minWidth = Math.min(oldSize.getWidth(), newSize.getWidth());
                            int minHeight = Math.min(oldSize.getHeight(), newSize.getHeight());
                            for (int x = 0; x < minWidth; x++) {
                                for (int y = 0; y < minHeight; y++) {
                                    int sourceIndex = y * oldSize.getWidth() + x;
                                    if (sourceIndex < oldData.length) {
                                        newData[y * newSize.getWidth() + x] = oldData[sourceIndex];
                                    }
                                }
                            }
                        }
                        channel.setData(newData);
                    }
                }
                // Channels are refreshed and the new size is recorded only after every channel has
                // been copied.
                refreshChannels();
                newSize.CloneTo(size);
                return;
            }
        }
    }

    /**
     * Needs a PsdImage container. Null global resources are replaced by an empty array, and the
     * first GlobalResource is removed from a working copy. Only when source is a Modifier2 is its
     * resource appended and the new array stored; otherwise the container keeps its resources.
     */
    private void applyChangeEvent(Object source) {
        PsdImage container = (PsdImage) getContainer();
        if (container.getGlobalResources() == null) {
            container.setGlobalResources(new LayerResource[0]);
        }
        List<LayerResource> globalResources = new List<>(container.getGlobalResources());
        for (LayerResource resource : container.getGlobalResources()) {
            if (TypeHelper.isInstanceOf(resource, GlobalResource.class)) {
                globalResources.removeItem(resource);
                break;
            }
        }
        Modifier2 modifier = TypeHelper.cast(source, Modifier2.class);
        if (modifier != null) {
            globalResources.addItem(modifier.getResource());
            container.setGlobalResources((LayerResource[]) globalResources.toArray(new LayerResource[0]));
        }
    }

    /**
     * Only the first DoubleRectResource is moved, with x set to left and y set to top.
     */
    private void updateOffsetResource() {
        if (this.getResources() == null) {
            return;
        }

        for (LayerResource resource : resources) {
            if (TypeHelper.isInstanceOf(resource, DoubleRectResource.class)) {
                ((DoubleRectResource) resource).setX((double) this.left);
                ((DoubleRectResource) resource).setY((double) this.top);
                break;
            }
        }
    }

    /**
     * Starts as an empty array; it becomes null only through setResources(null) or
     * releaseManagedResources.
     */
    private LayerResource[] resources;

    /**
     * These lookups match the exact runtime type through findLayerInfo, so subclasses of the
     * requested resource are not found.
     */
    private ShortResource getLayerKeyInfo() {
        return (ShortResource) findLayerInfo(TypeHelper.typeOf(ShortResource.class));
    }

    private ResourceCollection getModificationInfo() {
        return (ResourceCollection) findLayerInfo(TypeHelper.typeOf(ResourceCollection.class));
    }

    private IOpaResource getOpacityInfo() {
        return (IOpaResource) findLayerInfo(TypeHelper.typeOf(IOpaResource.class));
    }

    private NameResource getLayerNameInfo() {
        return (NameResource) findLayerInfo(TypeHelper.typeOf(NameResource.class));
    }

    private LayerEffectsResource getLayerTreeInfo() {
        return (LayerEffectsResource) findLayerInfo(TypeHelper.typeOf(LayerEffectsResource.class));
    }

    private OffsetResource getSectionInfo() {
        return (OffsetResource) findLayerInfo(TypeHelper.typeOf(OffsetResource.class));
    }

    /**
     * Null entries are skipped, and the first resource whose runtime type equals type is returned.
     */
    private LayerResource findLayerInfo(AbstractType type) {
        if (resources != null) {
            for (LayerResource resource : resources) {
                if (resource != null && TypeUtils.getType(resource) == type) {
                    return resource;
                }
            }
        }
        return null;
    }

    /**
     * Created by getLayerTree on first use.
     */
    private BasePathRenderer layerTree;

    /**
     * Starts as an empty string, so getExtraDataSize and writeRecord always have a name unless
     * setRawLayerName stores null.
     */
    private String layerName = StringFormatter.EMPTY;

    /**
     * Turns the checked CloneNotSupportedException into IllegalStateException, so copy() needs no
     * throws clause.
     */
    protected Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Each processed block replaces the layer's channels with three new planes of that block's
     * size, so the result has no alpha channel and hasAlpha returns false afterwards.
     */
    public static class PixelChannelsLoader implements IPartialArgb32PixelLoader {
        private final PsdLayer layer;

        public PixelChannelsLoader(PsdLayer layer) {
            this.layer = layer;
        }

        @Override
        public final void process(Rectangle emptyRect, int[] colorsRectangle, Point topLeft, Point bottomRight2) {
            if (layer != null) {
                PsdResourceBlock[] channels = new PsdResourceBlock[]{new PsdResourceBlock(), new PsdResourceBlock(), new PsdResourceBlock()};
                byte[] red = new byte[emptyRect.getWidth() * emptyRect.getHeight()];
                byte[] green = new byte[emptyRect.getWidth() * emptyRect.getHeight()];
                byte[] blue = new byte[emptyRect.getWidth() * emptyRect.getHeight()];
                // Takes bits 16-23 for red, 8-15 for green and 0-7 for blue; for example,
                // 0x80FF7F10 gives FF, 7F and 10, and the alpha byte 80 is dropped.
                for (int i = 0; i < colorsRectangle.length; i++) {
                    red[i] = (byte) ((colorsRectangle[i] >> 16) & 0xFF);
                    green[i] = (byte) ((colorsRectangle[i] >> 8) & 0xFF);
                    blue[i] = (byte) (colorsRectangle[i] & 0xFF);
                }
                channels[0].setData(red);
                channels[1].setData(green);
                channels[2].setData(blue);
                // The planes get ids 0, 1 and 2 in red, green, blue order.
                for (int i = 0; i < channels.length; i++) {
                    channels[i].setId((short) i);
                }
                layer.setChannels(channels);
            }
        }
    }
}
