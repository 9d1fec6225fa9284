/*
 * Writes PSD output along two paths. When a single PsdImage page is exported, writeImage(Image2,
 * ...) streams the file section by section: header, color mode data, image resources, layer and
 * mask info, then the composite image data through a codec chosen from color mode, compression and
 * bit depth. Otherwise prepareExport builds an in-memory PsdImage from the options,
 * writeImage(pageState, ...) copies each page into that image or into a new layer of it, and
 * finishExport saves it to the captured stream. The fields carry state between these calls, so
 * prepareExport must run before the page writes and finishExport must run last.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.shared.lib.core.options.ImageOptions;
import com.belvovio.signature.internal.bundled.graphics.imaging.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.bundled.graphics.imaging.sources.ColorSpaceHandle;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.bundled.graphics.imaging.engine.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.bundled.graphics.imaging.engine.imaging2.IndexedPalette;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InchSizedElement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedIntFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ItemSet;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ReplacingFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.CodecKey;
import com.belvovio.signature.internal.c.a.a.g.formats2.CodecRegistry2;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRaster;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd2.ColorData;
import com.belvovio.signature.internal.c.a.a.g.psd2.ImageData2;
import com.belvovio.signature.internal.c.a.a.g.psd2.ImageResources;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsbHeader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.imagecodecs.PsdLayerHelper;
import com.belvovio.signature.internal.c.a.a.g.rendering.ImageRenderer;
import com.belvovio.signature.internal.imaging.engine.core.lib.forwarding.ForwardingHandler;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.raster2.SourceWrapper;
import com.belvovio.signature.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.progress.TrackerHolder;
import com.belvovio.signature.internal.shapes.builder.VectorImageVisitor;
import com.belvovio.signature.internal.tiff.blocks.TiffBlockCopier;
import com.belvovio.signature.internal.tiff3.PsdOptions2;

public class PsdSaver extends AbstractImageSaver {
    /**
     * Set by prepareExport and cleared after every page write, so only the first multi-page write
     * rebuilds the layer list down to a single fresh layer.
     */
    private boolean rebuildPending;
    /**
     * True for color mode 3 with more than 3 channels or color mode 4 with more than 4; it keeps
     * an unset single page out of the base image.
     */
    private boolean hasExtraChannels;
    /**
     * Destination captured by prepareExport; finishExport saves psdImage to it.
     */
    private ColorSpace2 outputStream;
    /**
     * In-memory target built by prepareExport, filled by the page writes and disposed in
     * finishExport.
     */
    private PsdImage psdImage;
    /**
     * Set once the direct write path has run, so that finishExport does not save psdImage over the
     * same output a second time.
     */
    private boolean saved = false;

    /**
     * Gets a value indicating whether this class supports batch export.
     *
     * @return the boolean.
     */
    @Override
    protected boolean supportsBatchExport() {
        return false;
    }

    /**
     * Gets the format name.
     *
     * @return the format name.
     */
    @Override
    protected String getFormatName() {
        return "Psd";
    }

    /**
     * Determines whether this instance [can export image] the specified image.
     *
     * @param image        The image.
     * @return {@code true} if this instance [can export image] the specified image; otherwise, {@code false}.
     */
    @Override
    protected boolean canExportImage(Image2 image, ImageOptionsBase2 optionsBase) {
        // Only PsdImage sources qualify, and only when there is no transform or the transform mode
        // is 4.
        return TypeUtils.isInstance(image, PsdImage.class) && (optionsBase.getTransform() == null || optionsBase.getTransform().getMode() == 4);
    }

    /**
     * Gets a value indicating whether this class supports exporting whole image.
     *
     * @return the boolean.
     */
    @Override
    protected boolean exportsWholeImage() {
        return false;
    }

    /**
     * Exports the whole image.
     *
     * @param image       The image.
     * @param stream      The stream.
     * @param bounds      Source bounds.
     */
    @Override
    protected void writeImage(Image2 image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 bounds) {
        PsdOptions2 options = TypeUtils.tryCast(optionsBase, PsdOptions2.class);
        // Only PsdOptions2 is accepted; any other option type is rejected before anything is
        // written.
        if (options == null) throw new ArgumentException2("Expected PsdSaveOptions", "optionsBase");

        Palette palette = options.getSource();
        // Color modes 2 and 8 need a source palette, because the color mode data, resource blocks
        // and decoder are all built from it.
        if (palette == null) {
            if (options.getColorMode() == 2 || options.getColorMode() == 8)
                throw new ArgumentException2("When exporting to duotone or indexed color mode the color palette must be specified.");
        }

        // An empty rectangle stands for the whole image.
        if (bounds.isEmpty()) bounds = image.getBounds();

        StreamSlice imageStream = image.getStreamSource();
        // Locks on the source stream's sync root so its position is not moved while it is read or
        // copied; with no source stream a fresh object makes the lock purely local.
        Object lockObj = imageStream != null ? imageStream.getSyncRoot() : new Object();

        RasterImage3 sourcePsdImage = (RasterImage3) image;
        synchronized (lockObj) {
            StreamSlice outputStream = new StreamSlice(stream.toInputStream());

            try {
                synchronized (outputStream.getSyncRoot()) {
                    PsdImage psdObject = TypeUtils.tryCast(image, PsdImage.class);
                    // A large-format source that has a backing stream is copied byte for byte from
                    // position 0, so bounds and options are ignored on this path; the finally
                    // block below still marks the export as saved.
                    if (psdObject != null && psdObject.getHeader().getLargeFormat() && imageStream != null) {
                        imageStream.setPosition(0L);
                        StreamUtils.copyStream(imageStream, outputStream);
                        return;
                    }

                    TrackerHolder itemTracker = SourceWrapper.wrapSource(6, optionsBase.getVisitor());
                    ProgressHelper.updatePosition(itemTracker, 0);

                    // Header
                    PsdHeader header = createHeader(options);
                    // Width and height come from the bounds rather than the image, so a cropped
                    // export records the cropped size; they must be set before write because the
                    // header is the first section in the stream.
                    header.setHeight(bounds.getHeight());
                    header.setWidth(bounds.getWidth());
                    header.write(outputStream);
                    ProgressHelper.updatePosition(itemTracker, 0);

                    // Color mode
                    ColorData colorModeData = new ColorData();
                    // For modes 2 and 8 the color mode section carries the palette bytes, and
                    // palette is replaced with the indexed palette so that resources, layers and
                    // the decoder all see the same one.
                    if (options.getColorMode() == 2 || options.getColorMode() == 8) {
                        IndexedPalette indexedPalette = PsdLayerHelper.createPaletteData(options.getSource());
                        colorModeData.setData(indexedPalette.getData());
                        palette = indexedPalette;
                    }

                    colorModeData.write(outputStream);
                    ProgressHelper.updatePosition(itemTracker, 0);

                    // Image Resources
                    ImageResources resources = new ImageResources();
                    ResourceBlock[] blocks = PsdLayerHelper.collectLayers(options.getLayerResources(), palette, options.getChannels()).toArray(new ResourceBlock[0]);
                    resources.setResources(blocks);
                    resources.write(outputStream, options.getChannels());

                    // Layers
                    com.belvovio.signature.internal.bundled.graphics.imaging.engine.psd2.PsdSaver layerSaver = new com.belvovio.signature.internal.bundled.graphics.imaging.engine.psd2.PsdSaver();
                    // Layer info from the source is reused only for a PsdImage outside modes 2 and
                    // 8; in every other case the freshly created saver writes the layer section.
                    if (TypeUtils.isInstance(image, PsdImage.class) && !(options.getColorMode() == 2 || (options.getColorMode() == 8))) {
                        layerSaver = ((PsdImage) (image)).getLayerAndMaskInfo();
                    }

                    if (options.isTransparencyEnabled()) {
                        ((PsdImage) (image)).removeLayerInfo();
                    }

                    ProgressHelper.updatePosition(itemTracker, 0);
                    layerSaver.save(outputStream, options.getBitsPerChannel(), palette, header, options.getCompression());
                    ProgressHelper.updatePosition(itemTracker, 0);

                    // Image
                    ImageData2 imageData = new ImageData2();
                    // Compression option 1 maps to image data compression 1; every other value
                    // writes 0.
                    imageData.setCompression(options.getCompression() == 1 ? (short) 1 : (short) 0);
                    imageData.write(outputStream);

                    // The decoder writes to outputStream at its current position, which is right
                    // after the image data compression field written above.
                    StreamingRaster decoder = CodecRegistry2.createDecoder(new CodecKey(header.getColorMode(), imageData.getCompression(), header.getBitDepth()), outputStream, outputStream.getPosition(), header, palette);
                    LayerComposition.LayerCompositor compositor = null;
                    try {
                        // A compositor is built only for layered export of a PsdImage that has at
                        // least one layer; the finally block below closes it.
                        if (TypeUtils.isInstance(image, PsdImage.class) && options.isLayered()) {
                            PsdImage psdImage = (PsdImage) image;
                            if (psdImage.getLayerArray().length > 0) {
                                PsdLayer[] filteredItems = psdImage.getLayers();
                                TrackerHolder trackerHolder = SourceWrapper.wrapSource(filteredItems.length, optionsBase.getVisitor());
                                compositor = new LayerComposition.LayerCompositor(filteredItems, image.getBounds(), psdImage.getHeader(), decoder, trackerHolder);
                                compositor.setSource(psdImage.getSource());
                            }
                        }

                        ProgressHelper.updatePosition(itemTracker, 0);
                        // Only the overlap of the image and the requested bounds is processed,
                        // while the filter spans the full bounds; for example, a 100x100 image at
                        // the origin with bounds at (50,50) sized 100x100 yields a 50x50
                        // rectangle.
                        Rectangle2 rect = Rectangle2.intersect(image.getBounds(), bounds);
                        InterlacedIntFilter filter = new InterlacedIntFilter(sourcePsdImage, bounds, decoder, palette, true);
                        try {
                            if (rect.getWidth() > 0 && rect.getHeight() > 0) {
                                // For transparent sources, pixels pass through a ReplacingFilter
                                // built from the transparent color and the background color as
                                // ARGB before they reach the filter.
                                if (sourcePsdImage.isTransparent()) {
                                    ReplacingFilter rf = new ReplacingFilter(sourcePsdImage.getTransparentColor().toArgb(), sourcePsdImage.getBackgroundColor().toArgb(), filter);
                                    sourcePsdImage.process(rect, rf);
                                } else {
                                    sourcePsdImage.process(rect, filter);
                                }
                            }

                            // Flushing comes before close so buffered rows reach the decoder;
                            // close then runs in finally even if processing fails.
                            filter.flush();
                        } finally {
                            filter.close();
                        }

                    } finally {
                        if (compositor != null)
                            compositor.close();

                        if (decoder != null)
                            decoder.dispose();
                    }
                }
            } finally {
                // saved is set in finally, so it is true after the PSB copy and after a failed
                // write as well, and finishExport then skips saving the in-memory image.
                outputStream.close();
                this.saved = true;
            }
        }
    }

    @Override
    public void writeImage(ExportContext.PageExportState pageState, RasterImage3 page, ColorSpace2 stream, ImageOptionsBase2 options,
                           Rectangle2 bounds) {
        // A single PsdImage page takes the direct streaming path instead of the in-memory image.
        if (TypeUtils.isInstance(page, PsdImage.class) && pageState.getCount() == 1) {
            writeImage(page, stream, options, bounds);
            return;
        }

        RasterImage2 target;
        // A single page writes straight into the in-memory image, which is resized whenever its
        // size differs from the bounds; an unset page with extra channels falls through to the
        // layer branches instead.
        if (pageState.getCount() == 1 && (!hasExtraChannels || !page.isUnset() || TypeUtils.isInstance(page, PsdImage.class))) {
            if (Size2.notEqual(psdImage.getSize(), bounds.toSize()))
                psdImage.setDimensions(bounds.getWidth(), bounds.getHeight());

            target = psdImage;
        } else if (rebuildPending) {
            // On the first multi-page write a layer is created, the first layer becomes the
            // target, and if there is a second layer it is disposed and the list is cut down to
            // the first layer alone.
            psdImage.createLayer();
            target = psdImage.getLayers()[0];

            PsdLayer[] layers = psdImage.getLayers();
            if (layers.length > 1) {
                PsdLayer disposeLayer = layers[1];
                disposeLayer.dispose();
                psdImage.setLayers(new PsdLayer[]{layers[0]});
            }
        } else {
            // Every later page adds its own new layer.
            target = psdImage.createLayer();
        }

        // Blocks are copied from the page before its pixels so the target already holds them when
        // the pixel data arrives.
        TiffBlockCopier.copyBlocks(page, target);
        Rectangle2 rect = Rectangle2.intersect(page.getBounds(), bounds);
        if (rect.getWidth() > 0 && rect.getHeight() > 0) {
            // Pixels are forwarded into the target through ForwardingHandler, with no palette
            // passed to the filter.
            ForwardingHandler handler = new ForwardingHandler(target);
            InterlacedIntFilter filter = new InterlacedIntFilter(page, bounds, handler, null, true);
            try {
                page.process(rect, filter);
                filter.flush();
            } finally {
                filter.close();
            }
        }

        // Cleared so that the following pages append layers instead of rebuilding the list.
        rebuildPending = false;
    }

    /**
     * Creates the output image.
     *
     * @param optionsBase The options.
     * @param bounds      Source bounds.
     * @param source      The image loader.
     * @return the external {@link RasterImage3}.
     */
    @Override
    protected RasterImage3 createOutputImage(ImageOptionsBase2 optionsBase, Rectangle2 bounds, InchSizedElement source) {
        PsdOptions2 options = TypeUtils.tryCast(optionsBase, PsdOptions2.class);
        RasterImage3 initializations = null;
        // With section info present, a PsdImage is loaded at the in-memory image's size and
        // source, and the page tree is rendered into it by VectorImageVisitor; otherwise
        // ImageRenderer renders the source directly.
        if (options != null && options.getSectionInfo() != null) {
            PsdImage vectorImage = loadPsdImage(psdImage.getSource(), options, psdImage.getWidth(), psdImage.getHeight());
            PageSize2 rootNode = source.createPageSize(optionsBase, 1, bounds);
            VectorImageVisitor visitor = new VectorImageVisitor(vectorImage, options);
            visitor.render((PathElement) rootNode);
            initializations = visitor.getImage();
        } else {
            initializations = ImageRenderer.render(source, optionsBase, bounds);
        }

        return initializations;
    }

    /**
     * Prepares the export.
     *
     * @param image        The image.
     * @param stream       The stream.
     * @param optionsBase  The options.
     * @param state        The state.
     * @param bounds       Source bounds.
     * @param outputSingle If set to {@code true} then only one page will be processed.
     */
    @Override
    protected void prepareExport(Image2 image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, ExportContext.PageExportState state, Rectangle2 bounds, boolean outputSingle) {
        int psdImageWidth = bounds.getWidth();
        int psdImageHeight = bounds.getHeight();
        // For an ItemSet whose size matches the bounds, the dimensions come from one child frame:
        // the transform palette's single entry when it has exactly one, else frame 0. For example,
        // a palette of {2} picks children[2].
        if (TypeUtils.isInstance(image, ItemSet.class)
                && Size2.equal(bounds.toSize(), image.getSize())) {

            int frameNumber = 0;
            ImageOptions transform = optionsBase.getTransform();
            if (transform != null) {
                if (transform.getPalette() != null && transform.getPalette().length == 1)
                    frameNumber = transform.getPalette()[0];
            }

            Image2[] images = ((ItemSet) image).getChildren();
            if ((images != null) && (images.length > 0)) {
                psdImageWidth = images[frameNumber].getWidth();
                psdImageHeight = images[frameNumber].getHeight();
            }
        }

        // The stream, in-memory image and flags are set up only when outputSingle is false.
        if (!outputSingle) {
            this.outputStream = stream;
            PsdOptions2 psdOptions2 = (PsdOptions2) optionsBase;
            psdImage = new PsdImage(psdImageWidth, psdImageHeight, psdOptions2.getSource(), psdOptions2.getColorMode(),
                    psdOptions2.getBitsPerChannel(), psdOptions2.getPadding(), psdOptions2.getChannels(),
                    psdOptions2.getCompression());
            psdImage.applyPalette(psdOptions2.getPalette());
            rebuildPending = true;
            // For example, color mode 3 with 4 channels gives true, while color mode 4 with 4
            // channels gives false.
            hasExtraChannels = ((psdOptions2.getColorMode() == 3) && (psdOptions2.getPadding() > 3)) ||
                    ((psdOptions2.getColorMode() == 4) && (psdOptions2.getPadding() > 4));
        }
    }

    /**
     * Finishes the export.
     *
     * @param state   The state.
     */
    @Override
    protected void finishExport(boolean aborted, ExportContext.PageExportState state) {
        // The image is saved only if the export was not aborted and the direct path has not
        // already written the output; it is disposed in every case.
        if (psdImage != null) {
            if (!aborted && !this.saved) {
                psdImage.save(outputStream);
            }

            psdImage.dispose();
        }
    }

    /**
     * Creates the header.
     *
     * @return The header.
     */
    private static PsdHeader createHeader(PsdOptions2 options) {
        PsdHeader header;

        // Version 1 builds a PsdHeader, version 2 a PsbHeader, and any other value throws
        // InvalidStructureException.
        switch (options.getVersion()) {
            case 1:
                header = new PsdHeader();
                break;
            case 2:
                header = new PsbHeader();
                break;

            default:
                throw new InvalidStructureException("Unknown PSD Header version");
        }

        // writeImage sets the width and height from the bounds before the header is
        // written.
        header.setBitDepth(options.getBitsPerChannel());
        // The channel count is taken from getPadding, the same value that prepareExport passes to
        // the PsdImage as its channels.
        header.setChannels(options.getPadding());
        header.setColorMode(options.getColorMode());
        return header;
    }

    /**
     * Loads the PSD image.
     *
     * @return The PSD image.
     */
    private static PsdImage loadPsdImage(Object source, PsdOptions2 saveOptions, int width, int height) {
        // Loading works on a duplicate, so the format and resource settings changed here never
        // reach the caller's options; the duplicate is closed in finally even when loading fails.
        ImageOptionsBase2 imageOptions = saveOptions.duplicate();
        PsdImage psdImage;
        try {
            imageOptions.setFormat(new ColorSpaceHandle());
            imageOptions.releaseResources(true);
            psdImage = (PsdImage) Image2.load(imageOptions, width, height);
        } finally {
            imageOptions.close();
        }
        psdImage.setSource(source);
        // The source and the composite-only flag are applied after loading, once the options copy
        // has been closed.
        psdImage.setCompositeOnly(true);
        return psdImage;
    }
}
