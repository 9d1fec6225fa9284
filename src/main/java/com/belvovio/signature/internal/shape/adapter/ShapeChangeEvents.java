/*
 * Building this event object installs a multicast handler on the source shape, so the shape's
 * raiseChanged reaches the handlers in this event's list.
 */
package com.belvovio.signature.internal.shape.adapter;

import com.belvovio.signature.internal.imaging.core.drawing.events.EventBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

class ShapeChangeEvents extends EventBase<TypedHandler> {
  final AbstractShape shape;

  ShapeChangeEvents(AbstractShape source) {
    shape = source;
    shape.changeHandler = new ShapeChangeMulticast(this);
  }
}
