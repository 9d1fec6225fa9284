/*
 * Describes one serializable field of a DataNode: a getter and a setter closure, the type the
 * serializer converts incoming values to, optional extra types, and one key per key set.
 * DataTreeSerializer looks the key up by the node's index and calls the setter with the converted
 * value.
 */
package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;

public final class DataProperty
{
    private final Functions.Func0<Object> getFunction;
    private final ResultHandler<Object> setFunction;
    /**
     * keys[i] names the field in key set i; a null argument becomes an empty array so that the
     * serializer's length checks hold.
     */
    private final String[] keys;
    /**
     * The first constructor leaves this null, and deserializeValue reads element 0 for list
     * targets, so list-typed properties need one of the other two constructors.
     */
    private final RuntimeType[] extraTypes;
    private final RuntimeType type;
    
    public Functions.Func0<Object> getGetFunction() {
        return this.getFunction;
    }
    
    public ResultHandler<Object> getSetFunction() {
        return this.setFunction;
    }
    
    public String[] getKeys() {
        return this.keys;
    }
    
    public RuntimeType[] getExtraTypes() {
        return this.extraTypes;
    }
    
    public RuntimeType getType() {
        return this.type;
    }
    
    public DataProperty(final Functions.Func0<Object> getFunction, final ResultHandler<Object> setFunction, final RuntimeType type, final String... keys) {
        this.getFunction = getFunction;
        this.setFunction = setFunction;
        this.type = type;
        this.keys = ((keys != null) ? keys : new String[0]);
        this.extraTypes = null;
    }
    
    public DataProperty(final Functions.Func0<Object> getFunction, final ResultHandler<Object> setFunction, final RuntimeType type, final RuntimeType extraType, final String... keys) {
        this.getFunction = getFunction;
        this.setFunction = setFunction;
        this.type = type;
        this.extraTypes = new RuntimeType[] { extraType };
        this.keys = ((keys != null) ? keys : new String[0]);
    }
    
    public DataProperty(final Functions.Func0<Object> getFunction, final ResultHandler<Object> setFunction, final RuntimeType type, final RuntimeType[] extraTypes, final String... keys) {
        this.getFunction = getFunction;
        this.setFunction = setFunction;
        this.type = type;
        this.extraTypes = extraTypes;
        this.keys = ((keys != null) ? keys : new String[0]);
    }
}
