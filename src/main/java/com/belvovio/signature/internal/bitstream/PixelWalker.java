/*
 * Visits every pixel of a width-by-height region row by row. The visitor gets both region-local
 * and offset image coordinates plus the shared stream. After each row the walker calls the
 * stream's skipRow so that row padding is passed over.
 */
package com.belvovio.signature.internal.bitstream;

public class PixelWalker {
    private int offsetX;	
    private int offsetY;	
    private int width;
    private int height;
    private ByteStream stream;

    public PixelWalker(int startX, int startY, int width, int height, ByteStream stream) {
        this.offsetX = startX;
        this.offsetY = startY;
        this.width = width;
        this.height = height;
        this.stream = stream;
    }

    public void walk(PixelVisitor pv) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                pv.visit(x, y, x + offsetX, y + offsetY, stream);
            stream.skipRow();
        }
    }

    public interface PixelVisitor {
        public void visit(int xi, int yi, int xo, int yo, ByteStream st);
    }
}
