/*
 * Maps an x, y operand pair through the current state's layout matrix and flips the result
 * vertically against the value supplied by the LineWidthSource. It then starts a new subpath at
 * that point on the PathBuilder.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.LineWidthSource;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.MatrixUtils;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;

public class SetTextMatrixOperator implements PdfOperator {

    private final PathBuilder output;
    private final GraphicsStateOwner context;
    private final LineWidthSource pageHeight;

    public SetTextMatrixOperator(GraphicsStateOwner context, PathBuilder output, LineWidthSource pageHeight) {
        this.context = context;
        this.output = output;
        this.pageHeight = pageHeight;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        // The first two operands must be NumberObjects, and no size or null check comes before
        // these reads.
        NumberObject xn = (NumberObject) operands.get_Item(0);
        NumberObject yn = (NumberObject) operands.get_Item(1);

        PointF2 point = MatrixUtils.transformPoint(xn.getFloat(), yn.getFloat(), context.getCurrentState().getLayout()).toPoint();
        // flip y against the page height
        point.setY(pageHeight.getLineWidth() - point.getY());

        // With an identity layout and a pageHeight value of 800, operands 100 200 move the path to
        // (100, 600).
        output.moveTo(point.toPointF());
    }
}
