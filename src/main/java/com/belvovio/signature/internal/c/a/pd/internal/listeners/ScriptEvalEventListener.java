/*
 * Runs a stored piece of script text through the browsing context's script engine whenever an
 * event arrives; the event object itself is not given to the script. A script failure is not
 * rethrown to the caller but turned into an error event on the active document. Listeners with the
 * same script text are equal and hash alike, whatever target they were created for.
 */
package com.belvovio.signature.internal.c.a.pd.internal.listeners;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.ErrorEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.ScriptException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ScriptEvalEventListener implements IEventListener {
    private final String scriptText;
    private final EventTarget eventTarget;
    private final HtmlBrowsingContext htmlDocument;

    public ScriptEvalEventListener(HtmlBrowsingContext htmlDocument, EventTarget eventTarget, String scriptText) {
        this.eventTarget = eventTarget;
        this.scriptText = scriptText;
        this.htmlDocument = htmlDocument;
    }

    @Override
    public void handleEvent(Event event) {
        try {
            // The whole text is passed to evaluate on every event.
            htmlDocument.getScriptEngine().evaluate(this.scriptText);
        } catch (ScriptException exception) {
            // Only ScriptException is caught. The failure is wrapped in an ErrorEvent and
            // dispatched on the document active at that moment, so handleEvent returns normally
            // instead of throwing.
            this.htmlDocument.getActiveDocument().dispatchEvent( new ErrorEvent(exception));
        }
    }

    @Override
    public int hashCode() {
        return this.scriptText.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        ScriptEvalEventListener other = TypeConverter.tryCast(obj, ScriptEvalEventListener.class);
        return this.isSameAs(other);
    }

    private boolean isSameAs(ScriptEvalEventListener other) {
        if (ObjectHelper.referenceEquals(null, other)) return false;
        if (ObjectHelper.referenceEquals(this, other)) return true;
        return StringHelper.areEqual(this.scriptText, other.scriptText);
    }
}
