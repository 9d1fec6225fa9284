/*
 * Wrap mode codes Tile 0, the three flip variants 1 to 3 and Clamp 4, registered with EnumBase.
 * The path gradient brush defaults to Clamp and rejects codes that EnumBase.isDefined does not
 * find for this class.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class WrapMode extends EnumBase {

    public static final int TILE = 0;
    public static final int TILE_FLIP_X = 1;
    public static final int TILE_FLIP_Y = 2;
    public static final int TILE_FLIP_XY = 3;
    public static final int CLAMP = 4;

    static {
        EnumBase.register(new ValueEnumInfo(WrapMode.class, Integer.class) {
            {
                addValue("Tile", 0L);
                addValue("TileFlipX", 1L);
                addValue("TileFlipY", 2L);
                addValue("TileFlipXY", 3L);
                addValue("Clamp", 4L);
            }
        });
    }
}
