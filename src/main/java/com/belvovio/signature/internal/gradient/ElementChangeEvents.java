/*
 * Building this event object installs a multicast handler on the source element, so the element's
 * raiseChanged reaches the handlers in this event's list.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.core.drawing.events.EventBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

class ElementChangeEvents extends EventBase<TypedHandler> {
  final ObservableElement element;

  ElementChangeEvents(ObservableElement source) {
    element = source;
    element.changeHandler = new ElementChangeMulticast(this);
  }
}
