/*
 * Lets scripts access an option element's state through named properties registered in
 * defineProperties. form, text and index are registered with a null setter, so only a getter is
 * supplied for them. defaultSelected, disabled, label, selected and value get both a getter and a
 * setter. Boolean and int results are boxed before they are wrapped as ScriptValues. Incoming
 * script values are converted to boolean or String before they reach the element. The form getter
 * does not wrap directly: it resolves the owning form to that form's own object binding and
 * returns its script value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Binding for option elements; the type argument fixes the element type that each accessor
 * receives.
 */
public class OptionElementBinding extends ElementBinding2<HTMLOptionElement> {
    public OptionElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "HTMLOptionElement";
    }

    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(final MemberRegistry memberRegistry) {
        // The setter argument is null, so no writer is supplied for form; text and index below are
        // registered the same way.
        memberRegistry.addAccessor("form", 1, new ValueGetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOptionElement obj) {
                return getForm(obj);
            }
        }, null);
        // defaultSelected is read-write; its setter goes through the boolean conversion in
        // setDefaultSelected.
        memberRegistry.addAccessor("defaultSelected", 3, new ValueGetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOptionElement obj) {
                return getDefaultSelected(obj);
            }
        }, new ValueSetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public void set(HTMLOptionElement obj, ScriptValue value) {
                setDefaultSelected(obj, value);
            }
        });
        memberRegistry.addAccessor("text", 1, new ValueGetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOptionElement obj) {
                return getText(obj);
            }
        }, null);
        memberRegistry.addAccessor("index", 1, new ValueGetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOptionElement obj) {
                return getIndex(obj);
            }
        }, null);
        memberRegistry.addAccessor("disabled", 3, new ValueGetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOptionElement obj) {
                return getDisabled(obj);
            }
        }, new ValueSetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public void set(HTMLOptionElement obj, ScriptValue value) {
                setDisabled(obj, value);
            }
        });
        memberRegistry.addAccessor("label", 3, new ValueGetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOptionElement obj) {
                return getLabel(obj);
            }
        }, new ValueSetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public void set(HTMLOptionElement obj, ScriptValue value) {
                setLabel(obj, value);
            }
        });
        memberRegistry.addAccessor("selected", 3, new ValueGetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOptionElement obj) {
                return getSelected(obj);
            }
        }, new ValueSetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public void set(HTMLOptionElement obj, ScriptValue value) {
                setSelected(obj, value);
            }
        });
        memberRegistry.addAccessor("value", 3, new ValueGetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOptionElement obj) {
                return getValue(obj);
            }
        }, new ValueSetter<HTMLOptionElement, ScriptValue>() {
            @Override
            public void set(HTMLOptionElement obj, ScriptValue value) {
                setValue(obj, value);
            }
        });
    }

    private ScriptValue getForm(HTMLOptionElement obj) {
        // The form is narrowed to DOMObject first, because ObjectBinding.getOrCreate is called
        // with that type.
        DOMObject val = TypeConverter.as(obj.getForm(), DOMObject.class);
        // When the narrowed form is null, the getter returns a Java null rather than a wrapped
        // value. Otherwise the form's binding is fetched or created for this binding's context,
        // and its script value is returned.
        return val != null ? ObjectBinding.getOrCreate(val, getContext()).getScriptValue() : null;
    }

    private ScriptValue getDefaultSelected(HTMLOptionElement obj) {
        // The boolean is boxed with Boolean.valueOf and passed through TypeConverter.boxing before
        // wrap, so wrap receives an object rather than a primitive.
        return wrap(TypeConverter.boxing(Boolean.valueOf(obj.getDefaultSelected())));
    }

    private void setDefaultSelected(HTMLOptionElement obj, ScriptValue value) {
        // The script value is unwrapped and converted to the boolean type. TypeConverter.unboxing
        // then turns the result into a Boolean whose booleanValue() reaches the element.
        // setDisabled and setSelected repeat these steps.
        obj.setDefaultSelected(TypeConverter.unboxing(ValueConverter.convert(value.toObject(), TypeConverter.typeOf(boolean.class)), boolean.class).booleanValue());
    }

    private ScriptValue getText(HTMLOptionElement obj) {
        // Read-only: text is registered with a null setter, so it has no matching setter method.
        return wrap((Object) obj.getText());
    }

    private ScriptValue getIndex(HTMLOptionElement obj) {
        // The int index is boxed to Integer before wrapping, in the same way the boolean getters
        // box their results.
        return wrap(TypeConverter.boxing(Integer.valueOf(obj.getIndex())));
    }

    private ScriptValue getDisabled(HTMLOptionElement obj) {
        return wrap(TypeConverter.boxing(Boolean.valueOf(obj.getDisabled())));
    }

    private void setDisabled(HTMLOptionElement obj, ScriptValue value) {
        // Same conversion chain as setDefaultSelected, storing the disabled flag.
        obj.setDisabled(TypeConverter.unboxing(ValueConverter.convert(value.toObject(), TypeConverter.typeOf(boolean.class)), boolean.class).booleanValue());
    }

    private ScriptValue getLabel(HTMLOptionElement obj) {
        return wrap((Object) obj.getLabel());
    }

    private void setLabel(HTMLOptionElement obj, ScriptValue value) {
        // Converts to String and casts, as the meta element's string setters do.
        obj.setLabel((String) ValueConverter.convert(value.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSelected(HTMLOptionElement obj) {
        return wrap(TypeConverter.boxing(Boolean.valueOf(obj.getSelected())));
    }

    private void setSelected(HTMLOptionElement obj, ScriptValue value) {
        // Same boolean conversion chain, storing the selected flag.
        obj.setSelected(TypeConverter.unboxing(ValueConverter.convert(value.toObject(), TypeConverter.typeOf(boolean.class)), boolean.class).booleanValue());
    }

    private ScriptValue getValue(HTMLOptionElement obj) {
        // The cast to Object makes the call bind to wrap(Object) for the option's value string.
        return wrap((Object) obj.getValue());
    }

    private void setValue(HTMLOptionElement obj, ScriptValue value) {
        // Converts the script value to String before storing it as the option's value.
        obj.setValue((String) ValueConverter.convert(value.toObject(), TypeConverter.typeOf(String.class)));
    }
}
