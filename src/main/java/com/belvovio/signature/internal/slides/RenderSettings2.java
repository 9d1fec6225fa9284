package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

/**
 * Contains text configuration settings.
 */
class RenderSettings2 extends ShapeFormatBase {

    /**
     * Text layout starts enabled. Text starts as an empty string rather than null, so getText
     * returns non-null until setText is given null.
     */
    private boolean enabled = true;
    private String text = "";
    private boolean locked;
    private boolean hidden;
    /**
     * brush stays null until setBrush is called.
     */
    private CopyableElement brush;
    /**
     * Created once and never reassigned, with no setter, so getCollection is never null and
     * callers change the returned instance in place.
     */
    private TextStyleState collection = new TextStyleState();

    /**
     * Returns/sets whether text layout is enabled.
     *
     * @return is enabled
     */
    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Returns/sets text contents as string.
     *
     * @return text contents
     */
    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    /**
     * Returns whether text is locked for editing.
     *
     * @return is locked
     */
    public final boolean getLocked() {
        return locked;
    }

    public final void setLocked(boolean value) {
        locked = value;
    }

    /**
     * Returns collection of text style states.
     *
     * @return collection of text state
     */
    public final TextStyleState getCollection() {
        return this.collection;
    }

    /**
     * Returns whether the associated shape is hidden.
     *
     * @return returns is hidden
     */
    public final boolean getHidden() {
        return hidden;
    }

    public final void setHidden(boolean value) {
        hidden = value;
    }

    /**
     * Returns/sets brush.
     *
     * @return brush element
     */
    public final CopyableElement getBrush() {
        return brush;
    }

    public final void setBrush(CopyableElement value) {
        brush = value;
    }
}
