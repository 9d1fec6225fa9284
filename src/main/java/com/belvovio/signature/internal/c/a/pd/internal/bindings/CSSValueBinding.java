/*
 * Exposes a CSSValue to scripts under the class name CSSValue, with a read-write cssText property
 * and a read-only cssValueType property. defineProperties registers anonymous getter and setter
 * delegates that only forward to the private helpers below, so all conversion between script
 * values and native values happens in those helpers. Getters wrap the native result with
 * toScriptValue, and the setter converts the incoming script value to a String before writing it
 * back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class CSSValueBinding extends ElementBinding2<CSSValue> {

    public CSSValueBinding(HtmlBrowsingContext context) {
        super(context);
    }

	@Override
    public String getClassName() {
        return "CSSValue";
    }

	@Override
    protected void defineProperties(MemberRegistry registry) {
        // 3 = read-write accessor, 1 = read-only accessor
        registry.addAccessor("cssText", 3, new ValueGetter<CSSValue, ScriptValue>() {
            @Override
            public ScriptValue get(CSSValue instance) {
                return getCssText(instance);
            }
        }, new ValueSetter<CSSValue, ScriptValue>() {
            @Override
            public void set(CSSValue instance, ScriptValue value) {
                setCssText(instance, value);
            }
        });

        // No setter delegate is passed here, so scripts can read cssValueType but cannot assign
        // it.
        registry.addAccessor("cssValueType", 1, new ValueGetter<CSSValue, ScriptValue>() {
            @Override
            public ScriptValue get(CSSValue instance) {
                return getCssValueType(instance);
            }
        }, null);

    }

    private ScriptValue getCssText(CSSValue instance) {
        Object returnValue = instance.getCSSText();
        return toScriptValue(returnValue);
    }

    /**
     * Reads the native payload of the script value, runs it through ValueConverter with the String
     * type descriptor, then casts to String; a non-null converter result that is not a String
     * throws ClassCastException before setCSSText runs.
     */
    private void setCssText(CSSValue instance, ScriptValue value) {
        String cssText;
        Object cssTextValue = value.getNativeValue();
        cssTextValue = ValueConverter.convertValue(cssTextValue, TypeConverter.typeOf(String.class));
        cssText = (String) cssTextValue;
        instance.setCSSText(cssText);
    }

    private ScriptValue getCssValueType(CSSValue instance) {
        int returnValue = instance.getCSSValueType();
        // The int result passes through TypeConverter.coerce before wrapping, whereas the Object
        // result of cssText goes straight to toScriptValue.
        return toScriptValue(TypeConverter.coerce(returnValue));
    }
}
