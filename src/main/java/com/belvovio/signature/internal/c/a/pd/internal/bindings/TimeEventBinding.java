/*
 * Exposes a TimeEvent to script as "TimeEvent", declared under parent name "Event", with read
 * accessors for the view and the detail value and an initTimeEvent function. The view getter wraps
 * the event's view through ObjectBinding and falls back to null, while detail is boxed and
 * converted directly. initTimeEvent unpacks three positional arguments into a String, an
 * IAbstractView and a long before delegating.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.events.TimeEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.views.IAbstractView;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class TimeEventBinding extends ElementBinding2<TimeEvent> {
    public TimeEventBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "TimeEvent";
    }

    @Override
    public String getParentName() {
        return "Event";
    }

    @Override
    protected void defineMembers(final MemberRegistry members) {
        members.addAccessor("view", 1, new ValueGetter<TimeEvent, ScriptValue>() {
            @Override
            public ScriptValue get(TimeEvent value) {
                return getView(value);
            }
        }, null);
        members.addAccessor("detail", 1, new ValueGetter<TimeEvent, ScriptValue>() {
            @Override
            public ScriptValue get(TimeEvent value) {
                return getDetail(value);
            }
        }, null);
        members.addFunction("initTimeEvent", new ValueSetter<TimeEvent, ScriptValue[]>() {
            @Override
            public void accept(TimeEvent value, ScriptValue[] args) {
                invokeInitTimeEvent(value, args);
            }
        });
    }

    private ScriptValue getView(TimeEvent event) {
        // When tryCast yields null, script receives null rather than a wrapped object.
        DOMObject view = TypeConverter.tryCast(event.getView(), DOMObject.class);
        return view != null ? ObjectBinding.forObject(view, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getDetail(TimeEvent event) {
        return toScriptValue(TypeConverter.box(event.getDetail()));
    }

    private void invokeInitTimeEvent(TimeEvent event, ScriptValue[] args) {
        // The second argument must already be an IAbstractView object and is cast without
        // conversion, whereas the third is converted to long via ValueConverter.changeType, so any
        // value that changeType can turn into a long is accepted; fewer than three arguments
        // throws ArrayIndexOutOfBoundsException.
        event.initTimeEvent((String) args[0].toObject(), (IAbstractView) args[1].toObject(),
                TypeConverter.unbox(ValueConverter.changeType(args[2].toObject(), TypeConverter
                        .typeOf(long.class)), long.class));
    }
}
