/*
 * Collects tiles that share one pixel buffer and an optional map keyed by index, and exposes them
 * as pages. Each addTile call appends a tile whose index is its list position, and getPages
 * returns a new array of the tiles added so far. A tile builds its image from the owner's
 * document, transform and buffer on every getImage call. It uses the mapped value for its index
 * when the map has one and the owner's settings otherwise. The collection disposes the buffer
 * passed to create.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiling;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.Disposer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.IntMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.pages.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.pages2.PageCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class MaskedTiledImage extends PageCollection2 {
	/**
	 * Shared by every tile; this collection owns it and disposes it in releaseManagedResources.
	 */
	private final IntCollection buffer;
	/**
	 * Optional value per tile index; tiles that have no entry use the owner's settings instead.
	 */
	private final IntMap mask;
	private final ObjectList<BitmapException> tiles;

	private MaskedTiledImage(
		ShapeContext context,
		Rectangle2 region,
		RasterImage3 document,
		IntCollection buffer,
		IntMap map) {
		// Passes a clone of region, so later changes to the caller's rectangle cannot affect it.
		super(context, document, region.Clone());
		this.buffer = buffer;
		this.mask = map;
		this.tiles = new ObjectList<BitmapException>();
	}

	@Override
	public BitmapException[] getPages() { return this.tiles.toArray(new BitmapException[] { }); }

	public static MaskedTiledImage create(
		ShapeContext context, Rectangle2 region, RasterImage3 document, IntCollection buffer, IntMap map) {
		return new MaskedTiledImage(context, region, document, buffer, map);
	}

	public final void addTile() {
		// The index equals the current count, so indices run 0, 1, 2 and so on in insertion order.
		this.tiles.addItem(new Tile(this, this.tiles.size()));
	}

	@Override
	protected void releaseManagedResources() {
		Disposer.dispose(this.buffer);
	}

	private static class Tile implements BitmapException {
		private final MaskedTiledImage owner;
		private final int index;

		public Tile(MaskedTiledImage owner, int index) {
			this.owner = owner;
			this.index = index;
		}

		@Override
		public final int getIndex() { return this.index; }

		@Override
		public final RasterImage3 getImage() {
			if (this.owner.mask.containsKey(this.index)) {
				return StreamWriter2.createTileImage(
					this.owner.document, this.owner.transform, this.owner.buffer, this.index, this.owner.mask.get(this.index));
			}

			return StreamWriter2.createTileImage(
				this.owner.document, this.owner.transform, this.owner.buffer, this.index, this.owner.settings);
		}

		@Override
		public final RasterImage3 getPreview() {
			// Each call builds a new context with a new filter, a clone of the owner's transform
			// and the document filter's source.
			ShapeContext context = new ShapeContext();
			context.setFilter(StreamWriter2.createFilter());
			context.setRegion(this.owner.transform.Clone());
			context.getFilter().setSource(this.owner.document.getFilter().getSource());
			return StreamWriter2.createTilePreview(context, this.owner.buffer, this.index);
		}
	}
}
