package com.belvovio.signature.internal.c.a.pd.internal.pathsegments;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.render4.RenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.containers.BlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.containers.GroupContainer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.Re;

/**
 * 构造一个矩形路径。
 * re：将新的矩形子路径附加到路径：由指定的一组特定坐标、宽度和高度构成。
 *
 */
public class RectangleOperator extends CommandBase {
    /**
     * Initializes a new instance of the RectangleOperator class
     */
    public RectangleOperator() {
        super("re", false);
    }

    /**
     * Initializes a new instance of the RectangleOperator class
     *
     * @param x      x coordinate of rectangle
     * @param y      y coordinate of rectangle
     * @param width  width of rectangle
     * @param height height of rectangle
     */
    public RectangleOperator(double x, double y, double width, double height) {
        this();
        addParameter(new CommandParameter("x", PdfObjectFactory.createReal(x)));
        addParameter(new CommandParameter("y", PdfObjectFactory.createReal(y)));
        addParameter(new CommandParameter("width", PdfObjectFactory.createReal(width)));
        addParameter(new CommandParameter("height", PdfObjectFactory.createReal(height)));
    }

    /**
     * Checks whether all operands are present
     *
     * @return true if the operator has four operands
     */

    @Override
    protected boolean canRun() {
        return getParameterCount() == 4;
    }

    @Override
    protected void apply(ApsHandle handle) {
        // The array is sized by operand count. Because canRun requires four, indexes 0 to 3 are
        // always filled.
        float[] numbers = new float[getParameterCount()];
        for (int i = 0; i < getParameterCount(); i++)
            numbers[i] = ((PdfNumber) getParameterAt(i).getValue()).getValue();

        float x = numbers[0];
        float y = numbers[1];

        // Settings stored under key 12 enlarge the rectangle.
        float linew = 0;
        float miterLimit = 0;
        if (handle.getGraphicsContext().getExtGState().containsKey(12)) {
            RenderSettings Settings = (RenderSettings) handle.getGraphicsContext().getExtGState().get(12);
            linew = Settings.lineWidth();
            miterLimit = Settings.miterLimit();
        }
        // Width grows by the line width and height by the miter limit. For example, width 100 with
        // line width 2 gives 102, and height 50 with miter limit 10 gives 60. When key 12 is
        // absent, both additions are 0.
        float width = numbers[2] + linew;
        float height = numbers[3] + miterLimit;

        // The large-rectangle check runs only inside a block or group container. A null container
        // goes straight to adding the rectangle.
        CommandContainer extCurrentCommandObject = handle.getGraphicsContext().getCommandContainer();
        if (extCurrentCommandObject != null) {
            if (TypeConverter.isInstance(extCurrentCommandObject, BlockContainer.class) || TypeConverter.isInstance(extCurrentCommandObject, GroupContainer.class)) {
                // A huge rectangle is transformed, clipped to the page and skipped when the comparison with the page bounds holds.
                final float MAX_SIZE = 100000;
                // All four comparisons must hold, using the enlarged size. For example, x =
                // -200000, y = -200000, width = 400000 and height = 400000 qualifies, while a
                // rectangle failing any one comparison is added normally.
                if ((x < -MAX_SIZE) && (y < -MAX_SIZE) && (width > MAX_SIZE) && (height > MAX_SIZE)) {
                    VectorPath path = new VectorPath();
                    path.addRectangle(new Rectangle2(x, y, width, height));
                    Matrix2 matrix = handle.getGraphicsContext().getState().getCtm();
                    // The CTM is copied field by field into the drawing6 matrix type that
                    // VectorPath.Transform accepts.
                    path.Transform(new com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF()));
                    Rectangle2 rectangle = path.getBounds22().getBounds();
                    Rectangle2 pageBounds = new Rectangle2(0, 0, handle.getGraphicsContext().getPageWidth(), handle.getGraphicsContext().getPageHeight());
                    // The transformed bounds are clipped to the page in place before the test.
                    // When the test holds, the early return appends nothing to the path.
                    rectangle.intersect(pageBounds.getBounds());
                    if (Rectangle2.intersects(rectangle, pageBounds))
                        return;
                }
            }
        }

        // Reached for every rectangle not skipped above, with the possibly enlarged width and
        // height.
        handle.getGraphicsContext().addRectangle(x, y, width, height);
    }

    /**
     * Creates the operator for this command
     *
     * @param index index of the operator
     */

    @Override
    public Operator createOperator(int index) {
        return new Re(index, this);
    }
}
