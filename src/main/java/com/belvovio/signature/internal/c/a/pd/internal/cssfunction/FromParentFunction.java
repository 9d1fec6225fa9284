/*
 * Evaluates from-parent() by taking a property name from its first evaluated argument, mapping
 * that name to an index through PropertyIndex, and returning the calling resolver's inherited
 * value for that index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FromParentFunction extends ShapeContext {

    @Override
    public int getArgumentCount() {
        return 1;
    }

    /**
     * Marked variadic so a call may omit its one argument; in FunctionBase.evaluateArguments, that
     * case fills the missing slot with the current property's name as a keyword.
     */
    @Override
    public boolean isVariadic() {
        return true;
    }

    @Override
    public LayoutValue evaluate(LayoutValue[] values, com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext context) {
        String descriptorName = values[0].asString();
        if (descriptorName == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException("Incorrect parameter to from-parent function");
        }

        int propIdx = PropertyIndex.indexOf(descriptorName);
        // Any negative index counts as an unknown name.
        if (propIdx < 0)
            throw new com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException(StringHelper.concat(new String[]{"Unknown property name used with inherited-property-value function: ", descriptorName}));

        return context.getResolver().getInheritedValue(propIdx);
    }
}
