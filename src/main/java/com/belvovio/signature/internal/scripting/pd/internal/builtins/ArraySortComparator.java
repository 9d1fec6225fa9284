/*
 * Lets a script function act as a java.util.Comparator: before each comparison it sets the stored
 * function on the engine, builds a call expression with the two values as arguments, and has the
 * engine visit it. It then reads the engine's result back as an int. The engine and function are
 * shared, settable state, and every comparison overwrites the engine's current function.
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Comparator;

@SerializableMarker()
public class ArraySortComparator implements Comparator {
    private ExecutionEngine engine;
    private ScriptFunction function;
    
    public ArraySortComparator(ExecutionEngine engine, ScriptFunction function) {
        this.engine = engine;
        this.function = function;
    }
    
    public ExecutionEngine getEngine() {
        return engine;
    }
    
    public void setEngine(ExecutionEngine value) {
        engine = value;
    }
    
    public ScriptFunction getFunction() {
        return function;
    }
    
    public void setFunction(ScriptFunction value) {
        function = value;
    }
    
    public int compareValues(ScriptValue left, ScriptValue right) {
        // The call expression is given only the arguments, so the function is set on the engine
        // before the call is built and visited.
        getEngine().setFunction(getFunction());
        IGenericList args = new GenericList<>();
        // Each value is wrapped as a ValueExpression, so the engine receives it as an already
        // evaluated argument.
        args.addItem(new ValueExpression(left, 1));
        args.addItem(new ValueExpression(right, 1));
        new CallExpression(args).accept((AstVisitor) getEngine());
        
        ScriptValue result = getEngine().getResult();
        // The script result is read back as a number and then as an int. Under the Comparator
        // contract, a negative result orders left first, zero means equal and a positive result
        // orders left after right.
        return MathHelper.toInt(result.toNumber());
    }
    
    /**
     * Does the same work as compareValues. Arguments that are not ScriptValue instances fail the
     * casts with a ClassCastException.
     */
    public int compareObjects(Object left, Object right) {
        getEngine().setFunction(getFunction());
        IGenericList args = new GenericList<>();
        args.addItem(new ValueExpression((ScriptValue) left, 1));
        args.addItem(new ValueExpression((ScriptValue) right, 1));
        new CallExpression(args).accept((AstVisitor) getEngine());
        
        ScriptValue result = getEngine().getResult();
        return MathHelper.toInt(result.toNumber());
    }
    
    @Override
    public int compare(Object a, Object b) {
        // Casts both operands and delegates, so sorting a collection that holds anything other
        // than ScriptValue fails here.
        return compareValues((ScriptValue) a, (ScriptValue) b);
    }
}
