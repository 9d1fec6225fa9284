/*
 * Implements a one-argument CSS function that turns a property name into its id and returns that
 * property's value from the context's inherited values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunctions;

import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CssPropertyNames;
import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class InheritedPropertyValueFunction extends CssFunction {

    @Override
    public int getArgumentCount() {
        return 1;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CssValue evaluate(CssValue[] args, CssFunctionContext context) {
        // A non-string argument is assumed to yield null here and is rejected.
        String propertyName = args[0].getStringValue();
        if (propertyName == null)
            throw new ParseException2("Incorrect parameter to inherited-property-value function");

        int propertyId = CssPropertyNames.getPropertyId(propertyName);
        // A negative id means the name is unknown, and the function fails with an error that
        // includes the name.
        if (propertyId < 0)
            throw new ParseException2(StringHelper.concat(new String[]{"Unknown property name used with inherited-property-value function: ", propertyName}));

        CssValue inheritedValue = context.getInheritedValues().getValue(propertyId);
        return inheritedValue;
    }
}
