/*
 * Ties fill settings to their change event: the constructor stores a ChangedEventInvoker for this
 * event as the owner's changeHandler, so the owner's raiseChanged goes through this event.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.EventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Event;

class BaseFillSettingsChangeEvent extends Event<EventHandler> {
    final BaseFillSettings owner;

    BaseFillSettingsChangeEvent(BaseFillSettings owner) {
        super();
        this.owner = owner;
        this.owner.changeHandler = new ChangedEventInvoker(this);
    }
}
