/*
 * Draws a corner printer mark as two short lines inside a small rectangle placed just outside one
 * corner of a bounds rectangle. computeCornerRect sizes that rectangle from the margin, cut down
 * wherever the media box is closer, and both the constructor and updateRect use it.
 * updateAppearances always recomputes the rectangle before the superclass rebuilds the appearance,
 * because the line points are measured from the rectangle's width and height. Subclasses supply
 * mark length, offset, margin and bounds; the lines are stroked at width 1.25 in full
 * four-component CMYK.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathStroke;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;

import java.util.List;

public abstract class CornerPrinterMarkAnnotation extends PrinterMarkAnnotation {
    /**
     * Selects which corner of the bounds the mark sits at; changing it through setPosition
     * rebuilds the rectangle and appearance.
     */
    private PrinterMarkCornerPosition position;
    private static final double lineWidth = 1.25;

    protected CornerPrinterMarkAnnotation(Page page, PrinterMarkCornerPosition position, double margin, Rectangle bounds) {
        // The initial rectangle comes from the constructor arguments; setPosition then triggers
        // updateAppearances, which recomputes it through the abstract getters.
        super(page, computeCornerRect(bounds, page.getMediaBox(), position, margin));
        setPosition(position);
    }

    /**
     * Length and offset shape the two lines in getLinePoints, while margin and bounds feed
     * updateRect.
     */
    protected abstract double getMarkLength();

    protected abstract double getMarkOffset();

    protected abstract double getMargin();

    protected abstract Rectangle getBounds();

    public final PrinterMarkCornerPosition getPosition(){
        return position;
    }
    public final void setPosition(PrinterMarkCornerPosition value){
        this.position = value;
        updateAppearances();
    }

    @Override
    void updateAppearances(){
        // The rectangle must be current first, since the appearance operators read
        // getRect().getWidth() and getHeight().
        updateRect();
        super.updateAppearances();
    }

    @Override
    protected void updateRect() {
        // A locked annotation keeps whatever rectangle it already has.
        if (isLocked()) return;
        setRect(computeCornerRect(getBounds(), getPage().getMediaBox(), getPosition(), getMargin()));
    }

    // Places the mark area outside the given corner of the bounds, limited by the media box
    private static Rectangle computeCornerRect(Rectangle bounds, Rectangle mediaBox, PrinterMarkCornerPosition position, double margin){
        // For TopLeft with bounds (100,100,500,700), media box (0,0,612,792) and margin 20, both
        // deltas are min(20, 100) and min(20, 92), so 20, giving (80,700,100,720); bounds with LLX
        // 10 would cap leftDelta at 10 to stay on the media.
        switch (position) {
            case TopLeft: {
                double leftDelta = MathHelper.min(margin, bounds.getLLX() - mediaBox.getLLX());
                double topDelta = MathHelper.min(margin, mediaBox.getURY() - bounds.getURY());
                return new Rectangle(bounds.getLLX() - leftDelta, bounds.getURY(), bounds.getLLX(), bounds.getURY() + topDelta);
            }
            case TopRight: {
                double rightDelta = MathHelper.min(margin, mediaBox.getURX() - bounds.getURX());
                double topDelta = MathHelper.min(margin, mediaBox.getURY() - bounds.getURY());
                return new Rectangle(bounds.getURX(), bounds.getURY(), bounds.getURX() + rightDelta, bounds.getURY() + topDelta);
            }
            case BottomLeft: {
                double leftDelta = MathHelper.min(margin, bounds.getLLX() - mediaBox.getLLX());
                double bottomDelta = MathHelper.min(margin, bounds.getLLY() - mediaBox.getLLY());
                return new Rectangle(bounds.getLLX() - leftDelta, bounds.getLLY() - bottomDelta, bounds.getLLX(), bounds.getLLY());
            }
            case BottomRight: {
                double rightDelta = MathHelper.min(margin, mediaBox.getURX() - bounds.getURX());
                double bottomDelta = MathHelper.min(margin, bounds.getLLY() - mediaBox.getLLY());
                return new Rectangle(bounds.getURX(), bounds.getLLY() - bottomDelta, bounds.getURX() + rightDelta, bounds.getLLY());
            }
            default:
                // Any value not matched by a case ends here; a null position instead fails in the
                // switch itself with NullPointerException.
                throw new ArgumentOutOfRangeException2();
        }
    }

    protected com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Operator> buildAppearanceOperators(AppearanceParameters overParams, Annotation border)
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Operator> operators = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Operator>();

        // Saving and restoring the graphics state keeps the stroke color and line width from
        // affecting content drawn afterwards.
        operators.addItem(new GSave());
        operators.addItem(new SetCMYKColorStroke(1.0, 1.0, 1.0, 1.0));
        operators.addItem(new SetLineWidth(lineWidth));

        Rectangle trimBox = getPage().getTrimBox();

        // Pass 0 builds the horizontal line and pass 1 the vertical one, each as its own
        // MoveTo/LineTo subpath.
        for (int i = 0; i < 2; i++) {

            Point[] linePoints = getLinePoints(i > 0);

            Point start = linePoints[0];
            Point end = linePoints[1];

            operators.addItem(new MoveTo(start.getX(), start.getY()));
            operators.addItem(new LineTo(end.getX(),end.getY()));
        }

        // One stroke operator paints both subpaths built above.
        operators.addItem(new ClosePathStroke());
        operators.addItem(new GRestore());
        return operators;
    }

    private Point[] getLinePoints(boolean isVertical)
    {
        Point point0, point1;
        // Points are relative to the rectangle origin, and the lines lie on the edges touching the
        // bounds corner, each starting offset away from it; for TopLeft with width 20, offset 3
        // and length 15, the vertical line runs (20,3) to (20,18).
        if (isVertical) {
            switch (getPosition()) {
                case TopLeft:
                    point0 = new Point(getRect().getWidth(), getMarkOffset());
                    point1 = new Point(point0.getX(), point0.getY() + getMarkLength());
                    break;
                case TopRight:
                    point0 = new Point(0, getMarkOffset());
                    point1 = new Point(point0.getX(), point0.getY() + getMarkLength());
                    break;
                case BottomLeft:
                    // For bottom corners the bounds corner is at the rectangle's top edge, so
                    // vertical lines start at height minus offset and run downward.
                    point0 = new Point(getRect().getWidth(), getRect().getHeight() - getMarkOffset());
                    point1 = new Point(point0.getX(), point0.getY() - getMarkLength());
                    break;
                case BottomRight:
                    point0 = new Point(0, getRect().getHeight() - getMarkOffset());
                    point1 = new Point(point0.getX(), point0.getY() - getMarkLength());
                    break;
                default:
                    throw new ArgumentOutOfRangeException2();
            }
        } else {
            // Horizontal lines run away from the corner along the edge touching the bounds, e.g.
            // TopLeft with width 20, offset 3 and length 15 gives (17,0) to (2,0).
            switch (getPosition()) {
                case TopLeft:
                    point0 = new Point(getRect().getWidth() - getMarkOffset(), 0);
                    point1 = new Point(point0.getX() - getMarkLength(), point0.getY());
                    break;
                case TopRight:
                    point0 = new Point(getMarkOffset(), 0);
                    point1 = new Point(point0.getX() + getMarkLength(), point0.getY());
                    break;
                case BottomLeft:
                    point0 = new Point(getRect().getWidth() - getMarkOffset(), getRect().getHeight());
                    point1 = new Point(point0.getX() - getMarkLength(), point0.getY());
                    break;
                case BottomRight:
                    point0 = new Point(getMarkOffset(), getRect().getHeight());
                    point1 = new Point(point0.getX() + getMarkLength(), point0.getY());
                    break;
                default:
                    throw new ArgumentOutOfRangeException2();
            }
        }
        return new Point[] { point0, point1 };
    }

    @Override
    protected List getAppearanceOperators(AppearanceParameters appearParams, Annotation optionalContentConfig) {
        // Delegates to buildAppearanceOperators with the same two arguments.
        return  buildAppearanceOperators(appearParams, optionalContentConfig);
    }
}
