/*
 * Element2 gathering a Matrix2 font, integer indents and line fields, float spacing and ratio, an
 * int rank, and four nested records. background is a Points and coords a Coordinates, while border
 * and brush are an Outline and a Brush2, each wrapping a Stroke2 that holds a Paint2. Placement
 * holds a Style, so the chain runs Section, Placement, Style, Stroke2, Paint2. Every field is
 * stored as given with no checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.engine.imaging.drawing.formats.imaging2.Matrix2;

public final class Style extends Element2 {
    private Matrix2 font;
    private int leftIndent;
    private int topIndent;
    private int rightIndent;
    /**
     * This spacing is a float, whereas TextStyle keeps its spacing as an int.
     */
    private float spacing;
    private int firstLine;
    /**
     * lineCount is not compared with firstLine, so any pair of values is accepted.
     */
    private int lineCount;
    /**
     * ratio and the indent fields are independent; setting one never recomputes another.
     */
    private float ratio;
    private Points background;
    private Coordinates coords;
    private Outline border;
    private Brush2 brush;
    private int rank;

    public Matrix2 getFont() {
        return font;
    }

    public void setFont(Matrix2 value) {
        font = value;
    }

    public int getLeftIndent() {
        return leftIndent;
    }

    public void setLeftIndent(int value) {
        leftIndent = value;
    }

    public int getTopIndent() {
        return topIndent;
    }

    public void setTopIndent(int value) {
        topIndent = value;
    }

    public int getRightIndent() {
        return rightIndent;
    }

    public void setRightIndent(int value) {
        rightIndent = value;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float value) {
        spacing = value;
    }

    public int getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(int value) {
        firstLine = value;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int value) {
        lineCount = value;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float value) {
        ratio = value;
    }

    public Points getBackground() {
        return background;
    }

    public void setBackground(Points value) {
        background = value;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int value) {
        rank = value;
    }

    public Coordinates getCoords() {
        return coords;
    }

    public void setCoords(Coordinates value) {
        coords = value;
    }

    public Outline getBorder() {
        return border;
    }

    public void setBorder(Outline value) {
        border = value;
    }

    public Brush2 getBrush() {
        return brush;
    }

    public void setBrush(Brush2 value) {
        brush = value;
    }
}
