package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 The toString function of error objects, which joins the name and the
 message of the error.
 */
public class ErrorToStringFunction extends ScriptFunction {
    /**
     * The realm supplies the string factory; the scope argument is only the parent object passed
     * to the superclass.
     */
    private Realm owner;
    
    /**
     Creates a new instance of the ErrorToStringFunction for a specified
     function name and scope.
     
     @param name The name of the function.
     @param scope The scope in which the function lives.
     */
    public ErrorToStringFunction(Realm owner,
                                 String name,
                                 ScriptObject scope) {
        super(scope);
        this.name = name;
        this.owner = owner;
    }
    
    /**
     Gets the string representation of the specified this object.
     
     @param thisObject The error object to convert.
     @param arguments List of arguments stored in an array.
     @return The string in a converted format.
     */
    public ScriptValue convertToString(GraphemeString thisObject, ScriptValue[] arguments) {
        // Joins name and message with a colon and a space, e.g. name TypeError and message bad
        // value give TypeError: bad value. The arguments are ignored.
        return owner.getStringFactory().create(thisObject.getPropertyString("name") + ": " + thisObject.getPropertyString("message"));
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
        
        // The name fixed at construction selects the behaviour: toString and toLocaleString give
        // the same text, and any other name throws ScriptException when invoked.
        if ("toString".equals(name)) {
            value = convertToString(thisObject, arguments);
        } else if ("toLocaleString".equals(name)) {
            value = convertToString(thisObject, arguments);
        } else {
            throw new ScriptException("unknown error function");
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
        // Uses getName rather than the name field, so the text follows any override of getName.
        return StringHelper.format("function {0}", new Object[]{getName()});
    }
}
