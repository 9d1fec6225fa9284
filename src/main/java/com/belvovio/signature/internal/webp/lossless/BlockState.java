/*
 * Holds the mutable settings of a block grid: width, height, stride, depth, a count, an index
 * array, a predictor and a two-dimensional array of Huffman decoders built from the bit reader
 * given at construction. The setters must run before the methods that read these fields. predictAt
 * needs a predictor, and allocateBlocks reads height, so setHeight must be called first.
 */
package com.belvovio.signature.internal.webp.lossless;

import com.belvovio.signature.internal.c.a.i.internal.huffman2.HuffmanDecoder;
import com.belvovio.signature.internal.external.graphics.imaging.internal.predictors.BlockPredictor;
import com.belvovio.signature.internal.c.a.i.internal.webp.BitReader;

public class BlockState {
    private final BitReader context;

    public BlockState(BitReader context) {
        this.context = context;
    }

    private int[] indices;

    public int[] getIndices() {
        return indices;
    }

    public void setIndices(int[] value) {
        indices = value;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    private BlockPredictor predictor;

    public final  BlockPredictor getPredictor() {
        return predictor;
    }

    public final void setPredictor(BlockPredictor value) {
        predictor = value;
    }

    private HuffmanDecoder[][] blocks;

    public HuffmanDecoder[][] getBlocks() {
        return blocks;
    }

    public void setBlocks(HuffmanDecoder[][] value) {
        blocks = value;
    }

    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    private int stride;

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        stride = value;
    }

    private int depth;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    /**
     * Forwards x and y to the predictor with a fixed third argument of 0. If no predictor has been
     * set, this throws NullPointerException.
     */
    public void predictAt(int x, int y) {
        predictor.predict(x, y, 0);
    }

    // Creates one decoder per block, in rows of the given width for each of the height rows.
    public void allocateBlocks(int blockWidth) {
        // The row count comes from the height field, so a height of 0 gives an empty array and a
        // negative height throws NegativeArraySizeException. For example, a blockWidth of 3 with a
        // height of 2 gives 2 rows of 3 new decoders, all built on the same bit reader.
        blocks = new HuffmanDecoder[height][];
        for (int row = 0; row < height; row++) {
            blocks[row] = new HuffmanDecoder[blockWidth];
            for (int col = 0; col < blockWidth; col++) {
                blocks[row][col] = new HuffmanDecoder(context);
            }
        }
    }
}
