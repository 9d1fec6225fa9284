/*
 * Declares a seven-argument segment signature: three floats, two booleans, then two floats.
 * Segment construction itself is left to subclasses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pathseg;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public abstract class PathSegSpec extends PathSegFactory {
    @Override
    protected GenericList<ReflectedType> createArgTypes() {
        // Position is the contract: indexes 0 to 2 and 5 to 6 are floats and indexes 3 and 4 are
        // booleans, so a subclass must read the arguments at these positions.
        GenericList<ReflectedType> argTypes = new GenericList<ReflectedType>();
        argTypes.addItem(TypeConverter.toType(float.class));
        argTypes.addItem(TypeConverter.toType(float.class));
        argTypes.addItem(TypeConverter.toType(float.class));
        argTypes.addItem(TypeConverter.toType(boolean.class));
        argTypes.addItem(TypeConverter.toType(boolean.class));
        argTypes.addItem(TypeConverter.toType(float.class));
        argTypes.addItem(TypeConverter.toType(float.class));
        return argTypes;
    }
}
