/*
 * A drawing record built from an existing EmfRecord that holds text-output values: x and y ints, a
 * character count, option and graphics-mode ints, two float scales, a Rectangle and the text
 * itself. Every field is set on its own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfSmallTextOut extends EmfDrawingRecordType {
    private int x;
    private int y;
    private int charCount;
    private int fuOptions;
    private int graphicsMode;
    private float exScale;
    private float eyScale;
    /**
     * Final; setBounds copies into it through CloneTo, so the Rectangle from getBounds stays tied
     * to this record.
     */
    private final Rectangle bounds = new Rectangle();
    private String textString;

    public EmfSmallTextOut(EmfRecord record) {
        super(record);
    }

    public final int getX() {
        return this.x;
    }

    public final void setX(int value) {
        this.x = value;
    }

    public final int getY() {
        return this.y;
    }

    public final void setY(int value) {
        this.y = value;
    }

    public final int getCChars() {
        return this.charCount;
    }

    /**
     * The count is stored apart from textString and is not checked against its length, so the two
     * can disagree if only one is set.
     */
    public final void setCChars(int value) {
        this.charCount = value;
    }

    public final int getFuOptions() {
        return this.fuOptions;
    }

    public final void setFuOptions(int value) {
        this.fuOptions = value;
    }

    public final int getIGraphicsMode() {
        return this.graphicsMode;
    }

    public final void setIGraphicsMode(int value) {
        this.graphicsMode = value;
    }

    public final float getExScale() {
        return this.exScale;
    }

    public final void setExScale(float value) {
        this.exScale = value;
    }

    public final float getEyScale() {
        return this.eyScale;
    }

    public final void setEyScale(float value) {
        this.eyScale = value;
    }

    public final Rectangle getBounds() {
        return this.bounds;
    }

    public final void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }

    public final String getTextString() {
        return this.textString;
    }

    public final void setTextString(String value) {
        this.textString = value;
    }
}
