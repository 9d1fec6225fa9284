/*
 * Exposes HTMLParamElement objects to the scripting layer under their interface name, with
 * HTMLElement named as the base. registerProperties adds four read-write accessors, and all of
 * them are string-valued. Each getter and setter in an anonymous class forwards to a private
 * helper. The helper either wraps the element's string with toScriptValue or converts the incoming
 * script value to a String and stores it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLParamElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class HTMLParamElementBinding extends ElementBinding2<HTMLParamElement> {
    public HTMLParamElementBinding(HtmlBrowsingContext o) {
        super(o);
    }

    @Override
    public String getElementName() {
        return "HTMLParamElement";
    }

    @Override
    public String getBaseName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry o) {
        // Each of the four accessors is registered with flag 3 and both a getter and a setter.
        // Inside the anonymous classes, o names the element and shadows the registry parameter.
        o.addAccessor("name", 3, new ValueGetter<HTMLParamElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLParamElement o) {
                return getName(o);
            }
        }, new ValueSetter<HTMLParamElement, ScriptValue>() {
            @Override
            public void invoke(HTMLParamElement o, ScriptValue t) {
                setName(o, t);
            }
        });
        o.addAccessor("type", 3, new ValueGetter<HTMLParamElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLParamElement o) {
                return getType(o);
            }
        }, new ValueSetter<HTMLParamElement, ScriptValue>() {
            @Override
            public void invoke(HTMLParamElement o, ScriptValue t) {
                setType(o, t);
            }
        });
        o.addAccessor("value", 3, new ValueGetter<HTMLParamElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLParamElement o) {
                return getValue(o);
            }
        }, new ValueSetter<HTMLParamElement, ScriptValue>() {
            @Override
            public void invoke(HTMLParamElement o, ScriptValue t) {
                setValue(o, t);
            }
        });
        o.addAccessor("valueType", 3, new ValueGetter<HTMLParamElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLParamElement o) {
                return getValueType(o);
            }
        }, new ValueSetter<HTMLParamElement, ScriptValue>() {
            @Override
            public void invoke(HTMLParamElement o, ScriptValue t) {
                setValueType(o, t);
            }
        });
    }

    private ScriptValue getName(HTMLParamElement s) {
        // The cast to Object fixes which toScriptValue signature the call binds to, whatever the
        // static type returned by getName.
        return this.toScriptValue((Object) s.getName());
    }

    private void setName(HTMLParamElement s, ScriptValue value) {
        s.setName((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getType(HTMLParamElement e) {
        return this.toScriptValue((Object) e.getType());
    }

    private void setType(HTMLParamElement candidate, ScriptValue value) {
        // The parameter name differs here, but the steps match the other setters: convert against
        // the String type token, cast, then store.
        candidate.setType((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getValue(HTMLParamElement s) {
        // Here getValue is the element's own getter for its value attribute. It is not
        // ScriptValue.getValue.
        return this.toScriptValue((Object) s.getValue());
    }

    private void setValue(HTMLParamElement s, ScriptValue value) {
        // Two different getValue/setValue pairs meet on this line. value.getValue() reads the raw
        // script payload, and s.setValue writes the element's value attribute after conversion to
        // String.
        s.setValue((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getValueType(HTMLParamElement e) {
        return this.toScriptValue((Object) e.getValueType());
    }

    private void setValueType(HTMLParamElement candidate, ScriptValue value) {
        // The converted string is stored as given, because this method does not check it against
        // any set of allowed value types.
        candidate.setValueType((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
