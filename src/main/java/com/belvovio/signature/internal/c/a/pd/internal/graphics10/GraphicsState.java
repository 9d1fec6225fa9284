/*
 * Bundles the attributes used when drawing text and lines: a font description, a line state with
 * brush, width and join, a color, alignment, paddings, spacing values, margins and optional
 * shadow, fill and background objects. The constructor gives the font and line state their
 * starting values, and copy builds a new instance and moves values into it field by field. The
 * font and line state are final and handed out by reference, so callers change them in place,
 * while the other values are replaced through setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics10;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.settings.PngSettings;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.BrushBase;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.SolidFillData;
import com.belvovio.signature.internal.c.a.pd.internal.lines.LineState;

public class GraphicsState {
    private int align;
    private final LineState lineState;
    private float indent;
    private float kerning;
    private float leftPadding;
    private float lineSpacing;
    private float lineWidth;
    private int scale = 100;
    private float letterSpacing;
    private float rightPadding;
    private float rotationAngle;
    private final PngSettings font;
    private float spacing;
    private float tabWidth;
    /**
     * Starts with the lowest bit set; for example, flags 1 followed by addFlags(4) gives 5, and
     * none of the methods here clears a bit.
     */
    private int flags = 1;
    /**
     * Starts at -16777216, the same value the constructor gives the default line brush.
     */
    private int color = -16777216;
    /**
     * getMargins returns this instance rather than a copy, so changes made through it affect this
     * state directly.
     */
    private Insets2 margins = new Insets2();
    private float topPadding;
    private float bottomPadding;
    private float baseline;
    private PdfVisitor shadow;
    private PdfVisitor fillPaint;
    private BrushBase background;

    public final BrushBase getBackground() {
        return this.background;
    }

    public final void setBackground(BrushBase brushBase) {
        this.background = brushBase;
    }

    /**
     * Returns the live line state, so setting its width, join or brush changes this state
     * directly.
     */
    public LineState getLineState() {
        return this.lineState;
    }

    public PngSettings getFont() {
        return this.font;
    }

    public int getScaleValue() {
        return this.scale;
    }

    public void setScale(int value) {
        this.scale = value;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int value) {
        this.color = value;
    }

    public int getFlags() {
        return this.flags;
    }

    // Sets the given bits in the flags, keeping the ones already set.
    public void addFlags(int value) {
        this.flags |= value;
    }

    public Insets2 getMargins() {
        return this.margins;
    }

    public PdfVisitor getShadow() {
        return this.shadow;
    }

    public void setShadow(PdfVisitor pdfVisitor) {
        this.shadow = pdfVisitor;
    }

    public PdfVisitor getFillPaint() {
        return this.fillPaint;
    }

    public void setFillPaint(PdfVisitor pdfVisitor) {
        this.fillPaint = pdfVisitor;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(float value) {
        this.lineWidth = value;
    }

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float value) {
        this.spacing = value;
    }

    public int getAlign() {
        return this.align;
    }

    public void setAlign(int value) {
        this.align = value;
    }

    public float getRotationAngle() {
        return this.rotationAngle;
    }

    public void setRotationAngle(float value) {
        this.rotationAngle = value;
    }

    public float getLeftPadding() {
        return this.leftPadding;
    }

    public void setLeftPadding(float value) {
        this.leftPadding = value;
    }

    public float getRightPadding() {
        return this.rightPadding;
    }

    public void setRightPadding(float value) {
        this.rightPadding = value;
    }

    public float getTopPadding() {
        return this.topPadding;
    }

    public void setTopPadding(float value) {
        this.topPadding = value;
    }

    public float getBottomPadding() {
        return this.bottomPadding;
    }

    public void setBottomPadding(float value) {
        this.bottomPadding = value;
    }

    public float getLineSpacing() {
        return this.lineSpacing;
    }

    public void setLineSpacing(float value) {
        this.lineSpacing = value;
    }

    public float getLetterSpacing() {
        return this.letterSpacing;
    }

    public void setLetterSpacing(float value) {
        this.letterSpacing = value;
    }

    public float getTabWidth() {
        return this.tabWidth;
    }

    public void setTabWidth(float value) {
        this.tabWidth = value;
    }

    public float getIndent() {
        return this.indent;
    }

    public void setIndent(float value) {
        this.indent = value;
    }

    public float getBaseline() {
        return this.baseline;
    }

    public void setBaseline(float value) {
        this.baseline = value;
    }

    public float getKerning() {
        return this.kerning;
    }

    public void setKerning(float value) {
        this.kerning = value;
    }

    public GraphicsState copy() {
        GraphicsState graphicsState = new GraphicsState();
        // The background brush is deep-cloned so the copy does not share it; a null background
        // stays null in the copy.
        if (this.background != null) {
            graphicsState.background = (BrushBase) this.background.deepClone();
        }
        if (this.lineState != null) {
            // lineState and font are final, so the objects the new instance's constructor made are
            // updated property by property instead of being replaced; the brush is deep-cloned
            // rather than shared.
            graphicsState.lineState.setBrush((BrushBase) this.lineState.getBrush().deepClone());
            graphicsState.lineState.setWidth(this.lineState.getWidth());
            graphicsState.lineState.setJoin(this.lineState.getJoin());
        }
        graphicsState.font.setLabel(this.font.getLabel());
        graphicsState.font.setLevel(this.font.getLevel());
        graphicsState.font.setLocked(this.font.isLocked());
        graphicsState.font.setEnabled(this.font.isEnabled());
        graphicsState.font.setVisible(this.font.isVisible());
        graphicsState.color = this.color;
        graphicsState.scale = this.scale;
        // Insets2.copy carries only x, y and width, so the copy's margins have height and depth 0.
        graphicsState.margins = this.margins.copy();
        graphicsState.align = this.align;
        graphicsState.rotationAngle = this.rotationAngle;
        graphicsState.lineWidth = this.lineWidth;
        graphicsState.spacing = this.spacing;
        graphicsState.rightPadding = this.rightPadding;
        graphicsState.leftPadding = this.leftPadding;
        graphicsState.tabWidth = this.tabWidth;
        graphicsState.indent = this.indent;
        graphicsState.baseline = this.baseline;
        graphicsState.kerning = this.kerning;
        // Fields not assigned above keep the new instance's defaults: flags is 1, topPadding,
        // bottomPadding, lineSpacing and letterSpacing are 0, and shadow and fillPaint are null.
        return graphicsState;
    }

    public GraphicsState() {
        // Creates the font and line state, which copy relies on existing in every new instance;
        // the font level comes from converting the given double to float and then to int through
        // the helpers.
        this.font = new PngSettings();
        this.font.setLabel("Arial");
        this.font.setLevel(TypeHelper.toInt(MathHelper2.toFloat(18.661998748779297d)));
        SolidFillData solidFillData = new SolidFillData();
        solidFillData.setColor(-16777216);
        this.lineState = new LineState();
        this.lineState.setBrush(solidFillData);
        this.lineState.setWidth(1);
        this.lineState.setJoin(1);
    }
}
