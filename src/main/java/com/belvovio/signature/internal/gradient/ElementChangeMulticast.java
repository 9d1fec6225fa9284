/*
 * Forwards one change notification to each handler in the owning event's invocation list, in list
 * order, with the same sender and argument; a handler that throws stops the rest.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

class ElementChangeMulticast extends TypedHandler {
  final ElementChangeEvents events;

  ElementChangeMulticast(ElementChangeEvents events) {
    this.events = events;
  }

  @Override
  public void handle(Object sender, Sentinel e) {
    for (TypedHandler delegate : events.invocationList) {
      delegate.handle(sender, e);
    }
  }
}
