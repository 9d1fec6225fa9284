/*
 * Mutable holder for rendering properties on top of AbstractFormatBase: an offset and length,
 * outline, brush, fill, border, shadow and visibility. Each property has a plain getter and setter
 * with no validation and no links between fields, so any combination of values can be stored and
 * read back unchanged.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.Border;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GenericElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MapProjectionSettings;

class RenderState extends AbstractFormatBase {
    /**
     * Starts at 0; nothing here checks it against length or limits its sign.
     */
    private long offset;
    /**
     * This and the other object fields start null, and their getters return null until a setter is
     * called.
     */
    private GenericElement3 outline;
    private CopyableElement brush;
    private MapProjectionSettings fill;
    private Border border;
    /**
     * Defaults to false, so a new state reports itself hidden until setVisible(true) is called.
     */
    private boolean visible;
    private long length;
    private ExtensionList shadow;

    public final long getOffset() {
        return this.offset;
    }

    public final void setOffset(long value) {
        this.offset = value;
    }

    public final GenericElement3 getOutline() {
        return this.outline;
    }

    /**
     * Stores the reference as given rather than a copy, so later changes to the passed element
     * show through this state.
     */
    public final void setOutline(GenericElement3 value) {
        this.outline = value;
    }

    public final CopyableElement getBrush() {
        return this.brush;
    }

    public final void setBrush(CopyableElement value) {
        this.brush = value;
    }

    public final ExtensionList getShadow() {
        return this.shadow;
    }

    public final void setShadow(ExtensionList value) {
        this.shadow = value;
    }

    public final MapProjectionSettings getFill() {
        return this.fill;
    }

    public final void setFill(MapProjectionSettings value) {
        this.fill = value;
    }

    public final Border getBorder() {
        return this.border;
    }

    public final void setBorder(Border value) {
        this.border = value;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final long getLength() {
        return this.length;
    }

    /**
     * Takes any long, negative included, without comparing it to offset.
     */
    public final void setLength(long value) {
        this.length = value;
    }
}
