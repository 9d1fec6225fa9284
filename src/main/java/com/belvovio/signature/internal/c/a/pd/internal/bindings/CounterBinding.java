/*
 * Exposes a CSS Counter to scripts as Counter, with three read-only properties: identifier,
 * listStyle and separator. Each accessor is registered with a getter delegate and a null setter.
 * Each getter forwards to a private helper that reads the matching value from the Counter as an
 * Object and wraps it with toScriptValue, with no type conversion step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Counter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class CounterBinding extends ElementBinding2<Counter> {

    public CounterBinding(HtmlBrowsingContext context) {
        super(context);
    }

	@Override
    public String getClassName() {
        return "Counter";
    }

	@Override
    protected void defineProperties(MemberRegistry registry) {
        // 1 = read-only accessor
        registry.addAccessor("identifier", 1, new ValueGetter<Counter, ScriptValue>() {
            @Override
            public ScriptValue get(Counter instance) {
                return getIdentifier(instance);
            }
        }, null);

        // Registered the same way as identifier, with a read-only flag and a null setter.
        registry.addAccessor("listStyle", 1, new ValueGetter<Counter, ScriptValue>() {
            @Override
            public ScriptValue get(Counter instance) {
                return getListStyle(instance);
            }
        }, null);

        registry.addAccessor("separator", 1, new ValueGetter<Counter, ScriptValue>() {
            @Override
            public ScriptValue get(Counter instance) {
                return getSeparator(instance);
            }
        }, null);

    }

    /**
     * The value is held as an Object, so whatever getIdentifier returns, null included, is handed
     * to toScriptValue unchanged.
     */
    private ScriptValue getIdentifier(Counter instance) {
        Object returnValue = instance.getIdentifier();
        return toScriptValue(returnValue);
    }

    private ScriptValue getListStyle(Counter instance) {
        Object returnValue = instance.getListStyle();
        return toScriptValue(returnValue);
    }

    /**
     * Follows the same read-and-wrap path as the other two getters, with no coercion because the
     * value is not an int.
     */
    private ScriptValue getSeparator(Counter instance) {
        Object returnValue = instance.getSeparator();
        return toScriptValue(returnValue);
    }
}
