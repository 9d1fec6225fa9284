/*
 * Mutable pair of flags, dirty and enabled; a new instance starts not dirty and enabled, and the
 * setters overwrite either flag without checks.
 */
package com.belvovio.signature.internal.layout5;

final class FlagState
{
    private boolean dirty;
    private boolean enabled;
    
    public FlagState() {
        this.dirty = false;
        this.enabled = true;
    }
    
    final boolean isDirty() {
        return this.dirty;
    }
    
    final void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }
    
    final boolean isEnabled() {
        return this.enabled;
    }
    
    final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
