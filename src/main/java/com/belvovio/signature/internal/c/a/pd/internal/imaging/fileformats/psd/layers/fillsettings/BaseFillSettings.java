/*
 * Base for fill settings that lets subclasses report edits through raiseChanged; the handler is
 * attached when changedEvent is initialized during construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.EventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.EventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Event;

public abstract class BaseFillSettings {
    EventHandler changeHandler;
    final Event<EventHandler> changedEvent = new BaseFillSettingsChangeEvent(this);

    /**
     Gets the type of fill.
     */
    public abstract int getFillType();

    /**
     * The handler is read into a local once, so the check and the call use the same reference;
     * with no handler, nothing happens.
     */
    public final void raiseChanged() {
        EventHandler handler = this.changeHandler;
        if (handler != null) {
            handler.invoke(this, EventArgs.Empty);
        }
    }
}
