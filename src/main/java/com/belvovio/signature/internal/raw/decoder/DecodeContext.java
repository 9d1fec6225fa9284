/*
 * Mutable bundle of decoder parameters: integer sizes and counts, slot tables for Huffman and
 * quantisation data, a sample table, a scan order, a block size and a zigzag array. The accessors
 * only store and return; nothing here fills the tables or checks sizes against each other.
 */
package com.belvovio.signature.internal.raw.decoder;

public class DecodeContext {
    private int rows;
    private int columns;
    private int bitDepth;
    private int components;
    private int planes;
    private int stride;
    private int bands;
    /**
     * Six entries, all zero until they are filled or the array is replaced.
     */
    private int[] sampleTable = new int[6];
    /**
     * Twenty slots, each null until a table is stored, so a slot must be checked for null before
     * it is indexed.
     */
    private int[][] huffmanTables = new int[20][];
    private int[][] quantTables = new int[20][];
    /**
     * Null until setScanOrder is called.
     */
    private int[] scanOrder;
    private int blockSize;
    /**
     * Sixty-four entries, all zero until they are filled. The getter returns the array itself, so
     * callers can fill it in place.
     */
    private int[] zigzag = new int[64];

    /**
     * These four accessor pairs are final and cannot be overridden by subclasses, unlike the rest.
     */
    public final int[][] getHuffmanTables() {
        return this.huffmanTables;
    }

    public final void setHuffmanTables(int[][] value) {
        this.huffmanTables = value;
    }

    public final int[][] getQuantTables() {
        return this.quantTables;
    }

    public final void setQuantTables(int[][] value) {
        this.quantTables = value;
    }

    public final int[] getZigzag() {
        return this.zigzag;
    }

    public final void setZigzag(int[] value) {
        this.zigzag = value;
    }

    public final int getBlockSize() {
        return this.blockSize;
    }

    public final void setBlockSize(int value) {
        this.blockSize = value;
    }

    public int getRows() {
        return this.rows;
    }

    public void setRows(int value) {
        this.rows = value;
    }

    public int getColumns() {
        return this.columns;
    }

    public void setColumns(int value) {
        this.columns = value;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(int value) {
        this.bitDepth = value;
    }

    public int getComponents() {
        return this.components;
    }

    public void setComponents(int value) {
        this.components = value;
    }

    public int getPlanes() {
        return this.planes;
    }

    public void setPlanes(int value) {
        this.planes = value;
    }

    public int getStride() {
        return this.stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    public int getBands() {
        return this.bands;
    }

    public void setBands(int value) {
        this.bands = value;
    }

    public int[] getSampleTable() {
        return this.sampleTable;
    }

    public void setSampleTable(int[] value) {
        this.sampleTable = value;
    }

    public int[] getScanOrder() {
        return this.scanOrder;
    }

    public void setScanOrder(int[] value) {
        this.scanOrder = value;
    }

}
