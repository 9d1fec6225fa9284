/*
 * Pairs a BitmapInfo header with an array of Rectangle2 tiles; updateHeader derives the header
 * fields from the current tiles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class ImageFrame extends PdfVisitor {

    private BitmapInfo bitmapInfo;
    public BitmapInfo getBitmapInfo() { return this.bitmapInfo; }
    public void setBitmapInfo(BitmapInfo value) { this.bitmapInfo = value; }

    private Rectangle2[] tiles;
    public Rectangle2[] getTiles() { return this.tiles; }
    public void setTiles(Rectangle2[] value) { this.tiles = value; }

    public ImageFrame()
    {

    }

    /**
     * Builds a one-tile frame. The header gets a clone of colorSet as its color table and
     * compression 1, and the same colorSet object becomes the only tile.
     */
    public ImageFrame(Rectangle2 colorSet)
    {
        this.bitmapInfo = new BitmapInfo();
        bitmapInfo.setColorTable(colorSet.Clone());
        bitmapInfo.setCompression(1);
        this.tiles = new Rectangle2[] { colorSet };
    }

    /** Recomputes the header fields from the current tiles. */
    public void updateHeader()
    {
        // Requires bitmapInfo to be set, which the no-argument constructor does not do.
        // Compression becomes the tile count, or 0 when there are no tiles or the color table is
        // empty. For example, three tiles and a non-empty table give 3.
        this.bitmapInfo.setCompression(
                tiles != null && !this.bitmapInfo.getColorTable().isEmpty() ? tiles.length : 0);

        this.bitmapInfo.setBitDepth(32);
        if (tiles != null)
        {
            // Allows 16 per tile, so 3 tiles give 48. With null tiles the previous data size is
            // kept.
            this.bitmapInfo.setDataSize(tiles.length * 16);
        }

        this.bitmapInfo.setPlanes(1);
    }

}
