/*
 * Copies its stored width to the owning element, then locks that owner through setLocked(true).
 */
package com.belvovio.signature.internal.layout5;

final class DefaultFormatSetter extends LayoutElement2 {
    public DefaultFormatSetter(float f, ShapeFormat shapeFormat) {
        super(f, shapeFormat);
    }

    @Override
    public final void apply() {
        getOwner().setWidth(getWidth());
        getOwner().setLocked(true);
    }
}
