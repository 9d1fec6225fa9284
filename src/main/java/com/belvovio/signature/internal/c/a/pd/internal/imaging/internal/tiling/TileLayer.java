/*
 * Holds tile views over one source document, and each view pairs an ImageRenderer with a mapped
 * flag and is exposed as a page. addTile appends a view whose index is its list position, and
 * getPages returns a new array snapshot. StreamWriter2 produces images and previews on demand from
 * the owner's document, transform and settings together with the view's content and flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiling;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.pages.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.pages2.PageCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class TileLayer extends PageCollection2 {
	private final ObjectList<BitmapException> tiles = new ObjectList<BitmapException>();

	private TileLayer(ShapeContext context, RasterImage3 document, Rectangle2 settings) {
		super(context, document, settings.Clone());
	}

	@Override
	public BitmapException[] getPages() { return this.tiles.toArray(new BitmapException[] { }); }

	public static TileLayer create(ShapeContext context, RasterImage3 source, Rectangle2 region) {
		// The region is cloned here and again in the constructor, so the caller's rectangle itself
		// is never passed on.
		return new TileLayer(context, source, region.Clone());
	}

	public final void addTile(ImageRenderer content, boolean mapped) {
		this.tiles.addItem(new TileView(this, this.tiles.size(), content, mapped));
	}

	private static class TileView implements BitmapException {
		private final TileLayer owner;
		private final int index;
		private final ImageRenderer content;
		private final boolean mapped;

		public TileView(TileLayer owner, int index, ImageRenderer content, boolean mapped) {
			this.owner = owner;
			this.index = index;
			this.content = content;
			this.mapped = mapped;
		}

		@Override
		public final int getIndex() { return this.index; }

		@Override
		public final RasterImage3 getImage() {
			// A new image is built on each call, and the cast fails with ClassCastException unless
			// createImage returns a RasterImage3.
			return (RasterImage3) StreamWriter2.createImage(
				this.owner.document, this.owner.transform, this.owner.settings, this.content, this.mapped);
		}

		@Override
		public final RasterImage3 getPreview() {
			ShapeContext context = new ShapeContext();
			context.setFilter(StreamWriter2.createFilter());
			// The owner's transform is passed directly here, not a clone of it.
			context.setRegion(this.owner.transform);
			context.getFilter().setSource(this.owner.document.getFilter().getSource());
			return (RasterImage3) StreamWriter2.createPreview(context, this.content, this.mapped);
		}
	}
}
