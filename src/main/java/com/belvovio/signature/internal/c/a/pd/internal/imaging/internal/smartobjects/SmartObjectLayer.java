package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PlacedLayerData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PlacedObjectItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PlacedResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceSplitter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.SmartObjectResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.WarpResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PaletteWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdDocumentContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quadrilateral.PerspectiveImageWarp;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quadrilateral.Quadrilateral;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerExtraData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroupTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerMaskData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.RawImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.RotateFlipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.TemporaryFileStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/// <summary>
/// Represents smart object layers. Could be embedded or linked.
/// </summary>
public class SmartObjectLayer extends PsdLayer {
    public final static String replaceEmbeddedMessage =
            "You can only replace an embedded smart object layer with an image. Please, convert to embedded one first or use another overload method.";

    public final static String copyEmbeddedMessage =
            "You can only copy an embedded smart object layer. Please, convert to embedded one first.";

    public final static String wrongPlacedMessage = "Wrong placed resource or indices";

    public final static String noResourceMessage = "No placed or smart object resource is found.";

    public final static String bothResourcesMessage = "Both placed and smart embedded object resources is found.";

    private PsdDocumentContainer layerHandler;
    private WarpResource resource;
    /**
     * The two indices are positions in getResources(), with -1 meaning that kind of resource is
     * absent; selectResource and applyLinkState keep them in step with resource.
     */
    private int smartObjectIndex = -1;
    private int placedIndex = -1;

    /**
     * The private constructor runs first, so RawImageLoader is registered before RotateFlipHelper.
     */
    public SmartObjectLayer(PsdHeader header, ImagePalette palette, LayerGroupTable layerGroupTable,
                            SignatureRecord[] resources) {
        this(header, palette);
        setResources(resources);
        registerHandler(new RotateFlipHelper(this, layerGroupTable));
    }

    private SmartObjectLayer(PsdHeader header, ImagePalette palette) {
        setHeader(header);
        setPalette(palette);
        registerHandler(new RawImageLoader(this, palette, header));
    }


    /// <summary>
    /// Gets the source contents rectangle.
    /// </summary>
    public final Rectangle2 resizeChannels() {
        return resource.getBounds();
    }

    /// <summary>
    /// Sets the source contents rectangle.
    /// </summary>
    public final void setSourceContent(Rectangle2 value) {
        resource.setBounds(value);
    }



    /// <summary>
    /// Returns a <see cref="LinkDataSource"/> containing information about the state of the link resources of this smart object.
    /// </summary>
    public final LinkDataSource invalidateCache() {
        return layerHandler.getResource(resource.getMatrix());
    }


    /// <summary>
    /// Sets a new smart object information.
    /// </summary>
    /// <param name="value">The new embedded data.</param>
    public final void setEmbeddedData(LinkDataSource value) {
        layerHandler.setResource(value);
    }


    /**
     * Returns a LinkState value for the active descriptor; the switches below and the check
     * against 0 (embedded) depend on these numbers.
     */
    public final int updateOrigin() {
        ContentDescriptor d = resource.getMatrix();
        return layerHandler.getLinkStatus(d);
    }


    /// <summary>
    /// Gets the raw binary contents of the smart object embedded in the PsdImage or in a link-file.
    /// </summary>
    /// <returns>A byte array containing all the binary data of the smart object.</returns>
    public final byte[] findShortResource() {
        return createBlankRecord();
    }


    /// <summary>
    /// Sets the raw binary contents of the smart object embedded in the PsdImage or in a link-file.
    /// </summary>
    /// <param name="value">The byte array containing binary data.</param>
    public final void setContentBytes(byte[] value) {
        writeContentBytes(value);
    }


    public final void setLayerHandler(PsdDocumentContainer value) {
        layerHandler = value;
    }


    /// <summary>
    /// Gets the warp points for the resource corresponding to the Smart Object.
    /// </summary>
    public final Quadrilateral findDateResource() {

        // Only a PlacedObjectItem carries non-affine warp values; any other active resource makes
        // this throw NotSupportedException.
        PlacedObjectItem r = TypeHelper.castTo(resource, PlacedObjectItem.class);
        if (r != null) {
            double[] values = r.validateBoundsTypes();
            return new Quadrilateral(values);
        } else {
            throw new NotSupportedException(
                    "The outdated PlLd resource does not contain NonAffineTransformMatrix. Consider upgrading it.");
        }
    }

    /// <summary>
/// Sets the warp points for the resource corresponding to the Smart Object.
/// </summary>
    public final void setNonAffineMatrix(Quadrilateral value) {
        PlacedObjectItem r = TypeHelper.castTo(resource, PlacedObjectItem.class);
        if (r != null) {
            r.setNonAffineValues(value.toArray());

        } else {
            throw new NotSupportedException(
                    "The outdated PlLd resource does not contain NonAffineTransformMatrix. Consider upgrading it.");
        }
    }

    /// <summary>
/// Gets the transform matrix for each corner of the Smart Object's warp grid.
/// </summary>
    public final Quadrilateral findColorResource() {
        double[] values = resource.getCurvePoints();
        return new Quadrilateral(values);
    }


    /// <summary>
    /// Sets the transform matrix for each corner of the Smart Object's warp grid.
    /// </summary>
    public final void setTransformMatrix(Quadrilateral value) {
        resource.setCurvePoints(value.toArray());
    }

    public final WarpResource findLayerInfo() {
        return resource;
    }


    /// <summary>
    /// Saves the binary contents of the smart object to the file and replace it with the link to that file.
    /// </summary>
    /// <param name="path">The path to file where the contents will be saved and with which
    ///         a link will be established.</param>
    /// <exception cref="NotSupportedException">Thrown if the smart object already linked to a file or a graphic library.</exception>
    public final void replaceWithLinkedFile(String path) {
        // The default branch covers embedded and any value not listed. The file is written before
        // the descriptor is switched to a link, so a failed write leaves the object embedded.
        switch (updateOrigin()) {
            default:
                saveToFile(path);
                ContentDescriptor d = layerHandler.replaceLink(resource.getMatrix(), path);
                resource.applyTo(d);
                // false is passed after switching to a link; convertToEmbedded passes true after
                // embedding.
                applyLinkState(false);
                break;

            case LinkState.availableLinked:
            case LinkState.unavailableLinked:
                throw new NotSupportedException("The smart object is already linked to a file.");

            case LinkState.libraryLink:
                throw new NotSupportedException("The smart object is already linked to a graphic library.");
        }
    }


    /// <summary>
    /// Saves the binary contents of the smart object to the file.
    /// </summary>
    /// <param name="path">The path to file where the contents will be saved.</param>
    public final void saveToFile(String path) {
        byte[] data = findShortResource();
        TemporaryFileStream file = TemporaryFileStream.createFileStream(path, false);
        // The file is closed even when the write fails.
        try {
            file.write(data);
        } finally {
            file.close();
        }
    }


    /// <summary>
    /// Creates image loaded from a smart object.
    /// </summary>
    /// <param name="sourceBehavior">Controls how resulting image load data.</param>
    /// <returns>The image with the smart object contents.</returns>
    public final Image2 createContent(DecodeOptions sourceBehavior) {
        ContentDescriptor descriptor = resource.getMatrix();
        return layerHandler.loadResourceImage(descriptor.getSource(), sourceBehavior);
    }


    /// <summary>
    /// Sets an image as the embedded contents of the smart object.
    /// </summary>
    /// <param name="image">The image to be set as a the smart object contents.</param>
    /// <exception cref="DescriptorException">Thrown if the smart object is not embedded.</exception>
    public final void replaceWithImage(Image2 image) {
        // 0 is LinkState.embedded; linked or library objects are rejected before anything is
        // written.
        if (updateOrigin() != 0) {
            throw new DescriptorException(replaceEmbeddedMessage);
        }

        MemoryStream2 memory = new MemoryStream2();
        try {
            // The stored contents are the image as encoded by saveTo. The pixels are refreshed
            // only after the bytes are stored.
            image.saveTo(memory);
            writeContentBytes(memory.toArray());
        } finally {
            memory.dispose();
        }
        updatePixels(image);
    }


    /// <summary>
    /// Sets a file as the link content of the smart object.
    /// </summary>
    /// <param name="path">The path of the file to be set as a link.</param>
    public final void linkToFile(String path) {
        ContentDescriptor sr = layerHandler.replaceLink(resource.getMatrix(), path);
        // The returned descriptor is applied, and the image is loaded from its source.
        ContentDescriptor d = sr;
        resource.applyTo(d);

        updatePixels(layerHandler.loadResourceImage(d.getSource(), new DecodeOptions()));
        applyLinkState(false);
    }

    /// <summary>
    /// Embeds the contents of the linked file into the smart object.
    /// </summary>
    /// <exception cref="NotSupportedException">Thrown if the smart object is already embedded or links to a graphic library.</exception>
    /// <exception cref="DescriptorException">Thrown if the linked file is unavailable.</exception>
    public final void convertToEmbedded() {
        // Only the default case (available link) embeds. The linked contents are read before the
        // descriptor is replaced.
        switch (updateOrigin()) {
            case LinkState.embedded:
                throw new NotSupportedException("The smart object is already embedded.");

            case LinkState.unavailableLinked:
                throw new DescriptorException("Cannot embed the linked smart object because its file is unavailable.");

            case LinkState.libraryLink:
                throw new NotSupportedException("Embedding the smart object that links to a graphic library is not supported.");

            default:
                byte[] data = createBlankRecord();
                ContentDescriptor d = layerHandler.replaceWithEmbedded(resource.getMatrix(), data);
                resource.applyTo(d);
                applyLinkState(true);
                break;
        }
    }

    /// <summary>
    /// Sets the link to the file; that file content will become a new smart object contents.
    /// </summary>
    /// <param name="path">The path of the file to be set as a link.</param>
    /// <remarks> Use this method only if you really want to make the smart object
    /// instance link point to another file instance.</remarks>
    /// <exception cref="DescriptorException">Thrown if the smart object is not linked to a file.</exception>
    public final void relinkToFile(String path) {
        LinkDataSource source = layerHandler.getResource(resource.getMatrix());
        // Only an external link resource can be relinked; embedded contents raise
        // DescriptorException.
        if (TypeHelper.isInstance(source, ExternalLinkResource.class)) {
            linkToFile(path);
        } else {
            throw new DescriptorException("Use ReplaceContents to change embedded smart layer to linked instead.");
        }
    }


/// <summary>
/// Renders the image buffer of the smart object by loading the smart layer contents.
/// </summary>

    public final void findTypeToolResource() {
        // Any RuntimeException from loading or updating the pixels is swallowed, so callers never
        // see a failure here.
        try {

            Image2 localImage = createContent(new DecodeOptions());
            try {
                updatePixels(localImage);
            } finally {
                // The loaded image is disposed even when updatePixels throws.
                if (localImage != null) {
                    localImage.dispose();
                }
            }
        } catch (RuntimeException e) {
            // ignored
        }
    }


/// <summary>
/// Copies the smart object layer.
/// </summary>

    public final SmartObjectLayer createDefaultRecord() {
        return layerHandler.copySmartObjectLayer(this);
    }

    public final SmartObjectLayer createEmptyRecord() {
        // The cast requires the container to be a ColorSpaceBlock; anything else throws
        // ClassCastException.
        ColorSpaceBlock document = (ColorSpaceBlock) getContainer();
        LayerGroupTable layerGroupTable = document.getDocument().getLayerGroupTable();
        PsdHeader header = getPixelSource().copy();
        PaletteWrapper palette = PaletteWrapper.wrap(getPalette());
        // The copy is built from a copied header, a wrapped palette and the same resource list.
        // Channels, mask and extra data go through their copy helpers, and both names get the
        // suffix " copy".
        SmartObjectLayer layer = new SmartObjectLayer(header, palette, layerGroupTable, ListUtil.toArray(getResources()));
        layer.setRectangle(getRectangle().Clone());
        layer.setTag(getTag());

        layer.setOpacity(getOpacity());
        layer.setClipping(getClipping());
        layer.setFlags(getFlags());
        layer.setExtraFlags(getExtraFlags());
        layer.setChannels(ChannelImageData.copyAll(getChannels()));
        layer.setLayerMask(LayerMaskData.copyOf(getLayerMask()));
        layer.setExtraData(LayerExtraData.copyOf(getExtraData()));
        layer.setName(StringUtils.concat(new String[]{getName(), " copy"}));
        layer.setDisplayName(StringUtils.concat(new String[]{getDisplayName(), " copy"}));
        layer.setNeedsRefresh(false);
        // The copy takes this layer's place in the document, and the copy is returned.
        document.replaceLayer(this, layer);
        return layer;
    }


    /**
     * Scans the resources for a PlacedObjectItem (placed) and a PlacedLayerData (smart object),
     * stopping once one of each is found; if a kind repeats before then, the later one wins. Any
     * WarpResource that is not a PlacedObjectItem must be a PlacedLayerData, or the cast throws.
     * Both out-indices are reset to -1 first.
     */
    public static WarpResource selectActiveResource(SignatureRecord[] resources, int[] smartObjectIndex,
                                                    int[] placedIndex) {
        smartObjectIndex[0] = -1;
        placedIndex[0] = -1;
        PlacedLayerData smartObjectResource = null;
        PlacedObjectItem placedResource = null;
        int length = resources.length;
        for (int i = 0; i < length; i++) {
            SignatureRecord photoshopResource = resources[i];
            WarpResource placedObjectResource = TypeHelper.castTo(photoshopResource, WarpResource.class);
            if (placedObjectResource != null)
            {
                PlacedObjectItem resource = TypeHelper.castTo(photoshopResource, PlacedObjectItem.class);
                if (resource == null) {
                    smartObjectResource = (PlacedLayerData) placedObjectResource;
                    smartObjectIndex[0] = i;
                } else {
                    placedResource = resource;
                    placedIndex[0] = i;
                }

                if (smartObjectResource != null && placedResource != null) {
                    break;
                }
            }
        }

        // Throws if neither kind is found, or if both are found and the placed one is a
        // PlacedResource.
        validateResources(placedResource, smartObjectResource);
        // When both are present, the placed resource is the active one.
        return (placedResource == null) ? smartObjectResource : placedResource;
    }


    /// <summary>
    /// Changes the layer pixels based on new size and contents of the smart object layer.
    /// </summary>
    /// <param name="image">The new image of this smart object layer.</param>
    public final void updatePixels(Image2 image) {
        // For a non-raster image only the channel count changes: it becomes 1 for a vector image
        // and 0 otherwise, unless it is already 3. For a raster image, a count of 0 or 1 becomes
        // 2.
        int channelCount = resource.getChannelCount();
        RasterImage3 raster = TypeHelper.castTo(image, RasterImage3.class);
        if (raster == null) {
            if (channelCount != 3) {
                resource.setChannelCount(TypeHelper.isInstance(image, VectorImage2.class) ? 1 : 0);
            }

            return;
        }

        if ((channelCount == 0) || (channelCount == 1)) {
            resource.setChannelCount(2);
        }
        // findDateResource throws NotSupportedException unless the active resource is a
        // PlacedObjectItem.
        Quadrilateral warp = findDateResource().copy();

        int[] oData = raster.loadArgb32Pixels(raster.getBounds().Clone());
        int w1 = getWidth();
        int h1 = getHeight();
        // The warp corners are untranslated by the layer location so the perspective map targets
        // the layer buffer rather than document coordinates.
        Quadrilateral mappedWarp = Quadrilateral.untranslate(warp, Point2.to_PointF(getRectangle().getLocation().Clone())).copy();

        // One ARGB int per layer pixel; a 200 x 100 layer needs 20000 entries.
        int[] rData = new int[w1 * h1];
        (new PerspectiveImageWarp(oData, raster.getSize().Clone(), mappedWarp.copy())).transform(rData, getSize().Clone());
        saveArgb32Pixels(getBounds().Clone(), rData);
    }

    @Override
    public void initialize2() {
        super.initialize2();
        // layerHandler stays null when the container is not a ColorSpaceBlock, and every method
        // that uses it then fails.
        layerHandler = findContainerHandler();
    }


    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();
        // The active resource and both indices are re-derived on every resource change.
        selectResource();
    }


    public final void setResource(ContentDescriptor value) {
        resource.applyTo(value);
    }


    /**
     * The indices must match the resource type: a PlacedLayerData needs smartObjectIndex >= 0 and
     * placedIndex < 0, and a PlacedResource needs placedIndex >= 0 and smartObjectIndex < 0.
     */
    public final void applyLinkState(boolean availableLinked) {
        boolean placed = TypeHelper.isInstance(resource, PlacedResource.class);
        boolean smartPlaced = TypeHelper.isInstance(resource, PlacedLayerData.class);

        if ((smartPlaced && ((placedIndex >= 0) || (smartObjectIndex < 0))) ||
                (placed && ((placedIndex < 0) || (smartObjectIndex >= 0)))) {
            throw new DescriptorException(wrongPlacedMessage);
        }

        // A PlacedResource given false is left as it is.
        if (placed && !availableLinked) {
            return;
        }

        ResourceSplitter splitter = new ResourceSplitter(resource);
        if (smartPlaced) {
            applySmartResource(availableLinked, splitter);
        } else if (placed) {
            // A PlacedResource given true has its slot replaced by the smart object resource, and
            // the placed layer data is appended.
            SmartObjectResource object = splitter.getSmartObject();
            PlacedLayerData placedData = splitter.getLayerData();
            getResources()[placedIndex] = object;
            addResource(placedData);
            resource = object;
        } else {
            applyPlacedResource(availableLinked, splitter);
        }
    }


    /**
     * Having no resource at all is an error, and so is a PlacedResource together with a
     * PlacedLayerData. Another PlacedObjectItem may coexist with the layer data.
     */
    private static void validateResources(PlacedObjectItem placedResource, PlacedLayerData placedLayerData) {
        if (placedResource == null) {
            if (placedLayerData == null) {
                throw new DescriptorException(noResourceMessage);
            }
        } else if ((placedLayerData != null) && TypeHelper.isInstance(placedResource, PlacedResource.class)) {
            throw new DescriptorException(bothResourcesMessage);
        }
    }

    /**
     * Reads the contents for the active descriptor; used by findShortResource and
     * convertToEmbedded.
     */
    private byte[] createBlankRecord() {

        ContentDescriptor d = resource.getMatrix();
        return layerHandler.getResourceContents(d);
    }

    private void writeContentBytes(byte[] value) {
        // Null is rejected before the handler is touched.
        if (value == null) {
            throw new ArgumentNullException("data", "Smart object layer contents cannot be null.");
        }
        ContentDescriptor d = resource.getMatrix();
        layerHandler.embedContents(d, value);
    }

    private PsdDocumentContainer findContainerHandler() {
        ColorSpaceBlock document = TypeHelper.castTo(getContainer(), ColorSpaceBlock.class);
        return (document == null) ? null : document.getContainerHandler();
    }

    private void selectResource() {

        int[] soi = new int[]{smartObjectIndex};
        int[] pli = new int[]{placedIndex};
        resource = selectActiveResource(getResources(), soi, pli);
        smartObjectIndex = soi[0];
        placedIndex = pli[0];
    }


    /**
     * Reached when the active resource is neither a PlacedResource nor a PlacedLayerData. With
     * true, both indices must be set and the resource must be a SmartObjectResource; its
     * layer-data slot is then replaced. With false, smartObjectIndex must be valid: the placed
     * slot gets a PlacedResource and the smart-object entry is removed.
     */
    private void applyPlacedResource(boolean availableLinked, ResourceSplitter splitter) {
        if (availableLinked) {
            if ((placedIndex < 0) || (smartObjectIndex < 0) || !TypeHelper.isInstance(resource, SmartObjectResource.class)) {
                throw new DescriptorException(wrongPlacedMessage);
            }

            getResources()[smartObjectIndex] = splitter.getLayerData();
        } else {
            PlacedResource placed = splitter.getPlaced();
            getResources()[placedIndex] = placed;
            // The entry is looked up by smartObjectIndex, and only after that is the index
            // cleared.
            removeResource(getResources()[smartObjectIndex]);
            resource = placed;
            smartObjectIndex = -1;
        }
    }

    /**
     * With true, a smart object resource is appended and the indices are left unchanged. With
     * false, the PlacedResource takes the layer-data slot, so that slot index moves from
     * smartObjectIndex to placedIndex.
     */
    private void applySmartResource(boolean availableLinked, ResourceSplitter splitter) {
        if (availableLinked) {
            addResource(splitter.getSmartObject());
        } else {
            PlacedResource placed = splitter.getPlaced();
            getResources()[smartObjectIndex] = placed;
            resource = placed;
            placedIndex = smartObjectIndex;
            smartObjectIndex = -1;
        }
    }
}
