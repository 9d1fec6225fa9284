package com.belvovio.signature.internal.raw.decoder;

/**
 * Plain holder; setters store values as given. Nothing checks that tile sizes are positive or that
 * offset lies inside the file.
 */
public class TileMetadata {
    private int tileX;
    private int tileY;
    private int tileWidth;
    /**
     * offset is a long so positions beyond 2^31 - 1 bytes fit; the int tile fields do not have
     * that range.
     */
    private long offset;
    private int tileHeight;
    /**
     * label starts as null.
     */
    private String label;

    /**
     * Returns the value of tileX property.
     */
    public int getTileX() {
        return tileX;
    }

    /**
     * Sets new value of tileX property.
     */
    public void setTileX(int value) {
        tileX = value;
    }

    /**
     * Returns the value of tileY property.
     */
    public int getTileY() {
        return tileY;
    }

    /**
     * Sets new value of tileY property.
     */
    public void setTileY(int value) {
        tileY = value;
    }

    /**
     * Returns the value of tileWidth property.
     */
    public int getTileWidth() {
        return tileWidth;
    }

    /**
     * Sets new value of tileWidth property.
     */
    public void setTileWidth(int value) {
        tileWidth = value;
    }

    /**
     * Returns the value of offset property.
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Sets new value of offset property.
     */
    public void setOffset(long value) {
        offset = value;
    }

    /**
     * Returns the value of tileHeight property.
     */
    public int getTileHeight() {
        return tileHeight;
    }

    /**
     * Sets new value of tileHeight property.
     */
    public void setTileHeight(int value) {
        tileHeight = value;
    }

    /**
     * Returns the value of label property.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets new value of label property.
     */
    public void setLabel(String value) {
        label = value;
    }
}
