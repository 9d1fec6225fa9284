/*
 * Composites layered images into either ARGB pixels or raw channel bytes, and blends single ARGB
 * colours. ChunkRenderer clips each requested rectangle to its bounds and drives one
 * LayeredRenderer. The renderer seeds its internal LayerRaster surface with the caller's pixels,
 * then walks the layer array in order, drawing groups, clipping blocks and plain layers onto that
 * surface. Afterwards it either copies the surface into a target PixelProcessor or converts the
 * raw byte buffer's colour space and hands it to a DecoderContext. RawDataLoader builds a fresh
 * ChunkRenderer for each load call and sets its render state before loading. EffectLayer supplies
 * a layer's pixels with its layer effects applied.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.AdjustmentLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.LayerPixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PathInfoResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.clipping.LayerClipper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.BaseColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.PixelConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ImageEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LayerChain;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill.ShapeFill;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PathResourceHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.LayerRaster;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.PixelOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RenderResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerBlendFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerMask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerSnapshot;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PixelBlender;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.RasterImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.RawImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.LayerRenderHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.MaskLayerRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.StandardLayerRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;

/// <summary>
/// Provides methods for blending two ARGB colors and for rendering layers.
/// </summary>
public final class ArgbBlender {
    /**
     * The constructor is private and does nothing because blendArgb is static and every nested
     * class is static, so nothing needs an ArgbBlender instance.
     */
    private ArgbBlender() {
        // do nothing
    }

    /// <summary>
    /// Blends two ARGB colors with the specified opacity.
    /// </summary>
    /// <param name="backColor">The background ARGB color.</param>
    /// <param name="foreColor">The foreground ARGB color to blend.</param>
    /// <param name="foreOpacity">Opacity for foreground layer.</param>
    /// <returns>
    /// An ARGB color as a result of the blending.
    /// </returns>
    public static int blendArgb(int backColor, int foreColor, float foreOpacity) {

        // get background color's alpha
        byte alpha0 = (byte) ((backColor >> 24) & 0xff);
        // When the background alpha is 0, foreColor is returned as it is, without foreOpacity
        // applied. For example, back 0x00FFFFFF with fore 0x80FF0000 at opacity 0.5 gives
        // 0x80FF0000, not a half-alpha red.
        if ((alpha0 & 0xff) == 0) {
            // opacity is 0, so this is completely transparent
            return foreColor;
        }

        // get foreground color's and opacity alpha
        byte alpha1 = TypeHelper.clampToByte(((foreColor >> 24) & 0xff) * foreOpacity);
        // alpha1 is the foreground alpha scaled by foreOpacity and clamped to a byte, so fore
        // alpha 200 at opacity 0.5 gives 100. When the scaled value clamps to 0, the background is
        // returned unchanged.
        if ((alpha1 & 0xff) == 0) {
            // opacity is 0, so this is completely transparent
            return backColor;
        }
        // calculate alpha
        byte alpha = MathUtils.divideBytes(alpha0, alpha1);

        // get colors components
        byte r0 = (byte) ((backColor >> 16) & 0xff);
        // Each channel is isolated by shifting its byte to the bottom and masking with 0xff. The
        // bytes are signed in Java, so every later read masks with 0xff again to get 0..255.
        byte g0 = (byte) ((backColor >> 8) & 0xff);
        byte b0 = (byte) (backColor & 0xff);

        // The foreground channels are taken the same way. Only its scaled alpha, and not the
        // background alpha, weights the colour mix below.
        byte r1 = (byte) ((foreColor >> 16) & 0xff);
        byte g1 = (byte) ((foreColor >> 8) & 0xff);
        byte b1 = (byte) (foreColor & 0xff);

        // calculate the blended color
        float alphaNorm = (alpha1 & 0xff) / 255f;

        // Each colour channel is a linear mix, back*(1-a) + fore*a, with a = alpha1/255. For
        // example, back red 200, fore red 100 and alpha1 51 give a = 0.2 and 200*0.8 + 100*0.2 =
        // 180. The result alpha is the value divideBytes returned from both alphas.
        return (((alpha & 0xff) << 24)
                | ((TypeHelper.clampToByte((r0 & 0xff) * (1 - alphaNorm) + (r1 & 0xff) * alphaNorm) & 0xff)
                << 16)
                | ((TypeHelper.clampToByte((g0 & 0xff) * (1 - alphaNorm) + (g1 & 0xff) * alphaNorm) & 0xff)
                << 8)
                | ((TypeHelper.clampToByte((b0 & 0xff) * (1 - alphaNorm) + (b1 & 0xff) * alphaNorm)) & 0xff));
    }

    /**
     * Renders an array of layers onto one LayerRaster surface for a requested area. Which
     * constructor was used fixes the output path. With a PixelProcessor there is a RasterCopier
     * pipeline, and the surface is copied into that processor. With a DecoderContext, a shared
     * PixelBlender gathers raw bytes, which are colour-converted and passed to the decoder.
     */
    public static class LayeredRenderer extends DisposableObject2 implements PixelProcessor {
        private final PsdLayer[] layers;

        /**
         * Holds the size of the rectangle passed to the constructor. Layer renderers get it, and
         * convertColorSpace uses it for buffer lengths and row strides.
         */
        private final Size2 size = new Size2();
        private PixelProcessor source;
        /**
         * Only the PixelProcessor constructor sets this field. process tests it for null to choose
         * between the ARGB copy-out path and the raw conversion path.
         */
        private RasterCopier pipeline;
        /**
         * The source and target colour maps come only from the raw constructor. convertColorSpace
         * redraws through them only when sourceColorMap is non-null.
         */
        private StreamHolder sourceColorMap;
        private StreamHolder targetColorMap;
        private RawDataSettings2 rawSettings;
        /**
         * Both constructors assign the same LayerRaster to surface and imageSurface, so the two
         * fields always refer to one object.
         */
        private final RasterImage3 surface;
        private final RasterImage3 imageSurface;
        private final ProgressTracker progress;
        /**
         * process creates this loader lazily on the raw path. createLayerProcessor rebinds it to
         * each layer before that layer's renderer is built, so every layer renderer shares this
         * one instance.
         */
        private PixelBlender rawLayerLoader;
        private DecoderContext rawLoader;
        private final PsdHeader renderContext;
        /**
         * Stored for convertColorSpace, which passes it to the colour-map drawing and to the pixel
         * converter.
         */
        private Object renderState;

        /**
         * The surface starts at the origin and reaches the rectangle's right and bottom edges, so
         * absolute layer coordinates land inside it. For example, rectangle (10,20,100,50) gives a
         * surface of (0,0,110,70). The pipeline later copies this surface into the given source.
         */
        public LayeredRenderer(
                PsdLayer[] layers,
                Rectangle2 rectangle,
                PsdHeader renderContext,
                PixelProcessor source,
                ProgressTracker progress) {
            this.layers = layers;
            rectangle.getSize().CloneTo(this.size);
            Rectangle2 rr = new Rectangle2(0, 0, rectangle.getWidth() + rectangle.getLeft(), rectangle.getHeight() + rectangle.getTop());
            this.renderContext = renderContext;
            this.imageSurface = new LayerRaster(rr);
            this.surface = this.imageSurface;
            this.source = source;
            this.progress = progress;
            this.pipeline = new RasterCopier(this.surface, this.source);
        }

        /**
         * This raw constructor uses the rectangle itself as the surface bounds and leaves pipeline
         * null, so process always takes the raw path. rawLoader must be non-null here, or process
         * throws at the end.
         */
        public LayeredRenderer(
                PsdLayer[] layers,
                Rectangle2 rectangle,
                PsdHeader renderContext,
                DecoderContext rawLoader,
                RawDataSettings2 rawSettings,
                StreamHolder sourceColorMap,
                StreamHolder targetColorMap,
                ProgressTracker progress) {
            this.layers = layers;
            this.renderContext = renderContext;
            rectangle.getSize().CloneTo(this.size);
            this.rawSettings = rawSettings;
            this.rawLoader = rawLoader;
            this.sourceColorMap = sourceColorMap;
            this.targetColorMap = targetColorMap;
            this.progress = progress;
            this.imageSurface = new LayerRaster(rectangle);
            this.surface = this.imageSurface;
        }

        /**
         * The value is kept for colour conversion and forwarded to the surface. Because both
         * surface fields hold the same raster, that raster receives it twice.
         */
        public final void setRenderState(Object value) {
            this.renderState = value;
            this.imageSurface.setRenderState(value);
            this.surface.setRenderState(value);
        }

        /**
         * The caller's output_argb is saved into the surface over area first, so the layers are
         * drawn on top of whatever pixels the caller supplied. Each layer then goes through the
         * group, clipping-block or single-layer path, and the surface is finally copied out or
         * raw-converted.
         */
        @Override
        public final void process(Rectangle2 area, int[] output_argb, Point2 point0, Point2 point1) {
            Rectangle2 targetArea = area.Clone();
            this.imageSurface.saveArgb32Pixels(targetArea, output_argb);

            PixelDataFormat2 targetFormat = null;
            if (this.rawSettings != null) {
                targetFormat = this.rawSettings.getPixelDataFormat();
            }

            // The raw PixelBlender is built only on the first call and is bound to that call's
            // area, so later calls reuse it. Building it reads layers[0], so the raw path needs at
            // least one layer.
            if (this.rawLoader != null && this.rawLayerLoader == null) {
                this.rawLayerLoader = new PixelBlender(targetArea);
                this.rawLayerLoader.setLayer(this.layers[0]);
                this.rawLayerLoader.setEntries(this.layers[0].getChannels());
            }

            // A null pipeline means the raw path, which alone advances progress by 2 before the
            // layer loop.
            if (this.pipeline == null) {
                ProgressHelper.advanceProgress(progress, 2);
            }

            // render layers
            for (int i = 0; i < this.layers.length; i++) {
                // get layer to render
                PsdLayer layer = this.layers[i];

                // get renderer for the layer
                LayerRenderHandler layerRenderer = this.createLayerProcessor(layer, targetArea);

                // createLayerProcessor above runs for every layer, groups included, so on the raw
                // path the shared loader is rebound even for layers that this branch or the
                // hidden-layer case never render.
                LayerGroup group = (LayerGroup) TypeHelper.tryCast(layer, LayerGroup.class);
                if (group != null) {
                    LayerGroup section = group.findShortResource();
                    if (!TypeNameProvider.matchesName(section, group)) {
                        ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);

                        // This index points one past the group's span as reported by updateOrigin.
                        // For example, a group at i = 3 with updateOrigin() = 4 gives 8.
                        // hasFollowingMarker then checks whether the layer after that index clips
                        // to the group.
                        int groupEndMarkerIndex = i + group.updateOrigin() + 1;
                        boolean hasClip = this.hasFollowingMarker(groupEndMarkerIndex);
                        // blend mode key 'pass' without clipping
                        if (section.getTag() == 1885434739L && !hasClip) {
                            // The continue leaves i unchanged, so the loop goes on to the group's
                            // inner layers one by one instead of rendering the group as a unit.
                            // This iteration's progress was already reported above.
                            continue;
                        }

                        // For a clipped group, renderLayerBlock renders the group and its clipped
                        // layers, and i jumps past the end index plus the clipped count. The
                        // loop's i++ then moves to the first layer after the block.
                        if (hasClip) {
                            int[] skippedLayers = new int[]{0};
                            this.renderLayerBlock(i, this.surface, skippedLayers);
                            i = groupEndMarkerIndex + skippedLayers[0];
                        } else {
                            // The group is rendered as a whole on its own canvas. Setting i to the
                            // end index makes the loop's i++ skip every layer inside the group.
                            this.renderGroup(group, this.surface, targetArea);
                            i = groupEndMarkerIndex;
                        }
                    }
                } else if (isRasterLayer(layer)) {
                    // Before a masked layer is drawn, its path resource is re-applied at the
                    // renderer size if it was modified. The snapshot call then records the current
                    // state, so a later pass does not redo it unless the path changes again.
                    if (layer.getLayerMask() != null) {
                        PathInfoResource pathInfo = (PathInfoResource) layer.setContainerAdjustment(TypeHelper.typeToken(PathInfoResource.class));

                        // update layer mask
                        if (pathInfo != null && pathInfo.isModified()) {
                            PathResourceHelper.updatePathResource(layer, pathInfo, size.getWidth(), size.getHeight());
                            // update snapshot
                            pathInfo.snapshot();
                        }
                    }

                    // If the next layer has clipping value 1, this layer is the base of a clipping
                    // block. The block is rendered together, and i skips the clipped layers that
                    // renderLayerBlock counted.
                    if (this.hasFollowingMarker(i)) {
                        int[] skippedLayers = new int[]{0};
                        this.renderLayerBlock(i, this.surface, skippedLayers);
                        i += skippedLayers[0];
                    } else {
                        this.renderLayer(i, layerRenderer, this.surface, targetArea, point0, point1);
                    }
                }

                // Reported once per loop pass. Skipped groups reported earlier and leave through
                // continue, and the layers skipped by a block are reported inside renderLayerBlock
                // instead.
                ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);
            }

            // targetFormat is read again here only if it is still null and settings exist.
            if (targetFormat == null && this.rawSettings != null) {
                targetFormat = this.rawSettings.getPixelDataFormat();
            }

            // ARGB path: the RasterCopier pushes the finished surface pixels for the area into the
            // PixelProcessor given at construction.
            if (this.pipeline != null) {
                this.pipeline.fillRegion(targetArea);
            } else {
                // The raw path needs the lazily built PixelBlender and the DecoderContext. When
                // either is missing, an ArgumentNullException is thrown instead of passing on a
                // partial buffer.
                PixelBlender layerLoader = this.rawLayerLoader;
                if (layerLoader == null) {
                    throw new ArgumentNullException("The Rawlayerloader is null");
                }

                if (this.rawLoader == null) {
                    throw new ArgumentNullException("The Rawloader is null");
                }

                // This buffer holds the bytes the layer renderers wrote through the shared
                // PixelBlender. convertColorSpace treats them as CMYKA.
                byte[] buffer = layerLoader.getBuffer();
                if (rawSettings != null) {
                    // The line size is channels times area width, so a 4-channel format on a
                    // 100-pixel-wide area gives 400 bytes per row.
                    this.rawSettings.setLineSize(this.rawSettings.getPixelDataFormat().getChannelsCount() * targetArea.getWidth());
                }

                ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);

                // convert color space
                byte[][] pixels = new byte[][]{buffer};
                // The buffer goes in a one-element array so convertColorSpace can swap in a new,
                // differently sized array. The next line takes that replacement back.
                this.convertColorSpace(targetArea, PixelDataFormat2.getCmyka(), targetFormat, pixels);
                buffer = pixels[0];

                ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);

                // The converted buffer and the original corner points are passed to the
                // DecoderContext as the final output of this call.
                this.rawLoader.process(targetArea, buffer, point0, point1);
            }
        }

        /**
         * surface and imageSurface are the same raster. The getDisposed checks mean the second
         * test sees it already disposed and does not dispose it twice.
         */
        @Override
        protected void releaseManagedResources() {
            if (this.surface != null && !this.surface.getDisposed()) {
                this.surface.dispose();
            }

            if (this.imageSurface != null && !this.imageSurface.getDisposed()) {
                this.imageSurface.dispose();
            }

            super.releaseManagedResources();
        }

        /**
         * Builds a RasterCopier that writes back into dest. The chain runs the layer source first,
         * then one ImageSource per mask over bounds, then a ChannelSource reading dest's current
         * pixels. With no masks, the chain has only the first and last stages. Callers run the
         * result through PartialRasterLoader.loadRegion.
         */
        public static PixelFiller createPipeline(PixelProcessor layerSource, LayerRaster dest, Rectangle2 bounds, LayerMask... masks) {
            ObjectList<PixelProcessor> sources = new ObjectList<PixelProcessor>();
            sources.addItem(layerSource);

            for (LayerMask mask : masks) {
                sources.addItem(new ImageSource(mask, bounds));
            }
            sources.addItem(new ChannelSource(dest));

            LayerChain chain = new LayerChain(sources.toArray(new PixelProcessor[0]));

            return new RasterCopier(dest, chain);
        }

        /**
         * Gathers the masks of preceding layers whose tag equals the constant also tested in
         * process, inserting each at the front. Qualifying layers A then B give [B's mask, A's
         * mask]. If none qualify, the array is empty.
         */
        public static LayerMask[] getLayerMasks(PsdLayer layer) {
            ObjectList<LayerMask> masks = new ObjectList<LayerMask>();
            ObjectList<PsdLayer> precedingLayers = layer.getPrecedingLayers();

            for (int i = 0; i < precedingLayers.size(); i++) {
                if (precedingLayers.get_Item(i).getLayerMask() != null && precedingLayers.get_Item(i).getTag() == 1885434739L) {
                    masks.insertItem(0, precedingLayers.get_Item(i).getLayerMask());
                }
            }

            return masks.toArray(new LayerMask[0]);
        }

        /**
         * Scans backwards from layerIndex - 1 for the first layer with positive width and height.
         * If none has area, the last one examined, layers[0], is returned rather than null. null
         * comes back only when layerIndex is 0 or less.
         */
        private static PsdLayer findPreviousVisibleLayer(int layerIndex, PsdLayer[] layers) {
            if (layerIndex <= 0) {
                return null;
            }

            PsdLayer layer = null;
            for (int i = layerIndex - 1; i >= 0; i--) {
                layer = layers[i];
                if (layer.getWidth() > 0 && layer.getHeight() > 0) {
                    break;
                }
            }

            return layer;
        }

        /**
         * countSkippedLayers treats a layer as empty only when it is a LayerGroup and
         * invalidateCache() returns true.
         */
        private static boolean isEmptyGroup(PsdLayer layer) {
            LayerGroup groupLayer = (LayerGroup) TypeHelper.tryCast(layer, LayerGroup.class);
            return groupLayer != null && groupLayer.invalidateCache();
        }

        /**
         * A layer is drawn on its own only when it is visible, visible within its group, and not a
         * group. It must also have positive size, or be an adjustment or shape-fill layer, which
         * can carry no pixel area.
         */
        private static boolean isRasterLayer(PsdLayer layer) {
            return layer.isVisible()
                    && layer.isVisibleInGroup()
                    && !TypeHelper.isInstance(layer, LayerGroup.class)
                    && ((layer.getWidth() > 0 && layer.getHeight() > 0)
                    || TypeHelper.isInstance(layer, AdjustmentLayer.class)
                    || TypeHelper.isInstance(layer, ShapeFill.class));
        }

        /**
         * Draws the group's child layers on a separate canvas through a nested LayeredRenderer,
         * whose pipeline copies into a ChannelSource over that canvas. It then applies the group
         * section's mask and blends the canvas onto surface with the section's tag and effective
         * opacity. The canvas is closed on every exit.
         */
        private void renderGroup(LayerGroup groupLayer, RasterImage3 surface, Rectangle2 rect) {
            LayerGroup section = groupLayer.findShortResource();
            LayerRaster canvas = new LayerRaster(groupLayer, rect.getWidth(), rect.getHeight());
            try {
                ChannelSource pixelSource = new ChannelSource(canvas);
                // Java zero-fills the new array, so the nested renderer's surface starts fully
                // transparent before the child layers are drawn.
                int[] output_argb = new int[rect.getWidth() * rect.getHeight()];
                PsdLayer[] groupLayers = groupLayer.resizeChannels();

                // render inner layers
                LayeredRenderer groupRenderer = new LayeredRenderer(groupLayers, rect, groupLayer.getPixelSource(), pixelSource, progress);
                try {
                    groupRenderer.process(rect, output_argb, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
                } finally {
                    groupRenderer.close();
                }

                // With an empty rect, the children have still been rendered but nothing is
                // blended. The finally block still closes the canvas.
                if (!rect.hasArea()) return;

                LayerMask mask = section.getLayerMask();

                applyLayerMask(mask, canvas, rect);

                // draw canvas over existing surface.
                PixelProcessor[] nestedLayers = new PixelProcessor[]{
                        new LayerBlendFilter(
                                (DataLoader) canvas,
                                rect,
                                section.getTag(),
                                section.getEffectiveOpacity(),
                                new Point2(-MathUtils.maxValue(0, rect.getLeft()), -MathUtils.maxValue(0, rect.getTop()))),
                        new ChannelSource(surface)};
                // The blend filter shifts the canvas by the rectangle origin clamped at 0, so rect
                // left 30 and top -5 give the offset (-30, 0). The ChannelSource after it supplies
                // the current surface pixels to blend onto.
                LayerChain chain = new LayerChain(nestedLayers);
                // Only rect is written back into surface.
                PartialRasterLoader.loadRegion(rect, new RasterCopier(surface, chain));
            } finally {
                canvas.close();
            }

        }

        /**
         * With a null mask the canvas is left untouched. Otherwise the canvas is both the source
         * and the destination of the pipeline, so the mask is applied in place.
         */
        private static void applyLayerMask(LayerMask mask, LayerRaster canvas, Rectangle2 rect) {
            if (mask != null) {
                PartialRasterLoader.loadRegion(rect, createPipeline(canvas, canvas, rect, mask));
            }
        }

        /**
         * Counts the layers after layerIndex up to the first one whose clipping byte is 0 and that
         * is not an empty group. Empty groups never end the scan. For example, with layerIndex 2,
         * layers 3 and 4 clipped and layer 5 not, the result is 5-2-1 = 2. If layer 4 were an
         * empty group, it would be 1.
         */
        private int countSkippedLayers(int layerIndex) {
            int numSkippedLayers = 0;
            boolean isEmptyLayer = false;

            // find number of layers between clipped layer and clipping layer
            for (int i = layerIndex + 1; i < layers.length; i++) {
                PsdLayer nextLayer = layers[i];
                boolean isEmpty = isEmptyGroup(nextLayer);

                if ((nextLayer.getClipping() & 0xff) == 0 && !isEmpty) {
                    numSkippedLayers = i - layerIndex - 1;

                    // the previous layer was an empty group
                    if (isEmptyLayer) {
                        numSkippedLayers -= 1;
                    }

                    break;
                }

                isEmptyLayer = isEmpty;
            }

            // if zero then no clipping layer specified
            if (numSkippedLayers == 0) {
                // A zero count, whether no terminating layer was found or the terminator came
                // straight after layerIndex, becomes every remaining layer. So layerIndex 2 of 10
                // gives 7.
                numSkippedLayers = layers.length - layerIndex - 1;
            }

            return numSkippedLayers;
        }

        /**
         * Two branches. For targets other than CMYK or CMYKA, the CMYKA buffer is optionally
         * redrawn to RGBA through the colour maps and then converted to target by a
         * PixelConverterFactory converter. For CMYK or CMYKA targets, the first four bytes of each
         * 5-byte pixel are inverted in place.
         */
        private void convertColorSpace(Rectangle2 rect, PixelDataFormat2 sourceFormat, PixelDataFormat2 target, byte[][] pixels) {
            boolean isCmyka = PixelDataFormat2.op_Equality(sourceFormat, PixelDataFormat2.getCmyka());
            if (PixelDataFormat2.op_Inequality(target, PixelDataFormat2.getCmyk()) && PixelDataFormat2.op_Inequality(target, PixelDataFormat2.getCmyka())) {
                if (this.sourceColorMap != null) {
                    // The RGBA output holds 4 bytes per pixel over the renderer's full size, not
                    // just rect, so 100 by 50 gives 20000 bytes.
                    byte[] output = new byte[4 * this.size.getWidth() * this.size.getHeight()];

                    // draw image with non-standard color space
                    RawImageLoader.drawImage(rect, pixels[0], output, this.sourceColorMap, this.targetColorMap, PixelDataFormat2.getCmyka(), PixelDataFormat2.getRgba32Bpp(), this.renderState, this.renderContext);
                    // After the colour-map draw the data is RGBA, so the converter below must read
                    // it with the RGBA layout and channel count.
                    sourceFormat = PixelDataFormat2.getRgba32Bpp();

                    if (isCmyka) {
                        // drawImage does not carry the alpha over, so it is copied from the 5-byte
                        // CMYKA source into the 4-byte RGBA output. Source byte 4, 9, 14 goes to
                        // output byte 3, 7, 11, so pixel 2 reads index 14 and writes index 11.
                        for (int alphaIndex = 3, i = 4; alphaIndex < output.length; alphaIndex += 4, i += 5) {
                            output[alphaIndex] = pixels[0][i];
                        }
                    }

                    pixels[0] = output;
                }

                // Source and target row strides are channel count times the renderer width, for
                // example 4 * 100 = 400 bytes for RGBA. The converter covers the renderer size and
                // is limited to rect.
                BaseColorConverter options = PixelConverterFactory.convert(
                        this.size.getWidth(),
                        this.size.getHeight(),
                        sourceFormat.getChannelsCount() * this.size.getWidth(),
                        null,
                        sourceFormat,
                        rect,
                        null,
                        target,
                        target.getChannelsCount() * this.size.getWidth(),
                        0,
                        null,
                        null,
                        0,
                        this.renderState);

                // The target buffer is sized for the whole renderer area in the target's channel
                // count, and it replaces pixels[0].
                byte[] targetOutput = new byte[target.getChannelsCount() * this.size.getWidth() * this.size.getHeight()];
                options.convertBytes(rect, pixels[0], 0, targetOutput, 0);

                pixels[0] = targetOutput;
            } else {
                // CMYK and CMYKA targets keep the 5-byte layout. Each of the four ink bytes
                // becomes 255 minus its value, and the fifth byte is left alone. So
                // 0,255,10,200,128 becomes 255,0,245,55,128.
                for (int i = 0; i < pixels[0].length; i += 5) {
                    pixels[0][i] = (byte) ~(pixels[0][i] & 0xff);
                    pixels[0][i + 1] = (byte) ~(pixels[0][i + 1] & 0xff);
                    pixels[0][i + 2] = (byte) ~(pixels[0][i + 2] & 0xff);
                    pixels[0][i + 3] = (byte) ~(pixels[0][i + 3] & 0xff);
                }
            }
        }

        /**
         * Only adjustment layers that are not LayerRecords and sit at index 1 or above are
         * composited here directly. Every other layer is drawn by the LayerRenderHandler built for
         * it in process.
         */
        private void renderLayer(int layerIndex, LayerRenderHandler layerRenderer, RasterImage3 surface, Rectangle2 rect, Point2 point0, Point2 point1) {
            final PsdLayer layer = layers[layerIndex];
            LayerRecord lr = (LayerRecord) TypeHelper.tryCast(layer, LayerRecord.class);
            if (lr == null) {
                //render adjustment layer
                if (TypeHelper.isInstance(layer, AdjustmentLayer.class)) {
                    if (layerIndex >= 1) {
                        // nestedLayer is non-null here because layerIndex >= 1 means the scan
                        // examines at least one layer. Its bounds and rectangle limit where the
                        // adjustment is applied.
                        final PsdLayer nestedLayer = findPreviousVisibleLayer(layerIndex, layers);

                        LayerMask nestedLayerMask = layer.getLayerMask();
                        final ImageSource maskSource = new ImageSource(nestedLayerMask, nestedLayer.getBounds());

                        // The chain reads the current surface pixels, runs them through the
                        // adjustment's processor, and then applies the layer's own mask and the
                        // masks from getLayerMasks, all over the previous visible layer's bounds.
                        ObjectList<PixelProcessor> pr = new ObjectList<PixelProcessor>();
                        RasterImageSource surfaceSource = new RasterImageSource(surface);
                        pr.addItem(surfaceSource);
                        pr.addItem(((AdjustmentLayer) layer).resizeChannels());
                        pr.addItem(maskSource);
                        for (LayerMask mask : getLayerMasks(layer)) {
                            pr.addItem(new ImageSource(mask, nestedLayer.getBounds()));
                        }
                        final LayerChain adjLayerSet = new LayerChain(pr.toArray(new PixelProcessor[0]));

                        // The filter blends the adjusted pixels using the adjustment layer's tag
                        // and effective opacity, limited to the previous visible layer's
                        // rectangle.
                        final LayerBlendFilter areaFilter = new LayerBlendFilter(adjLayerSet, nestedLayer.getRectangle(), layer.getTag(), layer.getEffectiveOpacity(), new Point2(), false);

                        final ChannelSource chSrc = new ChannelSource(surface);

                        final LayerChain customChain = new LayerChain(new PixelProcessor[]{areaFilter, chSrc});

                        // The adjusted result is chained over a ChannelSource on surface and
                        // written back into surface itself over rect.
                        final RasterCopier pipeline = new RasterCopier(surface, customChain);

                        PartialRasterLoader.loadRegion(rect, pipeline);
                    } else {
                        layerRenderer.render(rect, surface, point0, point1);
                    }
                } else {
                    layerRenderer.render(rect, surface, point0, point1);
                }
            } else {
                layerRenderer.render(rect, surface, point0, point1);
            }
        }

        /**
         * On the raw path the shared PixelBlender is pointed at this layer's channels and the
         * layer itself. Since every renderer shares it, each layer must render before the next
         * layer's processor is built, and the loop in process keeps that order.
         */
        private LayerRenderHandler createLayerProcessor(PsdLayer layer, Rectangle2 rect) {
            if (this.rawLoader != null) {
                PixelBlender layerLoader = this.rawLayerLoader;
                layerLoader.setEntries(layer.getChannels());
                layerLoader.setLayer(layer);
            }

            // LayerRecord layers get a MaskLayerRenderer and all others a StandardLayerRenderer.
            // Both receive the renderer size, raw settings and the shared loader, which is null on
            // the ARGB path.
            if (TypeHelper.isInstance(layer, LayerRecord.class)) {
                return new MaskLayerRenderer(layer, this.size, this.rawSettings, this.rawLayerLoader);
            } else {
                return new StandardLayerRenderer(layer, this.size, this.rawSettings, this.rawLayerLoader);
            }
        }

        /**
         * Renders a clipping base, a layer or a group, onto its own canvas, then draws each
         * following clipped layer onto that canvas and blends the canvas onto targetSurface.
         * skippedCount is a one-element array used to hand the number of clipped layers back to
         * process.
         */
        private void renderLayerBlock(int baseIndex, RasterImage3 targetSurface, int[] skippedCount) {
            PsdLayer baseLayer = this.layers[baseIndex];
            Rectangle2 rect = baseLayer.getRectangle();

            LayerRaster canvas = null;
            try {
                if (TypeHelper.isInstance(baseLayer, LayerGroup.class)) {
                    LayerGroup group = (LayerGroup) baseLayer;
                    // For a group base, the group bounds are stretched to start at the origin. The
                    // group is rendered into the canvas, and baseIndex moves to the group's end
                    // index so the clipped layers are counted from there.
                    group.getGroupBounds().CloneTo(rect);
                    rect = new Rectangle2(0, 0, rect.getRight(), rect.getBottom());
                    canvas = new LayerRaster(baseLayer, rect);
                    renderGroup(group, canvas, targetSurface.getBounds());
                    baseIndex += group.updateOrigin() + 1;
                    skippedCount[0] = countSkippedLayers(baseIndex);
                } else {
                    canvas = new LayerRaster(baseLayer, baseLayer.getBounds());
                    // shape is the visible part of the layer in layer-local coordinates. For
                    // example, target (0,0,100,100) and layer rect (80,-10,40,30) intersect at
                    // (80,0,20,20), which becomes (0,10,20,20).
                    Rectangle2 shape = Rectangle2.intersect(targetSurface.getBounds(), rect);
                    shape = new Rectangle2(shape.getLeft() - rect.getLeft(), shape.getTop() - rect.getTop(), shape.getWidth(), shape.getHeight());
                    skippedCount[0] = countSkippedLayers(baseIndex);

                    // With nothing visible, the clipped layers are still counted so the caller
                    // skips them. Their per-layer progress reports in the loop below do not
                    // happen, and advanceProgress receives the negative count instead.
                    if (!shape.hasArea()) {
                        ProgressHelper.advanceProgress(progress, -skippedCount[0]);
                        return;
                    }
                    // The one-argument EffectLayer has no surface, so it takes
                    // renderWithoutSurface and draws the layer's pixels with effects. The pipeline
                    // masks them with the base mask and stores them in the canvas.
                    EffectLayer blurlayer = new EffectLayer(baseLayer);
                    PartialRasterLoader.loadRegion(shape, createPipeline(blurlayer, canvas, rect, baseLayer.getLayerMask()));
                }

                // This background source over the finished base canvas is shared by every clipped
                // layer below.
                final ImageSource bkgImage = new ImageSource(canvas, canvas.getBounds());
                for (int layerIndex = baseIndex; layerIndex < baseIndex + skippedCount[0]; layerIndex++) {
                    // The loop index starts at the base, so adding 1 reaches the clipped layers:
                    // base 4 with 2 skipped reads layers 5 and 6.
                    final PsdLayer layer = layers[layerIndex + 1];

                    ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);

                    // Hidden layers and groups inside the block are passed over but still reported
                    // and counted.
                    if (layer.isVisible() && !TypeHelper.isInstance(layer, LayerGroup.class)) {
                        Rectangle2 layerBounds = layer.getRectangle();
                        final AdjustmentLayer adjustmentLayer = (AdjustmentLayer) TypeHelper.tryCast(layer, AdjustmentLayer.class);
                        // An adjustment layer clipped to the base is applied straight onto the
                        // canvas under the base layer's mask, then the loop moves on.
                        if (adjustmentLayer != null) {
                            final PixelProcessor[] nestedLayers = new PixelProcessor[3];

                            nestedLayers[0] = new LayerPixelSource(adjustmentLayer);
                            nestedLayers[1] = new ImageSource(baseLayer.getLayerMask(), canvas.getBounds(), true);
                            nestedLayers[2] = new ChannelSource(canvas);

                            LayerChain pixelSource = new LayerChain(nestedLayers);
                            RasterCopier pipeline = new RasterCopier(canvas, pixelSource);

                            PartialRasterLoader.loadRegion(canvas.getBounds(), pipeline);

                            continue;
                        }

                        // This offset maps the clipped layer into the base canvas. Base left 10
                        // and layer left 25 give an x offset of -15.
                        final Point2 point = new Point2(rect.getLeft() - layerBounds.getLeft(), rect.getTop() - layerBounds.getTop());
                        PixelProcessor[] nestedLayers = new PixelProcessor[4];

                        nestedLayers[0] = new LayerBlendFilter(new EffectLayer(layer), layer.getBounds(), layer.getTag(), layer.getEffectiveOpacity(), point);
                        nestedLayers[1] = bkgImage;
                        nestedLayers[2] = new ImageSource(layer.getLayerMask(), layerBounds);
                        nestedLayers[3] = new ChannelSource(canvas);

                        LayerChain pixelSource = new LayerChain(nestedLayers);
                        RasterCopier pipeline = new RasterCopier(canvas, pixelSource);

                        PartialRasterLoader.loadRegion(canvas.getBounds(), pipeline);
                    }
                }

                // The finished canvas is blended using the base layer's tag and plain opacity, not
                // its effective opacity.
                LayerBlendFilter source = new LayerBlendFilter((DataLoader) canvas, rect, baseLayer.getTag(), baseLayer.getOpacity());
                PixelProcessor pixelProvider = new LayerClipper(baseLayer, targetSurface.getBounds());
                LayerMask[] masks = getLayerMasks(baseLayer);

                LayerRaster renderedMap = null;
                try {
                    // When preceding layers supply masks, the clipped result is first rendered and
                    // masked into renderedMap, and that map becomes the pixel provider.
                    if (masks.length > 0) {
                        renderedMap = new LayerRaster(targetSurface, targetSurface.getBounds());
                        PixelFiller pipeline = createPipeline(pixelProvider, renderedMap, targetSurface.getBounds(), masks);

                        PartialRasterLoader.loadRegion(targetSurface.getBounds(), pipeline);

                        pixelProvider = renderedMap;
                    }

                    ChannelSource surfaceSource = new ChannelSource(targetSurface);
                    // The order is blended canvas, then the clipper or masked map, then the
                    // current target pixels. The result is written over the whole targetSurface
                    // bounds.
                    LayerChain chain = new LayerChain(new PixelProcessor[]{source, pixelProvider, surfaceSource});
                    RasterCopier pipeline = new RasterCopier(targetSurface, chain);

                    PartialRasterLoader.loadRegion(targetSurface.getBounds(), pipeline);
                } finally {
                    // renderedMap exists only when masks were found, and it is disposed even when
                    // loading fails.
                    if (renderedMap != null && !renderedMap.getDisposed()) {
                        renderedMap.dispose();
                    }
                }
            } finally {
                // The canvas is disposed on every path, including the early return when nothing is
                // visible.
                if (canvas != null && !canvas.getDisposed()) {
                    canvas.dispose();
                }
            }
        }

        /**
         * True only when a next layer exists and its clipping byte is exactly 1. The last index
         * always gives false.
         */
        private boolean hasFollowingMarker(int index) {
            if (index + 1 < this.layers.length) {
                return (this.layers[index + 1].getClipping() & 0xff) == 1;
            }
            return false;
        }
    }

    /**
     * A PixelFiller that renders its layers into rectangles clipped to the bounds given at
     * construction, through one LayeredRenderer built by initRenderer.
     */
    public static class ChunkRenderer extends DisposableObject2 implements PixelFiller {
        private PixelProcessor processor;
        private DecoderContext rawProcessor;
        private final PsdLayer[] layers;
        private final Rectangle2 bounds = new Rectangle2();
        private RawDataSettings2 rawSettings;
        private StreamHolder colorMapA;
        private StreamHolder colorMapB;
        private final ProgressTracker progress;
        private LayeredRenderer layerRenderer;
        private final PsdHeader renderContext;

        /**
         * Every field must be set before initRenderer runs, because it reads them to build the
         * LayeredRenderer.
         */
        public ChunkRenderer(PsdLayer[] layers, Rectangle2 bounds, PsdHeader renderContext, PixelProcessor processor, ProgressTracker progress) {
            bounds.CloneTo(this.bounds);
            this.processor = processor;
            this.progress = progress;
            this.layers = layers;
            this.renderContext = renderContext;

            initRenderer();
        }

        /**
         * This raw-data constructor leaves processor null, so initRenderer picks the
         * LayeredRenderer's DecoderContext path.
         */
        public ChunkRenderer(PsdLayer[] layers, Rectangle2 bounds, PsdHeader renderContext, DecoderContext rawProcessor, RawDataSettings2 rawSettings, StreamHolder colorMapA, StreamHolder colorMapB, ProgressTracker progress) {
            bounds.CloneTo(this.bounds);
            this.rawProcessor = rawProcessor;
            this.rawSettings = rawSettings;
            this.layers = layers;
            this.colorMapA = colorMapA;
            this.colorMapB = colorMapB;
            this.progress = progress;
            this.renderContext = renderContext;

            initRenderer();
        }

        @Override
        public final void fillRegion(Rectangle2 rectangle) {
            // Requests outside the bounds, and ChunkRenderers with no layer array, produce no
            // rendering.
            Rectangle2 r = Rectangle2.intersect(this.bounds, rectangle);

            if (!r.isEmpty() && this.layers != null) {
                // The buffer is sized from the requested rectangle rather than the intersection.
                // Since r lies inside it, the buffer always holds at least r's pixels.
                int[] output_argb = (int[]) RasterFactory.getAllocator(2).allocate(int.class, (long) rectangle.getWidth() * rectangle.getHeight());

                this.layerRenderer.process(r, output_argb, r.getLocation(), new Point2(r.getRight(), r.getBottom()));
            }
        }

        /**
         * A non-null processor selects the ARGB path. Otherwise the raw constructor's decoder,
         * settings and colour maps are used.
         */
        private void initRenderer() {
            if (this.processor != null) {
                this.layerRenderer = new LayeredRenderer(this.layers, this.bounds, this.renderContext, this.processor, this.progress);
            } else {
                this.layerRenderer = new LayeredRenderer(this.layers, this.bounds, this.renderContext, this.rawProcessor, this.rawSettings, this.colorMapA, this.colorMapB, this.progress);
            }
        }

        @Override
        protected void releaseManagedResources() {
            if (this.layerRenderer != null && !this.layerRenderer.getDisposed()) {
                this.layerRenderer.dispose();
            }

            super.releaseManagedResources();
        }

        /**
         * Either constructor sets layerRenderer through initRenderer, so this forward always has a
         * target.
         */
        public final void setRenderState(Object value) {
            this.layerRenderer.setRenderState(value);
        }
    }

    /**
     * Adapts a PsdImage to DataLoader by rendering its layers through a new ChunkRenderer for each
     * ARGB or raw load.
     */
    public static class RawDataLoader implements DataLoader {
        private final PsdImage source;
        private RawDataSettings2 rawDataSettings = new RawDataSettings2();

        public RawDataLoader(PsdImage source) {
            this.source = source;
        }

        @Override
        public final boolean isRawDataAvailable() {
            // Raw data is reported as available only when the header's colour mode equals 4.
            return this.source.getHeader().getColorMode() == 4;
        }

        @Override
        public final RawDataSettings2 getRawDataSettings() {
            return this.rawDataSettings;
        }

        /**
         * The whole load runs under the image's sync root, so concurrent loads of the same image
         * are serialized. The progress wrapper is sized by the number of layers.
         */
        @Override
        public final void loadPartialArgb32Pixels(Rectangle2 area, PixelProcessor processor) {
            synchronized (this.source.getSyncRoot()) {
                try {
                    // create progress wrapper
                    ProgressWrapper wrapper = ProgressWrapper.create(this.source.getLayers().length, this.source.getContext().getDecodeOptions());

                    // use inner renderer to render area
                    PsdHeader header = this.source.getHeader();
                    ChunkRenderer chunkRenderer = new ChunkRenderer(this.source.getLayers(), area, header, processor, wrapper);
                    try {
                        // The render state is set before loading so the layered renderer and its
                        // surface carry it during drawing.
                        chunkRenderer.setRenderState(getRenderState());

                        PartialRasterLoader.loadRegion(area, chunkRenderer);
                    } finally {
                        chunkRenderer.close();
                    }
                } finally {
                    // release layers
                    PsdLayer[] layers = this.source.getLayers();
                    // In the finally block, each LayerRecord's image is disposed and cleared, even
                    // if rendering failed, so decoded layer images do not outlive the call.
                    for (PsdLayer layer : layers) {
                        LayerRecord lr = (LayerRecord) TypeHelper.tryCast(layer, LayerRecord.class);
                        if (lr != null && lr.getImage() != null) {
                            lr.getImage().dispose();
                            lr.setImage((RasterImage3) null);
                        }
                    }
                }
            }
        }

        @Override
        public final void loadRawData(Rectangle2 area, RawDataSettings2 settings, DecoderContext rawProcessor) {
            // The settings are kept so getRawDataSettings returns the ones from the most recent
            // raw load.
            this.rawDataSettings = settings;

            // draw layers
            PsdLayer[] layers = this.source.getLayers();
            PsdHeader header = this.source.getHeader();

            DecodeOptions decodeOptions = this.source.getContext().getDecodeOptions();

            // create progress wrapper
            ProgressWrapper wrapper = ProgressWrapper.create(this.source.getLayers().length, decodeOptions);

            // use ChunkRenderer to get layered image
            ChunkRenderer renderer = new ChunkRenderer(layers, area, header, rawProcessor, settings, this.source.getSourceColorMap(), this.source.getTargetColorMap(), wrapper);
            try {
                renderer.setRenderState(this.getRenderState());

                PartialRasterLoader.loadRegion(area, renderer);
            } finally {
                renderer.close();
            }
        }

        /**
         * With no source, null is returned as the render state.
         */
        private Object getRenderState() {
            if (this.source != null) {
                return source.getRenderState();
            }

            return null;
        }
    }

    /// <summary>
    /// Represents layer to be filtered with various effects, such as blur etc.
    /// </summary>
    public static class EffectLayer implements PixelProcessor {
        private final PsdLayer layer;
        /**
         * Null for the first and third constructors. process uses it to choose between
         * renderToSurface and renderWithoutSurface.
         */
        private RasterImage3 surface;
        private int[] maskPixels;
        private final Rectangle2 clipBounds = new Rectangle2();
        private ChannelImageData[] channels;
        private final Point2 offset = new Point2();
        /**
         * Absolute layer bounds. renderMaskedRegion adds its origin to the requested rectangle to
         * find the absolute area to extract.
         */
        private final Rectangle2 layerBounds = new Rectangle2();

        /// <param name="layer">The layer.</param>
        public EffectLayer(PsdLayer layer) {
            this.layer = layer;
            // Coordinates of layer rectangle are absolute within image.
            this.layer.getRectangle().CloneTo(this.layerBounds);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="EffectLayer"/> class.
        /// </summary>
        /// <param name="surface">Surface.</param>
        /// <param name="layer">The layer.</param>
        /// <param name="maskPixels">Array of pixels representing layer mask to be applied on effect result.</param>
        /// <param name="clipBounds">The constraint clip.</param>
        public EffectLayer(RasterImage3 surface, PsdLayer layer, int[] maskPixels, Rectangle2 clipBounds) {
            this.surface = surface;
            this.layer = layer;
            this.maskPixels = maskPixels;
            clipBounds.CloneTo(this.clipBounds);

            // Coordinates of layer rectangle are absolute within image.
            this.layer.getRectangle().CloneTo(this.layerBounds);
        }

        /**
         * Unlike the other constructors, this one takes the layer bounds from rect rather than
         * from the layer's rectangle, and records point0 as the offset.
         */
        public EffectLayer(PsdLayer layer, Rectangle2 clipBounds, Point2 point0, Rectangle2 rect, int[] maskPixels) {
            this.layer = layer;
            clipBounds.CloneTo(this.clipBounds);
            this.maskPixels = maskPixels;
            point0.CloneTo(this.offset);
            rect.CloneTo(this.layerBounds);
        }

        /// <summary>
        /// Initializes a new instance of the <see cref="EffectLayer"/> class.
        /// </summary>
        /// <param name="surface">Surface.</param>
        /// <param name="layer">The layer.</param>
        public EffectLayer(RasterImage3 surface, PsdLayer layer) {
            this.surface = surface;
            this.layer = layer;

            // alpha, red, green, blue channels
            ChannelImageData[] channels = new ChannelImageData[4];

            byte[] a = new byte[this.layer.getWidth() * this.layer.getHeight()];
            byte[] r = new byte[this.layer.getWidth() * this.layer.getHeight()];
            byte[] g = new byte[this.layer.getWidth() * this.layer.getHeight()];
            byte[] b = new byte[this.layer.getWidth() * this.layer.getHeight()];

            channels[0] = new ChannelImageData();
            channels[1] = new ChannelImageData();
            channels[2] = new ChannelImageData();
            channels[3] = new ChannelImageData();

            channels[0].setBuffer(a);
            channels[1].setBuffer(r);
            channels[2].setBuffer(g);
            channels[3].setBuffer(b);

            for (int i = 0; i < channels.length; i++) {
                channels[i].setChannelId((short) (i - 1));
            }

            this.channels = channels;
        }

        /// <summary>
        /// Gets the pixels channels.
        /// </summary>
        public final ChannelImageData[] getChannelBuffers() {
            return this.channels;
        }

        /// <summary>
        /// Sets the pixels channels.
        /// </summary>
        public final void setChannelBuffers(ChannelImageData[] value) {
            this.channels = value;
        }

        public final int[] getMaskPixels() {
            return maskPixels;
        }

        public final void setMaskPixels(int[] value) {
            this.maskPixels = value;
        }

        @Override
        public final void process(Rectangle2 source, int[] output_argb, Point2 point0, Point2 point1) {
            // combine layer pixels with the region and fill output array
            if (this.surface != null) {
                this.renderToSurface(source, output_argb, point0, point1);
            } else {
                this.renderWithoutSurface(output_argb, point0, point1);
            }
        }

        /**
         * A layer with zero effective or plain opacity leaves output_argb untouched. Otherwise the
         * region runs from point0 to point1, so (5,5) and (25,15) give (5,5,20,10).
         */
        private void renderWithoutSurface(int[] output_argb, Point2 point0, Point2 point1) {
            // skip invisible layer
            if ((this.layer.getEffectiveOpacity() & 0xff) <= 0 || (this.layer.getOpacity() & 0xff) <= 0) {
                return;
            }

            Rectangle2 r = new Rectangle2(point0.getX(), point0.getY(), point1.getX() - point0.getX(), point1.getY() - point0.getY());
            renderMaskedRegion(output_argb, r, point0, point1, this.layer);
        }

        /**
         * Two branches. Without channel buffers and with visible opacity, the whole surface is
         * loaded, masked, copied into the output, and blended with any effects result. With
         * channel buffers, the output pixels are written into the byte planes and saved back to
         * the layer. With no channel buffers and zero opacity, nothing happens.
         */
        private void renderToSurface(Rectangle2 source, int[] output_argb, Point2 point0, Point2 point1) {
            Rectangle2 region = new Rectangle2(point0, new Size2(point1.getX() - point0.getX(), point1.getY() - point0.getY()));
            region = Rectangle2.intersect(region, source);

            if (this.getChannelBuffers() == null && (this.layer.getEffectiveOpacity() & 0xff) > 0) {
                region.setX(region.getX() + this.layer.getLeft());
                region.setY(region.getY() + this.layer.getTop());

                region.intersect(new Rectangle2(
                        this.layer.getLeft(),
                        this.layer.getTop(),
                        this.layer.getWidth(),
                        this.layer.getHeight()));

                region.intersect(this.clipBounds);

                // A negative layer origin is added to point0, so point0 moves by the part of the
                // layer lying above or left of the image before the effects use it.
                if (this.layer.getLeft() < 0) {
                    point0.setX(point0.getX() + this.layer.getLeft());
                }
                if (this.layer.getTop() < 0) {
                    point0.setY(point0.getY() + this.layer.getTop());
                }

                int[] cropped = this.surface.loadArgb32Pixels(this.surface.getBounds());

                if (this.layer.getLayerMask() != null) {
                    PixelOps.applyMask(this.layer.getRectangle(), this.layer.getLayerMask(), cropped);
                }

                PixelOps.copyPixels(output_argb, source, cropped, this.layer.getRectangle());

                // Effects run on output_argb over clipBounds. A null result means the effects are
                // off, and the copied pixels stay as they are.
                RenderResult<int[], Rectangle2> bmp = applyEffects(output_argb, this.clipBounds, point0, point1, this.layer);

                if (bmp != null) {
                    PixelOps.blendPixels(output_argb, source, bmp.getPixels(), bmp.getRegion(), this.layer.getTag(), this.layer.getOpacity());
                }
            } else if (this.getChannelBuffers() != null) {
                ChannelImageData[] channels = this.getChannelBuffers();
                byte[] a = channels[0].getBuffer();
                byte[] r = channels[1].getBuffer();
                byte[] g = channels[2].getBuffer();
                byte[] b = channels[3].getBuffer();

                // The plane indices are row-major with the layer width. Region left 2, top 3,
                // bottom 5 on a 10-wide layer gives start 32 and end 52, and the end is clamped to
                // the plane length.
                int startIndex = region.getLeft() + region.getTop() * this.layer.getWidth();
                int endIndex = region.getLeft() + region.getBottom() * this.layer.getWidth();

                if (endIndex > this.layer.getWidth() * this.layer.getHeight()) {
                    endIndex = this.layer.getWidth() * this.layer.getHeight();
                }

                // Output pixels are read consecutively from index 0 while plane indices run from
                // start to end, splitting each ARGB int into its four bytes.
                for (int i = 0, localIndex = startIndex; localIndex < endIndex; localIndex++) {
                    r[localIndex] = (byte) ((output_argb[i] >> 16) & 0xff);
                    g[localIndex] = (byte) ((output_argb[i] >> 8) & 0xff);
                    b[localIndex] = (byte) ((output_argb[i]) & 0xff);
                    a[localIndex] = (byte) ((output_argb[i++] >> 24) & 0xff);
                }

                // The planes are stored on the layer and its cached channel data is reset before
                // the pixels are saved into region.
                this.layer.setChannels(channels);
                this.layer.resetChannelData();

                this.layer.saveArgb32Pixels(region, output_argb);
            }
        }

        /**
         * Extracts the layer's pixels for the rectangle shifted into absolute coordinates and runs
         * the effects on them. With no effects result the pixels are copied as they are. Otherwise
         * the result is cropped to the overlap and blended with the layer's tag and opacity.
         */
        private void renderMaskedRegion(int[] output_argb, Rectangle2 rectangle, Point2 point0, Point2 point1, PsdLayer target) {
            // load layer content
            // rectangle bounds relative to layer's rectangle
            Rectangle2 rr = new Rectangle2(rectangle.getLeft() + this.layerBounds.getLeft(), rectangle.getTop() + this.layerBounds.getTop(), rectangle.getWidth(), rectangle.getHeight());
            int[] cropped = PixelOps.extractPixels(rr, target);

            // apply effects
            RenderResult<int[], Rectangle2> bmp = applyEffects(cropped, rr, point0, point1, target);

            if (bmp == null) {
                // no effects to be applied
                PixelOps.copyPixels(output_argb, rr, cropped, rr);
            } else {
                Rectangle2 targetRect = Rectangle2.intersect(bmp.getRegion(), rr);
                int[] screenPixels = PixelOps.cropPixels(bmp.getPixels(), bmp.getRegion(), targetRect);

                // render result pixels
                PixelOps.blendPixels(output_argb, rr, screenPixels, targetRect, target.getTag(), target.getOpacity());
            }
        }

        /// <summary>
        /// Applies layer effects such as e.g. blurring to layer bounds.
        /// </summary>
        /// <param name="cropped">The pixels the effects are applied to.</param>
        /// <param name="effectBounds">The bounds of the pixels.</param>
        /// <param name="target">The layer to which effects are applied.</param>
        /// <returns>The effects result, or null when the effects are switched off.</returns>
        private RenderResult<int[], Rectangle2> applyEffects(int[] cropped, Rectangle2 effectBounds, Point2 point0, Point2 point1, PsdLayer target) {
            // The resources are scanned for LayerEffects. The last one found sets enabled and
            // layerEffects. globalMask comes from the last masterFXSwitch found, read as a
            // BooleanValue.
            SignatureRecord[] resources = this.layer.getResources();
            boolean enabled = false;
            LayerEffects layerEffects = null;
            boolean globalMask = false;

            if (resources != null) {
                for (SignatureRecord res : resources) {
                    LayerEffects effects = (LayerEffects) TypeHelper.tryCast(res, LayerEffects.class);
                    if (effects != null) {
                        enabled = effects.isEnabled();
                        layerEffects = effects;
                        DescriptorItem item2 = effects.findEffect("masterFXSwitch");
                        if (item2 != null) {
                            globalMask = ((BooleanValue) item2).getValue();
                        }
                    }
                }
            }

            // Effects apply only when the effects resource is enabled and the switch is true.
            // Otherwise null is returned and callers use the unaltered pixels.
            if (enabled && globalMask) {
                // restore effects parameters
                layerEffects.initialize(target);

                return applyEffectChain(cropped, layerEffects, effectBounds, point0, point1, target);
            }

            return null;
        }

        /**
         * Effects are visited from the last resource to the first. Each active effect works on the
         * previous result, and a null return keeps the previous result. With three effects the
         * order is 2, 1, 0. The region and points are cloned for each call, so an effect cannot
         * change the caller's values.
         */
        private static RenderResult<int[], Rectangle2> applyEffectChain(int[] cropped, LayerEffects layereffects, Rectangle2 effectBounds, Point2 i_offs, Point2 i_max_x, PsdLayer target) {
            // enumerate all the effects
            // apply enabled effects one by one
            int esize = layereffects.getResources().size();

            RenderResult<int[], Rectangle2> bmp = new RenderResult<int[], Rectangle2>(cropped, effectBounds.Clone());

            for (int i = esize - 1; i >= 0; i--) {
                ImageEffect f = (ImageEffect) layereffects.getResources().get_Item(i);
                if (f.isActive()) {
                    RenderResult<int[], Rectangle2> result = f.apply(bmp.getPixels(), layereffects, bmp.getRegion().Clone(), i_offs.Clone(), i_max_x.Clone(), target);
                    if (result != null) {
                        bmp = result;
                    }
                }
            }
            return bmp;
        }

        /**
         * Entries whose flag is 0 are skipped. Otherwise a LayerSnapshot is filled from the i-th
         * entries of the effects' arrays, four of them offset by the target layer's edges, and
         * passed to compositePixels.
         */
        private static void copyEffectParams(PsdLayer target, LayerEffects layereffects, int i) {
            // skip invisible effects
            if ((layereffects.getFlags()[i] & 0xff) == 0) {
                return;
            }

            // apply current effect
            LayerSnapshot snapshot = new LayerSnapshot();
            snapshot.setTop(layereffects.getWidths()[i] + target.getLeft());
            snapshot.setLeft(layereffects.getHeights()[i] + target.getRight());
            snapshot.setBottom(layereffects.getOffsetsX()[i] + target.getTop());
            snapshot.setRight(layereffects.getOffsetsY()[i] + target.getBottom());
            snapshot.setWidth(layereffects.getCounts()[i]);
            snapshot.setHeight(layereffects.getSizes()[i]);
            snapshot.setChannels(layereffects.getFlags()[i]);
            snapshot.setDataLength(layereffects.getKeys()[i]);
            snapshot.setPalette(layereffects.getTables()[i]);

            layereffects.compositePixels(snapshot);
        }
    }
}
