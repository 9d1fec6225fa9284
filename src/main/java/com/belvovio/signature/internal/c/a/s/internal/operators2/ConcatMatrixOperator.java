/*
 * Handles the PDF cm operator. It builds a matrix from six numeric operands, combines it with the
 * layout matrix of the owner's current graphics state, and stores the result as that state's new
 * layout.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

/**
 * The cm operator:concatMatrix
 */
public class ConcatMatrixOperator implements PdfOperator {

    /**
     * Supplies the current graphics state that each execute call reads and updates.
     */
    private final GraphicsStateOwner context;

    public ConcatMatrixOperator(GraphicsStateOwner context){
        this.context = context;
    }

    @Override
    public final void execute(Operator2 op, List<PdfObject> operands){
        // A null list or fewer than six operands leaves the state untouched instead of failing.
        // Operands beyond the sixth are ignored.
        if (operands == null || operands.size() < 6) {
            return;
        }

        // Each operand is cast to NumberObject, so a non-numeric value in any of the first six
        // positions raises a ClassCastException.
        Matrix2 mx = new Matrix2(((NumberObject)operands.get_Item(0)).getFloat(), ((NumberObject)operands.get_Item(1)).getFloat(),
                ((NumberObject)operands.get_Item(2)).getFloat(), ((NumberObject)operands.get_Item(3)).getFloat(),
                ((NumberObject)operands.get_Item(4)).getFloat(), ((NumberObject)operands.get_Item(5)).getFloat());

        GraphicsState ctm = this.context.getCurrentState();

        // 1 = append order
        mx.appendWithOrder(ctm.getLayout(), 1);

        // The combined matrix object mx itself becomes the layout, replacing the state's previous
        // layout reference.
        ctm.setLayout(mx);
    }
}
