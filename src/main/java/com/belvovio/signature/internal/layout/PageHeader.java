package com.belvovio.signature.internal.layout;

/**
 * Document page header
 */
public class PageHeader {

    /**
     * Get page width
     */
    public int getWidth() {
        return _width;
    }

    /**
     * Set page width
     */
    public void setWidth(int value) {
        _width = value;
    }

    /**
     * Get page height
     */
    public int getHeight() {
        return _height;
    }

    /**
     * Set page height
     */
    public void setHeight(int value) {
        _height = value;
    }

    /**
     * Get page bit depth
     */
    public int getDepth() {
        return _depth;
    }

    /**
     * Set page bit depth
     */
    public void setDepth(int value) {
        _depth = value;
    }

    /**
     * Get page image stride
     */
    public int getStride() {
        return _stride;
    }

    /**
     * Set page image stride
     */
    public void setStride(int value) {
        _stride = value;
    }

    /**
     * Get page data offset
     */
    public long getOffset() {
        return _offset;
    }

    /**
     * Set page data offset
     */
    public void setOffset(long value) {
        _offset = value;
    }

    /**
     * Get page data length
     */
    public long getLength() {
        return _length;
    }

    /**
     * Set page data length
     */
    public void setLength(long value) {
        _length = value;
    }

    /**
     * Get page data capacity
     */
    public long getCapacity() {
        return _capacity;
    }

    /**
     * Set page data capacity
     */
    public void setCapacity(long value) {
        _capacity = value;
    }

    /**
     * Get supplementary tiles
     */
    public Tile[] getTiles() {
        return tiles;
    }

    private Tile[] tiles = new Tile[3];
    private int _width;
    private int _height;
    private int _depth;
    private int _stride;
    private long _offset;
    private long _length;
    private long _capacity;
}
