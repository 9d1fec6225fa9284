package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 The standard toString function which returns the representation of
 an object in string format.
 */
public class ToStringFunction extends ScriptFunction {
    /**
     * The realm supplies the string factory; the scope argument is only the parent object passed
     * to the superclass.
     */
    private Realm owner;
    
    /**
     Creates a new instance of the ToStringFunction for a specified
     function name and scope.
     
     @param name The name of the function.
     @param scope The scope in which the function lives.
     */
    public ToStringFunction(Realm owner,
                            String name,
                            ScriptObject scope) {
        super(scope);
        this.name = name;
        this.owner = owner;
    }
    
    /**
     Gets the string representation of the specified this object.
     
     @param thisObject The object to convert.
     @param arguments List of arguments stored in an array.
     @return The string in a converted format.
     */
    public ScriptValue convertToString(GraphemeString thisObject, ScriptValue[] arguments) {
        // Relies on the Java toString of the this object, and the arguments are ignored. A null
        // this object throws NullPointerException.
        return owner.getStringFactory().create(thisObject.toString());
    }
    
    /**
     Invokes the script element.
     
     @param engine The execution engine.
     @param thisObject The object scope.
     @param arguments The arguments.
     @return The string value.
     */
    @Override
    public ScriptValue invoke(ExecutionEngine engine,
                              GraphemeString thisObject,
                              ScriptValue[] arguments) {
        final ScriptValue value;
        
        // The name fixed at construction selects the behaviour, so one class serves both toString
        // and toLocaleString, and both give the same text. Any other name fails only when invoked,
        // with ScriptException.
        if ("toString".equals(name)) {
            value = convertToString(thisObject, arguments);
        } else if ("toLocaleString".equals(name)) {
            value = convertToString(thisObject, arguments);
        } else {
            throw new ScriptException("unknown boolean function");
        }
        
        engine.setResult(value);
        return value;
    }
    
    /**
     The string representation of this object.
     
     @return The string representation.
     */
    @Override
    public String toString() {
        // Formats as the word function followed by the name, e.g. function toString.
        return StringHelper.format("function {0}", new Object[]{name});
    }
}
