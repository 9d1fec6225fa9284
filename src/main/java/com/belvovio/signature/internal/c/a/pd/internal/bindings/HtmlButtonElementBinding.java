/*
 * Exposes HTMLButtonElement to scripts as "HTMLButtonElement" under the parent type "HTMLElement",
 * registering one read-only object-valued property and six read-write properties of string,
 * boolean and int type. initProperties wires each property to anonymous getter and setter objects
 * that forward to private methods in this class. Primitive values are boxed and passed through
 * TypeConverter.wrap before toScriptValue, while strings are passed straight to it. Setters
 * convert script input with ValueConverter to the target Java type and, for primitives, unbox the
 * result through TypeConverter.castTo. The form getter instead maps its DOM object to a script
 * binding through ObjectBinding and the binding's context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class HtmlButtonElementBinding extends ElementBinding2<HTMLButtonElement> {
    public HtmlButtonElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "HTMLButtonElement";
    }

    @Override
    public String getParentTypeName() {
        return "HTMLElement";
    }

    @Override
    protected void initProperties(MemberRegistry registry) {
        // The form property passes null as the setter, so this binding gives it no write path; the
        // other six properties all get a setter.
        registry.addAccessor("form", 1, new ValueGetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLButtonElement thisObject) {
                return getForm(thisObject);
            }
        }, null);
        registry.addAccessor("accessKey", 3, new ValueGetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLButtonElement thisObject) {
                return getAccessKey(thisObject);
            }
        }, new ValueSetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public void set(HTMLButtonElement thisObject, ScriptValue value) {
                setAccessKey(thisObject, value);
            }
        });
        // The disabled and tabIndex properties carry primitive Java types, so their accessor pair
        // goes through the boxing and unboxing path instead of the plain string path.
        registry.addAccessor("disabled", 3, new ValueGetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLButtonElement thisObject) {
                return getDisabled(thisObject);
            }
        }, new ValueSetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public void set(HTMLButtonElement thisObject, ScriptValue value) {
                setDisabled(thisObject, value);
            }
        });
        registry.addAccessor("name", 3, new ValueGetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLButtonElement thisObject) {
                return getName(thisObject);
            }
        }, new ValueSetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public void set(HTMLButtonElement thisObject, ScriptValue value) {
                setName(thisObject, value);
            }
        });
        registry.addAccessor("tabIndex", 3, new ValueGetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLButtonElement thisObject) {
                return getTabIndex(thisObject);
            }
        }, new ValueSetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public void set(HTMLButtonElement thisObject, ScriptValue value) {
                setTabIndex(thisObject, value);
            }
        });
        registry.addAccessor("type", 3, new ValueGetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLButtonElement thisObject) {
                return getType(thisObject);
            }
        }, new ValueSetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public void set(HTMLButtonElement thisObject, ScriptValue value) {
                setType(thisObject, value);
            }
        });
        registry.addAccessor("value", 3, new ValueGetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLButtonElement thisObject) {
                return getValue(thisObject);
            }
        }, new ValueSetter<HTMLButtonElement, ScriptValue>() {
            @Override
            public void set(HTMLButtonElement thisObject, ScriptValue value) {
                setValue(thisObject, value);
            }
        });
    }

    private ScriptValue getForm(HTMLButtonElement thisObject) {
        // TypeConverter.asType narrows whatever getForm returns to DOMObject, and the null check
        // on the next line guards the result.
        DOMObject value = TypeConverter.asType(thisObject.getForm(), DOMObject.class);
        // When the narrowed value is null, Java null is returned, so ObjectBinding.forObject is
        // only called with a non-null DOM object. Otherwise forObject pairs the DOM object with
        // this binding's context, and getRuntimeBinding supplies the script-side value.
        return value != null ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getAccessKey(HTMLButtonElement thisObject) {
        return toScriptValue((Object) thisObject.getAccessKey());
    }

    private void setAccessKey(HTMLButtonElement thisObject, ScriptValue value) {
        thisObject.setAccessKey((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getDisabled(HTMLButtonElement thisObject) {
        // The primitive boolean is boxed with Boolean.valueOf and wrapped by TypeConverter before
        // it becomes a ScriptValue, the same path that FileBinding uses for lastModified.
        return toScriptValue(TypeConverter.wrap(Boolean.valueOf(thisObject.getDisabled())));
    }

    private void setDisabled(HTMLButtonElement thisObject, ScriptValue value) {
        // ValueConverter is asked for boolean.class and returns an Object; castTo then yields a
        // Boolean whose booleanValue is passed to the element. For example, a script value that
        // converts to true ends up as setDisabled(true).
        thisObject.setDisabled(TypeConverter.castTo(ValueConverter.convert(value.toObject(), TypeConverter.toType(boolean.class)), boolean.class).booleanValue());
    }

    private ScriptValue getName(HTMLButtonElement thisObject) {
        return toScriptValue((Object) thisObject.getName());
    }

    private void setName(HTMLButtonElement thisObject, ScriptValue value) {
        thisObject.setName((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getTabIndex(HTMLButtonElement thisObject) {
        // The int tab index is boxed with Integer.valueOf and wrapped the same way as the boolean
        // disabled value.
        return toScriptValue(TypeConverter.wrap(Integer.valueOf(thisObject.getTabIndex())));
    }

    private void setTabIndex(HTMLButtonElement thisObject, ScriptValue value) {
        // The conversion mirrors setDisabled but targets int.class and unboxes with intValue, so
        // the element receives whatever int ValueConverter produces from the script input.
        thisObject.setTabIndex(TypeConverter.castTo(ValueConverter.convert(value.toObject(), TypeConverter.toType(int.class)), int.class).intValue());
    }

    private ScriptValue getType(HTMLButtonElement thisObject) {
        return toScriptValue((Object) thisObject.getType());
    }

    private void setType(HTMLButtonElement thisObject, ScriptValue value) {
        // The type string is converted and stored as given; this binding applies no check on which
        // values are allowed.
        thisObject.setType((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getValue(HTMLButtonElement thisObject) {
        return toScriptValue((Object) thisObject.getValue());
    }

    private void setValue(HTMLButtonElement thisObject, ScriptValue value) {
        // Like the other string setters, this converts with ValueConverter to String before
        // calling the element, so a conversion failure stops the call before setValue runs.
        thisObject.setValue((String) ValueConverter.convert(value.toObject(), TypeConverter.toType(String.class)));
    }
}
