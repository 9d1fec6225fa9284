/*
 * Adapts a MethodHandler into a script-callable builtin function: each call forwards its name and
 * arguments to the handler and records the handler's result on the call frame.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.BuiltinFunction;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.CallFrame;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.OrderedMap;

class BoundMethod extends BuiltinFunction {
    private ExecutionContext context;
    private MethodHandler handler;

    public BoundMethod(ExecutionContext context, String name, JsObject prototype, MethodHandler handler) {
        this(context, name, prototype, handler, name);
    }

    /**
     * methodName tags unnamed argument maps, and differs from name only when a caller passes it,
     * e.g. a getter named get_x still tags its arguments with x.
     */
    public BoundMethod(ExecutionContext context, String name, JsObject prototype, MethodHandler handler, String methodName) {
        super(prototype);
        this.context = context;
        this.name = name;
        this.handler = handler;
        this.methodName = methodName;
    }

    private String methodName;

    @Override
    public JsValue invoke(CallFrame callFrame, OrderedMap args, JsValue[] rest) {
        // Argument maps that arrive without names are rebuilt, tagged with methodName, before the
        // handler sees them.
        if (args.getNames() == null) {
            args = args.withName(methodName).build();
        }
        JsValue result = handler.invoke(name, args, rest);
        callFrame.setResult(result);
        return result;
    }
}
