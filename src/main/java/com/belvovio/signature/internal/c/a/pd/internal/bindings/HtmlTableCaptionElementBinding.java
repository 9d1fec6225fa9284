/*
 * Makes the single align property of an HTMLTableCaptionElement readable and writable from script
 * code. The getter passes the element's align value to the inherited toScriptValue. The setter
 * converts the script payload to a String with ValueConverter.changeType before storing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCaptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The scope type here is HTMLTableCaptionElement, and getBaseTypeName places it under HTMLElement
 * for scripts.
 */
public class HtmlTableCaptionElementBinding extends ElementBinding2<HTMLTableCaptionElement> {
    public HtmlTableCaptionElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "HTMLTableCaptionElement";
    }

    @Override
    public String getBaseTypeName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // align is the only property this binding registers, again with the value 3.
        registry.addAccessor("align", 3,
                new ValueGetter<HTMLTableCaptionElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLTableCaptionElement scope) {
                        return getAlign(scope);
                    }
                },
                new ValueSetter<HTMLTableCaptionElement, ScriptValue>() {
                    @Override
                    public void set(HTMLTableCaptionElement scope, ScriptValue value) {
                        setAlign(scope, value);
                    }
                }
        );
    }

    private ScriptValue getAlign(HTMLTableCaptionElement scope) {
        // The Object cast makes overload resolution choose the toScriptValue form that accepts
        // Object.
        return toScriptValue((Object) scope.getAlign());
    }

    private void setAlign(HTMLTableCaptionElement scope, ScriptValue value) {
        // getValue on a null value throws, and the String cast assumes changeType returns a String
        // for a String target.
        scope.setAlign((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
