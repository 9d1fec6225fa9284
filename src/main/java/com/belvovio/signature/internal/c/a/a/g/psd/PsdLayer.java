package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.shaded.imaging.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.shaded.imaging.core.model.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.OffsetIntSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageLoaderRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ItemHolder;
import com.belvovio.signature.internal.c.a.a.g.linkdata.OpacityResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ReferencePointResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceInfo;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StringResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StyleRunTable;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.tiff3.PsdOptions2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.effects2.LayerEffects;
import com.belvovio.signature.internal.effects2.SourceWrapper;
import com.belvovio.signature.internal.c.a.a.g.textlayer.LayerFactory;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.imaging.core.runtime.collections.generic.GenericList;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

public class PsdLayer extends RasterImage2 implements Cloneable {
    private final Object lockObject;
    private final String uid;
    private boolean imageDirty;
    private Size2 canvasSize;
    private String name;
    private long blendKey;
    private byte opacity;
    private byte clipping;
    private byte flags;
    private byte extraFlags;
    private Record mask;
    private SegmentTable additionalInfo;
    private int top;
    private int left;
    private int bottom;
    private int right;
    private ChannelInfo[] channels;
    private PsdOptions2 imageData;
    private SignatureRecord[] resources;
    private PsdHeader imageHeader;
    private Palette loadContext;
    private LayerEffects rasterCache;

    @Override
    protected void processStream(ColorSpace2 source) {
        verifyNotDisposed();
        StreamSlice stream = new StreamSlice(source.toInputStream());
        try {
            writeTo(stream, getImageData().getVersion(), getImageData().getBitsPerPixel());
        } finally {
            stream.close();
        }
    }

    public PsdLayer() {
        this(createDefaultHeader(), null, null);
        setOpacityByte((byte) -1);
        setChannels(createChannels(new byte[0], new byte[0], new byte[0]));
        syncChannelLengths();
        this.canvasSize = new Size2();
    }

    public PsdLayer(RasterImage3 image, boolean disposeImage) {
        this(createDefaultHeaderCopy(), image.getPalette(), null);
        try {
            LayerFactory.configureLayer(this, StringUtils.EMPTY, image.getBounds());
            image.getBounds().toSize().copyTo(this.canvasSize);
            OffsetIntSource offsetSource = new OffsetIntSource(this);
            RowHandlerAdapter rowHandler = new RowHandlerAdapter(image, offsetSource);
            RegionProcessor.processRegion(image.getBounds(), rowHandler);
        } finally {
            if (disposeImage) {
                image.dispose();
            }
        }
    }

    public PsdLayer(ColorSpace2 colorSpace) {
        this(fromColorSpace(colorSpace), true);
    }

    public PsdLayer(PsdHeader header, Palette palette) {
        this(header, palette, null);
    }

    private PsdLayer(PsdHeader header, Palette palette, LayerCache layerCache) {
        this.lockObject = new Object();
        this.uid = DescriptorKey.newKey().toString();
        this.imageDirty = false;
        this.canvasSize = new Size2();
        this.name = StringUtils.EMPTY;
        // "norm" blend mode key
        this.blendKey = 1852797549L;
        this.imageHeader = header;
        this.loadContext = palette;
        setDataLoader(new RasterProcessor(this, palette, header));
        addResource(new LayerResizer(this, layerCache));
        this.resources = new SignatureRecord[0];
    }

    public final SignatureRecord[] getResources() {
        SignatureRecord[] signatureRecordArr;
        synchronized (syncRoot) {
            signatureRecordArr = this.resources;
        }
        return signatureRecordArr;
    }

    public final void setResources(SignatureRecord[] value) {
        synchronized (syncRoot) {
            this.resources = value;
            onResourcesChanged();
            if (getContainer() == null) {
                return;
            }
            applyCacheEntry(findTypeInfo());
        }
    }

    public void onResourcesChanged() {
    }

    @Override
    public boolean hasUnsetChannel() {
        synchronized (syncRoot) {
            if (this.channels == null) {
                return false;
            }
            ChannelInfo[] channelInfoArr = this.channels;
            int length = channelInfoArr.length;
            for (int i = 0; i < length; i++) {
                if (channelInfoArr[i].getChannelId() == -1) {
                    return true;
                }
            }
            return false;
        }
    }

    public final String registerCache() {
        String str;
        synchronized (syncRoot) {
            str = this.name;
        }
        return str;
    }

    public final void setName(String value) {
        synchronized (syncRoot) {
            if (value == null) {
                throw new ArgumentNullException2("value");
            }
            TiffStrings.validateName(value);
            this.name = value;
        }
    }

    public final LayerEffects getRasterCache() {
        if (this.rasterCache == null) {
            RenderState transformRec = getTransformRecord();
            if (transformRec == null) {
                transformRec = RenderState.create();
                transformRec.setHeader(getImageHeader());
                transformRec.setEnabled(true);
                addResource(transformRec);
            }
            this.rasterCache = LayerEffects.create(transformRec, findTypeInfo());
            this.rasterCache.events.addHandler(new WeakCacheListener(this));
        } else if (this.imageDirty) {
            RenderState transformRec2 = getTransformRecord();
            if (transformRec2 != null) {
                this.rasterCache.update(transformRec2, findTypeInfo());
                this.imageDirty = false;
            }
        }
        return this.rasterCache;
    }

    private static final class WeakCacheListener extends TypedHandler<SourceWrapper> {
        private final WeakReference<PsdLayer> layerRef;

        WeakCacheListener(PsdLayer layer) {
            this.layerRef = new WeakReference<>(layer);
        }

        @Override
        public void handle(Object sender, SourceWrapper e) {
            PsdLayer layer = this.layerRef.get();
            if (layer != null) {
                layer.onOverlayChanged(sender);
            }
        }
    }

    private void onOverlayChanged(Object sender) {
        PsdImage img = (PsdImage) getContainer();
        if (img.getLayerInfos() == null) {
            img.setLayerInfos(new SignatureRecord[0]);
        }
        for (SignatureRecord info : img.getLayerInfos()) {
            if (TypeUtils.isInstance(info, StyleRunTable.class)) {
                GenericList<SignatureRecord> infos = new GenericList<>(img.getLayerInfos());
                infos.removeItem(info);
                img.setLayerInfos((SignatureRecord[]) infos.toArray(new SignatureRecord[0]));
                break;
            }
        }
        SourceWrapper wrapper = TypeUtils.asType(sender, SourceWrapper.class);
        if (wrapper != null) {
            GenericList<SignatureRecord> lst = new GenericList<>(img.getLayerInfos());
            lst.addItem(wrapper.getSource());
            img.setLayerInfos((SignatureRecord[]) lst.toArray(new SignatureRecord[0]));
        }
    }

    private static ChannelInfo[] createChannels(byte[] r, byte[] g, byte[] b) {
        ChannelInfo[] result = {new ChannelInfo(), new ChannelInfo(), new ChannelInfo(), new ChannelInfo()};
        result[0].setData(r);
        result[1].setData(g);
        result[2].setData(b);
        for (int i = 0; i < result.length; i++) {
            result[i].setChannelId((short) i);
        }
        result[3].setChannelId((short) -1);
        result[3].setData(new byte[r.length]);
        Arrays.fill(result[3].getData(), (byte) -1);
        return result;
    }

    // Re-lays the channel data out when the layer size no longer matches the stored canvas size.
    private void resizeChannels() {
        byte[] newSourceBuffer;
        if (this.channels == null || this.channels.length == 0) {
            return;
        }
        Size2 sourceSize = this.canvasSize.copy();
        Size2 targetSize = getSize().copy();
        int initialSize = sourceSize.getWidth() * sourceSize.getHeight();
        int targetSize2 = targetSize.getWidth() * targetSize.getHeight();
        if (initialSize == targetSize2) {
            return;
        }
        synchronized (syncRoot) {
            for (ChannelInfo channel : this.channels) {
                if (channel != null) {
                    if (channel.getData() != null && sourceSize.getWidth() * sourceSize.getHeight() != channel.getData().length) {
                        targetSize.copyTo(this.canvasSize);
                        return;
                    }
                    newSourceBuffer = new byte[targetSize2];
                    byte[] initialSource = channel.getData();
                    if (initialSource != null) {
                        int xmin = Math.min(sourceSize.getWidth(), targetSize.getWidth());
                        int ymin = Math.min(sourceSize.getHeight(), targetSize.getHeight());
                        for (int x = 0; x < xmin; x++) {
                            for (int y = 0; y < ymin; y++) {
                                int currentOffset = (y * sourceSize.getWidth()) + x;
                                int targetOffset = (y * targetSize.getWidth()) + x;
                                if (currentOffset < initialSource.length) {
                                    newSourceBuffer[targetOffset] = initialSource[currentOffset];
                                }
                            }
                        }
                    }
                    channel.setData(newSourceBuffer);
                }
            }
            syncChannelLengths();
            targetSize.copyTo(this.canvasSize);
        }
    }

    public final void applyCacheEntry(StyleRunTable cache) {
        RenderState transformRecord = getTransformRecord();
        if (transformRecord == null) {
            return;
        }
        getRasterCache().update(transformRecord, cache);
    }

    public final String getDisplayName() {
        synchronized (syncRoot) {
            StringResource nameRecord = getNameRecord();
            if (nameRecord == null) {
                return this.name;
            }
            boolean isLayerGroup = TypeUtils.isInstance(this, GroupLayer.class);
            String displayName = nameRecord.getText();
            if (isLayerGroup) {
                ResourceInfo section = getSectionRecord();
                if (section != null && section.getSectionType() == 3) {
                    displayName = "<End of layer group> (Service PSD layer)";
                } else {
                    displayName = StringUtils.concat(new String[]{"Layer group: ", nameRecord.getText()});
                }
            }
            if (displayName.length() > 2 && StringUtils.areEqual(StringUtils.substring(displayName, displayName.length() - 2, 2), "\u0000")) {
                displayName = StringUtils.substring(displayName, 0, displayName.length() - 1);
            }
            return displayName;
        }
    }

    public final int getOpacityPercent() {
        synchronized (syncRoot) {
            OpacityResource opacity = getOpacityRecord();
            if (opacity == null) {
                return 100;
            }
            return ValueConverter.toInt32(Double.valueOf(((opacity.getOpacity() & 255) / 255.0d) * 100.0d));
        }
    }

    public final int getTop() {
        int i;
        synchronized (syncRoot) {
            i = this.top;
        }
        return i;
    }

    public final void setTop(int value) {
        synchronized (syncRoot) {
            this.top = value;
            setChanged(true);
            notifyChanged();
        }
    }

    public final int getLeft() {
        int i;
        synchronized (syncRoot) {
            i = this.left;
        }
        return i;
    }

    public final void setLeft(int value) {
        synchronized (syncRoot) {
            this.left = value;
            setChanged(true);
            notifyChanged();
        }
    }

    public final int getBottom() {
        int i;
        synchronized (syncRoot) {
            i = this.bottom;
        }
        return i;
    }

    public final void setBottom(int value) {
        synchronized (syncRoot) {
            this.bottom = value;
            setChanged(true);
        }
    }

    public final int getRight() {
        int i;
        synchronized (syncRoot) {
            i = this.right;
        }
        return i;
    }

    public final void setRight(int value) {
        synchronized (syncRoot) {
            this.right = value;
            setChanged(true);
        }
    }

    public final int getChannelCount() {
        int channelCount;
        synchronized (syncRoot) {
            channelCount = (getChannels() == null ? 0 : getChannels().length) & 65535;
        }
        return channelCount;
    }

    public final ChannelInfo[] getChannels() {
        ChannelInfo[] channelInfoArr;
        synchronized (syncRoot) {
            resizeChannels();
            channelInfoArr = this.channels;
        }
        return channelInfoArr;
    }

    public final void setChannels(ChannelInfo[] value) {
        synchronized (syncRoot) {
            this.channels = value;
            setChanged(true);
        }
    }

    // "8BIM" signature
    public final int getSignature() {
        synchronized (syncRoot) {
        }
        return 943868237;
    }

    public long getBlendKey() {
        long j;
        synchronized (syncRoot) {
            j = this.blendKey;
        }
        return j;
    }

    public void setBlendKey(long value) {
        synchronized (syncRoot) {
            this.blendKey = value;
        }
    }

    public final byte getOpacityByte() {
        byte b;
        synchronized (syncRoot) {
            b = this.opacity;
        }
        return b;
    }

    public final void setOpacityByte(byte value) {
        synchronized (syncRoot) {
            this.opacity = value;
        }
    }

    public final byte getClipping() {
        byte b;
        synchronized (syncRoot) {
            b = this.clipping;
        }
        return b;
    }

    public final void setClipping(byte value) {
        synchronized (syncRoot) {
            this.clipping = value;
        }
    }

    public final byte getFlags() {
        byte b;
        synchronized (syncRoot) {
            b = this.flags;
        }
        return b;
    }

    public final void setFlags(int value) {
        synchronized (syncRoot) {
            this.flags = (byte) value;
        }
    }

    public final byte getExtraFlags() {
        byte b;
        synchronized (syncRoot) {
            b = this.extraFlags;
        }
        return b;
    }

    public final void setExtraFlags(byte value) {
        synchronized (syncRoot) {
            this.extraFlags = value;
        }
    }

    public final int getDataSize() {
        int result;
        synchronized (syncRoot) {
            int channelsSize = 0;
            if ((getChannelCount() & 65535) > 0) {
                for (ChannelInfo channel : this.channels) {
                    channelsSize += channel.getLength() + 6;
                    if (this.imageHeader.getVersion() == 2) {
                        channelsSize += 4;
                    }
                }
            }
            flushCache();
            result = 34 + channelsSize + getExtraDataSize();
        }
        return result;
    }

    public final int getExtraDataSize() {
        int result;
        synchronized (syncRoot) {
            int extraSize = 9;
            if (getMask() != null) {
                extraSize = 9 + getMask().getLength();
            }
            if (getAdditionalInfo() != null) {
                extraSize += getAdditionalInfo().getLength();
            }
            if (registerCache() != null) {
                int nameSize = ValueFactory.getEncoding("us-ascii").getByteCount(registerCache());
                if ((nameSize + 1) % 4 != 0) {
                    nameSize += 4 - ((nameSize + 1) % 4);
                }
                extraSize += nameSize;
            }
            if (getResources() != null) {
                for (SignatureRecord image : getResources()) {
                    extraSize += image.getDataLength() + image.getHeaderLength(this.imageHeader.getVersion());
                    if (image.getDataLength() % 4 != 0) {
                        extraSize += 4 - (image.getDataLength() % 4);
                    }
                }
            }
            result = extraSize;
        }
        return result;
    }

    public final Record getMask() {
        Record record;
        synchronized (syncRoot) {
            record = this.mask;
        }
        return record;
    }

    public final void setMask(Record value) {
        synchronized (syncRoot) {
            this.mask = value;
        }
    }

    public final SegmentTable getAdditionalInfo() {
        SegmentTable segmentTable;
        synchronized (syncRoot) {
            segmentTable = this.additionalInfo;
        }
        return segmentTable;
    }

    public final void setAdditionalInfo(SegmentTable value) {
        synchronized (syncRoot) {
            this.additionalInfo = value;
        }
    }

    @Override
    public int getBitDepth() {
        int r;
        synchronized (syncRoot) {
            verifyNotDisposed();
            r = getImageData().getBitsPerPixel();
        }
        return r;
    }

    @Override
    public int getHeight4() {
        int height4;
        synchronized (syncRoot) {
            height4 = this.bottom - this.top;
        }
        return height4;
    }

    @Override
    public int getWidth4() {
        int width4;
        synchronized (syncRoot) {
            width4 = this.right - this.left;
        }
        return width4;
    }

    public final PsdOptions2 getImageData() {
        PsdOptions2 psdOptions2;
        synchronized (syncRoot) {
            psdOptions2 = this.imageData;
        }
        return psdOptions2;
    }

    public final boolean isVisible() {
        boolean z;
        synchronized (syncRoot) {
            z = (this.flags & 255 & 2) == 0;
        }
        return z;
    }

    public final void setVisible(boolean value) {
        synchronized (syncRoot) {
            if (!value) {
                this.flags = (byte) ((this.flags & 255) | (2 & 255));
            } else {
                this.flags = (byte) (this.flags & 255 & ((2 & 255) ^ 255));
            }
        }
    }

    public boolean areAllChildrenVisible() {
        Iterator<PsdLayer> it = getChildren().getIterator();
        while (it.hasNext()) {
            if (!it.next().isVisible()) {
                return false;
            }
        }
        return true;
    }

    public final Rectangle2 getBounds4() {
        Rectangle2 rectangle2;
        synchronized (syncRoot) {
            rectangle2 = new Rectangle2(getLeft(), getTop(), getWidth4(), getHeight4());
        }
        return rectangle2;
    }

    public final void setBounds(Rectangle2 value) {
        synchronized (syncRoot) {
            this.left = value.getLeft();
            this.top = value.getTop();
            this.right = value.getRight();
            this.bottom = value.getBottom();
            setChanged(true);
            notifyChanged();
        }
    }

    public void notifyChanged() {
        updateDependents();
    }

    public final PsdHeader getImageHeader() {
        PsdHeader psdHeader;
        synchronized (syncRoot) {
            psdHeader = this.imageHeader;
        }
        return psdHeader;
    }

    public final void setImageHeader(PsdHeader value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        synchronized (syncRoot) {
            this.imageHeader = value;
            RasterProcessor plr = TypeUtils.asType(getDataLoader(), RasterProcessor.class);
            if (plr != null) {
                plr.SetColorMode(value);
            }
        }
    }

    @Override
    protected void onResize(int width, int height) {
        this.bottom = this.top + height;
        this.right = this.left + width;
    }

    public final byte getEffectiveOpacity() {
        byte b;
        synchronized (syncRoot) {
            b = TypeUtils.toByte((((getOpacityByte() & 255) / 255.0d) * (getOpacityPercent() / 100.0d)) * 255.0d);
        }
        return b;
    }

    public final Palette getLoadContext() {
        Palette palette;
        synchronized (syncRoot) {
            palette = this.loadContext;
        }
        return palette;
    }

    public final Object getSyncRoot2() {
        return getStreamSource() != null ? getStreamSource().getSyncRoot() : this.lockObject;
    }

    public final String getUid() {
        return this.uid;
    }

    @Override
    protected void releaseManagedResources() {
        if (this.imageData != null) {
            this.imageData.dispose();
        }
        this.imageData = null;
        if (this.resources != null) {
            for (SignatureRecord image : this.resources) {
                ItemHolder holder = TypeUtils.asType(image, ItemHolder.class);
                if (holder != null && holder.getItems() != null) {
                    for (PsdLayer layer : holder.getItems()) {
                        if (layer != null && !layer.getDisposed()) {
                            layer.dispose();
                        }
                    }
                }
            }
        }
        this.resources = null;
        this.channels = null;
        super.releaseManagedResources();
    }

    public final PsdLayer copy() {
        return (PsdLayer) cloneInternal();
    }

    private static void registerResources(FactoryProvider[] loadOptions) {
        for (FactoryProvider options : loadOptions) {
            boolean foundLoader = false;
            FactoryProvider[] gs = ImageLoaderRegistry.getLoaders();
            int length = gs.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (ObjectUtil.getRuntimeType(gs[i]) == ObjectUtil.getRuntimeType(options)) {
                    foundLoader = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!foundLoader) {
                ImageLoaderRegistry.register(options);
            }
        }
    }

    private static void unregisterResources(FactoryProvider[] loadOptions) {
        for (FactoryProvider options : loadOptions) {
            FactoryProvider loaderToRemove = null;
            FactoryProvider[] gs = ImageLoaderRegistry.getLoaders();
            int length = gs.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (ObjectUtil.getRuntimeType(gs[i]) != ObjectUtil.getRuntimeType(options)) {
                    i++;
                } else {
                    loaderToRemove = gs[i];
                    break;
                }
            }
            if (loaderToRemove != null) {
                ImageLoaderRegistry.unregister(loaderToRemove);
            }
        }
    }

    private static RasterImage3 fromColorSpace(ColorSpace2 source) {
        FactoryProvider[] loadOptions = new FactoryProvider[0];
        try {
            registerResources(loadOptions);
            return (RasterImage3) load(source);
        } finally {
            unregisterResources(loadOptions);
        }
    }

    @Override
    public void save(ColorSpace2 dataSource, ImageOptionsBase2 exportOptions, Rectangle2 source) {
        validateExportable();
        super.save(dataSource, exportOptions, source);
    }

    private static PsdHeader createDefaultHeader() {
        PsdHeader header = new PsdHeader();
        header.setChannelCount((short) 3);
        return header;
    }

    private static PsdHeader createDefaultHeaderCopy() {
        PsdHeader header = new PsdHeader();
        header.setChannelCount((short) 3);
        return header;
    }

    protected Object cloneInternal() {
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

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PsdLayer layer = (PsdLayer) obj;
        if (layer.channels != null && this.channels != null && this.channels.length != layer.channels.length) {
            return false;
        }
        if ((layer.channels == null && this.channels != null) || (layer.channels != null && this.channels == null)) {
            return false;
        }
        if (layer.resources != null && this.resources != null && this.resources.length != layer.resources.length) {
            return false;
        }
        if ((layer.resources == null && this.resources != null) || (layer.resources != null && this.resources == null)) {
            return false;
        }
        return layer.getBounds().equals(getBounds()) && StringUtils.areEqual(layer.getDisplayName(), getDisplayName());
    }

    @Override
    public int hashCode() {
        int hash = getBounds().hashCode() ^ getDisplayName().hashCode();
        if (this.channels != null) {
            hash ^= Arrays.hashCode(this.channels);
        }
        if (this.resources != null) {
            hash ^= Arrays.hashCode(this.resources);
        }
        return hash;
    }

    public final void assignMask(Record value) {
        if (value != null) {
            if (value.getData() == null) {
                throw new InvalidStructureException("Invalid layer mask parameter (ImageData). Value must be filled.");
            }
            if (value.getRight() < value.getLeft()) {
                throw new InvalidStructureException("Invalid layer mask parameter (right, left) bounds");
            }
            if (value.getBottom() < value.getTop()) {
                throw new InvalidStructureException("Invalid layer mask parameter (bottom, top) bounds");
            }
            if ((value.getBottom() - value.getTop()) * (value.getRight() - value.getLeft()) != value.getData().length) {
                throw new InvalidStructureException("Invalid layer mask parameter (ImageData). Mask data bytes length should be equal MaskRectangle.Width * MaskRectangle.Height properties.");
            }
        }
        ExtendedRecord extMask = TypeUtils.asType(value, ExtendedRecord.class);
        if (extMask != null) {
            if (extMask.getUserMaskData() == null) {
                throw new InvalidStructureException("Invalid layer mask parameter (UserMaskData). Value must be filled.");
            }
            if (extMask.getEnclosingRight() < extMask.getEnclosingLeft()) {
                throw new InvalidStructureException("Invalid layer mask parameter (EnclosingRight, EnclosingLeft) bounds");
            }
            if (extMask.getEnclosingBottom() < extMask.getEnclosingTop()) {
                throw new InvalidStructureException("Invalid layer mask parameter (EnclosingBottom, EnclosingTop) bounds");
            }
            if (extMask.getRegion().getHeight() * extMask.getRegion().getWidth() != extMask.getUserMaskData().length) {
                throw new InvalidStructureException("Invalid layer mask parameter (UserMaskData). Mask data bytes length should be equal UserMaskRectangle.Width * UserMaskRectangle.Height properties.");
            }
        }
        setMask(value);
        LayerResizer.refreshLayerEffects(this);
    }

    public static PsdLayer create(PsdHeader imageHeader, Palette loadContext, LayerCache cache) {
        return new PsdLayer(imageHeader, loadContext, cache);
    }

    public static int getRowBytes(int pixelFormat, int stride) {
        int result = 0;
        switch (pixelFormat) {
            case 1:
            case 8:
                result = stride;
                break;
            case 16:
                result = stride * 2;
                break;
            case 24:
                result = stride * 3;
                break;
            case 32:
                result = stride * 4;
                break;
        }
        return result;
    }

    public final <T extends SignatureRecord> boolean tryGetResource(Class<T> resourceClass, T[] resource) {
        resource[0] = null;
        if (this.resources != null) {
            synchronized (syncRoot) {
                for (SignatureRecord res : this.resources) {
                    resource[0] = TypeUtils.asType(res, resourceClass);
                    if (resource[0] != null) {
                        break;
                    }
                }
            }
        }
        return resource[0] != null;
    }

    public final SignatureRecord findResource(RuntimeType elementType) {
        if (TypeUtils.typeOf(SignatureRecord.class).isAssignableFrom(elementType)) {
            for (SignatureRecord item : getResources()) {
                if (elementType.isInstance(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public final SignatureRecord findResourceById(int resourceId) {
        if (this.resources != null) {
            for (SignatureRecord item : this.resources) {
                if (item.getKey() == resourceId) {
                    return item;
                }
            }
        }
        return null;
    }

    public final StyleRunTable findTypeInfo() {
        PsdImage image = (PsdImage) getContainer();
        if (image != null && image.getLayerInfos() != null) {
            for (SignatureRecord resource : image.getLayerInfos()) {
                if (!TypeUtils.isInstance(resource, StyleRunTable.class)) {
                    continue;
                } else {
                    return (StyleRunTable) resource;
                }
            }
        }
        return null;
    }

    public final void validateExportable() {
        Rectangle2 bounds = getBounds();
        if (bounds.getBottom() == 0 || bounds.getRight() == 0 || StringUtils.contains(this.name, "<Layer group>")) {
            throw new InvalidStructureException("Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer.");
        }
    }

    public final void setNameUnchecked(String name2) {
        this.name = name2;
    }

    public final int getMaskRowBytes(int pixelFormat) {
        return getRowBytes(pixelFormat, this.mask.getRight() - this.mask.getLeft());
    }

    public final int getUserMaskRowBytes(int pixelFormat) {
        return getRowBytes(pixelFormat, ((ExtendedRecord) this.mask).getEnclosingRight() - ((ExtendedRecord) this.mask).getEnclosingLeft());
    }

    public final int getLayerRowBytes(int pixelFormat) {
        return getRowBytes(pixelFormat, getWidth4());
    }

    public final void syncChannelLengths() {
        for (ChannelInfo channel : this.channels) {
            if (channel != null) {
                channel.updateLength(channel.getData());
            }
        }
    }

    public final void writeTo(StreamSlice streamContainer, int version, int pixelFormat) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer is empty");
        }
        streamContainer.write(ByteConverter.toInt32Bytes(this.top));
        streamContainer.write(ByteConverter.toInt32Bytes(this.left));
        streamContainer.write(ByteConverter.toInt32Bytes(this.bottom));
        streamContainer.write(ByteConverter.toInt32Bytes(this.right));
        streamContainer.write(ByteConverter.toInt16Bytes(getChannelCount()));
        if ((getChannelCount() & 65535) > 0) {
            for (ChannelInfo channelInfo : getChannels()) {
                channelInfo.saveTo(streamContainer, this.imageHeader.getVersion());
            }
        }
        streamContainer.write(ByteConverter.toInt32Bytes(getSignature()));
        streamContainer.write(ByteConverter.toUInt32Bytes(getBlendKey()));
        streamContainer.writeByte(getOpacityByte());
        streamContainer.writeByte(getClipping());
        streamContainer.writeByte(getFlags());
        streamContainer.writeByte(getExtraFlags());
        streamContainer.write(ByteConverter.toInt32Bytes(getExtraDataSize()));
        if (getMask() != null) {
            getMask().save(streamContainer);
        } else {
            streamContainer.write(new byte[4]);
        }
        if (getAdditionalInfo() != null) {
            getAdditionalInfo().write(streamContainer);
        } else {
            streamContainer.write(new byte[4]);
        }
        int nameLength = TiffStrings.writeName(streamContainer, this.name);
        if (nameLength % 4 != 0) {
            streamContainer.write(new byte[4 - (nameLength % 4)]);
        }
        if (getResources() != null) {
            for (SignatureRecord resource : getResources()) {
                int moda = resource.getDataLength() % 4;
                resource.saveTo(streamContainer, version);
                if (moda != 0) {
                    streamContainer.write(new byte[4 - moda]);
                }
            }
        }
    }

    public final void addResource(SignatureRecord obj) {
        GenericList<SignatureRecord> list;
        SignatureRecord[] arr = getResources();
        if (arr != null) {
            list = new GenericList<>(arr);
        } else {
            list = new GenericList<>();
        }
        list.addItem(obj);
        setResources((SignatureRecord[]) list.toArray(new SignatureRecord[0]));
    }

    public final void removeResource(SignatureRecord obj) {
        GenericList<SignatureRecord> list = new GenericList<>(getResources());
        list.removeItem(obj);
        setResources((SignatureRecord[]) list.toArray(new SignatureRecord[0]));
    }

    public final GenericList<PsdLayer> getChildren() {
        GenericList<PsdLayer> r = new GenericList<>();
        if (getContainer() != null && ((PsdImage) getContainer()).getLayerAndMaskInfo() != null) {
            synchronized (syncRoot) {
                PsdLayer[] layers = ((PsdImage) getContainer()).getLayerAndMaskInfo().getLayers();
                for (int x = layers.length - 1; x >= 0; x--) {
                    PsdLayer layer = layers[x];
                    boolean isSectionHeader = false;
                    ResourceInfo[] resourceInfoArr = {null};
                    if (layer.tryGetResource(ResourceInfo.class, resourceInfoArr) && (resourceInfoArr[0].getSectionType() == 3 || resourceInfoArr[0].getSectionType() == 1 || resourceInfoArr[0].getSectionType() == 2)) {
                        isSectionHeader = true;
                    }
                    ResourceInfo sectionInfo = resourceInfoArr[0];
                    if (isSectionHeader) {
                        if (sectionInfo.getSectionType() == 1 || sectionInfo.getSectionType() == 2) {
                            r.addItem(layer);
                        } else if (r.size() > 0) {
                            r.removeAt(r.size() - 1);
                        }
                    }
                    if (StringUtils.areEqual(layer.uid, this.uid)) {
                        break;
                    }
                }
                return r;
            }
        }
        return r;
    }

    private void updateDependents() {
        if (getResources() == null) {
            return;
        }
        for (SignatureRecord resource : this.resources) {
            if (TypeUtils.isInstance(resource, ReferencePointResource.class)) {
                ((ReferencePointResource) resource).setX(this.left);
                ((ReferencePointResource) resource).setY(this.top);
                return;
            }
        }
    }

    private OpacityResource getOpacityRecord() {
        return (OpacityResource) findResourceBy(TypeUtils.typeOf(OpacityResource.class));
    }

    private StringResource getNameRecord() {
        return (StringResource) findResourceBy(TypeUtils.typeOf(StringResource.class));
    }

    private RenderState getTransformRecord() {
        return (RenderState) findResourceBy(TypeUtils.typeOf(RenderState.class));
    }

    private ResourceInfo getSectionRecord() {
        return (ResourceInfo) findResourceBy(TypeUtils.typeOf(ResourceInfo.class));
    }

    private SignatureRecord findResourceBy(RuntimeType elementType) {
        if (this.resources == null) {
            return null;
        }
        for (SignatureRecord resource : this.resources) {
            if (resource != null) {
                RuntimeType elementType2 = ObjectUtil.getRuntimeType(resource);
                if (elementType2 == elementType) {
                    return resource;
                }
            }
        }
        return null;
    }

    private void flushCache() {
        RenderState rec = getTransformRecord();
        if (rec != null) {
            rec.refresh();
        }
    }
}
