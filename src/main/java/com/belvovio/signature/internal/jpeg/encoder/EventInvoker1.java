/*
 * Fans a RowSlice event out to each handler in the event's invocationList, in iteration order,
 * passing the same sender and arguments; an exception from one handler stops the rest.
 */
package com.belvovio.signature.internal.jpeg.encoder;

import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

import java.util.Iterator;

class EventInvoker1 extends TypedHandler<ProgressiveJpegDecoder.RowSlice> {
	final RowSliceEvent multicast;

	EventInvoker1(RowSliceEvent event) {
		this.multicast = event;
	}

	@Override
	public void invoke(Object sender, ProgressiveJpegDecoder.RowSlice eventArgs) {
		{
			Iterator iterator = multicast.invocationList.iterator();
			while (iterator.hasNext()) {
				TypedHandler h = (TypedHandler) iterator.next();
				h.invoke(sender, eventArgs);
			}
		}
	}
}
