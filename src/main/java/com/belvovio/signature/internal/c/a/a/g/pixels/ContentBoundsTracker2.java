/*
 * Tracks the topmost row and the leftmost column holding any pixel other than fillColor across the
 * regions passed to process. top and left stay -1 until the first hit and afterwards only
 * decrease. Each region is scanned only where it could improve them.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.core.base.formats.exceptions.ArithmeticException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;

/**
 Content bound tracker top, left
 */
public class ContentBoundsTracker2 extends BaseBoundsTracker {
    private int top = -1;

    private int left = -1;

    public ContentBoundsTracker2(RasterImage3 source, int fillColor) {
        super(source, fillColor);
    }

    @Override
    public boolean isFound() {
        return this.top != -1 && this.left != -1;
    }

    public int getTop() {
        return this.top;
    }

    public int getLeft() {
        return this.left;
    }

    @Override
    public void process(Rectangle2 d) {
        // A region starting at or right of the known left and at or below the known top cannot
        // move either bound.
        if (isFound() && d.getX() >= this.left && d.getY() >= this.top) {
            return;
        }

        int[] pixels = this.source.getPixels(d.copy());
        int stride = d.getWidth();
        int scanHeight = d.getHeight();
        int y = -1;
        int x = -1;
        int i = 0;
        // A row-major scan finds the topmost hit and, in that row, its leftmost pixel; it is
        // skipped when the region starts at or below the known top.
        if (!isFound() || d.getY() < this.top) {
            if (isFound() && d.getBottom() > this.top) {
                // Only rows above the known top can help: with top 10 and a region at y 5 whose
                // bottom is 15, scanHeight drops from 10 to 5.
                scanHeight -= d.getBottom() - this.top;
            }

            for (int h = 0; h < scanHeight; h++) {
                for (int w = 0; w < stride; w++) {
                    if (pixels[w + h * stride] != this.fillColor) {
                        y = h;
                        x = w;
                        break;
                    }
                }
                if (y != -1 || x != -1) {
                    break;
                }
            }
        }
        // With a corner already known, rows the row scan did not reach can still hold a pixel left
        // of the known left edge, so the columns left of it are scanned over the whole region.
        if (x == -1 && isFound() && d.getX() < this.left) {
            int columns = Math.min(this.left - d.getX(), stride);
            boolean found = false;
            for (int w = 0; w < columns && !found; w++) {
                for (int h = 0; h < d.getHeight(); h++) {
                    if (pixels[w + h * stride] != this.fillColor) {
                        this.left = d.getX() + w;
                        found = true;
                        break;
                    }
                }
            }
        }
        // x and y are always set together, so exactly one of them being -1 means the scan logic
        // broke.
        if (!(x != -1 && y != -1) && y != x) {
            throw new ArithmeticException("Result is not valid, algorithm must be corrected");
        }

        int regionHeight = d.getHeight();
        // The first hit is leftmost only in its own row, and later rows may hold pixels further
        // left, so columns before x are rescanned from row y down.
        if (x != -1  && y < regionHeight - 1) {
            if (!isFound() || d.getX() < this.left) {
                int realx = x + d.getX();
                // Limits the rescan to columns left of the known left edge; for example, with
                // region x 0, left 4 and a hit at 7, x becomes 4.
                if (isFound() && realx > this.left) {
                    x = x - (realx - this.left);
                }

                boolean shouldContinue = false;
                for (i = 0; i < x; i++) {
                    for (int h = y; h < regionHeight; h++) {
                        if (pixels[i + h * stride] != this.fillColor) {
                            x = i;
                            shouldContinue = true;
                            break;
                        }
                    }
                    if (shouldContinue) {
                        break;
                    }
                }
            }
        }
        // Converts the region-local hit to image coordinates and keeps the smaller value for each
        // bound.
        if (x >= 0 && y >= 0) {
            int realy = y + d.getY();
            if (this.top == -1 || this.top > realy) {
                this.top = realy;
            }

            int realx = x + d.getX();
            if (this.left == -1 || this.left > realx) {
                this.left = realx;
            }
        }
    }
}
