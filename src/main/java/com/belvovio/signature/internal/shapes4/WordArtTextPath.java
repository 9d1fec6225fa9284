/*
 * Draws a rectangular callout whose wedge-shaped pointer reaches a tip point set by two adjust
 * values, and places the callout's text in the rectangular body. Both createPath and drawText read
 * the adjust values with ids 327 and 328 (defaults 1111 and 26041) and scale them by width or
 * height over 21600. They turn the tip's position into an angle that picks one of eight sectors
 * around the box. createPath uses the sector to choose the edge the wedge leaves from, and whether
 * the body is moved right or down so that a tip with a negative offset lands on the bounds' edge.
 * drawText repeats the same sector choice to move the text rectangle along with the body, so a
 * change to the sector rules in one method must be mirrored in the other. The path is measured
 * against imageBounds and the text against the shape's own size and position.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.graphics.shapes.core.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.imaging.graphics.shapes.core.drawing.model.paths.GraphicsPath2;
import java.util.ArrayList;

/**
 * Shape built on ShapeBase; it declares no fields, and both methods work from the inherited shape
 * and graphics and from the bounds passed in.
 */
class WordArtTextPath extends ShapeBase {

    WordArtTextPath(RenderContext3 context, float width, float height, DrawableShape clsBase) {
        super(context, width, height, clsBase);
    }

    /**
     * Builds the outline as one closed seven-point polygon: the tip, then the body's corners and
     * the wedge's two base points around one edge. Example with the default adjust values in a 216
     * by 216 box at the origin: the spacings become 11.11 and 260.41, putting the tip below the
     * bottom edge and left of center. value is 90 + atan(96.89 / 152.41) ≈ 122.4°, which lies in
     * the 90°–135° sector, so the wedge leaves the bottom edge between x = 36.7 and x = 90.7.
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 imageBounds) {
        GraphicsPath2 imagePath = new GraphicsPath2();
        float zoomFactor = 0;
        float adj = 0;

        // These defaults stay in force for either id the adjust list lacks, and for the whole
        // shape when the list is empty.
        float adj1 = 1111;
        float adj2 = 26041;
        // The list must not be null, because size() is called on it directly.
        ArrayList<AdjustValue2> adjustVals = shape.textLayout.adjustValues;
        float spacing_adjVal1, spacing_adjVal2;
        if (adjustVals.size() > 0) {
            // An entry with id 327 or 328 replaces the matching default and other ids are ignored;
            // if an id repeats, the last entry in the list wins.
            for (AdjustValue2 adv : adjustVals) {
                if (adv.getId() == 327) {
                    // Adj value 1
                    adj1 = AngleConverter.toFloat(Integer.valueOf(adv.getValue()));
                }
                if (adv.getId() == 328) {
                    // Adj value 2
                    adj2 = AngleConverter.toFloat(Integer.valueOf(adv.getValue()));
                }
            }

            // Each spacing is the tip's offset from the bounds' top-left corner, kept as a
            // magnitude while the sign stays in adj1 and adj2 to steer the sector and shift
            // choices below. 21600 stands for the full width or height, so adj1 = 10800 puts the
            // tip at mid-width.
            spacing_adjVal1 = Math.abs(imageBounds.getWidth() * (adj1 / 21600));
            spacing_adjVal2 = Math.abs(imageBounds.getHeight() * (adj2 / 21600));
            // This test only runs when adjust values were given; an empty list always goes on to
            // build the wedge, which the defaults need anyway since 26041 / 21600 places the tip
            // below the bottom edge.
            if (adj1 > 0 && adj2 > 0 && spacing_adjVal1 <= imageBounds.getWidth() && spacing_adjVal2 <= imageBounds.getHeight()) {
                // the pointer stays inside the bounds, so only the rectangle is drawn
                imagePath.addRectangle(imageBounds);
                return imagePath;
            }
        } else {
            // The same positive defaults as the initial values, so taking abs of the ratio gives
            // the plain scaled offset.
            adj1 = 1111;
            adj2 = 26041;
            spacing_adjVal1 = imageBounds.getWidth() * Math.abs((adj1 / 21600));
            spacing_adjVal2 = imageBounds.getHeight() * Math.abs((adj2 / 21600));
        }

        // rectAngle is the angle in degrees between the vertical and the box's diagonal; the
        // sector bounds below use it so the wedge switches edges at the diagonals. A square gives
        // 45°, and a box twice as wide as tall about 63.4°.
        float rectAngle = (float) (((Math.atan(imageBounds.getWidth() / imageBounds.getHeight())) * 180 / Math.PI));
        float value = 0;
        // value places the tip on a turn around the box in degrees, branching on the signs of adj1
        // and adj2 and on where each spacing falls against the half and full width or height. Most
        // branches measure from the center; the positive fallback measures from the top-left
        // corner and always gives an angle below 90°.
        if (adj1 > 0 && adj2 > 0 ) {
            // Tip left of center and below the bottom edge: the angle is past 90° and grows as the
            // tip moves further left.
            if((spacing_adjVal1 < imageBounds.getWidth() / 2) && (spacing_adjVal2 > imageBounds.getHeight())) {
                value = 90f + (float) (((Math.atan((imageBounds.getWidth() / 2 - spacing_adjVal1) / (spacing_adjVal2 - imageBounds.getHeight() / 2))) * 180 / Math.PI));
            } else  if((spacing_adjVal1 > imageBounds.getWidth()) && (spacing_adjVal2 < imageBounds.getHeight() /2)) {
                // Tip beyond the right edge and above center: the angle counts back from 360°,
                // landing in the upper-right sectors.
                value = 360f - (float) (((Math.atan((imageBounds.getHeight() / 2 - spacing_adjVal2) / (spacing_adjVal1 - imageBounds.getWidth() / 2))) * 180 / Math.PI));
            } else {
                value = (float) (((Math.atan(spacing_adjVal2 / spacing_adjVal1)) * 180 / Math.PI));
            }
        } else if((adj1 < 0 && adj2 > 0)) {
            // Tip left of the bounds: below center gives an angle from 90°, above center one from
            // 180°.
            if(spacing_adjVal2 > imageBounds.getHeight() /2) {
                value = 90f + (float) (((Math.atan((imageBounds.getWidth() / 2 + spacing_adjVal1) / (spacing_adjVal2 - imageBounds.getHeight() / 2))) * 180 / Math.PI));
            } else {
                value = 180f + (float) (((Math.atan((imageBounds.getHeight() / 2 - spacing_adjVal2) / (spacing_adjVal1 + imageBounds.getWidth() / 2))) * 180 / Math.PI));
            }
        } else if(adj1 < 0 && adj2 < 0) {
            // Tip above and left of the bounds: the angle is 180° plus the slope from the center,
            // so it stays between 180° and 270°.
            value = 180f + (float) (((Math.atan((imageBounds.getHeight() / 2 + spacing_adjVal2) / (spacing_adjVal1 + imageBounds.getWidth() / 2))) * 180 / Math.PI));
        } else {
            // Every other sign mix, including a zero adjust value, adds the spacing above center:
            // a tip right of center counts back from 360°, otherwise the angle runs on from 180°.
            if(spacing_adjVal1 > imageBounds.getWidth() / 2) {
                value = 360f - (float) (((Math.atan((imageBounds.getHeight() / 2 + spacing_adjVal2) / (spacing_adjVal1 - imageBounds.getWidth() / 2))) * 180 / Math.PI));
            } else {
                value = 180f +(float) (((Math.atan((imageBounds.getHeight() / 2 + spacing_adjVal2) / (imageBounds.getWidth() / 2 - spacing_adjVal1))) * 180 / Math.PI));
            }
        }

        float degree = value;
        // Index 0 is the tip, 1 and 6 are the wedge's base points on the chosen edge, and 2 to 5
        // are the body's four corners in drawing order.
        PointF2[] pnts = new PointF2[7];

        // Right edge, lower part: the wedge base spans 58%–83% of the height.
        if(degree >= 0 && degree < 90f - rectAngle) {
            pnts[0] = new PointF2(imageBounds.getX() + spacing_adjVal1, imageBounds.getY() + spacing_adjVal2);
            pnts[1] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY() + imageBounds.getHeight() * 0.83f);
            pnts[2] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY() + imageBounds.getHeight());
            pnts[3] = new PointF2(imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
            pnts[4] = new PointF2(imageBounds.getX(), imageBounds.getY());
            pnts[5] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY());
            pnts[6] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY() + imageBounds.getHeight() * 0.58f);
        } else if (degree >= 90f - rectAngle && degree < 90f) {
            pnts[0] = new PointF2(imageBounds.getX() + spacing_adjVal1, imageBounds.getY() + spacing_adjVal2);
            pnts[1] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.58f, imageBounds.getY() + imageBounds.getHeight());
            pnts[2] = new PointF2(imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
            pnts[3] = new PointF2(imageBounds.getX(), imageBounds.getY());
            pnts[4] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY());
            pnts[5] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY() + imageBounds.getHeight());
            pnts[6] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.83f, imageBounds.getY() + imageBounds.getHeight());
        } else if (degree >= 90f && degree <= 90f + rectAngle) {
            // A negative adj1 puts the tip left of the bounds, so the tip goes on the bounds' left
            // edge and the body moves right by spacing_adjVal1, keeping the path at or right of
            // imageBounds.getX().
            if (adj1 < 0) {
                float xval = spacing_adjVal1;
                pnts[0] = new PointF2(imageBounds.getX(), imageBounds.getY() + spacing_adjVal2);
                pnts[1] = new PointF2(xval + imageBounds.getWidth() * 0.17f + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
                pnts[2] = new PointF2(xval + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
                pnts[3] = new PointF2(xval + imageBounds.getX(), imageBounds.getY());
                pnts[4] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), imageBounds.getY());
                pnts[5] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
                pnts[6] = new PointF2(xval + imageBounds.getWidth() * 0.42f + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
            } else {
                pnts[0] = new PointF2(imageBounds.getX() + spacing_adjVal1, spacing_adjVal2 + imageBounds.getY());
                pnts[1] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.17f, imageBounds.getY() + imageBounds.getHeight());
                pnts[2] = new PointF2(imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
                pnts[3] = new PointF2(imageBounds.getX(), imageBounds.getY());
                pnts[4] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY());
                pnts[5] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY() + imageBounds.getHeight());
                pnts[6] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.42f, imageBounds.getY() + imageBounds.getHeight());
            }
        } else if (degree >= 90f + rectAngle && degree < 180f) {
            // Left edge, lower part: the base spans 58%–83% of the height, and the body always
            // moves right by the spacing so the tip sits on the bounds' left edge.
            float xval = spacing_adjVal1;
            pnts[0] = new PointF2(imageBounds.getX(), spacing_adjVal2 + imageBounds.getY());
            pnts[1] = new PointF2(xval + imageBounds.getX(), imageBounds.getHeight() * 0.58f + imageBounds.getY());
            pnts[2] = new PointF2(xval + imageBounds.getX(), imageBounds.getY());
            pnts[3] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), imageBounds.getY());
            pnts[4] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
            pnts[5] = new PointF2(xval + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
            pnts[6] = new PointF2(xval + imageBounds.getX(), imageBounds.getHeight() * 0.83f + imageBounds.getY());

        } else if (degree >= 180f && (degree <= 180f + (90f - rectAngle))) {
            // Left edge, upper part: the base spans 17%–42% of the height. A negative adj2 puts
            // the tip above as well, so the body moves right and down and the tip lands on the
            // bounds' top-left corner.
            if (adj2 < 0) {
                float xval = spacing_adjVal1;
                float yval = spacing_adjVal2;
                pnts[0] = new PointF2(imageBounds.getX(), imageBounds.getY());
                pnts[1] = new PointF2(xval + imageBounds.getX(), imageBounds.getHeight() * 0.17f + yval + imageBounds.getY());
                pnts[2] = new PointF2(xval + imageBounds.getX(), yval + imageBounds.getY());
                pnts[3] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), yval + imageBounds.getY());
                pnts[4] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight() + spacing_adjVal2);
                pnts[5] = new PointF2(xval + imageBounds.getX(), spacing_adjVal2 + imageBounds.getHeight() + imageBounds.getY());
                pnts[6] = new PointF2(xval + imageBounds.getX(), imageBounds.getHeight() * 0.42f + yval + imageBounds.getY());
            } else {
                // Only the rightward shift applies here; the tip keeps its vertical offset on the
                // left edge.
                float xval = spacing_adjVal1;
                pnts[0] = new PointF2(imageBounds.getX(), spacing_adjVal2 + imageBounds.getY());
                pnts[1] = new PointF2(xval + imageBounds.getX(), imageBounds.getHeight() * 0.17f + imageBounds.getY());
                pnts[2] = new PointF2(xval + imageBounds.getX(), imageBounds.getY());
                pnts[3] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), imageBounds.getY());
                pnts[4] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
                pnts[5] = new PointF2(xval + imageBounds.getX(), imageBounds.getHeight() + imageBounds.getY());
                pnts[6] = new PointF2(xval + imageBounds.getX(), imageBounds.getHeight() * 0.42f + imageBounds.getY());
            }
        } else if (degree >= 180f + (90f - rectAngle) && degree < 270f) {
            // Top edge, left part: the base spans 17%–42% of the width. The body moves down by
            // spacing_adjVal2 so the tip can sit on the top edge, and also moves right when adj1
            // is negative.
            if (adj1 < 0) {
                float xval = spacing_adjVal1;
                float yval = spacing_adjVal2;
                pnts[0] = new PointF2(imageBounds.getX(), imageBounds.getY());
                pnts[1] = new PointF2(xval + imageBounds.getWidth() * 0.42f + imageBounds.getX(), yval + imageBounds.getY());
                pnts[2] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), yval + imageBounds.getY());
                pnts[3] = new PointF2(xval + imageBounds.getWidth() + imageBounds.getX(), yval + imageBounds.getHeight() + imageBounds.getY());
                pnts[4] = new PointF2(xval + imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight() + yval);
                pnts[5] = new PointF2(xval + imageBounds.getX(), yval + imageBounds.getY());
                pnts[6] = new PointF2(xval + imageBounds.getWidth() * 0.17f + imageBounds.getX(), yval + imageBounds.getY());
            } else {
                float yval = spacing_adjVal2;

                pnts[0] = new PointF2(imageBounds.getX() + spacing_adjVal1, imageBounds.getY());
                pnts[1] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.42f, yval + imageBounds.getY());
                pnts[2] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getY());
                pnts[3] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getHeight() + imageBounds.getY());
                pnts[4] = new PointF2(imageBounds.getX(), imageBounds.getY() + yval + imageBounds.getHeight());
                pnts[5] = new PointF2(imageBounds.getX(), yval + imageBounds.getY());
                pnts[6] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.17f, yval + imageBounds.getY());
            }
        } else if (degree >= 270f && degree <= 270f + rectAngle) {
            // Top edge, right part: the base spans 58%–83% of the width with the body moved down.
            // The points built are the same whether or not spacing_adjVal1 exceeds the width.
            if (spacing_adjVal1 > imageBounds.getWidth()) {
                float xval = spacing_adjVal1 - imageBounds.getWidth();
                float yval = spacing_adjVal2;

                pnts[0] = new PointF2(imageBounds.getX() + spacing_adjVal1, imageBounds.getY());
                pnts[1] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.83f, yval + imageBounds.getY());
                pnts[2] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getY());
                pnts[3] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getHeight() + imageBounds.getY());
                pnts[4] = new PointF2(imageBounds.getX(), imageBounds.getY() + yval + imageBounds.getHeight());
                pnts[5] = new PointF2(imageBounds.getX(), yval + imageBounds.getY());
                pnts[6] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.58f, yval + imageBounds.getY());
            } else {
                float yval = spacing_adjVal2;

                pnts[0] = new PointF2(imageBounds.getX() + spacing_adjVal1, imageBounds.getY());
                pnts[1] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.83f, yval + imageBounds.getY());
                pnts[2] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getY());
                pnts[3] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getHeight() + imageBounds.getY());
                pnts[4] = new PointF2(imageBounds.getX(), imageBounds.getY() + yval + imageBounds.getHeight());
                pnts[5] = new PointF2(imageBounds.getX(), yval + imageBounds.getY());
                pnts[6] = new PointF2(imageBounds.getX() + imageBounds.getWidth() * 0.58f, yval + imageBounds.getY());
            }

        } else if (degree >= 270f + rectAngle && degree <= 360f) {
            // Right edge, upper part: the base spans 17%–42% of the height. A negative adj2 moves
            // the body down so the tip sits on the bounds' top edge.
            if (adj2 < 0) {
                float xval = spacing_adjVal1 - imageBounds.getWidth();
                float yval = spacing_adjVal2;

                pnts[0] = new PointF2(imageBounds.getX() + spacing_adjVal1, imageBounds.getY());
                pnts[1] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getHeight() * 0.42f + yval + imageBounds.getY());
                pnts[2] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getHeight() + imageBounds.getY());
                pnts[3] = new PointF2(imageBounds.getX(), yval + imageBounds.getHeight() + imageBounds.getY());
                pnts[4] = new PointF2(imageBounds.getX(), yval + imageBounds.getY());
                pnts[5] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getY());
                pnts[6] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), yval + imageBounds.getHeight() * 0.17f + imageBounds.getY());
            } else {
                float xval = spacing_adjVal1 - imageBounds.getWidth();

                pnts[0] = new PointF2(imageBounds.getX() + spacing_adjVal1, imageBounds.getY() + spacing_adjVal2);
                pnts[1] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY() + imageBounds.getHeight() * 0.42f);
                pnts[2] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY() + imageBounds.getHeight());
                pnts[3] = new PointF2(imageBounds.getX(), imageBounds.getY() + imageBounds.getHeight());
                pnts[4] = new PointF2(imageBounds.getX(), imageBounds.getY());
                pnts[5] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getY());
                pnts[6] = new PointF2(imageBounds.getX() + imageBounds.getWidth(), imageBounds.getHeight() * 0.17f + imageBounds.getY());
            }

        }

        // The segments join the points in order and the last one returns to the tip, so the body
        // and the wedge form a single closed outline.
        imagePath.addLine(pnts[0], pnts[1]);
        imagePath.addLine(pnts[1], pnts[2]);
        imagePath.addLine(pnts[2], pnts[3]);
        imagePath.addLine(pnts[3], pnts[4]);
        imagePath.addLine(pnts[4], pnts[5]);
        imagePath.addLine(pnts[5], pnts[6]);
        imagePath.addLine(pnts[6], pnts[0]);
        imagePath.close();
        return imagePath;
    }

    /**
     * Clears earlier graphics items, then repeats the sector choice from createPath using the
     * shape's own size and position. The text rectangle then moves by the same shift the body got
     * in the matching sector. There is no early return for a tip inside the bounds; such a tip
     * gives an angle below 90°, where the text rectangle is the unshifted shape bounds.
     */
    @Override
    void drawText() throws Exception {
        // Clearing first means that an early return for a lone newline leaves nothing from an
        // earlier call on screen.
        graphics.clearItems();

        float zoomFactor = 0;
        float adj = 0;

        float adj1 = 1111;
        float adj2 = 26041;
        ArrayList<AdjustValue2> adjustVals = shape.textLayout.adjustValues;
        float spacing_adjVal1, spacing_adjVal2;
        if (adjustVals.size() > 0) {
            for (AdjustValue2 adv : adjustVals) {
                if (adv.getId() == 327) {
                    // Adj value 1
                    adj1 = AngleConverter.toFloat(Integer.valueOf(adv.getValue()));
                }
                if (adv.getId() == 328) {
                    // Adj value 2
                    adj2 = AngleConverter.toFloat(Integer.valueOf(adv.getValue()));
                }
            }

            // Same scaling as createPath but against the shape's size, so the text shift matches
            // the drawn body only when imageBounds has the shape's width and height.
            spacing_adjVal1 = Math.abs(shape.getWidth() * (adj1 / 21600));
            spacing_adjVal2 = Math.abs(shape.getHeight() * (adj2 / 21600));
        } else {
            adj1 = 1111;
            adj2 = 26041;
            spacing_adjVal1 = shape.getWidth() * Math.abs((adj1 / 21600));
            spacing_adjVal2 = shape.getHeight() * Math.abs((adj2 / 21600));
        }

        float rectAngle = (float) (((Math.atan(shape.getWidth() / shape.getHeight())) * 180 / Math.PI));
        float value = 0;
        if (adj1 > 0 && adj2 > 0 ) {
            if((spacing_adjVal1 < shape.getWidth() / 2) && (spacing_adjVal2 > shape.getHeight())) {
                value = 90f + (float) (((Math.atan((shape.getWidth() / 2 - spacing_adjVal1) / (spacing_adjVal2 - shape.getHeight() / 2))) * 180 / Math.PI));
            } else  if((spacing_adjVal1 > shape.getWidth()) && (spacing_adjVal2 < shape.getHeight() /2)) {
                value = 360f - (float) (((Math.atan((shape.getHeight() / 2 - spacing_adjVal2) / (spacing_adjVal1 - shape.getWidth() / 2))) * 180 / Math.PI));
            } else {
                value = (float) (((Math.atan(spacing_adjVal2 / spacing_adjVal1)) * 180 / Math.PI));
            }
        } else if((adj1 < 0 && adj2 > 0)) {
            if(spacing_adjVal2 > shape.getHeight() /2) {
                value = 90f + (float) (((Math.atan((shape.getWidth() / 2 + spacing_adjVal1) / (spacing_adjVal2 - shape.getHeight() / 2))) * 180 / Math.PI));
            } else {
                value = 180f + (float) (((Math.atan((shape.getHeight() / 2 - spacing_adjVal2) / (spacing_adjVal1 + shape.getWidth() / 2))) * 180 / Math.PI));
            }
        } else if(adj1 < 0 && adj2 < 0) {
            value = 180f + (float) (((Math.atan((shape.getHeight() / 2 + spacing_adjVal2) / (spacing_adjVal1 + shape.getWidth() / 2))) * 180 / Math.PI));
        } else {
            if(spacing_adjVal1 > shape.getWidth() / 2) {
                value = 360f - (float) (((Math.atan((shape.getHeight() / 2 + spacing_adjVal2) / (spacing_adjVal1 - shape.getWidth() / 2))) * 180 / Math.PI));
            } else {
                value = 180f +(float) (((Math.atan((shape.getHeight() / 2 + spacing_adjVal2) / (shape.getWidth() / 2 - spacing_adjVal1))) * 180 / Math.PI));
            }
        }

        float degree = value;

        // This empty rectangle is kept only if degree matches none of the sectors below.
        RectangleF2 textRect = new RectangleF2();
        // Here 90° minus rectAngle falls in the first case rather than the second, but both give
        // the shape bounds, so the result matches createPath's sectors.
        if(degree >= 0 && degree <= 90f - rectAngle) {
            textRect = shape.getBounds();
        } else if (degree > 90f - rectAngle && degree < 90f) {
            textRect = shape.getBounds();
        } else if (degree >= 90f && degree <= 90f + rectAngle) {
            // Each shifted case moves the text by the same offset as the body in the matching
            // createPath sector and keeps the shape's width and height.
            if (adj1 < 0) {
                textRect = new RectangleF2(shape.getX() + spacing_adjVal1, shape.getY(), shape.getBounds().getWidth(), shape.getBounds().getHeight());
            } else {
                textRect = shape.getBounds();
            }
        } else if (degree >= 90f + rectAngle && degree < 180f) {
            // Tip left of the body: the text moves right by spacing_adjVal1.
            textRect = new RectangleF2(shape.getX() + spacing_adjVal1, shape.getY(), shape.getBounds().getWidth(), shape.getBounds().getHeight());
        } else if (degree >= 180f && (degree <= 180f + (90f - rectAngle))) {
            // A negative adj2 adds the downward shift, matching the body moved clear of a tip
            // above and left.
            if (adj2 < 0) {
                textRect = new RectangleF2(shape.getX() + spacing_adjVal1, shape.getY() + spacing_adjVal2, shape.getBounds().getWidth(), shape.getBounds().getHeight());
            } else {
                textRect = new RectangleF2(shape.getX() + spacing_adjVal1, shape.getY(), shape.getBounds().getWidth(), shape.getBounds().getHeight());
            }
        } else if (degree >= 180f + (90f - rectAngle) && degree < 270f) {
            if (adj1 < 0) {
                textRect = new RectangleF2(shape.getX() + spacing_adjVal1, shape.getY() + spacing_adjVal2, shape.getBounds().getWidth(), shape.getBounds().getHeight());
            } else {
                textRect = new RectangleF2(shape.getX(), shape.getY() + spacing_adjVal2, shape.getBounds().getWidth(), shape.getBounds().getHeight());
            }
        } else if (degree >= 270f && degree <= 270f + rectAngle) {
            // Body below a tip on the top edge: the text moves down by spacing_adjVal2 whatever
            // the sign of adj1.
            textRect = new RectangleF2(shape.getX(), shape.getY() + spacing_adjVal2, shape.getBounds().getWidth(), shape.getBounds().getHeight());
        } else if (degree >= 270f + rectAngle && degree <= 360f) {
            if (adj2 < 0) {
                float xval = spacing_adjVal1;

                textRect = new RectangleF2(shape.getX(), shape.getY() + spacing_adjVal2, shape.getBounds().getWidth(), shape.getBounds().getHeight());
            } else {
                float xval = spacing_adjVal1;

                textRect = shape.getBounds();
            }
        }


        // When a fill is present, the rectangle is offset up and left by half the fill weight; a
        // weight of 4 gives −2 on each axis.
        if(!shape.getFillFormat().isNoFill()) {
            textRect.offset(-(shape.getFillFormat().getWeight() / 2), -(shape.getFillFormat().getWeight() / 2));
        }

        // Margin derived from the fill mode's size, used by the width and position changes below.
        float width = GeometryUtil.divideByFour(shape.getFillMode().getSize());

        // Line width codes 7 and 9 move the left edge right by the margin when the effect's
        // vertical offset truncates to zero. Codes 0 and 8 shrink the width by the margin when the
        // horizontal offset truncates to zero. Any other code leaves the rectangle as it is.
        // Because of the int cast, an offset of 0.7 counts as zero.
        if(shape.getLineWidth() == 7 || shape.getLineWidth() == 9) {
            if((int) (shape.getEffect().getVerticalOffset()) == 0)
                textRect.setX(textRect.getX() + width);
        } else {
            if (shape.getLineWidth() == 0 || shape.getLineWidth() == 8) {
                if((int) (shape.getEffect().getHorizontalOffset()) == 0)
                    textRect.setWidth(textRect.getWidth() - width);
            }
        }

        // Text that is exactly one newline draws nothing; since the items were cleared above, the
        // shape ends up with no text at all.
        if(shape.getText().equals("\n"))
            return;

        // Passes the final rectangle, the text and the shape's style values to the shared helper
        // that renders the text inside the shape.
        GeometryUtil.drawTextInShape(graphics, shape, textRect, shape.getText(), shape.getBlendMode(), shape.getFillMode(), shape.getColor(),
                shape.getLineWidth(), shape.getLineJoin());
    }
}
