/*
 * A decoration box that reports itself as a border box and, when visited, passes painting to its
 * owner if that owner can be cast to BorderPainter. Otherwise a visit draws nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.CondLength;
import com.belvovio.signature.internal.c.a.pd.internal.styles.BorderStyle;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BorderBox extends DecorationBox {

    public BorderBox(  Position2 border, CondLength size, RelSide rel,   boolean paint, boolean paintBorder, BorderStyle style) {
        super(border, size, rel, paint, paintBorder, style);
    }



    @Override
    public   void visit(Length2 parent) {
        // The cast yields null when the owner is not a BorderPainter, so a box without a painting
        // owner is skipped instead of failing.
        BorderPainter bp = TypeConverter.cast(getOwner(), BorderPainter.class);
        if(bp != null) {
            bp.paint(getRenderInfo(),parent);
        }
    }

    @Override
    public   boolean isBorderBox() {
        return true;
    }

    @Override
    public   String toString() {
        TextBuilder2 sb = new TextBuilder2("Border[");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
