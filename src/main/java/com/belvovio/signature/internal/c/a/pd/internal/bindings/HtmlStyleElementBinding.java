/*
 * Makes the disabled, media and type properties of an HTMLStyleElement readable and writable from
 * script code. registerProperties pairs each name with an anonymous getter and setter that forward
 * to private helpers. Getters pass the element's value to the inherited toScriptValue, and setters
 * convert the incoming ScriptValue with ValueConverter.changeType before storing it. disabled is
 * handled as a boolean, while media and type are handled as strings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Each accessor callback receives an HTMLStyleElement as its scope, so the helpers need no casts
 * on the element.
 */
public class HtmlStyleElementBinding extends ElementBinding2<HTMLStyleElement> {
    public HtmlStyleElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "HTMLStyleElement";
    }

    @Override
    public String getBaseTypeName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // All three registrations pass the same value 3 and differ only in name and delegate
        // helpers.
        registry.addAccessor("disabled", 3,
                new ValueGetter<HTMLStyleElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLStyleElement scope) {
                        return getDisabled(scope);
                    }
                },
                new ValueSetter<HTMLStyleElement, ScriptValue>() {
                    @Override
                    public void set(HTMLStyleElement scope, ScriptValue value) {
                        setDisabled(scope, value);
                    }
                }
        );
        registry.addAccessor("media", 3,
                new ValueGetter<HTMLStyleElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLStyleElement scope) {
                        return getMedia(scope);
                    }
                },
                new ValueSetter<HTMLStyleElement, ScriptValue>() {
                    @Override
                    public void set(HTMLStyleElement scope, ScriptValue value) {
                        setMedia(scope, value);
                    }
                }
        );
        registry.addAccessor("type", 3,
                new ValueGetter<HTMLStyleElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLStyleElement scope) {
                        return getType(scope);
                    }
                },
                new ValueSetter<HTMLStyleElement, ScriptValue>() {
                    @Override
                    public void set(HTMLStyleElement scope, ScriptValue value) {
                        setType(scope, value);
                    }
                }
        );
    }

    private ScriptValue getDisabled(HTMLStyleElement scope) {
        // The disabled flag goes through TypeConverter.wrap before toScriptValue.
        return toScriptValue(TypeConverter.wrap(scope.getDisabled()));
    }

    private void setDisabled(HTMLStyleElement scope, ScriptValue value) {
        // The payload is converted with boolean as the target, then unwrapped with boolean.class
        // to the primitive that setDisabled accepts; a null value fails at getValue.
        scope.setDisabled(TypeConverter.unwrap(ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(boolean.class)), boolean.class));
    }

    private ScriptValue getMedia(HTMLStyleElement scope) {
        return toScriptValue((Object) scope.getMedia());
    }

    private void setMedia(HTMLStyleElement scope, ScriptValue value) {
        // The String cast relies on changeType producing a String for a String target.
        scope.setMedia((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getType(HTMLStyleElement scope) {
        return toScriptValue((Object) scope.getType());
    }

    private void setType(HTMLStyleElement scope, ScriptValue value) {
        scope.setType((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
