/*
 * Replaces both the canvas's current transformation matrix and its text matrix with newly
 * constructed Matrix2 instances, ignoring the operator and operands.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.slides.internal.rendering.Canvas;

public class ResetTransformOperator implements PdfOperator {

    private final Canvas output;

    public ResetTransformOperator(Canvas output) {
        this.output = output;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        // Each setter receives its own instance, so the two matrices are not the same object.
        output.setCtm(new Matrix2());
        output.setTextMatrix(new Matrix2());
    }
}
