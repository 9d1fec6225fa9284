/*
 * Exposes a FontStyle2 node's font properties, such as typeface, size, weight and posture, to
 * scripts; with no invoke of its own, every get_ or set_ call goes through PropertyScriptObject's
 * attribute lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class FontStyleScriptObject extends PropertyScriptObject
{
    static final ReflectedType scriptType = TypeConverter.typeOf(FontStyle2.class);

    @Override
    public void registerMethods()
    {
        // Each registered name must match an attribute key for its get_ and set_ calls to be
        // served by PropertyScriptObject.
        addParameter("baselineShift", 3);
        addParameter("lineThrough", 3);
        addParameter("lineThroughPeriod", 3);
        addParameter("overline", 3);
        addParameter("overlinePeriod", 3);
        addParameter("posture", 3);
        addParameter("size", 3);
        addParameter("typeface", 3);
        addParameter("underline", 3);
        addParameter("underlinePeriod", 3);
        addParameter("use", 3);
        addParameter("usehref", 3);
        addParameter("weight", 3);
    }

    @Override
    public ReflectedType getResultType()
    {
        return scriptType;
    }

    @Override
    protected ReflectedType getOwnerType()
    {
        return XslRootNode.classType;
    }
}
