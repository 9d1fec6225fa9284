/*
 * Publishes one named value as a global in the script engine. run wraps the value through the
 * extension registered for its runtime type, or creates an undefined object when the value is
 * null. It stores the result under the binding's name, then applies the registered handler to it
 * when a handler name is set.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.javascript.string.LeafNode;
import com.belvovio.signature.internal.javascript.string.ScriptHandlerRegistry;
import com.belvovio.signature.internal.javascript.string.ScriptObjectValue;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PropertyBinding extends ScriptObject2 {

    public PropertyBinding(String name) {
        this.name = name;
    }

    public PropertyBinding(String name, Object value) {
        this(name);
        this.value = value;
    }

    private Object value;

    protected final void bindTo(Value scriptValue) {
        getEngine().setGlobal(getName(), scriptValue);
    }


    private String name;
    private String handlerName;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void run() {
        Value result = null;
        if (value != null) {
            // The extension is chosen by the value's runtime type, not by any declared type.
            result = getEngine().getExtension(ObjectUtils.getType(value)).wrapValue(value);
        } else {
            result = getEngine().getObjectType().newUndefined();
        }

        bindTo(result);

        // Without a handler name, the binding ends once the global is set.
        if (StringHelper.isNullOrEmpty(handlerName)) {
            return;
        }

        // Any RuntimeException, including a failed cast of the result, is swallowed, so the global
        // stays bound even when the handler fails.
        try {
            LeafNode handler = ScriptHandlerRegistry.find(this.handlerName);
            if (handler != null) {
                handler.apply(new ScopeBinder((ScriptObjectValue) result, getEngine()));
            }
        } catch(RuntimeException ignored) {
        }
    }
}
