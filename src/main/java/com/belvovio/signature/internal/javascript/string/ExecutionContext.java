/*
 * This is the contract an evaluator offers: a current result, a default value, conversion, the
 * runtime and function invocation.
 */
package com.belvovio.signature.internal.javascript.string;

public interface ExecutionContext {
    Value getResult();

    void setResult(Value value);

    Value getDefault();

    Value convert(Value value);

    ScriptEngineContext getRuntime();

    void invoke(ScriptFunction function, ConnectionSite scope, Value[] args);
}
