/*
 * Walks an array operand in which numeric entries shift the canvas CTM horizontally and hex-string
 * entries are drawn through the inherited showText. Entries are handled in array order, so each
 * shift takes effect before any later string is shown. A first operand that is not an ObjectList,
 * and array entries of any other type, are ignored.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.LineWidthSource;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.slides.internal.rendering.Canvas;

public class ShowTextArrayOperator extends TextOperator2 {

    public ShowTextArrayOperator(GraphicsStateOwner context, LineWidthSource pageHeight, Canvas output) {
        super(context, pageHeight, output);
    }

    @Override
    public void execute(Operator2 operator, List<PdfObject> operands) {
        // An empty operand list returns at once.
        if (operands.size() < 1) {
            return;
        }

        if (TypeHelper.isInstance(operands.get_Item(0), ObjectList.class)) {
            ObjectList array = TypeHelper.cast(operands.get_Item(0), ObjectList.class);

            for (int i = 0; i < array.getCount(); i++) {
                PdfObject token = array.getItem(i);

                if (TypeHelper.isInstance(token, NumberObject.class)) {
                    NumberObject n = TypeHelper.cast(token, NumberObject.class);

                    // The parameters are re-read for every numeric entry, so they reflect the
                    // state at that point in the array.
                    GraphicsParameters parameters = context.getCurrentState().getMatrix().copy();
                    // The number is read in thousandths, negated, then multiplied by the line
                    // width and the character spacing. For example, -250 with line width 12 and
                    // spacing 1 gives 0.25 * 12 * 1 = 3.
                    float offset = -(n.getFloat() / 1000) * parameters.getLineWidth() * parameters.getCharSpacing();
                    final Matrix2 modifier = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, offset, 0.0F);

                    // The translation is combined with the existing CTM and the result replaces
                    // it, so shifts add up across entries.
                    modifier.appendWithOrder(output.getCtm(), 1);
                    output.setCtm(modifier);
                } else if (TypeHelper.isInstance(token, HexString.class)) {
                    HexString str = TypeHelper.cast(token, HexString.class);

                    showText(str.getBytes());
                }
            }
        }
    }
}
