/*
 * Exposes a label element's form, accessKey and htmlFor properties to scripts through accessors
 * registered with a MemberRegistry. Each accessor calls back into a private helper. accessKey and
 * htmlFor convert strings in both directions. form has only a getter, and instead of converting a
 * value it wraps the element's form in an ObjectBinding tied to this binding's browsing context,
 * so scripts receive an object rather than a string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLabelElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Script binding that exposes the properties of an {@link HTMLLabelElement}.
 */
public class HtmlLabelElementBinding extends ElementBinding2<HTMLLabelElement> {
    public HtmlLabelElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "HTMLLabelElement";
    }

    @Override
    public String getParentElementName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // "form" is read-only, so it gets no setter
        registry.addAccessor("form", 1, new ValueGetter<HTMLLabelElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLLabelElement element) {
                return getForm(element);
            }
        }, null);
        // accessKey and htmlFor both get a getter and a setter, with the numeric argument 3,
        // unlike form's 1.
        registry.addAccessor("accessKey", 3, new ValueGetter<HTMLLabelElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLLabelElement element) {
                return getAccessKey(element);
            }
        }, new ValueSetter<HTMLLabelElement, ScriptValue>() {
            @Override
            public void set(HTMLLabelElement element, ScriptValue value) {
                setAccessKey(element, value);
            }
        });
        // The script name "htmlFor" is served by the element's getFor and setFor methods.
        registry.addAccessor("htmlFor", 3, new ValueGetter<HTMLLabelElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLLabelElement element) {
                return getHtmlFor(element);
            }
        }, new ValueSetter<HTMLLabelElement, ScriptValue>() {
            @Override
            public void set(HTMLLabelElement element, ScriptValue value) {
                setHtmlFor(element, value);
            }
        });
    }

    /**
     * When tryCast yields null, the script gets a Java null rather than a value from
     * toScriptValue. Otherwise the form is wrapped with ObjectBinding.wrap, using getContext(), so
     * the wrapper belongs to the same browsing context as this binding, and the script receives
     * that wrapper's runtime binding.
     */
    private ScriptValue getForm(HTMLLabelElement element) {
        DOMObject object = Operators.tryCast(element.getForm(), DOMObject.class);
        return (object != null) ? ObjectBinding.wrap(object, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getAccessKey(HTMLLabelElement element) {
        return toScriptValue((Object) element.getAccessKey());
    }

    /**
     * Converts the raw script value to String with Convert.changeType before it is stored. value
     * must not be null, because getValue is called on it.
     */
    private void setAccessKey(HTMLLabelElement element, ScriptValue value) {
        element.setAccessKey((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }

    private ScriptValue getHtmlFor(HTMLLabelElement element) {
        return toScriptValue((Object) element.getFor());
    }

    /**
     * Stores the converted string through the element's setFor, so the script property htmlFor and
     * the element's "for" value stay the same field.
     */
    private void setHtmlFor(HTMLLabelElement element, ScriptValue value) {
        element.setFor((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }
}
