/*
 * Defines a property whose reads go through a getter function named get_length, bound to the
 * owning object cast to ScriptObjectValue.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.javascript;

import com.belvovio.signature.internal.util2.TypeHelper;

class LengthProperty extends GeometryPath {


    public LengthProperty(ScriptEngineContext context, ConnectionSite value, String name) {
        super(context, value, name);
        setGetter(new GlobalFunction(context, null, "get_length", TypeHelper.castTo(value, ScriptObjectValue.class)));
    }

}
