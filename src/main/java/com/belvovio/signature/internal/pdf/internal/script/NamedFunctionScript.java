/*
 * Registers one global script function under a fixed name and routes every call to invoke, which
 * subclasses override; the default returns undefined.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;

public class NamedFunctionScript extends ScriptBuilder {

    private String name;
    public NamedFunctionScript(String name) {
        this.name = name;
    }

    @Override
    public void build() {
        // The function's prototype is the engine's root object, and the anonymous handler forwards
        // the called name, receiver and arguments to this instance's invoke.
        getEngine().defineFunction(getName(), new BoundMethod(getEngine(),
                getName(), getEngine().getObjects().getRootObject(), new MethodHandler() {
            @Override
            public JsValue invoke(String name, JsValue that, JsValue[] args) {
                return NamedFunctionScript.this.invoke(name, that, args);
            }
        }));
    }

    protected JsValue invoke(String name, JsValue that, JsValue[] args) {
        return undefined();
    }

    @Override
    public String getName() {
        return name;
    }
}
