package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.core.embedded.imaging.IColorPalette;
import com.belvovio.signature.internal.core.embedded.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.core.embedded.imaging.RasterCachedImage;
import com.belvovio.signature.internal.core.embedded.imaging.Rectangle;
import com.belvovio.signature.internal.core.embedded.imaging.StreamContainer;
import com.belvovio.signature.internal.core.embedded.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.PsdImage;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.psd.layers.layereffects.BlendingOptions;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.FxrpResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.IopaResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.LayerSectionResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.Lfx2Resource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.LuniResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.PattResource;
import com.belvovio.signature.internal.core.embedded.imaging.imageoptions.PsdOptions;
import com.belvovio.signature.internal.core.embedded.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.embedded.imaging.internal.binary.ByteConverter;
import com.belvovio.signature.internal.core.embedded.imaging.internal.binary.LockProvider;
import com.belvovio.signature.internal.core.embedded.imaging.internal.events.PatternChangedEventArgs;
import com.belvovio.signature.internal.core.embedded.imaging.internal.groups.LayerGroupResource;
import com.belvovio.signature.internal.core.embedded.imaging.internal.headers.PsdHeader;
import com.belvovio.signature.internal.core.embedded.imaging.internal.helpers.ArrayUtils;
import com.belvovio.signature.internal.core.embedded.imaging.internal.helpers.EventArgs;
import com.belvovio.signature.internal.core.embedded.imaging.internal.helpers.EventHandler;
import com.belvovio.signature.internal.core.embedded.imaging.internal.helpers.NumberConverter;
import com.belvovio.signature.internal.core.embedded.imaging.internal.helpers.ObjectTypes;
import com.belvovio.signature.internal.core.embedded.imaging.internal.helpers.StringHelper;
import com.belvovio.signature.internal.core.embedded.imaging.internal.helpers.TypeInfo;
import com.belvovio.signature.internal.core.embedded.imaging.internal.loaders.LayerDataLoader;
import com.belvovio.signature.internal.core.embedded.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.core.embedded.imaging.internal.text.PascalStringHelper;
import com.belvovio.signature.internal.core.embedded.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.core.embedded.imaging.system.io.Stream;

/**
 * The base class for psd layers.
 */
public class Layer extends RasterCachedImage implements LockProvider {

    private String layerName = StringHelper.EMPTY;
    private int visibilityBit = 1;
    private BlendingOptions blendingOptions;
    private final Object lock = new Object();

    /**
     * Initializes a new instance of the {@link Layer} class.
     */
    public Layer() {
        this(createHeader(), null);
    }

    private static PsdHeader createHeader() {
        PsdHeader sLayer = new PsdHeader();
        sLayer.setMode((short) 3);
        return sLayer;
    }

    /**
     * Initializes a new instance of the {@link Layer} class.
     *
     * @param header Psd header.
     */
    private Layer(PsdHeader header, IColorPalette colorPalette) {
        this.header = header;
        this.colorPalette = colorPalette;
        setDataLoader(new LayerDataLoader(this, colorPalette, header));
    }

    /**
     * Clones current instance.
     *
     * @return The clone of current instance.
     */
    public Layer copy() {
        return (Layer) createCopy();
    }

    /**
     * Specifies array of additional layer information.
     */
    private LayerResource[] resources;
    /**
     * Gets layer resources information.
     *
     * @return Array of layer resources.
     */

    public LayerResource[] getResources() {

        synchronized (syncRoot) {
            return resources;
        }
    }

    /**
     * Gets the bounds.
     *
     * @return Rectangle of document.
     */
    public final Rectangle getBounds() {
        return new Rectangle(getLeft(), getTop(), getWidth(), getHeight());
    }

    public final void setBounds(Rectangle value) {
        left = value.getLeft();
        top = value.getTop();
        right = value.getRight();
        bottom = value.getBottom();
    }

    /**
     * Sets layer resources information.
     *
     * @param value Array of layer resources.
     */

    public void setResources(LayerResource[] value) {

        synchronized (syncRoot) {
            resources = value;
            onResourcesChanged();
            Lfx2Resource lfx2 = getEffectsResource();
            if (lfx2 == null) {
                return;
            }

            BlendingOptions options = this.getBlendingOptions();
            options.setResources(lfx2, getPattern());
        }
    }

    /**
     * Gets or sets the name of the layer.
     *
     * @return The name of the layer.
     */

    public String getName() {

        synchronized (syncRoot) {
            return layerName;
        }
    }

    public void setName(String value) {

        synchronized (syncRoot) {
            if (value == null) {
                throw new ArgumentNullException("value");
            }


            PascalStringHelper.validate(value);
            layerName = value;
        }
    }

    /**
     * Gets layer blending options. If not exists in resources, creates by default.
     *
     * @return Layer blending options.
     */
    public final BlendingOptions getBlendingOptions() {

        if (blendingOptions == null) {
            Lfx2Resource lfx2 = getEffectsResource();
            if (lfx2 == null) {
                lfx2 = Lfx2Resource.create();
                lfx2.setVisible(true);
                addResource(lfx2);
            }

            blendingOptions = BlendingOptions.create(lfx2, getPattern());
            blendingOptions.changed.addHandler(new EventHandler<PatternChangedEventArgs>() {
                @Override
                public void invoke(Object sender, PatternChangedEventArgs value) {
                    onPatternChanged(sender, value);
                }

            });
        }

        return blendingOptions;
    }

    private void onPatternChanged(Object sender, EventArgs e) {
        PsdImage psdImage = (PsdImage) getContainer();
        List<LayerResource> resources = new List<LayerResource>(psdImage.getLayerResources());
        for (LayerResource resource : psdImage.getLayerResources()) {
            // search if pattern already exist.
            if (Operators.is(resource, PattResource.class)) {
                resources.remove(resource);
                break;
            }
        }

        // add the changed pattern to the image resources
        resources.addItem((PattResource) sender);
        psdImage.setLayerResources((LayerResource[]) resources.toArray(new LayerResource[0]));
    }

    /**
     * Gets the displayed name of the layer.
     *
     * @return The displayed name.
     */

    public String getDisplayName() {

        synchronized (syncRoot) {
            LuniResource nameResource = getNameResource();
            if (nameResource == null) {
                return layerName;
            }

            boolean zeroSize = getWidth() == 0 && getHeight() == 0;
            String name = nameResource.getName();
            if (zeroSize) {
                LayerSectionResource section = getSectionResource();
                if (section != null && section.getSectionType() == 3) {
                    name = "<End of layer group> (Service psd layer)";
                } else {
                    name = StringHelper.concat(new String[]{"Layer group: ", nameResource.getName()});
                }
            }

            // Drops the last char when the name ends with a zero char.

            if ((name.length() > 2) && StringHelper.areEqual(StringHelper.substring(name, (name.length() - 2), 2), "\u0000")) {
                name = StringHelper.substring(name, 0, name.length() - 1);
            }


            return name;
        }
    }

    /**
     * Gets the opacity percent.
     *
     * @return The opacity percent.
     */
    public final int getOpacityPercent() {

        IopaResource iopa = getOpacityResource();
        if (iopa == null) {
            return 100;
        }

        return NumberConverter.toInt((iopa.getOpacity() & 0xFF) / 255.0d * 100);
    }

    /**
     * Layer mask information.
     */
    private LayerMaskData maskData;
    /**
     * Layer blending ranges data.
     */
    private LayerBlendingRangesData blendingRanges;
    /**
     * Layer flags.
     */
    private byte flags;
    /**
     * Top layer coordinate.
     */
    private int top;
    /**
     * Left layer coordinate.
     */
    private int left;
    /**
     * Bottom layer coordinate.
     */
    private int bottom;
    /**
     * Right layer coordinate.
     */
    private int right;
    /**
     * Cached layer width.
     */
    private int cachedWidth;
    /**
     * Cached layer height.
     */
    private int cachedHeight;

    /**
     * Layer channels information.
     */
    private ChannelInformation[] channels;


    /**
     * Gets top layer coordinate.
     *
     * @return Top layer coordinate.
     */

    public int getTop() {

        synchronized (syncRoot) {
            return top;
        }
    }

    /**
     * Sets top layer coordinate.
     *
     * @param value Top layer coordinate.
     */

    public void setTop(int value) {

        synchronized (syncRoot) {
            top = value;
            setChanged(true);
            syncFxrpPosition();
        }
    }

    /**
     * Gets left layer coordinate.
     *
     * @return Left layer coordinate.
     */

    public int getLeft() {

        synchronized (syncRoot) {
            return left;
        }
    }

    /**
     * Sets left layer coordinate.
     *
     * @param value Left layer coordinate.
     */

    public void setLeft(int value) {

        synchronized (syncRoot) {
            left = value;
            setChanged(true);
            syncFxrpPosition();
        }
    }

    /**
     * Gets bottom layer coordinate.
     *
     * @return Bottom layer coordinate.
     */

    public int getBottom() {

        synchronized (syncRoot) {
            return bottom;
        }
    }

    /**
     * Sets bottom layer coordinate.
     *
     * @param value Bottom layer coordinate.
     */

    public void setBottom(int value) {

        synchronized (syncRoot) {
            bottom = value;
            setChanged(true);
        }
    }

    /**
     * Gets right coordinate.
     *
     * @return Right coordinate.
     */

    public int getRight() {

        synchronized (syncRoot) {
            return right;
        }
    }

    /**
     * Sets right coordinate.
     *
     * @param value Right coordinate.
     */

    public void setRight(int value) {

        synchronized (syncRoot) {
            right = value;
            setChanged(true);
        }
    }

    /**
     * Gets layer channel count.
     *
     * @return Layer channel count.
     */

    public int getChannelCount() {

        synchronized (syncRoot) {
            int length = 0;
            ChannelInformation[] channels = getChannels();
            if (channels != null) {
                length = channels.length;
            }

            return length;
        }
    }

    /**
     * Gets the channels.
     *
     * @return The channels.
     */

    public ChannelInformation[] getChannels() {

        synchronized (syncRoot) {
            return channels;
        }
    }

    /**
     * Sets the channels.
     *
     * @param value The channels.
     */

    public void setChannels(ChannelInformation[] value) {

        synchronized (syncRoot) {
            channels = value;
            setChanged(true);
        }
    }

    /**
     * Gets the layer information version tag.
     */

    public int getVersionTag() {

        synchronized (syncRoot) {
            return 943868237;
        }
    }


    /**
     * Specifies blend mode signature.
     */
    private long signature = 1852797549L;

    /**
     * Gets blend mode signature.
     *
     * @return Blend mode signature.
     */

    public long getSignature() {

        synchronized (syncRoot) {
            return signature;
        }
    }

    /**
     * Sets blend mode signature.
     *
     * @param value Blend mode signature.
     */

    public void setSignature(long value) {

        synchronized (syncRoot) {
            signature = value;
        }
    }


    /**
     * Specifies an opacity. 0 = transparent ... 255 = opaque.
     */
    private byte opacity;
    /**
     * Specifies a clipping. 0 = base, 1 = non-base.
     */
    private byte clipping;

    /**
     * Gets an opacity. 0 = transparent ... 255 = opaque.
     *
     * @return An opacity. 0 = transparent ... 255 = opaque.
     */

    public byte getOpacity() {

        synchronized (syncRoot) {
            return opacity;
        }
    }

    /**
     * Sets an opacity. 0 = transparent ... 255 = opaque.
     *
     * @param value An opacity. 0 = transparent ... 255 = opaque.
     */

    public void setOpacity(byte value) {

        synchronized (syncRoot) {
            opacity = value;
        }
    }

    /**
     * Gets a clipping. 0 = base, 1 = non-base.
     *
     * @return A clipping. 0 = base, 1 = non-base.
     */

    public byte getClipping() {

        synchronized (syncRoot) {
            return clipping;
        }
    }

    /**
     * Sets a clipping. 0 = base, 1 = non-base.
     *
     * @param value A clipping. 0 = base, 1 = non-base.
     */

    public void setClipping(byte value) {

        synchronized (syncRoot) {
            clipping = value;
        }
    }

    /**
     * Gets layer flags.
     *
     * @return Layer flags.
     */

    public byte getFlags() {

        synchronized (syncRoot) {
            return flags;
        }
    }

    /**
     * Sets layer flags.
     *
     * @param value Layer flags.
     */

    public void setFlags(byte value) {

        synchronized (syncRoot) {
            flags = value;
        }
    }

    /**
     * Filler value, zero byte.
     */
    private byte filler;

    /**
     * Gets filler value, zero byte.
     *
     * @return Filler value, zero byte.
     */

    public byte getFiller() {

        synchronized (syncRoot) {
            return filler;
        }
    }

    /**
     * Sets filler value, zero byte.
     *
     * @param value Filler value, zero byte.
     */

    public void setFiller(byte value) {

        synchronized (syncRoot) {
            filler = value;
        }
    }

    /**
     * Gets the layer size.
     *
     * @return Layer size.
     */

    public int getLength() {

        synchronized (syncRoot) {
            int size = 0;
            if (getChannelCount() > 0) {
                for (ChannelInformation channel : getChannels()) {
                    size += channel.getLength() + 2 + 4;
                    // Psb
                    if (header.getFormatVersion() == 2) {
                        size += 4;
                    }
                }
            }

            resetEffectsResource();
            return 4 * 4 + 2 + size + 4 + 4 + 4 + 1 + 1 + 1 + 1 + getExtraDataLength();
        }
    }

    /**
     * Gets the extra data size.
     *
     * @return The extra data size.
     */

    public int getExtraDataLength() {

        synchronized (syncRoot) {
            int sizeRights = 4 + 4 + 1;
            if (getMaskData() != null) {
                sizeRights += getMaskData().getDataSize();
            }
            if (getBlendingRanges() != null) {
                sizeRights += getBlendingRanges().getLength();
            }
            if (getName() != null) {
                int nameLength = com.belvovio.signature.internal.core.embedded.imaging.internal.encoding.TextEncoding.getDefault().getByteCount(getName());
                if ((nameLength + 1) % 4 != 0) {
                    nameLength += 4 - ((nameLength + 1) % 4);
                }

                sizeRights += nameLength;
            }

            if (getResources() != null) {
                for (LayerResource resource : getResources()) {
                    sizeRights += resource.getLength() + resource.getHeaderSize(header.getFormatVersion());
                    if (resource.getLength() % 4 != 0) {
                        sizeRights += 4 - (resource.getLength() % 4);
                    }
                }
            }

            return sizeRights;
        }
    }

    /**
     * Gets layer mask data.
     *
     * @return The layer mask data.
     */

    public LayerMaskData getMaskData() {

        synchronized (syncRoot) {
            return maskData;
        }
    }

    /**
     * Sets layer mask data.
     *
     * @param value Layer mask data.
     */

    public void setMaskData(LayerMaskData value) {

        synchronized (syncRoot) {
            maskData = value;
            if (maskData == null && channels != null) {
                int chCount = channels.length;
                int removing = 0;
                int[] removeAt =
                        {-1, 1};
                for (int iCh = 0; iCh < chCount; iCh++) {
                    if (channels[iCh].getChannelId() == -2 || channels[iCh].getChannelId() == -3) {
                        removeAt[removing++] = iCh;
                    }
                }

                List<ChannelInformation> temp = new List<ChannelInformation>();
                temp.addRange(ArrayUtils.toEnumerable(channels));
                for (int i = 0; i < removing; i++) {
                    temp.removeAt((int) removeAt[i] - i);
                }
                channels = (ChannelInformation[]) temp.toArray(new ChannelInformation[0]);
            }
        }
    }

    /**
     * Gets layer blending ranges data.
     *
     * @return Layer blending ranges data.
     */

    public LayerBlendingRangesData getBlendingRanges() {

        synchronized (syncRoot) {
            return blendingRanges;
        }
    }

    /**
     * Sets layer blending ranges data.
     *
     * @param value Layer blending ranges data.
     */

    public void setBlendingRanges(LayerBlendingRangesData value) {

        synchronized (syncRoot) {
            blendingRanges = value;
        }
    }

    /**
     * Gets the Bits per pixel.
     *
     * @return The Bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {

        synchronized (syncRoot) {
            verifyNotDisposed();
            return getOptions().getBitDepth();
        }
    }

    /**
     * Gets the height of the layer.
     *
     * @return The height.
     */
    @Override
    public int getHeight() {

        synchronized (syncRoot) {
            return bottom - top;
        }
    }

    /**
     * Gets the width of the layer.
     *
     * @return The width.
     */
    @Override
    public int getWidth() {

        synchronized (syncRoot) {
            return right - left;
        }
    }

    private PsdOptions psdOptions;

    /**
     * Gets PSD loading options instance.
     *
     * @return PSD loading options instance.
     */

    public PsdOptions getOptions() {

        synchronized (syncRoot) {
            return psdOptions;
        }
    }

    /**
     * Gets a value indicating whether this is visible.
     *
     * @return Value.
     */

    public boolean isVisible() {

        synchronized (syncRoot) {
            return ((flags & 0xFF) & (1 << visibilityBit)) == 0;
        }
    }

    private boolean dirty;

    /**
     * Gets/sets a value indicating whether layer color maps has been loaded from devices.
     *
     * @return Value.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        dirty = value;
    }

    private PsdHeader header;

    /**
     * Gets Header file.
     *
     * @return Header file.
     */

    public PsdHeader getHeader() {

        synchronized (syncRoot) {
            return header;
        }
    }

    /**
     * Sets Header file.
     *
     * @param value Header file.
     */

    public void setHeader(PsdHeader value) {

        synchronized (syncRoot) {
            header = value;
        }
    }

    /**
     * Gets a value between from 0 to 255, where 0 is transparent, 255 is opaque. Combines {@link Layer#getOpacity()} and {@link Layer#getOpacityPercent()}
     *
     * @return The effective opacity.
     */
    public final byte getEffectiveOpacity() {
        synchronized (syncRoot) {
            return Operators.toByte(((getOpacity() & 0xFF) / 255.0) * (getOpacityPercent() / 100.0) * 255);
        }
    }

    private IColorPalette colorPalette;

    /**
     * Gets color palette for indexed images (if exists).
     *
     * @return Color palette for indexed images (if exists).
     */

    public IColorPalette getColorPalette() {

        synchronized (syncRoot) {
            return colorPalette;
        }
    }

    /**
     * Gets the lock.
     *
     * @return The lock object.
     */

    public Object getLock() {

        return (getDataStreamContainer() != null) ? getDataStreamContainer().getSyncRoot() : lock;
    }

    /**
     * Gets a value indicating whether this {@link com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.Layer} has alpha.
     *
     * @return <c>true</c> if has alpha; otherwise, <c>false</c>.
     */
    @Override
    public boolean hasAlpha() {

        synchronized (syncRoot) {
            if (channels == null) {
                return false;
            }

            for (int i = 0; i < channels.length; i++) {
                if (channels[i].getChannelId() == -1) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Saves this image to a file.
     *
     * @param fileName      The file path to save to.
     * @param imageOptions The options to use.
     */
    @Override
    public void save(String fileName, ImageOptionsBase imageOptions) {
        ensureExportable();
        super.save(fileName, imageOptions);
    }

    /**
     * Saves this image to a file.
     *
     * @param fileName      The file path to save to.
     * @param imageOptions The options to use.
     * @param rectangle     Part of image.
     */
    @Override
    public void saveArea(String fileName, ImageOptionsBase imageOptions, Rectangle rectangle) {
        ensureExportable();
        super.saveArea(fileName, imageOptions, rectangle.duplicate());
    }

    /**
     * Determines whether the specified object is equal to the current object.
     *
     * @param obj The obj.
     * @return <c>true</c> if the specified object is equal to the current object; otherwise, <c>false</c>.
     */

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        Layer otherLayer = (Layer) obj;
        if ((otherLayer.channels != null && this.channels != null && this.channels.length != otherLayer.channels.length)
                || (otherLayer.channels == null && this.channels != null)
                || (otherLayer.channels != null && this.channels == null)) {
            return false;
        }
        if ((otherLayer.resources != null && this.resources != null && this.resources.length != otherLayer.resources.length)
                || (otherLayer.resources == null && this.resources != null)
                || (otherLayer.resources != null && this.resources == null)) {
            return false;
        }

        return otherLayer.getContentKey().equals(this.getContentKey()) && StringHelper.areEqual(otherLayer.getDisplayName(), this.getDisplayName());
    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current object.
     */

    @Override
    public int hashCode() {
        if (isDisposed()) {
            return 0;
        }

        int hash = getContentKey().hashCode() ^ getDisplayName().hashCode();
        if (channels != null) {
            hash ^= channels.length;
        }

        if (resources != null) {
            hash ^= resources.length;
        }

        return hash;
    }

    /**
     * Creates a standalone layer.
     *
     * @param header       Header file.
     * @param colorPalette Color palette of document (if exists).
     * @return Standalone layer.
     */
    public static Layer create(final PsdHeader header, IColorPalette colorPalette) {
        return new Layer(header, colorPalette);
    }

    /**
     * Clones this instance. Override it to perform an own deep cloning.
     *
     * @return Cloned object.
     */
    protected Object createCopy() {
        return new Layer(this);
    }

    /**
     * Initializes a new instance of the {@link Layer} class for cloning needs.
     *
     * @param other Layer to copy.
     */
    protected Layer(Layer other) {
        this.blendingRanges = other.blendingRanges;
        this.maskData = other.maskData;
        this.psdOptions = other.psdOptions;
        this.left = other.left;
        this.layerName = other.layerName;
        this.opacity = other.opacity;
        this.colorPalette = other.colorPalette;
        this.resources = other.resources;
        this.right = other.right;
        this.top = other.top;
        this.cachedWidth = other.cachedWidth;
        this.visibilityBit = other.visibilityBit;
        this.cachedHeight = other.cachedHeight;
        this.flags = other.flags;
        this.signature = other.signature;
        this.dirty = other.dirty;
        this.channels = other.channels;
        this.clipping = other.clipping;
        this.filler = other.filler;
        this.header = other.header;
        this.bottom = other.bottom;
        this.blendingOptions = other.blendingOptions;
    }

    /**
     * Returns bytes count of one image row
     *
     * @param bitsPerPixel Bits per pixel.
     * @param rowWidth     Width of row.
     * @return Bytes count of one image row
     */
    public static int getRowBytes(int bitsPerPixel, int rowWidth) {
        int rowSize = 0;
        switch (bitsPerPixel) {
            case 1:
            case 8:
                rowSize = rowWidth;
                break;
            case 16:
                rowSize = rowWidth * 2;
                break;
            case 24:
                rowSize = rowWidth * 3;
                break;
            case 32:
                rowSize = rowWidth * 4;
                break;
        }

        return rowSize;
    }

    public void onResourcesChanged() {
    }

    private void ensureExportable() {
        if (getBottom() == 0 || getRight() == 0 || StringHelper.areEquivalent(layerName, "<Layer group>")) {
            throw new PsdImageException(
                    "Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer.");
        }
    }

    public void setNameRaw(String value) {
        layerName = value;
    }

    /**
     * Gets bytes count of one mask row
     *
     * @return Bytes count of one mask row
     */
    public int getMaskRowBytes(int bitsPerPixel) {
        return getRowBytes(bitsPerPixel, maskData.getRight() - maskData.getLeft());
    }

    /**
     * Gets bytes count of one real mask row
     *
     * @return Bytes count of one mask row
     */
    public int getRealMaskRowBytes(int bitsPerPixel) {
        return getRowBytes(bitsPerPixel,
                ((LayerMaskDataFull) maskData).getRealRight() - ((LayerMaskDataFull) maskData).getRealLeft());
    }

    /**
     * Gets bytes count of one width row
     *
     * @return Bytes count of one width row
     */
    public int getWidthRowBytes(int bitsPerPixel) {
        return getRowBytes(bitsPerPixel, getWidth());
    }

    public void resetChannelData() {
        for (ChannelInformation channel : channels) {
            channel.setExtraData(channel.getData());
        }

    }

    public void write(StreamContainer streamContainer, int version, int bitsPerPixel) {
        // Write layer
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer is empty");
        }

        streamContainer.write(ByteConverter.intToBytes(top));
        streamContainer.write(ByteConverter.intToBytes(left));
        streamContainer.write(ByteConverter.intToBytes(bottom));
        streamContainer.write(ByteConverter.intToBytes(right));
        streamContainer.write(ByteConverter.shortToBytes(getChannelCount()));
        // writing channels information
        if (getChannelCount() > 0) {
            ChannelInformation[] channels = getChannels();
            for (ChannelInformation channel : channels) {
                channel.writeHeader(streamContainer, this.header.getFormatVersion());
            }
        }
        streamContainer.write(ByteConverter.intToBytes(getVersionTag()));
        streamContainer.write(ByteConverter.intToBytes((int) getSignature()));
        streamContainer.writeByte(getOpacity());
        streamContainer.writeByte(getClipping());
        streamContainer.writeByte(getFlags());
        streamContainer.writeByte(getFiller());
        streamContainer.write(ByteConverter.intToBytes(getExtraDataLength()));
        if (getMaskData() != null) {
            getMaskData().write(streamContainer);
        } else {
            streamContainer.write(new byte[4]);
        }

        if (getBlendingRanges() != null) {
            getBlendingRanges().write(streamContainer);
        } else {
            streamContainer.write(new byte[4]);
        }

        int nameWriten = PascalStringHelper.write(streamContainer, this.layerName);
        if (nameWriten % 4 != 0) {
            streamContainer.write(new byte[4 - nameWriten % 4]);
        }

        if (getResources() != null) {
            for (LayerResource resource : getResources()) {
                int lengthDelta = resource.getLength() % 4;
                resource.read(streamContainer, version);
                if (lengthDelta != 0) {
                    streamContainer.write(new byte[4 - lengthDelta]);
                }
            }
        }
    }

    @Override
    protected void updateDimensions(int width, int height) {
        this.cachedWidth = width;
        this.cachedHeight = height;
        bottom = top + this.cachedHeight;
        right = left + this.cachedWidth;
    }

    @Override
    protected void saveData(Stream stream) {
        verifyNotDisposed();
        StreamContainer container = new StreamContainer(stream);
        try {
            PsdOptions options = getOptions();
            write(container, options.getVersion(), options.getBitDepth());
        } finally {
            container.close();
        }
    }

    /**
     * Frees image resources.
     */
    @Override
    protected void releaseManagedResources() {
        if (psdOptions != null) {
            psdOptions.dispose();
        }

        psdOptions = null;
        if (resources != null) {
            for (LayerResource resource : resources) {
                LayerGroupResource groupResource = Operators.as(resource, LayerGroupResource.class);
                if (groupResource != null && groupResource.getLayers() != null) {
                    for (Layer groupLayer : groupResource.getLayers()) {
                        if (groupLayer != null && !groupLayer.isDisposed()) {
                            groupLayer.dispose();
                        }
                    }
                }
            }

        }

        resources = null;

        channels = null;

        super.releaseManagedResources();
    }

    public final PattResource getPattern() {
        PsdImage psdImage = (PsdImage) getContainer();
        if (psdImage == null || psdImage.getLayerResources() == null) {
            return null;
        }

        for (LayerResource resource : psdImage.getLayerResources()) {
            // search if pattern already exist.
            if (Operators.is(resource, PattResource.class)) {
                return (PattResource) resource;
            }
        }
        return null;
    }

    private void addResource(LayerResource value) {
        List<LayerResource> resources = new List<LayerResource>(getResources());
        resources.addItem(value);
        setResources((LayerResource[]) resources.toArray(new LayerResource[0]));
    }

    private void resetEffectsResource() {
        Lfx2Resource lfx2Resource = getEffectsResource();
        if (lfx2Resource != null) {
            lfx2Resource.resetEffects();
        }

    }

    private void syncFxrpPosition() {
        if (getResources() == null) {
            return;
        }

        for (LayerResource resource : resources) {
            if (Operators.is(resource, FxrpResource.class)) {
                ((FxrpResource) resource).setReferenceX(left);
                ((FxrpResource) resource).setReferenceY(top);
                return;
            }
        }
    }

    private IopaResource getOpacityResource() {
        return (IopaResource) findResource(Operators.typeInfoOf(IopaResource.class));
    }

    private LuniResource getNameResource() {
        return (LuniResource) findResource(Operators.typeInfoOf(LuniResource.class));
    }

    private Lfx2Resource getEffectsResource() {
        return (Lfx2Resource) findResource(Operators.typeInfoOf(Lfx2Resource.class));
    }

    private LayerSectionResource getSectionResource() {
        return (LayerSectionResource) findResource(Operators.typeInfoOf(LayerSectionResource.class));
    }

    private LayerResource findResource(TypeInfo type) {
        if (resources != null) {
            for (LayerResource resource : resources) {
                if (resource != null && ObjectTypes.fromObject(resource) == type) {
                    return resource;
                }
            }
        }

        return null;
    }
}
