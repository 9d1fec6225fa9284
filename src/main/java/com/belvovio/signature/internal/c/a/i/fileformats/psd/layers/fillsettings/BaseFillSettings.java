/*
 * Base for fill settings whose subclasses return a type code and call notifyChanged after each
 * change.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.runtime.EventArgs;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.runtime.EventHandler;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.Event;

public abstract class BaseFillSettings {
    /**
     * Inside this initializer, this is the event object; the outer listener field gets the
     * dispatcher.
     */
    final Event<EventHandler> changed = new Event<EventHandler>() { {listener = new FillSettingsChangedDispatcher(this);}};

    EventHandler listener;

    public abstract int getFillType();

    public final void notifyChanged() {
        // The local copy keeps the null check and the call on the same handler.
        EventHandler listener = this.listener;
        if (listener != null) {
            listener.invoke(this, EventArgs.EMPTY);
        }
    }
}
