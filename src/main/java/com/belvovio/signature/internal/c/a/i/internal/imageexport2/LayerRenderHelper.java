/*
 * Composites the layers of a layered source image into ARGB pixels or raw channel bytes, one
 * requested region at a time. WeakSourceLoader holds the source image weakly and, for each area,
 * builds a LayerStackTask that clips the area to its bounds and passes a pixel buffer to one
 * LayerStackLoader. That loader walks the layer array in order, drawing ordinary layers, groups
 * (via a nested LayerStackLoader on a scratch image), adjustment layers and clipped runs into a
 * shared work image. It then hands that image to the downstream ARGB loader, or converts the
 * channel bytes and hands them to a raw loader. LayerPixelLoader reads one layer's pixels and
 * applies its mask and layer effects, and most rendering steps are chains of partial loaders that
 * end in an OffsetArgb32PixelLoader over the target image.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialLoaderChain;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverters;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.VectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.psd.PsdSourceImage;
import com.belvovio.signature.internal.raster.pixels.Argb32RasterImage;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;
import com.belvovio.signature.internal.c.a.i.internal.imaging.CffInputStream;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerCompositeLoader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.GroupDividerLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroup2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerRecord;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerResourceItem;
import com.belvovio.signature.internal.c.a.i.internal.imaging.MaskedPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imaging.RasterImageLoader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformGroup;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ChannelDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdImageHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdLayerReader;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.AdjustmentLayerBase;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.AdjustmentPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.drawing3.PathMaskPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.drawing3.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.paths.BasePathRenderer;
import com.belvovio.signature.internal.layereffects.LayerEffectsRenderer;
import com.belvovio.signature.internal.c.a.i.internal.layerrenderers.RasterRenderer;
import com.belvovio.signature.internal.c.a.i.internal.layerrenderers.PartialRawRenderer;
import com.belvovio.signature.internal.c.a.i.internal.layerrenderers.ImageSourceRenderer;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressProvider;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.lang.ref.WeakReference;

/**
 * Static holder for the blend helper and the nested loaders; it keeps no state of its own.
 */
public final class LayerRenderHelper {
    /**
     * The private constructor blocks instantiation, so all use goes through static members and the
     * nested classes.
     */
    private LayerRenderHelper() {
    }

    /**
     * Mixes two packed ARGB colours. The base alpha is scaled by scale, and each colour channel is
     * top*(1-f)+base*f, where f is the scaled base alpha divided by 255. The result alpha comes
     * from MathUtils.combineAlpha. Example: top red 200, base red 100, base alpha 255 and scale
     * 0.5 give a scaled alpha of 127.5 clamped to a byte, so f is about 0.5 and red is about 150.
     */
    public static int blendArgb(int topColor, int baseColor, float scale) {
        // A fully transparent top colour returns the base unchanged, so no blending is done.
        byte alpha = (byte) ((topColor >> 24) & 0xFF);
        if ((alpha & 0xFF) == 0) {
            return baseColor;
        }
        // Scaling happens before the zero check, so a scale of 0 makes any base invisible and
        // returns the top colour as it is.
        byte baseAlpha = TypeHelper.clampToByte((float) ((baseColor >> 24) & 0xFF) * scale);
        if ((baseAlpha & 0xFF) == 0) {
            return topColor;
        }
        byte resultAlpha = MathUtils.combineAlpha(alpha, baseAlpha);
        byte topRed = (byte) ((topColor >> 16) & 0xFF);
        byte topGreen = (byte) ((topColor >> 8) & 0xFF);
        byte topBlue = (byte) (topColor & 0xFF);
        byte baseRed = (byte) ((baseColor >> 16) & 0xFF);
        byte baseGreen = (byte) ((baseColor >> 8) & 0xFF);
        byte baseBlue = (byte) (baseColor & 0xFF);
        // The base's weight grows with its scaled alpha: at f=1 the colour channels come entirely
        // from the base.
        float blendFactor = (float) (baseAlpha & 0xFF) / 255.0f;
        // Each clamped byte is masked with 0xFF before shifting, so a value above 127 does not
        // sign-extend into the higher channels.
        return (resultAlpha & 0xFF) << 24
                | (TypeHelper.clampToByte((float) (topRed & 0xFF) * (1.0f - blendFactor)
                + (float) (baseRed & 0xFF) * blendFactor) & 0xFF) << 16
                | (TypeHelper.clampToByte((float) (topGreen & 0xFF) * (1.0f - blendFactor)
                + (float) (baseGreen & 0xFF) * blendFactor) & 0xFF) << 8
                | TypeHelper.clampToByte((float) (topBlue & 0xFF) * (1.0f - blendFactor)
                + (float) (baseBlue & 0xFF) * blendFactor) & 0xFF;
    }

    /**
     * Renders an array of layers into one work image for a requested area. The first constructor
     * selects ARGB mode, which ends by passing the image to a compositor. The second selects raw
     * mode, which ends by converting channel bytes and passing them to an IPartialRawDataLoader.
     * outputImage and workImage refer to the same image.
     */
    public static class LayerStackLoader extends DisposableObject implements IPartialArgb32PixelLoader {
        /**
         * Layers are drawn in array order; group children follow their divider entry, which the
         * index arithmetic in process relies on.
         */
        private final PsdLayer[] layers;
        /**
         * Size of the render rectangle; the layer renderers and the buffer sizes in
         * convertPixelFormat use it.
         */
        private final Size bounds = new Size();
        private IPartialArgb32PixelLoader pixelLoader;
        /**
         * Set only in ARGB mode. Whether it is null decides which output path ends process.
         */
        private PartialArgbPixelSource compositor;
        private StreamSource source;
        private StreamSource maskSource;
        private RawDataSettings rawSettings;
        private final RasterImage outputImage;
        private final RasterImage workImage;
        private final ProgressProvider progress;
        /**
         * Created lazily on the first raw-mode call to process and reused afterwards;
         * createLayerLoader re-points it at each layer's channels.
         */
        private ChannelDataLoader rawLayerLoader;
        private IPartialRawDataLoader rawLoader;
        private final PsdImageHeader layerSet;
        /**
         * Stored by setContext and passed on to the raster decoder and the pixel converter.
         */
        private Object context;
        private int flags;

        /**
         * ARGB-mode constructor. The work image spans from the origin to the bounds' bottom-right
         * corner, so absolute coordinates fit. Example: bounds (10,20,100,50) give a 110x70 work
         * image.
         */
        public LayerStackLoader(PsdLayer[] layerArray, Rectangle bounds1, PsdImageHeader layerSetArg,
                                IPartialArgb32PixelLoader loader, ProgressProvider progressArg) {
            this.layers = layerArray;
            bounds1.getSize().CloneTo(this.bounds);
            Rectangle workBounds = new Rectangle(0, 0, bounds1.getWidth() + bounds1.getLeft(),
                    bounds1.getHeight() + bounds1.getTop());
            this.layerSet = layerSetArg;
            this.workImage = new Argb32RasterImage(workBounds);
            this.outputImage = this.workImage;
            this.pixelLoader = loader;
            this.progress = progressArg;
            // Built last, because it needs both outputImage and pixelLoader to be assigned
            // already.
            this.compositor = new PartialArgbPixelSource(this.outputImage, this.pixelLoader);
        }

        /**
         * Raw-mode constructor. The work image covers exactly bounds1, and no compositor is
         * created, so process always ends through the raw branch.
         */
        public LayerStackLoader(PsdLayer[] layerArray, Rectangle bounds1, PsdImageHeader layerSetArg,
                                IPartialRawDataLoader rawDataLoader, RawDataSettings rawDataSettingsArg,
                                StreamSource streamSourceArg, StreamSource maskStreamSourceArg,
                                ProgressProvider progressArg) {
            this.layers = layerArray;
            this.layerSet = layerSetArg;
            bounds1.getSize().CloneTo(this.bounds);
            this.rawSettings = rawDataSettingsArg;
            this.rawLoader = rawDataLoader;
            this.source = streamSourceArg;
            this.maskSource = maskStreamSourceArg;
            this.progress = progressArg;
            this.workImage = new Argb32RasterImage(bounds1);
            this.outputImage = this.workImage;
        }

        /**
         * Call before process. The context is kept for pixel conversion and handed, together with
         * the usage callback, to both image references.
         */
        public final void setContext(Object context, UsageCounter callback) {
            this.context = context;
            this.workImage.a(context);
            this.outputImage.a(context);
            this.workImage.a(callback);
            this.outputImage.a(callback);
        }

        /**
         * Seeds the work image from buffer, draws every layer over it in order, then delivers the
         * area. Handlers that draw clipped runs or groups move layerIndex past the entries they
         * consume, and the trailing increment then steps to the next unhandled layer.
         */
        @Override
        public final void process(Rectangle areaRect, int[] buffer, Point startPoint, Point endPoint) {
            Rectangle renderArea = areaRect.Clone();
            // The caller's buffer is written into the work image first, so layers are composited
            // over whatever it already holds.
            workImage.saveArgb32Pixels(renderArea, buffer);
            PixelDataFormat rawFormat = null;
            if (rawSettings != null) {
                rawFormat = rawSettings.getPixelDataFormat();
            }
            // In raw mode the channel loader starts on layer 0, so this path needs at least one
            // layer.
            if (rawLoader != null && rawLayerLoader == null) {
                rawLayerLoader = new ChannelDataLoader(renderArea);
                int firstIndex = 0;
                rawLayerLoader.setSource(layers[firstIndex]);
                rawLayerLoader.setRecords(layers[firstIndex].getChannels());
            }
            // Only raw mode advances progress by 2 here; the raw branch below raises two more
            // RelativeProgress events.
            if (compositor == null) {
                ProgressHelper.advance(progress, 2);
            }
            // holds the number of extra layers consumed by a clipped render
            int[] resultHolder = new int[]{0};
            int layerIndex = 0;
            while (layerIndex < layers.length) {
                PsdLayer currentLayer = layers[layerIndex];
                // A loader is made for every entry, dividers included, because createLayerLoader
                // also re-points the shared raw channel loader at the current layer.
                RasterRenderer layerLoader = createLayerLoader(currentLayer, renderArea);
                GroupDividerLayer groupDivider = TypeHelper.tryCast(currentLayer, GroupDividerLayer.class);
                if (groupDivider != null) {
                    LayerGroup2 groupRecord = groupDivider.resizeChannels();
                    if (groupRecord == null) {
                        throw new ArgumentNullException("RelatedLayerGroup");
                    }
                    ProgressHelper.raiseEvent(progress, EventType.RelativeProgress);
                    // Index just past the group's children. Example: a divider at 3 with 4
                    // children gives 8; the group branch then sets layerIndex to 8 and the loop
                    // resumes at 9.
                    int nextIndex = layerIndex + groupRecord.resizeChannels().length + 1;
                    // Checks whether the entry after nextIndex is clipped to this group.
                    boolean needsMask = isNextLayerClipping(nextIndex);
                    // 'pass' blend mode key: the group's layers are rendered one by one
                    if (groupRecord.getTimestamp() == 1885434739L && !needsMask) {
                        // An unclipped group with this key skips only its divider, and later
                        // iterations draw its children one by one; continue also skips the
                        // progress event at the end of the loop.
                        layerIndex++;
                        continue;
                    }
                    // A clipped group is drawn as the base of a clipping run; the jump passes both
                    // the group and the clipped layers that renderLayerWithMask consumed.
                    if (needsMask) {
                        resultHolder[0] = 0;
                        renderLayerWithMask(layerIndex, outputImage, resultHolder);
                        int consumed = resultHolder[0];
                        layerIndex = nextIndex + consumed;
                    } else {
                        // Other groups are composited as one unit, so their children are never
                        // visited by this loop.
                        renderLayerGroup(groupRecord, outputImage, renderArea);
                        layerIndex = nextIndex;
                    }
                } else {
                    // Hidden layers, group records and empty non-shape layers are skipped.
                    // applyLayerSize runs first so shape bounds are current before drawing.
                    if (isRenderableLayer(currentLayer)) {
                        applyLayerSize(currentLayer, bounds);
                        // This layer is the base of a clipping run. Example: a base at 2 with 3
                        // clipped layers sets the count to 3, layerIndex becomes 5, and the loop
                        // resumes at 6.
                        if (isNextLayerClipping(layerIndex)) {
                            resultHolder[0] = 0;
                            renderLayerWithMask(layerIndex, outputImage, resultHolder);
                            layerIndex += resultHolder[0];
                        } else {
                            renderLayer(layerIndex, layerLoader, outputImage, renderArea, startPoint, endPoint);
                        }
                    }
                }
                // One progress event per loop pass, except for the pass-through continue above.
                ProgressHelper.raiseEvent(progress, EventType.RelativeProgress);
                layerIndex++;
            }
            // Reads the format again only when the first read produced null.
            if (rawFormat == null && rawSettings != null) {
                rawFormat = rawSettings.getPixelDataFormat();
            }
            // ARGB mode: the compositor wraps outputImage and the caller's loader and delivers the
            // rendered area.
            if (compositor != null) {
                compositor.process(renderArea);
            } else {
                // Raw mode needs both the channel loader created above and the raw loader given to
                // the constructor.
                ChannelDataLoader rawLayer = rawLayerLoader;
                if (rawLayer == null) {
                    throw new ArgumentNullException("The Rawlayerloader is null");
                }
                if (rawLoader == null) {
                    throw new ArgumentNullException("The Rawloader is null");
                }
                // The channel loader's buffer is treated below as CMYKA data.
                byte[] convertedHolder = rawLayer.getBuffer();
                if (rawSettings != null) {
                    // Line size is channels times width. Example: 4 channels at width 100 give 400
                    // bytes per line.
                    rawSettings.setLineSize(rawSettings.getPixelDataFormat().getChannelsCount() * renderArea.getWidth());
                }
                ProgressHelper.raiseEvent(progress, EventType.RelativeProgress);
                // The one-element array acts as an out parameter, because convertPixelFormat may
                // replace the buffer with a new one.
                byte[][] refArray = new byte[][]{convertedHolder};
                convertPixelFormat(renderArea, PixelDataFormat.getCmyka(), rawFormat, refArray);
                convertedHolder = refArray[0];
                ProgressHelper.raiseEvent(progress, EventType.RelativeProgress);
                rawLoader.process(renderArea, convertedHolder, startPoint, endPoint);
            }
        }

        /**
         * The disposed checks matter: both fields hold the same image, so the second check sees it
         * already disposed and does not dispose it twice.
         */
        @Override
        protected void releaseManagedResources() {
            if (this.outputImage != null && !this.outputImage.getDisposed()) {
                this.outputImage.dispose();
            }
            if (this.workImage != null && !this.workImage.getDisposed()) {
                this.workImage.dispose();
            }
            super.releaseManagedResources();
        }

        /**
         * Builds a chain: the source loader, one MaskedPixelLoader per mask in the given order,
         * then an offset loader writing into outputImg. The chain is wrapped in a pixel source
         * over outputImg, which callers run with PartialAreaProcessor.processRegion. With no
         * masks, the chain only copies source pixels into the image.
         */
        public static PartialProcessor createMaskLoader(
                IPartialArgb32PixelLoader loader, Argb32RasterImage outputImg,
                Rectangle layerRect, LayerRecord... masks) {
            List<IPartialArgb32PixelLoader> loaderList = new List<>();
            loaderList.addItem(loader);
            for (LayerRecord mask : masks) {
                loaderList.addItem(new MaskedPixelLoader(mask, layerRect));
            }
            loaderList.addItem(new OffsetArgb32PixelLoader(outputImg));
            PartialLoaderChain chainLoader = new PartialLoaderChain(
                    (IPartialArgb32PixelLoader[]) loaderList.toArray(new IPartialArgb32PixelLoader[0]));
            return new PartialArgbPixelSource(outputImg, chainLoader);
        }

        /**
         * Gathers the masks of child group layers that have a mask and the same getTimestamp key
         * that process tests for groups. Each is inserted at the front, so the order is reversed:
         * qualifying children A, B, C give [C, B, A]. An empty array means no child qualified.
         */
        public static LayerRecord[] collectMasks(PsdLayer layerObj) {
            List<LayerRecord> maskList = new List<>();
            List<PsdLayer> childLayers = layerObj.getGroupLayers();
            int index = 0;
            while (index < childLayers.size()) {
                if (childLayers.get_Item(index).getLayerMask() != null
                        && childLayers.get_Item(index).getTimestamp() == 1885434739L) {
                    maskList.insertItem(0, childLayers.get_Item(index).getLayerMask());
                }
                index++;
            }
            return (LayerRecord[]) maskList.toArray(new LayerRecord[0]);
        }

        /**
         * Chooses override bounds: the layer mask's bounds (after applying a modified vector
         * path), or, for an unmasked shape layer with a path, the bounds computed from that path.
         * Only ShapePathRenderer layers take the new bounds, and an empty override leaves them
         * untouched.
         */
        private static void applyLayerSize(PsdLayer layerObj, Size sizeArg) {
            VectorPathResource pathResource = (VectorPathResource) layerObj.findResource(TypeHelper.typeOf(VectorPathResource.class));
            Rectangle boundsOverride = Rectangle.getEmpty();
            if (layerObj.getLayerMask() != null) {
                if (pathResource != null && pathResource.isModified()) {
                    PsdLayerReader.applyBounds(layerObj, pathResource, sizeArg.getWidth(), sizeArg.getHeight());
                    pathResource.snapshot();
                }
                boundsOverride = layerObj.getLayerMask().getBounds();
            } else if (pathResource != null && TypeHelper.isOfType(layerObj, ShapePathRenderer.class)) {
                BasePathRenderer pathRenderer = new BasePathRenderer(pathResource, sizeArg.getWidth(), sizeArg.getHeight());
                boundsOverride = pathRenderer.computeBounds();
            }
            ShapePathRenderer shapeRenderer = TypeHelper.tryCast(layerObj, ShapePathRenderer.class);
            if (shapeRenderer != null && !boundsOverride.isEmpty()) {
                // The old size is read before setBounds replaces the rect, so a new
                // PathMaskPixelLoader is built only when the size really differs.
                boolean boundsChanged = Size.op_Inequality(shapeRenderer.getRect().getSize(), boundsOverride.getSize());
                shapeRenderer.setBounds(boundsOverride);
                if (boundsChanged) {
                    shapeRenderer.setMaskLoader(new PathMaskPixelLoader(shapeRenderer));
                }
            }
        }

        /**
         * Scans backwards for the nearest layer with positive width and height. Example: at index
         * 4, with layers 3 and 2 empty and layer 1 sized, it returns layer 1. Index 0 or below
         * gives null; if no earlier layer has a size, the last one examined, layer 0, is returned.
         */
        private static PsdLayer findPreviousLayer(int currentIndex, PsdLayer[] layerArray) {
            if (currentIndex <= 0) {
                return null;
            }
            PsdLayer candidate = null;
            int scanIndex = currentIndex - 1;
            while (scanIndex >= 0) {
                candidate = layerArray[scanIndex];
                if (candidate.getWidth() > 0 && candidate.getHeight() > 0) {
                    break;
                }
                scanIndex--;
            }
            return candidate;
        }

        /**
         * A layer is drawn only if it is visible, effectively visible and not a group record. It
         * must also have a non-empty size, unless it is an adjustment or shape layer, which may
         * have none.
         */
        private static boolean isRenderableLayer(PsdLayer layerObj) {
            return layerObj.isVisible() && layerObj.isEffectivelyVisible()
                    && !TypeHelper.isOfType(layerObj, LayerGroup2.class)
                    && (layerObj.getWidth() > 0 && layerObj.getHeight() > 0
                    || TypeHelper.isOfType(layerObj, AdjustmentLayerBase.class)
                    || TypeHelper.isOfType(layerObj, ShapePathRenderer.class));
        }

        /**
         * Draws the group's children into a scratch image by recursing with a nested ARGB-mode
         * LayerStackLoader. The group mask is applied in place, then the result is composited onto
         * the target using the group's getTimestamp value and its effective opacity.
         */
        private void renderLayerGroup(LayerGroup2 groupRecord, RasterImage targetImage, Rectangle renderArea) {
            Argb32RasterImage groupImage = new Argb32RasterImage(groupRecord, renderArea.getWidth(), renderArea.getHeight());
            try {
                OffsetArgb32PixelLoader groupLoader = new OffsetArgb32PixelLoader(groupImage);
                // A fresh zeroed buffer is used, so the nested loader's work image starts fully
                // transparent before the children are drawn.
                int[] pixelBuffer = new int[renderArea.getWidth() * renderArea.getHeight()];
                PsdLayer[] childLayers = groupRecord.resizeChannels();
                LayerStackLoader childLoader = new LayerStackLoader(childLayers, renderArea,
                        groupRecord.getHeader(), groupLoader, progress);
                try {
                    childLoader.process(renderArea, pixelBuffer, renderArea.getLocation(),
                            new Point(renderArea.getRight(), renderArea.getBottom()));
                } finally {
                    // The nested loader is closed even if rendering throws, which releases its own
                    // work image.
                    childLoader.close();
                }
                // Masking and compositing happen only when renderArea.a() returns true.
                if (renderArea.a()) {
                    applyMaskLoader(groupRecord.getLayerMask(), groupImage, renderArea);
                    // The offset negates only positive left and top values. Example: left 30 and
                    // top -5 give (-30, 0).
                    IPartialArgb32PixelLoader[] loaders = new IPartialArgb32PixelLoader[]{
                            new LayerCompositeLoader((IRasterImageArgb32PixelLoader) groupImage,
                                    renderArea, groupRecord.getTimestamp(), groupRecord.getEffectiveOpacity(),
                                    new Point(-MathUtils.max(0, renderArea.getLeft()),
                                            -MathUtils.max(0, renderArea.getTop()))),
                            new OffsetArgb32PixelLoader(targetImage)
                    };
                    PartialLoaderChain chain = new PartialLoaderChain(loaders);
                    PartialAreaProcessor.processRegion(renderArea, new PartialArgbPixelSource(targetImage, chain));
                }
            } finally {
                // The scratch image is released on every path, including exceptions.
                groupImage.close();
            }
        }

        /**
         * Masks the image in place, because the same image is both source and destination; a null
         * mask does nothing.
         */
        private static void applyMaskLoader(LayerRecord maskRecord, Argb32RasterImage argbImage, Rectangle targetRect) {
            if (maskRecord != null) {
                PartialAreaProcessor.processRegion(targetRect, createMaskLoader(argbImage, argbImage, targetRect, maskRecord));
            }
        }

        /**
         * Counts the layers after startIndex that belong to a clipped run. It scans forward to the
         * first non-group layer whose blend flags' low byte is 0 and counts the layers before it,
         * minus one more if the entry just before was a group. Example: start 5, layers 6 and 7
         * clipped, layer 8 unclipped gives 2. A result of 0 becomes the number of layers after
         * startIndex.
         */
        private int countSkippedLayers(int startIndex) {
            int count = 0;
            boolean foundGroup = false;
            int idx = startIndex + 1;
            while (idx < layers.length) {
                PsdLayer nextLayer = layers[idx];
                boolean isGroup = TypeHelper.isOfType(nextLayer, LayerGroup2.class);
                if ((nextLayer.getBlendFlags() & 0xFF) == 0 && !isGroup) {
                    int gap = idx - startIndex;
                    count = gap - 1;
                    if (foundGroup) {
                        count--;
                    }
                    break;
                }
                foundGroup = isGroup;
                idx++;
            }
            if (count == 0) {
                count = layers.length - startIndex - 1;
            }
            return count;
        }

        /**
         * Converts the raw CMYKA buffer for the raw loader. If the target is neither CMYK nor
         * CMYKA, the buffer is decoded from the source stream into RGBA when a source is present
         * and then run through a PixelConverter. Otherwise the four colour bytes of each 5-byte
         * pixel are inverted in place. pixelDataRef[0] may end up holding a different array.
         */
        private void convertPixelFormat(Rectangle renderArea, PixelDataFormat currentFormat, PixelDataFormat targetFormat,
                                        byte[][] pixelDataRef) {
            boolean sourceIsCmyka = PixelDataFormat.op_Equality(currentFormat, PixelDataFormat.getCmyka());
            if (PixelDataFormat.op_Inequality(targetFormat, PixelDataFormat.getCmyk())
                    && PixelDataFormat.op_Inequality(targetFormat, PixelDataFormat.getCmyka())) {
                if (source != null) {
                    // Four bytes per pixel over the whole bounds. Example: 100x50 needs 20000
                    // bytes.
                    byte[] alphaBuffer = new byte[4 * bounds.getWidth() * bounds.getHeight()];
                    RasterImageLoader.decode(
                            renderArea, pixelDataRef[0], alphaBuffer,
                            source, maskSource, PixelDataFormat.getCmyka(),
                            PixelDataFormat.getRgba32Bpp(), context, flags, layerSet);
                    // From here the working format is RGBA, so the converter below reads the
                    // decoded buffer correctly.
                    currentFormat = PixelDataFormat.getRgba32Bpp();
                    if (sourceIsCmyka) {
                        // copy the alpha byte of each 5-byte CMYKA pixel into the RGBA output
                        int sourceAlphaIdx = 4;
                        int destAlphaIdx = 3;
                        // Destination indices step 3, 7, 11 and source indices step 4, 9, 14,
                        // matching 4-byte RGBA and 5-byte CMYKA pixels.
                        while (destAlphaIdx < alphaBuffer.length) {
                            alphaBuffer[destAlphaIdx] = pixelDataRef[0][sourceAlphaIdx];
                            destAlphaIdx += 4;
                            sourceAlphaIdx += 5;
                        }
                    }
                    pixelDataRef[0] = alphaBuffer;
                }
                PixelConverter converter = PixelConverters.convert(
                        bounds.getWidth(), bounds.getHeight(),
                        currentFormat.getChannelsCount() * bounds.getWidth(), null,
                        currentFormat, renderArea, null,
                        targetFormat, targetFormat.getChannelsCount() * bounds.getWidth(),
                        0, null, null, 0, context, flags);
                // The output holds targetFormat's channel count per pixel across the whole bounds.
                byte[] convertedBuffer = new byte[targetFormat.getChannelsCount() * bounds.getWidth()
                        * bounds.getHeight()];
                converter.convert(renderArea, pixelDataRef[0], 0, convertedBuffer, 0);
                pixelDataRef[0] = convertedBuffer;
            } else {
                // invert the four colour bytes of each 5-byte CMYKA pixel
                int byteIdx = 0;
                while (byteIdx < pixelDataRef[0].length) {
                    // Masking, complementing and narrowing turn a byte x into 255 - x. Example: 32
                    // becomes 223. The buffer is expected to hold whole 5-byte pixels.
                    pixelDataRef[0][byteIdx] = (byte) ~(pixelDataRef[0][byteIdx] & 0xFF);
                    pixelDataRef[0][byteIdx + 1] = (byte) ~(pixelDataRef[0][byteIdx + 1] & 0xFF);
                    pixelDataRef[0][byteIdx + 2] = (byte) ~(pixelDataRef[0][byteIdx + 2] & 0xFF);
                    pixelDataRef[0][byteIdx + 3] = (byte) ~(pixelDataRef[0][byteIdx + 3] & 0xFF);
                    byteIdx += 5;
                }
            }
        }

        /**
         * Draws one layer. Any layer that is not a TransformGroup, is an adjustment layer and is
         * not at index 0 is applied to the current target pixels, limited to the bounds of the
         * nearest earlier sized layer. All other layers delegate to the renderer from
         * createLayerLoader.
         */
        private void renderLayer(int layerIndex, RasterRenderer layerLoader, RasterImage targetImage,
                                 Rectangle renderArea, Point offset1, Point offset2) {
            PsdLayer currentLayer = layers[layerIndex];
            TransformGroup transformGroup = TypeHelper.tryCast(currentLayer, TransformGroup.class);
            if (transformGroup == null) {
                if (TypeHelper.isOfType(currentLayer, AdjustmentLayerBase.class)) {
                    if (layerIndex >= 1) {
                        PsdLayer previousLayer = findPreviousLayer(layerIndex, layers);
                        // findPreviousLayer returns null only for index 0, which is excluded
                        // above, so this throw is not reached from here.
                        if (previousLayer == null) {
                            throw new ArgumentNullException("layerIndex");
                        }
                        MaskedPixelLoader maskedLoader = new MaskedPixelLoader(
                                currentLayer.getLayerMask(), previousLayer.getBounds());
                        List<IPartialArgb32PixelLoader> groupLoaders = new List<>();
                        // Order matters: read the target's current pixels, run the adjustment's
                        // loader, apply the layer mask, then apply each collected child mask.
                        groupLoaders.addItem(new CffInputStream(targetImage));
                        groupLoaders.addItem(((AdjustmentLayerBase) currentLayer).resizeChannels());
                        groupLoaders.addItem(maskedLoader);
                        for (LayerRecord maskRecord : collectMasks(currentLayer)) {
                            groupLoaders.addItem(new MaskedPixelLoader(maskRecord, previousLayer.getBounds()));
                        }
                        PartialLoaderChain chainedLoader = new PartialLoaderChain(
                                (IPartialArgb32PixelLoader[]) groupLoaders.toArray(new IPartialArgb32PixelLoader[0]));
                        // The adjusted pixels are composited with the layer's getTimestamp value
                        // and effective opacity at zero offset, and the trailing loader writes
                        // them back into the target.
                        IPartialArgb32PixelLoader[] chainLoaders = new IPartialArgb32PixelLoader[]{
                                new LayerCompositeLoader(chainedLoader,
                                        previousLayer.getRect(), currentLayer.getTimestamp(),
                                        currentLayer.getEffectiveOpacity(), new Point(), false),
                                new OffsetArgb32PixelLoader(targetImage)
                        };
                        PartialLoaderChain chain = new PartialLoaderChain(chainLoaders);
                        PartialAreaProcessor.processRegion(renderArea, new PartialArgbPixelSource(targetImage, chain));
                    } else {
                        layerLoader.render(renderArea, targetImage, offset1, offset2);
                    }
                } else {
                    layerLoader.render(renderArea, targetImage, offset1, offset2);
                }
            } else {
                layerLoader.render(renderArea, targetImage, offset1, offset2);
            }
        }

        /**
         * In raw mode the shared channel loader is re-pointed at this layer before the renderer
         * captures it. TransformGroup layers get an ImageSourceRenderer and all others a
         * PartialRawRenderer. In ARGB mode rawLayerLoader is null and is passed as is.
         */
        private RasterRenderer createLayerLoader(PsdLayer currentLayer, Rectangle renderArea) {
            if (rawLoader != null) {
                ChannelDataLoader rawLayer = rawLayerLoader;
                rawLayer.setRecords(currentLayer.getChannels());
                rawLayer.setSource(currentLayer);
            }
            if (TypeHelper.isOfType(currentLayer, TransformGroup.class)) {
                return new ImageSourceRenderer(currentLayer, bounds, rawSettings, rawLayerLoader);
            }
            return new PartialRawRenderer(currentLayer, bounds, rawSettings, rawLayerLoader);
        }

        /**
         * Draws a clipping base (a layer or a group) into maskImage, composites each following
         * clipped layer into it, then composites the result with layer effects onto the target.
         * resultHolder[0] receives the number of clipped layers, so the caller can skip them.
         */
        private void renderLayerWithMask(int layerIndex, RasterImage targetImage, int[] resultHolder) {
            PsdLayer currentLayer = layers[layerIndex];
            Rectangle layerRect = currentLayer.getRect();
            Argb32RasterImage maskImage = null;
            try {
                if (TypeHelper.isOfType(currentLayer, GroupDividerLayer.class) || TypeHelper.isOfType(currentLayer, LayerGroup2.class)) {
                    LayerGroup2 groupRecord = null;
                    if (TypeHelper.isOfType(currentLayer, GroupDividerLayer.class)) {
                        groupRecord = ((GroupDividerLayer) currentLayer).resizeChannels();
                    } else if (TypeHelper.isOfType(currentLayer, LayerGroup2.class)) {
                        groupRecord = (LayerGroup2) currentLayer;
                    }
                    if (groupRecord == null) {
                        throw new UnsupportedOperationException("Unknown type of layerForMask!");
                    }
                    // clearCache returns the group bounds here; maskImage then spans from the
                    // origin to their bottom-right corner.
                    Rectangle groupBounds = groupRecord.clearCache();
                    layerRect = new Rectangle(0, 0, groupBounds.getRight(), groupBounds.getBottom());
                    maskImage = new Argb32RasterImage(groupRecord, layerRect);
                    renderLayerGroup(groupRecord, maskImage, targetImage.getBounds());
                    // Moves past the divider and its children so the count and the loop below
                    // start after the group. Example: a divider at 2 with 3 children gives 6.
                    layerIndex += groupRecord.resizeChannels().length + 1;
                    resultHolder[0] = countSkippedLayers(layerIndex);
                } else {
                    maskImage = new Argb32RasterImage(currentLayer, currentLayer.getBounds());
                    // Visible part of the layer, shifted into the layer's own coordinates.
                    // Example: target (0,0,200,200) and layer (150,150,100,100) give (0,0,50,50).
                    Rectangle intersection = Rectangle.intersect(targetImage.getBounds(), layerRect);
                    Rectangle relativeRect = new Rectangle(intersection.getLeft() - layerRect.getLeft(),
                            intersection.getTop() - layerRect.getTop(),
                            intersection.getWidth(), intersection.getHeight());
                    // Counted before the early return, so the caller still skips the clipped
                    // layers even when nothing is drawn.
                    resultHolder[0] = countSkippedLayers(layerIndex);
                    // When relativeRect.a() is false, progress is advanced by the negative count
                    // and the method returns without drawing.
                    if (!relativeRect.a()) {
                        ProgressHelper.advance(progress, -resultHolder[0]);
                        return;
                    }
                    PartialAreaProcessor.processRegion(relativeRect, createMaskLoader(new LayerPixelLoader(currentLayer),
                            maskImage, layerRect, currentLayer.getLayerMask()));
                }
                MaskedPixelLoader groupMaskLoader = new MaskedPixelLoader(maskImage, maskImage.getBounds());
                // Reads layers[groupIdx + 1], so it covers layerIndex+1 through layerIndex+count.
                // Hidden layers and group records still raise a progress event but are not drawn.
                for (int groupIdx = layerIndex; groupIdx < layerIndex + resultHolder[0]; groupIdx++) {
                    PsdLayer currentGroupLayer = layers[groupIdx + 1];
                    ProgressHelper.raiseEvent(progress, EventType.RelativeProgress);
                    if (currentGroupLayer.isVisible() && !TypeHelper.isOfType(currentGroupLayer, LayerGroup2.class)) {
                        Rectangle groupLayerRect = currentGroupLayer.getRect();
                        AdjustmentLayerBase adjustmentLayer = TypeHelper.tryCast(currentGroupLayer, AdjustmentLayerBase.class);
                        // Adjustment layers change maskImage in place, limited by the base's mask
                        // through the extra true flag.
                        if (adjustmentLayer != null) {
                            IPartialArgb32PixelLoader[] loaderArray = new IPartialArgb32PixelLoader[]{
                                    new AdjustmentPixelLoader(adjustmentLayer),
                                    new MaskedPixelLoader(currentLayer.getLayerMask(), maskImage.getBounds(), true),
                                    new OffsetArgb32PixelLoader(maskImage)
                            };
                            PartialLoaderChain chainLoader = new PartialLoaderChain(loaderArray);
                            PartialArgbPixelSource processor = new PartialArgbPixelSource(maskImage, chainLoader);
                            PartialAreaProcessor.processRegion(maskImage.getBounds(), processor);
                        } else {
                            // Maps the clipped layer into the base's frame. Example: base left 10
                            // and clipped layer left 30 give x offset -20.
                            Point offsetPoint = new Point(layerRect.getLeft() - groupLayerRect.getLeft(),
                                    layerRect.getTop() - groupLayerRect.getTop());
                            IPartialArgb32PixelLoader[] loaderArray = new IPartialArgb32PixelLoader[]{
                                    new LayerCompositeLoader(new LayerPixelLoader(currentGroupLayer),
                                            currentGroupLayer.getBounds(), currentGroupLayer.getTimestamp(),
                                            currentGroupLayer.getEffectiveOpacity(), offsetPoint),
                                    groupMaskLoader, new MaskedPixelLoader(currentGroupLayer.getLayerMask(), groupLayerRect),
                                    new OffsetArgb32PixelLoader(maskImage)
                            };
                            PartialLoaderChain chainLoader = new PartialLoaderChain(loaderArray);
                            PartialArgbPixelSource processor = new PartialArgbPixelSource(maskImage, chainLoader);
                            PartialAreaProcessor.processRegion(maskImage.getBounds(), processor);
                        }
                    }
                }
                // The finished base plus its clipped layers is blended using the base's
                // getTimestamp and getClipping values.
                LayerCompositeLoader compositeLayer = new LayerCompositeLoader((IRasterImageArgb32PixelLoader) maskImage,
                        layerRect, currentLayer.getTimestamp(), currentLayer.getClipping());
                IPartialArgb32PixelLoader effectLoader = new LayerEffectsRenderer(currentLayer, targetImage.getBounds());
                LayerRecord[] layerMasks = collectMasks(currentLayer);
                Argb32RasterImage compositeImg = null;
                try {
                    // If the base has collected child masks, the effects output is first drawn
                    // through them into compositeImg, which then replaces effectLoader in the
                    // final chain.
                    if (layerMasks.length > 0) {
                        compositeImg = new Argb32RasterImage(targetImage, targetImage.getBounds());
                        PartialProcessor multiMaskProcessor = createMaskLoader(effectLoader, compositeImg, targetImage.getBounds(), layerMasks);
                        PartialAreaProcessor.processRegion(targetImage.getBounds(), multiMaskProcessor);
                        effectLoader = compositeImg;
                    }
                    OffsetArgb32PixelLoader offsetLoader = new OffsetArgb32PixelLoader(targetImage);
                    IPartialArgb32PixelLoader[] finalLoaders = new IPartialArgb32PixelLoader[]{
                            compositeLayer, effectLoader, offsetLoader
                    };
                    PartialLoaderChain finalChain = new PartialLoaderChain(finalLoaders);
                    PartialArgbPixelSource processor = new PartialArgbPixelSource(targetImage, finalChain);
                    PartialAreaProcessor.processRegion(targetImage.getBounds(), processor);
                } finally {
                    // The nested finally blocks release compositeImg and then maskImage, even when
                    // rendering throws.
                    if (compositeImg != null && !compositeImg.getDisposed()) {
                        compositeImg.dispose();
                    }
                }
            } finally {
                if (maskImage != null && !maskImage.getDisposed()) {
                    maskImage.dispose();
                }
            }
        }

        /**
         * True when the low byte of the next layer's blend flags equals 1. At the last index there
         * is no next layer, so it returns false.
         */
        private boolean isNextLayerClipping(int layerIndex) {
            if (layerIndex + 1 < layers.length) {
                return (layers[layerIndex + 1].getBlendFlags() & 0xFF) == 1;
            }
            return false;
        }
    }

    /**
     * Adapts a LayerStackLoader to PartialProcessor. It keeps the layer bounds, creates the loader
     * once at construction and, for each area, renders the area's intersection with those bounds.
     */
    public static class LayerStackTask extends DisposableObject implements PartialProcessor {
        private IPartialArgb32PixelLoader pixelLoader;
        private IPartialRawDataLoader rawLoader;
        private final PsdLayer[] layers;
        private final Rectangle bounds = new Rectangle();
        private RawDataSettings rawSettings;
        private StreamSource source;
        private StreamSource maskSource;
        private final ProgressProvider progress;
        private LayerStackLoader loader;
        private final PsdImageHeader layerSet;

        public LayerStackTask(PsdLayer[] layerArray, Rectangle bounds1, PsdImageHeader layerSetArg,
                              IPartialArgb32PixelLoader loader1, ProgressProvider progressArg) {
            bounds1.CloneTo(this.bounds);
            this.pixelLoader = loader1;
            this.progress = progressArg;
            this.layers = layerArray;
            this.layerSet = layerSetArg;
            // Must come last, because initLoader reads the fields assigned above.
            this.initLoader();
        }

        public LayerStackTask(PsdLayer[] layerArray, Rectangle bounds1, PsdImageHeader layerSetArg,
                              IPartialRawDataLoader rawDataLoader, RawDataSettings rawDataSettingsArg,
                              StreamSource streamSourceArg, StreamSource maskStreamSourceArg,
                              ProgressProvider progressArg) {
            bounds1.CloneTo(this.bounds);
            this.rawLoader = rawDataLoader;
            this.rawSettings = rawDataSettingsArg;
            this.layers = layerArray;
            this.source = streamSourceArg;
            this.maskSource = maskStreamSourceArg;
            this.progress = progressArg;
            this.layerSet = layerSetArg;
            this.initLoader();
        }

        @Override
        public final void process(Rectangle areaRect) {
            // Areas outside the bounds, and a null layer array, produce no work.
            Rectangle renderArea = Rectangle.intersect(this.bounds, areaRect);
            if (renderArea.isEmpty() || layers == null) {
                return;
            }
            // Sized from the full requested areaRect. Casting to long before multiplying keeps
            // width times height from overflowing int.
            int[] pixelBuffer = (int[]) AllocatorFactory.getAllocator(2)
                    .newArray(int.class, (long) areaRect.getWidth() * areaRect.getHeight());
            loader.process(renderArea, pixelBuffer, renderArea.getLocation(),
                    new Point(renderArea.getRight(), renderArea.getBottom()));
        }

        /**
         * A non-null pixelLoader selects ARGB mode; in every other case raw mode is chosen.
         */
        private void initLoader() {
            if (pixelLoader != null) {
                this.loader = new LayerStackLoader(this.layers, this.bounds, this.layerSet,
                        this.pixelLoader, this.progress);
            } else {
                this.loader = new LayerStackLoader(this.layers, this.bounds, this.layerSet,
                        this.rawLoader, this.rawSettings, this.source,
                        this.maskSource, this.progress);
            }
        }

        /**
         * Disposing the task disposes its loader and, through it, the work image.
         */
        @Override
        protected void releaseManagedResources() {
            if (this.loader != null && !this.loader.getDisposed()) {
                this.loader.dispose();
            }
            super.releaseManagedResources();
        }

        /**
         * Forwarding works at any time after construction, since the loader is created in both
         * constructors.
         */
        public final void setContext(Object context, UsageCounter callback) {
            this.loader.setContext(context, callback);
        }
    }

    /**
     * Serves pixels of a PsdSourceImage without keeping it reachable. Each entry point reads the
     * weak reference first and, once it is cleared, does nothing or returns false or null.
     */
    public static class WeakSourceLoader implements IRasterImageArgb32PixelLoader {
        private final WeakReference<PsdSourceImage> sourceRef;
        /**
         * Default settings until loadRawData replaces them with the caller's.
         */
        private RawDataSettings rawSettings = new RawDataSettings();

        public WeakSourceLoader(PsdSourceImage imageSource) {
            sourceRef = new WeakReference<>(imageSource);
        }

        /**
         * Raw data is offered only while the image is reachable and its header's colour mode
         * equals 4.
         */
        @Override
        public final boolean isRawDataAvailable() {
            PsdSourceImage psdImage = sourceRef.get();
            if (psdImage == null) {
                return false;
            }
            return psdImage.getHeader().getColorMode() == 4;
        }

        @Override
        public final RawDataSettings getRawDataSettings() {
            return rawSettings;
        }

        @Override
        public final void loadPartialArgb32Pixels(Rectangle areaRect, IPartialArgb32PixelLoader loader) {
            PsdSourceImage psdImage = sourceRef.get();
            if (psdImage == null) {
                return;
            }
            // The image's lock object is held for the whole render and cleanup.
            synchronized (psdImage.getLockObject()) {
                PsdLayer[] layerArray = psdImage.getLayers();
                try {
                    // The progress tracker is sized by the layer count, matching the one event per
                    // layer raised in process.
                    ProgressTracker progressTracker = ProgressTracker.create(layerArray.length,
                            psdImage.getLayerAndMaskInfo().getLoadOptions());
                    PsdImageHeader imageHeader = psdImage.getHeader();
                    LayerStackTask stackTask = new LayerStackTask(layerArray, areaRect, imageHeader, loader, progressTracker);
                    try {
                        stackTask.setContext(getSourceTag(), getSourceCallback());
                        PartialAreaProcessor.processRegion(areaRect, stackTask);
                    } finally {
                        stackTask.close();
                    }
                } finally {
                    // Runs even on failure: each TransformGroup's cached raster image is closed
                    // and cleared after every ARGB load.
                    PsdLayer[] releaseArray = layerArray;
                    for (PsdLayer layerObj : releaseArray) {
                        TransformGroup transformGroup = TypeHelper.tryCast(layerObj, TransformGroup.class);
                        if (transformGroup != null && transformGroup.getRasterImage() != null) {
                            transformGroup.getRasterImage().close();
                            transformGroup.setRasterImage((RasterImage) null);
                        }
                    }
                }
            }
        }

        /**
         * Stores the caller's settings so getRawDataSettings returns them afterwards, then runs a
         * raw-mode task over the area.
         */
        @Override
        public final void loadRawData(Rectangle areaRect, RawDataSettings rawDataSettingsArg,
                                      IPartialRawDataLoader loader) {
            PsdSourceImage psdImage = sourceRef.get();
            if (psdImage == null) {
                return;
            }
            rawSettings = rawDataSettingsArg;
            PsdLayer[] layerArray = psdImage.getLayers();
            PsdImageHeader imageHeader = psdImage.getHeader();
            LoadOptions loadOptions = psdImage.getLayerAndMaskInfo().getLoadOptions();
            ProgressTracker progressTracker = ProgressTracker.create(psdImage.getLayers().length, loadOptions);
            // The results of clearPixelLoader and initializeRaster are passed as the stream source
            // and the mask stream source.
            LayerStackTask stackTask = new LayerStackTask(layerArray, areaRect, imageHeader, loader, rawDataSettingsArg,
                    psdImage.clearPixelLoader(), psdImage.initializeRaster(), progressTracker);
            try {
                stackTask.setContext(getSourceTag(), getSourceCallback());
                PartialAreaProcessor.processRegion(areaRect, stackTask);
            } finally {
                stackTask.close();
            }
        }

        /**
         * Gives null once the image has been collected, so setContext receives a null tag.
         */
        private Object getSourceTag() {
            PsdSourceImage psdImage = sourceRef.get();
            if (psdImage != null) {
                return psdImage.getTag();
            }
            return null;
        }

        /**
         * Gives null once the image has been collected; otherwise returns the image's loadContext.
         */
        private UsageCounter getSourceCallback() {
            PsdSourceImage psdImage = sourceRef.get();
            if (psdImage != null) {
                return psdImage.loadContext;
            }
            return null;
        }
    }

    /**
     * Supplies one layer's pixels to a loader chain. Without an image, it reads the layer's pixels
     * and applies layer effects. With an image, it either copies and masks the image pixels or
     * writes the buffer back into channel planes, depending on whether planes exist.
     */
    public static class LayerPixelLoader implements IPartialArgb32PixelLoader {
        private final PsdLayer layer;
        private RasterImage image;
        private int[] pixels;
        /**
         * Stays empty unless a constructor supplies a clip rectangle; renderClipped intersects the
         * target with it.
         */
        private final Rectangle clipBounds = new Rectangle();
        /**
         * Plane order is alpha, red, green, blue; renderClipped indexes them in that order.
         */
        private PsdResourceBlock[] planes;
        private final Point offset = new Point();
        private final Rectangle layerBounds = new Rectangle();

        public LayerPixelLoader(PsdLayer psdLayer) {
            this.layer = psdLayer;
            psdLayer.getRect().CloneTo(this.layerBounds);
        }

        public LayerPixelLoader(RasterImage rasterImage, PsdLayer psdLayer, int[] argbPixels, Rectangle clipRectangle) {
            this.image = rasterImage;
            this.layer = psdLayer;
            this.pixels = argbPixels;
            clipRectangle.CloneTo(this.clipBounds);
            psdLayer.getRect().CloneTo(this.layerBounds);
        }

        public LayerPixelLoader(PsdLayer layer1, Rectangle clipRectangle,
                                Point layerOffset, Rectangle bounds, int[] argbBuffer) {
            this.layer = layer1;
            clipRectangle.CloneTo(this.clipBounds);
            this.pixels = argbBuffer;
            layerOffset.CloneTo(this.offset);
            bounds.CloneTo(this.layerBounds);
        }

        /**
         * Builds four planes of width times height bytes each. Their ids run from -1 for alpha to
         * 0, 1 and 2 for the colour planes.
         */
        public LayerPixelLoader(RasterImage rasterImage, PsdLayer psdLayer) {
            this.image = rasterImage;
            this.layer = psdLayer;
            PsdResourceBlock[] channelData = new PsdResourceBlock[]{
                    new PsdResourceBlock(), new PsdResourceBlock(),
                    new PsdResourceBlock(), new PsdResourceBlock()
            };
            int pixelCount = this.layer.getWidth() * this.layer.getHeight();
            byte[] alphaData = new byte[pixelCount];
            byte[] redData = new byte[pixelCount];
            byte[] greenData = new byte[pixelCount];
            byte[] blueData = new byte[pixelCount];
            channelData[0].setData(alphaData);
            channelData[1].setData(redData);
            channelData[2].setData(greenData);
            channelData[3].setData(blueData);
            int planeIdx = 0;
            while (planeIdx < channelData.length) {
                channelData[planeIdx].setId((short) (planeIdx - 1));
                planeIdx++;
            }
            this.planes = channelData;
        }

        public final PsdResourceBlock[] getPlanes() {
            return planes;
        }

        public final void setPlanes(PsdResourceBlock[] planesArg) {
            this.planes = planesArg;
        }

        public final int[] getPixels() {
            return pixels;
        }

        public final void setPixels(int[] pixelsArg) {
            this.pixels = pixelsArg;
        }

        /**
         * A set image selects the clipped path; otherwise the layer's own pixels are read.
         */
        @Override
        public final void process(Rectangle renderRect, int[] argbBuffer, Point startPoint, Point endPoint) {
            if (this.image != null) {
                renderClipped(renderRect, argbBuffer, startPoint, endPoint);
            } else {
                renderPixels(argbBuffer, startPoint, endPoint);
            }
        }

        private void renderPixels(int[] argbBuffer, Point startPoint, Point endPoint) {
            // Nothing is drawn when the low byte of the effective opacity or of getClipping is 0.
            if ((layer.getEffectiveOpacity() & 0xFF) <= 0 || (layer.getClipping() & 0xFF) <= 0) {
                return;
            }
            // Area from the two points. Example: start (10,20) and end (60,50) give 50x30 at
            // (10,20).
            Rectangle renderArea = new Rectangle(startPoint.getX(), startPoint.getY(),
                    endPoint.getX() - startPoint.getX(), endPoint.getY() - startPoint.getY());
            renderLayerPixels(argbBuffer, renderArea, startPoint, endPoint, layer);
        }

        /**
         * Without planes and with opacity above 0, it loads the image's pixels, masks them, copies
         * them into the buffer and blends in any effects. With planes, it writes the buffer into
         * the planes and saves them back into the layer.
         */
        private void renderClipped(Rectangle renderRect, int[] argbBuffer, Point startPoint, Point endPoint) {
            Rectangle targetArea = Rectangle.intersect(
                    new Rectangle(startPoint, new Size(endPoint.getX() - startPoint.getX(),
                            endPoint.getY() - startPoint.getY())), renderRect);
            if (getPlanes() == null && (layer.getEffectiveOpacity() & 0xFF) > 0) {
                // Moves the target into the layer's coordinates, then clips it to the layer
                // rectangle and to clipBounds.
                targetArea.setX(targetArea.getX() + layer.getLeft());
                targetArea.setY(targetArea.getY() + layer.getTop());
                targetArea.intersect(new Rectangle(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
                targetArea.intersect(clipBounds);
                // Negative layer offsets shift the caller's startPoint object itself, because
                // Point is passed by reference.
                if (layer.getLeft() < 0) {
                    startPoint.setX(startPoint.getX() + layer.getLeft());
                }
                if (layer.getTop() < 0) {
                    startPoint.setY(startPoint.getY() + layer.getTop());
                }
                int[] layerPixels = image.loadArgb32Pixels(image.getBounds());
                if (layer.getLayerMask() != null) {
                    PixelUtils.applyMaskFromSource(layer.getRect(), layer.getLayerMask(), layerPixels);
                }
                PixelUtils.copyPixels(argbBuffer, renderRect, layerPixels, layer.getRect());
                ImageResult effectResult = applyMaskPixels(argbBuffer, clipBounds, startPoint, endPoint, layer);
                if (effectResult != null) {
                    PixelUtils.blendWithCompositing(argbBuffer, renderRect,
                            (int[]) effectResult.getPixels(), (Rectangle) effectResult.getBounds(),
                            layer.getTimestamp(), layer.getClipping());
                }
            } else if (getPlanes() != null) {
                PsdResourceBlock[] channels = getPlanes();
                byte[] alphaChannel = channels[0].getData();
                byte[] redChannel = channels[1].getData();
                byte[] greenChannel = channels[2].getData();
                byte[] blueChannel = channels[3].getData();
                // Row-major indices over the layer width, with the end clamped to the pixel count.
                // Example: width 100, left 10, top 2, bottom 5 give 210 to 510; every index in
                // that range takes one buffer entry.
                int startIdx = targetArea.getLeft() + targetArea.getTop() * layer.getWidth();
                int endIdx = targetArea.getLeft() + targetArea.getBottom() * layer.getWidth();
                if (endIdx > layer.getWidth() * layer.getHeight()) {
                    endIdx = layer.getWidth() * layer.getHeight();
                }
                int argbIdx = 0;
                int channelIdx = startIdx;
                while (channelIdx < endIdx) {
                    redChannel[channelIdx] = (byte) (argbBuffer[argbIdx] >> 16 & 0xFF);
                    greenChannel[channelIdx] = (byte) (argbBuffer[argbIdx] >> 8 & 0xFF);
                    blueChannel[channelIdx] = (byte) (argbBuffer[argbIdx] & 0xFF);
                    // The post-increment sits on the last read, so red, green, blue and alpha all
                    // come from the same buffer entry.
                    alphaChannel[channelIdx] = (byte) (argbBuffer[argbIdx++] >> 24 & 0xFF);
                    channelIdx++;
                }
                // Planes are installed and refreshed before saving, so the save uses the updated
                // channels.
                layer.setChannels(channels);
                layer.refreshChannels();
                layer.saveArgb32Pixels(targetArea, argbBuffer);
            }
        }

        /**
         * Shifts the area by the layer bounds, loads those pixels and applies effects. With no
         * effects it copies them; otherwise it blends the part of the effect result that overlaps
         * the area. Example: area (0,0,50,30) with bounds at (10,5) reads (10,5,50,30).
         */
        private void renderLayerPixels(int[] argbBuffer, Rectangle renderArea, Point startPoint, Point endPoint,
                                       PsdLayer layerObj) {
            Rectangle offsetArea = new Rectangle(
                    renderArea.getLeft() + layerBounds.getLeft(),
                    renderArea.getTop() + layerBounds.getTop(),
                    renderArea.getWidth(), renderArea.getHeight());
            int[] layerPixels = PixelUtils.loadArgb32Area(offsetArea, layerObj);
            ImageResult effectResult = applyMaskPixels(layerPixels, offsetArea, startPoint, endPoint, layerObj);
            if (effectResult == null) {
                PixelUtils.copyPixels(argbBuffer, offsetArea, layerPixels, offsetArea);
            } else {
                Rectangle intersectionRect = Rectangle.intersect((Rectangle) effectResult.getBounds(), offsetArea);
                PixelUtils.blendWithCompositing(argbBuffer, offsetArea,
                        PixelUtils.cutIntArea((int[]) effectResult.getPixels(), (Rectangle) effectResult.getBounds(),
                                intersectionRect),
                        intersectionRect, layerObj.getTimestamp(), layerObj.getClipping());
            }
        }

        /**
         * Returns layer-effect pixels, or null. Resources are read from this.layer and the last
         * LayerEffectsResource found wins. Effects run only when that resource is enabled and its
         * masterFXSwitch descriptor is true.
         */
        private ImageResult<int[], Rectangle> applyMaskPixels(int[] srcPixels, Rectangle dstRect,
                                                              Point startPoint, Point endPoint, PsdLayer layerObj) {
            LayerResourceItem[] resources = layer.initializeRaster();
            boolean hasEffects = false;
            LayerEffectsResource effectsResource = null;
            boolean hasFilter = false;
            if (resources != null) {
                LayerResourceItem[] resourceArray = resources;
                for (LayerResourceItem resource : resourceArray) {
                    LayerEffectsResource currentEffects = TypeHelper.tryCast(resource, LayerEffectsResource.class);
                    if (currentEffects != null) {
                        hasEffects = currentEffects.isEnabled();
                        effectsResource = currentEffects;
                        // Without the descriptor hasFilter stays false and no effects are applied;
                        // when present it is read as a BooleanItem.
                        ImageResourceBlock filterBlock = currentEffects.findDescriptor("masterFXSwitch");
                        if (filterBlock != null) {
                            hasFilter = ((BooleanItem) filterBlock).getValue();
                        }
                    }
                }
            }
            // The effects resource is initialised with layerObj before rendering, so the output
            // follows that layer's geometry.
            if (hasEffects && hasFilter) {
                effectsResource.initialize(layerObj);
                return LayerEffectsRenderer.applyEffects(srcPixels, effectsResource, dstRect, startPoint, endPoint, layerObj);
            }
            return null;
        }
    }
}
