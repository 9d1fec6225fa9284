package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 Native implementation of call(): invokes the target function with the given
 this object and the remaining arguments.
 */
@SerializableMarker()
public class CallFunction extends ScriptFunction {
    public CallFunction(FunctionConstructor f) {
        super(f.getPrototype());
        
        this.defineProperty("length", f.getRealm().getNumberFactory().create(1.0), 1);
    }
    
    @Override
    public ScriptValue invoke(ExecutionEngine engine, GraphemeString thisObj, ScriptValue[] arguments) {
        // The function being called arrives as the this object; anything other than a
        // ScriptFunction is rejected.
        final ScriptFunction function = TypeConverter.as(thisObj, ScriptFunction.class);
        
        if (function == null) {
            throw new ArgumentException3("the target of call() must be a function");
        } else {
            GraphemeString newScope;
            
            // The first argument becomes the this object; without arguments the global object is
            // used.
            if (arguments.length >= 1) {
                newScope = TypeConverter.as(arguments[0], GraphemeString.class);
            } else {
                newScope = TypeConverter.as(engine.getGlobalObject(), GraphemeString.class);
            }
            
            ScriptValue[] newArgs;
            
            // Arguments from index 1 on are passed through, e.g. call(o, a, b) passes [a, b]. An
            // undefined argument is passed through like any other value.
            if (arguments.length >= 2) {
                newArgs = new ScriptValue[arguments.length - 1];
                
                for (int i = 1; i < arguments.length; ++i) {
                    newArgs[i - 1] = arguments[i];
                }
            } else {
                newArgs = ScriptValue.emptyArray;
            }
            
            engine.callFunction(function, newScope, newArgs);
            // The result is read back from the engine after the call.
            return engine.getResult();
        }
    }
}
