/*
 * Models a fill that is turned off: it reports no foreground color, zero opacity and an off state,
 * and ignores opacity changes. For rendering, createShading, createShading2 and createFillValue
 * each fall back to the document's base fill when one exists, and otherwise return null, an empty
 * drawable or Color2.EMPTY. Setting a foreground color or switching the fill on replaces this
 * style in the owning fill via getFill().setFill with a new ShadingHolder.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.Shading;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;

final class NoFillStyle extends FillFormat2 {
    @Override
    public final Shading createShading(ShapeContext2 context) throws Exception {
        FillFormat2 baseFill = context.getDocument().getBaseFill();
        return baseFill != null ? baseFill.createShading(context) : null;
    }

    @Override
    final ColorSpec getForegroundProperty() {
        return null;
    }

    @Override
    final void setForegroundProperty(ColorSpec value) {
        // This style keeps no color of its own, so the value goes into a ShadingHolder that takes
        // this style's place in the owner.
        ShadingHolder noFill = new ShadingHolder(value);
        getFill().setFill(noFill);
    }

    @Override
    final Drawable createShading2(ShapeContext2 context) throws Exception {
        FillFormat2 baseFill = context.getDocument().getBaseFill();
        return baseFill == null ? Drawable.createEmpty() : baseFill.createShading2(context);
    }

    @Override
    final FillFormat2 copy() {
        return new NoFillStyle();
    }

    @Override
    final Color2 createFillValue(ShapeContext2 context) throws Exception {
        FillFormat2 baseFill = context.getDocument().getBaseFill();
        return baseFill == null ? Color2.EMPTY : baseFill.createFillValue(context);
    }

    @Override
    final int getType6() {
        return 2;
    }

    @Override
    public final double getOpacity() {
        return 0;
    }

    @Override
    public final void setOpacity(double value) {
    }

    @Override
    public final boolean getOn() {
        return false;
    }

    @Override
    public final void setOn(boolean value) {
        // False changes nothing because this style already reports itself as off.
        if (value) {
            getFill().setFill(new ShadingHolder());
        }
    }
}
