/*
 * Handles the PDF T* operator by delegating to whatever operator is registered under Td in the
 * shared operator table. It passes a horizontal offset of zero and the negated rise of the current
 * state as the vertical offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.CosReal;
import com.belvovio.signature.internal.objects.PdfObject;

/**
 * Tstar operator:TextOffsetOperator
 */
public class TextOffsetOperator implements PdfOperator {

    /**
     * A shared table of operators keyed by name. Only its Td entry is used, and it is looked up at
     * execute time, so an operator registered after construction still takes effect.
     */
    private Dictionary<String, PdfOperator> operators;
    private final GraphicsStateOwner context;

    public TextOffsetOperator(Dictionary<String, PdfOperator> operators, GraphicsStateOwner context) {
        this.operators = operators;
        this.context = context;

    }

    @Override
    public void execute(Operator2 op, List<PdfObject> operands) {
        List<PdfObject> arguments = new List<PdfObject>();
        arguments.addItem(new CosReal(0.0f));
        // A copy of the current parameters is read, so reading the rise cannot change the live
        // state.
        final GraphicsParameters textState = this.context.getCurrentState().getMatrix().copy();

        // For example, a rise of 12 gives the operands (0, -12).
        arguments.addItem(new CosReal(-1.0f * textState.getRise()));

        // Delegates to the Td operator when it is registered
        if (this.operators.containsKey("Td")){
            // A new Operator2 named Td is built so the delegate receives the operator it is
            // executing as, not the T* operator.
            Operator2 tdOper = new Operator2("Td");
            this.operators.get_Item("Td").execute(tdOper, arguments);
        }

    }
}
