package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.loading.CopyLoader;
import com.belvovio.signature.internal.c.a.s.internal.palette.PaletteAdjuster;
import com.belvovio.signature.internal.pathcallbacks.Acceptor;
import com.belvovio.signature.internal.c.a.s.internal.pathcallbacks.FillableRenderer;
import com.belvovio.signature.internal.pathcallbacks.IntArrayFiller;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

/**
 * Supports drawing to pixel data.
 */
public abstract class BitmapBase extends RasterImage2 {

	/**
	 * Initializes a new instance of the {@link BitmapBase} class.
	 */
	protected BitmapBase() {
	}

	/**
	 * Gets a value indicating whether the loader is an {@link IntArrayFiller}.
	 * 
	 * @return {@code true} if the loader fills the data itself; otherwise, {@code false} .
	 */
	@Override
	public final boolean isFilled() {
		// True when the loader is an IntArrayFiller. Such a loader gets written pixels directly
		// and skips the copy-and-rewrite path in writeArgbPixels.
		return TypeHelper.isInstanceOf(getLoader(), IntArrayFiller.class);
	}

	/**
	 * Releases all resources used by this image.
	 */
	@Override
	public final void dispose() {
		// Disposal runs under syncRoot. The finally block marks the image disposed even if
		// disposeCore or releaseResources throws.
		synchronized (syncRoot) {
			try {
				this.disposeCore(true);
				this.releaseResources();
			} finally {
				super.markDisposed(true);
			}
		}
	}

	/**
	 * Writes pixels rows to internal representation.
	 * 
	 * @param offset
	 *            The offset.
	 * @param rowCount
	 *            The row count.
	 */
	protected abstract void writeRows(int offset, int rowCount);

	/**
	 * Initialize inner state.
	 */
	protected void initialize() {
	}

	/**
	 * Writes an array of pixels in ARGB format to the rectangular region with the specified bounds.
	 * 
	 * @param region The region.
	 * @param argb The source argb.
	 */
	@Override
	public final void writeArgbPixels(Rectangle2 region, int[] argb) {
		// There are two paths. An IntArrayFiller loader receives the pixels itself, and a null
		// array is then ignored. Any other loader has them filled into a new CopyLoader, and the
		// rows are rewritten.
		if (!TypeHelper.isInstanceOf(
				getLoader(),
				IntArrayFiller.class)) {
			// This only applies when the region equals the full bounds and rows can be written.
			// The adjusted palette data is written first, and the general write below still runs
			// afterwards.
			if (Rectangle2.areEqual(region, getBounds()) && this.canWriteRows()) {
				this.writeAdjusted(PaletteAdjuster.adjustPalette(argb,
						region.copy(),
						8));
			}

			this.writePixelsSynchronized(region.copy(), argb);
		} else if (argb != null) {
			((IntArrayFiller) getLoader()).fill(region.copy(), argb);
		}
	}

	private void writePixelsSynchronized(Rectangle2 region, int[] argb) {
		FillableRenderer copyLoader = null;
		try {
			// The loader is built over the current source with this image's options. The argb
			// values are then filled into it.
			copyLoader = new CopyLoader(getSource()).setOptions(this);

			// Both branches end in a fill call on the loader, with its own copy of the region.
			if (Rectangle2.areEqual(region, getBounds())) {
				copyLoader.fill(region.copy(), argb);
			} else {
				this.fillRegion(copyLoader, region.copy(), argb);
			}
			// Rows are rewritten starting at getStartRow, for getRowCount rows.
			this.writeChunk(copyLoader, getStartRow(), getRowCount());
		} catch (RuntimeException exception) {
			// Only RuntimeException is caught. The loader is disposed if it supports it, and the
			// original exception is rethrown unchanged.
			if (TypeHelper.isInstanceOf(copyLoader, IDisposable.class)) {
				((IDisposable) copyLoader).dispose();
			}

			throw exception;
		}
	}

	private void fillRegion(IntArrayFiller fillCallback, Rectangle2 region, int[] argb) {
		fillCallback.fill(region.copy(), argb);
	}

	@Override
	protected void onPathsChanged(PathData oldValue, PathData newValue) {
		// The new paths go to the loader only if it is an Acceptor. This happens before the base
		// class handles the change.
		Acceptor fillCallback = TypeHelper.tryCast(getLoader(),
				Acceptor.class);
		if (fillCallback != null) {
			fillCallback.accept(newValue);
		}

		super.onPathsChanged(oldValue, newValue);
	}

	/**
	 * Releases the resources.
	 */
	private void releaseResources() {
	}

	/**
	 * The loader is assigned even when null, but rows are written only for a non-null loader. The
	 * finally block sets the image locked even if writing or initialize throws.
	 */
	private void writeChunk(Renderer loader, int offset, int numRows) {
		try {
			this.assignLoaderDirect(loader);
			if (loader != null) {
				this.writeRows(offset, numRows);
			}

			this.initialize();
		} finally {
			super.setLocked(true);
		}
	}
}
