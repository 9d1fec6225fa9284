/*
 * Adds no behavior to AbstractPortionFormat; its constructor passes the parent, line, fill,
 * effect, font color and ownership arguments on unchanged.
 */
package com.belvovio.signature.internal.slides;

class ShapeStyle2 extends AbstractPortionFormat {
    ShapeStyle2(IParentElement parent, LineFormat line, FillFormat fillBase, LineFormat lineStyle, FillFormat fillStyle, EffectFormat effectFormat, ColorFormat fontColor, OwnedFlags ownedState) {
        super(parent, line, fillBase, lineStyle, fillStyle, effectFormat, fontColor, ownedState);
    }
}
