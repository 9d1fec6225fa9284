/*
 * Builds a Matrix2 from six numeric operands and installs it as both the canvas's current
 * transformation matrix and its text matrix, without combining it with the existing ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.slides.internal.rendering.Canvas;

public class SetTransformMatrixOperator implements PdfOperator {

    private final Canvas output;

    public SetTransformMatrixOperator(Canvas output) {
        this.output = output;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        // A null list or fewer than six operands does nothing. Only the first six are read, as a
        // through f in order, and each must be a NumberObject.
        if (operands != null && operands.size() >= 6) {
            float a = ((NumberObject) operands.get_Item(0)).getFloat();
            float b = ((NumberObject) operands.get_Item(1)).getFloat();
            float c = ((NumberObject) operands.get_Item(2)).getFloat();
            float d = ((NumberObject) operands.get_Item(3)).getFloat();
            float e = ((NumberObject) operands.get_Item(4)).getFloat();
            float f = ((NumberObject) operands.get_Item(5)).getFloat();

            // Two matrices with equal values are built so that the CTM and the text matrix are
            // separate objects.
            output.setCtm(new Matrix2(a, b, c, d, e, f));
            output.setTextMatrix(new Matrix2(a, b, c, d, e, f));
        }
    }
}
