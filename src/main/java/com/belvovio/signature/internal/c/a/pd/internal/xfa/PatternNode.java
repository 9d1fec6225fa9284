/*
 * Template element for the pattern tag that fills a rectangle with hatch lines chosen by its type
 * attribute. drawPattern builds one path with a 0.75-wide pen, using the color of a color child if
 * there is one and black otherwise. It attaches the path to the canvas, then passes copies of the
 * location and size to static helpers that append one line per hatch line. Lines are 10 units
 * apart, and the first is 5 units in from the starting edge or corner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Template element for the pattern tag.
 */
class PatternNode extends XfaElement {
    public PatternNode() {
        AttributeFactory.createObject(this, "type", TypeConverter.toValue(FormValueMapper.SpanKind.TYPE));
        AttributeFactory.createString(this, "use", StringHelper.EMPTY);
        AttributeFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    public FormValueMapper.SpanKind getType() {
        return (FormValueMapper.SpanKind) getAttribute("type").getValue();
    }

    @Override
    public TemplateElement createCopy() {
        return new PatternNode();
    }

    static String getPatternName() {
        return "pattern";
    }

    /**
     * Return the tag name for this node.
     */
    @Override
    public String getTagName() {
        return getPatternName();
    }

    /**
     * Return an array of strings containing the valid child element names for this tag.
     */
    @Override
    public String[] getChildNames() {
        return new String[] { ColorValue.tagName(), ExtrasStyle.tagName() };
    }

    /**
     * Adds a path with the hatch lines selected by the pattern type to the canvas.
     */
    void drawPattern(Canvas canvas, FloatPoint location, SizeF2 size, ApsPath fill) {
        ApsPath path = new ApsPath();
        DrColor color = DrColor.BLACK;
        ColorValue cv = TypeConverter.tryCast(findChild(ColorValue.tagName()), ColorValue.class);

        if (cv != null) {
            color = cv.parseColor();
        }

        path.setPen(new StrokeStyle(color));
        path.getPen().setWidth(0.75F);
        // The path goes onto the canvas before it has any lines; the helpers keep adding figures
        // to this same path object afterwards.
        canvas.addChild(path);

        // Type 0 gives a square grid, 1 crossed diagonals, 2 and 3 a single diagonal direction, 4
        // vertical and 5 horizontal lines; any other value leaves the added path empty.
        switch (getType().getValue()) {
            case 0:
                drawHorizontalLines(location.copy(), size.duplicate(), path);
                drawVerticalLines(location.copy(), size.duplicate(), path);
                break;
            case 1:
                drawDiagonalLines(location.copy(), size.duplicate(), path);
                drawReverseDiagonalLines(location.copy(), size.duplicate(), path);
                break;
            case 2:
                drawDiagonalLines(location.copy(), size.duplicate(), path);
                break;
            case 3:
                drawReverseDiagonalLines(location.copy(), size.duplicate(), path);
                break;
            case 4:
                drawVerticalLines(location.copy(), size.duplicate(), path);
                break;
            case 5:
                drawHorizontalLines(location.copy(), size.duplicate(), path);
                break;
            default:
                break;
        }
    }

    /**
     * Draws 45-degree lines measured from the corner at (location.x, location.y + height).
     * Dividing i by 0.7071 turns the perpendicular spacing into a distance x along the edges. For
     * a 20 by 20 box, i takes 5, 15 and 25, all below the 28.28 diagonal, and i = 5 gives x ≈
     * 7.07, joining (0, 12.93) to (7.07, 20) relative to location.
     */
    private static void drawDiagonalLines(FloatPoint location, SizeF2 size, ApsPath path) {
        float diagonal = (float) MathHelper.sqrt(MathHelper.pow(size.getWidth(), 2.0D)
                + MathHelper.pow(size.getHeight(), 2.0D));
        float angle = 0.7071F;

        for (int i = 5; i < diagonal; i += 10) {
            PathFigure figure = new PathFigure();
            path.addChild(figure);

            FloatPoint lOffset = new FloatPoint();
            FloatPoint rOffset = new FloatPoint();
            float x = i / angle;

            // Once x passes the width, this endpoint leaves the edge at location.y + height and
            // moves up the right edge instead; for example, i = 25 in a 20 by 20 box gives x ≈
            // 35.36 and the point (20, 4.64).
            if (x > size.getWidth()) {
                lOffset = new FloatPoint(location.getX() + size.getWidth(), location.getY() + size.getHeight()
                        - x + size.getWidth());
            } else {
                lOffset = new FloatPoint(location.getX() + x, location.getY() + size.getHeight());
            }

            // The other endpoint runs along the left edge until x exceeds the height, then moves
            // along the edge at location.y; i = 25 above gives (15.36, 0).
            if (x > size.getHeight()) {
                rOffset = new FloatPoint(location.getX() + x - size.getHeight(), location.getY());
            } else {
                rOffset = new FloatPoint(location.getX(), location.getY() + size.getHeight() - x);
            }

            figure.addLine(rOffset.copy(), lOffset.copy());
        }
    }

    /**
     * Mirror image of drawDiagonalLines, measured from location itself: each line joins points
     * whose x and y offsets add up to x. The endpoints start on the location.y edge and the left
     * edge, and move to the right edge and the location.y + height edge once x exceeds the width
     * or the height.
     */
    private static void drawReverseDiagonalLines(FloatPoint location, SizeF2 size, ApsPath path) {
        float diagonal = (float) MathHelper.sqrt(MathHelper.pow(size.getWidth(), 2.0D)
                + MathHelper.pow(size.getHeight(), 2.0D));
        float angle = 0.7071F;

        for (int i = 5; i < diagonal; i += 10) {
            PathFigure figure = new PathFigure();
            path.addChild(figure);

            FloatPoint lOffset = new FloatPoint();
            FloatPoint rOffset = new FloatPoint();
            float x = i / angle;

            if (x > size.getWidth()) {
                lOffset = new FloatPoint(location.getX() + size.getWidth(), location.getY() + x
                        - size.getWidth());
            } else {
                lOffset = new FloatPoint(location.getX() + x, location.getY());
            }

            if (x > size.getHeight()) {
                rOffset = new FloatPoint(location.getX() + x - size.getHeight(),
                        location.getY() + size.getHeight());
            } else {
                rOffset = new FloatPoint(location.getX(), location.getY() + x);
            }

            figure.addLine(rOffset.copy(), lOffset.copy());
        }
    }

    /**
     * Vertical lines at x offsets 5, 15, 25 and so on while below the width, each spanning the
     * full height; a width of 5 or less gives none.
     */
    private static void drawVerticalLines(FloatPoint location, SizeF2 size, ApsPath path) {
        for (int x = 5; x < size.getWidth(); x += 10) {
            PathFigure figure = new PathFigure();
            path.addChild(figure);
            figure.addLine(new FloatPoint(location.getX() + x, location.getY()),
                    new FloatPoint(location.getX() + x, location.getY() + size.getHeight()));
        }
    }

    /**
     * The same scheme as drawVerticalLines turned sideways: y offsets 5, 15 and so on below the
     * height, each line spanning the full width.
     */
    private static void drawHorizontalLines(FloatPoint location, SizeF2 size, ApsPath path) {
        for (int i = 5; i < size.getHeight(); i += 10) {
            PathFigure figure = new PathFigure();
            path.addChild(figure);
            figure.addLine(new FloatPoint(location.getX(), location.getY() + i),
                    new FloatPoint(location.getX() + size.getWidth(), location.getY() + i));
        }
    }
}
