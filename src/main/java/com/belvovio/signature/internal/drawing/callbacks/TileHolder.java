/*
 * Gets and replaces the TileData that a CompositeTarget carries.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface TileHolder {
    TileData getTile();

    void setTile(TileData tileData);
}
