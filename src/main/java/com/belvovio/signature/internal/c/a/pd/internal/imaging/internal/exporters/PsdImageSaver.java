/*
 * Writes a PSD-typed image to a stream in section order: header, color data, image resources,
 * layer section, then the image-data header followed by pixels pushed through a compressing
 * writer. When the source image's cache is valid and it has a backing data stream, the source
 * bytes are copied instead. The canvas hooks share the canvas, useCachedBuffer and sourceStream
 * fields. initCanvas must run with b false before drawPage, because only that call creates the
 * canvas; releaseCanvas with b false then releases the source stream and disposes the canvas.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TransparentColorFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.IndexedPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binding.ImageBinder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas.CanvasPixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.RecordFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ColorData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sections.ImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ImageResources;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sections.PsdLargeHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataStreamSupporter;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PageSelection;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PhotoshopImage;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

public class PsdImageSaver extends ImageExporterBase {
    /**
     * Scratch PSD image created by initCanvas, drawn into by drawPage and disposed by
     * releaseCanvas.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage canvas;
    /**
     * True from initCanvas until the first drawPage finishes; selects the layer-0 branch in
     * drawPage.
     */
    private boolean useCachedBuffer;
    /**
     * Stream remembered by initCanvas so releaseCanvas can hand it to the canvas's releaseSource.
     */
    private BaseStream sourceStream;

    @Override
    protected boolean supportsBatchExport() {
        return false;
    }

    @Override
    protected String getFormatName() {
        return "Psd";
    }

    @Override
    protected boolean canSave(Image image, ImageOptions options) {
        // Only PsdImage sources are accepted, and only with no multi-page options or with a
        // page-selection mode of 4.
        return TypeHelper.isInstance(image, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage.class) && (options.getMultiPageOptions() == null || options.getMultiPageOptions().getMode() == 4);
    }

    @Override
    protected boolean isBatchExportPending() {
        return false;
    }

    @Override
    protected void saveToStream(Image image, BaseStream stream, ImageOptions optionsBase, Rectangle rectangle) {
        // The options must be a PhotoshopImage; any other options type is rejected before anything
        // is written.
        PhotoshopImage struct = TypeHelper.tryCast(optionsBase, PhotoshopImage.class);
        if (struct == null) {
            throw new ArgumentException("Expected PsdSaveOptions", "optionsBase");
        }
        ImagePalette palette = struct.getPalette();
        // Color modes 2 and 8 are written from a palette, so a missing palette fails here rather
        // than halfway through the output.
        if (palette == null && (struct.getColorMode() == 2 || struct.getColorMode() == 8)) {
            throw new ArgumentException("When exporting to duotone or indexed color mode the color palette must be specified.");
        }
        // An empty rectangle means the whole image; the bounds are copied into the caller's
        // rectangle object, so the header size below comes from it.
        if (rectangle.isEmpty()) {
            image.getBounds().CloneTo(rectangle);
        }
        DataStreamSupporter dataStreamSupporter = image.getDataStreamContainer();
        // With no data stream container, a fresh object is locked, so that call shares no lock
        // with other users of the image.
        Object syncRoot =  (dataStreamSupporter != null) ? dataStreamSupporter.getSyncRoot() : new Object();
        RasterImage rasterImage = (RasterImage) image;
        synchronized (syncRoot) {
            // Wraps the target stream; it is closed in the outer finally, including on the early
            // return for the cached copy.
            DataStreamSupporter dataStreamSupporter2 = new DataStreamSupporter(stream);
            try {
                synchronized (dataStreamSupporter2.getSyncRoot()) {
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage image2 = TypeHelper.tryCast(image, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage.class);
                    // An unchanged source is copied from its original stream as is.
                    if (image2 != null && image2.getCacheInfo().isCacheValid() && dataStreamSupporter != null) {
                        // Rewinds so the whole source is copied, whatever position earlier reads
                        // left it at.
                        dataStreamSupporter.setPosition(0L);
                        StreamUtils.copyStream(dataStreamSupporter, dataStreamSupporter2);
                        return;
                    }
                    // Six steps, matching the six reportProgress calls below, one per section
                    // written.
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressTracker progressTracker = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tracking.ProgressTrackerFactory.create(6, optionsBase.getProgressEventHandler());

                    ProgressHelper.reportProgress(progressTracker, ProgressStage.RelativeProgress);
                    // The header class depends on the options' version; its size is the
                    // rectangle's, not the image's.
                    PsdHeader psdHeader = createHeaderWriter(struct);
                    psdHeader.setHeight(rectangle.getHeight());
                    psdHeader.setWidth(rectangle.getWidth());
                    psdHeader.write(dataStreamSupporter2);

                    ProgressHelper.reportProgress(progressTracker, ProgressStage.RelativeProgress);
                    // Color data stays empty unless the mode is 2 or 8; then the palette is
                    // converted, and the converted palette replaces the local one so resources,
                    // layers and pixels all use the same colors.
                    ColorData colorData = new ColorData();
                    if (struct.getColorMode() == 2 || struct.getColorMode() == 8) {
                        IndexedPalette indexedPalette = RecordFactory.createPalette(struct.getPalette());
                        colorData.setData(indexedPalette.getColorData());
                        palette = indexedPalette;
                    }
                    colorData.write(dataStreamSupporter2);
                    ProgressHelper.reportProgress(progressTracker, ProgressStage.RelativeProgress);
                    ImageResources imageResources = new ImageResources();
                    // Resource records depend on the layers, the effective palette and the channel
                    // setting, so the palette must already be resolved here.
                    imageResources.setResources(RecordFactory.createResources(struct.getLayers(), palette, struct.getChannels()).toArray(new BaseRecord[0]));
                    imageResources.write(dataStreamSupporter2, struct.getChannels());

                    // A fresh writer is the default; the source's own layer writer is reused only
                    // for a PsdImage in a mode other than 2 or 8.
                    PsdLayerWriter layerWriter = new PsdLayerWriter();
                    if (TypeHelper.isInstance(image, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage.class) && struct.getColorMode() != 2 && struct.getColorMode() != 8) {
                        layerWriter = ((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage) image).getLayerWriter();
                    }
                    // When the options report merged data, the source's merged data is discarded;
                    // the cast assumes the source is a PsdImage.
                    if (struct.getHasMergedData()) {
                        ((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage) image).discardMergedData();
                    }
                    ProgressHelper.reportProgress(progressTracker, ProgressStage.RelativeProgress);
                    layerWriter.write(dataStreamSupporter2, struct.getDepth(), palette, psdHeader, struct.getColumns());
                    ProgressHelper.reportProgress(progressTracker, ProgressStage.RelativeProgress);
                    ImageData imageData = new ImageData();
                    // The image-data compression is taken from the options' getColumns value and
                    // is later read back for the pixel writer.
                    imageData.setCompression(struct.getColumns());
                    imageData.write(dataStreamSupporter2);
                    // The pixel writer starts at the stream's current position, directly after the
                    // image-data header just written, using the header's mode and depth.
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PixelWriter processWriter = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageCompressor.create(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.CompressionParams(psdHeader.getColorMode(), imageData.getCompression(), psdHeader.getBitDepth()), dataStreamSupporter2, dataStreamSupporter2.getPosition(), psdHeader, palette);
                    // flag records whether pixelLoader now holds a blender created here, so the
                    // finally block closes only that object and never the pixel writer twice.
                    boolean flag = false;
                    Object pixelLoader = processWriter;
                    try {
                        if (TypeHelper.isInstance(image, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage.class)) {
                            image2 = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage) image;
                            // A blender is built only when a thumbnail is requested and the source
                            // has raw layers; it gets its own tracker with one step per layer.
                            if (struct.getHasThumbnail() && image2.getRawLayers().length > 0) {
                                PsdLayer[] layers = image2.getLayers();
                                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressTracker create2 = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tracking.ProgressTrackerFactory.create(layers.length, optionsBase.getProgressEventHandler());
                                LayerBlending.ArgbBlender blender2 = new LayerBlending.ArgbBlender(layers, image.getBounds(), image2.getCacheInfo(), processWriter, create2);
                                pixelLoader = blender2;
                                flag = true;
                                blender2.setRenderState(image2.getRenderState());
                            }
                        }
                        ProgressHelper.reportProgress(progressTracker, ProgressStage.RelativeProgress);
                        // Only the part of the rectangle that lies inside the image is loaded; for
                        // bounds 0,0,100,100 and a rectangle at 50,50 of size 100×100, the
                        // intersection is 50,50 of size 50×50.
                        Rectangle intersect = Rectangle.intersect(image.getBounds(), rectangle);
                        // The loader covers the whole rectangle, so areas outside the intersection
                        // are still handled when it flushes.
                        PixelLoader pixelLoader2 = new PixelLoader(rasterImage, rectangle, processWriter, palette, true);
                        try {
                            // With no overlap nothing is loaded, but flush still runs so the
                            // loader can complete its output.
                            if (intersect.getWidth() > 0 && intersect.getHeight() > 0) {
                                // Images with a transparent color pass their pixels through a
                                // filter given the transparent and background colors as ARGB
                                // values.
                                if (rasterImage.hasTransparentColor()) {
                                    rasterImage.loadPartialArgb32Pixels(intersect, new TransparentColorFilter(rasterImage.getTransparentColor().toArgb(), rasterImage.getBackgroundColor().toArgb(), pixelLoader2));
                                }
                                else {
                                    rasterImage.loadPartialArgb32Pixels(intersect, pixelLoader2);
                                }
                            }
                            // Flush precedes close so buffered rows reach the writer while it is
                            // still open.
                            pixelLoader2.flush();
                        }
                        finally {
                            pixelLoader2.close();
                        }
                    }
                    finally {
                        // The blender is closed before the writer it feeds is disposed.
                        if (flag && pixelLoader instanceof DisposableObject) {
                            ((DisposableObject) pixelLoader).close();
                        }
                        if (processWriter != null) {
                            processWriter.dispose();
                        }
                    }
                }
            }
            finally {
                dataStreamSupporter2.close();
            }
        }
    }

    @Override
    protected void drawPage(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExportState.PageContext c, RasterImage rasterImage, BaseStream stream, ImageOptions optionsBase, Rectangle rectangle) {
        CachedRasterImage source;
        // On an exported count of 1, the canvas itself is the source, resized first when its size
        // differs from the rectangle.
        if (c.getExportedCount() == 1) {
            if (Size.op_Inequality(this.canvas.getSize(), rectangle.getSize())) {
                this.canvas.resize(rectangle.getWidth(), rectangle.getHeight());
            }
            source = this.canvas;
        }
        else if (this.useCachedBuffer) {
            // The merged image is requested for its effect on the canvas; the drawing source is
            // layer 0.
            this.canvas.getMergedImage();
            source = this.canvas.getLayers()[0];
            PsdLayer[] layers = this.canvas.getLayers();
            // When a second layer exists, it is disposed and removed, so the canvas keeps every
            // other layer.
            if (layers.length > 1) {
                layers[1].dispose();
                // The array is wrapped in a one-element holder so removeAt can return the
                // shortened array in holder[0].
                PsdLayer[][] layerHolder = { layers };
                ArrayUtils.removeAt(layerHolder, 1);
                PsdLayer[] remaining = layerHolder[0];
                this.canvas.setLayers(remaining);
            }
        }
        else {
            // In all later draws, the merged canvas image is the source.
            source = this.canvas.getMergedImage();
        }
        ImageBinder.bindSource(rasterImage, source);
        Rectangle intersect = Rectangle.intersect(rasterImage.getBounds(), rectangle);
        if (intersect.getWidth() > 0 && intersect.getHeight() > 0) {
            CanvasPixelProcessor canvasPixelProcessor = new CanvasPixelProcessor(source);
            // No palette is given, so pixels reach the canvas processor as ARGB.
            PixelLoader pixelLoader = new PixelLoader(rasterImage, rectangle, canvasPixelProcessor, null, true);
            try {
                rasterImage.loadPartialArgb32Pixels(intersect, pixelLoader);
                pixelLoader.flush();
            }
            finally {
                pixelLoader.close();
            }
        }
        // Cleared after every draw, so the layer-0 branch can only run on the first drawPage after
        // initCanvas whose exported count is not 1.
        this.useCachedBuffer = false;
    }

    @Override
    protected void initCanvas(Image image, BaseStream stream, ImageOptions optionsBase, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExportState.PageContext pageContext, Rectangle rectangle, boolean b) {
        // By default the canvas takes the rectangle's size.
        int width = rectangle.getWidth();
        int height = rectangle.getHeight();
        // A multi-page image exported at full size uses one page's size instead: the single
        // selected index when exactly one is given, otherwise page 0; with indexes {2}, page 2's
        // width and height are used.
        if (TypeHelper.isInstance(image, com.belvovio.signature.internal.c.a.pd.internal.drawing5.MultiPageImage.class) && Size.op_Equality(rectangle.getSize(), image.getSize())) {
            int n2 = 0;
            final PageSelection multiPageOptions = optionsBase.getMultiPageOptions();
            if (multiPageOptions != null && multiPageOptions.getPageIndexes() != null && multiPageOptions.getPageIndexes().length == 1) {
                n2 = multiPageOptions.getPageIndexes()[0];
            }
            Image[] pages = ((com.belvovio.signature.internal.c.a.pd.internal.drawing5.MultiPageImage) image).getPages();
            if (pages != null && pages.length > 0) {
                width = pages[n2].getWidth();
                height = pages[n2].getHeight();
            }
        }
        // With b true, nothing is created and the existing canvas and fields are kept.
        if (!b) {
            this.sourceStream = stream;
            this.canvas = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage(width, height);
            this.useCachedBuffer = true;
        }
    }

    @Override
    protected void releaseCanvas(boolean b, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExportState.PageContext pageContext) {
        // The b flag must match the one given to initCanvas; with b true the canvas is neither
        // released nor disposed.
        if (!b) {
            // The stored source stream is released before disposal, since dispose ends use of the
            // canvas.
            this.canvas.releaseSource(this.sourceStream);
            this.canvas.dispose();
        }
    }

    /**
     * Version 1 gives a standard header and version 2 a large header; any other version throws
     * DescriptorException. Depth and color mode come from the options, and the channel count from
     * their getCompression value.
     */
    private static PsdHeader createHeaderWriter(final PhotoshopImage photoshopImage) {
        PsdHeader psdHeader = null;
        switch (photoshopImage.getVersion()) {
            case 1: {
                psdHeader = new PsdHeader();
                break;
            }
            case 2: {
                psdHeader = new PsdLargeHeader();
                break;
            }
            default: {
                throw new DescriptorException("Unknown PSD Header version");
            }
        }
        psdHeader.setBitDepth(photoshopImage.getDepth());
        psdHeader.setChannels(photoshopImage.getCompression());
        psdHeader.setColorMode(photoshopImage.getColorMode());
        return psdHeader;
    }
}
