package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * tiles starts as a new TileSet, but setTiles stores whatever it is given, null included.
 */
public class TileContainer extends BaseRecord {
    private TileSet tiles = new TileSet();

    public TileContainer() {
        super();
    }

    /**
     * @return the tiles
     */
    public TileSet getTiles() {
        return this.tiles;
    }

    /**
     * @param value the tiles to set
     */
    public void setTiles(TileSet value) {
        this.tiles = value;
    }
}
