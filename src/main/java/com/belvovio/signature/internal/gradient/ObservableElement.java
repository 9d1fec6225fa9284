/*
 * Base for elements that report changes; building changeEvents sets changeHandler, which
 * raiseChanged calls if it is set.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.core.drawing.events.EventBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

public abstract class ObservableElement {
  final EventBase<TypedHandler> changeEvents = new ElementChangeEvents(this);
  /**
   * Keep this field without an initializer: it would run after changeEvents and overwrite the
   * handler that changeEvents sets.
   */
  TypedHandler changeHandler;

  public abstract int getKind();

  public final void raiseChanged() {
    if (changeHandler != null) {
      changeHandler.handle(this, Sentinel.INSTANCE);
    }
  }
}
