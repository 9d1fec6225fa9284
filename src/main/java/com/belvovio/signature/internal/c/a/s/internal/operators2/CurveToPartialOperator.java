/*
 * Handles a curve operator that supplies only two points as four numbers. Both pairs are mapped
 * through the current layout matrix and flipped in y against the LineWidthSource value. They are
 * then passed to PathBuilder.curveTo with the second point repeated as the last argument, so the
 * segment ends at that point.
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

public class CurveToPartialOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    /**
     * The drawing path used internally by this operator.
     */
    private final PathBuilder path;

    private final LineWidthSource pageInfo;

    public CurveToPartialOperator(GraphicsStateOwner context, PathBuilder path, LineWidthSource pageInfo) {
        this.context = context;
        this.path = path;
        this.pageInfo = pageInfo;
    }

    @Override
    public final void execute(final Operator2 operator, List<PdfObject> arguments) {
        // Operands past the fourth are ignored, and a null or shorter list adds nothing to the
        // path.
        if (arguments != null && arguments.size() >= 4) {
            NumberObject x2 = ((NumberObject) arguments.get_Item(0));
            NumberObject y2 = ((NumberObject) arguments.get_Item(1));
            NumberObject x3 = ((NumberObject) arguments.get_Item(2));
            NumberObject y3 = ((NumberObject) arguments.get_Item(3));
            PointF2 p1 = MatrixUtils
                    .transformPoint(x2.getFloat(), y2.getFloat(), this.context.getCurrentState().getLayout()).toPointF2();
            // Worked example: with a LineWidthSource value of 600, a transformed point at y 150 is
            // stored at y 450.
            p1.setY(pageInfo.getLineWidth() - p1.getY());
            PointF2 p2 = MatrixUtils
                    .transformPoint(x3.getFloat(), y3.getFloat(), this.context.getCurrentState().getLayout()).toPointF2();
            p2.setY(pageInfo.getLineWidth() - p2.getY());
            // The first operand pair fills the first slot, and the second pair fills both
            // remaining slots.
            this.path.curveTo(p1.toPoint(), p2.toPoint(), p2.toPoint());
        }
    }
}
