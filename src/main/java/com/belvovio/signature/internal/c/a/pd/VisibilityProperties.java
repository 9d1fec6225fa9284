/*
 * Publishes four read-only visibility constants to scripts and returns them as numbers chosen by
 * getter name.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.pdf.internal.script.ScriptMethod;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class VisibilityProperties extends ScriptMethod
{
    private final static ReflectedType typeRef = TypeConverter.getReflectedType(TwoEraCalendar.class);

    @Override
    public void registerMembers()
    {
        // Each name here must match a get_ branch in invoke, or reading it returns 0.
        addParameter("visible", 1);
        addParameter("hidden", 1);
        addParameter("noPrint", 1);
        addParameter("noView", 1);
    }

    @Override
    public ReflectedType getResultType()
    {
        return typeRef;
    }

    /**
     * Codes are visible 1, hidden 2, noView 3 and noPrint 4; any other name, including setters,
     * returns 0 rather than undefined.
     */
    @Override
    protected JsValue invoke(String methodName, JsValue target, JsValue[] parameters)
    {
        if ("get_noView".equals(methodName))
        {
            return wrapNumber(3.0);
        }
        else if ("get_hidden".equals(methodName))
        {
            return wrapNumber(2.0);
        }
        else if ("get_visible".equals(methodName))
        {
            return wrapNumber(1.0);
        }
        else if ("get_noPrint".equals(methodName))
        {
            return wrapNumber(4.0);
        }
        else
        {
            return wrapNumber(0.0);
        }
    }
}
