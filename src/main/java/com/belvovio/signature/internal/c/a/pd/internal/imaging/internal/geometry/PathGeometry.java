/*
 * Turns a Region2 into rectangle-based descriptions. Each public method runs
 * PathConverter.convertPath on the region and reads its list of bounds rectangles. buildPaths
 * packs those rectangles and their union into an ImageFrame, buildShapes makes one TileRegion per
 * rectangle inside a PageProfile, and computeBounds returns the union. An empty result maps to a
 * sentinel rectangle built from ±Float.MAX_VALUE. The region is converted again on every call, and
 * buildShapes converts it twice because it also calls computeBounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.BitmapInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MatrixHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PageProfile;
import com.belvovio.signature.internal.c.a.pd.internal.dib.TileRegion;
import com.belvovio.signature.internal.c.a.pd.internal.regions.PathConverter;

public final class PathGeometry {
	/**
	 * Built as x, y, width, height; getEmptyBounds and computeBounds return this same instance to
	 * every caller.
	 */
	private static final RectangleF2 EMPTY_BOUNDS = new RectangleF2(-Float.MAX_VALUE, -Float.MAX_VALUE,
			Float.MAX_VALUE, Float.MAX_VALUE);
	/**
	 * The same sentinel in the converter's rectangle type, copied into buildPaths' union when the
	 * region yields no rectangles.
	 */
	private static final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2 EMPTY_BOUNDS_F =
			new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2(-Float.MAX_VALUE, -Float.MAX_VALUE,
					Float.MAX_VALUE, Float.MAX_VALUE);

	private PathGeometry() {
	}

	public static RectangleF2 getEmptyBounds() {
		return EMPTY_BOUNDS;
	}

	/**
	 * Bounds are taken under the identity matrix. The rectangle count goes to setCompression, the
	 * integer union to setColorTable, and each rectangle, converted with TypeHelper.toInt, becomes
	 * one tile.
	 */
	public static ImageFrame buildPaths(Region2 region) {
		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2[] paths = PathConverter.convertPath(region)
				.getBounds(MatrixHelper.getIdentityInstance());
		int bps = 0;

		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2 unionRect = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2();
		Rectangle2[] rects;
		// A null or empty result gives zero tiles, a count of 0 and the sentinel as the union.
		if (paths == null || paths.length == 0) {
			EMPTY_BOUNDS_F.CloneTo(unionRect);
			rects = new Rectangle2[] {};
		} else {
			bps = paths.length;
			if (paths.length == 1) {
				paths[0].CloneTo(unionRect);
				rects = new Rectangle2[] {
						new Rectangle2(TypeHelper.toInt(paths[0].getX()), TypeHelper.toInt(paths[0].getY()), TypeHelper.toInt(paths[0].getWidth()),
								TypeHelper.toInt(paths[0].getHeight())) };
			} else {
				paths[0].CloneTo(unionRect);
				rects = new Rectangle2[paths.length];
				rects[0] = new Rectangle2(TypeHelper.toInt(paths[0].getX()), TypeHelper.toInt(paths[0].getY()),
						TypeHelper.toInt(paths[0].getWidth()), TypeHelper.toInt(paths[0].getHeight()));
				// The union grows one rectangle at a time: (0,0,10,10) and (5,5,10,10) give
				// (0,0,15,15).
				for (int i = 1; i < paths.length; i++) {
					com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2.Union(unionRect, paths[i]).CloneTo(unionRect);
					rects[i] = new Rectangle2(TypeHelper.toInt(paths[i].getX()), TypeHelper.toInt(paths[i].getY()), TypeHelper.toInt(paths[i].getWidth()),
							TypeHelper.toInt(paths[i].getHeight()));
				}
			}
		}
		Rectangle2 r1 = new Rectangle2(TypeHelper.toInt(unionRect.getX()), TypeHelper.toInt(unionRect.getY()),
				TypeHelper.toInt(unionRect.getWidth()), TypeHelper.toInt(unionRect.getHeight()));

		ImageFrame img = new ImageFrame();
		img.setTiles(rects);
		img.setBitmapInfo(new BitmapInfo());
		img.getBitmapInfo().setCompression(bps);
		img.getBitmapInfo().setColorTable(r1);
		return img;
	}

	/**
	 * The page rectangle is the rounded result of computeBounds. With no rectangles the profile is
	 * returned without entries.
	 */
	public static PageProfile buildShapes(Region2 region) {
		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2[] paths = PathConverter.convertPath(region)
				.getBounds(new Matrix2());
		RectangleF2 bounds = computeBounds(region);

		PageProfile retVal = new PageProfile();
		retVal.setMatrix(Rectangle2.round(bounds));
		retVal.setMinor((short) 6);
		if (paths.length == 0) {
			return retVal;
		}

		retVal.setEntries(new TileRegion[paths.length]);
		TileRegion[] regs = retVal.getEntries();
		// Each rectangle becomes a TileRegion with one point at its location, plus its top and
		// right edges, all passed through DpiConverter.convert.
		for (int i = 0; i < paths.length; i++) {
			TileRegion reg = new TileRegion();
			regs[i] = reg;
			reg.setTiles(new Point2[1]);
			Point2 pt = new Point2(DpiConverter.convert(paths[i].getLocation().getX()),
					DpiConverter.convert(paths[i].getLocation().getY()));
			regs[i].getTiles()[0] = pt;
			reg.setTop(DpiConverter.convert(paths[i].getTop()));
			reg.setRight(DpiConverter.convert(paths[i].getRight()));
		}

		return retVal;
	}

	/**
	 * Returns the sentinel when there are no rectangles, a direct copy for a single one, and
	 * otherwise the running union of all of them, converted to this package's RectangleF2.
	 */
	public static RectangleF2 computeBounds(Region2 region) {
		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2[] paths = PathConverter.convertPath(region)
				.getBounds(new Matrix2());
		if (paths == null || paths.length == 0) {
			return EMPTY_BOUNDS;
		} else {
			if (paths.length == 1) {
				return new RectangleF2(paths[0].getX(), paths[0].getY(), paths[0].getWidth(), paths[0].getHeight());
			}

			com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2 unionRect = paths[0].Clone();
			for (int i = 1; i < paths.length; i++) {
				com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2.Union(unionRect, paths[i]).CloneTo(unionRect);
			}

			return new RectangleF2(unionRect.getX(), unionRect.getY(), unionRect.getWidth(), unionRect.getHeight());
		}
	}
}
