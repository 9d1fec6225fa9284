package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.AdjustmentMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DividerTypeResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerCodeResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerGroupResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerInfoResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.OpacityResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PositionResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RecordEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.SmartObjectResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LayerChain;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.LayerProcessors;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.RasterLayerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.LayerChangeEvent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.LayerEffectsCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LoaderRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RecordingGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PhotoshopImage;
import com.belvovio.signature.internal.c.a.pd.internal.pngformat.PngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.common.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Represents a layer of a PSD image.
 */
public class PsdLayer extends CachedRasterImage implements Cloneable {
    /**
     * Gets layer signature
     */
    public static final int SIGNATURE_VALUE = 943868237;
    /**
     * Gets layer header length
     */
    public static final int HEADER_LENGTH = 34;
    private static final String LAYER_GROUP_PREFIX = "Layer group: ";
    final private Object syncRoot = new Object();
    private final String uid = ContentDescriptor.newUid().toString();
    private static final int VERSION = 1;
    private boolean needsRefresh = false;
    private Size2 size = new Size2();
    private int top;
    private int left;
    private int bottom;
    private int right;
    private ChannelImageData[] channels;
    private SignatureRecord[] resources;
    private String name = StringUtils.EMPTY;
    private long tag = 1852797549L;
    private byte opacity;
    private byte clipping;
    private byte flags;
    private byte extraFlags;
    private LayerMaskData layerMask;
    private ExtraDataBlock extraData;
    private PhotoshopImage raster;
    private PsdHeader pixelSource;
    private ImagePalette palette;
    private LayerEffectsCache renderer;

    /**
     * Initializes a new instance of the {@link PsdLayer} class.
     */
    public PsdLayer() {
        this(createDefaultRecord(), null, null);
        this.setOpacity((byte) 255);
        this.setChannels(createChannels(new byte[0], new byte[0], new byte[0]));
        this.resetChannelData();
        this.size = new Size2();
    }

    /**
     * Initializes a new instance of the {@link PsdLayer} class using image.
     *
     * @param image an image to use as a content of the layer.
     */
    public PsdLayer(RasterImage3 image) {
        this(image, false);
    }

    /**
     * Initializes a new instance of the {@link PsdLayer} class using image.
     *
     * @param image an image to use as a content of the layer.
     * @param dispose Dispose the provided image.
     */
    public PsdLayer(RasterImage3 image, boolean dispose) {
        this(createEmptyRecord(), image.getPalette(), null);
        try {
            RasterLayerFactory.populateLayer(this, StringUtils.EMPTY, image.getBounds().Clone());
            image.getBounds().getSize().CloneTo(this.size);
            ChannelSource source = new ChannelSource(this);
            RasterCopier copier = new RasterCopier(image, source);
            PartialRasterLoader.load(image.getBounds().Clone(), copier);
        } finally {
            if (dispose) {
                image.dispose();
            }
        }
    }

    /**
     * Initializes a new instance of the {@link PsdLayer} class using stream containing
     * raster image.
     *
     * @param stream -  stream containing the raster image.
     */
    public PsdLayer(BaseStream stream) {
        this(PsdLayer.loadImage(stream), true);
    }

    /**
     * Initializes a new instance of the {@link PsdLayer} class.
     *
     * @param bounds Layer bounds.
     * @param red Data for red channel.
     * @param green Data for green channel.
     * @param blue Data for blue channel.
     * @param name Name of layer.
     */
    public PsdLayer(Rectangle2 bounds, byte[] red, byte[] green, byte[] blue, String name) {
        this(createBlankRecord(), null, null);
        if (red == null || green == null || blue == null) {
            throw new DescriptorException("Byte arrays can not be empty");

        }
        if (bounds.getWidth() * bounds.getHeight() != red.length || bounds.getWidth() * bounds.getHeight()
            != green.length || bounds.getWidth() * bounds.getHeight() != blue.length) {
            throw new DescriptorException(
                "Byte arrays length must equal bounds dimensions (bounds.Width * bounds.Height)");
        }
        this.top = bounds.getTop();
        this.bottom = bounds.getBottom();
        this.left = bounds.getLeft();
        this.right = bounds.getRight();
        this.setChannels(createChannels(red, green, blue));
        this.getSize().CloneTo(this.size);
        this.setClipping((byte) 0);
        this.setName(name);
        this.setOpacity((byte) 255);
        this.resetChannelData();
    }

    /**
     * Initializes a new instance of the {@link PsdLayer} class.
     *
     * @param record Layer record.
     * @param palette Image palette.
     */
    public PsdLayer(PsdHeader record, ImagePalette palette) {
        this(record, palette, null);
    }

    private PsdLayer(PsdHeader record, ImagePalette palette, TransformBlock transform) {
        this.pixelSource = record;
        this.palette = palette;
        this.setDataLoader(new RawImageLoader(this, palette, record));
        this.setDataLoader(new RotateFlipHelper(this, transform));
    }

    /**
     * Gets the layer resources.
     */
    final public SignatureRecord[] getResources() {
        synchronized (this.syncLock) {
            return this.resources;
        }
    }

    /**
     * Sets the layer resources.
     *
     * @param value The image resources.
     */
    final public void setResources(SignatureRecord[] value) {
        synchronized (this.syncLock) {
            this.resources = value;
            this.onResourcesChanged();
            if (this.getContainer() == null) {
                return;
            }
            this.setContainerAdjustment(this.findAdjustment());
        }
    }

    /**
     * Gets a value indicating whether this instance has an alpha channel.
     *
     * @return true if this instance has an alpha channel; otherwise, false.
     */
    @Override
    public boolean hasAlpha() {
        synchronized (this.syncLock) {
            if (this.channels == null) {
                return false;
            }
            for (ChannelImageData channel : this.channels) {
                if (channel.getId() == -1) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Gets the name assigned to the layer.
     */
    final public String getName() {
        synchronized (this.syncLock) {
            return this.name;
        }
    }

    /**
     * Sets the name of the layer.
     *
     * @param value The layer name.
     */
    final public void setName(String value) {
        synchronized (this.syncLock) {
            if (value == null) {
                throw new ArgumentNullException("value");
            }

            BinaryIo.checkPascalLength(value);
            this.name = value;
        }
    }

    /**
     * Gets the renderer instance for this image.
     */
    final public LayerEffectsCache getRenderer() {
        if (this.renderer == null) {
            LayerEffects pathRes = this.findPathResource();
            if (pathRes == null) {
                pathRes = LayerEffects.createDefault();
                pathRes.setEnabled(true);
                this.addResource(pathRes);
            }

            this.renderer = LayerEffectsCache.create(pathRes, this.findAdjustment());
            this.renderer.listeners.add(new WeakLayerListener(this));
        } else if (this.needsRefresh) {
            LayerEffects pathRes = this.findPathResource();
            if (pathRes != null) {
                this.renderer.update(pathRes, this.findAdjustment());
                this.needsRefresh = false;
            }
        }
        return this.renderer;
    }

    /**
     * Gets the display name assigned to the layer.
     */
    final public String getDisplayName() {
        synchronized (this.syncLock) {
            LayerInfoResource linf = this.findLayerInfo();
            if (linf == null) {
                return this.name;
            }

            boolean isGroup = TypeHelper.isInstance(this, LayerGroup.class);
            String result = linf.getName();
            if (isGroup) {
                RecordEntry type = this.findTypeToolResource();
                if (type != null && type.getCode() == 3) {
                    result = "<End of layer group> (Service PSD layer)";
                } else {
                    result = StringUtils.concat(new String[]{PsdLayer.LAYER_GROUP_PREFIX, linf.getName()});
                }
            }

            if (result.length() > 2 && StringUtils
                .equals(StringUtils.substring(result, result.length() - 2, 2), "\u0000")) {
                // cut the trailing \0 padding
                result = StringUtils.substring(result, 0, result.length() - 1);
            }
            return result;
        }
    }

    /**
     * Sets the display name of the layer.
     *
     * @param value The layer name.
     */
    final public void setDisplayName(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        synchronized (this.syncLock) {
            BinaryIo.checkPascalLength(value);
            LayerInfoResource linf = this.findLayerInfo();
            if (linf != null) {
                if (TypeHelper.isInstance(this, LayerGroup.class)) {
                    RecordEntry type = this.findTypeToolResource();
                    if (type != null && type.getCode() == 3) {
                        value = "<End of layer group> (Service PSD layer)";
                    } else {
                        if (StringUtils.startsWith(value, PsdLayer.LAYER_GROUP_PREFIX)) {
                            value = StringUtils.substring(value, PsdLayer.LAYER_GROUP_PREFIX.length());
                        }
                    }

                }

                linf.setName(value);
            }

            this.name = value;
        }
    }

    /**
     * Gets or sets the layer fill opacity using percents value between 0 and 100.
     */
    final public int getFillOpacity() {
        synchronized (this.syncLock) {
            OpacityResource or = this.findColorResource();
            if (or == null) {
                return 100;
            }

            byte opacity = or.getOpacity();
            return Converter.toInt(Double.valueOf((opacity & 0xff) / 255.0 * 100.0));
        }
    }

    final public void setFillOpacity(int value) {
        synchronized (this.syncLock) {
            if (value < 0 || value > 100) {
                throw new ArgumentException(
                    "Fill opacity can be only in the range from 0 to 100");
            }

            OpacityResource or = this.findColorResource();
            if (or == null) {
                if (value == 100) {
                    return;
                }

                or = new OpacityResource();
                this.addResource(or);
            }

            or.setOpacity(TypeHelper.toByte(((double) value / 100) * 255));
            if ((or.getOpacity() & 0xff) == 255) {
                this.removeResource(or);
            }
        }
    }

    /**
     * Gets or sets timestamp
     *
     * @return the timestamp
     */
    final public DateConverter getTimestamp() {
        SignatureRecord timestamp = this.findDateResource();
        return (timestamp != null)
            ? ((SmartObjectResource) timestamp).getTimestamp()
            : new DateConverter(1970, 1, 1, 0, 0, 0, 1L);
    }

    final public void setTimestamp(DateConverter value) {
        if (this.resources == null) {
            return;
        }

        SignatureRecord timestamp = this.findDateResource();
        if (timestamp == null) {
            timestamp = new SmartObjectResource();
            ((SmartObjectResource) timestamp).setTimestamp(value);
            this.addResource(timestamp);
        }

        ((SmartObjectResource) timestamp).setTimestamp(value);
    }

    /**
     * Gets or sets special value for the layer
     *
     * @return code
     */
    final public short getLayerCode() {
        SignatureRecord code = this.findShortResource();
        return (code != null) ? ((LayerCodeResource) code).getValue() : 0;
    }

    final public void setLayerCode(short value) {
        if (this.resources == null) {
            return;
        }

        SignatureRecord code = this.findShortResource();
        if (code == null) {
            code = new LayerCodeResource();
            this.addResource(code);
        }

        ((LayerCodeResource) code).setValue(value);
    }

    /**
     * Gets or sets the top position of the layer rectangle.
     */
    final public int getTop() {
        synchronized (this.syncLock) {
            return this.top;
        }
    }

    final public void setTop(int value) {
        synchronized (this.syncLock) {
            this.top = value;
            this.markDirty(true);

            this.notifyChanged();
        }
    }

    /**
     * Gets or sets the left position of the layer rectangle.
     */
    final public int getLeft() {
        synchronized (this.syncLock) {
            return this.left;
        }
    }

    final public void setLeft(int value) {
        synchronized (this.syncLock) {
            this.left = value;
            this.markDirty(true);

            this.notifyChanged();
        }
    }

    /**
     * Gets or sets the bottom position of the layer rectangle.
     */
    final public int getBottom() {
        synchronized (this.syncLock) {
            return this.bottom;
        }
    }

    final public void setBottom(int value) {
        synchronized (this.syncLock) {
            this.bottom = value;
            this.markDirty(true);
        }
    }

    /**
     * Gets or sets the right position of the layer rectangle.
     */
    final public int getRight() {
        synchronized (this.syncLock) {
            return this.right;
        }
    }

    final public void setRight(int value) {
        synchronized (this.syncLock) {
            this.right = value;
            this.markDirty(true);
        }
    }

    /**
     * Gets the number of channels in the layer.
     */
    final public int getChannelCount() {
        synchronized (this.syncLock) {
            int result = 0;
            if (this.getChannels() != null) {
                result = this.getChannels().length & 0xffff;
            }
            return result;
        }
    }

    /**
     * Gets the channel information.
     */
    final public ChannelImageData[] getChannels() {
        synchronized (this.syncLock) {
            this.resizeChannels();
            return this.channels;
        }
    }

    final public void setChannels(ChannelImageData[] value) {
        synchronized (this.syncLock) {
            this.channels = value;
            this.markDirty(true);
        }
    }

    /**
     * Gets the layer signature.
     */
    final public int getSignature() {
        synchronized (this.syncLock) {
            return PsdLayer.SIGNATURE_VALUE;
        }
    }

    /**
     * Gets or sets the layer tag.
     */
    public long getTag() {
        synchronized (this.syncLock) {
            return this.tag;
        }
    }

    public void setTag(long value) {
        synchronized (this.syncLock) {
            this.tag = value;
        }
    }

    /**
     * Gets or sets layer opacity.
     */
    final public byte getOpacity() {
        synchronized (this.syncLock) {
            return this.opacity;
        }
    }

    final public void setOpacity(byte value) {
        synchronized (this.syncLock) {
            this.opacity = value;
        }
    }

    /**
     * Gets or sets clipping data for the layer.
     */
    final public byte getClipping() {
        synchronized (this.syncLock) {
            return this.clipping;
        }
    }

    final public void setClipping(byte value) {
        synchronized (this.syncLock) {
            this.clipping = value;
        }
    }

    /**
     * Gets or sets layer flags.
     */
    final public byte getFlags() {
        synchronized (this.syncLock) {
            return this.flags;
        }
    }

    final public void setFlags(byte value) {
        synchronized (this.syncLock) {
            this.flags = value;
        }
    }

    /**
     * Gets or sets layer extra flags.
     */
    final public byte getExtraFlags() {
        synchronized (this.syncLock) {
            return this.extraFlags;
        }
    }

    final public void setExtraFlags(byte value) {
        synchronized (this.syncLock) {
            this.extraFlags = value;
        }
    }

    /**
     * Gets the length of the layer record.
     */
    final public int getRecordLength() {
        synchronized (this.syncLock) {
            int result = 0;
            if ((this.getChannelCount() & 0xffff) > 0) {
                for (ChannelImageData channel : this.channels) {
                    result += channel.getLength() + 6;
                    if (this.pixelSource.getVersion() == 2) {
                        result += 4;
                    }
                }
            }

            this.invalidateCache();
            result += PsdLayer.HEADER_LENGTH + this.getExtraDataLength();
            return result;
        }
    }

    /**
     * Gets the length of the extra layer data.
     */
    final public int getExtraDataLength() {
        synchronized (this.syncLock) {
            int result = 9;
            if (this.getLayerMask() != null) {
                result += this.getLayerMask().getLength();
            }
            if (this.getExtraData() != null) {
                result += this.getExtraData().getLength();
            }
            if (this.getName() != null) {
                int length = CodePageEncoding.getEncoding("us-ascii").getByteCount(this.getName());
                if ((length + 1) % 4 != 0) {
                    length += 4 - ((length + 1) % 4);
                }
                result += length;
            }
            if (this.getResources() != null) {
                for (SignatureRecord res : this.getResources()) {
                    result += res.getLength() + res.getSizeFor(this.pixelSource.getVersion());
                    if (res.getLength() % 4 != 0) {
                        result += 4 - (res.getLength() % 4);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Gets or sets mask data for the layer.
     */
    final public LayerMaskData getLayerMask() {
        synchronized (this.syncLock) {
            return this.layerMask;
        }
    }

    final public void setLayerMask(LayerMaskData value) {
        synchronized (this.syncLock) {
            this.layerMask = value;
        }
    }

    /**
     * Gets or sets the extra data block.
     */
    final public ExtraDataBlock getExtraData() {
        synchronized (this.syncLock) {
            return this.extraData;
        }
    }

    final public void setExtraData(ExtraDataBlock value) {
        synchronized (this.syncLock) {
            this.extraData = value;
        }
    }

    /**
     * Gets bits per pixel count.
     */
    @Override
    public int getBitsPerPixel() {
        synchronized (this.syncLock) {
            this.verifyNotDisposed();
            return this.getRaster().getDepth();
        }
    }

    /**
     * Gets the height of the image.
     */
    @Override
    public int getHeight() {
        synchronized (this.syncLock) {
            return this.bottom - this.top;
        }
    }

    /**
     * Gets the width of the image.
     */
    @Override
    public int getWidth() {
        synchronized (this.syncLock) {
            return this.right - this.left;
        }
    }

    /**
     * Gets image raster.
     */
    final public PhotoshopImage getRaster() {
        synchronized (this.syncLock) {
            return this.raster;
        }
    }

    /**
     * Gets a value indicating whether this instance is visible.
     */
    final public boolean isVisible() {
        synchronized (this.syncLock) {
            return (this.flags & 0xff & 2) == 0;
        }
    }

    final public void setVisible(boolean value) {
        synchronized (this.syncLock) {
            int flag = 2;
            // hidden flag
            if (value == false) {
                this.flags |= (byte) (flag & 0xff);
            } else {
                this.flags &= (byte) ((~(flag & 0xff)) & 0xff);
            }
        }
    }

    /**
     * Gets a value indicating whether this instance is visible being visible.
     */
    final public boolean isVisibleInGroup() {
        RecordEntry[] tryTypeInjectedTerminator = new RecordEntry[1];
        boolean isTerminator = (this.isVisible() && (!this.tryGetResource(RecordEntry.class,
            tryTypeInjectedTerminator) || tryTypeInjectedTerminator[0].getCode() != 3)) ? false : true;
        if (isTerminator) {
            return this.isVisible();
        }

        Iterator<PsdLayer> iterator = this.getPrecedingLayers().iterator();
        try {
            while (iterator.hasNext()) {
                if (!iterator.next().isVisible()) {
                    return false;
                }
            }
            return true;
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Gets the divider.
     */
    final public int getDividerType() {
        SignatureRecord divider = this.findResourceById(1819504742); // lsct
        if (divider != null) {
            return ((DividerTypeResource) divider).getDividerType();
        }
        return 0;
    }

    final public void setDividerType(int value) {
        SignatureRecord divider = this.findResourceById(1819504742); // lsct
        if (divider != null) {
            DividerTypeResource dividerResource = (DividerTypeResource) divider;
            dividerResource.setDividerType(value);
            if (value == 0) {
                this.setFlags((byte) (this.getFlags() & ~8));
            } else {
                this.setFlags((byte) (this.getFlags() | 8));
            }

            this.setFlags((byte) (this.getFlags() & ~1));
        }
    }

    /**
     * Gets bounds (within parent image) of the current layer, as {@link Rectangle2} instance.
     */
    final public Rectangle2 getRectangle() {
        synchronized (this.syncLock) {
            return new Rectangle2(this.getLeft(), this.getTop(), this.getWidth(), this.getHeight());
        }
    }

    /**
     * Sets bounds (within parent image) of the current layer, through {@link Rectangle2} instance.
     */
    final public void setRectangle(Rectangle2 value) {
        synchronized (this.syncLock) {
            this.left = value.getLeft();
            this.top = value.getTop();
            this.right = value.getRight();
            this.bottom = value.getBottom();

            this.markDirty(true);

            this.notifyChanged();
        }
    }

    /**
     * Gets the associated main image record
     */
    final public PsdHeader getPixelSource() {
        synchronized (this.syncLock) {
            return this.pixelSource;
        }
    }

    final public void setPixelSource(PsdHeader value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        synchronized (this.syncLock) {
            this.pixelSource = value;

            RawImageLoader raw = TypeHelper.as(this.getDataLoader(), RawImageLoader.class);
            if (raw != null) {
                raw.setColorModel(value);
            }
        }

    }

    /**
     * Gets the effective layer opacity. It includes both blending and fill opacity.
     */
    final public byte getEffectiveOpacity() {
        synchronized (this.syncLock) {
            return TypeHelper
                .toByte(((this.getOpacity() & 0xff) / (double) 0xFF) * (this.getFillOpacity() / (double) 100) * 0xFF);
        }
    }

    /**
     * Gets the layer palette.
     */
    final public ImagePalette getLayerPalette() {
        synchronized (this.syncLock) {
            return this.palette;
        }
    }

    /**
     * Sets the layer palette.
     *
     * @param value The palette.
     */
    final public void setLayerPalette(ImagePalette value) {
        synchronized (this.syncLock) {
            this.palette = value;
        }
    }

    /**
     * Gets a lock object.
     */
    final public Object getLockObject() {
        return this.getDataStreamContainer() != null ? this.getDataStreamContainer().getSyncRoot() : this.syncRoot;
    }

    /**
     * Gets the unique identifier of the layer
     */
    final public String getUid() {
        return this.uid;
    }

    /**
     * Gets the layer copy.
     *
     * @return PsdLayer copy
     */
    final public PsdLayer getLayerCopy() {
        return (PsdLayer) this.cloneSafely();
    }

    /**
     * Saves the layer after checking that it can be exported.
     *
     * @param filename The filename to save the image as.
     * @param quality Image format and parameters.
     */
    @Override
    public void save(String filename, ImageOptions quality) {
        this.checkExportable();
        super.save(filename, quality);
    }

    /**
     * Saves the layer after checking that it can be exported.
     *
     * @param filename The filename to save the image as.
     * @param grayscale Grayscale.
     */
    @Override
    public void save(String filename, boolean grayscale) {
        this.checkExportable();
        super.save(filename, grayscale);
    }

    /**
     * Saves the layer to the stream after checking that it can be exported.
     *
     * @param stream The stream to export image to.
     * @param exportOptions Image format and parameters.
     * @param bounds Bounds.
     */
    @Override
    public void save(BaseStream stream, ImageOptions exportOptions, Rectangle2 bounds) {
        this.checkExportable();
        super.save(stream, exportOptions, bounds);
    }

    /**
     * Saves the layer after checking that it can be exported.
     *
     * @param filename The filename to save the image as.
     * @param exportOptions Image format and parameters.
     * @param bounds Bounds.
     */
    @Override
    public void save(String filename, ImageOptions exportOptions, Rectangle2 bounds) {
        this.checkExportable();
        super.save(filename, exportOptions, bounds);
    }

    /**
     * Determines whether the specified object is equal to the current object.
     *
     * @param obj The object to compare with the current object.
     * @return <b>true</b> if the specified object  is equal to the current object; otherwise, <b>false</b>.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        PsdLayer item = (PsdLayer) obj;

        if (item.channels != null && this.channels != null && item.channels.length != this.channels.length) {
            return false;
        }
        if ((item.channels == null && this.channels != null) || (item.channels != null && this.channels == null)) {
            return false;
        }
        if (item.resources != null && this.resources != null && item.resources.length != this.resources.length) {
            return false;
        }
        if ((item.resources == null && this.resources != null) || (item.resources != null && this.resources == null)) {
            return false;
        }

        return item.getBounds().equals(this.getBounds()) && StringUtils.equals(item.getDisplayName(),
            this.getDisplayName());
    }

    @Override
    public int hashCode() {
        int hash = this.getBounds().hashCode() ^ this.getDisplayName().hashCode();
        if (this.channels != null) {
            hash ^= Arrays.hashCode(this.channels);
        }
        if (this.resources != null) {
            hash ^= Arrays.hashCode(this.resources);
        }
        return hash;
    }

    /**
     * Sets the valid layer mask.
     *
     * @param value The layer mask.
     * @throws DescriptorException if mask is not valid
     */
    final public void setValidLayerMask(LayerMaskData value) {
        if (value != null) {
            if (value.getImageData() == null) {
                throw new DescriptorException(
                    "Invalid layer mask parameter (ImageData). Value must be filled.");
            }
            if (value.getRight() < value.getLeft()) {
                throw new DescriptorException("Invalid layer mask parameter (right, left) bounds");
            }
            if (value.getBottom() < value.getTop()) {
                throw new DescriptorException("Invalid layer mask parameter (bottom, top) bounds");
            }
            if ((value.getBottom() - value.getTop()) * (value.getRight() - value.getLeft())
                != value.getImageData().length) {
                throw new DescriptorException(
                    "Invalid layer mask parameter (ImageData). Mask data bytes length should be equal MaskRectangle.Width * MaskRectangle.Height properties.");
            }
        }

        LayerMaskInfo pixelMask = TypeHelper.as(value, LayerMaskInfo.class);
        if (pixelMask != null) {
            if (pixelMask.getMaskData() == null) {
                throw new DescriptorException(
                    "Invalid layer mask parameter (UserMaskData). Value must be filled.");
            }
            if (pixelMask.getEnclosingRight() < pixelMask.getEnclosingLeft()) {
                throw new DescriptorException(
                    "Invalid layer mask parameter (EnclosingRight, EnclosingLeft) bounds");
            }
            if (pixelMask.getEnclosingBottom() < pixelMask.getEnclosingTop()) {
                throw new DescriptorException(
                    "Invalid layer mask parameter (EnclosingBottom, EnclosingTop) bounds");
            }
            if (pixelMask.getBounds().getHeight() * pixelMask.getBounds().getWidth() != pixelMask.getMaskData().length) {
                throw new DescriptorException(
                    "Invalid layer mask parameter (UserMaskData). Mask data bytes length should be equal UserMaskRectangle.Width * UserMaskRectangle.Height properties.");
            }
        }

        this.setLayerMask(value);
        RotateFlipHelper.refreshMask(this);
    }

    /**
     * Merges current layer with the specified.
     *
     * @param layer The layer to merge with.
     */
    public void mergeWith(final PsdLayer layer) {
        Rectangle2 thisRectangle = this.getRectangle();
        Rectangle2 rectangle = layer.getRectangle();
        Rectangle2 unionRect = Rectangle2.union(thisRectangle, rectangle);
        PngImage2 emptyImage = new PngImage2(rectangle.getWidth(), rectangle.getHeight());
        try {
            ChannelSource destination = new ChannelSource(emptyImage);
            RasterCopier raster = new RasterCopier(layer, destination);
            PartialRasterLoader.load(emptyImage.getBounds(), raster);
            layer.updateBounds(unionRect);
            Point2 point = new Point2(
                MathUtils.toInt(rectangle.getLeft() - unionRect.getLeft()),
                MathUtils.toInt(rectangle.getTop() - unionRect.getTop()));
            raster = new RasterCopier(emptyImage, new ChannelSource(layer, point));
            PartialRasterLoader.load(layer.getBounds(), raster);

            Rectangle2 bounds = new Rectangle2(this.getLeft() - unionRect.getLeft(),
                this.getTop() - unionRect.getTop(), this.getWidth(), this.getHeight());
            ChannelSource layerChannel = new ChannelSource(layer);
            ObjectList<PixelProcessor> chain = new ObjectList<>();
            chain.addItem(new LayerProcessors.EffectLayer(this));
            if ((this.clipping & 0xff) == 1) {
                chain.addItem(new ImageSource(layer, layer.getBounds()));
            }
            chain.addItem(new ImageStringBlock(new Point2(bounds.getLeft(), bounds.getTop())));
            LayerChain layers = new LayerChain((PixelProcessor[]) chain.toArray(new PixelProcessor[0]));
            LayerBlendFilter blend = new LayerBlendFilter(layers, bounds, this.getTag(), this.getEffectiveOpacity());
            LayerChain blendingChain = new LayerChain(new PixelProcessor[]{blend, layerChannel});
            raster = new RasterCopier(layer, blendingChain);
            PartialRasterLoader.load(layer.getBounds(), raster);
        } finally {
            emptyImage.close();
        }
    }

    /**
     * Places the image at the given location, enlarging the layer if required.
     *
     * @param newPos New location.
     * @param value new {@link RasterImage3}.
     */
    final public void setBounds(Point2 newPos, RasterImage3 value) {
        if (newPos.getX() < 0 || newPos.getY() < 0) {
            throw new DescriptorException("Location must be non-negative");
        }

        int newWidth = this.getWidth();
        int newHeight = this.getHeight();
        if (newPos.getX() + value.getWidth() > newWidth) {
            newWidth = Math.min(newPos.getX() + value.getWidth(), pixelSource.getWidth());
        }
        if (newPos.getY() + value.getHeight() > newHeight) {
            newHeight = Math.min(newPos.getY() + value.getHeight(), pixelSource.getHeight());
        }

        boolean canCreateWithDepth =
            this.getWidth() == 0 && this.getHeight() == 0;
        if (canCreateWithDepth) {
            this.setTop(0);
            this.setLeft(0);
            this.setBottom(newHeight);
            this.setRight(newWidth);
            ArgbChannelSplitter channelSplitter = new ArgbChannelSplitter(this);
            value.loadPartialArgb32Pixels(new Rectangle2(this.left, this.top, newWidth, newHeight), channelSplitter);
            this.setClipping((byte) 0);
            this.setOpacity((byte) 255);
            this.resetChannelData();
        }

        if (!canCreateWithDepth) {
            if (newHeight > this.getHeight() || newWidth > this.getWidth()) {
                this.resize(newWidth, newHeight);
            }

            RecordingGraphics rg = new RecordingGraphics(this);
            rg.drawImage(value,
                new Rectangle2(
                    newPos.Clone(),
                    new Size2(newWidth - newPos.getX(), newHeight - newPos.getY())));
            this.setTop(0);
            this.setLeft(0);
            this.setBottom(newHeight);
            this.setRight(newWidth);
            this.markDirty(true);
        }

    }

    /**
     * Creates the layer based on the given data.
     *
     * @param record Layer record.
     * @param palette Image palette.
     * @param transform Transform block.
     * @return Created layer
     */
    static public PsdLayer create(PsdHeader record, ImagePalette palette, TransformBlock transform) {
        return new PsdLayer(record, palette, transform);
    }

    /**
     * Calculates the bytes per row.
     *
     * @param bitsPerPixel The bits per pixel.
     * @param width The width.
     * @return the scan width of the image
     */
    public static int getBytesPerRow(int bitsPerPixel, int width) {
        int scansize = 0;
        switch (bitsPerPixel) {
            case 32:
                scansize = 4 * width;
                break;

            case 24:
                scansize = 3 * width;
                break;

            case 16:
                scansize = 2 * width;
                break;

            case 1:
            case 8:
                scansize = width;
                break;
        }
        return scansize;
    }

    final public void applyProperty(AdjustmentMetadata adjustment) {
        LayerEffects effects = this.findPathResource();
        if (effects == null) {
            return;
        }
        this.getRenderer().update(effects, adjustment);
    }

    /**
     * Gets all layers, which are behind this layer within group layer.
     *
     * @return collection of preceding layers
     */
    final public ObjectList<PsdLayer> getPrecedingLayers() {
        ObjectList<PsdLayer> result = new ObjectList<>();
        if (this.getContainer() == null || ((PsdImage) this.getContainer()).getLayerStore() == null) {
            return result;
        }

        synchronized (this.syncLock) {
            PsdLayer[] layers = ((PsdImage) this.getContainer()).getLayerStore().getLayers();

            for (int i = layers.length - 1; i >= 0; i--) {
                PsdLayer layer = layers[i];

                RecordEntry[] tryTypeInjectedType = new RecordEntry[1];
                boolean isType = layer.tryGetResource(RecordEntry.class, tryTypeInjectedType)
                    && (tryTypeInjectedType[0].getCode() == 3 || tryTypeInjectedType[0].getCode() == 1
                    || tryTypeInjectedType[0].getCode() == 2);
                RecordEntry type = tryTypeInjectedType[0];

                if (isType) {
                    if (type.getCode() == 1 || type.getCode() == 2) {
                        result.addItem(layer);
                    } else {
                        if (result.size() > 0) {
                            result.removeAt(result.size() - 1);
                        }
                    }
                }

                if (StringUtils.equals(layer.uid, this.uid)) {
                    break;
                }
            }

            return result;
        }
    }

    final public <T extends SignatureRecord> boolean tryGetResource(Class<T> typeInfo, T[] result) {
        result[0] = null;
        if (this.resources != null) {
            synchronized (this.syncLock) {
                for (SignatureRecord res : this.resources) {
                    result[0] = TypeHelper.as(res, typeInfo);
                    if (result[0] != null) {
                        break;
                    }
                }
            }
        }

        return result[0] != null;
    }

    public void onResourcesChanged() {
    }

    final public SignatureRecord findResource(TypeInfo2 info) {
        SignatureRecord[] current = this.getResources();
        if (current != null && TypeHelper.typeInfo(SignatureRecord.class).isAssignableFrom(info)) {
            for (SignatureRecord res : current) {
                if (info.matches(res)) {
                    return res;
                }
            }
        }

        return null;
    }

    final public SignatureRecord findResourceById(int resId) {
        if (this.resources != null) {
            for (SignatureRecord res : this.resources) {
                if (res.getId() == resId) {
                    return res;
                }
            }
        }
        return null;
    }

    /**
     * Checks if current layer can be exported to raster format.
     *
     * @throws DescriptorException if layer can not be exported
     */
    final public void checkExportable() {
        Rectangle2 rect = this.getBounds().Clone();
        if (rect.getBottom() == 0 || rect.getRight() == 0 || StringUtils.stringEquals(this.name, "<Layer group>")) {
            throw new DescriptorException(
                "Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer.");
        }
    }

    final public void setNameRaw(String value) {
        this.name = value;
    }

    final public int getMaskRowBytes(int colorDepth) {
        return PsdLayer.getBytesPerRow(colorDepth, this.layerMask.getRight() - this.layerMask.getLeft());
    }

    final public int getUserMaskRowBytes(int colorDepth) {
        return PsdLayer.getBytesPerRow(colorDepth,
            ((LayerMaskInfo) this.layerMask).getEnclosingRight() - ((LayerMaskInfo) this.layerMask).getEnclosingLeft());
    }

    final public int getRowBytes(int colorDepth) {
        return PsdLayer.getBytesPerRow(colorDepth, this.getWidth());
    }

    /**
     * Updates the bounds.
     *
     * @param bounds New layer bounds
     */
    public void updateBounds(Rectangle2 bounds) {
        Rectangle2 oldBounds = this.getBounds().Clone();
        this.setTop(bounds.getTop());
        this.setLeft(bounds.getLeft());
        this.setBottom(bounds.getBottom());
        this.setRight(bounds.getRight());

        if (Rectangle2.op_Inequality(this.getBounds(), oldBounds)) {
            for (int i = 0; i < this.getChannels().length; i++) {
                byte[] data = new byte[this.getWidth() * this.getHeight()];
                this.getChannels()[i].applyData(data);
            }

            this.setDataLoader((DataLoader) null);
        }
    }

    final public int getRowStride() {
        return this.getRowBytes(this.getBitsPerPixel());
    }

    final public void resetChannelData() {
        for (ChannelImageData channel : this.channels) {
            if (channel == null) {
                continue;
            }
            channel.applyData(channel.getData());
        }
    }

    final public void writeLayerRecord(DataWriter streamContainer, int channelsCount, int bitDepth) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer is empty");
        }
        streamContainer.write(ByteConverter.toInt32Bytes(this.top));
        streamContainer.write(ByteConverter.toInt32Bytes(this.left));
        streamContainer.write(ByteConverter.toInt32Bytes(this.bottom));
        streamContainer.write(ByteConverter.toInt32Bytes(this.right));
        streamContainer.write(ByteConverter.toInt16Bytes(this.getChannelCount()));

        if ((this.getChannelCount() & 0xffff) > 0) {
            ChannelImageData[] resData = this.getChannels();
            for (ChannelImageData channel : resData) {
                channel.writeTo(streamContainer, this.pixelSource.getVersion());
            }
        }

        streamContainer.write(ByteConverter.toInt32Bytes(this.getSignature()));
        streamContainer.write(ByteConverter.toInt64Bytes(this.getTag()));
        streamContainer.writeByte(this.getOpacity());
        streamContainer.writeByte(this.getClipping());
        streamContainer.writeByte(this.getFlags());
        streamContainer.writeByte(this.getExtraFlags());
        streamContainer.write(ByteConverter.toInt32Bytes(this.getExtraDataLength()));
        if (this.getLayerMask() != null) {
            this.getLayerMask().writeTo(streamContainer);
        } else {
            streamContainer.write(new byte[4]);
        }

        if (this.getExtraData() != null) {
            this.getExtraData().writeTo(streamContainer);
        } else {
            streamContainer.write(new byte[4]);
        }

        int written = BinaryIo.writePascalString(streamContainer, this.name);
        if (written % 4 != 0) {
            streamContainer.write(new byte[4 - (written % 4)]);
        }

        if (this.getResources() != null) {
            for (SignatureRecord res : this.getResources()) {
                int len = res.getLength() % 4;
                res.writeTo(streamContainer, channelsCount);

                // Writing padding bytes
                if (len != 0) {
                    streamContainer.write(new byte[4 - len]);
                }
            }
        }
    }

    final public AdjustmentMetadata findAdjustment() {
        PsdImage container = (PsdImage) this.getContainer();
        if (container == null || container.getResources() == null) {
            return null;
        }

        for (SignatureRecord res : container.getResources()) {
            if (TypeHelper.isInstance(res, AdjustmentMetadata.class)) {
                return (AdjustmentMetadata) res;
            }
        }

        return null;
    }

    public void notifyChanged() {
        this.updateOrigin();
    }

    /**
     * Updates the layer dimensions.
     *
     * @param newWidth The new width.
     * @param newHeight The new height.
     */
    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        this.bottom = this.top + newHeight;
        this.right = this.left + newWidth;
    }

    /**
     * Saves the data.
     *
     * @param stream The stream.
     */
    @Override
    protected void saveData(BaseStream stream) {
        this.verifyNotDisposed();
        DataWriter writer = new DataWriter(stream);
        try {
            this.writeLayerRecord(writer, this.getRaster().getChannels(), this.getRaster().getDepth());
        } finally {
            writer.close();
        }

    }

    /**
     * Releases managed resources.
     */
    @Override
    protected void releaseManagedResources() {
        if (this.raster != null) {
            this.raster.dispose();
        }

        this.raster = null;
        if (this.resources != null) {
            for (SignatureRecord r : this.resources) {
                LayerGroupResource groupRes = TypeHelper.as(r, LayerGroupResource.class);
                if (groupRes != null) {
                    if (groupRes.getLayers() != null) {
                        for (PsdLayer layer : groupRes.getLayers()) {
                            if (layer != null && !layer.getDisposed()) {
                                layer.dispose();
                            }
                        }

                    }
                }
            }
        }

        this.resources = null;
        this.channels = null;
        super.releaseManagedResources();
    }

    private static void registerDescriptors(LoaderDescriptor[] descriptors) {
        for (LoaderDescriptor descriptor : descriptors) {
            boolean condition = false;
            LoaderDescriptor[] registered = LoaderRegistry.getRegisteredDescriptors();
            for (LoaderDescriptor d : registered) {
                if (TypeNameProvider.getType(d) == TypeNameProvider.getType(descriptor)) {
                    condition = true;
                    break;
                }
            }
            if (!condition) {
                LoaderRegistry.register(descriptor);
            }
        }
    }

    private static void unregisterDescriptors(LoaderDescriptor[] descriptors) {
        for (LoaderDescriptor descriptor : descriptors) {
            LoaderDescriptor[] loaderDescriptorArray = LoaderRegistry.getRegisteredDescriptors();
            for (LoaderDescriptor d : loaderDescriptorArray) {
                if (TypeNameProvider.getType(d) == TypeNameProvider.getType(descriptor)) {
                    LoaderRegistry.unregisterLoader(d);
                    break;
                }
            }
        }
    }

    private static RasterImage3 loadImage(BaseStream stream) {
        LoaderDescriptor[] descriptors = new LoaderDescriptor[0];
        try {
            PsdLayer.registerDescriptors(descriptors);
            return (RasterImage3) load(stream);
        } finally {
            PsdLayer.unregisterDescriptors(descriptors);
        }
    }

    /**
     * Creates the red, green, blue and alpha channels.
     *
     * @param red Red data array.
     * @param green Green data array.
     * @param blue Blue data array.
     * @return Channels array.
     */
    private static ChannelImageData[] createChannels(byte[] red, byte[] green, byte[] blue) {
        ChannelImageData[] channels = new ChannelImageData[]{
            new ChannelImageData(),
            new ChannelImageData(),
            new ChannelImageData(),
            new ChannelImageData()};
        channels[0].setData(red);
        channels[1].setData(green);
        channels[2].setData(blue);
        for (int i = 0; i < channels.length; i++) {
            channels[i].setId((short) i);
        }

        channels[3].setId((short) -1);
        channels[3].setData(new byte[red.length]);
        Arrays.fill(channels[3].getData(), (byte) 255);
        return channels;
    }

    private void resizeChannels() {
        if (this.channels == null || this.channels.length == 0) {
            return;
        }

        Size2 oldSize = this.size.Clone();
        Size2 currentSize = this.getSize().Clone();

        int oldLength = oldSize.getWidth() * oldSize.getHeight();
        int currentLength = currentSize.getWidth() * currentSize.getHeight();

        if (oldLength == currentLength) {
            return;
        }

        synchronized (this.syncLock) {
            for (ChannelImageData ch : this.channels) {
                if (ch == null) {
                    continue;
                }

                if (ch.getData() != null && oldSize.getWidth() * oldSize.getHeight() != ch.getData().length) {
                    currentSize.CloneTo(this.size);
                    return;
                }

                byte[] oldData = ch.getData();
                byte[] newData = new byte[currentLength];
                if (oldData != null) {
                    for (int x = 0; x < Math.min(oldSize.getWidth(), currentSize.getWidth()); x++) {
                        for (int y = 0; y < Math.min(oldSize.getHeight(), currentSize.getHeight()); y++) {
                            int idx = y * oldSize.getWidth() + x;
                            if (idx < oldData.length) {
                                newData[y * currentSize.getWidth() + x] = oldData[idx];
                            }
                        }
                    }
                }

                ch.setData(newData);
            }

            this.resetChannelData();
            currentSize.CloneTo(this.size);
        }

        return;
    }

    private void setContainerAdjustment(Object adjustment) {
        PsdImage container = (PsdImage) this.getContainer();
        ObjectList<SignatureRecord> temp = new ObjectList<>(container.getResources());
        for (SignatureRecord resource : container.getResources()) {
            if (TypeHelper.isInstance(resource, AdjustmentMetadata.class)) {
                temp.removeItem(resource);
                break;
            }
        }
        temp.addItem((AdjustmentMetadata) adjustment);
        container.setResources((SignatureRecord[]) temp.toArray(new SignatureRecord[0]));
    }

    final public void addResource(SignatureRecord adjustment) {
        ObjectList<SignatureRecord> temp = new ObjectList<>(this.getResources());
        temp.addItem(adjustment);
        this.setResources((SignatureRecord[]) temp.toArray(new SignatureRecord[0]));
    }

    final public void removeResource(SignatureRecord resource) {
        ObjectList<SignatureRecord> temp = new ObjectList<>(this.getResources());
        temp.removeItem(resource);
        this.setResources((SignatureRecord[]) temp.toArray(new SignatureRecord[0]));
    }

    private void invalidateCache() {
        LayerEffects effects = this.findPathResource();
        if (effects != null) {
            effects.releaseResources();
        }
    }

    private void updateOrigin() {
        if (this.getResources() == null) {
            return;
        }

        for (SignatureRecord resource : this.resources) {
            if (TypeHelper.isInstance(resource, PositionResource.class)) {
                ((PositionResource) resource).setLeft((double) this.left);
                ((PositionResource) resource).setTop((double) this.top);
                return;
            }
        }

    }

    private LayerCodeResource findShortResource() {
        return (LayerCodeResource) this.findResourceByMarker(TypeHelper.typeInfo(LayerCodeResource.class));
    }

    private SmartObjectResource findDateResource() {
        return (SmartObjectResource) this.findResourceByMarker(TypeHelper.typeInfo(SmartObjectResource.class));
    }

    private OpacityResource findColorResource() {
        return (OpacityResource) this.findResourceByMarker(TypeHelper.typeInfo(OpacityResource.class));
    }

    private LayerInfoResource findLayerInfo() {
        return (LayerInfoResource) this.findResourceByMarker(TypeHelper.typeInfo(LayerInfoResource.class));
    }

    private LayerEffects findPathResource() {
        return (LayerEffects) this.findResourceByMarker(TypeHelper.typeInfo(LayerEffects.class));
    }

    private RecordEntry findTypeToolResource() {
        return (RecordEntry) this.findResourceByMarker(TypeHelper.typeInfo(RecordEntry.class));
    }

    private SignatureRecord findResourceByMarker(TypeInfo2 info) {
        if (this.resources != null) {
            for (SignatureRecord res : this.resources) {
                if (res != null && TypeNameProvider.getType(res) == info) {
                    return res;
                }
            }

        }

        return null;
    }

    private static PsdHeader createDefaultRecord() {
        PsdHeader record = new PsdHeader();
        record.setColorMode((short) 3);
        return record;
    }

    private static PsdHeader createEmptyRecord() {
        PsdHeader record = new PsdHeader();
        record.setColorMode((short) 3);
        return record;
    }

    private static PsdHeader createBlankRecord() {
        PsdHeader record = new PsdHeader();
        record.setColorMode((short) 3);
        return record;
    }

    protected Object cloneSafely() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException(cloneNotSupportedException);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    static private final class WeakLayerListener extends ChangeListener<LayerChangeEvent> {
        private final WeakReference<PsdLayer> ownerRef;

        WeakLayerListener(PsdLayer owner) {
            this.ownerRef = new WeakReference<PsdLayer>(owner);
        }

        @Override
        public void onChanged(Object sender, LayerChangeEvent args) {
            PsdLayer owner = this.ownerRef.get();
            if (owner != null) {
                owner.setContainerAdjustment(sender);
            }
        }
    }

    static public class ArgbChannelSplitter implements PixelProcessor {
        private final PsdLayer owner;

        public ArgbChannelSplitter(PsdLayer owner) {
            this.owner = owner;
        }

        @Override
        final public void process(Rectangle2 bounds, int[] data, Point2 start, Point2 end) {
            if (this.owner != null) {
                ChannelImageData[] channels = new ChannelImageData[]{
                    new ChannelImageData(),
                    new ChannelImageData(),
                    new ChannelImageData()};
                byte[] red = new byte[bounds.getWidth() * bounds.getHeight()];
                byte[] green = new byte[bounds.getWidth() * bounds.getHeight()];
                byte[] blue = new byte[bounds.getWidth() * bounds.getHeight()];
                for (int i = 0; i < data.length; i++) {
                    red[i] = (byte) ((data[i] >> 16) & 0xff);
                    green[i] = (byte) ((data[i] >> 8) & 0xff);
                    blue[i] = (byte) (data[i] & 0xff);
                }

                channels[0].setData(red);
                channels[1].setData(green);
                channels[2].setData(blue);
                for (int i = 0; i < channels.length; i++) {
                    channels[i].setId((short) i);
                }

                this.owner.setChannels(channels);
            }

        }
    }
}
