/*
 * Exposes a ValueTarget to scripts, with a value member registered with flag 3 and a target member
 * with flag 1; invoke dispatches on the position of the accessor name in accessorNames.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.pdf.internal.script.ScriptMethod;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ValueFieldHandler extends ScriptMethod
{

    public static final ReflectedType typeRef = TypeConverter.getReflectedType(ValueTarget.class);

    private final static ElementTagIndex accessorNames = new ElementTagIndex("get_value", "set_value", "get_target");

    @Override
    public ReflectedType getResultType()
    {
        return typeRef;
    }

    @Override
    public void registerMembers()
    {
        addParameter("value", 3);
        addParameter("target", 1);
    }

    @Override
    protected JsValue invoke(String methodName, JsValue instance, JsValue[] args)
    {
        // The native object of the instance must be a ValueTarget, or the cast throws.
        ValueTarget target = (ValueTarget) instance.getNative();
        switch (accessorNames.indexOf(methodName))
        {
            case 0:
                return wrapValue(target.getValue());
            case 1:
                // Only the first argument is used, converted with toString, so at least one
                // argument is required.
                target.setValue(args[0].toString());
                break;
            case 2:
                return wrapWithType(target.getTarget(), ObjectHelper.getType(target.getTarget()));
        }
        return getUndefined();
    }
}
