/*
 * Base for adapters that attach methods to an existing script global. initialize looks up the
 * global named by getTypeName, keeps it as target, then calls run. defineMethod adds a
 * FunctionCall to that global's prototype whose delegate routes every call to this wrapper's
 * invoke, which returns undefined unless a subclass overrides it.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.javascript.string.ScriptObjectValue;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.SizeF2;
import com.belvovio.signature.internal.javascript.string.Value;

public abstract class TypeWrapper extends ScriptObject2
{
    private SizeF2 target;
    
    protected abstract String getTypeName();
    
    @Override
    public void initialize() {
        // initialize must run before getScope or defineMethod, because target stays null until
        // this lookup fills it.
        this.target = (SizeF2)this.getEngine().getGlobal(this.getTypeName());
        this.run();
    }
    
    public final ScriptObjectValue getScope() {
        return this.target.getPrototype();
    }
    
    protected final void defineMethod(final String methodName) {
        this.getScope().defineProperty(methodName, new FunctionCall(this.getEngine(), methodName, this.getScope(), new ExtensionFunction() {
            @Override
            public String getDelegateId() {
                return "Aspose.JavaScript.Extensions.TypeWrapperExtension.Execute(System.String,Aspose.JavaScript.Instance,Aspose.JavaScript.Instance[])";
            }
            
            @Override
            public Value invoke(final String methodName, final Value thisArg, final Value[] arguments) {
                // Every method defined here shares this one route, so an overriding invoke
                // dispatches on methodName.
                return TypeWrapper.this.invoke(methodName, thisArg, arguments);
            }
        }), 2);
    }
    
    protected Value invoke(final String methodName, final Value thisArg, final Value[] arguments) {
        return this.getUndefined();
    }
}
