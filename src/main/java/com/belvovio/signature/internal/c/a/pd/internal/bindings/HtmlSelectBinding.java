/*
 * Exposes a select element's properties to a scripting runtime by registering named accessors with
 * a PropertyRegistry, each wiring a getter and, for writable ones, a setter to the private methods
 * below. Getters read from the element passed in and hand the result to toScriptValue, boxing
 * primitive results first. Setters take the script value's underlying object, convert it with
 * ValueConverter.changeType to the Java type the element expects, and unbox it when that type is
 * primitive. The form and options properties instead return the runtime binding of a wrapper taken
 * from DomObjectWrappers, or null when there is no object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PropertyRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Func;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Action;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.DomObjectWrappers;
import com.belvovio.signature.internal.c.a.pd.internal.typing.TypeOperations;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * Declares no fields of its own, so every accessor reads and writes only the element it is given
 * and whatever the superclass keeps from the context.
 */
public class HtmlSelectBinding extends ElementBinding2<HTMLSelectElement> {
    /**
     * The context goes to the superclass unchanged.
     */
    public HtmlSelectBinding(HtmlBrowsingContext context){
        super(context);
    }

    @Override
    public String getClassName() {
        // Fixed literal naming the script-facing type; getParentClassName pairs it with
        // HTMLElement as its parent.
        return "HTMLSelectElement";
    }

    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    // Access flags: 1 registers a getter only, 3 a getter and a setter.
    @Override
    protected void defineProperties(PropertyRegistry registry) {
        // The null setter goes with flag 1, so type is registered with a getter only and this
        // binding supplies nothing for script writes to it.
        registry.addAccessor("type", 1, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getType(element);
            }
        }, null);
        // Each writable property follows the same shape: an anonymous Func for reads and an
        // anonymous Action for writes, both delegating to a private method named after the
        // property.
        registry.addAccessor("selectedIndex", 3, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getSelectedIndex(element);
            }
        }, new Action<HTMLSelectElement, ScriptValue>(){
            @Override
            public void invoke(HTMLSelectElement element, ScriptValue value){
                setSelectedIndex(element, value);
            }
        });
        registry.addAccessor("value", 3, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getValue(element);
            }
        }, new Action<HTMLSelectElement, ScriptValue>(){
            @Override
            public void invoke(HTMLSelectElement element, ScriptValue value){
                setValue(element, value);
            }
        });
        // Unlike form and options, length gets a setter, so a script assignment reaches
        // element.setLength after conversion to int.
        registry.addAccessor("length", 3, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getLength(element);
            }
        }, new Action<HTMLSelectElement, ScriptValue>(){
            @Override
            public void invoke(HTMLSelectElement element, ScriptValue value){
                setLength(element, value);
            }
        });
        // Read-only; the getter returns a wrapper binding rather than a converted plain value.
        registry.addAccessor("form", 1, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getForm(element);
            }
        }, null);
        // Read-only like form, and resolved the same way through DomObjectWrappers.
        registry.addAccessor("options", 1, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getOptions(element);
            }
        }, null);
        registry.addAccessor("disabled", 3, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getDisabled(element);
            }
        }, new Action<HTMLSelectElement, ScriptValue>(){
            @Override
            public void invoke(HTMLSelectElement element, ScriptValue value){
                setDisabled(element, value);
            }
        });
        registry.addAccessor("multiple", 3, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getMultiple(element);
            }
        }, new Action<HTMLSelectElement, ScriptValue>(){
            @Override
            public void invoke(HTMLSelectElement element, ScriptValue value){
                setMultiple(element, value);
            }
        });
        registry.addAccessor("name", 3, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getName(element);
            }
        }, new Action<HTMLSelectElement, ScriptValue>(){
            @Override
            public void invoke(HTMLSelectElement element, ScriptValue value){
                setName(element, value);
            }
        });
        registry.addAccessor("size", 3, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getSize(element);
            }
        }, new Action<HTMLSelectElement, ScriptValue>(){
            @Override
            public void invoke(HTMLSelectElement element, ScriptValue value){
                setSize(element, value);
            }
        });
        registry.addAccessor("tabIndex", 3, new Func<HTMLSelectElement, ScriptValue>(){
            @Override
            public ScriptValue invoke(HTMLSelectElement element){
                return getTabIndex(element);
            }
        }, new Action<HTMLSelectElement, ScriptValue>(){
            @Override
            public void invoke(HTMLSelectElement element, ScriptValue value){
                setTabIndex(element, value);
            }
        });
    }

    private ScriptValue getType(HTMLSelectElement element) {
        // The cast to Object fixes which toScriptValue overload the compiler picks for the String
        // returned by getType.
        return toScriptValue((Object)element.getType());
    }

    private ScriptValue getSelectedIndex(HTMLSelectElement element) {
        // The int index is boxed first so toScriptValue receives an object.
        return toScriptValue(TypeOperations.box(element.getSelectedIndex()));
    }

    private void setSelectedIndex(HTMLSelectElement element, ScriptValue value){
        // Order matters: the script value is unwrapped with toObject, converted to the int type,
        // then unboxed to a primitive for setSelectedIndex; skipping the unbox would leave a boxed
        // object where an int is required.
        element.setSelectedIndex(TypeOperations.unbox(ValueConverter.changeType(value.toObject(),
                TypeOperations.typeOf(int.class)), int.class));
    }

    private ScriptValue getValue(HTMLSelectElement element) {
        return toScriptValue((Object)element.getValue());
    }

    private void setValue(HTMLSelectElement element, ScriptValue value) {
        // The String cast relies on changeType returning a String for this target type; any other
        // object would make the cast throw ClassCastException before setValue runs.
        element.setValue((String)ValueConverter.changeType(value.toObject(),
                TypeOperations.typeOf(String.class)));
    }

    private ScriptValue getLength(HTMLSelectElement element) {
        return toScriptValue(TypeOperations.box(element.getLength()));
    }

    private void setLength(HTMLSelectElement element, ScriptValue value) {
        // Same conversion path as setSelectedIndex: whatever the script assigns reaches setLength
        // only as a primitive int.
        element.setLength(TypeOperations.unbox(ValueConverter.changeType(value.toObject(),
                TypeOperations.typeOf(int.class)), int.class));
    }

    private ScriptValue getForm(HTMLSelectElement element) {
        // A null result from as leads to a null return instead of a wrapper lookup.
        DOMObject form = TypeOperations.as(element.getForm(), DOMObject.class);
        // The wrapper is looked up against the runtime from getRuntime, and its runtime binding,
        // not the raw DOM object, is what scripts receive.
        return form != null ? DomObjectWrappers.getWrapper(form, getRuntime()).getRuntimeBinding() : null;
    }

    private ScriptValue getOptions(HTMLSelectElement element){
        DOMObject options = TypeOperations.as(element.getOptions(), DOMObject.class);
        // Mirrors getForm so that options is exposed to scripts as a wrapped object, or null.
        return options != null ? DomObjectWrappers.getWrapper(options, getRuntime()).getRuntimeBinding() : null;
    }

    private  ScriptValue getDisabled(HTMLSelectElement element) {
        // The boolean is boxed before conversion, just as the int properties are.
        return toScriptValue(TypeOperations.box(element.getDisabled()));
    }

    private  void setDisabled(HTMLSelectElement element, ScriptValue value) {
        // Converted to the boolean type and unboxed, so setDisabled always receives a primitive,
        // never a boxed or script object.
        element.setDisabled(TypeOperations.unbox(ValueConverter.changeType(value.toObject(),
                TypeOperations.typeOf(boolean.class)), boolean.class));
    }

    private  ScriptValue getMultiple(HTMLSelectElement element) {
        return toScriptValue(TypeOperations.box(element.getMultiple()));
    }

    private  void setMultiple(HTMLSelectElement element, ScriptValue value) {
        // Same boolean path as setDisabled, applied to the multiple flag.
        element.setMultiple(TypeOperations.unbox(ValueConverter.changeType(value.toObject(),
                TypeOperations.typeOf(boolean.class)), boolean.class));
    }

    private  ScriptValue getName(HTMLSelectElement element) {
        // Like getType, the Object cast fixes the toScriptValue overload used for the name string.
        return toScriptValue((Object)element.getName());
    }

    private  void setName(HTMLSelectElement element, ScriptValue value) {
        // Same String conversion and cast as setValue, so a non-String result from changeType
        // throws before setName.
        element.setName((String)ValueConverter.changeType(value.toObject(),
                TypeOperations.typeOf(String.class)));
    }

    private  ScriptValue getSize(HTMLSelectElement element) {
        return toScriptValue(TypeOperations.box(element.getSize()));
    }

    private  void setSize(HTMLSelectElement element, ScriptValue value) {
        // Size takes the int path: toObject, changeType to int, then unbox.
        element.setSize(TypeOperations.unbox(ValueConverter.changeType(value.toObject(),
                TypeOperations.typeOf(int.class)), int.class));
    }

    private  ScriptValue getTabIndex(HTMLSelectElement element) {
        // Boxed the same way as the other int getters.
        return toScriptValue(TypeOperations.box(element.getTabIndex()));
    }

    private  void setTabIndex(HTMLSelectElement element, ScriptValue value) {
        // Last of the int setters; tabIndex reaches the element as a primitive int.
        element.setTabIndex(TypeOperations.unbox(ValueConverter.changeType(value.toObject(),
                TypeOperations.typeOf(int.class)), int.class));
    }
}
