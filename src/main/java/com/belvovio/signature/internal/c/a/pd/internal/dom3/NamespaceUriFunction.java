/*
 * Evaluates namespace-uri with zero or one argument. With no argument it returns the string value
 * of the context item. Otherwise it selects nodes with the argument and returns the string value
 * of the first one, or an empty string when none is found. The result type is reported as 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

class NamespaceUriFunction extends NodeSetFunctionBase {
    
    private FunctionArg argument = null;
    
    public NamespaceUriFunction(ImageStream args) {
        super(args);
        if (args != null) {
            this.argument = args.first();
            if (args.second() != null) {
                throw new ParseException2("namespace-uri takes 1 or zero args");
            }
        }
    }
    
    @Override
    boolean isDefault() {
        return (argument != null) ? argument.isDefault() : true;
    }
    
    @Override
    public int getResultType() {
        return 1;
    }
    
    @Override
    public Object evaluate(ExprContext ctx) {
        if (argument == null) {
            return ctx.getItem().stringValue();
        }
        
        ExprContext arg = argument.selectNode(ctx);
        // A null selection and an empty one both give the empty string.
        if (arg == null || !arg.moveNext()) {
            return "";
        }
        
        return arg.getItem().stringValue();
    }
    
    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"namespace-uri(", 
                (argument != null) ? argument.toString() : "", ")"});
    }
}
