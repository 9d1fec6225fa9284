package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blending.ListFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blending.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.results.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 Defines PixelProcessor implementation intended to blend the given layer data with the specified one.
*/
public class LayerBlendFilter implements PixelProcessor
{
	/**
	 * Chosen once from preserveAlpha: alphaBlender when it is true, colorBlender otherwise.
	 */
	private final PixelBlender blender;
	private final long colorModel;
	private final byte opacity;
	private final Rectangle2 clipBounds = new Rectangle2();
	private final PixelProcessor source;
	private RasterCopier renderer;
	private final boolean preserveAlpha;
	private boolean useRenderer;
	private final Point2 offset = new Point2();

	/**
	 Initializes a new instance
	 
	 @param loader DataLoader that holds the intermediate bitmap pixels.
	 @param clipBounds The clip bounds.
	 @param colorModel Color model.
	 @param opacity Opacity.
	*/
	public LayerBlendFilter(DataLoader loader, Rectangle2 clipBounds, long colorModel, byte opacity)
	{
		this(loader, clipBounds, colorModel, opacity, new Point2(), true);
	}

	/**
	 Initializes a new instance
	 
	 @param loader DataLoader that holds the intermediate bitmap pixels.
	 @param clipBounds The clip bounds.
	 @param colorModel Color model.
	 @param opacity Opacity.
	 @param offset The offset on intermediate bitmap.
	*/
	public LayerBlendFilter(DataLoader loader, Rectangle2 clipBounds, long colorModel, byte opacity, Point2 offset)
	{
		this(loader, clipBounds, colorModel, opacity, offset, true);
	}

	/**
	 Initializes a new instance
	 
	 @param loader DataLoader that holds the intermediate bitmap pixels.
	 @param clipBounds The clip bounds.
	 @param colorModel Color model.
	 @param opacity Opacity.
	 @param offset The offset on intermediate bitmap.
	 @param preserveAlpha Whether the alpha of the target is taken from the blend result.
	*/
	public LayerBlendFilter(DataLoader loader, Rectangle2 clipBounds, long colorModel, byte opacity, Point2 offset,
			boolean preserveAlpha)
	{
            clipBounds.CloneTo(this.clipBounds);
            offset.CloneTo(this.offset);
            this.preserveAlpha = preserveAlpha;
            this.colorModel = colorModel;
            this.opacity = opacity;
            // Only the loader constructors turn on the renderer path. The source constructors
            // leave useRenderer false, so renderRegion then asks the source processor directly.
            this.useRenderer = true;
            // renderRegion later casts source to RasterBuffer, which is valid only because this
            // constructor creates one.
            this.source = new RasterBuffer();
            this.renderer = new RasterCopier(loader, this.source);

            this.blender = this.preserveAlpha ? alphaBlender : colorBlender;
	}

	/**
	 Initializes a new instance
	 
	 @param source The source bitmap.
	 @param clipBounds The clip bounds.
	 @param colorModel Color model.
	 @param opacity Opacity.
	*/
	public LayerBlendFilter(PixelProcessor source, Rectangle2 clipBounds, long colorModel, byte opacity)
	{
            this(source, clipBounds, colorModel, opacity, new Point2(), true);
	}

	/**
	 Initializes a new instance
	 
	 @param source The source bitmap.
	 @param clipBounds The clip bounds.
	 @param colorModel Color model.
	 @param opacity Opacity.
	 @param offset The offset.
	*/
	public LayerBlendFilter(PixelProcessor source, Rectangle2 clipBounds, long colorModel, byte opacity, Point2 offset)
	{
            this(source, clipBounds, colorModel, opacity, offset, true);
	}

	/**
	 Initializes a new instance
	 
	 @param source The source bitmap.
	 @param clipBounds The clip bounds.
	 @param colorModel Color model.
	 @param opacity Opacity.
	 @param offset The offset.
	 @param preserveAlpha Whether the alpha of the target is taken from the blend result.
	*/
	public LayerBlendFilter(PixelProcessor source, Rectangle2 clipBounds, long colorModel, byte opacity,
                                Point2 offset, boolean preserveAlpha)
	{
            clipBounds.CloneTo(this.clipBounds);
            this.preserveAlpha = preserveAlpha;
            this.colorModel = colorModel;
            this.blender = this.preserveAlpha ? alphaBlender : colorBlender;
            this.opacity = opacity;
            offset.CloneTo(this.offset);
            this.source = source;
	}

	/**
        * Performs pixel processing.
        *
        * @param bounds The bounds of region being processed.
        * @param rasterData The raster array pixels of region being processed.
        * @param otState The start point of the region.
        * @param otherRasterSize The end point of the region.
        */
        @Override
	public final void process(Rectangle2 bounds, int[] rasterData, Point2 otState, Point2 otherRasterSize)
	{
            // Pixels outside the clip bounds are never blended.
            Rectangle2 regionOnLayer = Rectangle2.intersect(bounds, this.clipBounds);
            RasterResult<int[], Rectangle2> snapshot = this.renderRegion(bounds);

            if (!regionOnLayer.isEmpty())
            {
                blendRegion(rasterData, bounds, snapshot.getPixels(), snapshot.getBounds(), this.colorModel, this.opacity, this.blender);
            }
	}

	private RasterResult<int[], Rectangle2> renderRegion(Rectangle2 bounds)
	{
            Rectangle2 regionOnLayer = Rectangle2.intersect(bounds, this.clipBounds);
            // Converts the clipped region from image coordinates to layer-local coordinates,
            // shifted by offset on the intermediate bitmap. For example, clip left 10, region left
            // 15 and offset x 3 load from x = 8.
            Rectangle2 regionRect = new Rectangle2(regionOnLayer.getLeft() - this.clipBounds.getLeft() + this.offset.getX(), regionOnLayer.getTop() - this.clipBounds.getTop() + this.offset.getY(), regionOnLayer.getWidth(), regionOnLayer.getHeight());
            // The snapshot keeps image coordinates so blendRegion can line it up with the target.
            Rectangle2 snapshotBounds = new Rectangle2(regionOnLayer.getLeft(), regionOnLayer.getTop(), regionOnLayer.getWidth(), regionOnLayer.getHeight());

            if (this.useRenderer)
            {
                PartialRasterLoader.loadRegion(regionRect, this.renderer);
                return new RasterResult<int[], Rectangle2>(((RasterBuffer)this.source).getPixels(), snapshotBounds);
            }
            else
            {
                // This path fills only the clipped part of the requested bounds, and
                // offset shifts where the source reads.
                int[] pixels = new int[regionOnLayer.getWidth() * regionOnLayer.getHeight()];
                this.source.process(regionOnLayer, pixels, new Point2(regionOnLayer.getLeft() + this.offset.getX(), regionOnLayer.getTop() + this.offset.getY()), new Point2(regionOnLayer.getRight() + this.offset.getX(), regionOnLayer.getBottom() + this.offset.getY()));
                return new RasterResult<int[], Rectangle2>(pixels, snapshotBounds);
            }
	}

    private static void blendRegion(int[] target, Rectangle2 targetRect, int[] snapshot, Rectangle2 snapshotRect, long colorModel, byte opacity, PixelBlender blender)
    {
        ListUtil clrModel = ListFactory.create(colorModel);
        int xLimit = snapshotRect.getRight();
        int yLimit = snapshotRect.getTop();
        int yMax = snapshotRect.getBottom();
        // The loop runs over the snapshot rectangle, which must lie inside targetRect or
        // targetIndex leaves the array.
        for (int x = snapshotRect.getLeft(); x < xLimit; x++)
        {
            for (int y = yLimit; y < yMax; y++)
            {
                int targetIndex = x - targetRect.getLeft() + (y - targetRect.getTop()) * targetRect.getWidth();
                // Rows in the snapshot are counted from its own top (yLimit) and use its own
                // width.
                int snapshotIndex = x - snapshotRect.getLeft() + (y - yLimit) * snapshotRect.getWidth();
                target[targetIndex] = blender.blend(clrModel, target[targetIndex], snapshot[snapshotIndex], opacity);
            }
        }
    }

    private static interface PixelBlender
    {
        int blend(ListUtil clrModel, int targetPixel, int snapshotPixel, byte opacity);
    }

    public static PixelBlender colorBlender = new PixelBlender()
    {
        @Override
        public int blend(ListUtil clrModel, int targetPixel, int snapshotPixel, byte opacity)
        {
            // Keeps the target's alpha and takes only the colour bits from the composite.
            return (targetPixel & 0xff000000) | (alphaBlender.blend(clrModel, targetPixel, snapshotPixel, opacity) & 0x00ffffff);
        }
    };
    public static PixelBlender alphaBlender = new PixelBlender()
    {
        @Override
        public int blend(ListUtil clrModel, int targetPixel, int snapshotPixel, byte opacity)
        {
            // A fully transparent snapshot pixel leaves the target unchanged; opacity is ignored
            // for it.
            if ((snapshotPixel & 0xff000000) == 0)
            {
                return targetPixel;
            }
            else
            {
                return clrModel.alphaComposite(targetPixel, snapshotPixel, opacity);
            }
        }
    };
}
