/*
 * Captures a rectangle of a raster image's pixels into an int buffer obtained from a memory scope,
 * and can later stream that buffer back into the image. The constructor runs RegionProcessor over
 * the rectangle with a RowWriter, whose loadPixels call hands each tile to RowCopier to store it
 * at its position in the buffer. readRows runs the reverse pass. In it, RowReader copies each tile
 * out of the buffer, offers it to an optional RowHandler, then saves it to the image. Both passes
 * report 4-byte elements so the processor can size its regions, and disposal releases the buffer.
 */
package com.belvovio.signature.internal.core.imaging.drawing.runtime.memory;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.core.imaging.drawing.runtime.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.core.imaging.drawing.system.BaseFilter;

public class MemoryPixelSource extends DisposableBase implements ReferenceHolder {

	private final RasterImage3 pixelSource;
	private final IntRegionBuffer pixelMemory;
	/**
	 * Memory scope handed to each pass; setReference replaces it only for later readRows calls.
	 */
	private MemoryScope memoryManager;

	public MemoryPixelSource(RasterImage3 pixelSource) {
		this(pixelSource, pixelSource.getBounds(), pixelSource.getMemoryScope());
	}

	public MemoryPixelSource(RasterImage3 pixelSource, Rectangle2 rect, MemoryScope memoryManager) {
		this.pixelSource = pixelSource;
		// The buffer's bounds define every later read, and the buffer must exist before the writer
		// pass below fills it.
		this.pixelMemory = memoryManager.createIntBuffer(rect);

		this.memoryManager = memoryManager;
		// Filling happens here, so the image pixels are captured at construction time.
		RegionProcessor.processRegion(rect, new RowWriter(pixelSource, pixelMemory, memoryManager) , pixelSource);
	}

	@Override
	public final MemoryScope getReference() {
		return this.memoryManager;
	}

	@Override
	public final void setReference(MemoryScope memoryManager) {
		this.memoryManager = memoryManager;
	}

	private Rectangle2 getRegion() {
		return pixelMemory.getBounds();
	}

	public final void readRows(MemoryPixelSource.RowHandler handler) {
		// Reads cover the whole buffered region.
		RegionProcessor.processRegion(getRegion(), new RowReader(pixelSource, pixelMemory, handler, memoryManager) , pixelSource);
	}

	@Override
	protected void releaseManagedResources() {
		// Releases the pixel buffer before the base class cleanup.
		pixelMemory.dispose();
		super.releaseManagedResources();
	}

	/**
	 * Receives tiles from loadPixels and stores each one at its position in the row-major buffer.
	 */
	private static class RowCopier implements PixelFilter {

		private final IntRegionBuffer pixelMemory;

		public RowCopier(IntRegionBuffer pixelMemory) {
			this.pixelMemory = pixelMemory;
		}

		@Override
		public final void apply(Rectangle2 rect, int[] pixels, Point2 start, Point2 end) {
			Rectangle2 memBounds = pixelMemory.getBounds();

			// Calculate the destination starting index of this region:
			int index = (rect.getTop() - memBounds.getTop()) * memBounds.getWidth() + rect.getLeft() - memBounds.getLeft();

			// The index maps the tile's top-left corner into the buffer. For example, buffer
			// bounds at (10,20) with width 100 and a tile at (15,22) give (22-20)*100+15-10 = 205.
			// A tile that spans the full buffer width has its rows adjacent in the buffer, so one
			// copy suffices.
			if (rect.getWidth() == memBounds.getWidth()) {
				IntRegionBuffer.copy(pixels, 0, pixelMemory, index, pixels.length);
			} else {
				// Copy the current pixel tile row-by-row to the underlying buffer:
				int pos = 0;
				// Narrower tiles are copied row by row, because consecutive tile rows lie a full
				// buffer width apart.
				for (int row = 0; row < rect.getHeight(); row++) {
					IntRegionBuffer.copy(pixels, pos, pixelMemory, index, rect.getWidth());
					pos += rect.getWidth();

					// Advance the destination index in row steps:
					index += memBounds.getWidth();
				}
			}
		}
	}

	/**
	 * Copies each tile out of the buffer, lets the handler see it, then saves it to the image.
	 */
	private static class RowReader extends MemoryOperation {

		private final IntRegionBuffer pixelMemory;
		private final MemoryPixelSource.RowHandler handler;

		public RowReader(RasterImage3 pixelSource, IntRegionBuffer pixelMemory, MemoryPixelSource.RowHandler handler, MemoryScope memoryManager) {
			super(pixelSource, memoryManager);
			this.pixelMemory = pixelMemory;
			this.handler = handler;
		}

		@Override
		public void process(Rectangle2 rect) {
			// Allocates a width-times-height int array for each tile.
			int[] pixels = (int[]) AllocationFactory.getAllocator(1).allocate(int.class, rect.getWidth() * rect.getHeight());

			Rectangle2 memBounds = pixelMemory.getBounds();

			// Calculate the source starting index of this region:
			int index = (rect.getTop() - memBounds.getTop()) * memBounds.getWidth() + rect.getLeft() - memBounds.getLeft();

			// Uses the same index as RowCopier, with the copy direction reversed.
			if (rect.getWidth() == memBounds.getWidth()) {
				IntRegionBuffer.copy(pixelMemory, index, pixels, 0, pixels.length);
			} else {
				// Copy the pixel tile row-by-row from the underlying buffer:
				int pos = 0;
				for (int row = 0; row < rect.getHeight(); row++) {
					IntRegionBuffer.copy(pixelMemory, index, pixels, pos, rect.getWidth());
					pos += rect.getWidth();

					// Advance the source index in row steps:
					index += memBounds.getWidth();
				}
			}

			// The handler is optional; with null, the buffered pixels are saved unchanged.
			if (this.handler != null)
				this.handler.handle(rect, pixels);

			// Saving after the handler means any changes the handler made to pixels are what reach
			// the image.
			source.savePixels(rect, pixels);
		}

		@Override
		public long getElementSize() {
			// Each pixel is one 4-byte int, which drives getRowSize and getRegionSize.
			return 4;
		}
	}

	private static class RowWriter extends MemoryOperation {

		private final RowCopier rowCopier;

		public RowWriter(RasterImage3 pixelSource, IntRegionBuffer pixelMemory, MemoryScope memoryManager) {
			super(pixelSource, memoryManager);
			this.rowCopier = new RowCopier(pixelMemory);
		}

		@Override
		public void process(Rectangle2 rect) {
			// loadPixels delivers the image pixels for rect to RowCopier, which writes them into
			// the buffer.
			source.loadPixels(rect, rowCopier);
		}

		@Override
		public long getElementSize() {
			return 4;
		}
	}

	/**
	 * Base for both passes: holds the image and the memory scope, and derives byte sizes from the
	 * element size.
	 */
	private static abstract class MemoryOperation implements MemoryAwareProcessor {

		protected final RasterImage3 source;
		private final MemoryScope memoryManager;

		protected MemoryOperation(RasterImage3 source, MemoryScope memoryManager) {
			this.source = source;
			this.memoryManager = memoryManager;
		}

		@Override
		public final MemoryScope getReference() {
			return this.memoryManager;
		}

		@Override
		public final void setReference(MemoryScope memoryManager) {
			// The scope is set only by the constructor; any replacement attempt throws.
			throw new NotSupportedException3("Memory manager change is not allowed because it is injected through the constructor");
		}

		@Override
		public abstract long getElementSize();

		@Override
		public final long getRegionSize(Rectangle2 rect) {
			// Region size is height times row size. For example, a 100x50 rect with 4-byte
			// elements gives 50 * 400 = 20000.
			return TypeUtils.castToLong(rect.getHeight(), 9) * getRowSize(rect);
		}

		@Override
		public final long getRowSize(Rectangle2 rect) {
			return TypeUtils.castToLong(rect.getWidth(), 9) * getElementSize();
		}
	}

	/**
	 * Callback for readRows that receives each tile's rectangle and pixel array before the tile is
	 * saved.
	 */
	public static abstract class RowHandler extends BaseFilter {

		public abstract void handle(Rectangle2 rect, int[] pixels);
	}
}
