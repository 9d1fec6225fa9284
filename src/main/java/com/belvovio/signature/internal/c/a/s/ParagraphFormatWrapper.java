/*
 * Wraps a paragraph format with an enabled flag and a version counter. The counter advances only
 * when the flag actually changes, so callers can compare getVersion results to detect edits.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunProperties;
import com.belvovio.signature.internal.util2.TypeHelper;

class ParagraphFormatWrapper extends AbstractFormatBase
{
    private boolean enabled;
    private IParagraphFormat format;
    private long version;
    private TextRunProperties runProperties;
    
    public ParagraphFormatWrapper(final IParagraphFormat format) {
        this.format = format;
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
    
    public final void setEnabled(final boolean enabled) {
        // An equal value returns early, so repeating the same setting leaves the version
        // unchanged.
        if (!PptHelper.objectEquals(this.enabled, enabled)) {
            this.enabled = enabled;
            this.markChanged();
        }
    }
    
    public final TextRunProperties getRunProperties() {
        return this.runProperties;
    }
    
    /**
     * Replacing the run properties does not advance the version.
     */
    public final void setRunProperties(final TextRunProperties runProperties) {
        this.runProperties = runProperties;
    }
    
    /**
     * Besides counting the change, this initializes the wrapped format when it is a PVIObject.
     */
    private void markChanged() {
        ++this.version;
        if (TypeHelper.isInstance(this.format, PVIObject.class)) {
            ((PVIObject)this.format).ensureInitialized();
        }
    }
    
    final long getVersion() {
        return this.version;
    }
}
