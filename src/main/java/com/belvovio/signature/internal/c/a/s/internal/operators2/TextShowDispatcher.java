/*
 * Runs a two-step text operator by delegating to a shared operator table. It first calls the T*
 * handler with null operands, then the Tj handler with this call's operands.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.PdfObject;

public class TextShowDispatcher implements PdfOperator {

    private Dictionary<String, PdfOperator> operators;

    public TextShowDispatcher(Dictionary<String, PdfOperator> operators) {
        this.operators = operators;
    }

    @Override
    public void execute(Operator2 operator, List<PdfObject> arguments) {
        // Each step runs only if its key is registered, so a table missing either key simply skips
        // that step.
        if (this.operators.containsKey("T*")) {
            Operator2 op = new Operator2("T*");
            this.operators.get_Item("T*").execute(op, null);
        }
        if (this.operators.containsKey("Tj")) {
            Operator2 op = new Operator2("Tj");
            this.operators.get_Item("Tj").execute(op, arguments);
        }
    }
}
