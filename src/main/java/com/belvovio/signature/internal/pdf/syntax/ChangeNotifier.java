/*
 * Lets objects raise a change event that carries no data and pass changes on from one notifier to
 * another. notifyChanged raises changeEvent through a handler fetched once when the object is
 * built. A ChangeForwarder subscribed to another notifier calls the recipient's onChanged, which
 * by default raises the recipient's own event, so changes climb up chains of nested objects.
 */
package com.belvovio.signature.internal.pdf.syntax;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.ported.lib.core.engine.events.ChangeEventSource;
import com.belvovio.signature.internal.ported.lib.core.engine.events.EventHandlerBase;

public class ChangeNotifier {
    public final ChangeEventSource<Sentinel> changeEvent = new ChangeEventSource<Sentinel>();

    private final TypedHandler<Sentinel> changeHandler = changeEvent.getHandler();

    final void notifyChanged() {
        // The handler fetched from the event source may be null; raising is then skipped.
        if (changeHandler != null) {
            changeHandler.handle(this, Sentinel.INSTANCE);
        }
    }

    protected void onChanged() {
        notifyChanged();
    }

    public static class ChangeForwarder extends EventHandlerBase<ChangeNotifier, Sentinel> {
        public ChangeForwarder(ChangeNotifier eventRecipient) {
            super(eventRecipient);
        }

        @Override
        protected void onEvent(ChangeNotifier eventRecipient, Object sender, Sentinel e) {
            eventRecipient.onChanged();
        }
    }
}
