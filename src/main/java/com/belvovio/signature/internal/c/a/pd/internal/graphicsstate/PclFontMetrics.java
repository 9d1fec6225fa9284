/*
 * Holds an index, a label, a visibility flag and four x/y coordinate pairs, all as mutable state
 * behind getters and setters. Float coordinates are stored as given, while the int constructor
 * first passes each coordinate through PCLCalculator.convertUnits. copy and scaledCopy each build
 * a new instance through the float constructor, so the result is never put through unit conversion
 * a second time. The Scalable interface is met by copy and by scale, which forwards to scaledCopy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

public class PclFontMetrics implements Scalable {
    private int index;
    private String label;
    private boolean visible;
    private float x1;
    private float x2;
    private float x3;
    private float x4;
    private float y1;
    private float y2;
    private float y3;
    private float y4;

    /**
     * Uses the float constructor, so the copy keeps the already converted coordinates exactly.
     */
    public Object copy() {
        return new PclFontMetrics(this.index, this.label, this.x1, this.y1, this.x2, this.y2, this.x3, this.y3, this.x4, this.y4, this.visible);
    }

    public Scalable scale(float factor) {
        // Delegates to scaledCopy, which applies the factor to every coordinate.
        return scaledCopy(factor);
    }

    /**
     * Coordinates passed here are taken to be in final units and are stored without conversion.
     */
    public PclFontMetrics(int index, String label, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, boolean visible) {
        this.index = index;
        this.label = label;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.x4 = x4;
        this.y4 = y4;
        this.visible = visible;
    }

    /**
     * Each of the eight int coordinates goes through PCLCalculator.convertUnits before it is
     * stored; index, label and visibility are kept as given.
     */
    public PclFontMetrics(int index, String label, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, boolean visible) {
        this.index = index;
        this.label = label;
        this.x1 = PCLCalculator.convertUnits(x1);
        this.y1 = PCLCalculator.convertUnits(y1);
        this.x2 = PCLCalculator.convertUnits(x2);
        this.y2 = PCLCalculator.convertUnits(y2);
        this.x3 = PCLCalculator.convertUnits(x3);
        this.y3 = PCLCalculator.convertUnits(y3);
        this.x4 = PCLCalculator.convertUnits(x4);
        this.y4 = PCLCalculator.convertUnits(y4);
        this.visible = visible;
    }

    // Every coordinate of the copy is multiplied by the factor.
    public PclFontMetrics scaledCopy(float factor) {
        // The original is left unchanged. Index, label and visibility are carried over; for
        // example, factor 2 turns x1 = 1.5 into 3.0.
        return new PclFontMetrics(this.index, this.label, factor * this.x1, factor * this.y1, factor * this.x2, factor * this.y2, factor * this.x3, factor * this.y3, factor * this.x4, factor * this.y4, this.visible);
    }

    public int getIndex() {
        return this.index;
    }

    public String getLabel() {
        return this.label;
    }

    public float getX1() {
        return this.x1;
    }

    public float getY1() {
        return this.y1;
    }

    public float getX2() {
        return this.x2;
    }

    public float getY2() {
        return this.y2;
    }

    public float getX3() {
        return this.x3;
    }

    public float getY3() {
        return this.y3;
    }

    public float getX4() {
        return this.x4;
    }

    public float getY4() {
        return this.y4;
    }

    /**
     * Setters change this instance in place; copies made earlier keep their own values.
     */
    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public void setX3(float x3) {
        this.x3 = x3;
    }

    public void setY3(float y3) {
        this.y3 = y3;
    }

    public void setX4(float x4) {
        this.x4 = x4;
    }

    public void setY4(float y4) {
        this.y4 = y4;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
