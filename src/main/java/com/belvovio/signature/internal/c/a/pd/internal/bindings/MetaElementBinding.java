/*
 * Lets scripts read and write a meta element's content, httpEquiv, name and scheme as string
 * properties. defineProperties registers one getter/setter pair of anonymous adapters per
 * property, and each adapter forwards to a private helper further down. The getters pass the
 * element's current string to wrap to get a ScriptValue. The setters unwrap the incoming
 * ScriptValue, convert it to String through ValueConverter and store it on the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLMetaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binding for meta elements; the type argument fixes the element type that every getter and setter
 * below receives.
 */
public class MetaElementBinding extends ElementBinding2<HTMLMetaElement> {
    /**
     * Hands the browsing context to the base binding unchanged.
     */
    public MetaElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        // Name under which this binding's objects are known on the script side.
        return "HTMLMetaElement";
    }

    @Override
    public String getParentClassName() {
        // Declares HTMLElement as the parent class in the script-side hierarchy.
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(final MemberRegistry memberRegistry) {
        // Each addAccessor call gives a property name, a flag value, a getter and a setter. The
        // anonymous classes only forward to the private helpers so that each property's conversion
        // lives in one method.
        memberRegistry.addAccessor("content", 3, new ValueGetter<HTMLMetaElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLMetaElement obj) {
                return getContent(obj);
            }
        }, new ValueSetter<HTMLMetaElement, ScriptValue>() {
            @Override
            public void set(HTMLMetaElement obj, ScriptValue value) {
                setContent(obj, value);
            }
        });
        memberRegistry.addAccessor("httpEquiv", 3, new ValueGetter<HTMLMetaElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLMetaElement obj) {
                return getHttpEquiv(obj);
            }
        }, new ValueSetter<HTMLMetaElement, ScriptValue>() {
            @Override
            public void set(HTMLMetaElement obj, ScriptValue value) {
                setHttpEquiv(obj, value);
            }
        });
        memberRegistry.addAccessor("name", 3, new ValueGetter<HTMLMetaElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLMetaElement obj) {
                return getName(obj);
            }
        }, new ValueSetter<HTMLMetaElement, ScriptValue>() {
            @Override
            public void set(HTMLMetaElement obj, ScriptValue value) {
                setName(obj, value);
            }
        });
        memberRegistry.addAccessor("scheme", 3, new ValueGetter<HTMLMetaElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLMetaElement obj) {
                return getScheme(obj);
            }
        }, new ValueSetter<HTMLMetaElement, ScriptValue>() {
            @Override
            public void set(HTMLMetaElement obj, ScriptValue value) {
                setScheme(obj, value);
            }
        });
    }

    private ScriptValue getContent(HTMLMetaElement obj) {
        // The cast to Object makes the call bind to the wrap(Object) overload for the returned
        // string.
        return wrap((Object) obj.getContent());
    }

    private void setContent(HTMLMetaElement obj, ScriptValue value) {
        // Unwraps the script value with toObject and converts it to the String type built by
        // TypeConverter.typeOf. The cast is needed because convert's result is stored through a
        // String-typed setter.
        obj.setContent((String) ValueConverter.convert(value.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getHttpEquiv(HTMLMetaElement obj) {
        return wrap((Object) obj.getHttpEquiv());
    }

    private void setHttpEquiv(HTMLMetaElement obj, ScriptValue value) {
        // Same unwrap-convert-cast path as setContent, applied to httpEquiv.
        obj.setHttpEquiv((String) ValueConverter.convert(value.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getName(HTMLMetaElement obj) {
        return wrap((Object) obj.getName());
    }

    private void setName(HTMLMetaElement obj, ScriptValue value) {
        // Same unwrap-convert-cast path as setContent, applied to name.
        obj.setName((String) ValueConverter.convert(value.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getScheme(HTMLMetaElement obj) {
        return wrap((Object) obj.getScheme());
    }

    private void setScheme(HTMLMetaElement obj, ScriptValue value) {
        // Same unwrap-convert-cast path as setContent, applied to scheme.
        obj.setScheme((String) ValueConverter.convert(value.toObject(), TypeConverter.typeOf(String.class)));
    }
}
