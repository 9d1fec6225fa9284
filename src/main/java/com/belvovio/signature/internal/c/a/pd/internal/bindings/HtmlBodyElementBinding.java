/*
 * Exposes HTMLBodyElement to scripts under the type name "HTMLBodyElement", with "HTMLElement" as
 * its parent type, and registers six read-write string properties. For each property,
 * initProperties registers an anonymous getter and setter that only forward to a matching pair of
 * private methods. The getters pass the element's String value to toScriptValue. The setters
 * unwrap the incoming ScriptValue with toObject, coerce it to String through ValueConverter, and
 * pass the result to the element's matching setter. Reads and writes therefore always go through
 * the live element, and this binding keeps no copy of any value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBodyElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binds the HTMLBodyElement type parameter for the inherited machinery, so every getter and setter
 * below receives the element already typed and needs no cast of thisObject.
 */
public class HtmlBodyElementBinding extends ElementBinding2<HTMLBodyElement> {
    public HtmlBodyElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "HTMLBodyElement";
    }

    @Override
    public String getParentTypeName() {
        return "HTMLElement";
    }

    @Override
    protected void initProperties(MemberRegistry registry) {
        // The property name given to addAccessor is the name scripts use, and it must match the
        // forwarding methods below; the same numeric argument is passed for all six properties.
        registry.addAccessor("aLink", 3, new ValueGetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLBodyElement thisObject) {
                return getALink(thisObject);
            }
        }, new ValueSetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public void set(HTMLBodyElement thisObject, ScriptValue value) {
                setALink(thisObject, value);
            }
        });
        registry.addAccessor("background", 3, new ValueGetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLBodyElement thisObject) {
                return getBackground(thisObject);
            }
        }, new ValueSetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public void set(HTMLBodyElement thisObject, ScriptValue value) {
                setBackground(thisObject, value);
            }
        });
        registry.addAccessor("bgColor", 3, new ValueGetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLBodyElement thisObject) {
                return getBgColor(thisObject);
            }
        }, new ValueSetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public void set(HTMLBodyElement thisObject, ScriptValue value) {
                setBgColor(thisObject, value);
            }
        });
        registry.addAccessor("link", 3, new ValueGetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLBodyElement thisObject) {
                return getLink(thisObject);
            }
        }, new ValueSetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public void set(HTMLBodyElement thisObject, ScriptValue value) {
                setLink(thisObject, value);
            }
        });
        registry.addAccessor("text", 3, new ValueGetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLBodyElement thisObject) {
                return getText(thisObject);
            }
        }, new ValueSetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public void set(HTMLBodyElement thisObject, ScriptValue value) {
                setText(thisObject, value);
            }
        });
        registry.addAccessor("vLink", 3, new ValueGetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLBodyElement thisObject) {
                return getVLink(thisObject);
            }
        }, new ValueSetter<HTMLBodyElement, ScriptValue>() {
            @Override
            public void set(HTMLBodyElement thisObject, ScriptValue value) {
                setVLink(thisObject, value);
            }
        });
    }

    private ScriptValue getALink(HTMLBodyElement thisObject) {
        // The explicit Object cast fixes which toScriptValue overload receives the string; every
        // string getter in this class uses the same form.
        return toScriptValue((Object) thisObject.getALink());
    }

    private void setALink(HTMLBodyElement thisObject, ScriptValue value) {
        // Script input of any kind, such as a number or a boolean, is first turned into a Java
        // object by toObject, and ValueConverter is then asked for a String, so the element setter
        // only ever receives the converted value.
        thisObject.setALink((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getBackground(HTMLBodyElement thisObject) {
        return toScriptValue((Object) thisObject.getBackground());
    }

    private void setBackground(HTMLBodyElement thisObject, ScriptValue value) {
        // Follows the same conversion path as setALink; only the target setter on the element
        // differs.
        thisObject.setBackground((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getBgColor(HTMLBodyElement thisObject) {
        return toScriptValue((Object) thisObject.getBgColor());
    }

    private void setBgColor(HTMLBodyElement thisObject, ScriptValue value) {
        thisObject.setBgColor((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getLink(HTMLBodyElement thisObject) {
        return toScriptValue((Object) thisObject.getLink());
    }

    private void setLink(HTMLBodyElement thisObject, ScriptValue value) {
        // As with the other setters, conversion happens before the element is touched, so a
        // conversion that throws leaves the element's current value unchanged.
        thisObject.setLink((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getText(HTMLBodyElement thisObject) {
        return toScriptValue((Object) thisObject.getText());
    }

    private void setText(HTMLBodyElement thisObject, ScriptValue value) {
        thisObject.setText((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getVLink(HTMLBodyElement thisObject) {
        return toScriptValue((Object) thisObject.getVLink());
    }

    private void setVLink(HTMLBodyElement thisObject, ScriptValue value) {
        // This is the last of the six setters, each identical in shape, so a new string property
        // needs a getter, a setter and a matching addAccessor call in initProperties.
        thisObject.setVLink((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }
}
