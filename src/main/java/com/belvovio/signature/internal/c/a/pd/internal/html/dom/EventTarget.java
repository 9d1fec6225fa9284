/*
 * Gives a DOM object its own registry of event listeners. Listeners come in either as
 * IEventListener objects or as DOMEventHandler callbacks, which are wrapped in
 * HandlerEventListener. Every add and remove overload turns its boolean capture flag into a
 * ListenerOptions and ends at a private method that calls EventRegistry. Dispatch hands the event
 * back to the event itself, and disposal releases the registry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.DOMEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.ListenerOptions;
import com.belvovio.signature.internal.c.a.pd.internal.listeners.HandlerEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

@DOMObjectAttribute
@DOMNameAttribute(name = "EventTarget")
public class EventTarget extends DOMObject implements IEventTarget, Disposable {
    
    /**
     * Built with this instance as its owner, so each target keeps its own listener table. The
     * field is public and assignable, so replacing it drops every listener registered so far.
     */
    public EventRegistry EventMap = new EventRegistry(this);
    
    protected EventTarget() {
        
    }
    
    /**
     * A true useCapture registers the callback for the capture phase. The callback is wrapped only
     * later, in the ListenerOptions overload.
     */
    public void addEventListener(final String eventName, final DOMEventHandler handler, final boolean useCapture) {
        ListenerOptions options = new ListenerOptions();
        options.setUseCapture(useCapture);
        addEventListener(eventName, handler, options);
    }
    
    @Override
    public void addEventListener(String event, IEventListener listener) {
        // With no flag given, the listener is registered with useCapture false.
        addEventListener(event, listener, false);
    }
    
    @Override
    public void addEventListener(String event, IEventListener listener, boolean useCapture) {
        ListenerOptions options = new ListenerOptions();
        options.setUseCapture(useCapture);
        addEventListener(event, listener, options);
    }

    /**
     * Wraps the callback so the registry only ever stores IEventListener instances.
     */
    public void addEventListener(final String eventName, final DOMEventHandler handler, final ListenerOptions options) {
        addEventListener(eventName, new HandlerEventListener(handler), options);
    }
    
    /**
     * Every add overload reaches the registry through this one method.
     */
    private void addEventListener(String event, IEventListener listener, ListenerOptions options) {
        EventMap.addListener(event, listener, options);
    }
    
    public void removeEventListener(final String eventName, final DOMEventHandler handler, final boolean useCapture) {
        // A new wrapper is built for removal. Whether it matches the wrapper made when the
        // callback was added depends on how EventRegistry compares listeners.
        removeEventListener(eventName, new HandlerEventListener(handler), useCapture);
    }
    
    @Override
    public void removeEventListener(String event, IEventListener handler) {
        // Mirrors the add default, so it removes only a registration made with useCapture false.
        removeEventListener(event, handler, false);
    }
    
    @Override
    public void removeEventListener(String event, IEventListener handler, boolean useCapture) {
        ListenerOptions options = new ListenerOptions();
        options.setUseCapture(useCapture);
        removeEventListener(event, handler, options);
    }
    
    private void removeEventListener(String event, IEventListener handler, ListenerOptions options) {
        EventMap.removeListener(event, handler, options);
    }
    
    @Override
    public boolean dispatchEvent(Event eventArgs) {
        // A null event is not dispatched, and the method returns false instead of throwing.
        if (eventArgs == null)
            return false;
        // The event runs its own propagation with this object as the target, and its boolean
        // result is returned unchanged.
        return eventArgs.dispatch(this);
    }
    
    /**
     * Dispose object resources.
     */
    @Override
    public void dispose() {
        dispose(true);
    }
    
    /**
     * Dispose object resources.
     *
     * @param disposing Whether managed resources should be disposed
     */
    protected void dispose(boolean disposing) {
        // Subclasses override and chain to this method. Passing false skips releasing the
        // registry.
        if (disposing) {
            EventMap.dispose();
        }
    }
    
}
