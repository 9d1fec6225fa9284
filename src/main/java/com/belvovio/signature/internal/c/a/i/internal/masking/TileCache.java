/*
 * Caches the ARGB pixels of a rectangle of a raster image in one int buffer split into equal tile
 * slots. The constructor clips the requested rectangle to the image and picks a tile size. It then
 * builds a column-major grid of tiles, each owning one slot, and allocates the buffer last.
 * loadAll copies each tile in from the image once, after which subclasses read pixels by local
 * coordinates or by raw index. The create* helpers first try a plain array and, on an
 * OutOfMemoryError, fall back to a store built from tile-sized settings.
 */
package com.belvovio.signature.internal.c.a.i.internal.masking;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.array.DoubleArray;
import com.belvovio.signature.internal.c.a.i.internal.array.IntArray;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.array.ObjectArray;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.buffer2.DoubleBuffer;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.lists.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.lists.DoubleArrayWrapper;
import com.belvovio.signature.internal.c.a.i.internal.lists.ObjectListFactory;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.c.a.i.internal.points.ImageMasker;
import com.belvovio.signature.internal.c.a.i.internal.points.TileMath;
import com.belvovio.signature.internal.c.a.i.internal.reflection.TypeResolver;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.c.a.i.internal.sync.MemoryGuard;
import com.belvovio.signature.internal.c.a.i.internal.sync.TypeInfoCache;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.array.TypeUtils;

public abstract class TileCache extends DisposableObject {

	/**
	 * Holds every slot back to back, and its length is getPixelCount(). Slots are full size even
	 * for clipped edge tiles, so the buffer can be longer than the bounds area.
	 */
	private final ArgbStore pixelBuffer;
	public final RasterImage image;
	/**
	 * Tile bounds are kept in image coordinates, but toIndex expects coordinates relative to this
	 * rectangle's top-left corner, and toLocal converts to them.
	 */
	protected final Rectangle bounds = new Rectangle();
	private final Size tileSize = new Size();
	private final int tilePixelCount;
	private final int tileRows;
	private final int tileColumns;
	/**
	 * Indexed [column][row]; a tile's slot number is column * tileRows + row, and its offset is
	 * that number times tilePixelCount.
	 */
	private final Tile[][] tiles;

	protected TileCache(RasterImage image, Rectangle bounds) {
		this.image = image;
		Rectangle imageRect = new Rectangle(0, 0, image.getWidth(), image.getHeight());
		// An empty request means the whole image; any other request is intersected with the image
		// rectangle, so the parts outside it are dropped.
		Rectangle limitedBounds = bounds.isEmpty() ? new Rectangle(0, 0, image.getWidth(), image.getHeight())
				: Rectangle.intersect(imageRect, bounds);
		limitedBounds.CloneTo(this.bounds);
		// tileSize must be set before the buffer is allocated at the end of the constructor,
		// because the fallback in createFilledIntBuffer sizes its settings from tileSize.
		ImageMasker.reduceSizeToFit(this.bounds.getSize(), 16).CloneTo(this.tileSize);
		this.tilePixelCount = this.tileSize.getWidth() * this.tileSize.getHeight();
		this.tileColumns = TileMath.tileCount(this.bounds.getWidth(), this.tileSize.getWidth());
		this.tileRows = TileMath.tileCount(this.bounds.getHeight(), this.tileSize.getHeight());
		this.tiles = new Tile[this.tileColumns][];

		// Tiles are laid out column by column, each taking a full tile-sized slot in the buffer.
		int index = 0;
		for (int col = 0; col < this.tileColumns; ++col) {
			this.tiles[col] = new Tile[this.tileRows];
			for (int row = 0; row < this.tileRows; ++row) {
				Tile tile = new Tile();
				tile.loaded = false;
				tile.offset = index;
				tile.setBounds(new Rectangle(
						col * this.tileSize.getWidth() + this.bounds.getX(),
						row * this.tileSize.getHeight() + this.bounds.getY(),
						this.tileSize.getWidth(), this.tileSize.getHeight()));
				// Only the last column or last row can reach past the bounds, so only those tiles
				// are clipped; the offset below still advances by a full slot.
				if (col == this.tileColumns - 1 || row == this.tileRows - 1) {
					tile.setBounds(Rectangle.intersect(tile.bounds, this.bounds));
				}
				this.tiles[col][row] = tile;
				index += this.tilePixelCount;
			}
		}
		this.pixelBuffer = this.createIntBuffer(this.getPixelCount());
	}

	protected final Size getBoundsSize() {
		return this.bounds.getSize();
	}

	/**
	 * Counts full slots: for example, 2 columns and 2 rows of 64x64 tiles give 16384 elements even
	 * when the bounds are only 100x100.
	 */
	protected final int getPixelCount() {
		return this.tileColumns * this.tileSize.getWidth() * this.tileRows * this.tileSize.getHeight();
	}

	/**
	 * This is the only caller of loadTile; getValue and getValueAt never load, so a read before
	 * this returns the buffer's initial filler 0.
	 */
	public void loadAll() {
		for (int col = 0; col < this.tileColumns; ++col) {
			for (int row = 0; row < this.tileRows; ++row) {
				this.loadTile(col, row);
			}
		}
	}

	public void writeTo(BinaryWriter writer) {
		writer.write(TypeUtils.getType(this).getName());
	}

	@Override
	protected void releaseManagedResources() {
		BufferHelper.disposeBuffer(this.pixelBuffer);
	}

	/**
	 * Estimates the bytes as length times the element size, using the type's own size when it is
	 * value-like and the size of ImageAttributes2 otherwise. An OutOfMemoryError from the guard or
	 * from the list allocation switches to IntPixelMarker.
	 */
	protected final <T> ComplexArray<T> createArray(Class<T> componentType, int length) {
		Class<T> componentClosedType = TypeResolver.resolve(componentType);
		int componentSize = NativeMemory.sizeOfType(
				com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper
						.getType(componentClosedType).isValueTypeLike() ? componentType : ImageAttributes2.class);
		int estimatedSize = length * componentSize;
		try {
			MemoryGuard.checkAllocation(estimatedSize, 0);
			return ObjectListFactory.create(componentType, length);
		} catch (OutOfMemoryError e) {
			// Not enough memory for a plain array: fall back to a tiled store.
			return IntPixelMarker.create(componentClosedType, length, TypeInfoCache.getOrCreate(componentType),
					this.createTileBuffer(componentClosedType));
		}
	}

	protected final ArgbStore createIntBuffer(int length) {
		return this.createFilledIntBuffer(length, 0);
	}

	/**
	 * A new int array already holds zeros, so the fill loop is skipped for filler 0. If the
	 * allocation throws OutOfMemoryError, a fixed-size IntArray is used instead, with settings
	 * sized for 4-byte elements.
	 */
	protected final ArgbStore createFilledIntBuffer(int length, int filler) {
		ArgbStore array1;
		try {
			int[] array = new int[length];
			if (!TypeUtils.valueEquals(filler, 0)) {
				for (int i = 0; i < array.length; i++) {
					array[i] = filler;
				}
			}
			array1 = new IntArrayWrapper(array);
		} catch (OutOfMemoryError e) {
			IntArray store = new IntArray(length, filler,
					this.createTileBufferSized(4));
			store.setFixedSize(true);
			array1 = store;
		}

		return array1;
	}

	protected final DoubleBuffer createDoubleBuffer(int length) {
		return this.createFilledDoubleBuffer(length, 0);
	}

	/**
	 * Same scheme as createFilledIntBuffer, with 8-byte elements for the fallback.
	 */
	protected final DoubleBuffer createFilledDoubleBuffer(int length, double filler) {
		DoubleBuffer array1;
		try {
			double[] array = new double[length];
			if (!TypeUtils.valueEquals(filler, 0.0)) {
				for (int i = 0; i < array.length; i++) {
					array[i] = filler;
				}
			}
			array1 = new DoubleArrayWrapper(array);
		} catch (OutOfMemoryError e) {
			DoubleArray store = new DoubleArray(length, filler,
					this.createTileBufferSized(8));
			store.setFixedSize(true);
			array1 = store;
		}

		return array1;
	}

	protected final <T> ComplexArray<T> createFilledArray(Class<T> componentType, int length, Object initialValue) {
		Class<T> componentClosedType = TypeResolver.resolve(componentType);
		int componentSize = NativeMemory.sizeOfType(
				com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper
						.getType(componentClosedType).isValueTypeLike() ? componentType : ImageAttributes2.class);
		int estimatedSize = length * componentSize;
		try {
			MemoryGuard.checkAllocation(estimatedSize, 0);
			return ObjectListFactory.create(componentType, length, initialValue);
		} catch (OutOfMemoryError e) {
			ComplexArray<T> array = IntPixelMarker.create(componentType, length, initialValue,
					this.createTileBuffer(componentClosedType));
			if (array instanceof ObjectArray) ((ObjectArray) array).setFixedSize(true);
			return array;
		}
	}

	/**
	 * x / tileWidth picks the column and x % tileWidth the position inside it. For example, with
	 * 64x64 tiles, (70, 5) maps to tiles[1][0] at in-tile (6, 5), which is then indexed with that
	 * tile's own, possibly clipped, width.
	 */
	protected final int toIndex(int x, int y) {
		int tileWidth = this.tileSize.getWidth();
		int tileHeight = this.tileSize.getHeight();
		Tile tile = this.tiles[x / tileWidth][y / tileHeight];
		return tile.offset + ImageMasker.pixelIndex(x % tileWidth, y % tileHeight, tile.bounds.getWidth());
	}

	protected final int getValue(int x, int y) {
		return this.pixelBuffer.getElement(this.toIndex(x, y));
	}

	protected final int getValueAt(int index) {
		return this.pixelBuffer.getElement(index);
	}

	/**
	 * Worked example with 4096-element slots and tileRows 2: index 9000 is slot 2, that is
	 * tiles[1][0], at position 808. It is valid only if 808 is below that tile's width times
	 * height.
	 */
	protected final boolean isValidIndex(int index) {
		if (index < 0 || index >= this.pixelBuffer.getLength()) {
			return false;
		}
		// Edge tiles are smaller than their slot, so the tail of the slot holds no pixels.
		int tileIndex = index / this.tilePixelCount;
		Tile tile = this.tiles[tileIndex / this.tileRows][tileIndex % this.tileRows];
		return index % this.tilePixelCount < tile.bounds.getWidth() * tile.bounds.getHeight();
	}

	/**
	 * Shifts a region from image coordinates by the bounds origin, then clips it to the local
	 * rectangle 0..width by 0..height.
	 */
	protected final Rectangle toLocal(Rectangle usedRegion) {
		return Rectangle.intersect(new Rectangle(usedRegion.getX() - this.bounds.getX(),
						usedRegion.getY() - this.bounds.getY(), usedRegion.getWidth(), usedRegion.getHeight()), new Rectangle(0, 0, this.bounds.getWidth(), this.bounds.getHeight()));
	}

	private <T> RenderSettings createTileBuffer(Class<T> componentType) {
		RenderSettings renderSettings = RenderSettings.create();
		AbstractType componentClosedType = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(componentType);
		Size idealTileSize = ImageMasker.reduceSizeToFit(this.tileSize, NativeMemory.sizeOfType(
				componentClosedType.isValueTypeLike() ? componentType : ImageAttributes2.class));
		renderSettings.setBufferSize(idealTileSize.getWidth() * idealTileSize.getHeight());
		return renderSettings;
	}

	private RenderSettings createTileBufferSized(int componentSize) {
		RenderSettings renderSettings = RenderSettings.create();
		Size idealTileSize = ImageMasker.reduceSizeToFit(this.tileSize, componentSize);
		renderSettings.setBufferSize(idealTileSize.getWidth() * idealTileSize.getHeight());
		return renderSettings;
	}

	/**
	 * The loaded flag makes repeat calls no-ops. Pixels are fetched for the tile's clipped bounds
	 * and copied to the start of its slot.
	 */
	private void loadTile(int col, int row) {
		Tile tile = this.tiles[col][row];
		if (tile.loaded) return;
		int[] array = this.image.loadArgb32Pixels(tile.bounds);
		IntBuffer.copyFromIntArray(array, 0L, this.pixelBuffer, tile.offset, array.length);
		tile.loaded = true;
	}

	private static final class Tile {
		private int offset;
		private final Rectangle bounds = new Rectangle();
		private boolean loaded;

		void setBounds(Rectangle bounds) {
			bounds.CloneTo(this.bounds);
		}
	}
}
