/*
 * JPEG options plus an array of frame components and a tile index that starts at 0 and has no
 * setter.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

public class TiledJpegOptions extends JpegOptions2 {

    private FrameComponent[] tiles;
    private int tileIndex;

    public TiledJpegOptions() {
        tileIndex = 0;
    }

    public TiledJpegOptions(JpegOptions2 set) {
        super(set);
        tileIndex = 0;
    }

    public FrameComponent[] getTiles() {
        return tiles;
    }

    public void setTiles(FrameComponent[] value) {
        tiles = value;
    }

    public int getTileIndex() {
        return this.tileIndex;
    }

    @Override
    protected Object createClone() {
        TiledJpegOptions clone = new TiledJpegOptions(this);
        // The copy constructor takes a plain JpegOptions2 and so cannot copy tiles; createClone
        // sets tiles here instead, sharing the array, while tileIndex resets to 0.
        clone.tiles = tiles;
        return clone;
    }
}
