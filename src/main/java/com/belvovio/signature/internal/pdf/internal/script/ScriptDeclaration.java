/*
 * Extends an existing script constructor, found by scriptName, with methods whose calls all reach
 * the single invoke method, which receives the called name.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.BuiltinConstructor;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;

public abstract class ScriptDeclaration extends ScriptBuilder {

    private BuiltinConstructor constructor;

    @Override
    public void initialize() {
        // The constructor is looked up before build, so getObject and declareMethod work inside
        // build.
        constructor = (BuiltinConstructor) getEngine().lookup(scriptName());
        build();
    }

    public abstract String scriptName();

    public JsObject getObject() {
        return constructor.getRootObject();
    }

    protected void declareMethod(String name) {
        // Methods are defined on the constructor's root object with flag value 2, and the handler
        // passes the called name, receiver and arguments through to invoke.
        getObject().defineMethod(name, new BoundMethod(getEngine(), name, getObject(), new MethodHandler() {
            @Override
            public JsValue invoke(String name, JsValue that, JsValue[] args) {
                return ScriptDeclaration.this.invoke(name, that, args);
            }
        }), 2);
    }

    protected JsValue invoke(String name, JsValue that, JsValue[] args) {
        return undefined();
    }
}
