/*
 * Acts as the Boolean constructor. On creation it defines a prototype property and caches one true
 * value and one false value built on its prototype, and setupPrototype adds toString and
 * toLocaleString. When invoke is called with no this object or with the global object, it creates
 * a new boolean value. Otherwise it sets the primitive value of the given this object.
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

@SerializableMarker()
public class BooleanObject extends NativeObject {
    private BooleanValue falseValue;
    private BooleanValue trueValue;
    
    public BooleanObject(Realm scope) {
        super(scope);
        
        this.name = "Boolean";
        this.defineProperty(prototypeKey, scope.getPrototypeFactory().create(this), 7);
        
        this.setTrueValue(createBoolean(true));
        this.setFalseValue(createBoolean(false));
    }
    
    public BooleanValue getFalseValue() {
        return falseValue;
    }
    
    public void setFalseValue(BooleanValue value) {
        falseValue = value;
    }
    
    public BooleanValue getTrueValue() {
        return trueValue;
    }
    
    public void setTrueValue(BooleanValue value) {
        trueValue = value;
    }
    
    @Override
    public void setupPrototype(Realm scope) {
        final ScriptObject prototype = getPrototype();
        prototype.defineProperty("toString", new ToStringFunction(scope, "toString", prototype), 2);
        prototype.defineProperty("toLocaleString", new ToStringFunction(scope, "toLocaleString", prototype), 2);
    }
    
    /**
     * Returns a new BooleanValue on each call instead of the cached falseValue.
     */
    public BooleanValue createFalse() {
        return createBoolean(false);
    }
    
    public BooleanValue createBoolean(boolean initialValue) {
        return new BooleanValue(initialValue, this.getPrototype());
    }
    
    @Override
    public ScriptValue invoke(ExecutionEngine engine, GraphemeString thisObj, ScriptValue[] arguments) {
        // This branch counts as a plain function call. It applies when there is no receiver, or
        // when the receiver, seen as a Realm, is the engine's global object.
        if (thisObj == null || TypeConverter.as(thisObj, Realm.class) == engine.getGlobalObject()) {
            // Only the first argument is used, converted with toBoolean. Without arguments, the
            // one-argument BooleanValue constructor is used.
            engine.setResult(arguments.length > 0 ? new BooleanValue(arguments[0].toBoolean(), this.getPrototype()) : new BooleanValue(this.getPrototype()));
        } else {
            if (arguments.length > 0) {
                thisObj.setPrimitiveValue(arguments[0].toBoolean());
            } else {
                // A construction call without arguments stores false.
                thisObj.setPrimitiveValue(false);
            }
            
            engine.setResult(thisObj);
        }
        
        // In the conversion branch the new value exists only as the engine's result, and the
        // returned thisObj may be null.
        return thisObj;
    }
}
