/*
 * Defines a new script constructor whose methods and property accessors are BoundMethods sharing
 * one MethodHandler, while construction is delegated to a ConstructorHandler. It registers itself
 * with the context's object factory when created, and wrap and createObject produce objects whose
 * prototype is its root object.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.BuiltinConstructor;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.CallFrame;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.Accessor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ScriptObjectBuilder extends BuiltinConstructor {

    private MethodHandler handler;
    private ConstructorHandler constructorHandler;

    public ScriptObjectBuilder(ExecutionContext context, String name, MethodHandler handler, 
    		ConstructorHandler constructorHandler) {
        super(context);
        setName(name);
        this.handler = handler;
        this.constructorHandler = constructorHandler;
        // Registration happens in the constructor, so the factory knows this constructor before
        // any method or property is added.
        defineMethod(objectType, context.getObjectFactory().register(this), 7);
    }

    /**
     * Left empty, so calling this setter does not change the context given at construction.
     */
    @Override
    public void setContext(ExecutionContext context) {
    }

    public void addMethod(String name) {
        getRootObject().defineMethod(name, new BoundMethod(getContext(), name, getRootObject(), handler), 7);
    }

    public void addProperty(String name, int flags) {
        Accessor accessor = new Accessor(getContext(), this, name);
        // Bit 1 adds a getter and bit 2 a setter: flags 3 gives both, flags 2 a write-only
        // property; the accessors are named get_ and set_ plus the name, while their argument maps
        // are tagged with the plain name.
        if ((flags & 1) == 1) {
            accessor.setGetter(new BoundMethod(getContext(),
                    StringHelper.concat(new String[]{"get_", name}), getRootObject(), handler, name));
        }
        if ((flags & 2) == 2) {
            accessor.setSetter(new BoundMethod(getContext(),
                    StringHelper.concat(new String[]{"set_", name}), getRootObject(), handler, name));
        }
        getRootObject().defineAccessor(accessor);
    }

    public void addValue(String value, JsValue defaultValue) {
        setValue(value, defaultValue);
    }

    public JsValue wrap(Object that) {
        return new JsObject(that, getRootObject());
    }
    
    public JsValue createObject() {
        return new JsObject(getRootObject());
    }
    
    @Override
    public JsObject create(JsValue[] values, ReflectedType[] types, CallFrame callFrame) {
        // Argument types and the call frame are ignored; the handler's result must be a JsObject
        // or the cast fails.
        return (JsObject) constructorHandler.create(values);
    }
}
