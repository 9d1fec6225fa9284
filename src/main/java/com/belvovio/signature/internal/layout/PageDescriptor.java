/*
 * Holds page values as long fields (size, resolution, bit count, row range, strips, tiles, frames,
 * gamma and more), along with offset and block arrays and a HeaderInfo, each filled through a
 * setter. Its override of getFallback turns one of two Measurement sources into a Resolution2, but
 * only after setHasResolution(true); the constructor starts that flag false.
 */
package com.belvovio.signature.internal.layout;

import com.belvovio.signature.internal.drawing.text.Resolution2;

public class PageDescriptor extends PageReader {
    private long width;
    private long height;
    private long xResolution;
    private long yResolution;
    private long[] offsets;
    /**
     * Created with the object and given no setter, so getInfo never returns null and callers fill
     * this shared HeaderInfo in place.
     */
    private HeaderInfo info = new HeaderInfo();
    private BlockRef[] blocks;
    private long bitCount;
    private long sampleRate;
    private boolean compressed;
    private long planes;
    private long firstRow;
    private long lastRow;
    private long stripCount;
    private long tileWidth;
    private long tileHeight;
    private long frameCount;
    private long gamma;
    private long bias;
    private long scale;
    private boolean hasResolution;

    /**
     * Either source may stay null; getFallback checks each one before using it.
     */
    private Measurement horizontalSource = null;
    private Measurement verticalSource = null;

    public PageDescriptor() {
        // Set false explicitly, so getFallback returns null until setHasResolution(true) is
        // called, even when sources are already set.
        this.hasResolution = false;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    /**
     * The xResolution and yResolution fields are separate from the Measurement sources that
     * getFallback reads, so setting them does not change its result.
     */
    public void setXResolution(long xResolution) {
        this.xResolution = xResolution;
    }

    public void setYResolution(long yResolution) {
        this.yResolution = yResolution;
    }

    public long[] getOffsets() {
        return offsets;
    }

    public void setOffsets(long[] offsets) {
        this.offsets = offsets;
    }

    public HeaderInfo getInfo() {
        return info;
    }

    public BlockRef[] getBlocks() {
        return blocks;
    }

    public void setBlocks(BlockRef[] blocks) {
        this.blocks = blocks;
    }

    public long getBitCount() {
        return bitCount;
    }

    public void setBitCount(long bitCount) {
        this.bitCount = bitCount;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setPlanes(long planes) {
        this.planes = planes;
    }

    public long getFirstRow() {
        return firstRow;
    }

    public void setFirstRow(long firstRow) {
        this.firstRow = firstRow;
    }

    public long getLastRow() {
        return lastRow;
    }

    public void setLastRow(long lastRow) {
        this.lastRow = lastRow;
    }

    public long getStripCount() {
        return stripCount;
    }

    public void setStripCount(long stripCount) {
        this.stripCount = stripCount;
    }

    public void setTileWidth(long tileWidth) {
        this.tileWidth = tileWidth;
    }

    public long getTileHeight() {
        return tileHeight;
    }

    public void setTileHeight(long tileHeight) {
        this.tileHeight = tileHeight;
    }

    public long getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(long frameCount) {
        this.frameCount = frameCount;
    }

    public long getGamma() {
        return gamma;
    }

    public void setGamma(long gamma) {
        this.gamma = gamma;
    }

    public void setBias(long bias) {
        this.bias = bias;
    }

    public void setScale(long scale) {
        this.scale = scale;
    }

    // Resolution from the first available source; null when no resolution is set.
    @Override
    public Resolution2 getFallback() {
        Resolution2 resolution = null;
        // Without the flag the method returns null, whatever sources are set.
        if (this.hasResolution) {
            resolution = new Resolution2();

            // horizontalSource wins when both are set; verticalSource is read only when
            // horizontalSource is null.
            if (this.horizontalSource != null) {
                // Both axes come from one Measurement: getDstLength gives the horizontal value and
                // getSrcLength the vertical one. For example, a source with dst 300 and src 200
                // yields 300 horizontal and 200 vertical.
                resolution.setHorizontalResolution(this.horizontalSource.getDstLength());
                resolution.setVerticalResolution(this.horizontalSource.getSrcLength());
            } else {
                // If both sources are null, the new Resolution2 is still returned, non-null, with
                // neither of its setters called.
                if (this.verticalSource != null) {
                    resolution.setHorizontalResolution(this.verticalSource.getDstLength());
                    resolution.setVerticalResolution(this.verticalSource.getSrcLength());
                }
            }
        }

        return resolution;
    }

    public void setHasResolution(boolean hasResolution) {
        this.hasResolution = hasResolution;
    }

    public void setHorizontalSource(Measurement horizontalSource) {
        this.horizontalSource = horizontalSource;
    }

    public void setVerticalSource(Measurement verticalSource) {
        this.verticalSource = verticalSource;
    }
}
