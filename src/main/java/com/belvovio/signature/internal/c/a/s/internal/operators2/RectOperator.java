/*
 * Takes four numeric operands as x, y, width and height, and maps the corners (x, y) and (x +
 * width, y + height) through the current state's layout matrix. It flips each corner's y against
 * the value from the LineWidthSource and passes the resulting coordinates to the path builder's
 * addRectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.LineWidthSource;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.MatrixUtils;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;

public class RectOperator implements PdfOperator
{
    private final GraphicsStateOwner context;
    private final PathBuilder canvas;
    private final LineWidthSource pageMatrix;
    
    public RectOperator(final GraphicsStateOwner context, final PathBuilder path, final LineWidthSource lineWidthSource) {
        this.context = context;
        this.canvas = path;
        this.pageMatrix = lineWidthSource;
    }
    
    @Override
    public final void execute(final Operator2 op, final List<PdfObject> operands) {
        // Null lists or lists with fewer than four operands are ignored, and the first four
        // operands must be NumberObjects.
        if (operands == null || operands.size() < 4) {
            return;
        }
        final NumberObject number1 = (NumberObject)operands.get_Item(0);
        final NumberObject number2 = (NumberObject)operands.get_Item(1);
        final NumberObject number3 = (NumberObject)operands.get_Item(2);
        final NumberObject number4 = (NumberObject)operands.get_Item(3);
        final PointF2 points1 = MatrixUtils.transformPoint(number1.getFloat(), number2.getFloat(), this.context.getCurrentState().getLayout()).toPointF();
        // The flip measures y down from the source value, so with 800 there and a transformed y of
        // 100 the stored y becomes 700.
        points1.setY(this.pageMatrix.getLineWidth() - points1.getY());
        // The second corner is the first corner's untransformed coordinates plus width and height,
        // mapped through the same layout matrix.
        final PointF2 points2 = MatrixUtils.transformPoint(number1.getFloat() + number3.getFloat(), number2.getFloat() + number4.getFloat(), this.context.getCurrentState().getLayout()).toPointF();
        points2.setY(this.pageMatrix.getLineWidth() - points2.getY());
        // addRectangle receives, in order, the first corner's x, the second corner's x, the second
        // corner's flipped y, and the LineWidthSource value.
        this.canvas.addRectangle(points1.getX(), points2.getXValue(), points2.getY(), this.pageMatrix.getLineWidth());
    }
}
