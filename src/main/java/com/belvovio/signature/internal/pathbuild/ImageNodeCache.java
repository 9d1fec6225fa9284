package com.belvovio.signature.internal.pathbuild;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.utils.ObjectHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.Metafile;

/**
 * Keeps one rendered tree per image data hash. Each call wraps the cached tree in a new style node
 * that places it, and entries are only ever added here.
 */
public class ImageNodeCache {
	// The cache of rendered metafiles.
	private final Dictionary<Integer, DrawingStyle> groupCache = new Dictionary<Integer, DrawingStyle>();

	// Creates a node for the image, rendering its metafile at the default size.
	public final DrawingStyle createNode(Drawable image, FlagHolder scheme, DrawingStyle[] group) {
		Metafile metafile = new Metafile(image.getData());

		// prepare target rendering size
		int defaultSize = 21600;
		// prepare source bounding box
		RectangleF2 box = metafile.getBounds().toRectangle();

		// prepare safe default area
		RectangleF2 safe = new RectangleF2(PointF2.LayoutOptionsDefaults.toPoint(),
				metafile.getDefaultPageSize().copy());

		return createCachedNode(image, scheme, new SizeF2(defaultSize, defaultSize), box, safe, group);
	}

	/// <summary>
	/// Returns a node placing the cached rendering of the image data at the image location and size.
	/// </summary>
	public final DrawingStyle createCachedNode(Drawable image, FlagHolder scheme, SizeF2 defaultSize,
			RectangleF2 box, RectangleF2 safe, DrawingStyle[] group) {
		// The key is only the hash of the data, so two different images with equal hashes share
		// one rendering.
		int hashCode = ObjectHelper.computeHash(image.getData(), null);
		// On a hit, tryGetValue fills group[0]. Either way, the caller gets the tree back through
		// the array.
		if (!groupCache.tryGetValue(hashCode, group)) {
			Metafile metafile = new Metafile(image.getData());
			group[0] = MetafileRenderer.load(metafile, defaultSize.copy(),
					box.toRectangle(), scheme, safe.toRectangle());
			groupCache.set_Item(hashCode, group[0]);
		}

		// create new style node
		DrawingStyle style = new DrawingStyle();

		// add actual node to parent
		style.add(group[0]);

		// create clipping rect
		RectangleF2 imageBox = new RectangleF2(0.0F, 0.0F, defaultSize.getWidth(), defaultSize.getHeight());
		// A crop narrows imageBox, so only the cropped part is mapped onto the image rectangle.
		if (!ObjectHelper.isNull(image.getCrop())) {
			// apply crop
			image.getCrop().apply(imageBox.toRectangle()).copyTo(imageBox);

			// set clipping path
			style.setClipPath(GlyphPath.fromRectangle(imageBox.toRectangle()));
		}
		// Example: a 216-unit-wide image without a crop gives a horizontal scale of 216 / 21600 =
		// 0.01.
		style.setGraphicsState(new Matrix2());
		// add translation value to transform
		style.getTransform().translate(image.getLocation().getX(), image.getLocation().getY(), 0);

		// add scale value to transform
		style.getTransform().scale(image.getSize().getWidth() / imageBox.getWidth(), image.getSize().getHeight() / imageBox.getHeight(), 0);

		// add inversed translation value to transform
		style.getTransform().translate(-imageBox.getLeft(), -imageBox.getTop(), 0);

		// apply image state
		style.applyState(image.getState());
		return style;
	}
}
