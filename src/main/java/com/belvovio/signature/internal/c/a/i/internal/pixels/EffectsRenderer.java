/*
 * Renders a list of image effects onto an image. It does this either once with no pixel data, when
 * every effect is a ShapeEffect, or region by region through RasterImageLoadCache. Each region
 * goes to PartialDrawer.process, which fills a temporary surface, runs the effects on a canvas
 * shifted to the region, and hands the result to a buffered pixel loader. The shared ResultHolder
 * carries the transform matrix from one region to the next and receives the final matrix.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.i.internal.utils.MatrixConverter;
import com.belvovio.signature.internal.drawing5.MatrixEffect;
import com.belvovio.signature.internal.drawing5.MatrixMode;
import com.belvovio.signature.internal.drawing5.ShapeEffect;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Transform;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;

public class EffectsRenderer implements PartialProcessor {
	private final RasterImage image;
	private final IGenericList<IImageEffect> effects;
	/**
	 * Supplies the starting transform and clip mode for each region and is updated by
	 * PartialDrawer after every region; the constructor does not check it for null.
	 */
	private ResultHolder resultHolder;

	public final ResultHolder getResultHolder() {
		return resultHolder;
	}

	public final void setResultHolder(ResultHolder value) {
		resultHolder = value;
	}

	public EffectsRenderer(RasterImage image, IGenericList<IImageEffect> effects, ResultHolder resultHolder) {
		if (image == null) {
			throw new ArgumentNullException("image");
		}
		if (effects == null) {
			throw new ArgumentNullException("effects");
		}
		this.image = image;
		this.effects = effects;
		this.resultHolder = resultHolder;
	}

	@Override
	public void applyEffects(Rectangle region) {
		int mode = ObjectIds.getLicenseMode(image);
		// True for mode 1, or for mode 0 when settings are not Licensed, and then only while
		// image.i() is not 1. It selects DirectPixelLoader over CachingPixelLoader.
		boolean checkUsage = (mode == 0
				&& RuntimeEnvironment.getSettings() != LicenseState.Licensed) || mode == 1;
		if (checkUsage) {
			checkUsage = image.i() != 1;
		}

		BufferedPixelLoader bufferedPixelLoader = checkUsage ? (BufferedPixelLoader) (new DirectPixelLoader(image))
				: (BufferedPixelLoader) (new CachingPixelLoader(image));
		boolean basicEffects = hasOnlyBasicEffects();

		PartialDrawer tr = new PartialDrawer(image, effects, bufferedPixelLoader, this);

		try {
			if (basicEffects) {
				// A 1x1 region with null pixels skips both loading and write-back, so only the
				// effects' transform result is computed.
				tr.process(new Rectangle(0, 0, 1, 1), null, new Point(0, 0), new Point(1, 1));
			} else {
				RasterImageLoadCache cache = RasterImageLoadCache.getInstance();
				// Registers the image with the cache under a key that mixes both hash codes,
				// before regions are loaded into the drawer.
				cache.addReference(image, cache.hashCode() ^ image.hashCode());
				cache.loadPartialPixels(image, region, tr);
			}
		} finally {
			tr.dispose();
		}

		// Runs after dispose and replaces the matrix set inside process with the drawer's last
		// matrix. It stays null if no region was processed, and this line is not reached if
		// processing threw.
		resultHolder.setMatrix(tr.getMatrix());
	}

	private boolean hasOnlyBasicEffects() {
		// An empty effect list counts as basic.
		for (IImageEffect val : effects) {
			if (!(val instanceof ShapeEffect)) {
				return false;
			}
		}
		return true;
	}

	private static class PartialDrawer implements IPartialArgb32PixelLoader, IDisposable {
		private final RasterImage image;
		private final IGenericCollection<IImageEffect> effects;
		private final BufferedPixelLoader loader;
		private final EffectsRenderer owner;
		private Bitmap2 surface;

		public final Matrix getMatrix() {
			return matrix;
		}

		private Matrix matrix;

		public PartialDrawer(RasterImage image, IGenericCollection<IImageEffect> effects, BufferedPixelLoader loader,
				EffectsRenderer owner) {
			this.image = image;
			this.effects = effects;
			this.loader = loader;
			this.owner = owner;
		}

		@Override
		public void dispose() {
			if (surface != null) {
				surface.getGraphics().flush();
				surface.dispose();
				surface = null;
			}
		}

		/**
		 * Any earlier surface is released first. A failure with positive width and height is
		 * reported as OutOfMemoryError; any other size rethrows the ArgumentException.
		 */
		private void createSurface(int width, int height) {
			if (surface != null) {
				dispose();
			}
			try {
				surface = new Bitmap2(width, height);
				surface.setResolution(96.0F, 96.0F);
			} catch (ArgumentException x) {
				if (width > 0 && height > 0) {
					throw new OutOfMemoryError();
				}
				throw x;
			}
		}

		@Override
		public void process(Rectangle region, int[] pixels, Point absLocation, Point surfaceOrigin) {
			int emptyInputBuffer = (pixels == null) ? 1 : 0;
			float x = region.getX();
			float y = region.getY();
			boolean offsetRegion = Rectangle.op_Inequality(region, image.getBounds());
			int w = region.getWidth();
			int h = region.getHeight();
			MemoryScope estimator = image.h();
			// With a memory limit and more than one row, 4 bytes per pixel are checked before
			// allocating; for example, 1000 by 500 needs 2,000,000 bytes.
			if (estimator.getMemoryLimit() > 0 && region.getHeight() > 1) {
				int bmpFootprint = region.getWidth() * region.getHeight() * 4;
				if (estimator.getAvailableMemory(estimator) < bmpFootprint) {
					throw new OutOfMemoryException();
				}
			}

			createSurface(w, h);
			Bitmap2 rgb = surface;
			try {
				if (emptyInputBuffer == 0) {
					BitmapRegions.writePixels(rgb, pixels, new Rectangle(0, 0, w, h), null);
				}
				GraphicsCanvas canvas = GraphicsCanvas.create(rgb);

				Transform trOrig = canvas.getTransformR();
				try {
					if (effects.size() > 0) {
						// The initial stroke cap comes from the first effect, with 0 mapped to 1;
						// the loop then resets it for each effect.
						int cap = ((IImageEffect) ((IGenericList) effects).get_Item(0)).getCap();
						if (cap == 0) {
							cap = 1;
						}
						canvas.setStrokeCap(cap);
					}

					Transform trPad = MatrixConverter.convert(owner.getResultHolder().getMatrix());
					// Shifts absolute coordinates onto the surface, whose origin is the region's
					// top-left; with a region at 200, 300, the point 210, 305 lands at 10, 5.
					trPad.translate(-x, -y, 1);
					canvas.setTransformR(trPad);

					canvas.setClipMode(owner.getResultHolder().getMode());
					for (IImageEffect effect : effects) {
						canvas.setStrokeCap(effect.getCap() == 0 ? 1 : effect.getCap());
						canvas.setClipMode(effect.getClip());
						canvas.setMargin(effect.getMargin());
						canvas.setRenderQuality(effect.getRenderQuality());
						canvas.setCompositeRule(effect.getCompositeRule());

						IImageEffect impl = effect;
						if (effect instanceof MatrixEffect) {
							MatrixEffect exact = (MatrixEffect) effect;
							// In Replace mode, a new MatrixEffect built from the effect gets the
							// same shift applied to its matrix.
							if (exact.getMode() == MatrixMode.Replace) {
								impl = new MatrixEffect(exact);
								((MatrixEffect) impl).getMatrix().translate(-x, -y, 1);
							}
						}
						impl.setBounds(region);
						// Auto adjust is on only when the region differs from the full image
						// bounds.
						impl.setAutoAdjust(offsetRegion);

						try {
							impl.render(image, rgb, canvas);
						} catch (ArithmeticException ex) {
							throw new OutOfMemoryError("PartialDrawer: " + ex.getMessage());
						} catch (NegativeArraySizeException ex) {
							throw new OutOfMemoryError("PartialDrawer: " + ex.getMessage());
						}
					}

					float[] elements = canvas.getTransformR().getElements();
					Matrix mx = new Matrix(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
					// The stored matrix is moved back by the region offset, undoing the earlier
					// shift.
					mx.translate(x, y, 1);
					matrix = mx;
					// The next region starts from this result matrix.
					owner.resultHolder.setMatrix(canvas.getResultMatrix());
				} finally {
					canvas.setTransformR(trOrig);
					canvas.dispose();
				}

				// Without input pixels, nothing is written back through the loader.
				if (emptyInputBuffer == 0) {
					loader.drawRegion(region, rgb, pixels);
				}
			} finally {
				// Every call releases its surface, so no surface outlives process.
				dispose();
			}
		}
	}
}
