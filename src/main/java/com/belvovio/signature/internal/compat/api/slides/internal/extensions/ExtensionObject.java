/*
 * Base for host objects exposed to a script engine. Setting the engine calls initialize, which
 * creates a ScriptObject whose callback forwards to invokeDefault and attaches it to the engine.
 * It optionally sets an instance of the extension type as the object value, then calls run so the
 * subclass can define functions and properties. Values made through wrapValue and newInstance all
 * pass through onValueCreated.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.javascript.string.ScriptEngineContext;
import com.belvovio.signature.internal.javascript.string.ScriptObjectValue;
import com.belvovio.signature.internal.javascript.string.ScriptPropertySetter;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public abstract class ExtensionObject extends ScriptObject2 {
    /**
     * A null type here makes initialize skip creating an object value.
     */
    protected TypeInfo2 getExtensionType() {
        return null;
    }

    public abstract TypeInfo2 getDelegateType();

    private ScriptObject scriptObject;

    @Override
    public void initialize() {
        // The callback forwards name, this value and arguments to invokeDefault, so subclasses
        // override that method to handle calls.
        scriptObject = new ScriptObject(getEngine(), getName(), new ExtensionFunction() {
            @Override
            public Value invoke(String name, Value thisValue, Value args[]) {
                return invokeDefault(name, thisValue, args);
            }

            @Override
            public String getDelegateId() {
                return "Aspose.JavaScript.Extensions.TypeExtension.Execute(System.String,Aspose.JavaScript.Instance,Aspose.JavaScript.Instance[])";
            }
        });
        // Needs the engine to be a ScriptEngineContext; any other engine throws
        // ClassCastException.
        scriptObject.attach((ScriptEngineContext) getEngine());

        if (getExtensionType() != null) {
            // Looks up the extension registered for the type and casts its new instance to
            // ScriptObjectValue.
            objectValue = (ScriptObjectValue)this.createHostObject(getExtensionType()).newInstance();
            scriptObject.setObjectValue(objectValue);
        }

        // run comes last, after scriptObject exists; setDelegateName and setParameter dereference
        // scriptObject and throw NullPointerException if used earlier.
        run();
    }

    private ScriptObjectValue objectValue;

    protected final void setDelegateName(String name) {
        scriptObject.defineFunction(name);
    }

    protected final void setParameter(String name, int value) {
        scriptObject.addProperty(name, value);
    }

    /**
     * The target must be a ScriptObjectValue or the cast throws.
     */
    protected final void addProperty(Value target, String name, Value value) {
        ScriptObjectValue scriptObjectValue = (ScriptObjectValue) target;
        scriptObjectValue.addPropertySetter(new ScriptPropertySetter(scriptObjectValue, name, value));
    }

    /**
     * Every call yields undefined unless a subclass overrides this.
     */
    protected Value invokeDefault(String name, Value thisValue, Value args[]) {
        return this.getUndefined();
    }

    protected void onValueCreated(Value value) {
    }

    public final Value wrapValue(Object value) {
        Value result = scriptObject.wrapValue(value);
        onValueCreated(result);
        return result;
    }

    public final Value newInstance() {
        Value result = scriptObject.newUndefined();
        onValueCreated(result);
        return result;
    }

}
