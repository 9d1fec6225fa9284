/*
 * Base for native constructor functions. It keeps the realm it was created for. The protected
 * constructor passes a separate prototype to the superclass while still recording the realm, and
 * each subclass must fill its prototype in setupPrototype.
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

@SerializableMarker()
public abstract class NativeObject extends ScriptFunction {
    private Realm realm;
    
    public NativeObject(Realm scope) {
        super(scope);
        this.realm = scope;
    }
    
    protected NativeObject(Realm scope, ScriptObject prototype) {
        super(prototype);
        this.realm = scope;
    }
    
    public Realm getRealm() {
        return realm;
    }
    
    public abstract void setupPrototype(Realm realm);
    
    public <T> ScriptValue wrap(T item) {
        // The item is boxed first, so primitive values can also be wrapped on this constructor's
        // prototype.
        return new ScriptObject(TypeConverter.box(item), getPrototype());
    }
    
    @Override
    public String getClassName() {
        return "[native ctor]";
    }
}
