/*
 * Decides whether an image passes a license-state check and, only when it does, draws a
 * rectangular fragment of a raster image into an ArgbStore through the image's ResourceTracker.
 * isLicensed combines an object id from ObjectIds, the image's context id and the runtime license
 * setting. renderWithBounds attaches a tracker, draws, then detaches it. RectangleBounds adapts a
 * Rectangle to IObjectWithBounds, reporting its bounds with the origin at zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ResourceTracker;

public final class RasterImageHelper
{
	static int getKey()
	{
		return 529331332;
	}

	private RasterImageHelper()
	{
	}

	public static boolean isLicensed(Image image)
	{
		int imageId = 0;
		int contextId = 0;

		if (image != null)
		{
			imageId = ObjectIds.getId(ObjectIds.getObjectKey(image));
			contextId = image.getContextId();
		}

		// A null image leaves both ids at 0, so the result then depends only on whether the
		// settings report Evaluation.
		boolean imageOrContextIsIgnored = (imageId == 0) && (contextId == 0);
		boolean imageOrContextIsEvaluatedAndProductIsEvaluation = imageOrContextIsIgnored && (RuntimeEnvironment.getSettings() == LicenseState.Evaluation);

		// Whatever the license state, an object id of 1 or a context id of 2 makes the method
		// return true.
		boolean imageIsIgnoredOrContextIsInHelper = (imageId == 1) || (contextId == 2);

		boolean ignoreImage
			= imageOrContextIsEvaluatedAndProductIsEvaluation
			|| imageIsIgnoredOrContextIsInHelper;
		return ignoreImage;
	}

	public static void renderWithBounds(RasterImage rasterImage, ArgbStore argbStore, Rectangle fragmentBounds)
	{
		if (isLicensed(rasterImage))
		{
			// The tracker is attached for the image itself, fetched for the draw, and detached
			// right after, so it exists only for this call.
			ResourceTracker.attach(rasterImage, rasterImage);
			IObjectWithBounds fragment = new RectangleBounds(fragmentBounds);
			// Two separate RectangleBounds wrappers are passed. The bounds argument always starts
			// at the origin: a fragment at (10, 20) sized 30x40 yields (0, 0, 30, 40).
			ResourceTracker.getTracker(rasterImage).draw(new RectangleBounds(fragmentBounds), fragment.getBounds(), argbStore, rasterImage.getPaletteIfUsed(), null);
			ResourceTracker.detach(rasterImage);
		}
	}

	private static class RectangleBounds implements IObjectWithBounds
	{
		private final Rectangle rectangle;

		public RectangleBounds(Rectangle rectangle)
		{
			// Keeps its own Rectangle, filled through CloneTo, rather than holding the caller's
			// reference.
			this.rectangle = new Rectangle();
			rectangle.CloneTo(this.rectangle);
		}

		@Override
		public Rectangle getBounds()
		{
			// Only width and height carry into the reported bounds; the original x and y are
			// dropped.
			return new Rectangle(0, 0, rectangle.getWidth(), rectangle.getHeight());
		}

		@Override
		public int getHeight()
		{
			return rectangle.getHeight();
		}

		@Override
		public Size getSize()
		{
			return new Size(rectangle.getWidth(), rectangle.getHeight());
		}

		@Override
		public int getWidth()
		{
			return rectangle.getWidth();
		}
	}
}
