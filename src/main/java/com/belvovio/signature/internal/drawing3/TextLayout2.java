/*
 * Lays out a string for drawing: drawLabels measures it with a ShapeFactory and either keeps it as
 * one label or asks splitIntoRuns to break it into per-line runs, then draws each run through the
 * Renderer. splitIntoRuns places each character with the factory, drops characters that are too
 * flat or outside the display rectangle, and groups the rest into TextRun objects by vertical
 * centre. A TextRun gathers the characters and their boxes for one line and reports their joint
 * bounding box.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.Quadrilateral;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.c.a.b.internal.tuples.Pair;

public class TextLayout2 {

    /**
     * Draws the text as one label, or as one label per text line when it is wider than the display rectangle.
     */
    public static void drawLabels(String text, GraphicsFont font, GraphicsContext context, RectangleF2 displayRectangle, Renderer renderer, ShapeFactory context4text) {

        // The box of a single "X", laid out with no size limit, is the reference size for the
        // margin, the extra end space and the height cut-offs below.
        RectangleF2 letter = context4text.createShapes("X", font, new RectangleF2(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE), new TextPlacement())[0].copy();
        SizeF2 textBounds = context4text.createShape(text, Integer.MAX_VALUE, font).getSize();
        double margin = letter.getHeight() / 2;
        double endSpace = letter.getWidth() * 10;
        GenericList<Pair<String, RectangleF2>> areas = new GenericList<Pair<String, RectangleF2>>();
        // The text stays one label when it overflows by less than half a letter height; for
        // example, with a letter height of 12, a display width of 100 and a text width of 104, 104
        // - 100 = 4 < 6, so one area 104 wide is kept.
        if (textBounds.getWidth() - displayRectangle.getWidth() < margin) {
            areas.append(new Pair<String, RectangleF2>(text, new RectangleF2(displayRectangle.getLeft(), displayRectangle.getTop(), MathUtil.max(displayRectangle.getWidth(), textBounds.getWidth()), displayRectangle.getHeight())));
        } else {
            areas.addRange(splitIntoRuns(text, font, displayRectangle.copy(), new TextPlacement(), context4text));
        }

        GenericList<Pair<String, RectangleF2>> tempVar = new GenericList<Pair<String, RectangleF2>>();

        // Half a letter height, but never below 1, is the least visible height an area must keep
        // inside the display rectangle to be drawn.
        double minimalHeight = MathUtil.atLeast(letter.getHeight() / 2, 1);
        for (int i = 0; i < areas.size(); i++) {
            Pair<String, RectangleF2> area = areas.getItem(i);

            // skip areas whose visible part is too low
            RectangleF2 rect = area.second.copy();
            rect.intersectWith(displayRectangle.copy());
            if (rect.getHeight() < minimalHeight) {
                continue;
            }

            tempVar.append(area);
        }

        GenericList<Pair<String, RectangleF2>> estimated = tempVar;
        for (int i = 0; i < estimated.size(); i++) {
            String label = estimated.getItem(i).first;
            RectangleF2 bounds = estimated.getItem(i).second.copy();

            // Each label is drawn ten letter widths wider than its bounds, which leaves room at
            // the end of the line.
            renderer.drawLabel(label, font, context, new RectangleF2(bounds.getLeft(), bounds.getTop(), (float) (bounds.getWidth() + endSpace), bounds.getHeight()).copy());
        }
    }

    /**
     * Groups the visible characters of the text into runs lying on the same line and returns each run with its bounds.
     */
    public static GenericList<Pair<String, RectangleF2>> splitIntoRuns(String text, GraphicsFont font, RectangleF2 displayRectangle, TextPlacement placement, ShapeFactory context4text) {

        RectangleF2 letter = context4text.createShapes("X", font, new RectangleF2(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE), new TextPlacement())[0].copy();
        // Characters whose boxes are shorter than a third of a letter height, with a floor of 1,
        // are left out of every run.
        double tolerance = MathUtil.atLeast(letter.getHeight() / 3, 1);
        // The offset of the reference letter's box is later added on each side of every run's
        // bounds.
        Quadrilateral margin = new Quadrilateral(letter.getLeft(), letter.getTop());
        // Expects one rectangle per character of the text, since the loop below reads estimated[i]
        // for each index of the text.
        RectangleF2[] estimated = context4text.createShapes(text, font, displayRectangle.copy(), placement);
        GenericList<TextRun> tempVar = new GenericList<TextRun>();

        for (int i = 0; i < text.length(); i++) {
            char item = text.charAt(i);
            RectangleF2 characterBounds = estimated[i].copy();
            if (characterBounds.getHeight() < tolerance) {
                continue;
            }

            if (!displayRectangle.intersects(characterBounds.copy())) {
                continue;
            }

            TextRun insertion = null;
            // A character joins the first earlier run whose centre line matches, so the runs keep
            // the order in which each line first appears.
            for (int i1 = 0; i1 < tempVar.size(); i1++) {
                if (tempVar.getItem(i1).matches(characterBounds.copy())) {
                    insertion = tempVar.getItem(i1);
                    break;
                }
            }
            if (null == insertion) {
                tempVar.append(new TextRun(item, characterBounds.copy()));
            } else {
                insertion.append(item, characterBounds.copy());
            }
        }
        GenericList<TextRun> runs = tempVar;

        GenericList<Pair<String, RectangleF2>> tempVar2 = new GenericList<Pair<String, RectangleF2>>();
        for (int i = 0; i < runs.size(); i++) {
            TextRun run = runs.getItem(i);
            String subText = run.getText();
            RectangleF2 subBounds = run.getBounds().copy();
            // Grows the run's box by the margin on every side; for example, a margin of (2, 3)
            // turns a box at (10, 20) sized 50 by 12 into one at (8, 17) sized 54 by 18.
            RectangleF2 result = new RectangleF2(subBounds.getLeft() - margin.getX(), subBounds.getTop() - margin.getY(), subBounds.getWidth() + (margin.getX() * 2), subBounds.getHeight() + (margin.getY() * 2));
            tempVar2.append(new Pair<String, RectangleF2>(subText, result.copy()));
        }
        return tempVar2;
    }

    /**
     * TextRun structure.
     */
    private static class TextRun {
        protected StringBuilderHelper text;
        protected GenericList<RectangleF2> bounds;
        /**
         * Set by the constructor from the first character; append never changes it, so every later
         * match is measured against that first centre.
         */
        protected double centerY = -2147483647;

        public TextRun(final char text, RectangleF2 rectangle) {
            this.text = new StringBuilderHelper();
            this.bounds = new GenericList<RectangleF2>();

            this.text.append(text);
            bounds.append(rectangle.copy());

            this.centerY = rectangle.getTop() + (rectangle.getHeight() / 2.0);
        }

        public boolean matches(RectangleF2 rectangle) {
            double center = rectangle.getTop() + (rectangle.getHeight() / 2.0);
            // A box matches when its centre is less than half its own height, at least 1, away;
            // for example, centerY 10 and a box with top 5 and height 12 give a centre of 11, and
            // 1 < 6 matches.
            return MathUtil.abs(centerY - center) < MathUtil.atLeast(rectangle.getHeight() / 2.0, 1.0);
        }

        public void append(final char letter, RectangleF2 rectangle) {
            text.append(letter);
            bounds.append(rectangle.copy());
        }

        public String getText() {
            return text.toString();
        }

        public RectangleF2 getBounds() {
            // Starts from the first stored box, which the constructor always adds, so a run is
            // never empty here.
            float top = bounds.getItem(0).getTop();
            float left = bounds.getItem(0).getLeft();
            float bottom = bounds.getItem(0).getTop() + bounds.getItem(0).getHeight();
            float right = bounds.getItem(0).getLeft() + bounds.getItem(0).getWidth();

            for (int i = 0; i < bounds.size(); i++) {
                RectangleF2 bound = bounds.getItem(i).copy();
                top = MathUtil.min(top, bound.getTop());
                left = MathUtil.min(left, bound.getLeft());
                bottom = MathUtil.max(bottom, bound.getTop() + bound.getHeight());
                right = MathUtil.max(right, bound.getLeft() + bound.getWidth());
            }

            // One is added to the width and the height, so the box spans from left to right and
            // from top to bottom inclusive.
            return new RectangleF2(left, top, right - left + 1, bottom - top + 1);
        }

    }
}
