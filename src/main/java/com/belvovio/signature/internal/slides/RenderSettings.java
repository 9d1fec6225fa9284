/*
 * Plain mutable settings: enabled starts false, timeout starts at 220 and visible starts true.
 * Every setter stores its argument without any range or sign check, so a negative timeout is kept
 * as given.
 */
package com.belvovio.signature.internal.slides;

class RenderSettings extends AbstractFormatBase {
    private boolean enabled = false;
    private long timeout = 220;
    private boolean visible = true;

    public RenderSettings() {}

    ///#region Properties

    public final boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean value) { enabled = value;}

    public final long getTimeout() {
        return timeout;
    }

    public final void setTimeout(long value) {
        timeout = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }
}
