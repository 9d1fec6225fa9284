/*
 * Builds an alpha mask for a stroke by stamping a circular kernel around pixels chosen from the
 * input's alpha, and reports the area the stroke covers. The constructor picks an inside or
 * outside test for the location and precomputes the kernel from the radius. apply records the
 * source bounds and allocates a new mask. It then runs the test over the scan range, where each
 * test stamps the mask and reports whether the pixel has alpha. Finally it grows the box around
 * those pixels by the kernel reach.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.imaging.engine.core.runtime.BaseFilter;

public class StrokeFillMapLoader implements PixelFilter {
	private MaskDelegate delegate;
	private final double radius;
	private final double spread;
	private final short location;
	private int[][] kernel;
	private byte[] alphaMask;
	private Rectangle2 sourceBounds = new Rectangle2();
	private Rectangle2 resultBounds = new Rectangle2();

	public StrokeFillMapLoader(final double radius, final short location)
	{
		this.radius = radius;
		this.location = location;
		this.spread = 0;
		// Location 0 tests from the inside and 2 from the outside; 1 is rejected, so a center
		// stroke must be built from one pass of each.
		switch (location)
		{
			case 0:
				delegate = new MaskDelegate() {
					@Override
					public String getDelegateId() {
						return System.identityHashCode(this)
								+ "Aspose.Imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.InsideProcess(System.Int32[],int)";
					}

					@Override
					public boolean accepts(int[] pixels, int index) {
						return processInside(pixels, index);
					}
				};
				break;
			case 1:
				throw new CodecException("Use combination of Inside and Outside stroke instead of Center Stroke");
			case 2:
				delegate = new MaskDelegate() {
					@Override
					public String getDelegateId() {
						return System.identityHashCode(this)
								+ "Aspose.Imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.OutsideProcess(System.Int32[],int)";
					}

					@Override
					public boolean accepts(int[] pixels, int index) {
						return processOutside(pixels, index);
					}
				};
				break;
		}

		buildKernel();
	}


	public final byte[] getAlphaMask() {
		return alphaMask;
	}

	private void setAlphaMask(byte[] value) {
		alphaMask = value;
	}

	public final Rectangle2 getSourceBounds() {
		return sourceBounds.copy();
	}

	public final void setSourceBounds(Rectangle2 value) {
		sourceBounds = value.copy();
	}

	public final Rectangle2 getResultBounds() {
		return resultBounds.copy();
	}

	private void setResultBounds(Rectangle2 value) {
		resultBounds = value.copy();
	}

	@Override
	public final void apply(Rectangle2 bounds, int[] input, Point2 referencePoint, Point2 scale)
	{
		if (bounds.getWidth() < 3 || bounds.getHeight() < 3)
			throw new CodecException("Can not process bounds where width or height is less than 3");

		// The source bounds must be set before the scan, because blendMask reads the row width
		// from them; the coordinates found below are relative to the buffer, not to the bounds
		// origin.
		setSourceBounds(bounds.copy());
		setAlphaMask(new byte[input.length]);
		// The scan skips the first and last rows: with width 5 and height 4 it covers indexes 6 to
		// 13, which still includes edge columns of the middle rows, such as index 10 at column 0.
		int startIndex = bounds.getWidth() + 1;
		int endIndex = bounds.getWidth() * (bounds.getHeight() - 1) - 1;
		int left = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int i = startIndex; i < endIndex; i++)
		{
			// accepts stamps the mask as a side effect and returns true for any pixel with nonzero
			// alpha; only those pixels shape the box.
			if (delegate.accepts(input, i))
			{
				int y = i / bounds.getWidth();
				int x = i - y * bounds.getWidth();
				left = (x < left ? x : left);
				right = (x > right ? x : right);
				top = (y < top ? y : top);
				bottom = (y > bottom ? y : bottom);
			}
		}
		Rectangle2 r = new Rectangle2(left, top, right - left + 1, bottom - top + 1);
		// The box grows by the kernel reach on every side: a box 10 wide with k = 3 becomes 16
		// wide.
		int k = TypeUtils.toInt(MathHelper.roundHalfEven(radius + 0.01d));
		int j = k * 2;
		setResultBounds(new Rectangle2(
				r.getX() - k,
				r.getY() - k,
				r.getWidth() + j,
				r.getHeight() + j));
	}

	private void buildKernel()
	{
		// k is the kernel reach; the 0.01 added before round-half-even makes halves round up, so
		// radius 2.5 gives 3 instead of 2, and the kernel is 2k + 1 cells wide.
		int k = TypeUtils.toInt(MathHelper.roundHalfEven(radius + 0.01d));
		int kernelSize = TypeUtils.toInt(MathHelper.roundHalfEven(k * 2.0 + 1.0));
		kernel = new int[kernelSize][];
		for (int i = 0; i < kernel.length; i++)
		{

			{
				kernel[i] = new int[kernelSize];
			}
		}

		// Cells within squared distance (radius + 1)² get 255 * (radius + 1 - distance): with
		// radius 2 the center gets 765, offset (2, 0) gets 255 and offset (2, 2) gets about 43;
		// all other cells stay 0.
		double kernelRadius = (radius + 1) * (radius + 1);
		for (int y = -k; y <= k; y++)
		{
			for (int x = -k; x <= k; x++)
			{
				if (x * x + y * y <= kernelRadius)
					kernel[y + k][x + k] = TypeUtils.toInt(255 * (radius + 1 - MathHelper.sqrt(x * x + y * y + spread)));
			}
		}
	}

	private void blendMask(int index, byte color)
	{
		int k = TypeUtils.toInt(MathHelper.roundHalfEven(radius + 0.01d));
		for (int y = -k; y <= k; y++)
		{
			for (int x = -k; x <= k; x++)
			{
				int i = index + y * getSourceBounds().getWidth() + x;
				// The column check stops offsets from wrapping into the neighbouring row, and the
				// index check guards the top and bottom.
				int column = index % getSourceBounds().getWidth() + x;
				if (i >= 0 && i < getAlphaMask().length && column >= 0 && column < getSourceBounds().getWidth())
				{
					int a = kernel[y + k][x + k];
					if (a == 0) continue;
					byte v = getAlphaMask()[i];
					if ((v & 0xFF) < 255)
					{
						// The kernel value is lowered by how far color is below 255 and then
						// clamped: kernel 765 with color 200 gives 710, clamped to 255. A nonzero
						// mask cell keeps the larger value, and a fully opaque one is never
						// changed.
						a -= 255 - (color & 0xFF);
						a = a < 0 ? 0 : a > 255 ? 255 : a;
						if ((v & 0xFF) != 0)
						{
							a = MathHelper.max(v & 0xFF, a);
						}

						{
							getAlphaMask()[i] = (byte) a;
						}
					}
				}
			}
		}
	}

	private boolean processOutside(int[] input, int index)
	{
		int i = input[index];
		int arr = (i >> 24) & 0xff;
		final int a = (int) (arr);
		if (a != 0)
			blendMask(index, (byte) a);
		return a > 0;
	}

	private boolean processInside(int[] input, int index)
	{
		int i = input[index];
		int arr = (i >> 24) & 0xff;
		final int a = (int) (arr);
		// The inside test stamps with transparency: a pixel with alpha 55 stamps with 200, and a
		// fully opaque pixel stamps nothing but still counts toward the box.
		if (a < 255)
			blendMask(index, (byte) (255 - a));
		return a > 0;
	}

	private static abstract class MaskDelegate extends BaseFilter {
		public abstract boolean accepts(int[] input, int index);
	}
}
