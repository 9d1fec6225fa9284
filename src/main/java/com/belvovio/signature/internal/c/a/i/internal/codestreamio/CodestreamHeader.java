/*
 * Stores a rectangle given by start and end coordinates, together with marker, segment and tile
 * arrays and a data offset and length, as a plain mutable record. All three arrays start null and
 * only change through their setters. The count field is kept separately, and no code here checks
 * it against any array length. Nothing checks that endX is at least startX or endY at least
 * startY, so a width such as endX minus startX can come out negative.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

public class CodestreamHeader {
    private long startX;

    public long getStartX() {
        return startX;
    }

    public void setStartX(long value) {
        startX = value;
    }

    private long startY;

    public long getStartY() {
        return startY;
    }

    public void setStartY(long value) {
        startY = value;
    }

    private long endX;

    public long getEndX() {
        return endX;
    }

    public void setEndX(long value) {
        endX = value;
    }

    private long endY;

    public long getEndY() {
        return endY;
    }

    public void setEndY(long value) {
        endY = value;
    }

    /**
     * markers is set to null explicitly while segments and tiles are null by default; either way
     * each getter returns null until its setter runs.
     */
    private ShadingResource[] markers = null;

    public ShadingResource[] getMarkers() {
        return markers;
    }

    public void setMarkers(ShadingResource[] value) {
        markers = value;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    private CffEncodingTable[] segments;

    public CffEncodingTable[] getSegments() {
        return segments;
    }

    public void setSegments(CffEncodingTable[] value) {
        segments = value;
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

    private CalcChainReader[] tiles;

    public CalcChainReader[] getTiles() {
        return tiles;
    }

    public void setTiles(CalcChainReader[] value) {
        tiles = value;
    }

    public CodestreamHeader() {
    }
}
