/*
 * Links a DjvuImage's change notifications to this event: constructing it stores a
 * PropertyChangedRelay over the event in the image's propertyChangedHandler field, which
 * raisePropertyChanged invokes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.djvu;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Event;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.PropertyChangedEventHandler;

class DjvuImagePropertyChangedEvent extends Event<PropertyChangedEventHandler> {
    final DjvuImage owner;

    DjvuImagePropertyChangedEvent(DjvuImage owner) {
        this.owner = owner;
        this.owner.propertyChangedHandler = new PropertyChangedRelay(this);
    }
}
