/*
 * Builds a per-pixel byte mask for an inside or outside stroke around the shape in an ARGB pixel
 * array. The constructor picks a pixel test for the stroke type and precomputes a round kernel
 * from the radius. process scans the pixels, and each test call stamps the kernel into the mask
 * and reports whether the pixel has any alpha. Those pixels give a bounding box, which is widened
 * by the kernel reach to form getMaskBounds; mask and both bounds are only filled in once process
 * has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

import java.lang.ref.WeakReference;

public class StrokeMask implements PixelProcessor {
    /**
     * The test object is also held strongly by heldPixelTest, so this reference stays set while
     * the mask exists.
     */
    private WeakReference<PixelTest> pixelTest;
    private PixelTest heldPixelTest;
    private final double radius;
    /**
     * Added under the square root in buildKernel; the constructor sets it to zero, so weights
     * depend on distance alone.
     */
    private final double distanceOffset;
    private int[][] kernel;
    /**
     * One byte per entry of the pixel array passed to process, laid out the same way; zero means
     * no stroke coverage.
     */
    private byte[] mask;
    private Rectangle2 bounds = new Rectangle2();
    private Rectangle2 maskBounds = new Rectangle2();

    public StrokeMask(double radius, short strokeType) {
        this.radius = radius;
        this.distanceOffset = 0.0;
        // Type 0 stamps around pixels that are not fully opaque, type 2 stamps around pixels with
        // any alpha, and type 1 is rejected.
        switch (strokeType) {
            case 0:
                this.pixelTest = new WeakReference<>(this.heldPixelTest = new PixelTest() {
                    @Override
                    public boolean test(int[] pixels, int index) {
                        return StrokeMask.this.markInside(pixels, index);
                    }
                });
                break;
            case 1:
                throw new ArgumentException2("Use combination of Inside and Outside stroke instead of Center Stroke");
            case 2:
                this.pixelTest = new WeakReference<>(this.heldPixelTest = new PixelTest() {
                    @Override
                    public boolean test(int[] pixels, int index) {
                        return StrokeMask.this.markOutside(pixels, index);
                    }
                });
                break;
            default:
                break;
        }
        buildKernel();
    }

    public final byte[] getMask() {
        return this.mask;
    }

    public final Rectangle2 getBounds() {
        return this.bounds.Clone();
    }

    public final void setBounds(Rectangle2 value) {
        this.bounds = value.Clone();
    }

    public final Rectangle2 getMaskBounds() {
        return this.maskBounds.Clone();
    }

    private void setMaskBounds(Rectangle2 value) {
        this.maskBounds = value.Clone();
    }

    @Override
    public final void process(Rectangle2 rect, int[] pix, Point2 offset, Point2 scale) {
        PixelTest pt = this.pixelTest.get();
        if (pt == null) {
            return;
        }
        if (rect.getWidth() >= 3 && rect.getHeight() >= 3) {
            setBounds(rect);
            this.mask = new byte[pix.length];
            // skip the first and last rows
            int startIndex = rect.getWidth() + 1;
            int endIndex = rect.getWidth() * (rect.getHeight() - 1) - 1;
            int left = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int top = Integer.MAX_VALUE;
            int bottom = Integer.MIN_VALUE;
            // The scan visits only interior rows but every column; applyKernel clips stamps at the
            // side edges.
            for (int index = startIndex; index < endIndex; index++) {
                if (pt.test(pix, index)) {
                    int y = index / rect.getWidth();
                    int x = index - y * rect.getWidth();
                    left = Math.min(x, left);
                    right = Math.max(x, right);
                    top = Math.min(y, top);
                    bottom = Math.max(y, bottom);
                }
            }
            Rectangle2 selectionRect = new Rectangle2(left, top, right - left + 1, bottom - top + 1);
            // Widen by the kernel reach: radius 2 gives extend ceil(2.01) = 3, so a 10x10 box at
            // (5,5) becomes (2,2,16,16).
            int extend = TypeHelper.toInt(MathUtils.ceil(this.radius + 0.01));
            int extend2 = extend * 2;
            setMaskBounds(new Rectangle2(selectionRect.getX() - extend, selectionRect.getY() - extend, selectionRect.getWidth() + extend2,
                    selectionRect.getHeight() + extend2));
            return;
        }
        throw new ArgumentException2("Can not process bounds where width or height is less than 3");
    }

    // Round brush whose weight falls off with the distance from its center.
    private void buildKernel() {
        int offset = TypeHelper.toInt(MathUtils.ceil(this.radius + 0.01));
        int size = TypeHelper.toInt(MathUtils.ceil(offset * 2.0 + 1.0));
        this.kernel = new int[size][];
        for (int y = 0; y < this.kernel.length; y++) {
            this.kernel[y] = new int[size];
        }
        // With radius 2, offset is 3 and the kernel is 7x7. Weights are 255 × (3 − distance), so
        // the center gets 765, (1,0) gets 510, (2,0) gets 255, and cells at distance 3 or more
        // stay 0. Weights above 255 let the stamp survive the alpha subtraction in applyKernel.
        double rad = (this.radius + 1.0) * (this.radius + 1.0);
        for (int y = -offset; y <= offset; y++) {
            for (int x = -offset; x <= offset; x++) {
                if (x * x + y * y <= rad) {
                    this.kernel[y + offset][x + offset] = TypeHelper.toInt(255.0
                            * (this.radius + 1.0 - MathUtils.sqrt(x * x + y * y + this.distanceOffset)));
                }
            }
        }
    }

    private void applyKernel(int index, byte alpha) {
        int offset = TypeHelper.toInt(MathUtils.ceil(this.radius + 0.01));
        for (int i = -offset; i <= offset; i++) {
            for (int j = -offset; j <= offset; j++) {
                // Target position in the mask, using rows of the stored bounds width; col is the
                // target column, so a stamp near the left or right edge is dropped rather than
                // wrapping into the adjacent row.
                int indx = index + i * getBounds().getWidth() + j;
                int col = index % getBounds().getWidth() + j;
                // Both the array range and the column are checked.
                if (indx >= 0 && indx < getMask().length && col >= 0 && col < getBounds().getWidth()) {
                    int k = this.kernel[i + offset][j + offset];
                    if (k != 0) {
                        byte current = getMask()[indx];
                        // Full cells are left as they are. Other cells take the kernel weight
                        // minus the missing alpha: weight 510 with alpha 128 gives 510 − 127 =
                        // 383, which is clamped to 255.
                        if ((current & 0xff) < 255) {
                            int product = k - (255 - (alpha & 0xff));
                            int clamped = product < 0 ? 0 : Math.min(product, 255);
                            // A cell that is already marked is combined with the new value through
                            // MathUtils.multiply instead of being overwritten.
                            if ((current & 0xff) != 0) {
                                clamped = MathUtils.multiply(current & 0xff, clamped);
                            }
                            getMask()[indx] = (byte) clamped;
                        }
                    }
                }
            }
        }
    }

    private boolean markOutside(int[] pixels, int index) {
        int alpha = pixels[index] >> 24 & 0xff;
        if (alpha != 0) {
            applyKernel(index, (byte) alpha);
        }
        return alpha > 0;
    }

    private boolean markInside(int[] pixels, int index) {
        int alpha = pixels[index] >> 24 & 0xff;
        // Inside strokes stamp from transparent or partly transparent pixels using inverted alpha,
        // so coverage spreads inward from the shape's edge; the returned flag still tracks the
        // shape itself.
        if (alpha < 255) {
            applyKernel(index, (byte) (255 - alpha));
        }
        return alpha > 0;
    }

    private interface PixelTest {
        boolean test(int[] pixels, int index);
    }
}
