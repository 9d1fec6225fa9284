/*
 * Fans a DecodedRows event out to each handler in the event's invocationList, in iteration order,
 * with the same sender and arguments; a throwing handler stops the remaining ones.
 */
package com.belvovio.signature.internal.jpeg.encoder;

import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

import java.util.Iterator;

class EventInvoker2 extends TypedHandler<ProgressiveJpegDecoder.DecodedRows> {
	final DecodedRowsEvent multicast;

	EventInvoker2(DecodedRowsEvent event) {
		this.multicast = event;
	}

	@Override
	public void invoke(Object sender, ProgressiveJpegDecoder.DecodedRows eventArgs) {
		{
			Iterator iterator = multicast.invocationList.iterator();
			while (iterator.hasNext()) {
				TypedHandler h = (TypedHandler) iterator.next();
				h.invoke(sender, eventArgs);
			}
		}
	}
}
