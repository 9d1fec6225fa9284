/*
 * Moves the pixels of each rectangle it is given by (-offsetX, -offsetY) within the same image,
 * then fills strips at the bottom and right of the original rectangle with the fill color through
 * FillRectangleAction. Nothing is done when both offsets are zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;

public class PixelShiftAction implements PartialProcessor {
    private final int fillColor;
    private final int offsetX;
    private final int offsetY;
    private final RasterImage image;

    /**
     * Takes offsetY before offsetX, unlike the x-then-y order of the rectangles built below.
     */
    public PixelShiftAction(RasterImage image, int fillColor, int offsetY, int offsetX) {
        this.image = image;
        this.fillColor = fillColor;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }

    @Override // com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor
    public void process(Rectangle original) {
        if (offsetY != 0 || offsetX != 0) {
            // The destination is the source moved up by offsetY and left by offsetX; a rectangle
            // at (10,10) with x offset 3 and y offset 5 is written at (7,5).
            int top = original.getY() - offsetY;
            int left = original.getX() - offsetX;
            Rectangle shifted = new Rectangle(left, top, original.getWidth(), original.getHeight());
            // The whole block is loaded before the save, so an overlapping destination cannot
            // overwrite source pixels that are still to be read.
            int[] pixels = image.loadArgb32Pixels(original.Clone());
            image.saveArgb32Pixels(shifted.Clone(), pixels);
            fillVacatedEdges(original.Clone());
        }
    }

    private void fillVacatedEdges(Rectangle original) {
        Rectangle horizontalRegion = Rectangle.getEmpty();
        int bottomRegionHeight = original.getHeight();
        // The bottom strip is offsetY rows high only when offsetY is positive and no larger than
        // the height, and the rectangle's top is above 0. An offset of 0 gives no strip, and every
        // other case keeps the full height, so the whole rectangle is filled.
        if (offsetY <= 0 || original.getTop() <= 0 || offsetY > original.getHeight()) {
            if (offsetY == 0) {
                bottomRegionHeight = 0;
            }
        } else {
            bottomRegionHeight = offsetY;
        }

        int rightRegionWidth = original.getWidth();
        if (offsetX <= 0 || original.getLeft() <= 0 || offsetX > original.getWidth()) {
            if (offsetX == 0) {
                rightRegionWidth = 0;
            }
        } else {
            rightRegionWidth = offsetX;
        }

        FillRectangleAction fillAction = new FillRectangleAction(image, fillColor);
        if (bottomRegionHeight > 0) {
            horizontalRegion = new Rectangle(original.getX(), original.getBottom() - bottomRegionHeight, original.getWidth(), bottomRegionHeight);
            PartialAreaProcessor.processRegionWithListener(horizontalRegion, fillAction, image);
        }

        if (rightRegionWidth > 0) {
            Rectangle verticalRegion = new Rectangle(original.getRight() - rightRegionWidth, original.getY(), rightRegionWidth, original.getHeight());
            // When both strips exist and differ, the right strip is shortened by the bottom
            // strip's height so the corner is filled once; a 100x50 rectangle at (10,10) with x 3
            // and y 5 gets a bottom strip (10,55,100,5) and a right strip (107,10,3,45).
            if (!horizontalRegion.isEmpty() && !verticalRegion.equals(horizontalRegion)) {
                verticalRegion = new Rectangle(original.getRight() - rightRegionWidth, original.getY(), rightRegionWidth, original.getHeight() - bottomRegionHeight);
            }

            PartialAreaProcessor.processRegionWithListener(verticalRegion, fillAction, image);
        }

    }
}
