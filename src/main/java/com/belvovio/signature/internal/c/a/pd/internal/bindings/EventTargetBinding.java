/*
 * Exposes an EventTarget to script as "EventTarget", with functions to add and remove listeners
 * and a dispatch method. A listener argument that is not already an IEventListener is wrapped by
 * the active document's implementation, cast to EventBindingService, and bound to the target. The
 * optional capture flag is converted from the script value to boolean and defaults to false
 * otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.html.services.EventBindingService;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class EventTargetBinding extends ElementBinding2<EventTarget> {
    public EventTargetBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "EventTarget";
    }

    @Override
    protected void defineMembers(MemberRegistry members) {
        members.addFunction("addEventListener", new ValueSetter<EventTarget, ScriptValue[]>() {
            @Override
            public void accept(EventTarget value, ScriptValue[] args) {
                invokeAddEventListener(value, args);
            }
        });
        members.addFunction("removeEventListener", new ValueSetter<EventTarget, ScriptValue[]>() {
            @Override
            public void accept(EventTarget value, ScriptValue[] args) {
                invokeRemoveEventListener(value, args);
            }
        });
        members.addMethod("dispatchEvent", new MethodInvoker<EventTarget, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(EventTarget value, ScriptValue[] args) {
                return invokeDispatchEvent(value, args);
            }
        });
    }

    private void invokeAddEventListener(EventTarget target, ScriptValue[] args) {
        String type = (String) args[0].toObject();
        // tryCast is applied to the ScriptValue itself, not to its toObject result, so only a
        // script value that is itself a listener skips wrapping.
        IEventListener listener = TypeConverter.tryCast(args[1], IEventListener.class);
        // The cast below throws ClassCastException when the active document's implementation is
        // not an EventBindingService; the capture flag is read only when exactly three arguments
        // are passed, so two or four or more arguments all give false.
        if (listener == null) {
            // the script argument is not a listener itself, so let the document wrap it
            listener = ((EventBindingService) getContext().getActiveDocument().getImplementation())
                    .createListener(target, args[1]);
        }
        // the optional third argument is the capture flag
        target.addEventListener(type, listener,
                args.length == 3 ? TypeConverter.unbox(ValueConverter
                        .changeType(args[2].toObject(), TypeConverter
                                .typeOf(boolean.class)), boolean.class) : false);
    }

    private void invokeRemoveEventListener(EventTarget target, ScriptValue[] args) {
        // Removal resolves the listener the same way as addition: a non-listener script value is
        // wrapped through createListener for this target first.
        IEventListener listener = TypeConverter.tryCast(args[1], IEventListener.class);
        if (listener == null) {
            listener = ((EventBindingService) getContext().getActiveDocument().getImplementation())
                    .createListener(target, args[1]);
        }
        // As when adding, the flag is read only when exactly three arguments are given; otherwise
        // false is used.
        target.removeEventListener((String) args[0].toObject(), listener,
                args.length == 3 ? TypeConverter.unbox(ValueConverter
                        .changeType(args[2].toObject(), TypeConverter
                                .typeOf(boolean.class)), boolean.class) : false);
    }

    /**
     * The first argument's toObject result must already be an Event, since it is cast directly;
     * the boolean returned by dispatchEvent is boxed for script.
     */
    private ScriptValue invokeDispatchEvent(EventTarget target, ScriptValue[] args) {
        return toScriptValue(
                TypeConverter.box(target.dispatchEvent((Event) args[0].toObject())));
    }
}
