/*
 * Exposes HTMLOptGroupElement objects to the scripting layer under their interface name, with
 * HTMLElement named as the base. Two read-write accessors are registered. disabled converts
 * between script values and a boolean, and label converts to and from a String. Both getters wrap
 * the element's value with the inherited toScriptValue, and both setters write the converted value
 * straight onto the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptGroupElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class HTMLOptGroupElementBinding extends ElementBinding2<HTMLOptGroupElement> {
    public HTMLOptGroupElementBinding(HtmlBrowsingContext o) {
        super(o);
    }

    @Override
    public String getElementName() {
        return "HTMLOptGroupElement";
    }

    @Override
    public String getBaseName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry o) {
        // Both accessors use flag 3 and a getter/setter pair. In the anonymous classes, o is the
        // element, not the registry parameter it shadows.
        o.addAccessor("disabled", 3, new ValueGetter<HTMLOptGroupElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLOptGroupElement o) {
                return getDisabled(o);
            }
        }, new ValueSetter<HTMLOptGroupElement, ScriptValue>() {
            @Override
            public void invoke(HTMLOptGroupElement o, ScriptValue t) {
                setDisabled(o, t);
            }
        });
        o.addAccessor("label", 3, new ValueGetter<HTMLOptGroupElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLOptGroupElement o) {
                return getLabel(o);
            }
        }, new ValueSetter<HTMLOptGroupElement, ScriptValue>() {
            @Override
            public void invoke(HTMLOptGroupElement o, ScriptValue t) {
                setLabel(o, t);
            }
        });
    }

    private ScriptValue getDisabled(HTMLOptGroupElement e) {
        // The flag is boxed by TypeConverter.box so toScriptValue receives an object rather than a
        // primitive.
        return this.toScriptValue(TypeConverter.box(e.getDisabled()));
    }

    private void setDisabled(HTMLOptGroupElement o, ScriptValue value) {
        // The converted result is cast to Boolean and unboxed, so the element's setDisabled
        // receives a primitive boolean.
        o.setDisabled(
                TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(boolean.class)),
                        boolean.class).booleanValue());
    }

    private ScriptValue getLabel(HTMLOptGroupElement e) {
        return this.toScriptValue((Object) e.getLabel());
    }

    private void setLabel(HTMLOptGroupElement o, ScriptValue value) {
        // The (String) cast relies on convert returning a String for the String type token, as in
        // the link binding.
        o.setLabel((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
