/*
 * Writes images in PSD format along two paths. exportSingleImage writes the file section by
 * section straight into the output stream: header, color mode data, image resources, layers, then
 * the image data. It can also copy the source bytes unchanged when the source state allows. For
 * page-by-page export, beginExport builds an in-memory PsdImage, renderRaster and rasterizeVector
 * fill it, and endExport saves and disposes it. The fields carry state across these calls, so
 * beginExport must run before the render methods, and endExport must come last.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IMultipageImage;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.MultiPageOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PsdOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.imageutils.ImageMetadataHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PaletteData;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamSearch;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ReplacingPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.psd.CodecRegistry;
import com.belvovio.signature.internal.psd.ColorModeKey;
import com.belvovio.signature.internal.psd.ImageData2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.c.a.i.internal.imagecreators.PsdHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ColorModeData;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ImageDataSection;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ImageResources;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdsections.PsdHeaderVersion2;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;
import com.belvovio.signature.internal.c.a.i.internal.psdutils.PsdProgress;
import com.belvovio.signature.internal.rendering4.ImageRasterizer;
import com.belvovio.signature.internal.c.a.i.internal.targets.RasterImageTarget;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.vectorgraphics.Page;
import com.belvovio.signature.internal.core.api.imaging.internal.psdvector.PsdVectorRenderer;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class PsdImageSaver extends MultipageExporter {
    /**
     * Set by beginExport and cleared at the end of every renderRaster call. While it is set, a
     * page that takes the layer path is drawn into the document's first layer, and the document
     * keeps only that one layer.
     */
    private boolean pendingPreview;
    /**
     * True when the channel count exceeds 3 for color mode 3 or exceeds 4 for color mode 4. When
     * it is set and a non-PSD source has alpha, a single-export page is sent to the layer path
     * instead of the composite.
     */
    private boolean hasExtraChannels;

    /**
     * In-memory document created by beginExport, filled by renderRaster, sized for
     * rasterizeVector's canvas, and saved and disposed by endExport.
     */
    private PsdImage exportImage;
    /**
     * Set in the finally block of exportSingleImage, so it is set even if writing fails. endExport
     * then skips saving exportImage over a stream that has already been written.
     */
    private boolean singleImageSaved;
    /**
     * Captured by beginExport so that endExport can save the document later into the same stream.
     */
    private Stream outputStream;

    @Override
    protected boolean supportsBatchExport() {
        return false;
    }

    public PsdImageSaver() {
        this.singleImageSaved = false;
    }

    @Override
    protected String getFormatName() {
        return "Psd";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase imageOptions) {
        // A whole image is exported in one pass only when it is a PsdImage and either no multipage
        // options are given or their mode equals 4. Every other input goes through the per-page
        // hooks.
        return TypeHelper.isOfType(image, PsdImage.class) && (imageOptions.getMultiPageOptions() == null || imageOptions.getMultiPageOptions().getMode() == 4);
    }

    @Override
    protected boolean isSinglePageOnly() {
        return false;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase imageOptions, Rectangle sourceRect) {
        // Each section is written right after the previous one at the current stream position, so
        // the order of the writes below is the file layout. Changing that order would misplace
        // every later section.
        PsdOptions saveOptions = TypeHelper.castAs(imageOptions, PsdOptions.class);
        if (saveOptions == null) {
            throw new ArgumentException("Expected PsdSaveOptions", "optionsBase");
        }
        IColorPalette palette = saveOptions.getPalette();
        // By the exception message, modes 2 and 8 are duotone and indexed, and both need a palette
        // for the color mode data and for the pixel codec.
        if (palette == null && (saveOptions.getColorMode() == 2 || saveOptions.getColorMode() == 8)) {
            throw new ArgumentException("When exporting to duotone or indexed color mode the color palette must be specified.");
        }
        // An empty source rectangle means the whole image. For example, an empty rectangle on an
        // 800x600 image gives an 800x600 header.
        Rectangle boundsRelativeTo = sourceRect.isEmpty() ? image.getBounds() : sourceRect;
        StreamContainer dataStream = image.getDataStreamContainer();
        // Locking the source container's sync root keeps other users of the same data stream from
        // moving its position during the read. With no container, a fresh object is locked, which
        // excludes nothing.
        Object syncRoot = dataStream != null ? dataStream.getSyncRoot() : new Object();
        RasterImage source = (RasterImage) image;
        synchronized (syncRoot) {
            StreamContainer targetContainer = new StreamContainer(stream);
            try {
                synchronized (targetContainer.getSyncRoot()) {
                    PsdImage sourcePsd = TypeHelper.castAs(image, PsdImage.class);
                    // The raw-copy shortcut rewinds the source to position 0 because earlier reads
                    // may have left it anywhere. Its return skips progress reporting, but the
                    // outer finally still closes the target and marks the image saved.
                    if (sourcePsd != null && sourcePsd.getSourceState().canCopyRaw() && dataStream != null) {
                        // Copy the source data stream as is.
                        dataStream.setPosition(0L);
                        StreamSearch.copyStream(dataStream, targetContainer);
                        return;
                    }
                    // The tracker is created for six steps, and six report calls follow, one after
                    // each stage of the write.
                    ProgressTracker progress = PsdProgress.create(6, imageOptions.getProgressEventHandler());
                    ProgressHelper.report(progress, EventType.RelativeProgress);
                    PsdHeader header = createHeader(saveOptions);
                    // The canvas takes its size from the chosen rectangle, not the image bounds,
                    // so exporting a sub-rectangle produces a smaller file.
                    header.setHeight(boundsRelativeTo.getHeight());
                    header.setWidth(boundsRelativeTo.getWidth());
                    header.write(targetContainer);
                    ProgressHelper.report(progress, EventType.RelativeProgress);
                    ColorModeData colorMode = new ColorModeData();
                    if (saveOptions.getColorMode() == 2 || saveOptions.getColorMode() == 8) {
                        // The palette is swapped for its converted PaletteData form. This way the
                        // resource blocks, the layer writer and the pixel codec below all use the
                        // same palette object.
                        PaletteData colorPalette = PsdHelper.toPaletteData(saveOptions.getPalette());
                        colorMode.setData(colorPalette.getRawData());
                        palette = colorPalette;
                    }
                    colorMode.write(targetContainer);
                    ProgressHelper.report(progress, EventType.RelativeProgress);
                    ImageResources imageResources = new ImageResources();
                    imageResources.setBlocks(PsdHelper.createResourceBlocks(saveOptions.c(), palette, saveOptions.getVersion()).toArray(new ImageResourceBlock[0]));
                    imageResources.write(targetContainer, saveOptions.getVersion());
                    PsdWriter writer = new PsdWriter();
                    // The source's own writer, which carries its layers, is reused only for PSD
                    // sources in non-palette modes. Every other case writes through an empty
                    // PsdWriter.
                    if (TypeHelper.isOfType(image, PsdImage.class) && saveOptions.getColorMode() != 2 && saveOptions.getColorMode() != 8) {
                        writer = ((PsdImage) image).getWriter();
                    }
                    // This changes the source image itself, before its layers are written below.
                    if (saveOptions.isRemoveGlobalTextEngineResource()) {
                        ((PsdImage) image).removeGlobalTextEngineResource();
                    }
                    ProgressHelper.report(progress, EventType.RelativeProgress);
                    writer.write(targetContainer, saveOptions.getChannelBitsCount(), palette, header, saveOptions.getCompressionMethod());
                    ProgressHelper.report(progress, EventType.RelativeProgress);
                    ImageDataSection imageDataSection = new ImageDataSection();
                    // Compression method 1 is stored as 1. Any other method is stored as 0.
                    imageDataSection.setCompression(saveOptions.getCompressionMethod() == 1 ? (short) 1 : (short) 0);
                    imageDataSection.write(targetContainer);
                    // The codec is chosen by the key of color mode, compression and bits per
                    // channel. It writes from the stream's current position, which is just past
                    // the image data section header.
                    ImageData2 imageData = CodecRegistry.create(new ColorModeKey(header.getColorMode(), imageDataSection.getCompression(), header.getBitsPerChannel()), targetContainer, targetContainer.getPosition(), header, palette);
                    boolean flag = false;
                    Object secondaryTarget2 = imageData;
                    try {
                        if (image instanceof PsdImage) {
                            PsdImage psdImage = (PsdImage) image;
                            // When a preview refresh is requested and layers exist, pixels are
                            // routed through a LayerStackLoader that composes the layers into
                            // imageData. The flag records that this composer exists and must be
                            // closed.
                            if (saveOptions.isRefreshImagePreviewData() && psdImage.getLayerArray().length > 0) {
                                PsdLayer[] layers = psdImage.getLayers();
                                // A separate tracker reports one step per layer while composing.
                                ProgressTracker actualProgress = PsdProgress.create(layers.length, imageOptions.getProgressEventHandler());
                                LayerRenderHelper.LayerStackLoader composer = new LayerRenderHelper.LayerStackLoader(layers, image.getBounds(), psdImage.getSourceState(), imageData, actualProgress);
                                secondaryTarget2 = composer;
                                flag = true;
                                composer.setContext(psdImage.getTag(), psdImage.loadContext);
                            }
                        }
                        ProgressHelper.report(progress, EventType.RelativeProgress);
                        // Pixels are loaded only where the requested rectangle overlaps the image.
                        // finish() still runs when there is no overlap, so the loader completes
                        // its output either way.
                        Rectangle intersect = Rectangle.intersect(image.getBounds(), boundsRelativeTo);
                        InterlacedArgb32Loader interlacedArgb32Loader = new InterlacedArgb32Loader(source, boundsRelativeTo, flag ? (LayerRenderHelper.LayerStackLoader) secondaryTarget2 : imageData, palette, true);
                        try {
                            if (intersect.getWidth() > 0 && intersect.getHeight() > 0) {
                                // Pixels matching the source's transparent color are replaced with
                                // its background color before they reach the loader.
                                if (source.hasTransparentColor()) {
                                    source.loadPartialArgb32Pixels(intersect, new ReplacingPixelLoader(source.getTransparentColor().toArgb(), source.getBackgroundColor().toArgb(), interlacedArgb32Loader));
                                } else {
                                    source.loadPartialArgb32Pixels(intersect, interlacedArgb32Loader);
                                }
                            }
                            interlacedArgb32Loader.finish();
                        } finally {
                            interlacedArgb32Loader.close();
                        }
                    } finally {
                        // The composer is closed before imageData is disposed, because it writes
                        // into imageData.
                        if (flag) {
                            ((DisposableObject) secondaryTarget2).close();
                        }
                        if (imageData != null) {
                            imageData.dispose();
                        }
                    }
                }
            } finally {
                targetContainer.close();
                this.singleImageSaved = true;
            }
        }
    }

    @Override
    protected void renderRaster(ExportState.ImagePageState page, RasterImage activeImage, Stream stream, ImageOptionsBase imageOptions, Rectangle targetRect) {
        // A PSD page exported once bypasses the in-memory document and is written directly. That
        // path sets singleImageSaved, so endExport will not save again.
        if (TypeHelper.isOfType(activeImage, PsdImage.class) && page.getExportCount() == 1) {
            exportSingleImage(activeImage, stream, imageOptions, targetRect);
            return;
        }
        RasterImage targetImage;
        // A page exported once is drawn into the document's composite, which is first resized to
        // the target rectangle if the sizes differ. The exception is a non-PSD source with alpha
        // when extra channels are present.
        if (page.getExportCount() == 1 && (!this.hasExtraChannels || !activeImage.hasAlpha() || TypeHelper.isOfType(activeImage, PsdImage.class))) {
            if (Size.op_Inequality(this.exportImage.getSize(), targetRect.getSize())) {
                this.exportImage.resize(targetRect.getWidth(), targetRect.getHeight());
            }
            targetImage = this.exportImage;
        } else if (this.pendingPreview) {
            this.exportImage.addNewLayer();
            targetImage = this.exportImage.getLayers()[0];
            targetImage.setHorizontalResolution(300.0d);
            targetImage.setVerticalResolution(300.0d);
            PsdLayer[] layers = this.exportImage.getLayers();
            if (layers.length > 1) {
                layers[1].dispose();
                PsdLayer[] newLayers = new PsdLayer[1];
                newLayers[0] = layers[0];
                this.exportImage.setLayers(newLayers);
            }
        } else {
            // Each later page is appended as a new layer.
            targetImage = this.exportImage.addNewLayer();
        }
        ImageMetadataHelper.copyProperties(activeImage, targetImage);
        Rectangle intersect = Rectangle.intersect(activeImage.getBounds(), targetRect);
        if (intersect.getWidth() > 0 && intersect.getHeight() > 0) {
            RasterImageTarget target = new RasterImageTarget(targetImage);
            // No palette is passed, and pixels go through RasterImageTarget into the chosen
            // composite or layer, offset relative to targetRect.
            InterlacedArgb32Loader interlacedArgb32Loader = new InterlacedArgb32Loader(activeImage, targetRect, target, null, true);
            try {
                activeImage.loadPartialArgb32Pixels(intersect, interlacedArgb32Loader);
                interlacedArgb32Loader.finish();
            } finally {
                interlacedArgb32Loader.close();
            }
        }
        // Clearing the flag sends the following pages to the new-layer branch.
        this.pendingPreview = false;
    }

    @Override
    protected RasterImage rasterizeVector(ImageOptionsBase imageOptions, Rectangle targetRect, VectorImage vectorImage) {
        RasterImage previewBitmap;
        PsdOptions options = TypeHelper.castAs(imageOptions, PsdOptions.class);
        if (options == null || options.getVectorizationOptions() == null) {
            previewBitmap = ImageRasterizer.rasterize(vectorImage, imageOptions, targetRect);
        } else {
            // The canvas takes the size and tag of exportImage, not of targetRect, so beginExport
            // must have run first.
            PsdImage canvasImage = createPreviewImage(this.exportImage.getTag(), options, this.exportImage.getWidth(), this.exportImage.getHeight());
            Page page = vectorImage.a(imageOptions, 1, targetRect);
            try {
                PsdVectorRenderer psdRenderer = new PsdVectorRenderer(canvasImage, options);
                psdRenderer.render((Element2) page);
                previewBitmap = psdRenderer.getImage();
                page.dispose();
            } catch (Throwable th) {
                page.dispose();
                throw th;
            }
        }
        return previewBitmap;
    }

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase imageOptions, ExportState.ImagePageState page, Rectangle pageBounds, boolean fromRaster) {
        // The size starts from the page bounds. For a multipage image whose bounds equal the whole
        // image, the size of one page is used instead. That page is the one listed in the options
        // when exactly one page is listed, for example pages {2} gives pages[2]; otherwise it is
        // page 0.
        int width = pageBounds.getWidth();
        int height = pageBounds.getHeight();
        if (TypeHelper.isOfType(image, IMultipageImage.class) && Size.op_Equality(pageBounds.getSize(), image.getSize())) {
            int targetPage = 0;
            MultiPageOptions multiOps = imageOptions.getMultiPageOptions();
            if (multiOps != null && multiOps.getPages() != null && multiOps.getPages().length == 1) {
                targetPage = multiOps.getPages()[0];
            }
            Image[] pages = ((IMultipageImage) image).getPages();
            if (pages != null && pages.length > 0) {
                width = pages[targetPage].getWidth();
                height = pages[targetPage].getHeight();
            }
        }
        // Calls coming from a raster step leave the existing state alone. Only the outer call
        // creates the document and captures the stream.
        if (!fromRaster) {
            this.outputStream = stream;
            PsdOptions saveOptions = (PsdOptions) imageOptions;
            // This cast requires PsdOptions, so other option types fail here.
            this.exportImage = new PsdImage(width, height, saveOptions.getPalette(), saveOptions.getColorMode(), saveOptions.getChannelBitsCount(), saveOptions.getChannelsCount(), saveOptions.getVersion(), saveOptions.getCompressionMethod());
            this.exportImage.setXmpData(saveOptions.getXmpData());
            // Initialization comes after the XMP data is set, and before any render hook touches
            // the document.
            this.exportImage.initialize();
            this.pendingPreview = true;
            this.hasExtraChannels = (saveOptions.getColorMode() == 3 && saveOptions.getChannelsCount() > 3) || (saveOptions.getColorMode() == 4 && saveOptions.getChannelsCount() > 4);
        }
    }

    @Override
    protected void endExport(boolean fromRaster, ExportState.ImagePageState page) {
        if (this.exportImage != null) {
            // The document is saved only for the outer call and only when no direct single-image
            // write happened. It is disposed in both cases, but the field is not cleared.
            if (!fromRaster && !this.singleImageSaved) {
                this.exportImage.saveTo(this.outputStream);
            }
            this.exportImage.dispose();
        }
    }

    /**
     * Version 1 yields a PsdHeader, version 2 yields a PsdHeaderVersion2, and any other value
     * throws. Width and height are left for the caller to set.
     */
    private static PsdHeader createHeader(PsdOptions saveOptions) {
        PsdHeader header;
        switch (saveOptions.getPsdVersion()) {
            case 1:
                header = new PsdHeader();
                break;
            case 2:
                header = new PsdHeaderVersion2();
                break;
            default:
                throw new PsdImageException("Unknown PSD Header version");
        }
        header.setBitsPerChannel(saveOptions.getChannelBitsCount());
        header.setChannelsCount(saveOptions.getChannelsCount());
        header.setColorMode(saveOptions.getColorMode());
        return header;
    }

    /**
     * Options are deep-cloned, so changing the source and the other settings leaves the caller's
     * options untouched. The clone is closed once the image is created, and the image then gets
     * the cache context and preview mode.
     */
    private static PsdImage createPreviewImage(Object cache, PsdOptions saveOptions, int width, int height) {
        PsdImage preview;
        ImageOptionsBase previewOptions = saveOptions.deepClone();
        try {
            previewOptions.setSource(new StreamSource());
            previewOptions.a(true);
            preview = (PsdImage) Image.create(previewOptions, width, height);
        } finally {
            previewOptions.close();
        }
        preview.attachContext(cache);
        preview.setPreviewMode(true);
        return preview;
    }
}
