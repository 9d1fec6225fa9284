/*
 * Turns a six-number curve operator into a curve segment on a shared path. Each (x, y) pair is
 * mapped through the current graphics state's layout matrix, and its y is flipped against the
 * LineWidthSource value. The three resulting points go to PathBuilder.curveTo, so every call
 * extends the path that was supplied at construction.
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

public class CurveToOperator implements PdfOperator {

    /**
     * Supplies the graphics state, which is read again for each point, so a matrix change made by
     * an earlier operator applies here.
     */
    private final GraphicsStateOwner context;

    /**
     * The drawing path used internally by this operator.
     */
    private final PathBuilder path;

    /**
     * Its getLineWidth value is the axis used to flip y. For example, 800 with a transformed y of
     * 100 gives 700.
     */
    private final LineWidthSource pageInfo;

    public CurveToOperator(GraphicsStateOwner context, PathBuilder path, LineWidthSource pageInfo) {
        this.context = context;
        this.path = path;
        this.pageInfo = pageInfo;
    }

    @Override
    public final void execute(final Operator2 operator, List<PdfObject> arguments) {
        // A null list or one with fewer than six operands leaves the path untouched instead of
        // throwing. Operands beyond the sixth are ignored, and a non-number among the first six
        // fails its cast.
        if (arguments != null && arguments.size() >= 6) {
            NumberObject x1 = ((NumberObject) arguments.get_Item(0));
            NumberObject y1 = ((NumberObject) arguments.get_Item(1));
            NumberObject x2 = ((NumberObject) arguments.get_Item(2));
            NumberObject y2 = ((NumberObject) arguments.get_Item(3));
            NumberObject x3 = ((NumberObject) arguments.get_Item(4));
            NumberObject y3 = ((NumberObject) arguments.get_Item(5));
            PointF2 p1 = MatrixUtils
                    .transformPoint(x1.getFloat(), y1.getFloat(), this.context.getCurrentState().getLayout()).toPointF2();
            p1.setY(pageInfo.getLineWidth() - p1.getY());
            PointF2 p2 = MatrixUtils
                    .transformPoint(x2.getFloat(), y2.getFloat(), this.context.getCurrentState().getLayout()).toPointF2();
            p2.setY(pageInfo.getLineWidth() - p2.getY());
            PointF2 p3 = MatrixUtils
                    .transformPoint(x3.getFloat(), y3.getFloat(), this.context.getCurrentState().getLayout()).toPointF2();
            p3.setY(pageInfo.getLineWidth() - p3.getY());
            this.path.curveTo(p1.toPoint(), p2.toPoint(), p3.toPoint());
        }
    }
}
