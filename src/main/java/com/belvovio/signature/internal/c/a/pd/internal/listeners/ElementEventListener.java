/*
 * Adapts a script function to the DOM listener interface: each event is delivered by calling the
 * stored handler through the browsing context's script engine. Both the remembered target and the
 * event are wrapped as script bindings on every call. Equality and hash code depend only on the
 * handler, so listeners for the same function compare equal whatever their target.
 */
package com.belvovio.signature.internal.c.a.pd.internal.listeners;

import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ElementEventListener implements IEventListener {
    private final ScriptValue handler;
    private final EventTarget eventTarget;
    private final HtmlBrowsingContext htmlDocument;

    public ElementEventListener(HtmlBrowsingContext htmlDocument, EventTarget eventTarget, ScriptValue handler) {
        this.handler = handler;
        this.eventTarget = eventTarget;
        this.htmlDocument = htmlDocument;
    }

    @Override
    public void handleEvent(Event event) {
        // Two bindings are built per call, the target's before the event's, and they are passed
        // after the handler in that order.
        htmlDocument.getScriptEngine().callFunction(this.handler, ObjectBinding.bind(this.eventTarget, this.htmlDocument).getRuntimeBinding(), ObjectBinding.bind(event, this.htmlDocument).getRuntimeBinding());
    }

    @Override
    public int hashCode() {
        return this.handler.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // An object of another type yields a null cast, which isSameAs treats as unequal.
        ElementEventListener elementEventListener = TypeConverter.tryCast(obj, ElementEventListener.class);
        return this.isSameAs(elementEventListener);
    }

    private boolean isSameAs(ElementEventListener other) {
        if (ObjectHelper.referenceEquals(null, other)) return false;
        if (ObjectHelper.referenceEquals(this, other)) return true;
        return this.handler.equals(other.handler);
    }
}
