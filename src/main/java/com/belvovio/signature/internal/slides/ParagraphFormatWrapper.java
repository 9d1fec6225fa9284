/*
 * Holds enabled and locked flags alongside a paragraph format. When either flag actually changes,
 * the wrapped format is asked to initialize itself if it is a PVIObject.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class ParagraphFormatWrapper extends AbstractElementWriter {
    public ParagraphFormatWrapper(IParagraphFormat paragraphFormat) {
        this.paragraphFormat = paragraphFormat;
    }
    private IParagraphFormat paragraphFormat;
    private boolean enabled;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean _value) {
        // The flags are boxed for objectEquals; notifyChanged runs only when the value really
        // differs, so setting the same value twice has no side effect.
        if (!com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(enabled, _value)) {
            enabled = _value;
            notifyChanged();
        }
    }

    private boolean locked;

    final boolean isLocked() {
        return locked;
    }

    final void setLocked(boolean _value) {
        if (!com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(locked, _value)) {
            locked = _value;
            notifyChanged();
        }
    }

    private void notifyChanged() {
        // Formats that are not PVIObject instances are left alone, so for them a flag change only
        // updates the field.
        if (TypeHelper.isInstance(paragraphFormat, PVIObject.class)) {
            ((PVIObject) paragraphFormat).ensureInitialized();
        }
    }
}
