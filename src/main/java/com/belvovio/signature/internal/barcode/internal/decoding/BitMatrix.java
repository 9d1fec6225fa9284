/*
 * Stores a width-by-height grid of bits as an array of BitArray2 columns, one per x, each holding
 * height bits indexed by y. Every accessor takes (x, y) and goes through columns[x]; only getBit
 * accepts coordinates outside the grid.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.vendor.libs.barcode.internal.diagnostics.Debug;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.primitives.IntList;

/**
 * Represents 2D bit matrix.
 * It holds bits in the columns, each column is represented by instance of BitArray2 object
 */
public class BitMatrix {

    private final int width;
    private final int height;
    //bits are stored in columns
    private final BitArray2[] columns;


    /**
     * Square grid of size columns with size bits each; a size below 1 fails the Debug assertion.
     */
    public BitMatrix(int size) {
        Debug.assertTrue(size >= 1);
        this.height = size;
        this.width = size;
        columns = new BitArray2[size];
        for (int i = 0; i < size; i++) {
            this.columns[i] = new BitArray2(size);
        }
    }

    public BitMatrix(int height, int width) {
        Debug.assertTrue(width >= 1 && height >= 1);
        this.height = height;
        this.width = width;
        columns = new BitArray2[width];
        for (int i = 0; i < width; i++) {
            this.columns[i] = new BitArray2(height);
        }
    }


    /**
     * Despite the name, returns one IntList per column (width entries), each built from that
     * column's runs.
     */
    public IntList[] getRows() {
        IntList[] result = new IntList[width];
        for (int i = 0; i < width; i++) {
            result[i] = columns[i].getRuns();
        }
        return result;
    }

    public byte[][] toArray() {
        byte[][] result = new byte[height][];
        for (int i = 0; i < height; i++) {
            result[i] = new byte[width];
        }
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Row i is y and column j is x, so the array is indexed [y][x], holding 1 for a
                // set bit and 0 otherwise.
                result[i][j] = (byte) (columns[j].readBit(i) ? 1 : 0);
            }
        }
        return result;
    }

    public void setBit(int x, int y) {
        // There is no range check here, so an x outside 0..width-1 throws from the array access,
        // unlike getBit.
        this.columns[x].setBit(y, true);
    }

    public void clearBit(int x, int y) {
        this.columns[x].setBit(y, false);
    }

    public void flipBit(int x, int y) {
        columns[x].setBit(y, !columns[x].getBit(y));
    }


    public int getWidth() {
        return this.width;
    }


    public int getHeight() {
        return this.height;
    }


    public boolean getBit(int x, int y) {
        // Points off the grid read as unset, so callers can probe the neighbours of edge pixels
        // without checking bounds first.
        if (x >= 0 && x < columns.length && y >= 0 && y < columns[x].size()) {
            return this.columns[x].getBit(y);
        } else {
            return false;
        }
    }


    public void setBitValue(int x, int y, boolean newBitValue) {
        this.columns[x].setBit(y, newBitValue);
    }

    /**
     * Returns true if the given point is located far enough from the image borders
     */
    public boolean isInterior(int x, int y) {
        // Leaves out the one-pixel border: with width 5, x must be 1..3, so all eight neighbours
        // of the point exist.
        return x > 0 && x + 1 < getWidth() && y > 0 && y + 1 < getHeight();
    }
}
