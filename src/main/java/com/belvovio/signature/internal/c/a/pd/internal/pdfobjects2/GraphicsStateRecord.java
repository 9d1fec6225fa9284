/*
 * Carries one set of graphics-state values on top of ShapeContext: a matrix, line settings, a dash
 * color, a ClipPath, blend and alpha values, a soft mask reference and a DataBlock. Each field is
 * read and written through a plain accessor pair with no checks, so values are taken as given and
 * ranges are left to the callers. The matrix is the one exception: its field is final, and its
 * setter writes into it rather than replacing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class GraphicsStateRecord extends ShapeContext {
    /**
     * Created with the record and never replaced, so the object returned by getMatrix stays the
     * one this record holds.
     */
    private final Rectangle2 matrix = new Rectangle2();
    private int lineWidth;
    private int miterLimit;
    private int dashPhase;
    private int lineCap;
    private ArgbColor dash;
    private int lineJoin;
    private int flatness;
    private ClipPath lighting;
    private int blendMode;
    private int strokeAlpha;
    private int fillAlpha;
    private int softMaskRef;
    private DataBlock colorSpace;
    public GraphicsStateRecord(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public Rectangle2 getMatrix() {
        return this.matrix;
    }

    /**
     * Passes the record's own matrix to value.CloneTo instead of assigning value, so the field
     * keeps its identity; a null value throws NullPointerException.
     */
    public void setMatrix(Rectangle2 value) {
        value.CloneTo(this.matrix);
    }

    public int getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(int value) {
        this.lineWidth = value;
    }

    public int getMiterLimit() {
        return this.miterLimit;
    }

    public void setMiterLimit(int value) {
        this.miterLimit = value;
    }

    public int getDashPhase() {
        return this.dashPhase;
    }

    public void setDashPhase(int value) {
        this.dashPhase = value;
    }

    public int getLineCap() {
        return this.lineCap;
    }

    public void setLineCap(int value) {
        this.lineCap = value;
    }

    public ArgbColor getDash() {
        return this.dash;
    }

    /**
     * Kept by reference. ArgbColor has only final fields and refuses assignFrom, so sharing one
     * between records does not let one record change another.
     */
    public void setDash(ArgbColor value) {
        this.dash = value;
    }

    public int getLineJoin() {
        return this.lineJoin;
    }

    public void setLineJoin(int value) {
        this.lineJoin = value;
    }

    public int getFlatness() {
        return this.flatness;
    }

    public void setFlatness(int value) {
        this.flatness = value;
    }

    public ClipPath getLighting() {
        return this.lighting;
    }

    public void setLighting(ClipPath value) {
        this.lighting = value;
    }

    public int getBlendMode() {
        return this.blendMode;
    }

    public void setBlendMode(int value) {
        this.blendMode = value;
    }

    public int getStrokeAlpha() {
        return this.strokeAlpha;
    }

    public void setStrokeAlpha(int value) {
        this.strokeAlpha = value;
    }

    public int getFillAlpha() {
        return this.fillAlpha;
    }

    public void setFillAlpha(int value) {
        this.fillAlpha = value;
    }

    public int getSoftMaskRef() {
        return this.softMaskRef;
    }

    public void setSoftMaskRef(int value) {
        this.softMaskRef = value;
    }

    public DataBlock getColorSpace() {
        return this.colorSpace;
    }

    /**
     * Kept by reference, like the ClipPath: getColorSpace returns the same DataBlock object the
     * caller passed.
     */
    public void setColorSpace(DataBlock value) {
        this.colorSpace = value;
    }
}
