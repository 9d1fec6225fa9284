/*
 * Mutable holder for graphics settings such as color space, line style, dashes, patterns, shading,
 * font and a paint mode. Only the mode is set by the constructor; every other field keeps its
 * default (null, false or 0) until its setter runs. The two mode predicates compare the mode with
 * PaintFlags constants by plain equality, not by bit tests.
 */
package com.belvovio.signature.internal.c.a.pd.internal.paint2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Stroke2;

import java.util.List;

/**
 * Class is used to store some state of the graphics
 */
public class GraphicsState {
    private String name;
    private String alias;
    private Stroke2 colorSpace;
    private boolean active;
    private int lineWidth;
    private int lineCap;
    /**
     * Dash entries as points; null until setDashes is called, and the list passed in is stored by
     * reference.
     */
    private List<Point2> dashes;
    /**
     * Holds PaintFlags values; these are bit values, so a mode such as CONTOUR plus FILL equals 3.
     */
    private int mode;
    private Point2 fillPattern;
    private Point2 strokePattern;
    private com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2 shading;
    private Point2 textFont;

    /**
     * The mode is the one value needed up front, and it is stored through setMode.
     */
    public GraphicsState(int mode) {
        setMode(mode);
    }

    public String getName() {
        return name;
    }

    public void setName(final String value) {
        name = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(final String value) {
        alias = value;
    }

    public Stroke2 getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(final Stroke2 value) {
        colorSpace = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean value) {
        active = value;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(final int value) {
        lineWidth = value;
    }

    public int getLineCap() {
        return lineCap;
    }

    public void setLineCap(final int value) {
        lineCap = value;
    }

    public List<Point2> getDashes() {
        return dashes;
    }

    public void setDashes(final List<Point2> value) {
        dashes = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(final int value) {
        mode = value;
    }

    public Point2 getFillPattern() {
        return fillPattern;
    }

    public void setFillPattern(final Point2 value) {
        fillPattern = value;
    }

    public Point2 getStrokePattern() {
        return strokePattern;
    }

    public void setStrokePattern(final Point2 value) {
        strokePattern = value;
    }

    public Point2 getShading() {
        return shading;
    }

    public void setShading(final Point2 value) {
        shading = value;
    }

    public Point2 getTextFont() {
        return textFont;
    }

    public void setTextFont(final Point2 value) {
        textFont = value;
    }

    /**
     * True only when the mode is exactly CONTOUR; a combined mode of 3 returns false even though
     * it includes the contour bit.
     */
    public boolean isContour() {
        return mode == PaintFlags.CONTOUR;
    }

    /**
     * True only for mode 0, meaning no flag is set at all.
     */
    public boolean isNone() {
        return mode == PaintFlags.NONE;
    }
}
