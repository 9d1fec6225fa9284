/*
 * Handles the PDF Td operator. It builds a pure translation from two numeric operands, composes it
 * with the text context's line matrix, and resets the text matrix to a copy of the new line
 * matrix.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.rendering.TextContext;

/**
 * The Td operator:TranslateOperator
 */
public class TranslateOperator implements PdfOperator {

    private final TextContext context;

    public TranslateOperator(TextContext context){
        this.context = context;
    }

    @Override
    public void execute(Operator2 op, List<PdfObject> operands){
        // A null list or fewer than two operands leaves both matrices unchanged.
        // TextOffsetOperator always supplies exactly two.
        if (operands == null || operands.size() < 2) {
            return;
        }

        NumberObject tX = (NumberObject)operands.get_Item(0);
        NumberObject tY = (NumberObject)operands.get_Item(1);

        // For example, operands (5, -12) give the matrix [1 0 0 1 5 -12], a shift of 5
        // horizontally and -12 vertically.
        Matrix2 mx =
                new Matrix2(1, 0, 0, 1, tX.getFloat(), tY.getFloat());

        // 1 = append order
        mx.appendWithOrder(this.context.getLineMatrix(), 1);
        this.context.setLineMatrix(mx);
        // The text matrix gets a copy, so later changes to it do not move the line matrix.
        this.context.setTextMatrix(this.context.getLineMatrix().copy());
    }

}
