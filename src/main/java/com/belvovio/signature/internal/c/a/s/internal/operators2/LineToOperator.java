/*
 * Appends a straight segment to the shared PathBuilder. The two operands are mapped through the
 * current graphics state's layout matrix, the y is mirrored against the LineWidthSource value, and
 * the point is passed to lineTo.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.LineWidthSource;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.MatrixUtils;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class LineToOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    /**
     * The drawing path used internally by this operator.
     */
    private final PathBuilder path;

    private final LineWidthSource pageInfo;

    public LineToOperator(GraphicsStateOwner context, PathBuilder path, LineWidthSource pageInfo) {
        this.context = context;
        this.path = path;
        this.pageInfo = pageInfo;
    }

    @Override
    public final void execute(final Operator2 operator, List<PdfObject> arguments) {
        // A null or one-element list is skipped silently. Only the first two operands are read,
        // and a non-number there fails the cast.
        if (arguments != null && arguments.size() >= 2) {
            NumberObject x = ((NumberObject) arguments.get_Item(0));
            NumberObject y = ((NumberObject) arguments.get_Item(1));
            PointF2 p = MatrixUtils
                    .transformPoint(x.getFloat(), y.getFloat(), this.context.getCurrentState().getLayout()).toPointF2();
            // The flip happens before lineTo, which keeps this point in the same y orientation as
            // the points added by the curve operators.
            p.setY(pageInfo.getLineWidth() - p.getY());

            this.path.lineTo(p.toPoint());
        }
    }
}
