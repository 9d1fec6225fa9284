/*
 * Splits one three-operand call into three single-operand calls, in this order, to the handlers
 * registered under "Tw", "Tc" and "'" in the dictionary given at construction. Each handler gets a
 * fresh Operator2 carrying its own name.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.PdfObject;

public class OperatorDispatcher implements PdfOperator
{
    private Dictionary<String, PdfOperator> handlers;
    
    public OperatorDispatcher(final Dictionary<String, PdfOperator> handlers) {
        this.handlers = handlers;
    }
    
    // Hands each of the three operands to the Tw, Tc and ' handlers in turn.
    @Override
    public void execute(final Operator2 op, final List<PdfObject> operands) {
        // Fewer than three operands dispatches nothing, and operands past the third are never
        // passed on.
        if (operands.size() < 3) {
            return;
        }
        // Each getRange(i, 1) slice holds only the operand at position i, so operand 0 goes to Tw,
        // operand 1 to Tc and operand 2 to '.
        final List<PdfObject> operands2 = operands.getRange(0, 1);
        // A missing key skips only its own step, and the remaining handlers still run.
        if (this.handlers.containsKey("Tw")) {
            final Operator2 newOp = new Operator2("Tw");
            this.handlers.get_Item("Tw").execute(newOp, operands2);
        }
        final List<PdfObject> operands3 = operands.getRange(1, 1);
        if (this.handlers.containsKey("Tc")) {
            final Operator2 newOp2 = new Operator2("Tc");
            this.handlers.get_Item("Tc").execute(newOp2, operands3);
        }
        final List<PdfObject> operands4 = operands.getRange(2, 1);
        if (this.handlers.containsKey("'")) {
            final Operator2 newOp3 = new Operator2("'");
            this.handlers.get_Item("'").execute(newOp3, operands4);
        }
    }
}
