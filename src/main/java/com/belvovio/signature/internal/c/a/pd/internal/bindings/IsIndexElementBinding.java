/*
 * Exposes an isindex element to scripts under the class name HTMLIsIndexElement, with two
 * properties. prompt is a string property with a getter and a setter. form has only a getter, and
 * it returns the form wrapped as a script object through ObjectBinding rather than converting it
 * by value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLIsIndexElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class IsIndexElementBinding extends ElementBinding2<HTMLIsIndexElement> {

    public IsIndexElementBinding(HtmlBrowsingContext browsingContext) {
        super(browsingContext);
    }

    @Override
    public String getClassName() {
        return "HTMLIsIndexElement";
    }

    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // form passes null in the setter slot and the number 1 instead of 3, so this binding
        // offers scripts no way to assign it.
        registry.addAccessor("form", 1, new ValueGetter<HTMLIsIndexElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIsIndexElement element) {
                return IsIndexElementBinding.this.getForm(element);
            }
        }, null);
        registry.addAccessor("prompt", 3, new ValueGetter<HTMLIsIndexElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIsIndexElement element) {
                return IsIndexElementBinding.this.getPrompt(element);
            }
        }, new ValueSetter<HTMLIsIndexElement, ScriptValue>() {
            @Override
            public void set(HTMLIsIndexElement element, ScriptValue scriptValue) {
                IsIndexElementBinding.this.setPrompt(element, scriptValue);
            }
        });
    }

    private ScriptValue getForm(HTMLIsIndexElement element) {
        // The result is checked for null on the next line, so when tryCast yields no DOMObject the
        // getter returns null instead of reaching ObjectBinding.
        DOMObject object = TypeConverter.tryCast(element.getForm(), DOMObject.class);
        // A non-null form is looked up through ObjectBinding with this binding's browsing context,
        // and its runtime binding is what scripts receive. Otherwise the getter returns a Java
        // null rather than a wrapped value.
        return object != null ? ObjectBinding.getOrCreate(object, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getPrompt(HTMLIsIndexElement element) {
        return toScriptValue((Object) element.getPrompt());
    }

    private void setPrompt(HTMLIsIndexElement element, ScriptValue scriptValue) {
        // The same unwrap-convert-cast sequence as the other string setters, so a non-string
        // script value reaches setPrompt only after ValueConverter turns it into a String.
        element.setPrompt((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }
}
