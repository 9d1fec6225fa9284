/*
 * Holds formatting for one shape, layered over FormatBase fields, whose font and color fall back
 * to the source object until set: a ShapeLayout2 source supplies its sheet context's values, a
 * ChartFormat2 source its own, and anything else the owning Chart's drawing bounds or background
 * color. It also owns a text buffer of effect entries that copyEffects fills using this format's
 * resolved font, color and style flags. applyChanges converts the color to grayscale and resyncs
 * the effects and any linked text.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Font2;

/**
 * This class holds formatting information for shape
 */
class ShapeFormat3 extends FormatBase {
    private Chart owner;
    private boolean useDefaultColor;
    private TextBuffer effects;
    private ChartOptions linkedText;
    private Drawing drawing;
    private boolean visible;

    /// <summary>
    /// Initializes a new instance of the ShapeFormat3 class.
    /// </summary>
    ShapeFormat3(Chart parent, Object source, int type) {
        visible = false;
        useDefaultColor = true;

        effects = new TextBuffer();

        this.owner = parent;
        this.source = source;
        this.type = type;

        lock = false;
        useDefaultColor = true;
        styleFlags = new StyleFlags();
    }

    /// <summary>
    /// Transform of shape.
    /// This field will take priority before source.
    /// </summary>
    @Override
    public Font2 getTransform() {
        if (transform == null) {
            if (source instanceof ShapeLayout2) {
                transform = ((ShapeLayout2) source).getSheetContext().getDrawingFont();
            } else if (source instanceof ChartFormat2) {
                transform = ((ChartFormat2) source).getTransform();
            } else {
                transform = MathUtils2.createFont(owner.getDrawingBounds());
            }
        }
        // Superscript or subscript returns a new, uncached font at 70% size, e.g. 10 becomes 7,
        // while the cached transform keeps full size.
        if (getStyleFlags().isSuperscript() || getStyleFlags().isSubscript()) {
            return new Font2(transform.getName(), 0.7f * transform.getSize(), transform.getStyle());
        }
        return transform;
    }

    @Override
    public void setTransform(Font2 value) {
        transform = value;
    }

    /**
     * Resolves the transform the same way as getTransform but without the superscript or subscript
     * scaling.
     */
    public Font2 ensureTransform() {
        if (transform == null) {
            if (source instanceof ShapeLayout2) {
                transform = ((ShapeLayout2) source).getSheetContext().getDrawingFont();
            } else if (source instanceof ChartFormat2) {
                transform = ((ChartFormat2) source).getTransform();
            } else {
                transform = MathUtils2.createFont(owner.getDrawingBounds());
            }
        }

        return transform;
    }

    /// <summary>
    /// Gets the color of shape.
    /// </summary>
    @Override
    public Color getColor() {
        if (useDefaultColor) {
            if (source instanceof ShapeLayout2) {
                return ((ShapeLayout2) source).getSheetContext().getColor();
            } else if (source instanceof ChartFormat2) {
                return ((ChartFormat2) source).getColor();
            } else {
                return owner.getBackgroundColor();
            }
        }
        return color;
    }

    @Override
    public void setColor(Color value) {
        useDefaultColor = false;
        color = value;
    }

    /// <summary>
    /// Gets effects list
    /// </summary>
    public RunCollection getEffectList() {
        return effects;
    }

    public void copyEffects(RunCollection effects) {
        for (int i = 0; i < effects.getCount(); i++) {
            ShapeProperties p = effects.get(i);
            // Each entry gets this format's current transform, so a superscript or subscript
            // format adds scaled fonts.
            this.effects.add(p.getName(), getTransform(), getColor(), getStyleFlags(), 2);
        }
    }

    public boolean isFilled() {
        return MathUtils2.isFilled(fillSource);
    }

    boolean hasEffects() {
        return effects.getCount() > 0;
    }

    ChartOptions getLinkedText() {
        return linkedText;
    }

    void setLinkedText(ChartOptions value) {
        linkedText = value;
    }

    Drawing getDrawing() {
        return drawing;
    }

    void setDrawing(Drawing value) {
        drawing = value;
    }

    private Font font;

    @Override
    public Font getFont() {
        // Only a ShapeLayout2 source supplies a default font; for other sources this stays null
        // until setFont.
        if (font == null)
            if (this.source instanceof ShapeLayout2)
                font = ((ShapeLayout2) source).getSheetContext().getFont();
        return font;
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    void applyChanges() throws Exception {
        // Converts the stored color field, not getColor's result, and leaves useDefaultColor
        // unchanged, so while it is true getColor still returns the source's color.
        color = ValueRenderer.toGrayscale(color);
        effects.refresh();
        if (linkedText != null) {
            linkedText.getLine().syncColors();
            linkedText.getFill().reset();
        }
    }

    @Override
    protected void finalize() throws Exception {
        release(false);
    }
}
