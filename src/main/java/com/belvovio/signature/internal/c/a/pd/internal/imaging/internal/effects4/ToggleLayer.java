/*
 * Attaches a StreamWriter2 to an image while switched on and detaches it when switched off, and
 * passes flush on only while on. The writer is created on the first enable and kept across a
 * disable, so a later enable reattaches the same writer to the same target.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tracking.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tracking.StreamWriter2;

public class ToggleLayer implements ByteArrayBlock {

    private final Image2 target;
    private boolean enabled;
    private StreamWriter2 tracker;

    public ToggleLayer(Image2 target, boolean enabled) {
        this.target = target;
        // enabled starts false, so passing false changes nothing, while passing true creates and
        // attaches the writer.
        setEnabled(enabled);
    }

    public static ToggleLayer createDisabled(Image2 img) {
        return new ToggleLayer(img, false);
    }

    public static ToggleLayer createEnabled(Image2 img) {
        return new ToggleLayer(img, true);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        // A repeated call with the current value neither attaches nor detaches again.
        if (this.enabled == value) {
            return;
        } else {
            this.enabled = value;
            if (value) {
                if (this.tracker == null) {
                    this.tracker = new StreamWriter2();
                }
                this.tracker.attach(this.target);
            } else {
                if (this.tracker != null) {
                    this.tracker.detach(this.target);
                }
            }
        }
    }

    public Image2 getTarget() {
        return this.target;
    }

    // ByteArrayBlock
    @Override
    public void flush() {
        // While disabled, or before the first enable, flush does nothing.
        if (this.enabled && this.tracker != null) {
            this.tracker.flush();
        }
    }
}
