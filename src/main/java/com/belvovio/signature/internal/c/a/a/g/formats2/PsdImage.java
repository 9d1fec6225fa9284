/*
 * Holds a layered PSD image in memory as its header, color data, image resources, layer and mask
 * section and composite image data, and writes those sections back out in file order. Instances
 * come either from the public constructor, which builds empty sections for a new image, or from
 * create, which takes sections already parsed from a stream and picks color profiles, XMP metadata
 * and a pixel loader from them. Layer additions go through prepareLayerList and prepareLayer.
 * These insert a background layer into an empty list, assign missing ids and names, and set each
 * layer's parent. Most accessors lock operationLock, layer-wide rotations lock layerLock, and
 * stream work locks the image sync root.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.imaging.engine.core.Rectangle;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.InvalidStateException;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.imaging.engine.core.impl.imagecodecs.PaletteResourceHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.imaging.engine.core.impl.imaging2.PaletteData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.imaging.engine.core.impl.imaging2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamFormatChecks;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.imaging.engine.core.impl.layertypes.ResourceDependentLayer;
import com.belvovio.signature.internal.c.a.a.g.linkdata.IdResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StringResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StyleRunTable;
import com.belvovio.signature.internal.c.a.a.g.linkdata.Txt2Resource;
import com.belvovio.signature.internal.c.a.a.g.psd.DrawingElement;
import com.belvovio.signature.internal.c.a.a.g.psd.LayerRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.ColorData;
import com.belvovio.signature.internal.c.a.a.g.psd2.ImageData2;
import com.belvovio.signature.internal.c.a.a.g.psd2.ImageResources;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;
import com.belvovio.signature.internal.metadata.records.AnchorRecord;
import com.belvovio.signature.internal.metadata.records.BinaryDataRecord;
import com.belvovio.signature.internal.metadata.records.OffsetRecord;
import com.belvovio.signature.internal.metadata.records.ShortArrayRecord;
import com.belvovio.signature.internal.metadata.records.StringRefRecord;
import com.belvovio.signature.internal.c.a.a.g.layers.LayerCompositor;
import com.belvovio.signature.internal.c.a.a.g.layers.WeakLayerSource;
import com.belvovio.signature.internal.tiff3.PsdOptions2;
import com.belvovio.signature.internal.c.a.a.g.textlayer.LayerFactory;
import com.belvovio.signature.internal.c.a.a.g.textlayer.TextLayerHelper;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.TextStyle;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

/**
 * Class representing PSD image format.
 *
 */
public final class PsdImage extends RasterImage2 {
    /**
     * Sync layer operation access
     */
    public final Object layerLock = new Object();

    /**
     * Fallback lock returned by getImageSyncRoot when the image has no stream source.
     */
    private final Object syncRoot = new Object();

    /**
     * True when pixel data should come only from the rendered composite image data rather than
     * through a layer loader; decided in initializeLoaded.
     */
    private boolean compositeOnly;
    private LayerRecord layerRenderer;

    /**
     * Created from this image only in initializeLoaded, so it stays null for images built by the
     * public constructor.
     */
    private SmartObjectConverter imageInfo;
    private PsdHeader header;
    private ColorData colorData;
    private ImageResources imageResources;
    private PsdSaver layerAndMaskInfo;
    private ImageData2 imageData;
    private int resourceFlags;
    /**
     * Remembers the compact flag of the last palette applied, so processStream can tell when the
     * current palette's flag differs and rebuild the palette resources.
     */
    private boolean compactPalette;
    /**
     * Set to the first layer on load; setActiveLayer accepts only null or a layer whose parent
     * image is this one.
     */
    private PsdLayer activeLayer;
    /**
     * Profiles chosen in initializeLoaded from an embedded profile resource; any of them may stay
     * null, and the first two are passed to imageData.render whenever a composite loader is built.
     */
    private ColorSpaceHandle primaryTransfer;
    private ColorSpaceHandle secondaryTransfer;
    private ColorSpaceHandle grayTransfer;

    /**
     * Default font family, computed once per instance by createDefaultName.
     */
    private String name = createDefaultName();

    /**
     * Initializes a new instance of the PsdImage class.
     *
     * @param width Image width in pixels.
     * @param height Image height in pixels.
     * @param palette Image palette.
     * @param colorMode PSD color mode.
     * @param bitDepth Image color depth.
     * @param channels Channel count in image.
     * @param resourceFlags Resource flags.
     * @param compression Compression method.
     */
    public PsdImage(int width, int height, Palette palette, short colorMode, short bitDepth, short channels,
                       int resourceFlags, short compression) {
        // Builds fresh sections for a new image; initializeNew rejects indexed and duotone modes
        // without a palette.
        initializeNew(width, height, palette, colorMode, bitDepth, channels, resourceFlags, compression);
    }

    private PsdImage(PsdHeader header, ColorData colorData, ImageResources imageResources,
            PsdSaver layerAndMaskInfo, ImageData2 imageData, Palette palette, int resourceFlags,
            LoadContext loadContext, boolean compositeOnly) {
        // The palette goes to the base class before initializeLoaded runs, so the loaded sections
        // are attached to an image that already has its palette.
        super(palette);
        this.initializeLoaded(
                header, colorData, imageResources, layerAndMaskInfo, imageData, resourceFlags, loadContext, compositeOnly);
    }

    @Override
    public XmpMetadata getXmpMetadata() {
        // xmpMetadata is only a cached object here; processStream copies it into a StringRefRecord
        // resource before the resources are written.
        synchronized (this.operationLock) {
            return this.xmpMetadata;
        }
    }

    @Override
    public void setXmpMetadata(XmpMetadata xmpMetadata) {
        synchronized (this.operationLock) {
            this.xmpMetadata = xmpMetadata;
        }
    }

    @Override
    public long getFileFormat() {
        return 64L;
    }

    @Override
    public boolean hasUnsetChannel() {
        // With layers, the result is whether any layer reports an unset channel; without layers it
        // is decided from the header's channel count against the color mode.
        PsdLayer[] layers = this.getLayerArray();
        if (layers.length > 0) {
            for (PsdLayer l : layers) {
                if (l.hasUnsetChannel()) {
                    return true;
                }
            }

            return false;
        } else {
            short colorMode = this.header.getColorMode();
            short channels = this.header.getChannels();

            // Example: a mode 3 image with 4 channels exceeds the 3 that mode 3 is compared
            // against, so the result is true; 3 channels gives false. Modes 4 and 1 compare
            // against 4 and 1 the same way, and any other mode returns false.
            if ((colorMode == 3) && (channels > 3)) {
                return true;
            }

            if ((colorMode == 4) && (channels > 4)) {
                return true;
            }

            if ((colorMode == 1) && (channels > 1)) {
                return true;
            }

            return false;
        }
    }

    @Override
    public double getVerticalResolution() {
        synchronized (this.operationLock) {
            // tryGetResource fills the one-element array as an out parameter and returns whether
            // the resource exists; the vertical value is the record's end part, and 72 is returned
            // when the record is absent.
            AnchorRecord[] anchors = {null};
            boolean found = imageResources.tryGetResource(AnchorRecord.class, anchors);
            AnchorRecord anchor = anchors[0];
            if (found) {
                return anchor.getEnd().getValue();
            } else {
                return 72;
            }
        }
    }

    @Override
    public double getHorizontalResolution() {
        synchronized (this.operationLock) {
            // Same lookup as the vertical resolution, but the horizontal value comes from the
            // record's start part.
            AnchorRecord[] anchors = {null};
            boolean found = imageResources.tryGetResource(AnchorRecord.class, anchors);
            AnchorRecord anchor = anchors[0];
            if (found) {
                return anchor.getStart().getValue();
            } else {
                return 72;
            }
        }

    }

    /**
     * Gets the RGB color profile.
     * May return null if the PSD file contains no color profile data.
     *
     * @return Color space reference.
     */
    public ColorSpaceHandle getPrimaryTransfer() {
        synchronized (this.operationLock) {
            return this.primaryTransfer;
        }
    }

    /**
     * Gets the CMYK color profile.
     * May return null if the PSD file contains no color profile data.
     *
     * @return Color space reference.
     */
    public ColorSpaceHandle getSecondaryTransfer() {
        synchronized (this.operationLock) {
            return this.secondaryTransfer;
        }
    }

    /**
     * Gets the grayscale color profile.
     *
     * @return Gray transfer.
     */
    public ColorSpaceHandle getGrayTransfer() {
        synchronized (this.operationLock) {
            // Set only when a loaded mode 1 image carries a gray profile; otherwise null.
            return this.grayTransfer;
        }
    }

    /**
     * Gets image color mode.
     *
     * @return Color mode.
     */
    public short getColorMode() {
        synchronized (this.operationLock) {
            return this.header.getColorMode();
        }
    }

    /**
     * Gets image compression mode.
     *
     * @return Compression mode.
     */
    public short getCompressionMode() {
        synchronized (this.operationLock) {
            return this.imageData.getCompression();
        }
    }

    /**
     * Returns resources from the image.
     *
     * @return Array of resources of image.
     */
    public ResourceBlock[] getResources() {
        synchronized (this.operationLock) {
            return this.imageResources.getResources();
        }
    }

    public void setResources(ResourceBlock[] newResources) {
        synchronized (this.operationLock) {
            // Replaces the whole resource list; mergeResource can build a list that adds or
            // replaces a single block.
            this.imageResources.setResources(newResources);
        }
    }

    @Override
    public int getWidth() {
        // Width and height live in the header, so updateDimensions and setDimensions change the
        // size by writing header fields.
        return this.header.getWidth();
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        this.header.setWidth(newWidth);
        this.header.setHeight(newHeight);
    }

    @Override
    public int getHeight() {
        return this.header.getHeight();
    }

    @Override
    public int getBitsPerPixel() {
        synchronized (this.operationLock) {
            PsdHeader localHeader = this.header;
            // Example: 3 channels at 8 bits give 24; 4 channels at 16 bits give 64, which is
            // capped to 32.
            return MathHelper.min(localHeader.getChannels() * localHeader.getBitDepth(), 32);
        }
    }

    /**
     * Gets PSD image layers.
     *
     * @return PSD image layer array.
     */
    public PsdLayer[] getLayers() {
        synchronized (this.operationLock) {
            return this.getLayerArray();
        }
    }

    /**
     * Sets PSD layers and updates the image size when the array is not empty.
     *
     * @param value Array of layers
     */
    public void setLayers(PsdLayer[] value) {
        synchronized (this.operationLock) {
            // setDimensions is called with the current size, so its effect is to release cached
            // resources and reset the layer loader for the new layers, not to change the size.
            this.applyLayers(value);
            if ((value != null) && (value.length > 0)) {
                setDimensions(this.getWidth(), this.getHeight());
            }
        }
    }

    /**
     * Gets layer resources.
     *
     * @return Resource block layers.
     */
    public SignatureRecord[] getLayerInfos() {
        synchronized (this.operationLock) {
            return this.layerAndMaskInfo.getResources();
        }
    }

    /**
     * Sets Layer Resources.
     *
     * @param value Set Layer Resources.
     */
    public void setLayerInfos(SignatureRecord[] value) {
        synchronized (this.operationLock) {
            this.layerAndMaskInfo.setResources(value);
        }
    }

    public void setActiveLayer(PsdLayer activeLayer) {
        synchronized (this.operationLock) {
            this.verifyNotDisposed();
            // A null layer is allowed and clears the active layer.
            if (activeLayer != null && activeLayer.getParentImage() != this) {
                throw new InvalidStructureException("The active layer cannot be set as it belongs to another image.");
            }

            this.activeLayer = activeLayer;
        }
    }

    @Override
    public PixelFormat2 getPixelFormat() {
        return this.header.getColorSpace();
    }

    /**
     * Gets the value of the offset resource.
     *
     * @return The offset, or 90 when the resource is absent.
     */
    public int getOffset() {
    	OffsetRecord[] layoutRecords = {null};
    	boolean found = imageResources.tryGetResource(OffsetRecord.class, layoutRecords);
    	OffsetRecord layoutRecord = layoutRecords[0];

    	if (found)
    	{
    		return layoutRecord.getOffset();
    	}

    	return 90;
    }

    public SmartObjectConverter getImageInfo() {
        return imageInfo;
    }

    /**
     * Gets the array of PSD layers.
     *
     * @return PSD image layer array.
     */
    public PsdLayer[] getLayerArray() {
        // After releaseManagedResources nulls the layer section, this returns an empty array, so
        // callers iterating layers need no null check.
        return layerAndMaskInfo != null ? layerAndMaskInfo.getLayers() : new PsdLayer[0];
    }

    public void applyLayers(PsdLayer[] value) {
        if (layerAndMaskInfo != null) {
            // The section's layer list is replaced first; when value is null and image data
            // exists, the composite is rendered again so the image keeps a pixel source without
            // layers.
            layerAndMaskInfo.setLayers(value);
        }

        if (value == null && imageData != null) {
            RawDataLoader loader = imageData.render(secondaryTransfer, primaryTransfer, null);
            setDataLoader(loader);
        }
    }

    public PsdSaver getLayerAndMaskInfo() {
        synchronized (this.operationLock) {
            return this.layerAndMaskInfo;
        }
    }

    public String getDefaultFontName() {
        synchronized (this.getImageSyncRoot()) {
            return name;
        }
    }

    public PsdHeader getHeader() {
        return header;
    }

    public Object getImageSyncRoot() {
        // Locks on the stream's own sync root when a stream source exists, so stream reads and
        // writes on this image are serialized with other users of that stream.
        return this.getStreamSource() != null ? this.getStreamSource().getSyncRoot() : this.syncRoot;
    }

    /**
     * Adds a Layer to the list of layers.
     *
     * @param item Layer to add.
     */
    public void addLayer(PsdLayer item) {
        // Appends through addLayerAt with index -1; the first layer added to an empty image is
        // preceded by a generated background layer.
        appendLayer(item);
    }

    /**
     * Create empty layer and add it to this image.
     *
     * @return Recently created layer.
     */
    public PsdLayer createLayer() {
        // Example: if the highest IdResource id among the layers is 5, the id is 6 and the layer
        // is named "Layer 6"; with no layers the id is 2, because the background that appendLayer
        // then creates takes id 1.
        int id = nextLayerNumber();
        PsdLayer local = newLayer(id, StringUtils.concat(new String[]{"Layer ", NumberFormatter.format(id)}), getWidth(), getHeight());
        this.appendLayer(local);
        return local;
    }

    /**
     * Creates an empty text layer.
     *
     * @param text Text for render.
     * @param textBounds Text rect.
     * @return Recently created text layer.
     */
    public DrawingElement createTextElement(String text, Rectangle textBounds) {
        int id = nextLayerNumber();
        // The text record is appended before renderText, so it already has this image as parent
        // and a prepared id when its text is drawn.
        DrawingElement result = TextLayerHelper.createTextRecord(id, layerAndMaskInfo, text, textBounds);

        this.appendLayer(result);
        result.renderText(text);

        return result;
    }

    @Override
    public void resize(int destWidth, int destHeight, int scaleAlgoritm) {
        try {
            synchronized (this.operationLock) {
                try {
                    // Cached resources are released before resizing; the source resizes itself
                    // when present, otherwise writeRegionLocal does the work. endOperation runs in
                    // the outer finally even if resizing throws.
                    this.releaseResources(true);
                    if (this.getSource() != null) {
                        this.getSource().resize(destWidth, destHeight, scaleAlgoritm);
                    } else {
                        this.writeRegionLocal(destWidth, destHeight, scaleAlgoritm);
                    }

                    this.setEventsSuppressed(true);
                } finally {
                    this.setEventsSuppressed(false);
                }
            }
        } finally {
            this.endOperation(true);
        }
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        this.verifyNotDisposed();
        synchronized (this.layerLock) {
            // Indexed or duotone images and images without layers are transformed as one raster by
            // the base class after ending the exclusive operation; otherwise each layer is
            // transformed on its own.
            if (this.isFlatImage()) {
                this.endExclusiveOperation();
                super.rotateFlip(rotateFlipType);
            } else {
                PsdLayer[] layers = this.getLayerArray();
                for (PsdLayer l : layers) {
                    l.rotateFlip(rotateFlipType);
                }
            }
        }
    }

    @Override
    public void rotate(float value) {
        this.verifyNotDisposed();
        synchronized (this.layerLock) {
            // Same flat-or-layered split as rotateFlip.
            if (this.isFlatImage()) {
                this.endExclusiveOperation();
                super.rotate(value);
            } else {
                PsdLayer[] layers = this.getLayerArray();
                for (PsdLayer l : layers) {
                    l.rotate(value);
                }
            }
        }
    }

    /**
     * Gets new Save Options with settings from current image
     *
     * @return Return sets PsdOptions with setting the same as current image
     */
    public PsdOptions2 getSaveOptions() {
        PsdOptions2 options = new PsdOptions2();
        options.setPalette(this.getPalette());

        if (this.header == null) {
            throw new InvalidStateException("Can not get correct options, as header is not initialized");
        }

        options.setBitsPerChannel(this.header.getBitDepth());
        options.setPadding(this.header.getChannels());
        options.setColorMode(this.header.getColorMode());
        options.setChannels((int) this.header.getVersion());
        options.setCompression(this.getCompressionMode());
        options.setLayerResources(this.getResources());
        // A header version of 1 maps to 1; any other version maps to 2.
        options.setVersion(this.header.getVersion() == 1 ? (byte) 1 : (byte) 2);

        return options;
    }

    /**
     * Creates internal PSD image and fill all necessary attribute from Loaded stream.
     *
     * @param header The header.
     * @param colorData The color data.
     * @param imageResources The image resources.
     * @param layerAndMaskInfo The layer and mask information.
     * @param imageData The image data.
     * @param palette The palette.
     * @param resourceFlags The resource flags.
     * @param loadContext The loadContext.
     * @param compositeOnly <code>true</code> if [composite only]; otherwise, <code>false</code>.
     */
    public static PsdImage create(
            PsdHeader header, ColorData colorData, ImageResources imageResources,
            PsdSaver layerAndMaskInfo, ImageData2 imageData, Palette palette,
            int resourceFlags, LoadContext loadContext, boolean compositeOnly) {
        PsdImage image = new PsdImage(
            header, colorData, imageResources, layerAndMaskInfo, imageData, palette, resourceFlags, loadContext, compositeOnly);
        return image;
    }

    public static ResourceBlock[] mergeResource(ResourceBlock[] resources, ResourceBlock resource, boolean isUnique) {
        if (resources == null) {
            throw new ArgumentNullException2("resources");
        }

        ItemList2<ResourceBlock> itemList = new ItemList2<ResourceBlock>();
        if (resource != null) {
            for (ResourceBlock r : resources) {
                // With isUnique set, every existing block with the new block's id is dropped and
                // the new block goes last; without it, the new block is simply appended. Example:
                // ids [10, 20] merged uniquely with a new id 20 give [10, new 20].
                if (!isUnique || resource.getId() != r.getId()) {
                    itemList.addItem(r);
                }
            }

            itemList.addItem(resource);
        }

        return itemList.toArray(new ResourceBlock[0]);
    }

    /**
     * Gets the first layer or itself when no layers.
     *
     * @return the first layer.
     */
    @Override
    public Image2 getFirstLayerOrSelf() {
        // Uses getLayers, so the check takes operationLock.
        PsdLayer[] layerArray = this.getLayers();
        if (layerArray.length > 0) {
            return layerArray[0];
        }

        return this;
    }

    public void removeLayerInfo() {
        SignatureRecord[] layerInfos = this.getLayerInfos();
        if (layerInfos != null) {
            int index = -1;
            // The loop does not break, so index ends at the last Txt2Resource and only that one
            // entry is removed, with the rest kept in order.
            for (int i = 0; i < layerInfos.length; i++) {
                if (TypeUtils.isInstanceOf(layerInfos[i], Txt2Resource.class)) {
                    index = i;
                }
            }

            if (index != -1) {
                SignatureRecord[] resultArray = new SignatureRecord[layerInfos.length - 1];
                int resultArrayIndex = 0;
                for (int j = 0; j < layerInfos.length; j++) {
                    if (j != index) {
                        resultArray[resultArrayIndex++] = layerInfos[j];
                    }
                }

                this.setLayerInfos(resultArray);
            }
        }
    }

    @Override
    public void setTag(Object tag) {
        // Layers receive the tag before the image itself.
        PsdLayer[] layers = getLayers();
        for (PsdLayer layer : layers) {
            layer.setTag(tag);
        }

        super.setTag(tag);
    }

    /**
     * Inserts layer into idx position.
     *
     * @param idx   the new index.
     * @param item  Item for insert.
     */
    public void insertLayer(int idx, PsdLayer item) {
        // prepareLayerList may put a background at index 0 of an empty list, so idx counts that
        // background; the item's parent, id and name are also prepared before insertion.
        ItemList2<PsdLayer> result = this.prepareLayerList(item);
        result.insertItem(idx, item);
        layerAndMaskInfo.setLayers(result.toArray(new PsdLayer[0]));
    }

    @Override
    protected Image2 createTarget(ImageOptionsBase2 options, Rectangle bounds, StreamWriter2 streamWriter) {
        // Saving writes into this same image instead of a separate target.
        return this;
    }

    @Override
    protected void releaseManagedResources() {
        // Layers are closed first. imageData is nulled before applyLayers(null), so that call
        // clears the layer list without rendering a new composite loader.
        PsdLayer[] layers = this.getLayerArray();
        for (PsdLayer l : layers) {
            l.close();
        }

        this.imageData = null;
        this.applyLayers(null);
        this.colorData = null;
        this.header = null;
        this.imageResources = null;
        this.layerAndMaskInfo = null;
        this.endExclusiveOperation();
        super.releaseManagedResources();
    }

    @Override
    protected void processStream(ColorSpace2 destination) {
        synchronized (this.getImageSyncRoot()) {
            this.beginWrite();
            // All writes go through one slice of the destination stream, which is closed in the
            // outer finally on every path, including the early copy below.
            StreamSlice destination1 = new StreamSlice(destination.toInputStream());

            try {
                synchronized (destination1.getSyncRoot()) {
                    // A large-format image that still has its source stream is copied byte for
                    // byte from position 0, and nothing below runs.
                    if (this.header.isLargeFormat()) {
                        StreamSlice stream = this.getStreamSource();
                        if (stream != null) {
                            stream.setPosition(0L);
                            StreamUtils.copyStream(stream, destination1);
                            return;
                        }
                    }

                    Palette palette = this.getPalette();
                    // The palette resources are rebuilt only when the current palette's compact
                    // flag differs from the one last applied.
                    if (palette != null && this.compactPalette != palette.isCompactPalette()) {
                        this.applyPalette(palette);
                    }

                    /*
                     * Sync XmpMetadata with resources.
                     */
                    if (this.xmpMetadata != null) {
                        StringRefRecord xmpMetadataRecord = new StringRefRecord();
                        xmpMetadataRecord.setValue(this.xmpMetadata);
                        // The XMP block replaces any resource with the same id, so a single XMP
                        // record is written.
                        setResources(mergeResource(getResources(), xmpMetadataRecord, true));
                    }

                    ShortArrayRecord[] metadataRecords = {null};
                    this.imageResources.tryGetResource(ShortArrayRecord.class, metadataRecords);
                    ShortArrayRecord metadata = metadataRecords[0];
                    // When the layer section has layer settings but no ShortArrayRecord exists,
                    // one is created and linked to the section; pullValues then refreshes the
                    // record from its saver before the resources are written.
                    if (this.layerAndMaskInfo.getLayerSettings().size() > 0 && metadata == null) {
                        metadata = new ShortArrayRecord();
                        metadata.setSaver(this.layerAndMaskInfo);
                        this.imageResources.addResource(metadata);
                    }

                    if (metadata != null) {
                        metadata.pullValues();
                    }

                    // Sections are written in the order header, color data, image resources, layer
                    // and mask info, image data; the composite decoder below starts at the
                    // position reached after them.
                    this.header.write(destination1);
                    this.colorData.write(destination1);
                    this.imageResources.write(destination1, this.resourceFlags);
                    this.layerAndMaskInfo.save(destination1, this.header.getBitDepth(), palette, this.header, -1);

                    this.imageData.write(destination1);

                    /*
                     * Flatten the PSD file.
                     */
                    CodecKey key = new CodecKey(
                        this.header.getColorMode(), this.imageData.getCompression(), this.header.getBitDepth());
                    // The decoder is chosen by color mode, compression and bit depth, and the
                    // compositor renders the layers over the image bounds into it; the destination
                    // length is then set to the raster's length.
                    StreamingRaster raster = CodecRegistry2.createDecoder(
                        key, destination1, destination1.getPosition(), this.header, this.getPalette());
                    try {
                        LayerCompositor compositor = new LayerCompositor(
                            this.getLayers(), this.getBounds(), this.header, raster, this);
                        try {
                            compositor.setSource(this.getRenderContext());
                            this.renderTo(this.getBounds(), compositor);
                            destination1.setLength(raster.getLength());
                        } finally {
                            compositor.dispose();
                        }
                    } finally {
                        if (raster != null) {
                            raster.dispose();
                        }
                    }
                }
            } finally {
                destination1.close();
            }
        }
    }

    @Override
    protected void onPaletteChanged(Palette imagePalette, Palette palette) {
        // Palette resources and color data are updated before the base class handles the change.
        this.applyPalette(palette);
        super.onPaletteChanged(imagePalette, palette);
    }

    private static String createDefaultName() {
        // Uses the font manager's default family when the OS type code is non-zero, otherwise the
        // system default font's family.
        if (FontResources.getOsType() != 0) {
            return FontManager.getInstance().getDefaultFamilyName();
        }

        return SystemFonts.getDefaultFont().getFamily();
    }

    private void addLayerAt(PsdLayer image, int idx) {
        ItemList2<PsdLayer> result = this.prepareLayerList(image);
        // An index outside 0 to size, such as the -1 from appendLayer, appends; the size already
        // includes any background added by prepareLayerList.
        if (idx >= 0 && idx <= result.size()) {
            result.insertItem(idx, image);
        } else {
            result.addItem(image);
        }

        // The layer list is replaced with a new array rather than changed in place.
        layerAndMaskInfo.setLayers(result.toArray(new PsdLayer[0]));
    }

    private void initializeLoaded(
            PsdHeader header, ColorData colorData, ImageResources imageResources,
            PsdSaver layerAndMaskInfo, ImageData2 imageData, int resourceFlags,
            LoadContext loadContext, boolean compositeOnly) {
        // Every section is required; a null one throws before any field is set.
        if (header == null) {
            throw new ArgumentNullException2("psdHeader");
        }

        if (colorData == null) {
            throw new ArgumentNullException2("colorData");
        }

        if (imageResources == null) {
            throw new ArgumentNullException2("imageResources");
        }

        if (layerAndMaskInfo == null) {
            throw new ArgumentNullException2("layerAndMaskInfo");
        }

        if (imageData == null) {
            throw new ArgumentNullException2("imageData");
        }

        this.header = header;
        this.colorData = colorData;
        this.imageResources = imageResources;
        this.layerAndMaskInfo = layerAndMaskInfo;
        this.layerAndMaskInfo.setWriteOptions(loadContext);
        this.imageData = imageData;
        this.resourceFlags = resourceFlags;
        this.setListener(new ImageResizer(this));
        this.setModified(false);

        this.imageInfo = SmartObjectConverter.create(this);
        // Parents are set on every layer before setActiveLayer, because setActiveLayer rejects a
        // layer whose parent image is not this one.
        if (this.layerAndMaskInfo.getLayers().length > 0) {
            for (int i = 0; i < this.layerAndMaskInfo.getLayers().length; i++) {
                this.layerAndMaskInfo.getLayers()[i].setParent(this);
            }

            this.setActiveLayer(this.layerAndMaskInfo.getLayers()[0]);
        }

        if (this.imageResources != null && this.imageResources.getResources() != null) {
            BinaryDataRecord[] binaryDataRecords = {null};
            boolean hasBinaryData = this.imageResources.tryGetResource(BinaryDataRecord.class, binaryDataRecords);
            BinaryDataRecord binaryDataRecord = binaryDataRecords[0];
            // An embedded profile is used only when its type matches the color mode: CMYK profile
            // in mode 4, RGB in mode 3, gray in mode 1. The other transfer then gets a library
            // default, and any mismatch leaves all three profiles null.
            if (hasBinaryData && binaryDataRecord != null) {
                // Pick the color profile that matches the image color mode.
                MemoryStream2 profileStream = new MemoryStream2(binaryDataRecord.getData());
                short colorMode = this.header.getColorMode();
                if (colorMode == 4 && StreamFormatChecks.isCmykProfile(profileStream)) {
                    this.secondaryTransfer = new ColorSpaceHandle(profileStream);
                    this.primaryTransfer = ColorSpaces.getDefaultRgbProfile();
                } else if (colorMode == 3 && StreamFormatChecks.isRgbProfile(profileStream)) {
                    this.primaryTransfer = new ColorSpaceHandle(profileStream);
                    this.secondaryTransfer = ColorSpaces.getDefaultCmykProfile();
                } else if (colorMode == 1 && StreamFormatChecks.isGrayProfile(profileStream)) {
                    this.grayTransfer = new ColorSpaceHandle(profileStream);
                    this.primaryTransfer = ColorSpaces.getDefaultRgbProfile();
                }
            }

            StringRefRecord[] xmpRecords = {null};
            boolean hasXmp = this.imageResources.tryGetResource(StringRefRecord.class, xmpRecords);
            StringRefRecord xmpRecord = xmpRecords[0];
            if (hasXmp) {
                // XMP found among the resources becomes the cached metadata, which processStream
                // writes back on save.
                this.xmpMetadata = xmpRecord.getValue();
            }
        }

        // The composite is rendered with the chosen profiles whichever loader is used; the
        // compositeOnly parameter and a TextStyle load context flag each force composite-only
        // mode.
        RawDataLoader result = this.imageData.render(secondaryTransfer, primaryTransfer, loadContext);
        this.compositeOnly = false;
        if (loadContext != null && TypeUtils.isInstanceOf(loadContext, TextStyle.class)) {
            this.compositeOnly = ((TextStyle) loadContext).isCompositeOnly();
        }

        // Example: compositeOnly false with a plain load context installs a WeakLayerSource
        // loader; either flag true installs the rendered composite loader instead. A null render
        // result installs neither.
        if (!compositeOnly && !this.compositeOnly) {
            if (result != null) {
                this.setLayerLoader(new WeakLayerSource(this));
            }
        } else if (result != null) {
            this.setDataLoader(result);
        }

        // Built last, after the layer section, profiles and loaders are in place.
        this.layerRenderer = new LayerRecord(this, this.getLayerAndMaskInfo().getLayerSettings());
    }

    private void initializeNew(
            int width, int height, Palette palette, short colorMode, short bitDepth, short channels,
            int resourceFlags, short compression) {
        synchronized (this.getImageSyncRoot()) {
            // Modes 2 and 8 need a palette, since it is stored as color data below.
            if ((colorMode == 2 || colorMode == 8) && palette == null) {
                throw new InvalidStructureException("Cannot create a new indexed or duotone PSD image while palette is not specified.");
            }

            Palette imagePalette = palette;
            PsdHeader newHeader = new PsdHeader();
            this.header = newHeader;
            newHeader.setBitDepth(bitDepth);
            newHeader.setChannels(channels);
            newHeader.setColorMode(colorMode);
            newHeader.setHeight(height);
            newHeader.setWidth(width);
            // initializeDefaults runs only after size, depth, channels and mode are set.
            newHeader.initializeDefaults();
            this.setListener(new ImageResizer(this));
            this.colorData = new ColorData();
            if (colorMode == 2 || colorMode == 8) {
                // For these modes the palette is converted to palette data, its bytes become the
                // color data, and that converted object, not the caller's palette, becomes the
                // image palette.
                PaletteData paletteData = PaletteResourceHelper.toPaletteData(palette);
                this.colorData.setData(paletteData.toBytes());
                imagePalette = paletteData;
            }

            this.imageResources = new ImageResources();
            // Palette resources are built from the fresh resource list and the given resource
            // flags.
            this.imageResources.setResources(PaletteResourceHelper.updatePaletteResources(
                    this.imageResources.getResources(), imagePalette, resourceFlags).toArray(new ResourceBlock[0]));
            this.layerAndMaskInfo = new PsdSaver();
            this.imageData = new ImageData2();
            this.imageData.setCompression(compression);
            this.resourceFlags = resourceFlags;

            this.setPalette(imagePalette);
        }
    }

    private PsdLayer createBackgroundLayer() {
        // The background always takes id 1 and the name "Background", covering the full image
        // size.
        return this.createBackground(1);
    }

    private PsdLayer createBackground(int id) {
        return newLayerOf(id, "Background", getWidth(), getHeight(), false);
    }

    private static PsdLayer newLayer(int id, String name, int width, int height) {
        return newLayerOf(id, name, width, height, false);
    }

    private static PsdLayer newLayerOf(int id, String name, int width, int height, boolean skipBackground) {
        return LayerFactory.createLayer(
            id, name, new Rectangle(0, 0, width, height), skipBackground);
    }

    private int nextLayerNumber() {
        // Example: with no layers this returns 2; with layers whose highest id is 7, it returns 8;
        // if no layer has an id resource, getMaxLayerId gives 0 and this returns 1.
        int current = (getLayers().length > 0) ? getMaxLayerId() : 1;

        return current + 1;
    }

    private void appendLayer(PsdLayer item) {
        addLayerAt(item, -1);
    }

    private ItemList2<PsdLayer> prepareLayerList(PsdLayer item) {
        // Works on a copy of the stored layers; when it is empty, a full-size background with this
        // image as parent is added first and the layer loader is reset so pixels come from layers.
        ItemList2<PsdLayer> result = new ItemList2<PsdLayer>(this.layerAndMaskInfo.getLayers());
        if (result.isEmpty()) {
            PsdLayer bg = this.createBackgroundLayer();
            Rectangle bounds = this.getBounds();
            bg.setBounds(bounds, this.getLayerBounds(bounds));
            bg.setParent(this);
            result.addItem(bg);
            this.resetLayerLoader(new WeakLayerSource(this));
        }

        // Parent is set before prepareLayer, and prepareLayer takes nextLayerNumber from the
        // stored layers, which do not yet include the background or the item.
        item.setParent(this);
        this.prepareLayer(item);
        return result;
    }

    private boolean isFlatImage() {
        PsdLayer[] layers = this.getLayerArray();
        // Modes 2 and 8 count as flat even when they have layers.
        return this.header.getColorMode() == 2 || this.header.getColorMode() == 8 || layers.length == 0;
    }

    private int getMaxLayerId() {
        // Returns 2 for an empty or missing section; nextLayerNumber never reaches this case
        // because it checks the layer count first.
        if (this.layerAndMaskInfo == null || this.layerAndMaskInfo.getLayers().length == 0) {
            return 2;
        }

        int maxId = 0;
        for (PsdLayer l : layerAndMaskInfo.getLayers()) {
            if (l.getResources() != null) {
                // Only the first IdResource of each layer counts, and layers without resources are
                // skipped.
                for (SignatureRecord br : l.getResources()) {
                    if (TypeUtils.isInstanceOf(br, IdResource.class)) {
                        maxId = MathHelper.max(maxId, ((IdResource) br).getId());
                        break;
                    }
                }
            }
        }

        return maxId;
    }

    private void setDimensions(int newWidth, int newHeight) {
        synchronized (this.operationLock) {
            try {
                // Resources are released, the size is written to the header and the layer loader
                // is rebuilt; endOperation runs even on failure.
                this.releaseResources(true);
                this.header.setWidth(newWidth);
                this.header.setHeight(newHeight);
                this.resetLayerLoader(new WeakLayerSource(this));
            } finally {
                this.endOperation(true);
            }
        }
    }

    private void applyPalette(Palette palette) {
        PaletteData paletteData = null;
        // A null palette leaves compactPalette unchanged, rebuilds the palette resources with null
        // and writes empty color data.
        if (palette != null) {
            paletteData = PaletteResourceHelper.toPaletteData(palette);
            this.compactPalette = palette.isCompactPalette();
        }

        ItemList2<ResourceBlock> resources = PaletteResourceHelper.updatePaletteResources(
                this.imageResources.getResources(), paletteData, this.resourceFlags);
        byte[] paletteBytes = paletteData == null ? new byte[0] : paletteData.toBytes();
        this.imageResources.setResources(resources.toArray(new ResourceBlock[0]));
        this.colorData.setData(paletteBytes);
    }

    private void prepareLayer(PsdLayer layer) {
        int layerId = -1;
        IdResource[] idResources = {null};
        boolean hasId = layer.tryGetResource(IdResource.class, idResources);
        IdResource idResource = idResources[0];
        // A present id of zero or less is replaced in the layer's resource by the next free
        // number; a layer without an IdResource keeps layerId at -1.
        if (hasId) {
            layerId = idResource.getId();
            if (layerId <= 0) {
                int nextId = nextLayerNumber();
                layerId = nextId;
                idResource.setId(nextId);
            }
        }

        StringResource[] nameResources = {null};
        // An empty or null name is filled with "Layer N" from the id, or "New layer" when the
        // layer has no positive id.
        boolean hasEmptyName = layer.tryGetResource(StringResource.class, nameResources)
                && StringUtils.isNullOrEmpty(nameResources[0].getValue());
        StringResource nameResource = nameResources[0];
        if (hasEmptyName) {
            String layerName;
            if (layerId <= 0) {
                layerName = "New layer";
            } else {
                layerName = StringUtils.concat(new String[]{"Layer ", NumberFormatter.format(layerId)});
            }

            nameResource.setValue(layerName);
        }

        ResourceDependentLayer dependentLayer = TypeUtils.asType(layer, ResourceDependentLayer.class);
        if (dependentLayer != null) {
            // The image must hold a style run table in its layer infos before a resource-dependent
            // layer refreshes.
            ensureStyleRunTable();
            dependentLayer.refresh();
        }

        PsdHeader layerHeader = layer.getHeader();
        // A layer bit depth of 0 takes the image's bit depth.
        if (layerHeader.getBitDepth() == 0) {
            layerHeader.setBitDepth(this.header.getBitDepth());
        }
    }

    private void ensureStyleRunTable() {
        synchronized (this.operationLock) {
            SignatureRecord[] layerInfos = getLayerInfos();
            // A null list is treated as empty, so the new table becomes its only entry.
            if (layerInfos == null) {
                layerInfos = new SignatureRecord[0];
            }

            // Returns at the first existing table, so this method adds at most one; the new table
            // takes the image header and goes last.
            for (SignatureRecord info : layerInfos) {
                if (info instanceof StyleRunTable) {
                    return;
                }
            }

            StyleRunTable styleRunTable = new StyleRunTable();
            styleRunTable.setHeader(this.header);
            SignatureRecord[] extendedInfos = new SignatureRecord[layerInfos.length + 1];
            for (int i = 0; i < extendedInfos.length; i++) {
                if (i < layerInfos.length) {
                    extendedInfos[i] = layerInfos[i];
                } else {
                    extendedInfos[i] = styleRunTable;
                }
            }

            setLayerInfos(extendedInfos);
        }
    }
}
