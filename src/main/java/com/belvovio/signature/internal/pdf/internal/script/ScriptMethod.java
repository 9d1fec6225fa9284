/*
 * Builds a script-callable function object for a named method and, when the method is static,
 * registers it on the engine. initialize creates a ScriptObjectBuilder whose two handlers forward
 * to invoke and invokeSimple, sets its context and owner, and runs initializeMembers. For static
 * methods it then adds the builder as a member under getName(). The parameter, variable and name
 * helpers all act on that builder, so they work only after initialize has created it.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript. EventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public abstract class ScriptMethod extends ScriptBuilder {
    /**
     * This stays null until initialize runs, so removeName, addParameter, addVariable, wrap and
     * createValue throw NullPointerException if called earlier.
     */
    private ScriptObjectBuilder engine;

    @Override
    public void initialize() {
        engine = new ScriptObjectBuilder(
                getEngine(),
                getName(),
                new InvokeHandler() {
                    @Override
                    public JsValue invoke(String property, JsValue jsValue, JsValue[] args) {
                        return ScriptMethod.this.invoke(property, jsValue, args);
                    }
                },
                new SimpleInvokeHandler() {
                    @Override
                    public JsValue invokeSimple(JsValue[] args) {
                        return ScriptMethod.this.invokeSimple(args);
                    }
                }
        );

        // The engine must also be an ExecutionContext, or this cast throws ClassCastException.
        engine.setContext((ExecutionContext)getEngine());

        if (getOwnerType() != null) {
            // The owner is a fresh value of the owner type. This step is skipped while
            // getOwnerType keeps its default of null.
            engine.setOwner((JsObject) getTypeValue(getOwnerType()).createValue());
        }

        // This runs after the builder exists and is configured, so subclass code in
        // initializeMembers can already call addParameter and addVariable.
        initializeMembers();

        // Non-static methods are built but are not added to the engine here.
        if (isStatic()) {
            getEngine().addMember(getName(), engine);
        }
    }

    public abstract ReflectedType getResultType();

    protected ReflectedType getOwnerType() {
        return null;
    }

    public boolean isStatic() {
        return false;
    }

    protected void removeName(String name) {
        engine.removeName(name);
    }

    protected void addParameter(String parameter, int index) {
        engine.addParameter(parameter, index);
    }

    protected void addVariable(String name, JsValue jsValue) {
        engine.addVariable(name, jsValue);
    }

    protected void addHandler(JsValue target, String evtName, JsValue method) {
        JsObject jsObject = (JsObject) target;
        // target must be a JsObject; any other JsValue makes this cast throw.
        jsObject.addHandler(new EventHandler(jsObject, evtName, method));
    }

    protected JsValue invoke(String property, JsValue jsValue, JsValue[] jsValues) {
        return createUndefined();
    }

    protected JsValue invokeSimple(JsValue[] jsValues) {
        // The default simple invocation yields a fresh value from createValue, so onCreated also
        // fires for it.
        return createValue();
    }

    protected void onCreated(JsValue value) {

    }

    /**
     * wrap and createValue share the onCreated hook, which lets a subclass adjust every value
     * produced through this method object.
     */
    public JsValue wrap(Object value) {
        JsValue jsValue = engine.wrap(value);
        onCreated(jsValue);
        return jsValue;
    }

    public JsValue createValue() {
        JsValue jsValue = engine.createValue();
        onCreated(jsValue);
        return jsValue;
    }
}
