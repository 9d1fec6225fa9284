package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

/**
 * tileCount, columns, rows and the tiles array are set separately. Nothing here keeps tileCount
 * equal to columns * rows or to tiles.length.
 */
public class TileSet extends CloneableObject {
    private short tileWidth;
    private short tileHeight;
    private int tileCount;
    private short columns;
    private short rows;
    private short padding;
    private Rectangle2 bounds = new Rectangle2();
    private TileBlock[] tiles;

    /**
     * @return the tileWidth
     */
    public short getTileWidth() {
        return this.tileWidth;
    }

    /**
     * @param value the tileWidth to set
     */
    public void setTileWidth(short value) {
        this.tileWidth = value;
    }

    /**
     * @return the tileHeight
     */
    public short getTileHeight() {
        return this.tileHeight;
    }

    /**
     * @param value the tileHeight to set
     */
    public void setTileHeight(short value) {
        this.tileHeight = value;
    }

    /**
     * @return the tileCount
     */
    public int getTileCount() {
        return this.tileCount;
    }

    /**
     * @param value the tileCount to set
     */
    public void setTileCount(int value) {
        this.tileCount = value;
    }

    /**
     * @return the columns
     */
    public short getColumns() {
        return this.columns;
    }

    /**
     * @param value the columns to set
     */
    public void setColumns(short value) {
        this.columns = value;
    }

    /**
     * @return the rows
     */
    public short getRows() {
        return this.rows;
    }

    /**
     * @param value the rows to set
     */
    public void setRows(short value) {
        this.rows = value;
    }

    /**
     * @param value the padding to set
     */
    public void setPadding(short value) {
        // padding can be set but has no getter in this class.
        this.padding = value;
    }

    /**
     * @return a copy of the bounds
     */
    public Rectangle2 getBounds() {
        // Bounds go through copy() on read and write.
        return this.bounds.copy();
    }

    /**
     * @param value the bounds to set; a copy is stored
     */
    public void setBounds(Rectangle2 value) {
        this.bounds = value.copy();
    }

    /**
     * @return the tiles
     */
    public TileBlock[] getTiles() {
        // tiles is null until set, and the same array is stored and returned, so element changes
        // are shared.
        return this.tiles;
    }

    /**
     * @param value the tiles to set
     */
    public void setTiles(TileBlock[] value) {
        this.tiles = value;
    }
}
