/*
 * Splits a clipped region of a raster image into a grid of tiles and keeps all their ARGB32 pixels
 * in one int buffer, which is allocated up front and filled tile by tile. The constructor fixes
 * the region, the tile size and the grid. It also gives each tile a slot that holds its clipped
 * rectangle and its start offset in the buffer. Slots are laid out column by column, so tile (x,
 * y) starts at (x * tilesY + y) * tileCount. loadAll must run before pixels are read, because
 * reads never load tiles themselves; the create helpers give subclasses working arrays that fall
 * back to native storage when heap allocation fails.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.AbstractNativeArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.GenericArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.NativeDoubleArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.NativeIntArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.IntMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.BufferSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.managed.ManagedIntArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryGuard;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.TypeDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.copying.MemoryCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.DoubleCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.Disposer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;

/// <summary>
/// Provides a base class for fast access to multiple operations using small tiles of image data.
/// </summary>
/// <remarks>
/// The base class is useful when you process images in an independend way, splitting their data
/// into it's blocks and processing them one by one.
/// </remarks>
public abstract class TiledImage extends DisposableObject2 {
	public final RasterImage3 image;
	/**
	 * Processing region in image coordinates: the requested bounds clipped to the image, or the
	 * whole image when the request is empty.
	 */
	protected final Rectangle2 bounds = new Rectangle2();
	private final Size2 tileSize = new Size2();
	/**
	 * Buffer slots reserved per tile. This is the full tile area even for clipped edge tiles, so
	 * every tile offset is a multiple of it.
	 */
	private final int tileCount;
	/**
	 * Grid dimensions, rounded up so that partial edge tiles are included.
	 */
	private final int tilesY;
	private final int tilesX;
	/// <summary>
	/// Holds all image tiles
	/// </summary>
	private final TileSlot[][] tiles;
	/**
	 * Holds tilesX * tilesY * tileCount ints; slots past a clipped tile's own area are padding,
	 * which hasPixel reports as absent.
	 */
	private final IntCollection pixelBuffer;

	/// <summary>
	/// Initializes a new instance of the <see cref="TiledImage"/> class.
	/// </summary>
	/// <param name="image">The image object.</param>
	/// <param name="bounds">The bounds to be used when processing pixel data (clipping).</param>
	protected TiledImage(RasterImage3 image, Rectangle2 bounds) {
		this.image = image;

		Rectangle2 imageBounds = new Rectangle2(0, 0, image.getWidth(), image.getHeight());
		Rectangle2 visibleBounds = bounds.isEmpty() ? imageBounds : Rectangle2.intersect(imageBounds, bounds);
		visibleBounds.CloneTo(this.bounds);

		// The tile size comes from the region size and the constant 16 through
		// StreamWriter2.getBlockSize, and the grid and counts below are derived from it.
		StreamWriter2.getBlockSize(this.bounds.getSize(), 16).CloneTo(this.tileSize);
		this.tileCount = this.tileSize.getWidth() * this.tileSize.getHeight();
		// For a 100x50 region with 32x32 tiles this gives 4 columns and 2 rows, and the last
		// column is only 4 pixels wide.
		this.tilesX = IntMath.divideRoundUp(this.bounds.getWidth(), this.tileSize.getWidth());
		this.tilesY = IntMath.divideRoundUp(this.bounds.getHeight(), this.tileSize.getHeight());
		// Indexed as [column][row]; the loops run column by column, so offsets increase with y
		// inside each column, which is the order hasPixel decodes.
		this.tiles = new TileSlot[this.tilesX][];
		int tileOffset = 0;
		for (int x = 0; x < this.tilesX; x++) {
			this.tiles[x] = new TileSlot[this.tilesY];
			for (int y = 0; y < this.tilesY; y++) {
				TileSlot slot = new TileSlot();
				slot.loaded = false;
				slot.offset = tileOffset;
				// The unclipped rectangle is in image coordinates, and the grid starts at the
				// region's origin rather than at the image's.
				slot.setBounds(new Rectangle2(
						x * this.tileSize.getWidth() + this.bounds.getX(),
						y * this.tileSize.getHeight() + this.bounds.getY(),
						this.tileSize.getWidth(),
						this.tileSize.getHeight()));

				// clipping for residual tiles
				if (x == this.tilesX - 1 || y == this.tilesY - 1) {
					slot.setBounds(Rectangle2.intersect(slot.rect, this.bounds));
				}

				this.tiles[x][y] = slot;
				// Advance by the full tile area even when the rectangle was clipped, which keeps
				// offsets uniform.
				tileOffset += this.tileCount;
			}
		}

		// Sized for the padded grid: in the example above that is 4 * 32 * 2 * 32 = 8192 ints,
		// although the region has only 5000 pixels.
		this.pixelBuffer = createIntArray(this.getPixelCount());
	}

	protected final Size2 getSize() {
		return this.bounds.getSize();
	}

	protected final int getPixelCount() {
		return this.tilesX * this.tileSize.getWidth() * this.tilesY * this.tileSize.getHeight();
	}

	/**
	 * Calling this again reads nothing from the image, because loadTile returns early for tiles
	 * already loaded.
	 */
	public void loadAll() {
		for (int x = 0; x < this.tilesX; x++) {
			for (int y = 0; y < this.tilesY; y++) {
				this.loadTile(x, y);
			}
		}
	}

	public void renderTo(DataWriter dataWriter) {
		// Writes only the runtime class name, not any pixel data.
		dataWriter.write(TypeNameProvider.typeOf(this).getName());
	}

	@Override
	protected void releaseManagedResources() {
		Disposer.dispose(this.pixelBuffer);
	}

	protected final <T> PaletteBlock<T> createArray(Class<T> itemType, int length) {
		Class<?> itemTypeEx = TypeUtils.resolve(itemType);
		// Estimated byte size: value types count their own size, and other types count the size of
		// a native pointer per element.
		int size = length * MemoryCopier.sizeOf(TypeHelper.getTypeInfo(itemTypeEx).isValueType() ? (Class<?>) itemType : NativeMemoryPointer.class);
		// If the guard check or the managed allocation throws OutOfMemoryError, a native array
		// with buffer settings from createBufferFor is returned instead.
		try {
			MemoryGuard.checkAllocation(size, 0);
			return TransformBlock.create(itemType, length);
		}
		catch (OutOfMemoryError ex) {
			return AbstractNativeArray.create(
					itemTypeEx,
					length,
					TypeDefaults.get(itemType),
					this.createBufferFor(itemTypeEx));
		}
	}

	protected final IntCollection createIntArray(int length) {
		return createFilledIntArray(length, ((Integer) TypeHelper.getDefaultValue(int.class)));
	}

	protected final IntCollection createFilledIntArray(int length, int value) {
		try {
			int[] rawArray = new int[length];

			// use the fact that array memory is zero-filled by default
			if (!TypeNameProvider.areEqual(value, 0)) {
				for (int index = 0; index < length; index++) {
					rawArray[index] = value;
				}
			}

			return new ManagedIntArray(rawArray);
		}
		catch (OutOfMemoryError ex) {
			// The fallback keeps the same length and fill value, and its buffer settings assume 4
			// bytes per element, the size of an int.
			NativeIntArray array1d = new NativeIntArray(length, value, this.createBuffer(4));
			array1d.setAllocated(true);
			return array1d;
		}
	}

	protected final DoubleCollection createDoubleArray(int length) {
		return createFilledDoubleArray(length, 0);
	}

	protected final DoubleCollection createFilledDoubleArray(int length, double value) {
		try {
			double[] rawArray = new double[length];

			// use the fact that array memory is zero-filled by default
			if (!TypeNameProvider.areEqual(value, 0.0)) {
				for (int index = 0; index < length; index++) {
					rawArray[index] = value;
				}
			}

			return new ByteArrayBlock(rawArray);
		}
		catch (OutOfMemoryError ex) {
			NativeDoubleArray array1d = new NativeDoubleArray(length, value, this.createBufferFor(TypeHelper.getTypeByCode(14)));
			array1d.setAllocated(true);
			return array1d;
		}
	}

	protected final <T> PaletteBlock<T> createFilledArray(Class<T> itemType, int length, Object value) {
		Class<?> itemTypeEx = TypeUtils.resolve(itemType);
		int size = length * MemoryCopier.sizeOf(TypeHelper.getTypeInfo(itemTypeEx).isValueType() ? (Class<?>) itemType : NativeMemoryPointer.class);

		try {
			MemoryGuard.checkAllocation(size, 0);
			return TransformBlock.createFilled(itemType, length, value);
		}
		catch (OutOfMemoryError ex) {
			PaletteBlock<T> array1d = AbstractNativeArray.create(itemType, length, value, this.createBufferFor(itemTypeEx));
			// Only GenericArray results are marked as allocated; any other native array is
			// returned as created.
			if (array1d instanceof GenericArray) {
				((GenericArray) array1d).setAllocated(true);
			}
			return array1d;
		}
	}

	/**
	 * x and y are relative to the region's origin, since tile column x / tx starts at bounds.x +
	 * (x / tx) * tx; toLocal converts image rectangles into this space.
	 */
	protected final int getIndex(int x, int y) {
		int tx = this.tileSize.getWidth(), ty = this.tileSize.getHeight();

		TileSlot slot = this.tiles[x / tx][y / ty];
		// The in-tile offset uses the slot's clipped width, so residual tiles are addressed by
		// their real width; with 32x32 tiles, (70, 40) falls in tile [2][1] at in-tile position
		// (6, 8).
		return slot.offset + StreamWriter2.getOffset(x % tx, y % ty, slot.rect.getWidth());
	}

	protected final int getPixelValueAt(int x, int y) {
		// Reads the buffer directly, so a tile that loadAll has not loaded yields the initial fill
		// value.
		return this.pixelBuffer.get(this.getIndex(x, y));
	}

	protected final int getPixelValue(int index) {
		return this.pixelBuffer.get(index);
	}

	protected final boolean hasPixel(int index) {
		// Since image is loaded in tiles, index may be greater than image size, but we need to to check
		// if it is withing the bounds image tiles 
		if (index < 0 || index >= this.pixelBuffer.getLength()) {
			return false;
		}

		// Decodes the column-major layout: tileIndex / tilesY is the column and tileIndex % tilesY
		// is the row. For example, with 1024 slots per tile and a 4x32 residual tile, in-tile
		// position 200 is past its 128 real pixels and gives false.
		int tileIndex = index / this.tileCount;
		TileSlot slot = this.tiles[tileIndex / this.tilesY][tileIndex % this.tilesY];
		return index % this.tileCount < slot.rect.getWidth() * slot.rect.getHeight();
	}

	protected final Rectangle2 toLocal(Rectangle2 rectangle) {
		// Shifts by the region origin and clips to the region size: with bounds at (10, 20) sized
		// 100x50, the rectangle (5, 25, 20, 10) becomes (-5, 5, 20, 10) and then (0, 5, 15, 10).
		return Rectangle2.intersect(new Rectangle2(
				rectangle.getX() - this.bounds.getX(),
				rectangle.getY() - this.bounds.getY(),
				rectangle.getWidth(),
				rectangle.getHeight()), new Rectangle2(0, 0, this.bounds.getWidth(), this.bounds.getHeight()));
	}

	private <T> BufferSettings createBufferFor(Class<T> type) {
		BufferSettings buffer = BufferSettings.create();

		TypeInfo2 typeEx = TypeHelper.getTypeInfo(type);
		// The block size is derived from the tile size and the element byte size, using pointer
		// size for non-value types, and the buffer holds that block's element count.
		Size2 rowSize = StreamWriter2.getBlockSize(this.tileSize, MemoryCopier.sizeOf(typeEx.isValueType() ? (Class<?>) type : NativeMemoryPointer.class));
		int elemCount = rowSize.getWidth() * rowSize.getHeight();
		buffer.setSize(elemCount);

		return buffer;
	}
	
	private BufferSettings createBuffer(int bytesPerPixel) {
		BufferSettings buffer = BufferSettings.create();

		Size2 rowSize = StreamWriter2.getBlockSize(this.tileSize, bytesPerPixel);
		int elemCount = rowSize.getWidth() * rowSize.getHeight();
		buffer.setSize(elemCount);

		return buffer;
	}

	private void loadTile(int x, int y) {
		TileSlot slot = this.tiles[x][y];
		if (slot.loaded) {
			return;
		}

		// Each tile reads only its own clipped rectangle from the image, and the pixels are copied
		// to the slot's offset.
		int[] pixels = this.image.loadArgb32Pixels(slot.rect);
		BufferCopier.copy(pixels, 0, this.pixelBuffer, slot.offset, pixels.length);
		slot.loaded = true;
	}

	/**
	 * Bookkeeping for one tile; only the constructor and loadTile change it.
	 */
	private final static class TileSlot {
		/// <summary>
		/// Offset of the tile data in the pixel buffer
		/// </summary>
		private int offset;

		/// <summary>
		/// Bounds of the tile
		/// </summary>
		private final Rectangle2 rect = new Rectangle2();

		/// <summary>
		/// Indicates that tile is loaded
		/// </summary>
		private boolean loaded;

		final void setBounds(Rectangle2 value) {
			// Copies into the existing rectangle rather than replacing it, since rect is final.
			value.CloneTo(this.rect);
		}
	}
}
