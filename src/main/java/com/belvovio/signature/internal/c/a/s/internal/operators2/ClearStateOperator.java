/*
 * Sets the text output's matrix and line matrix to null each time the operator runs, and ignores
 * the operator and its operands.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.output.TextOutput;

public class ClearStateOperator implements PdfOperator
{
    private final TextOutput canvas;
    
    public ClearStateOperator(final TextOutput text) {
        this.canvas = text;
    }
    
    @Override
    public final void execute(final Operator2 op, final List<PdfObject> operands) {
        this.canvas.setMatrix(null);
        this.canvas.setLineMatrix(null);
    }
}
