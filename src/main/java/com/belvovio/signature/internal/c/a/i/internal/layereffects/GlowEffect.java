/*
 * Builds a glow mask from the alpha channel of an ARGB pixel block. The constructor picks a
 * per-pixel predicate from the mode and precomputes a circular kernel from the radius. process
 * then walks the block: each qualifying pixel stamps the kernel into a byte mask sized like the
 * pixel array, while the extent of pixels with nonzero alpha is tracked. Results are read through
 * getMask, getBounds and getExpandedBounds, which is that extent widened by the kernel reach.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.lang.ref.WeakReference;

public class GlowEffect implements IPartialArgb32PixelLoader {
    private final double radius;
    private final double falloff;
    private int[][] kernel;
    private byte[] mask;
    private Rectangle bounds = new Rectangle();
    private Rectangle expandedBounds = new Rectangle();
    private WeakReference<PixelPredicate> predicate;
    /**
     * Strong reference that keeps the weakly referenced predicate reachable for as long as this
     * effect is.
     */
    private PixelPredicate heldPredicate;

    public GlowEffect(double radius, short mode) {
        this.radius = radius;
        this.falloff = 0.0;
        switch (mode) {
            // Mode 0 stamps each pixel that is not fully opaque, weighted by its transparency;
            // mode 2 stamps each pixel with nonzero alpha, weighted by its alpha.
            case 0:
                predicate = new WeakReference<PixelPredicate>(heldPredicate = new PixelPredicate() {
                    @Override
                    public boolean test(int[] pixels, int offset) {
                        return stampInvertedAlpha(pixels, offset);
                    }
                });
                break;
            case 1:
                throw new com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException(
                        "Use combination of Inside and Outside stroke instead of Center Stroke");
            case 2:
                predicate = new WeakReference<PixelPredicate>(heldPredicate = new PixelPredicate() {
                    @Override
                    public boolean test(int[] pixels, int offset) {
                        return stampAlpha(pixels, offset);
                    }
                });
                break;
        }

        buildKernel();
    }

    public final byte[] getMask() {
        return mask;
    }

    public final Rectangle getBounds() {
        return bounds.Clone();
    }


    public final void setBounds(Rectangle value) {
        bounds = value.Clone();
    }


    public final Rectangle getExpandedBounds() {
        return expandedBounds.Clone();
    }


    private void setExpandedBounds(Rectangle value) {
        expandedBounds = value.Clone();
    }

    @Override
    public final void process(Rectangle rect, int[] pixels, Point layerOffset, Point globalOffset) {
        PixelPredicate action = predicate.get();
        if (action == null)
            return;

        if (rect.getWidth() < 3 || rect.getHeight() < 3)
            throw new com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException(
                    "Can not process bounds where width or height is less than 3");

        // it is iteration optimization to skip first and last row/column
        int startPixel = rect.getWidth() + 1;
        int endPixel = rect.getWidth() * (rect.getHeight() - 1) - 1;
        int globalMinX = Integer.MAX_VALUE;
        int globalMaxX = Integer.MIN_VALUE;
        int globalMinY = Integer.MAX_VALUE;
        int globalMaxY = Integer.MIN_VALUE;
        // Bounds must be set and the mask allocated before the scan, because stamp takes its row
        // stride from the bounds width and writes into this mask.
        setBounds(rect);
        mask = (byte[]) (new byte[pixels.length]);

        for (int currentPixel = startPixel; currentPixel < endPixel; currentPixel++) {
            // Both predicates return true only for nonzero alpha, so the extremes track visible
            // pixels even in mode 0, where fully transparent pixels are stamped but not counted.
            if (action.test(pixels, currentPixel)) {
                int currentRow = currentPixel / rect.getWidth();
                int currentColumn = currentPixel - currentRow * rect.getWidth();
                globalMinX = Math.min(currentColumn, globalMinX);
                globalMaxX = Math.max(currentColumn, globalMaxX);
                globalMinY = Math.min(currentRow, globalMinY);
                globalMaxY = Math.max(currentRow, globalMaxY);
            }
        }

        Rectangle visibleRect = new Rectangle(globalMinX, globalMinY, globalMaxX - globalMinX + 1, globalMaxY -
                globalMinY + 1);

        // Pads by the same reach r that buildKernel and stamp use; e.g. visible pixels in columns
        // 5..9 and rows 4..6 give (5, 4, 5, 3), which with r = 3 becomes (2, 1, 11, 9).
        int visibleRectExpandLeft = TypeHelper.toInt(MathUtils.ceilValue(radius + 1e-2));
        int visibleRectExpandWidth = visibleRectExpandLeft * 2;

        // note: bounds can be negative-directed
        setExpandedBounds(new Rectangle(visibleRect.getX() - visibleRectExpandLeft, visibleRect.getY() -
                visibleRectExpandLeft, visibleRect.getWidth() + visibleRectExpandWidth, visibleRect.getHeight() +
                visibleRectExpandWidth));
    }

    private void buildKernel() {
        // r is the kernel reach and w = 2r + 1 its side, so index dy + r runs from 0 to w - 1.
        int r = TypeHelper.toInt(MathUtils.ceilValue(radius + 0.01));
        int w = TypeHelper.toInt(MathUtils.ceilValue(r * 2.0 + 1.0));
        kernel = new int[w][];
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] = new int[w];
        }
        // Cells farther than radius + 1 from the centre keep the default 0, which stamp skips.
        double r2 = (radius + 1) * (radius + 1);

        for (int dy = -r; dy <= r; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                // distance of stamp pixel relative to painted pixel
                if (dx * dx + dy * dy <= r2) {
                    // Falls by 255 per pixel of distance with no cap here: with radius 2 the
                    // centre gets 765, distance 2 gets 255 and distance 3 gets 0; stamp clamps
                    // later.
                    kernel[dy + r][dx + r] = TypeHelper
                            .toInt(255.0 * (radius + 1.0 - MathUtils.sqrt(dx * dx + dy * dy + falloff)));
                }
            }
        }
    }

    private void stamp(int linearIndex, byte value) {
        int r = TypeHelper.toInt(MathUtils.ceilValue(radius + 0.01));
        int w = getBounds().getWidth();
        int kernelValue;
        final byte[] mask = getMask();

        for (int dy = -r; dy <= r; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                // Steps dy rows and dx columns on the bounds-width grid; the column test stops a
                // horizontal step wrapping into the next row, and the index test keeps vertical
                // steps inside the mask.
                int nlinearIndex = linearIndex + dy * w + dx;
                int column = linearIndex % w + dx;
                if (nlinearIndex >= 0 && nlinearIndex < mask.length && column >= 0 && column < w) {
                    kernelValue = kernel[dy + r][dx + r];
                    if (kernelValue == 0)
                        continue;

                    int existingMaskValue = mask[nlinearIndex] & 0xFF;
                    // stamp kernel only where the mask is not fully set yet
                    if (existingMaskValue < 0xFF) {
                        // reduce kernel value by inverted color value
                        kernelValue -= 0xFF - (value & 0xFF);
                        if (kernelValue < 0)
                            kernelValue = 0; // saturate low
                        else if (kernelValue > 0xFF)
                            kernelValue = 0xFF; // saturate high

                        // Keeps the larger value, so overlapping stamps never lower a cell; e.g.
                        // kernel 194 with source value 200 gives 194 - 55 = 139, and a cell
                        // already at 150 stays 150.
                        kernelValue = existingMaskValue == 0 ? kernelValue : Math.max(existingMaskValue, kernelValue);
                        mask[nlinearIndex] = (byte) kernelValue;
                    }
                }
            }
        }
    }

    private boolean stampAlpha(int[] pixels, int offset) {
        // Alpha is the top byte; masking with 0xFF undoes the sign extension of the shift.
        int maskValue = pixels[offset] >> 24 & 0xFF;
        // don't stamp if out
        if (maskValue != 0)
            stamp(offset, (byte) maskValue);

        return maskValue > 0;
    }

    private boolean stampInvertedAlpha(int[] pixels, int offset) {
        int maskValue = pixels[offset] >> 24 & 0xFF;
        // don't stamp if out
        if (maskValue < 0xFF)
            stamp(offset, (byte) (0xFF - maskValue));

        return maskValue > 0;
    }


    private interface PixelPredicate {
        boolean test(int[] values, int offset);
    }

}
