/*
 * Handles the PDF n operator by resetting the path held by the path builder without drawing it, so
 * the next path starts empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;

/**
 * The n operator:EndPathOperator2
 */
public class EndPathOperator2 implements PdfOperator {

    private final PathBuilder context;

    public EndPathOperator2(PathBuilder context) {
        this.context = context;
    }

    @Override
    public final void execute(Operator2 op, List<PdfObject> operands){
        // getPath is called twice here, so the builder must return the same path object both times
        // for the reset to reach the checked path.
        if (context.getPath() !=null) {
            context.getPath().reset(0);
        }
    }
}
