/*
 * Maps a pen's start or end cap code to the decoration that draws that cap, or to null when no cap
 * shape applies. createDecoration reads the cap code for the requested end from the pen settings
 * held in the stroke parameters. Codes 1 to 3 pick a plain shape when the pen transform is the
 * identity, and otherwise a rotated shape whose radius is half the pen width. Codes 17 to 20 each
 * map to one fixed shape. Code 255 reads the custom line end and picks either a stroke-path
 * decoration or a transformed fill-path decoration.
 */
package com.belvovio.signature.internal.c.a.i.internal.decorations;

import com.belvovio.signature.internal.embedded.vendor.drawing.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathdecorations.StrokePathDecoration;
import com.belvovio.signature.internal.c.a.i.internal.decorations.path.TransformedPathDecoration;
import com.belvovio.signature.internal.c.a.i.internal.shapes3.ChevronShape;
import com.belvovio.signature.internal.c.a.i.internal.shapes3.DiamondShape;
import com.belvovio.signature.internal.c.a.i.internal.shapes3.EllipseShape2;
import com.belvovio.signature.internal.c.a.i.internal.shapes3.LineShape;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.shapes3.RectangleShape;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.shapes3.RotatedArrowShape;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.shapes3.RotatedEllipseShape;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.shapes3.RotatedRectangleShape;
import com.belvovio.signature.internal.c.a.i.internal.shapes3.RoundedCornerShape;
import com.belvovio.signature.internal.c.a.i.internal.shapes3.TriangleArrowShape;
import com.belvovio.signature.internal.stroke.StrokeParameters;

/**
 * Creates decorations
 *
 */
public class ShapeDecorationFactory {
    /**
     * Returns null for continuous strokes, for code 0, for any unlisted code, and when reading the
     * custom cap throws ArgumentException, so callers must handle a null result.
     */
    public static Decoration createDecoration(
        StrokeParameters context, boolean isContinuous, boolean isStart) {
        if (isContinuous) {
            return null;
        }
        final Pen2 pen = context.getPen().getSettings();
        switch (isStart ? pen.getStartCap() : pen.getEndCap()) {
            case 0:
                return null;
            case 1:
                if (pen.getTransform().isIdentity()) {
                    return new LineShape();
                }
                // Half the pen width becomes the radius, so a pen of width 6 gives radius 3f;
                // codes 2 and 3 follow the same rule.
                return new RotatedArrowShape(
                    pen.getWidth() / 2f,
                    pen.getTransform().getMatrix());
            case 2:
                if (pen.getTransform().isIdentity()) {
                    return new EllipseShape2();
                }
                return new RotatedEllipseShape(
                    pen.getWidth() / 2f,
                    pen.getTransform().getMatrix());
            case 3:
                if (pen.getTransform().isIdentity()) {
                    return new RectangleShape();
                }
                return new RotatedRectangleShape(
                    pen.getWidth() / 2f,
                    pen.getTransform().getMatrix());
            case 17:
                return new DiamondShape();
            case 18:
                // Unlike the rotated shapes, the rounded corner gets the full pen width as its
                // radius, not half of it.
                return new RoundedCornerShape(pen.getWidth());
            case 19:
                // Uses the stroke-level transform and pen settings rather than the pen's own
                // transform matrix, and the shape scales itself through a WidthScaler built from
                // them.
                return new TriangleArrowShape(context.getTransform(), context.getPen());
            case 20:
                return new ChevronShape();
            case 255:
                try {
                    LineEnd source = isStart
                        ? pen.getCustomStartCap()
                        : pen.getCustomEndCap();
                    // A custom cap that has a stroke path is drawn from the whole context;
                    // otherwise its fill path is replayed through TransformedPathDecoration.
                    if (source.hasStrokePath()) {
                        return new StrokePathDecoration(context);
                    }
                    return new TransformedPathDecoration(context.getTransform(), context.getPen());
                } catch (ArgumentException e) {
                    return null;
                }
            default:
                return null;
        }
    }
}
