/*
 * Holds mutable state for one item: a section-properties source, three sub-objects created with
 * the instance, two paragraph contexts, two flags and three integers, all exposed through
 * package-level accessors with no checks.
 */
package com.belvovio.signature.internal.layout5;

class ContextState extends NamedItem2
{
    ContextState() {
    }

    private SectionProperties source;
    /**
     * These three objects are created once per instance and have no setters, so callers change
     * them through the returned references instead of replacing them.
     */
    private StyleHolder3 properties = new StyleHolder3();
    private LineStyleGroup styles = new LineStyleGroup();
    private RectBounds events = new RectBounds();
    private ParagraphContext font;
    private ParagraphContext hover;
    /**
     * Explicitly false; enabled, width, height and depth start at Java defaults, and source, font
     * and hover stay null until set.
     */
    private boolean visible = false;
    private boolean enabled;
    private int width;
    private int height;
    private int depth;

    final SectionProperties getSource() {
        return source;
    }

    final void setSource(SectionProperties value) {
        source = value;
    }

    final StyleHolder3 getProperties() {
        return properties;
    }

    final LineStyleGroup getStyles() {
        return styles;
    }

    final RectBounds getEvents() {
        return events;
    }

    final ParagraphContext getFont() {
        return font;
    }

    final void setFont(ParagraphContext value) {
        font = value;
    }

    final ParagraphContext getHover() {
        return hover;
    }

    final void setHover(ParagraphContext value) {
        hover = value;
    }

    final boolean isVisible() {
        return visible;
    }

    final void setVisible(boolean value) {
        visible = value;
    }

    final boolean isEnabled() {
        return enabled;
    }

    final void setEnabled(boolean value) {
        enabled = value;
    }

    final int getWidth() {
        return width;
    }

    final void setWidth(int value) {
        width = value;
    }

    final int getHeight() {
        return height;
    }

    final void setHeight(int value) {
        height = value;
    }

    final int getDepth() {
        return depth;
    }

    final void setDepth(int value) {
        depth = value;
    }
}
