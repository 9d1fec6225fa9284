/*
 * Holds the fill settings of a shape element: fore and back colors, a numeric fill type, a
 * FillState that takes gradient settings and renders other fills, and several flags. Fill type 0
 * acts as no fill, and both color getters then return Color.getEmpty() whatever is stored.
 * applyPresetStyle picks one of 19 presets by index. applyDefaultStyle either turns the back color
 * to grayscale or renders through the fill state, so fillFormat must be set before the presets or
 * types that reach it are used.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ms.system.DisposableState;

class FillFormatBase implements DisposableState {

    protected Color foreColor;
    protected FillState fillFormat;
    protected Color backColor;
    /**
     * 0 means no fill; 2 is the type that presets 0 and 1 set; 3, 4 and 5 count as solid in
     * isFillTypeSolid.
     */
    protected int fillType;

    /**
     * Starts true and is cleared by any setExplicit call, even one passing false; no method here
     * sets it back to true.
     */
    boolean automatic = true;
    protected boolean explicit = false;
    protected LineFormat2 outline;
    protected LineFormat2 shadow;
    protected boolean visible = false;
    protected boolean patterned = false;
    protected boolean applied = false;
    protected boolean locked = false;

    public boolean isExplicit() {
        return explicit;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
        this.automatic = false;
    }

    public Color getForeColor() {
        // Type 0 hides the stored color without clearing it, so switching the type back exposes
        // the old value; getBackColor behaves the same way.
        if (this.fillType == 0)
            return Color.getEmpty();
        return this.foreColor;
    }

    public void setForeColor(Color value) {
        this.foreColor = value;
    }

    public ShapeRenderer3 getFillFormat() {
        return this.fillFormat;
    }

    public Color getBackColor() {
        if (this.fillType == 0)
            return Color.getEmpty();
        return this.backColor;
    }

    public void setBackColor(Color value) {
        this.backColor = value;
    }

    public int getFillType() {
        return this.fillType;
    }

    public void setFillType(int value) {
        this.fillType = value;
    }

    @Override
    public void dispose() {
    }

    public void setOutline(LineFormat2 value) {
        this.outline = value;
    }

    public LineFormat2 getShadow() {
        return this.shadow;
    }

    public void setShadow(LineFormat2 value) {
        this.shadow = value;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    /**
     * Returns true if the fill type is empty or the back color has an alpha of at most 250.
     * Fill types 3, 4 and 5 always give false.
     *
     * @return True, if the fill is treated as transparent.
     */
    boolean isPatterned() {
        // Checked first, so solid types return false even when the back color is translucent.
        if (this.isFillTypeSolid()) {
            return false;
        }

        if (this.fillType == 0)
            return true;

        // Masking keeps only the low byte, so the comparison is on a 0-255 alpha. For example,
        // fill type 2 with alpha 255 is not patterned, but with alpha 128 it is.
        if ((this.backColor.getA() & 0xff) <= 250)
            return true;

        return false;
    }

    boolean isFillTypeSolid() {
        return (this.fillType == 3 || this.fillType == 5 || this.fillType == 4);
    }

    /**
     * The index wraps modulo 19, so 20 selects preset 1 (type 2 with a white back color). A
     * negative index keeps a negative remainder and falls to the default case, which only sets a
     * black back color. Presets 2 to 18 pass black, white and a fixed style code to the fill
     * state's setGradient and leave fillType unchanged.
     */
    void applyPresetStyle(int presetIndex) {
        int preset = presetIndex % 19;
        Color black = Color.getBlack();
        Color white = Color.getWhite();

        switch (preset) {
            case 0:
                this.setFillType(2);
                this.setBackColor(black);
                break;
            case 1:
                this.setFillType(2);
                this.setBackColor(white);
                break;
            case 2:
                this.getFillFormat().setGradient(black, white, 12);
                break;
            case 3:
                this.getFillFormat().setGradient(black, white, 15);
                break;
            case 4:
                this.getFillFormat().setGradient(black, white, 9);
                break;
            case 5:
                this.getFillFormat().setGradient(black, white, 8);
                break;
            case 6:
                this.getFillFormat().setGradient(black, white, 29);
                break;
            case 7:
                this.getFillFormat().setGradient(black, white, 28);
                break;
            case 8:
                this.getFillFormat().setGradient(black, white, 20);
                break;
            case 9:
                this.getFillFormat().setGradient(black, white, 21);
                break;
            case 10:
                this.getFillFormat().setGradient(black, white, 49);
                break;
            case 11:
                this.getFillFormat().setGradient(black, white, 46);
                break;
            case 12:
                this.getFillFormat().setGradient(black, white, 25);
                break;
            case 13:
                this.getFillFormat().setGradient(black, white, 24);
                break;
            case 14:
                this.getFillFormat().setGradient(black, white, 18);
                break;
            case 15:
                this.getFillFormat().setGradient(black, white, 19);
                break;
            case 16:
                this.getFillFormat().setGradient(black, white, 48);
                break;
            case 17:
                this.getFillFormat().setGradient(black, white, 5);
                break;
            case 18:
                this.getFillFormat().setGradient(black, white, 6);
                break;
            default:
                this.setBackColor(black);
                break;
        }
    }

    /**
     * Type 0 is left untouched. Type 2 replaces the back color with the result of
     * ChartLayoutHelper.toGrayscale. Every other type calls render on the fill state instead.
     */
    void applyDefaultStyle() throws Exception {
        if (this.getFillType() == 0)
            return;

        if (this.getFillType() == 2)
            this.setBackColor(ChartLayoutHelper.toGrayscale(this.getBackColor()));
        else
            this.getFillFormat().render();
    }

}
