/*
 * Drives a block visitor over a width-by-height grid, passing it the raster accessor and the byte
 * stream together. After each row both are told to skipRow, so their positions stay aligned at the
 * next row. The walker never moves either position within a row, so each visit must consume its
 * own share of elements and bytes.
 */
package com.belvovio.signature.internal.bitstream;

public class RasterWalker {
    private int startOffset;	
    private int stride;			
    private int width;
    private int height;
    private RasterAccessor raster;
    private ByteStream stream;

    public RasterWalker(int startOffset, int stride, int width, int height, RasterAccessor raster, ByteStream stream) {
        this.startOffset = startOffset;
        this.stride = stride;
        this.width = width;
        this.height = height;
        this.raster = raster;
        this.stream = stream;
    }

    public void walk(BlockVisitor bv) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                bv.visit(raster, stream);
            raster.skipRow();
            stream.skipRow();
        }
    }

    public interface BlockVisitor {
        public void visit(RasterAccessor raster, ByteStream stream);
    }
}
