/*
 * Value-changed event of a ColorChannels instance; constructing it wires a ChangeDispatcher into
 * that instance's changeHandler, which fans out to this event's handlers.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.imaging.core.drawing.events.EventBase;

class ValueChangedEvent extends EventBase<TypedHandler<ChangeArgs>>
{
    final ColorChannels channels;
    ValueChangedEvent(ColorChannels channels)
    {
        super();
        this.channels = channels;
        channels.changeHandler = new ChangeDispatcher(this);
    }
	
	
}
