/*
 * Script-callable function object that forwards each call to an ExtensionFunction, handing over
 * the name given at construction, the receiver and the argument array as received. The constructor
 * stores that name in the inherited name field and the prototype in the superclass, so one
 * delegate instance can back several functions and dispatch on the name it is passed.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ConnectionSite;
import com.belvovio.signature.internal.javascript.string.ExecutionContext;
import com.belvovio.signature.internal.javascript.string.ScriptEngineContext;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ScriptFunction;
import com.belvovio.signature.internal.javascript.string.ScriptObjectValue;
import com.belvovio.signature.internal.javascript.string.Value;

public class FunctionCall extends ScriptFunction
{
    private ScriptEngineContext engine;
    private ExtensionFunction delegate;
    
    public FunctionCall(final ScriptEngineContext context, final String name, final ScriptObjectValue prototype, final ExtensionFunction delegate) {
        super(prototype);
        this.engine = context;
        this.name = name;
        this.delegate = delegate;
    }
    
    @Override
    public Value invoke(final ExecutionContext context, final ConnectionSite thisArg, final Value[] arguments) {
        // The delegate gets this function's own name as its first argument, which is how a single
        // delegate tells apart the calls routed to it.
        final Value result = this.delegate.invoke(this.name, thisArg, arguments);
        context.convert(result);
        return result;
    }
}
