/*
 * Records an index, an origin, a depth, a data span and a header offset, plus a TileComponent
 * array and two HeaderInfo references. Every field is zero or null until set, as there is no
 * constructor. mainHeader and tileHeader are separate fields of the same type; they may refer to
 * the same object or be null, and nothing here prefers one over the other.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

public class Tile {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    private int originX;

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int value) {
        originX = value;
    }

    private int originY;

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int value) {
        originY = value;
    }

    private int depth;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    private long dataOffset;

    public long getDataOffset() {
        return dataOffset;
    }

    public void setDataOffset(long value) {
        dataOffset = value;
    }

    private long dataLength;

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long value) {
        dataLength = value;
    }

    /**
     * Only a header offset is kept here, with no matching header length, unlike TileComponent,
     * which stores both.
     */
    private long headerOffset;

    public long getHeaderOffset() {
        return headerOffset;
    }

    public void setHeaderOffset(long value) {
        headerOffset = value;
    }

    /**
     * Each TileComponent in this array keeps its own PrecinctState array, so replacing it through
     * setComponents drops those entries as well.
     */
    private TileComponent[] components;

    public TileComponent[] getComponents() {
        return components;
    }

    public void setComponents(TileComponent[] value) {
        components = value;
    }

    private HeaderInfo mainHeader;

    public HeaderInfo getMainHeader() {
        return mainHeader;
    }

    public void setMainHeader(HeaderInfo value) {
        mainHeader = value;
    }

    private HeaderInfo tileHeader;

    public HeaderInfo getTileHeader() {
        return tileHeader;
    }

    public void setTileHeader(HeaderInfo value) {
        tileHeader = value;
    }
}
