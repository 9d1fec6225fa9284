/*
 * Implements the boolean() function, which takes zero or one argument. With no argument it
 * converts the context item's typed value with XPathValues.toBoolean; otherwise it uses the
 * argument's own boolean evaluation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

class BooleanFunction extends FunctionBase {
    
    private FunctionArg argument = null;
    
    public BooleanFunction(ImageStream args) {
        super(args);
        if (args != null) {
            argument = args.first();
            // A second argument is rejected here, so a call such as boolean(a, b) fails while
            // parsing rather than during evaluation.
            if (args.second() != null) {
                throw new ParseException2("boolean takes 1 or zero args");
            }
        }
    }
    
    @Override
    boolean isDefault() {
        return (argument != null) ? argument.isDefault() : true;
    }
    
    @Override
    public Object evaluate(ExprContext ctx) {
        if (argument == null) {
            return XPathValues.toBoolean(ctx.getItem().getTypedValue());
        }
        
        return argument.evaluateBoolean(ctx);
    }
    
    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"boolean(", (argument != null) ? argument.toString() : "", ")"});
    }
}
