/*
 * Represents a PSD layer whose pixels are rendered from separate contents kept by a resource
 * manager (layerHandler), looked up through the id held in the layer's placed or smart object
 * resource. The resource field and the two index fields are found again by findSmartResource
 * whenever the resources change, and updateResources with its two helpers rewrites the resources
 * array and these fields when the contents switch between embedded and linked. Replacing contents
 * first stores or links the new data, then replaceRaster rescales the layer and its quadrilaterals
 * to the source resolution and warps the source pixels into the layer through the non-affine
 * quadrilateral. Many operations first ask the manager for the contents' link status to decide
 * which conversion is allowed, and they need layerHandler, which setLayerHandler or updateContext
 * assigns.
 */
package com.belvovio.signature.internal.c.a.i.internal.smartobject;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.FileStreamContainer;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.curves.ExternalFileLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerBlendRecord;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerPropertiesRecord;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerResourceAdapter;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkDataSource;
import com.belvovio.signature.internal.c.a.i.internal.curves.PlacedLayerData;
import com.belvovio.signature.internal.c.a.i.internal.curves.SwfObjectBase;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpResource;
import com.belvovio.signature.internal.c.a.i.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.i.internal.geometry2.PixelTransformer;
import com.belvovio.signature.internal.c.a.i.internal.geometry2.Quadrilateral;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ChannelInfo;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ImageTransformer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerBlendingData;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroupIndex;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerMaskData;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerTransformer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.RasterImageLoader;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.MeasureUnit;
import com.belvovio.signature.internal.psd.PackedPalette;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.psd.PsdResourceManager;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdLayerReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.filtereffects.NonAffineTransformCache;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class SmartObjectLayer extends PsdLayer {

    /**
     * Message thrown by the public contents operations when the contents are not embedded; the
     * other constants below are messages for the resource checks in findSmartResource and
     * updateResources.
     */
    public static final String CopyEmbeddedError = "You can only copy an embedded smart object layer. " + "Please, convert to embedded one first.";
    public static final String WrongPlacedResource = "Wrong placed resource or indices";
    public static final String NoResourceFound = "No placed or smart object resource is found.";
    public static final String BothResourcesFound = "Both placed and smart embedded object resources is found.";
    public static final String ReplaceEmbeddedError = "You can only replace an embedded smart object layer with an image. " + "Please, convert to embedded one first or use another overload method.";


    /**
     * Resource manager that owns the contents bytes, link records and loaded images; every
     * contents call goes through it with the resource's pixel source id as key.
     */
    private PsdResourceManager layerHandler;


    /**
     Saves the smart object layer contents to a file.  */

public final void saveContents( String filePath)
    {
        // The contents are fetched before the file is created, so a failing lookup leaves no empty
        // file behind.
        byte[] contents = getContentsValue();
        FileStreamContainer __dummyFileScope = FileStreamContainer.createFileStream(filePath, false);
        try
        {
        __dummyFileScope.write(contents);
        }
        finally
        {
            // Closing in finally releases the file handle even when the write throws.
            __dummyFileScope.close();
        }
    }



    /**
     Returns a copy of the smart object layer made by the resource manager.  */

    public final SmartObjectLayer getCopy()
    {
        // The whole copy, including its resources and contents, is made by the manager; this layer
        // is only passed in.
        return layerHandler.copyLayer(this);
    }



    /**
     Gets the resource bounds.  */

    public final Rectangle getResourceBoundsValue()
    {
        // These bounds are in the resource's own space; applyScale reads them as the placed size
        // and later resets them to the source image size.
        return resource.getBounds();
    }

    /**
     Sets the resource bounds.  */

    public final void setResourceBounds(Rectangle value)
    {
        resource.setBounds(value);
    }

    /**
     Gets or sets the contents of the smart object layer.  */

    public final byte[] getContentsValue()
    {
        // Contents are not stored on the layer; they are read from the manager under the current
        // pixel source id.
        return getLayerBytes();
    }
    /**
     * A null value is rejected by setLayerBytes with ArgumentNullException.
     */
    public final void setContentsValue( byte[] value)
    {
        setLayerBytes(value);
    }

    /**
     Finds a pair of embedded smart and/or placed resources.
     If there are more resources of the same kind, the last one found before both kinds are met is selected.
     @param resources the array of resources to search in
     @param placedIdx receives the placed resource index
     @param smartIdx receives the smart object resource index
     @return a placed or smart object resource
     */
    public static WarpResource findSmartResource(LayerResource[] resources, int[] placedIdx, int[] smartIdx)
    {
        // Each kind keeps the last match seen until both are met; for example with a placed
        // resource at index 1, a smart object at 3 and another placed one at 5, the loop stops at
        // 3 and reports 1 and 3.
        PlacedLayerData placed = null;
        int placedPosition = -1;
        SwfObjectBase smartObject = null;
        int smartObjectPosition = -1;
        for (int i = 0; i < resources.length; i++)
        {
            LayerResource resource = resources[i];
            // Resources that are not WarpResource are skipped and never affect the indices.
            if (!TypeHelper.hasType(resource, WarpResource.class))
            {
                continue;
            }
            SwfObjectBase smart = TypeHelper.tryCast(resource, SwfObjectBase.class);
            if (smart == null)
            {
                // Any WarpResource that is not a SwfObjectBase is taken as PlacedLayerData, so
                // another subclass would throw ClassCastException here.
                placed = (PlacedLayerData)resource;
                placedPosition = i;
            }
            else
            {
                smartObject = smart;
                smartObjectPosition = i;
            }
            if (smartObject != null && placed != null)
            {
                break;
            }
        }
        // Throws before the out arrays are written, so on failure the caller's arrays keep their
        // old values.
        validateResources(smartObject, placed);
        placedIdx[0] = placedPosition;
        smartIdx[0] = smartObjectPosition;
        // A smart object resource is preferred; the placed one is returned only when no smart
        // object was found.
        WarpResource smartResource = (smartObject == null) ? (WarpResource)placed : (WarpResource)smartObject;
        return smartResource;
    }

    /**
     Updates the link status and draws the raster pixels of the given image.
     @param bmpSrc the source image
     @param srcDpi the source resolution
     @param isEmbedded if set to <c>true</c> the layer placement is not rescaled
     */
    public final void replaceRaster(Image bmpSrc, ResolutionSetting srcDpi, boolean isEmbedded)
    {
        // The link status is kept in the resource's right value, which this method reads and
        // updates.
        int status = resource.getRight();
        RasterImage pack = TypeHelper.tryCast(bmpSrc, RasterImage.class);
        // A source that is not a RasterImage is never drawn; only its status may change, and a
        // LIBRARY_LINK status stays as it is in this branch.
        if (pack == null)
        {
            if (status != LinkStatus.LIBRARY_LINK)
            {
                resource.setRight(TypeHelper.hasType(bmpSrc, VectorImage.class) ? LinkStatus.AVAILABLE_LINKED : LinkStatus.EMBEDDED);
            }
        }
        else
        {
            if (status == LinkStatus.EMBEDDED || status == LinkStatus.AVAILABLE_LINKED)
            {
                resource.setRight(LinkStatus.UNAVAILABLE_LINKED);
            }
            // Pixels are drawn only after the status update, so a failing draw still leaves the
            // new status in place.
            drawRasterPixels(pack, srcDpi, isEmbedded);
        }
    }

    private void drawRasterPixels(RasterImage bmpSrc, ResolutionSetting srcDpi, boolean isEmbedded)
    {
        // When isEmbedded is true the layer keeps its current placement and size, and the source
        // is warped into the existing quadrilateral.
        if (!isEmbedded)
        {
            // Without a given resolution the source image's own resolution is used, with the 72
            // DPI fallback from createResolutionSetting.
            ResolutionSetting adjustedDpi = (srcDpi == null) ? createResolutionSetting(bmpSrc) : srcDpi;
            PointD2 scale = computeScale(adjustedDpi);

            // Scaling must come first because it changes the bounds and quadrilateral that the
            // drawing steps below read.
            applyScale(bmpSrc.getSize(), scale);
        }

        int[] srcPixels = bmpSrc.loadArgb32Pixels(bmpSrc.getBounds());

        Quadrilateral smartObjectQuad = getModificationInfo();
        // The quadrilateral is in image coordinates; removing the layer's location makes it
        // relative to the layer's own pixel buffer.
        smartObjectQuad = Quadrilateral.reverseOffset(smartObjectQuad, Point.to_PointF(getLayerBounds().getLocation()));

        int dstWidth = getWidth();
        int dstHeight = getHeight();
        // One ARGB value per destination pixel, row by row, sized from the layer's current width
        // and height.
        int[] dstPixels = new int[dstWidth * dstHeight];
        PixelTransformer transformer = new PixelTransformer(srcPixels, bmpSrc.getSize(), smartObjectQuad);
        transformer.transformPixels(dstPixels, getSize());
        saveArgb32Pixels(getBounds(), dstPixels);
    }

    /**
     Gets the scale to apply to the raster image from its resolution.
     @param rsrcDpi the source resolution
     @return the horizontal and vertical scale
     */
    private PointD2 computeScale(
            ResolutionSetting rsrcDpi)
    {
        // A resource without the smart object data, such as placed data, gets a neutral scale of 1
        // on both axes.
        SwfObjectBase smartResource = TypeHelper.tryCast(resource, SwfObjectBase.class);
        if (smartResource == null)
        {
            return new PointD2(1.0, 1.0);
        }
        // Only one unit code is accepted; any other code throws, naming that unit through
        // MeasureUnit.
        if (smartResource.getDurationFrames() != 592606060)
        {
            throw new NotSupportedException(StringFormatter.format(new String[]{MeasureUnit.toString(MeasureUnit.class, smartResource.getDurationFrames()), " is not supported."}));
        }
        double unitInPixel = smartResource.getDuration();
        // Example: with a horizontal resolution of 144 and a duration value of 72 the horizontal
        // scale is 2.0; both results are rounded to 6 decimal places to drop floating noise.
        double rhr = rsrcDpi.getHorizontalResolution() / unitInPixel;
        double rvr = rsrcDpi.getVerticalResolution() / unitInPixel;
        return new PointD2(MathUtils.roundTo(rhr, 6), MathUtils.roundTo(rvr, 6));
    }

    /**
     Applies the scale to the layer data.
     @param srcSize size of the source image
     @param dpiScale scaling difference between DPI settings
     */
    private void applyScale(Size srcSize, PointD2 dpiScale)
    {
        // Ratio of resource bounds to source pixels per axis; for example resource bounds 200 wide
        // over a 100 pixel wide source gives 2.0. It must be read before setResourceBounds below
        // overwrites those bounds.
        PointD2 pixelToUnit = new PointD2((double)getResourceBoundsValue().getWidth() / srcSize.getWidth(), (double)getResourceBoundsValue().getHeight() / srcSize.getHeight());
        PointD2 srcScale = PointD2.combine(dpiScale, pixelToUnit);

        Quadrilateral nonAffineSource = getModificationInfo();
        // Both quadrilaterals are scaled around this one point, taken from the modification
        // quadrilateral before either is changed, so they stay aligned.
        PointD2 srcLocation = nonAffineSource.getIntersection();
        ImageTransformer transformer = new ImageTransformer(srcLocation.getX(), srcLocation.getY());

        transformer.applySourceQuad(getOpacityInfo());
        transformer.transformAround(srcScale.getX(), srcScale.getY(), 0);
        setOpacityInfo(transformer.getTargetQuad());

        transformer.applySourceQuad(getModificationInfo());
        transformer.transformAround(srcScale.getX(), srcScale.getY(), 0);
        setModificationInfo(transformer.getTargetQuad());

        // The new layer bounds come from the scaled quadrilateral; its minimum corner and size are
        // rounded to whole pixels, so 10.5 wide becomes 11 or 10 depending on MathUtils.round.
        double x = getModificationInfo().getMinX();
        double y = getModificationInfo().getMinY();
        int width = TypeHelper.toInt(MathUtils.round(getModificationInfo().getWidth()));
        int height = TypeHelper.toInt(MathUtils.round(getModificationInfo().getHeight()));
        int intX = TypeHelper.toInt(MathUtils.round(x));
        int intY = TypeHelper.toInt(MathUtils.round(y));
        setBounds(new Rectangle(intX, intY, width, height));
        // After scaling, the resource describes the source at one unit per pixel, so its bounds
        // become the plain source size at origin 0,0.
        setResourceBounds(new Rectangle(0, 0, srcSize.getWidth(), srcSize.getHeight()));

        SwfObjectBase smartResource = TypeHelper.tryCast(resource, SwfObjectBase.class);
        if (smartResource != null)
        {
            // Placed-only resources have no width and height of their own, so only a smart object
            // resource is updated.
            smartResource.setWidth((double)srcSize.getWidth());
            smartResource.setHeight((double)srcSize.getHeight());
        }
    }

    /**
     Creates the resolution setting of the source image.
     @param bmpSrc the source image
     @return the resolution setting
     */
    private static ResolutionSetting createResolutionSetting(RasterImage bmpSrc)
    {
        ResolutionSetting dpi = new ResolutionSetting();
        dpi.setHorizontalResolution(bmpSrc.getHorizontalResolution());
        dpi.setVerticalResolution(bmpSrc.getVerticalResolution());
        // Sources with file format code 4 always get the 72 DPI default on both axes, whatever
        // resolution they report.
        boolean useDefaultResolution = bmpSrc.getFileFormat() == 4L;
        PngImage pngImage = TypeHelper.tryCast(bmpSrc, PngImage.class);
        // For a PNG, an n().h() value below this threshold in magnitude counts as zero, and the
        // horizontal resolution falls back to 72; the vertical axis uses n().m() the same way.
        if (useDefaultResolution || (pngImage != null && MathUtils.abs(pngImage.n().h()) < 1.401298464324817e-45))
        {
            dpi.setHorizontalResolution(72.0);//72x72 default
        }
        if (useDefaultResolution || (pngImage != null && MathUtils.abs(pngImage.n().m()) < 1.401298464324817e-45))
        {
            dpi.setVerticalResolution(72.0);//72x72 default
        }
        return dpi;
    }

    /**
     Gets the contents.  */

    private byte[] getLayerBytes()
    {
        // The id is read on every call, so after embedding or relinking the bytes of the new
        // contents are returned.
        Guid2 resourceId = resource.getPixelSource();
        return layerHandler.getContents(resourceId);
    }

    /**
     Sets layer bytes.
     The data.  */

    private void setLayerBytes( byte[] value)
    {
        // Null is rejected here so the manager never stores a missing contents entry.
        if (value == null)
        {
            throw new ArgumentNullException("data", "Smart object layer contents cannot be null.");
        }
        Guid2 resourceId = resource.getPixelSource();
        layerHandler.setContents(resourceId, value);
    }

    // The placed or smart object resource of the layer
    private WarpResource resource;

    /**
     * Only looks up the link data source stored in the manager under the resource's pixel source
     * id; nothing is cleared.
     */
    public final LinkDataSource clearCache()
    {
        return layerHandler.getResource(resource.getPixelSource());
    }

    /**
     * Registers the data source with the manager only; the layer's pixel source id is left
     * unchanged.
     */
    public final void setLayerData(LinkDataSource resource)
    {
        layerHandler.addResource(resource);
    }

    // Returns the link status of the contents
    public final int updateOffsetResource()
    {
        Guid2 resourceId = resource.getPixelSource();
        // The result is compared against the LinkStatus constants by the embed, link and replace
        // operations.
        return layerHandler.getContentType(resourceId);
    }

    public final void setContentsId(Guid2 contentsId)
    {
        // Changes which manager entry the layer reads; the pixels are not redrawn here.
        resource.setPixelSource(contentsId);
    }

    public final void setLayerHandler(PsdResourceManager handler)
    {
        layerHandler = handler;
    }

    /**
     Gets the layer distortion data to describe the way a quadrilateral shape of the object layer is transformed.  */

    public final Quadrilateral getModificationInfo()
    {
        // Only smart object resources carry the non-affine quadrilateral; a placed-only resource
        // makes both the getter and setter throw.
        SwfObjectBase smartObject = TypeHelper.tryCast(resource, SwfObjectBase.class);
        if (smartObject == null)
        {
            throw new NotSupportedException("The outdated PlLd resource does not contain NonAffineTransformMatrix. Consider upgrading it.");
        }
        // The array returned by this call is the data used to build the quadrilateral.
        double[] distortData = smartObject.validateBoundsTypes();
        return new Quadrilateral(distortData);
    }

    public final void setModificationInfo(Quadrilateral value)
    {
        SwfObjectBase smartObject = TypeHelper.tryCast(resource, SwfObjectBase.class);
        if (smartObject == null)
        {
            throw new NotSupportedException("The outdated PlLd resource does not contain NonAffineTransformMatrix. Consider upgrading it.");
        }
        smartObject.setNonAffineTransform(value.toArray());
    }

    /**
     Gets the transformation quadrilateral of the resource.  */

    public final Quadrilateral getOpacityInfo()
    {
        // Unlike the modification quadrilateral, these coefficients exist on every WarpResource
        // kind, so this never throws for a placed resource.
        double[] opcaityInfo = resource.getCoefficients();
        return new Quadrilateral(opcaityInfo);
    }

    public final void setOpacityInfo(Quadrilateral value)
    {
        resource.setCoefficients(value.toArray());
    }

    /**
     Gets the placed or smart object resource.  */

    public final WarpResource getLayerNameInfo()
    {
        // Returns the live resource, so changes made through it act on this layer directly.
        return resource;
    }

    // Indices of the smart object and placed resources in the layer resources
    private int smartObjectIndex = -1;
    /**
     * Both indices are -1 when unknown; updateResources and its helpers depend on their signs to
     * tell which conversion state the layer is in.
     */
    private int placedIndex = -1;

    /**
     * Built lazily from the first SwfObjectBase resource found; stays null while no such resource
     * exists.
     */
    private NonAffineTransformCache transformCache;

    public final NonAffineTransformCache getLayerTreeInfo()
    {
        // A failed lookup is not remembered, so each call searches again until a smart object
        // resource appears.
        if (transformCache == null)
        {
            SwfObjectBase[] objBaseRes = {null};
            if (findResource(SwfObjectBase.class, objBaseRes))
            {
                transformCache = new NonAffineTransformCache(objBaseRes[0]);
            }
        }
        return transformCache;
    }

    // Embeds the linked contents into the image
    public final void getSectionInfo()
    {
        // Embeds the contents: only AVAILABLE_LINKED, or a code outside the constants, gets past
        // the switch.
        int status = updateOffsetResource();

        switch (status)
        {
            case LinkStatus.EMBEDDED:
                throw new NotSupportedException("The smart object is already embedded.");
            case LinkStatus.UNAVAILABLE_LINKED:
                throw new PsdImageException("Cannot embed the linked smart object because its file is unavailable.");
            case LinkStatus.LIBRARY_LINK:
                throw new NotSupportedException("Embedding the smart object that links to a graphic library is not supported.");
        }
        // Bytes are read under the old linked id before the id is replaced, otherwise they would
        // be looked up under the new embedded entry.
        byte[] bytes = getLayerBytes();
        Guid2 embeddedId = layerHandler.addEmbeddedContents(resource.getPixelSource(), bytes);
        resource.setPixelSource(embeddedId);
        // Rewrites the resources array into the embedded form now that the id points to embedded
        // contents.
        updateResources(true);
    }

    // Saves the embedded contents to a file and links the layer to it
    public final void link(String filePath)
    {
        // Only an EMBEDDED status passes; every linked or library status throws before anything is
        // written.
        int status = updateOffsetResource();
        switch (status)
        {
            case LinkStatus.EMBEDDED:
                break;
            case LinkStatus.UNAVAILABLE_LINKED:
            case LinkStatus.AVAILABLE_LINKED:
                throw new NotSupportedException("The smart object is already linked to a file.");
            case LinkStatus.LIBRARY_LINK:
                throw new NotSupportedException("The smart object is already linked to a graphic library.");
        }
        // The file is written before the manager is checked, so with no PsdImage container the
        // file exists while the layer stays embedded.
        saveContents(filePath);
        PsdResourceManager imageHelper = getLayerHandler();
        if (imageHelper == null)
        {
            return;
        }
        Guid2 linkedId = imageHelper.addLinkedFile(resource, filePath);
        resource.setPixelSource(linkedId);
        // Rewrites the resources into the linked form after the id points to the new file link.
        updateResources(false);
    }

    public final void relink(String newNativeSourcePath)
    {
        // Only contents stored as an external file link can be relinked; embedded contents throw
        // instead.
        LinkDataSource linkedResource = layerHandler.getResource(resource.getPixelSource());
        boolean isFileLink = TypeHelper.hasType(linkedResource, ExternalFileLinkResource.class);
        if (isFileLink)
        {
            relinkFromFile(newNativeSourcePath);
        }
        else
        {
            throw new PsdImageException("Use ReplaceContents to change embedded smart layer to linked instead.");
        }
    }

    public final void relinkFromFile(String filePath)
    {
        // Relinking reuses the file replacement path with no resolution, so the source image's own
        // resolution scales the layer.
        replaceContents(filePath, (ResolutionSetting)null);
    }

    public final Image loadImage(LoadOptions options)
    {
        Guid2 resourceId = resource.getPixelSource();
        // The returned image comes from the contents under the current id; callers in this class
        // close it when done.
        return layerHandler.loadImage(resourceId, options);
    }

    public final void replaceContents(Image image)
    {
        replaceContents(image, null);
    }

    public final void replaceContents(Image image, ResolutionSetting resolution)
    {
        // Only embedded contents may be replaced from an image; linked layers must use the file
        // overload.
        if (updateOffsetResource() != LinkStatus.EMBEDDED)
        {
            throw new PsdImageException(ReplaceEmbeddedError);
        }
        MemoryStream stream = new MemoryStream();
        try
        {
            // The stream's bytes after the image's a call become the new contents; the stream is
            // disposed even if this fails.
            image.a(stream);
            setLayerBytes(stream.toArray());
        }
        finally
        {
            stream.dispose();
        }
        // Drawn with isEmbedded false, so the layer is rescaled to the new image's size and
        // resolution.
        replaceRaster(image, resolution, false);
    }

    // Links the layer to the given file and draws its contents
    public final void replaceContents(String filePath, ResolutionSetting resolution)
    {
        // Without a PsdImage container the call does nothing at all.
        PsdResourceManager imageHelper = getLayerHandler();
        if (imageHelper == null)
        {
            return;
        }
        Guid2 linkedId = imageHelper.addLinkedFile(resource, filePath);
        // The new id is copied into the existing pixel source id object rather than replacing it.
        linkedId.cloneTo(resource.getPixelSource());
        Image image = imageHelper.loadImage(linkedId, (LoadOptions)null);
        // If the manager cannot load the linked image nothing is drawn and the resources stay as
        // they were.
        if (image != null)
        {
            try
            {
                replaceRaster(image, resolution, false);
                // Resource conversion runs only after drawing succeeds; the image is closed in
                // finally either way.
                updateResources(false);
            }
            finally
            {
                image.close();
            }
        }
    }

    // Redraws the layer pixels from the contents, ignoring failures
    public final void createDefaultHeader()
    {
        try
        {
            // Passing null options loads with the manager's defaults.
            Image raster = loadImage(null);
            try
            {
                // isEmbedded true keeps the current placement, so only the pixels are refreshed
                // from the contents.
                replaceRaster(raster, null, true);
            }
            finally
            {
                if (raster != null)
                {
                    // The loaded image may be null, so it is closed only when present.
                    raster.close();
                }
            }
        }
        catch (RuntimeException ignore)
        {
        }
    }

    /**
     * Shared setup: the pixel loader is created after header and palette are set, using the same
     * header and palette.
     */
    private SmartObjectLayer(PsdHeader header, IColorPalette palette)
    {
        setHeader(header);
        setPalette(palette);
        setLoader(new RasterImageLoader(this, palette, header));
    }

    /**
     Initializes a new instance of the {@link SmartObjectLayer} class.
     The PSD header, the palette, the group index and the resources.  */

    public SmartObjectLayer(PsdHeader header, IColorPalette palette, LayerGroupIndex groupHandler, LayerResource[] resources)
    {
        // Every resource gets the header as its stream handler before the resources are attached
        // to the layer.
        this(header, palette);
        if (resources != null)
        {
            for (LayerResource res : resources)
            {
                res.setStreamHandler(header);
            }
        }
        setResources(resources);
        setLayerTransformer(new LayerTransformer(this, groupHandler));
    }

    private static void validateResources(SwfObjectBase smartResource, PlacedLayerData placedResource)
    {
        // At least one kind must exist, otherwise NoResourceFound is thrown.
        if (smartResource == null)
        {
            if (placedResource == null)
            {
                throw new PsdImageException(NoResourceFound);
            }
        }
        else
        {
            // Having both kinds is an error only when the smart object resource is also a
            // LayerBlendRecord; other pairs are accepted.
            if (placedResource != null && TypeHelper.hasType(smartResource, LayerBlendRecord.class))
            {
                throw new PsdImageException(BothResourcesFound);
            }
        }
    }

    /**
     Converts the layer resources between the placed, linked and embedded forms.  */

    public final void updateResources(boolean isEmbedded)
    {
        // Checks that the indices match the resource kind: PlacedLayerData needs placedIndex below
        // 0 and smartObjectIndex at 0 or above, a LayerBlendRecord needs the opposite; any other
        // combination throws.
        if (TypeHelper.hasType(resource, PlacedLayerData.class) && (placedIndex >= 0 || smartObjectIndex < 0)
                || TypeHelper.hasType(resource, LayerBlendRecord.class) && (placedIndex < 0 || smartObjectIndex >= 0))
        {
            throw new PsdImageException(WrongPlacedResource);
        }

        // A LayerBlendRecord is already in the linked form, so a linked request leaves it as it
        // is.
        if (TypeHelper.hasType(resource, LayerBlendRecord.class) && !isEmbedded)
        {
            return;
        }
        LayerResourceAdapter adapter = new LayerResourceAdapter(resource);
        if (TypeHelper.hasType(resource, PlacedLayerData.class))
        {
            applyLinked(isEmbedded, adapter);
        }
        else if (TypeHelper.hasType(resource, LayerBlendRecord.class))
        {
            // Embedding from the blend form puts a properties record in the placedIndex slot,
            // appends the placed data, and makes the properties record the current resource; the
            // index fields are not changed here.
            LayerPropertiesRecord lpr = adapter.createLayerProperties();
            PlacedLayerData pld = adapter.createPlacedLayerData();
            getResources()[placedIndex] = lpr;
            addResource(pld);
            resource = (WarpResource)lpr;
        }
        else
        {
            applyEmbedded(isEmbedded, adapter);
        }
    }

    private void applyLinked(boolean isEmbedded, LayerResourceAdapter adapter)
    {
        // Embedding keeps the current resource and only appends a properties record built from it.
        if (isEmbedded)
        {
            LayerPropertiesRecord lpr = adapter.createLayerProperties();
            addResource(lpr);
        }
        else
        {
            // Linking puts a blend record in the smartObjectIndex slot, which then becomes
            // placedIndex while smartObjectIndex becomes -1, matching the state that
            // updateResources expects for a blend record.
            LayerBlendRecord lbr = adapter.createLayerBlend();
            getResources()[smartObjectIndex] = lbr;
            resource = (WarpResource)lbr;
            placedIndex = smartObjectIndex;
            smartObjectIndex = -1;
        }
    }

    private void applyEmbedded(boolean isEmbedded, LayerResourceAdapter adapter)
    {
        if (isEmbedded)
        {
            // Embedding from this form needs both indices set and a LayerPropertiesRecord as the
            // current resource.
            if (placedIndex < 0 || smartObjectIndex < 0 || !TypeHelper.hasType(resource, LayerPropertiesRecord.class))
            {
                throw new PsdImageException(WrongPlacedResource);
            }
            PlacedLayerData pld = adapter.createPlacedLayerData();
            // Only the smartObjectIndex slot is replaced; the current resource and both indices
            // stay unchanged.
            getResources()[smartObjectIndex] = pld;

        }
        else
        {
            // Linking puts a blend record in the placedIndex slot and disposes the
            // smartObjectIndex entry, which stays in the array; smartObjectIndex is then set to
            // -1.
            LayerBlendRecord lbr = adapter.createLayerBlend();
            getResources()[placedIndex] = lbr;
            disposeResource(getResources()[smartObjectIndex]);
            resource = (WarpResource)lbr;
            smartObjectIndex = -1;
        }
    }

    /**
     Gets the layer resource manager of the containing PSD image.  */

    private PsdResourceManager getLayerHandler()
    {
        // Returns null when the container is not a PsdImage, which link and replaceContents treat
        // as nothing to do.
        PsdImage psdHolder = TypeHelper.tryCast(getContainer(), PsdImage.class);
        if (psdHolder == null)
        {
            return null;
        }
        return psdHolder.getImageHelper();
    }

    /**
     Finds the layer resource and its indices again.
     Should be called when the resources are changed.  */

    private void resetResources()
    {
        // The search runs again on the current array and writes both found positions back to the
        // index fields; the arrays' starting values are overwritten.
        int[] smartObjectIdx = {smartObjectIndex};
        int[] placedIdx = {placedIndex};
        resource = findSmartResource(getResources(), smartObjectIdx, placedIdx);
        smartObjectIndex = smartObjectIdx[0];
        placedIndex = placedIdx[0];
    }

    @Override
    public void onResourcesChanged()
    {
        // The base class handles the change first, then the resource and indices are read again
        // from the new array.
        super.onResourcesChanged();
        resetResources();
    }

    @Override
    public void updateContext()
    {
        super.updateContext();
        // Takes the manager from the current container, so it becomes null when the container is
        // not a PsdImage.
        layerHandler = getLayerHandler();
    }

    public final SmartObjectLayer duplicate()
    {
        // The container must be a PsdImage, otherwise this cast throws ClassCastException.
        PsdImage container = (PsdImage)getContainer();
        LayerGroupIndex groupHandler = container.getLayerAndMaskInfo().getGroupIndex();

        PsdHeader resourceHeader = getHeader().copy();
        IColorPalette imagePalette = PackedPalette.fromPalette(getPalette());
        // Header, palette, resources, channels, mask and blending data are copied, so changes to
        // the duplicate do not reach this layer through them.
        LayerResource[] headers = PsdLayerReader.cloneResources(getResources());
        SmartObjectLayer layer = new SmartObjectLayer(resourceHeader, imagePalette, groupHandler, headers);

        layer.setBounds(getLayerBounds());
        layer.setTimestamp(getTimestamp());
        layer.setClipping(getClipping());
        layer.setBlendFlags(getBlendFlags());
        layer.setLayerFlags(getLayerFlags());
        layer.setExtraFlags(getExtraFlags());
        layer.setChannels(ChannelInfo.copyAll(getChannels()));
        layer.setLayerMask(LayerMaskData.copyOf(getLayerMask()));
        layer.setBlendingData(LayerBlendingData.copyOf(getBlendingData()));
        // Names get a copy suffix, for example Logo becomes Logo copy.
        layer.setLayerName(StringFormatter.format(new String[]{getLayerName(), " copy"}));
        layer.setDisplayName(StringFormatter.format(new String[]{getDisplayName(), " copy"}));

        layer.setModified(false);
        // The duplicate is marked unmodified and then attached to the container next to this
        // layer.
        container.attachLayer(this, layer);

        return layer;


    }

    @Override
    public void rotate(float angle, boolean resizeable, Color fillColor)
    {
        // Rotation goes to the pixel loader when one is set, otherwise applyEffect is used.
        if (getPixelLoader() != null)
        {
            getPixelLoader().rotate(angle, resizeable, fillColor);
        }
        else
        {
            applyEffect(angle, resizeable, fillColor);
        }
    }

    @Override
    public void crop(Rectangle rectangle)
    {
        // Cropping goes to the pixel loader when present, otherwise only the bounds are cropped
        // through cropBounds.
        if (getPixelLoader() != null)
        {
            getPixelLoader().crop(rectangle);
        }
        else
        {
            cropBounds(rectangle);
        }
    }
}
