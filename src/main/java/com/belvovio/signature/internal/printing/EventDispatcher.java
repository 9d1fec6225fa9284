/*
 * Forwards a begin or end stage event to each handler registered on the owning event source, in
 * iteration order, with the same sender and event object.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;

import java.util.Iterator;

class EventDispatcher extends AsyncPrintAction {
   final EventSource<AsyncPrintAction> owner;

   EventDispatcher(EventSource<AsyncPrintAction> owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void perform(Object sender, IndexedValue e) {
      Iterator iterator = this.owner.handlers.iterator();

      while(iterator.hasNext()) {
         AsyncPrintAction handler = (AsyncPrintAction)iterator.next();
         // If a handler throws, the loop stops and the handlers after it are not called.
         handler.perform(sender, e);
      }

   }
}
