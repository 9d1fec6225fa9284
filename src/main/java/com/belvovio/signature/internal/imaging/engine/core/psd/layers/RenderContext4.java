/*
 * Composites the layers of a PSD image into an ARGB pixel target or a raw byte sink, with a
 * standalone ARGB blend helper beside it. WeakLayerSource starts the work: render and renderRaw
 * wrap the image's layer array in a GroupRenderer, which owns one LayerCompositor and passes it
 * each requested region that overlaps its clip. LayerCompositor.processPixels walks the layer
 * array in order and draws plain layers directly. It renders groups through a nested compositor on
 * a scratch raster. A run of clipped layers, where the next layer has clipping byte 1, is built
 * into a temporary raster and then blended onto the shared target. MaskedLayerRenderer is a
 * per-layer pixel filter used in those filter chains, either rendering a layer with its effects or
 * writing pixels back into layer channels.
 */
package com.belvovio.signature.internal.imaging.engine.core.psd.layers;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.engine.core.psd.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.OffsetIntSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.c.a.a.g.psd.TransformApplier;
import com.belvovio.signature.internal.c.a.a.g.psd.StyledElement;
import com.belvovio.signature.internal.c.a.a.g.psd.DrawingElement;
import com.belvovio.signature.internal.c.a.a.g.psd.ChannelInfo;
import com.belvovio.signature.internal.c.a.a.g.psd.CompositeRenderer;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.RasterProcessor;
import com.belvovio.signature.internal.c.a.a.g.psd.GroupLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.Record;
import com.belvovio.signature.internal.imaging.engine.core.psd.layerdata.PixelBlender;
import com.belvovio.signature.internal.c.a.a.g.psd.RowBlender;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.AlphaBlendSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdLoader;
import com.belvovio.signature.internal.c.a.a.g.raster2.CachedRaster;
import com.belvovio.signature.internal.c.a.a.g.raster2.PixelOps;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.painting.BasePainter;
import com.belvovio.signature.internal.painting.ClippedPainter;
import com.belvovio.signature.internal.painting.TextPainter;
import com.belvovio.signature.internal.effects2.ShadowRenderer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.AdjustmentLayer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.TiledRenderer;
import com.belvovio.signature.internal.imaging.engine.core.psd.shapes.ShapeAdapter;
import com.belvovio.signature.internal.shape.adapter.ShapeRenderer;
import com.belvovio.signature.internal.imaging.engine.core.psd.curves.CurveBoundsCalculator;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.progress.TrackerHolder;
import com.belvovio.signature.internal.progress.TrackerHolderImpl;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.lang.ref.WeakReference;

/**
 * Layer compositing helpers for PSD images.
 */
public final class RenderContext4 {

    /**
     * Blends two ARGB colors; the alpha of the second color is scaled by the given opacity.
     */
    public static int blend(int overlay, int underlay, float opacity) {
        // Extracts the overlay's unsigned alpha; a fully transparent overlay returns the underlay
        // unchanged, whatever the opacity.
        byte overlayAlpha = (byte) (overlay >> 24 & 0xFF);
        if ((overlayAlpha & 0xFF) == 0) {
            return underlay;
        }
        // Only the underlay's alpha is scaled by opacity, for example alpha 200 at opacity 0.5
        // gives 100; if the scaled alpha reaches 0 the overlay is returned as it is.
        byte underlayAlpha = TypeUtils.toByte((underlay >> 24 & 0xFF) * opacity);
        if ((underlayAlpha & 0xFF) == 0) {
            return overlay;
        }
        // The result alpha is the larger of the overlay alpha and the scaled underlay alpha, not
        // an accumulated coverage value.
        byte resultAlpha = MathHelper.maxUnsignedByte(overlayAlpha, underlayAlpha);
        byte overlayRed = (byte) (overlay >> 16 & 0xFF);
        byte overlayGreen = (byte) (overlay >> 8 & 0xFF);
        byte overlayBlue = (byte) (overlay & 0xFF);
        byte underlayRed = (byte) (underlay >> 16 & 0xFF);
        byte underlayGreen = (byte) (underlay >> 8 & 0xFF);
        byte underlayBlue = (byte) (underlay & 0xFF);
        // Each colour channel is a linear mix weighted by the scaled underlay alpha: overlay red
        // 255, underlay red 0 and scaled alpha 51 give a ratio of 0.2 and red 255*0.8 = 204.
        float alphaRatio = (underlayAlpha & 0xFF) / 255.0f;
        // Repacks alpha and the three mixed channels into one ARGB int, masking each byte to
        // 0..255 before shifting.
        return (resultAlpha & 0xFF) << 24 |
                (TypeUtils.toByte((overlayRed & 0xFF) * (1.0f - alphaRatio) + (underlayRed & 0xFF) * alphaRatio) & 0xFF) << 16 |
                (TypeUtils.toByte((overlayGreen & 0xFF) * (1.0f - alphaRatio) + (underlayGreen & 0xFF) * alphaRatio) & 0xFF) << 8 |
                TypeUtils.toByte((overlayBlue & 0xFF) * (1.0f - alphaRatio) + (underlayBlue & 0xFF) * alphaRatio) & 0xFF;
    }

    /**
     * Composites PSD layers into a final image.
     */
    public static class LayerCompositor extends DisposableBase implements PixelFilter {
        /**
         * Layer list in document order; processPixels moves its index past group members and
         * clipped runs, so not every entry is visited as a loop start.
         */
        private final PsdLayer[] layers;
        /**
         * Only the size of the source rectangle; it serves as canvas width and height for clip
         * masks, painters, raw buffers and colour conversion strides.
         */
        private final Size2 bounds = new Size2();
        private PixelFilter parentRenderer;
        /**
         * Set only by the ARGB constructor; its presence is what makes processPixels finish
         * through the parent renderer instead of the raw byte path.
         */
        private RowHandlerAdapter rowHandler;
        /**
         * Passed with secondaryMaskSource to RasterProcessor.composeImage when raw output goes to
         * a non-CMYK format.
         */
        private ColorSpaceHandle maskSource;
        private ColorSpaceHandle secondaryMaskSource;
        /**
         * Raw output settings; supplies the output pixel format and receives the line size. Null
         * in ARGB mode.
         */
        private RawDataSettings2 paletteSource;
        /**
         * Both constructors point primaryTarget and secondaryTarget at the same CachedRaster, so
         * pixels written to one are what layers are painted over on the other.
         */
        private final RasterImage3 primaryTarget;
        private final RasterImage3 secondaryTarget;
        private final TrackerHolder progress;
        /**
         * Created lazily on the first raw processPixels call and rebound to each layer by
         * createLayerSource; its buffer holds the composed raw bytes after the loop.
         */
        private RowBlender rawLayerLoader;
        private PixelSink rawLoader;
        private final PsdHeader colorContext;
        /**
         * Object given to setSource and later handed to the colour converter and composeImage in
         * applyPalette.
         */
        private Object renderSource;

        /**
         * Primary compositor constructor.
         */
        public LayerCompositor(PsdLayer[] layers, Rectangle2 sourceRect, PsdHeader colorContext, PixelFilter parentRenderer, TrackerHolder progress) {
            this.layers = layers;
            // Keeps only width and height; position is carried separately by canvasRect.
            sourceRect.toSize().copyTo(this.bounds);
            // The raster spans from the origin to the source rectangle's right and bottom so
            // region coordinates index it directly; a source of (10,20,100,50) gives a 110x70
            // raster.
            Rectangle2 canvasRect = new Rectangle2(0, 0, sourceRect.getWidth() + sourceRect.getLeft(), sourceRect.getHeight() + sourceRect.getTop());
            this.colorContext = colorContext;
            this.secondaryTarget = new CachedRaster(canvasRect);
            this.primaryTarget = secondaryTarget;
            this.parentRenderer = parentRenderer;
            this.progress = progress;
            // Composed rows of the target are pushed through parentRenderer by this adapter at the
            // end of processPixels.
            this.rowHandler = new RowHandlerAdapter(primaryTarget, parentRenderer);
        }

        /**
         * Raw data compositor constructor.
         */
        public LayerCompositor(PsdLayer[] layers, Rectangle2 sourceRect, PsdHeader colorContext,
                               PixelSink rawLoader, RawDataSettings2 paletteSource,
                               ColorSpaceHandle maskSource, ColorSpaceHandle secondaryMaskSource,
                               TrackerHolder progress) {
            // No rowHandler is set here, so processPixels takes the raw path, and the raster
            // covers exactly sourceRect rather than starting at the origin.
            this.layers = layers;
            this.colorContext = colorContext;
            sourceRect.toSize().copyTo(this.bounds);
            this.paletteSource = paletteSource;
            this.rawLoader = rawLoader;
            this.maskSource = maskSource;
            this.secondaryMaskSource = secondaryMaskSource;
            this.progress = progress;
            this.secondaryTarget = new CachedRaster(sourceRect);
            this.primaryTarget = secondaryTarget;
        }

        public final void setSource(Object source) {
            // The same source object goes to both targets; with the shared raster instance the
            // second call repeats the first.
            renderSource = source;
            secondaryTarget.setSource(source);
            primaryTarget.setSource(source);
        }

        @Override
        public final void processPixels(Rectangle2 region, int[] pixelBuffer, Point2 unused1, Point2 unused2) {
            // Every later step uses this copy, so nothing here changes the caller's rectangle.
            Rectangle2 regionCopy = region.copy();
            // Incoming pixels are stored first, so layers are composited over existing content.
            secondaryTarget.writePixels(regionCopy, pixelBuffer);

            PixelFormat2 outputFormat = null;
            if (paletteSource != null) {
                outputFormat = paletteSource.getPixelFormat();
            }
            // The raw loader is built once per compositor, sized from the first region seen and
            // bound to layers[0]; raw mode therefore needs a non-empty layer array.
            if (rawLoader != null && rawLayerLoader == null) {
                rawLayerLoader = new RowBlender(regionCopy);
                rawLayerLoader.setLayer(layers[0]);
                rawLayerLoader.setSources(layers[0].getChannels());
            }

            // Raw mode adds two progress steps for the two position updates made around palette
            // conversion at the end.
            if (rowHandler == null) {
                ProgressHelper.addToTotal(this.progress, 2);
            }

            for (int index = 0; index < layers.length; index++) {
                PsdLayer layer = layers[index];
                // A painter is built for every layer, even ones that are skipped, because in raw
                // mode this call also rebinds the shared raw loader to that layer.
                BasePainter source = createLayerSource(layer, regionCopy);
                // A StyledElement entry stands for a group whose sub-layers follow it in the
                // array; findEntry must resolve that group or an exception is thrown.
                StyledElement vectorData = TypeUtils.asType(layer, StyledElement.class);
                if (vectorData != null) {
                    GroupLayer group = vectorData.findEntry();
                    if (group == null) {
                        throw new ArgumentNullException2("RelatedLayerGroup");
                    }
                    ProgressHelper.updatePosition(this.progress, 0);
                    // Skips the group's sub-layers and the entry itself: an entry at index 3 with
                    // 4 sub-layers gives nextIndex 8, and after the loop increment scanning
                    // resumes at 9.
                    int nextIndex = index + group.getSubLayers().length + 1;
                    // Checks whether the layer after nextIndex has clipping byte 1, which means
                    // the group acts as the base of a clipped run.
                    boolean maskedNext = hasMaskNext(nextIndex);
                    // 1885434739 is the 'pass' (pass-through) blend mode key
                    if (group.getBlendKey() == 1885434739L && !maskedNext) {
                        continue;
                    }
                    // The clipped run is rendered as one unit; maskCount receives the number of
                    // clipped layers so the index also jumps past them.
                    if (maskedNext) {
                        int[] maskCount = new int[1];
                        renderMaskedLayer(index, primaryTarget, maskCount);
                        index = nextIndex + maskCount[0];
                    } else {
                        // Without clipping, the group is composited on its own through a nested
                        // compositor and blended with the group's blend key and opacity.
                        renderGroup(group, primaryTarget, regionCopy);
                        index = nextIndex;
                    }
                } else {
                    // Only visible, enabled, non-group layers that have area, or are adjustment or
                    // shape layers, are drawn.
                    if (RenderContext4.LayerCompositor.needsCompositing(layer)) {
                        // Shape bounds are brought in line with the layer mask or vector path
                        // before any painting uses them.
                        applyClipMask(layer, bounds);
                        if (hasMaskNext(index)) {
                            int[] countHolder = new int[1];
                            renderMaskedLayer(index, primaryTarget, countHolder);
                            // Skips the clipped layers that renderMaskedLayer has already
                            // composited onto the base layer.
                            index += countHolder[0];
                        } else {
                            renderLayer(index, source, primaryTarget, regionCopy, unused1, unused2);
                        }
                    }
                }
                // Progress advances once per iteration, except for pass-through groups left by the
                // continue above.
                ProgressHelper.updatePosition(this.progress, 0);
            }

            if (outputFormat == null && paletteSource != null) {
                outputFormat = paletteSource.getPixelFormat();
            }
            if (rowHandler != null) {
                // ARGB path: sends the composed region through the parent renderer via the row
                // handler.
                rowHandler.handle(regionCopy);
            } else {
                // Raw path: both the lazily built layer loader and the sink given to the raw
                // constructor are required here.
                if (this.rawLayerLoader == null) {
                    throw new ArgumentNullException2("The Rawlayerloader is null");
                }
                if (this.rawLoader == null) {
                    throw new ArgumentNullException2("The Rawloader is null");
                }
                byte[] rawData = this.rawLayerLoader.getBuffer();
                if (paletteSource != null) {
                    // Line size is channel count times region width; 4 channels over a 300-pixel
                    // region give 1200 bytes.
                    paletteSource.setLineSize(paletteSource.getPixelFormat().getChannelCount() * regionCopy.getWidth());
                }
                ProgressHelper.updatePosition(this.progress, 0);
                // One-element holder so applyPalette can replace the buffer with a converted one
                // of a different size.
                byte[][] rawDataHolder = new byte[][]{rawData};
                // The composed buffer is always handed over as Cmyk5 and converted to the
                // settings' format, or inverted in place when that format is itself a CMYK
                // variant.
                applyPalette(regionCopy, PixelFormat2.createCmyk5(), outputFormat, rawDataHolder);
                byte[] formattedData = rawDataHolder[0];
                ProgressHelper.updatePosition(this.progress, 0);
                this.rawLoader.processBytes(regionCopy, formattedData, unused1, unused2);
            }
        }

        @Override
        protected void releaseManagedResources() {
            // Both fields hold the same raster, so the getDisposed check stops a second dispose of
            // it.
            if (primaryTarget != null && !primaryTarget.getDisposed()) {
                primaryTarget.dispose();
            }
            if (secondaryTarget != null && !secondaryTarget.getDisposed()) {
                secondaryTarget.dispose();
            }
            super.releaseManagedResources();
        }

        /**
         * Builds a filter chain that starts with baseLayer, applies one PixelBlender per record in
         * the given order, and ends by reading overlayLayer; the handler writes the result back
         * into overlayLayer, which may also be baseLayer.
         */
        public static RegionHandler createFilterHandler(PixelFilter baseLayer, CachedRaster overlayLayer, Rectangle2 region, Record... filterItems) {
            ItemList2 renderers = new ItemList2();
            renderers.addItem(baseLayer);
            for (Record item : filterItems) {
                renderers.addItem(new PixelBlender(item, region));
            }
            renderers.addItem(new OffsetIntSource(overlayLayer));
            CompositeRenderer filterRenderer = new CompositeRenderer((PixelFilter[]) renderers.toArray(new PixelFilter[0]));
            return new RowHandlerAdapter(overlayLayer, filterRenderer);
        }

        /**
         * Gathers the masks of child layers that have a mask and the same blend key value tested
         * in processPixels.
         */
        public static Record[] collectMasks(PsdLayer layer) {
            ItemList2 masks = new ItemList2();
            ItemList2 layers = layer.getChildren();
            for (int i = 0; i < layers.size(); i++) {
                if (((PsdLayer) layers.get_Item(i)).getMask() != null && ((PsdLayer) layers.get_Item(i)).getBlendKey() == 1885434739L) {
                    // Inserting at index 0 reverses child order: qualifying children A then B
                    // yield [B.mask, A.mask].
                    masks.insertItem(0, ((PsdLayer) layers.get_Item(i)).getMask());
                }
            }
            return (Record[]) masks.toArray(new Record[0]);
        }

        private static void applyClipMask(PsdLayer layer, Size2 bounds) {
            // The vector path resource, if any, drives both mask regeneration and shape bounds
            // below.
            PropertyRecord vectorPath = (PropertyRecord) layer.findResource(TypeUtils.typeOf(PropertyRecord.class));
            Rectangle2 clipRect = Rectangle2.emptyCopy();
            if (layer.getMask() != null) {
                // The mask is regenerated at canvas size only when the path reports a change, and
                // the path is snapshotted right after.
                if (vectorPath != null && vectorPath.isModified()) {
                    PsdLoader.ensureLayerMask(layer, vectorPath, bounds.getWidth(), bounds.getHeight());
                    vectorPath.snapshot();
                }
                clipRect = layer.getMask().getBounds();
            } else if (vectorPath != null && TypeUtils.isType(layer, ShapeAdapter.class)) {
                clipRect = new CurveBoundsCalculator(vectorPath, bounds.getWidth(), bounds.getHeight()).computeBounds();
            }
            ShapeAdapter shapeAdapter = TypeUtils.asType(layer, ShapeAdapter.class);
            // An empty clip rectangle leaves the shape untouched; a new renderer is made only when
            // the size changes, while a pure move just updates bounds.
            if (shapeAdapter != null && !clipRect.isEmpty()) {
                boolean bounds1 = Size2.notEqual(shapeAdapter.getBounds4().toSize(), clipRect.toSize());
                shapeAdapter.updateBounds(clipRect);
                if (bounds1) {
                    shapeAdapter.setRenderer(new ShapeRenderer(shapeAdapter));
                }
            }
        }

        /**
         * Scans backwards for the nearest layer with positive width and height; if none has area
         * the loop ends on index 0 and that layer is returned, while null comes only for
         * currentIndex of 0 or less.
         */
        private static PsdLayer findPreviousVisible(int currentIndex, PsdLayer[] allLayers) {
            if (currentIndex <= 0) {
                return null;
            }
            PsdLayer prevLayer = null;
            for (int scan = currentIndex - 1; scan >= 0; scan--) {
                prevLayer = allLayers[scan];
                if (prevLayer.getWidth4() > 0 && prevLayer.getHeight4() > 0) {
                    break;
                }
            }
            return prevLayer;
        }

        private static boolean needsCompositing(PsdLayer layer) {
            // For example, a visible, enabled adjustment layer of size 0x0 passes, while any
            // GroupLayer fails no matter its size.
            return layer.isVisible() && layer.isEnabled() && !TypeUtils.isType(layer, GroupLayer.class) && (layer.getWidth4() > 0 && layer.getHeight4() > 0 || TypeUtils.isType(layer, AdjustmentLayer.class) || TypeUtils.isType(layer, ShapeAdapter.class));
        }

        private void renderGroup(GroupLayer group, RasterImage3 target, Rectangle2 region) {
            // Scratch raster sized to the region; the group's sub-layers are composed into it
            // before it is blended onto the target.
            CachedRaster groupRaster = new CachedRaster(group, region.getWidth(), region.getHeight());
            try {
                OffsetIntSource offsetSource = new OffsetIntSource(groupRaster);
                // Zero-filled buffer of region size handed to the nested compositor as its
                // incoming pixels.
                int[] buffer = new int[region.getWidth() * region.getHeight()];
                PsdLayer[] groupLayers = group.getSubLayers();
                // The nested compositor writes through an OffsetIntSource into groupRaster and
                // shares this compositor's progress tracker.
                LayerCompositor compositor = new LayerCompositor(groupLayers, region, group.getImageHeader(), offsetSource, this.progress);
                try {
                    compositor.processPixels(region, buffer, region.toPoint(), new Point2(region.getRight(), region.getBottom()));
                } finally {
                    // Closed in finally so the nested compositor's rasters are released even when
                    // processing throws.
                    compositor.close();
                }
                // An invalid region skips masking and blending, but groupRaster is still closed
                // below.
                if (region.isValid()) {
                    applyMask(group.getMask(), groupRaster, region);
                    // The offset is the negated region origin clamped at zero, mapping target
                    // coordinates into the raster: a region at left 30, top -5 gives (-30, 0).
                    PixelFilter[] compositeItems = new PixelFilter[]{
                            new AlphaBlendSource((ImageSource) groupRaster, region, group.getBlendKey(), group.getEffectiveOpacity(),
                                    new Point2(-MathHelper.max(0, region.getLeft()), -MathHelper.max(0, region.getTop()))),
                            new OffsetIntSource(target)
                    };
                    CompositeRenderer composite = new CompositeRenderer(compositeItems);
                    RegionProcessor.processRegion(region, new RowHandlerAdapter(target, composite));
                }
            } finally {
                groupRaster.close();
            }
        }

        private static void applyMask(Record mask, CachedRaster target, Rectangle2 region) {
            // A null mask leaves the raster unchanged; otherwise the raster is filtered in place
            // through the mask.
            if (mask != null) {
                RegionProcessor.processRegion(region, createFilterHandler(target, target, region, mask));
            }
        }

        /**
         * Counts clipped layers after startIndex up to the first non-group layer whose clipping
         * byte is 0.
         */
        private int countMaskedChildren(int startIndex) {
            int count = 0;
            boolean prevIsGroup = false;
            for (int i = startIndex + 1; i < layers.length; i++) {
                PsdLayer layer = layers[i];
                boolean isGroup = TypeUtils.isType(layer, GroupLayer.class);
                if ((layer.getClipping() & 255) == 0 && !isGroup) {
                    // With startIndex 2, layers 3 and 4 clipped and layer 5 not, count is 5-2-1 =
                    // 2; it drops by one when the layer just before the terminator is a group.
                    count = i - startIndex - 1;
                    if (prevIsGroup) {
                        count--;
                    }
                    break;
                }
                prevIsGroup = isGroup;
            }
            // A scan result of 0, whether no terminator exists or the very next layer terminates,
            // becomes all remaining layers, for example 10 layers from index 6 give 3.
            if (count == 0) {
                count = layers.length - startIndex - 1;
            }
            return count;
        }

        private void applyPalette(Rectangle2 region, PixelFormat2 sourceFormat, PixelFormat2 targetFormat, byte[][] rasterData) {
            // Records whether the incoming data is Cmyk5, which decides below whether its fifth
            // byte is copied into the alpha channel.
            boolean sourceIsCmyk = PixelFormat2.isEqual(sourceFormat, PixelFormat2.createCmyk5());
            // Non-CMYK targets go through colour conversion; CMYK targets only have their ink
            // bytes inverted in place.
            if (PixelFormat2.notEqual(targetFormat, PixelFormat2.getCmyk()) && PixelFormat2.notEqual(targetFormat, PixelFormat2.createCmyk5())) {
                if (maskSource != null) {
                    // Sized from the compositor bounds, not the region, at four bytes per pixel.
                    byte[] rgbaData = new byte[4 * bounds.getWidth() * bounds.getHeight()];
                    RasterProcessor.composeImage(region, rasterData[0], rgbaData, maskSource, secondaryMaskSource,
                            PixelFormat2.createCmyk5(), PixelFormat2.getRgba32Bpp(), renderSource, colorContext);
                    sourceFormat = PixelFormat2.getRgba32Bpp();
                    if (sourceIsCmyk) {
                        // Copies byte 4 of each 5-byte source pixel into byte 3 of the matching
                        // 4-byte RGBA pixel: source byte 4 goes to 3, 9 to 7, 14 to 11.
                        int srcIdx = 4;
                        int dstIdx = 3;
                        while (dstIdx < rgbaData.length) {
                            rgbaData[dstIdx] = rasterData[0][srcIdx];
                            dstIdx += 4;
                            srcIdx += 5;
                        }
                    }
                    rasterData[0] = rgbaData;
                }
                // Row strides are channel count times the bounds width on both sides, matching the
                // buffers sized from bounds.
                AbstractColorConverter converter = ColorConverterFactory.createConverter(
                        bounds.getWidth(), bounds.getHeight(),
                        sourceFormat.getChannelCount() * bounds.getWidth(), null, sourceFormat, region, null,
                        targetFormat, targetFormat.getChannelCount() * bounds.getWidth(),
                        ColorConversionMode.PaletteIgnore, null, null, 0, renderSource);
                byte[] outputBuffer = new byte[targetFormat.getChannelCount() * bounds.getWidth() * bounds.getHeight()];
                converter.convert(region, rasterData[0], 0, outputBuffer, 0);
                // The converted buffer replaces the input in the holder so the caller sends it to
                // the raw sink.
                rasterData[0] = outputBuffer;
            } else {
                // invert the first four bytes of every five-byte pixel
                for (int i = 0; i < rasterData[0].length; i += 5) {
                    // For example 0x00 becomes 0xFF and 0x40 becomes 0xBF; the buffer length must
                    // be a multiple of five for the i+3 access to stay in range.
                    rasterData[0][i] = (byte) (~(rasterData[0][i] & 255));
                    rasterData[0][i + 1] = (byte) (~(rasterData[0][i + 1] & 255));
                    rasterData[0][i + 2] = (byte) (~(rasterData[0][i + 2] & 255));
                    rasterData[0][i + 3] = (byte) (~(rasterData[0][i + 3] & 255));
                }
            }
        }

        private void renderLayer(int layerIndex, BasePainter baseLayer, RasterImage3 target, Rectangle2 region, Point2 unused1, Point2 unused2) {
            PsdLayer layer = layers[layerIndex];
            // Only non-text adjustment layers above index 0 get the filter chain; every other
            // layer is painted by its painter.
            DrawingElement smoSource = TypeUtils.asType(layer, DrawingElement.class);
            if (smoSource == null) {
                if (TypeUtils.isType(layer, AdjustmentLayer.class)) {
                    if (layerIndex >= 1) {
                        // An adjustment works on the nearest earlier layer with area, whose image
                        // bounds size the mask blenders.
                        PsdLayer prevLayer = findPreviousVisible(layerIndex, layers);
                        if (prevLayer == null) {
                            throw new ArgumentNullException2("layerIndex");
                        }
                        PixelBlender bitmask = new PixelBlender(layer.getMask(), prevLayer.getImageBounds());
                        ItemList2 renderers = new ItemList2();
                        // The chain reads the target, applies the adjustment processor, then the
                        // layer mask, then each child mask from collectMasks.
                        renderers.addItem(new TransformApplier(target));
                        renderers.addItem(((AdjustmentLayer) layer).getProcessor());
                        renderers.addItem(bitmask);
                        for (Record opt : collectMasks(layer)) {
                            renderers.addItem(new PixelBlender(opt, prevLayer.getImageBounds()));
                        }
                        CompositeRenderer filterRenderer = new CompositeRenderer((PixelFilter[]) renderers.toArray(new PixelFilter[0]));
                        // The adjusted pixels are blended back with the layer's blend key and
                        // effective opacity over the earlier layer's bounds, then written into the
                        // target.
                        PixelFilter[] compositeItems = new PixelFilter[]{
                                new AlphaBlendSource(filterRenderer, prevLayer.getBounds4(), layer.getBlendKey(), layer.getEffectiveOpacity(), new Point2(), false),
                                new OffsetIntSource(target)
                        };
                        CompositeRenderer composite = new CompositeRenderer(compositeItems);
                        RegionProcessor.processRegion(region, new RowHandlerAdapter(target, composite));
                    } else {
                        // An adjustment at index 0 has nothing beneath it to adjust, so it is
                        // painted like a normal layer.
                        baseLayer.paint(region, target, unused1, unused2);
                    }
                } else {
                    baseLayer.paint(region, target, unused1, unused2);
                }
            } else {
                baseLayer.paint(region, target, unused1, unused2);
            }
        }

        private BasePainter createLayerSource(PsdLayer layer, Rectangle2 region) {
            // Raw mode rebinds the shared raw loader to this layer's channels before the painter
            // is built, so painter and loader refer to the same layer.
            if (rawLoader != null) {
                RowBlender loader = rawLayerLoader;
                loader.setSources(layer.getChannels());
                loader.setLayer(layer);
            }
            // Text-capable DrawingElement layers get a TextPainter and the rest a ClippedPainter;
            // in ARGB mode the loader argument is null.
            if (TypeUtils.isType(layer, DrawingElement.class)) {
                return new TextPainter(layer, bounds, paletteSource, rawLayerLoader);
            }
            return new ClippedPainter(layer, bounds, paletteSource, rawLayerLoader);
        }

        private void renderMaskedLayer(int startIndex, RasterImage3 target, int[] outMaskLength) {
            // The layer at startIndex is the base of the clipped run; the children that follow are
            // composited onto it in maskedRaster.
            PsdLayer maskLayer = layers[startIndex];
            Rectangle2 layerBounds = maskLayer.getBounds4();
            CachedRaster maskedRaster = null;
            try {
                // A group base, given either as a StyledElement entry or a GroupLayer, is rendered
                // whole into a raster from the origin to its combined right and bottom.
                if (TypeUtils.isType(maskLayer, StyledElement.class) || TypeUtils.isType(maskLayer, GroupLayer.class)) {
                    GroupLayer maskGroup = null;
                    if (TypeUtils.isType(maskLayer, StyledElement.class)) {
                        maskGroup = ((StyledElement) maskLayer).findEntry();
                    } else if (TypeUtils.isType(maskLayer, GroupLayer.class)) {
                        maskGroup = (GroupLayer) maskLayer;
                    }
                    if (maskGroup == null) {
                        throw new UnsupportedOperationException("Unknown type of layerForMask!");
                    }
                    Rectangle2 groupBounds = maskGroup.getCombinedBounds();
                    // Combined bounds of (40,30,100,50) give a raster rectangle (0,0,140,80).
                    layerBounds = new Rectangle2(0, 0, groupBounds.getRight(), groupBounds.getBottom());
                    maskedRaster = new CachedRaster(maskGroup, layerBounds);
                    renderGroup(maskGroup, maskedRaster, target.getImageBounds());
                    // Moves startIndex past the group's sub-layers so clipped children are counted
                    // from the group's end; index 5 with 3 sub-layers becomes 9.
                    startIndex += maskGroup.getSubLayers().length + 1;
                    outMaskLength[0] = countMaskedChildren(startIndex);
                } else {
                    maskedRaster = new CachedRaster(maskLayer, maskLayer.getImageBounds());
                    Rectangle2 intersection = Rectangle2.intersect(target.getImageBounds(), layerBounds);
                    // Converts the visible part into layer-local coordinates: a layer at (50,40)
                    // of 100x100 over a 120x120 target gives intersection (50,40,70,80) and local
                    // region (0,0,70,80).
                    Rectangle2 localRegion = new Rectangle2(intersection.getLeft() - layerBounds.getLeft(),
                            intersection.getTop() - layerBounds.getTop(),
                            intersection.getWidth(), intersection.getHeight());
                    outMaskLength[0] = countMaskedChildren(startIndex);
                    // With no visible overlap the children's progress steps are taken back out of
                    // the total, and the method returns before drawing any child.
                    if (!localRegion.isValid()) {
                        ProgressHelper.addToTotal(this.progress, -outMaskLength[0]);
                        return;
                    }
                    // Renders the base layer through its own mask into maskedRaster.
                    RegionProcessor.processRegion(localRegion, createFilterHandler(new MaskedLayerRenderer(maskLayer), maskedRaster, layerBounds, maskLayer.getMask()));
                }

                // Built over the base's rendered pixels and placed after each child's source in
                // the chain, so every child is filtered by the base.
                PixelBlender startOffset = new PixelBlender(maskedRaster, maskedRaster.getImageBounds());
                for (int childIdx = startIndex; childIdx < startIndex + outMaskLength[0]; childIdx++) {
                    // Children sit right after startIndex, so startIndex 2 with a count of 2 reads
                    // layers 3 and 4.
                    PsdLayer childLayer = layers[childIdx + 1];
                    ProgressHelper.updatePosition(this.progress, 0);
                    // Hidden children and groups are skipped, but each one still advances
                    // progress.
                    if (childLayer.isVisible() && !TypeUtils.isType(childLayer, GroupLayer.class)) {
                        Rectangle2 childBounds = childLayer.getBounds4();
                        AdjustmentLayer adjLayer = TypeUtils.asType(childLayer, AdjustmentLayer.class);
                        // An adjustment child is applied across the whole masked raster, filtered
                        // by the base layer's mask.
                        if (adjLayer != null) {
                            PixelFilter[] compositeItems = new PixelFilter[]{
                                    new TiledRenderer(adjLayer),
                                    new PixelBlender(maskLayer.getMask(), maskedRaster.getImageBounds(), true),
                                    new OffsetIntSource(maskedRaster)
                            };
                            CompositeRenderer compositeRenderer = new CompositeRenderer(compositeItems);
                            RowHandlerAdapter composite = new RowHandlerAdapter(maskedRaster, compositeRenderer);
                            RegionProcessor.processRegion(maskedRaster.getImageBounds(), composite);
                        } else {
                            // Shifts child coordinates into the base's frame; a base left of 50
                            // and child left of 60 give an x offset of -10.
                            Point2 offset = new Point2(layerBounds.getLeft() - childBounds.getLeft(),
                                    layerBounds.getTop() - childBounds.getTop());
                            PixelFilter[] compositeItems = new PixelFilter[]{
                                    new AlphaBlendSource(new MaskedLayerRenderer(childLayer), childLayer.getImageBounds(),
                                            childLayer.getBlendKey(), childLayer.getEffectiveOpacity(), offset),
                                    startOffset,
                                    new PixelBlender(childLayer.getMask(), childBounds),
                                    new OffsetIntSource(maskedRaster)
                            };
                            CompositeRenderer compositeRenderer = new CompositeRenderer(compositeItems);
                            RowHandlerAdapter composite = new RowHandlerAdapter(maskedRaster, compositeRenderer);
                            RegionProcessor.processRegion(maskedRaster.getImageBounds(), composite);
                        }
                    }
                }

                // The finished run is blended onto the target with the base layer's blend key and
                // opacity byte.
                AlphaBlendSource blendSource = new AlphaBlendSource((ImageSource) maskedRaster, layerBounds, maskLayer.getBlendKey(), maskLayer.getOpacityByte());
                // Layer effects for the base layer are drawn over the whole target bounds.
                PixelFilter fxSource = new ShadowRenderer(maskLayer, target.getImageBounds());
                Record[] opts = collectMasks(maskLayer);
                CachedRaster tempRaster = null;
                try {
                    // When children carry qualifying masks, the effects are first filtered through
                    // them into a copy of the target, and that copy becomes the effect source.
                    if (opts.length > 0) {
                        tempRaster = new CachedRaster(target, target.getImageBounds());
                        RegionHandler filterHandler = createFilterHandler(fxSource, tempRaster, target.getImageBounds(), opts);
                        RegionProcessor.processRegion(target.getImageBounds(), filterHandler);
                        fxSource = tempRaster;
                    }
                    OffsetIntSource offsetSource = new OffsetIntSource(target);
                    // Chain order: blended run, then effects, then the current target pixels.
                    PixelFilter[] compositeItems = new PixelFilter[]{blendSource, fxSource, offsetSource};
                    CompositeRenderer composite = new CompositeRenderer(compositeItems);
                    RowHandlerAdapter compositeHandler = new RowHandlerAdapter(target, composite);
                    RegionProcessor.processRegion(target.getImageBounds(), compositeHandler);
                } finally {
                    // The temporary copy is released even when compositing throws.
                    if (tempRaster != null && !tempRaster.getDisposed()) {
                        tempRaster.dispose();
                    }
                }
            } finally {
                // The masked raster is released on every path, including the early return for no
                // overlap.
                if (maskedRaster != null && !maskedRaster.getDisposed()) {
                    maskedRaster.dispose();
                }
            }
        }

        private boolean hasMaskNext(int index) {
            // True only when a later layer exists and its clipping byte is exactly 1; the last
            // layer always gives false.
            if (index + 1 < layers.length) {
                return (layers[index + 1].getClipping() & 255) == 1;
            }
            return false;
        }
    }

    /**
     * Region handler that composites a set of layers for each requested region.
     */
    public static class GroupRenderer extends DisposableBase implements RegionHandler {
        private PixelFilter parentRenderer;
        private PixelSink parentSink;
        private final PsdLayer[] layers;
        /**
         * Copy of the bounds this handler serves; requested regions are trimmed to it and it is
         * passed to the compositor as its source rectangle.
         */
        private final Rectangle2 clip = new Rectangle2();
        private RawDataSettings2 settings;
        private ColorSpaceHandle maskSource;
        private ColorSpaceHandle secondaryMaskSource;
        private final TrackerHolder progress;
        /**
         * Built once in the constructor and reused for every handled region, so its raw loader is
         * sized by the first region.
         */
        private LayerCompositor compositor;
        private final PsdHeader colorContext;

        public GroupRenderer(PsdLayer[] layers, Rectangle2 bounds, PsdHeader colorContext, PixelFilter parentRenderer, TrackerHolder progress) {
            bounds.copyTo(clip);
            this.parentRenderer = parentRenderer;
            this.progress = progress;
            this.layers = layers;
            this.colorContext = colorContext;
            // Called last, because it reads the fields assigned above to choose a compositor
            // constructor.
            initRenderer();
        }

        public GroupRenderer(PsdLayer[] layers, Rectangle2 bounds, PsdHeader colorContext, PixelSink parentSink, RawDataSettings2 settings, ColorSpaceHandle maskSource, ColorSpaceHandle secondaryMaskSource, TrackerHolder progress) {
            bounds.copyTo(clip);
            this.parentSink = parentSink;
            this.settings = settings;
            this.layers = layers;
            this.maskSource = maskSource;
            this.secondaryMaskSource = secondaryMaskSource;
            this.progress = progress;
            this.colorContext = colorContext;
            initRenderer();
        }

        @Override
        public final void handle(Rectangle2 region) {
            // Regions that miss the clip, or a null layer array, produce no output.
            Rectangle2 overlap = Rectangle2.intersect(clip, region);
            if (!overlap.isEmpty() && layers != null) {
                // The buffer is sized from the full requested region, which is never smaller than
                // the overlap passed on.
                int[] pixelBuffer = (int[]) AllocationFactory.getAllocator(2)
                        .allocate(int.class, (long) region.getWidth() * region.getHeight());
                compositor.processPixels(overlap, pixelBuffer,
                        overlap.toPoint(),
                        new Point2(overlap.getRight(), overlap.getBottom()));
            }
        }

        private void initRenderer() {
            // A non-null parent renderer selects the ARGB compositor; otherwise the raw compositor
            // is built with the sink, settings and mask sources.
            if (parentRenderer != null) {
                compositor = new LayerCompositor(layers, clip, colorContext, parentRenderer, progress);
            } else {
                compositor = new LayerCompositor(layers, clip, colorContext, parentSink, settings, maskSource, secondaryMaskSource, progress);
            }
        }

        @Override
        protected void releaseManagedResources() {
            // Disposes the compositor, which in turn disposes its target raster.
            if (compositor != null && !compositor.getDisposed()) {
                compositor.dispose();
            }
            super.releaseManagedResources();
        }

        public final void setSource(Object o) {
            // The compositor exists from construction on, so this can be called at any time before
            // handle.
            compositor.setSource(o);
        }
    }

    /**
     * Image source that renders a weakly referenced PSD image.
     */
    public static class WeakLayerSource implements ImageSource {
        /**
         * Held weakly so this source does not keep the image alive; each method does nothing, or
         * returns false or null, once it has been collected.
         */
        private final WeakReference<PsdImage> layerRef;
        /**
         * Replaced by the settings passed to renderRaw, so getSettings reports the last raw
         * request.
         */
        private RawDataSettings2 cache = new RawDataSettings2();

        public WeakLayerSource(PsdImage image) {
            this.layerRef = new WeakReference<PsdImage>(image);
        }

        @Override
        public final boolean isCmyk() {
            PsdImage outSource = layerRef.get();
            if (outSource == null) {
                return false;
            } else {
                // Colour mode 4 in the PSD header denotes CMYK.
                return outSource.getHeader().getColorMode() == 4;
            }
        }

        @Override
        public final RawDataSettings2 getSettings() {
            return this.cache;
        }

        @Override
        public final void render(Rectangle2 clip, PixelFilter parentRenderer) {
            PsdImage outSource = layerRef.get();
            if (outSource == null) {
                return;
            }
            // Compositing and the text-raster cleanup run while holding the image's sync root.
            synchronized (outSource.getSyncRoot3()) {
                PsdLayer[] array = outSource.getLayers();
                try {
                    // One progress step per top-level layer, tied to the image's load context.
                    TrackerHolderImpl progress = TrackerHolderImpl.create(array.length, outSource.getLayerAndMaskInfo().getLoadContext());
                    PsdHeader colorContext = outSource.getHeader();
                    GroupRenderer compositor = new GroupRenderer(array, clip, colorContext, parentRenderer, progress);
                    try {
                        // The source context must be set before any region is processed, since the
                        // compositor passes it to its targets.
                        compositor.setSource(getSource());
                        RegionProcessor.processRegion(clip, compositor);
                    } finally {
                        compositor.close();
                    }
                } finally {
                    // After each render, successful or not, cached text rasters are closed and
                    // cleared, so the next render rebuilds them.
                    PsdLayer[] arr = array;
                    for (PsdLayer layer : arr) {
                        DrawingElement textSource = TypeUtils.asType(layer, DrawingElement.class);
                        if (textSource != null && textSource.getCachedRaster() != null) {
                            textSource.getCachedRaster().close();
                            textSource.setCachedRaster((RasterImage3) null);
                        }
                    }
                }
            }
        }

        @Override
        public final void renderRaw(Rectangle2 clip, RawDataSettings2 settings, PixelSink parentSink) {
            PsdImage outSource = layerRef.get();
            if (outSource == null) {
                return;
            }
            // Stored before rendering so the settings are visible through getSettings while and
            // after this call runs.
            this.cache = settings;
            PsdLayer[] array = outSource.getLayers();
            PsdHeader colorContext = outSource.getHeader();
            LoadContext context = outSource.getLayerAndMaskInfo().getLoadContext();
            TrackerHolderImpl progress = TrackerHolderImpl.create(outSource.getLayers().length, context);
            // The image's secondary transfer becomes the compositor's mask source and the primary
            // transfer its secondary mask source.
            GroupRenderer compositor = new GroupRenderer(array, clip, colorContext, parentSink, settings, outSource.getSecondaryTransfer(), outSource.getPrimaryTransfer(), progress);
            try {
                compositor.setSource(getSource());
                RegionProcessor.processRegion(clip, compositor);
            } finally {
                compositor.close();
            }
        }

        private Object getSource() {
            // Returns the image's source context, or null once the image has been collected.
            PsdImage outSource = layerRef.get();
            if (outSource != null) {
                return outSource.getSourceContext();
            }
            return null;
        }
    }

    /**
     * Pixel filter that renders a single layer, or writes pixels back into its channels.
     */
    public static class MaskedLayerRenderer implements PixelFilter {
        private final PsdLayer layer;
        /**
         * A non-null target selects renderToTarget in processPixels; otherwise the layer area is
         * rendered with effects.
         */
        private RasterImage3 target;
        private int[] maskPixels;
        private final Rectangle2 clip = new Rectangle2();
        /**
         * Set only by the target-and-layer constructor; its presence switches renderToTarget to
         * writing pixels back into layer channels.
         */
        private ChannelInfo[] buffers;
        private final Point2 offset = new Point2();
        /**
         * Layer rectangle used by renderWithEffects to shift the requested area into image
         * coordinates.
         */
        private final Rectangle2 layerOffset = new Rectangle2();

        public MaskedLayerRenderer(PsdLayer layer) {
            this.layer = layer;
            layer.getBounds4().copyTo(layerOffset);
        }

        public MaskedLayerRenderer(RasterImage3 target, PsdLayer layer, int[] maskPixels, Rectangle2 clip) {
            this.target = target;
            this.layer = layer;
            this.maskPixels = maskPixels;
            clip.copyTo(this.clip);
            layer.getBounds4().copyTo(layerOffset);
        }

        public MaskedLayerRenderer(PsdLayer source, Rectangle2 clip, Point2 startPoint, Rectangle2 filterPoint, int[] maskPixels) {
            this.layer = source;
            clip.copyTo(this.clip);
            this.maskPixels = maskPixels;
            startPoint.copyTo(this.offset);
            filterPoint.copyTo(layerOffset);
        }

        public MaskedLayerRenderer(RasterImage3 target, PsdLayer layer) {
            this.target = target;
            this.layer = layer;
            // Four channels in alpha, red, green, blue order, given ids -1, 0, 1 and 2 by i - 1;
            // in PSD, id -1 marks the transparency channel.
            ChannelInfo[] holder = new ChannelInfo[]{new ChannelInfo(), new ChannelInfo(), new ChannelInfo(), new ChannelInfo()};
            // One byte per pixel per channel over the layer's full width and height.
            int size = layer.getWidth4() * layer.getHeight4();
            byte[] alphaBuffer = new byte[size];
            byte[] redBuffer = new byte[size];
            byte[] greenBuffer = new byte[size];
            byte[] blueBuffer = new byte[size];
            holder[0].setData(alphaBuffer);
            holder[1].setData(redBuffer);
            holder[2].setData(greenBuffer);
            holder[3].setData(blueBuffer);
            for (int i = 0; i < holder.length; i++) {
                holder[i].setChannelId((short) (i - 1));
            }
            this.buffers = holder;
        }

        public final ChannelInfo[] getBuffers() {
            return this.buffers;
        }

        @Override
        public final void processPixels(Rectangle2 region, int[] pixelBuffer, Point2 startPoint, Point2 endPoint) {
            if (target != null) {
                renderToTarget(region, pixelBuffer, startPoint, endPoint);
            } else {
                renderLayerArea(pixelBuffer, startPoint, endPoint);
            }
        }

        private void renderLayerArea(int[] buffer, Point2 startPoint, Point2 endPoint) {
            // Draws nothing unless both the effective opacity and the opacity byte are non-zero.
            if ((layer.getEffectiveOpacity() & 255) > 0 && (layer.getOpacityByte() & 255) > 0) {
                // Area spans from start to end point: start (10,20) and end (110,70) give
                // (10,20,100,50).
                Rectangle2 areaRect = new Rectangle2(startPoint.getX(), startPoint.getY(), endPoint.getX() - startPoint.getX(), endPoint.getY() - startPoint.getY());
                renderWithEffects(buffer, areaRect, startPoint, endPoint, layer);
            }
        }

        private void renderToTarget(Rectangle2 region, int[] pixelBuffer, Point2 startPoint, Point2 endPoint) {
            // Intersects the start-to-end rectangle with the requested region.
            Rectangle2 overlap = Rectangle2.intersect(new Rectangle2(startPoint, new Size2(endPoint.getX() - startPoint.getX(), endPoint.getY() - startPoint.getY())), region);
            // Rendering branch: taken when no channel buffers exist and effective opacity is
            // non-zero; the overlap is moved by the layer origin and clipped to the layer's extent
            // and the stored clip.
            if (getBuffers() == null && (layer.getEffectiveOpacity() & 255) > 0) {
                overlap.setX(overlap.getX() + layer.getLeft());
                overlap.setY(overlap.getY() + layer.getTop());
                overlap.intersectWith(new Rectangle2(layer.getLeft(), layer.getTop(), layer.getWidth4(), layer.getHeight4()));
                overlap.intersectWith(clip);
                // Negative layer origins shift the start point, and this changes the caller's
                // Point2 object in place.
                if (layer.getLeft() < 0) {
                    startPoint.setX(startPoint.getX() + layer.getLeft());
                }
                if (layer.getTop() < 0) {
                    startPoint.setY(startPoint.getY() + layer.getTop());
                }
                // Reads the whole target, applies the layer mask to it when present, and copies
                // the result into the output buffer.
                int[] buffer = this.target.readPixels(this.target.getImageBounds());
                if (this.layer.getMask() != null) {
                    PixelOps.applyFill(this.layer.getBounds4(), this.layer.getMask(), buffer);
                }
                PixelOps.copyArea(pixelBuffer, region, buffer, this.layer.getBounds4());
                // Effects found for the layer are then alpha-blended over the output with the
                // layer's blend key and opacity byte.
                Pair<int[], Rectangle2> effect = findEffect(pixelBuffer, this.clip, startPoint, endPoint, this.layer);
                if (effect != null) {
                    PixelOps.blendAlpha(pixelBuffer, region, effect.getFirst(), effect.getSecond(), this.layer.getBlendKey(), this.layer.getOpacityByte());
                }
            } else if (getBuffers() != null) {
                ChannelInfo[] origChannels = getBuffers();
                byte[] alphaData = origChannels[0].getData();
                byte[] redData = origChannels[1].getData();
                byte[] greenData = origChannels[2].getData();
                byte[] blueData = origChannels[3].getData();
                int width = layer.getWidth4();
                // Linear start and end indices in the layer's row-major channel arrays: width 200
                // with overlap left 10, top 5 and bottom 8 gives 1010 and 1610, with the end
                // capped at width times height.
                int top = overlap.getLeft() + overlap.getTop() * width;
                int bottom = overlap.getLeft() + overlap.getBottom() * width;
                if (bottom > width * layer.getHeight4()) {
                    bottom = width * layer.getHeight4();
                }
                int srcOffset = 0;
                // Reads pixelBuffer sequentially from 0 while writing every channel index in the
                // range, row after row at full layer width.
                for (int dstOffset = top; dstOffset < bottom; dstOffset++) {
                    // Unpacks each ARGB int into the separate channel arrays.
                    redData[dstOffset] = (byte) (pixelBuffer[srcOffset] >> 16 & 255);
                    greenData[dstOffset] = (byte) (pixelBuffer[srcOffset] >> 8 & 255);
                    blueData[dstOffset] = (byte) (pixelBuffer[srcOffset] & 255);
                    alphaData[dstOffset] = (byte) (pixelBuffer[srcOffset++] >> 24 & 255);
                }
                // The filled channels are stored on the layer and their lengths synced before the
                // pixels are saved for the overlap.
                layer.setChannels(origChannels);
                layer.syncChannelLengths();
                layer.savePixels(overlap, pixelBuffer);
            }
        }

        private void renderWithEffects(int[] pixelBuffer, Rectangle2 clip, Point2 offset, Point2 filterPoint, PsdLayer layer) {
            // Moves the area by the layer rectangle's left and top before rendering the layer's
            // own pixels.
            Rectangle2 newClip = new Rectangle2(clip.getLeft() + layerOffset.getLeft(), clip.getTop() + layerOffset.getTop(), clip.getWidth(), clip.getHeight());
            int[] buffer = PixelOps.renderLayer(newClip, layer);
            Pair<int[], Rectangle2> effectResult = findEffect(buffer, newClip, offset, filterPoint, layer);
            // Without active effects the rendered pixels are copied as they are; otherwise the
            // effect image is cut to its overlap with the area and alpha-blended.
            if (effectResult == null) {
                PixelOps.copyArea(pixelBuffer, newClip, buffer, newClip);
            } else {
                Rectangle2 mergeRect = Rectangle2.intersect(effectResult.getSecond(), newClip);
                PixelOps.blendAlpha(pixelBuffer, newClip, PixelOps.cutArea(effectResult.getFirst(), effectResult.getSecond(), mergeRect), mergeRect, layer.getBlendKey(), layer.getOpacityByte());
            }
        }

        private Pair<int[], Rectangle2> findEffect(int[] pixelBuffer, Rectangle2 clip, Point2 offset, Point2 filterPoint, PsdLayer layer) {
            // Resources are read from this renderer's layer, while prepare and mergeLayers below
            // receive the layer argument.
            SignatureRecord[] resources = this.layer.getResources();
            boolean hasEffect = false;
            RenderState shadowRenderer = null;
            boolean fxEnabled = false;
            if (resources != null) {
                // Each RenderState found overwrites the previous one, so the last record decides
                // whether effects are active.
                for (SignatureRecord opt : resources) {
                    RenderState shadow = TypeUtils.asType(opt, RenderState.class);
                    if (shadow != null) {
                        hasEffect = shadow.isActive();
                        shadowRenderer = shadow;
                        KeyedResource masterFx = shadow.getItem("masterFXSwitch");
                        // fxEnabled changes only when the record carries the masterFXSwitch item,
                        // so a later record without it keeps an earlier value.
                        if (masterFx != null) {
                            fxEnabled = ((BooleanItem) masterFx).getValue();
                        }
                    }
                }
            }
            // Effects are merged only when the record is active and the master switch is on;
            // otherwise null tells callers to use plain layer pixels.
            if (hasEffect && fxEnabled) {
                shadowRenderer.prepare(layer);
                return ShadowRenderer.mergeLayers(pixelBuffer, shadowRenderer, clip, offset, filterPoint, layer);
            }
            return null;
        }
    }

}
