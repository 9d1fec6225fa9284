/*
 * Mutable record of one tile's place in a codestream: its index, data offset and length, start and
 * end offsets, header offset and length, labels, layers and coding parameters. The last-tile flag
 * and the CodingParams are fixed by the constructor and have no setters, while every other field
 * starts at its Java default and is filled by setters that store values without checks.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2000.tiles;

import com.belvovio.signature.internal.engine.imaging.core.common.codestream.FontBuffer;
import com.belvovio.signature.internal.c.a.a.g.jpeg2000.params.CodingParams;

/**
 * Contains all the relevant information regarding a tile.
 */
public class TileHeader {
    private int tileIndex;
    private long tileDataOffset;
    private long tileDataLength;
    private long tileStartOffset;
    private long tileEndOffset;
    private String[] labels;
    private long headerOffset;
    private long headerLength;
    /**
     * Arrays passed to setLabels and setLayers are kept by reference, so later changes by the
     * caller show through the getters.
     */
    private FontBuffer[] layers;
    private CodingParams codingParams;
    private boolean isLast;


    /**
     * Only code in the same package can create headers; the codingParams reference is stored, not
     * copied, so several headers may share one object.
     */
    TileHeader(boolean isLast, CodingParams codingParams) {
        this.isLast = isLast;
        this.codingParams = codingParams;
    }

    /**
     * Gets the tile index corresponding to this tile.
     */
    public int getTileIndex() {
        return tileIndex;
    }

    public void setTileIndex(int value) {
        tileIndex = value;
    }

    /**
     * Gets the offset in the codestream of this tile.
     */
    public long getTileDataOffset() {
        return tileDataOffset;
    }

    public void setTileDataOffset(long value) {
        tileDataOffset = value;
    }

    /**
     * Gets the length of this tile's data.
     */
    public long getTileDataLength() {
        return tileDataLength;
    }

    public void setTileDataLength(long value) {
        tileDataLength = value;
    }


    public long getTileStartOffset() {
        return tileStartOffset;
    }

    public void setTileStartOffset(long value) {
        tileStartOffset = value;
    }

    public long getTileEndOffset() {
        return tileEndOffset;
    }

    public void setTileEndOffset(long value) {
        tileEndOffset = value;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] value) {
        labels = value;
    }


    /**
     * Gets the offset to this tile's header.
     */
    public long getHeaderOffset() {
        return headerOffset;
    }

    public void setHeaderOffset(long value) {
        headerOffset = value;
    }


    /**
     * Gets the length of this tile's header.
     */
    public long getHeaderLength() {
        return headerLength;
    }

    public void setHeaderLength(long value) {
        headerLength = value;
    }

    public FontBuffer[] getLayers() {
        return layers;
    }

    public void setLayers(FontBuffer[] value) {
        layers = value;
    }


    /**
     * Returns the object given to the constructor, so changes made through it reach every holder
     * of that reference.
     */
    public CodingParams getCodingParams() {
        return codingParams;
    }
}
