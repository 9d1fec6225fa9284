/*
 * Exposes an Event to scripts as a class named "Event": defineProperties registers four phase
 * constants, nine properties and four methods, and each anonymous wrapper forwards to a private
 * helper in this class. Getters turn the native field into a ScriptValue, while the two target
 * fields are wrapped through ObjectBinding in this binding's browsing context. Script construction
 * goes through createInstance, which builds the Event either from the active document or directly
 * from a type name, then returns its runtime binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class EventBinding extends ElementBinding2<Event> {
    public EventBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "Event";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Init constants.
        registry.addConstant("NONE", toConstantValue(TypeConverter.wrapWithBits(0, 8)));
        registry.addConstant("CAPTURING_PHASE", toConstantValue(TypeConverter.wrapWithBits(1, 8)));
        registry.addConstant("AT_TARGET", toConstantValue(TypeConverter.wrapWithBits(2, 8)));
        registry.addConstant("BUBBLING_PHASE", toConstantValue(TypeConverter.wrapWithBits(3, 8)));

        // Init accessors.
        registry.addAccessor("bubbles", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return getBubbles(obj);
                    }
                },
                null);
        // Like bubbles above, each property in this block passes null as its setter, so only a
        // getter is registered for it.
        registry.addAccessor("cancelable", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return getCancelable(obj);
                    }
                },
                null);
        registry.addAccessor("currentTarget", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return getCurrentTarget(obj);
                    }
                },
                null);
        registry.addAccessor("eventPhase", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return getEventPhase(obj);
                    }
                },
                null);
        registry.addAccessor("target", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return getTarget(obj);
                    }
                },
                null);
        registry.addAccessor("timeStamp", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return getTimeStamp(obj);
                    }
                },
                null);
        registry.addAccessor("type", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return getType(obj);
                    }
                },
                null);
        registry.addAccessor("defaultPrevented", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return getDefaultPrevented(obj);
                    }
                },
                null);
        registry.addAccessor("isTrusted", 1,
                new ValueGetter<Event, ScriptValue>() {
                    public ScriptValue getValue(Event obj) {
                        return isTrusted(obj);
                    }
                },
                null);

        // Init functions.
        registry.addFunction("initEvent",
                new ValueSetter<Event, ScriptValue[]>() {
                    // The array carries the script call's arguments as given; because setValue is
                    // void, none of these four functions hands a result back to the script.
                    public void setValue(Event obj, ScriptValue[] p) {
                        invokeInitEvent(obj, p);
                    }
                });
        registry.addFunction("preventDefault",
                new ValueSetter<Event, ScriptValue[]>() {
                    public void setValue(Event obj, ScriptValue[] p) {
                        invokePreventDefault(obj, p);
                    }
                });
        registry.addFunction("stopPropagation",
                new ValueSetter<Event, ScriptValue[]>() {
                    public void setValue(Event obj, ScriptValue[] p) {
                        invokeStopPropagation(obj, p);
                    }
                });
        registry.addFunction("stopImmediatePropagation",
                new ValueSetter<Event, ScriptValue[]>() {
                    public void setValue(Event obj, ScriptValue[] p) {
                        invokeStopImmediatePropagation(obj, p);
                    }
                });
    }
    
    private ScriptValue getBubbles(Event obj) {
        return toScriptValue(TypeConverter.wrap(obj.getBubbles()));
    }

    private ScriptValue getCancelable(Event obj) {
        return toScriptValue(TypeConverter.wrap(obj.getCancelable()));
    }

    /**
     * TypeConverter.as gives null when the current target is not a DOMObject, and the property
     * then reads as null; otherwise the target is wrapped by ObjectBinding.create with this
     * binding's context and its runtime binding is returned.
     */
    private ScriptValue getCurrentTarget(Event obj) {
        DOMObject target = TypeConverter.as(obj.getCurrentTarget(), DOMObject.class);
        return target != null ?
                ObjectBinding.create(target, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getEventPhase(Event obj) {
        return toScriptValue(TypeConverter.wrap(obj.getEventPhase()));
    }

    /**
     * Same unwrapping as getCurrentTarget, applied to the event's target instead of its current
     * target.
     */
    private ScriptValue getTarget(Event obj) {
        DOMObject target = TypeConverter.as(obj.getTarget(), DOMObject.class);
        return target != null ?
                ObjectBinding.create(target, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getTimeStamp(Event obj) {
        return toScriptValue(TypeConverter.wrap(obj.getTimeStamp()));
    }

    /**
     * The cast makes overload resolution pick a toScriptValue that takes Object for the type
     * string.
     */
    private ScriptValue getType(Event obj) {
        return toScriptValue((Object) obj.getType());
    }

    private ScriptValue getDefaultPrevented(Event obj) {
        return toScriptValue(TypeConverter.wrap(obj.getDefaultPrevented()));
    }

    private ScriptValue isTrusted(Event obj) {
        return toScriptValue(TypeConverter.wrap(obj.isTrusted()));
    }

    @Override
    protected ScriptValue createInstance(ScriptValue[] p) {
        // With no arguments the event comes from the active document's createEvent("EVENT"). With
        // one or more arguments, the first argument's native value must be a String or null, or
        // the cast throws, and any further arguments are ignored. For example, new Event("click")
        // takes the default branch and builds new Event("click").
        Event e = null;
        switch (p.length) {
            case 0:
                e = this.getContext().getActiveDocument().createEvent("EVENT");
                break;
            default:
                String type = (String)p[0].getNativeValue();
                e = new Event(type);
                break;
        }
        // If the built event is not a DOMObject the constructor yields null; otherwise the script
        // receives the event's runtime binding.
        DOMObject domObject = TypeConverter.as(e, DOMObject.class);
        return domObject != null ?
                ObjectBinding.create(domObject, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Needs at least three arguments, or the array access throws ArrayIndexOutOfBoundsException;
     * extra ones are ignored. The first is the type as a String native value, and the second and
     * third are bubbles and cancelable, each converted to boolean by ValueConverter before the
     * cast.
     */
    private void invokeInitEvent(Event obj, ScriptValue[] p) {
        obj.initEvent(
                (String)p[0].getNativeValue(),
                TypeConverter.cast(ValueConverter.convert(p[1].getNativeValue(), TypeConverter.typeOf(boolean.class)), boolean.class),
                TypeConverter.cast(ValueConverter.convert(p[2].getNativeValue(), TypeConverter.typeOf(boolean.class)), boolean.class));
    }

    /**
     * The argument array is ignored here and in both stop methods below.
     */
    private void invokePreventDefault(Event obj, ScriptValue[] p) {
        obj.preventDefault();
    }

    private void invokeStopPropagation(Event obj, ScriptValue[] p) {
        obj.stopPropagation();
    }

    private void invokeStopImmediatePropagation(Event obj, ScriptValue[] p) {
        obj.stopImmediatePropagation();
    }
}
