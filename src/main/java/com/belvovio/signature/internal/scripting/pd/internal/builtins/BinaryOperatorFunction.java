/*
 * Compares the first two arguments by the type name of the first one and stores the outcome on the
 * engine as a number. It then returns the empty result marker. The second argument is coerced to
 * the first one's type, and any other type name falls back to the base function's invoke.
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 Compares the first two arguments according to the type of the first one
 (string, number or boolean) and stores the comparison result as a number.
 */
class BinaryOperatorFunction extends ScriptFunction {
    private static final ElementTagIndex typeNames = new ElementTagIndex("String", "Number", "Boolean");
    private Realm scope;
    
    public BinaryOperatorFunction(Realm scope) {
        super(scope);
        this.scope = scope;
    }
    
    @Override
    public ScriptValue invoke(ExecutionEngine engine,
                              GraphemeString thisObj,
                              ScriptValue[] arguments) {
        // The index position selects the case: "String" is 0, "Number" is 1 and "Boolean" is 2. A
        // name outside the index matches no case. The array must have at least one element, and
        // every case also reads arguments[1].
        final int valueType = typeNames.indexOf(arguments[0].getTypeName());
        
        switch (valueType) {
            case 0:
                // Both values go through toString, so a number compared against a string such as
                // "10" is compared as text.
                engine.setResult(scope.getNumberFactory().create((double) StringHelper.compare(
                        arguments[0].toString(), arguments[1].toString())));
                return EmptyResult.instance;
            case 1:
                // The second argument is coerced with toNumber, whatever its own type.
                engine.setResult(scope.getNumberFactory().create((double) com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser.compare(arguments[0].toNumber(),
                        arguments[1].toNumber())));
                return EmptyResult.instance;
            case 2:
                engine.setResult(scope.getNumberFactory().create((double) com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean.compare(arguments[0].toBoolean(),
                        arguments[1].toBoolean())));
                return EmptyResult.instance;
        }
        
        // Reached only for type names outside the three handled cases.
        return super.invoke(engine, thisObj, arguments);
    }
}
