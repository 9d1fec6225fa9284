/*
 * Holds a layout box as integer left, top, width and height, plus font, colour and visibility
 * settings, and converts the box to pixels. In modes 1 and 10, the getters clamp the box so it
 * stays within 4000 units, and the pixel methods go through those getters, so they return clamped
 * values. The setters for left, top, width and height clear the matching flag, and position
 * clamping runs only while positionSet is false. Conversion scales each value by sourceWidth or
 * sourceHeight over getUnitScale.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.DisposableState;
import com.belvovio.signature.internal.shapes4.runtime.core.DisposeHelper;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.SizeF2;

class ShapeLayout4 implements DisposableState {
    protected int left = 0;
    protected int top = 0;
    protected int width = 0;
    protected int height = 0;
    protected boolean widthSet = true;
    protected boolean heightSet = true;
    protected boolean positionSet = true;
    protected boolean visible = true;
    protected int spare;
    protected int sourceWidth;
    protected int sourceHeight;
    protected int mode;
    protected Font2 position;
    protected Font font;
    protected StyleFlags owner;
    protected Color color;
    protected boolean autoFit = true;
    PlotArea rect;

    int getPixelLeft() throws Exception {
        // Computes left · sourceWidth / unitScale in float and rounds it; for example, left 1000,
        // sourceWidth 500 and unitScale 4000 give 125.
        return LabelBuilder.roundToInt((double) ((float) this.getLeft() * this.getSourceWidth() / this.getUnitScale()));
    }

    int getPixelTop() throws Exception {
        return LabelBuilder.roundToInt((double) ((float) this.getTop() * this.getSourceHeight() / this.getUnitScale()));
    }

    int getPixelWidth() throws Exception {
        return LabelBuilder.roundToInt((double) ((float) this.getWidth() * this.getSourceWidth() / this.getUnitScale()));
    }

    int getPixelHeight() throws Exception {
        return LabelBuilder.roundToInt((double) ((float) this.getHeight() * this.getSourceHeight() / this.getUnitScale()));
    }

    public CollectionItem getSourceFormat() {
        return null;
    }

    public FillFormatBase getLineFormat() {
        return null;
    }

    public FillSettings getTextFormat() {
        return null;
    }

    public Font2 getPosition() {
        return this.position;
    }

    public void setPosition(Font2 position) {
        this.position = position;
    }

    public Font getFont() {
        return this.font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getWidth() throws Exception {
        switch (this.mode) {
            case 1:
            case 10:
                // A left of exactly 4000 collapses the width to 0. A left beyond 4000 gives a
                // fixed width of 13 · unitScale / sourceWidth in integer arithmetic, for example
                // 13 · 4000 / 500 = 104. Otherwise a negative width reads as 0.
                if (this.left == 4000) {
                    return 0;
                } else if (this.left > 4000) {
                    return 13 * this.getUnitScale() / this.getSourceWidth();
                }

                return this.width < 0 ? 0 : this.width;
            default:
                return this.width;
        }
    }

    public void setWidth(int width) {
        this.width = width;
        // Setting a width clears widthSet, so that flag is true only while no width has been
        // assigned.
        this.widthSet = false;
    }

    public int getHeight() throws Exception {
        switch (this.mode) {
            case 1:
            case 10:
                if (this.top == 4000) {
                    return 0;
                } else if (this.top > 4000) {
                    return 13 * this.getUnitScale() / this.getSourceHeight();
                }

                return this.height < 0 ? 0 : this.height;
            default:
                return this.height;
        }
    }

    public void setHeight(int height) {
        this.height = height;
        this.heightSet = false;
    }

    public int getLeft() throws Exception {
        switch (this.mode) {
            case 1:
            case 10:
                // While positionSet is false, this shifts the left so the box stays within 4000:
                // for example, left 3900 with width 300 gives 4000 − 300 = 3700. A left or width
                // beyond 4000 pulls the left back to 4000 − 26 · unitScale / sourceWidth.
                if (!this.isPositionSet()) {
                    if (this.left == 4000) {
                        return this.left;
                    } else if (this.left > 4000 || this.width > 4000) {
                        return 4000 - 26 * this.getUnitScale() / this.getSourceWidth();
                    } else if (this.left + this.getWidth() > 4000) {
                        return 4000 - this.getWidth();
                    }
                }

                return this.left;
            default:
                return this.left;
        }
    }

    public void setLeft(int left) {
        this.left = left;
        // Clearing positionSet turns on the clamping in getLeft and getTop for modes 1 and 10.
        this.positionSet = false;
    }

    public int getTop() throws Exception {
        switch (this.mode) {
            case 1:
            case 10:
                if (!this.isPositionSet()) {
                    if (this.top == 4000) {
                        return this.top;
                    } else if (this.top > 4000 || this.height > 4000) {
                        return 4000 - 26 * this.getUnitScale() / this.getSourceHeight();
                    } else if (this.top + this.getHeight() > 4000) {
                        return 4000 - this.getHeight();
                    }
                }

                return this.top;
            default:
                return this.top;
        }
    }

    public void setTop(int top) {
        this.top = top;
        this.positionSet = false;
    }

    protected int getUnitScale() {
        return 0;
    }

    protected int getSourceWidth() throws Exception {
        return this.sourceWidth;
    }

    void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }

    protected int getSourceHeight() throws Exception {
        return this.sourceHeight;
    }

    public PlotArea getBounds() {
        // Built from the raw fields rather than the clamping getters, and passed in the order
        // width, height, left, top.
        return new PlotArea(this.width, this.height, this.left, this.top);
    }

    public boolean isWidthSet() {
        return this.widthSet;
    }

    public void setWidthSet(boolean widthSet) {
        this.widthSet = widthSet;
    }

    public boolean isHeightSet() {
        return this.heightSet;
    }

    public void setHeightSet(boolean heightSet) {
        this.heightSet = heightSet;
    }

    public boolean isPositionSet() {
        return this.positionSet;
    }

    public void setPositionSet(boolean positionSet) {
        this.positionSet = positionSet;
    }

    public boolean isAutoFit() {
        return this.autoFit;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public LayoutOwner getOwner() {
        return this.owner;
    }

    ShapeLayout4() {
        this.rect = PlotArea.empty();
    }

    void ensureLayout() throws Exception {
    }

    boolean isEmpty() throws Exception {
        // Calls ensureLayout first, so that a layout step can fill rect before the emptiness test;
        // a zero or negative width or height counts as empty.
        this.ensureLayout();
        return this.rect.getWidth() <= 0 || this.rect.getHeight() <= 0;
    }

    SizeF2 getPixelLocation() throws Exception {
        int pixelLeft = this.getPixelLeft();
        int pixelTop = this.getPixelTop();
        return new SizeF2(pixelLeft, pixelTop);
    }

    float getZoom() {
        return LabelBuilder.toFloat((double) this.getSourceFormat().getDocument().getFontScaler().getScale(this.getCurrentPosition()));
    }

    Font2 getCurrentPosition() {
        return this.position;
    }

    void applyStyles() throws Exception {
        this.getLineFormat().applyDefaultStyle();
        this.getTextFormat().reset();
        // Also replaces the colour with its grayscale equivalent from ValueRenderer.
        this.color = ValueRenderer.toGrayscale(this.color);
    }

    @Override
    public void dispose() {
        DisposeHelper.release(this);
    }
}
