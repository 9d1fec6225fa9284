/*
 * Registers five WrapMode constants with EnumBase, Tile through Clamp, numbered 0 to 4, so
 * isDefined checks can validate wrap-mode ints.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.bundled.engine.core.lang.EnumBase;

final public class WrapMode extends EnumBase {
    static {
        EnumBase.register(new EnumBase.Enumerator(WrapMode.class, java.lang.Integer.class) {
            {
                this.addConstant("Tile", (long) 0);
                this.addConstant("TileFlipX", (long) 1);
                this.addConstant("TileFlipY", (long) 2);
                this.addConstant("TileFlipXY", (long) 3);
                this.addConstant("Clamp", (long) 4);
            }
        });
    }
}
