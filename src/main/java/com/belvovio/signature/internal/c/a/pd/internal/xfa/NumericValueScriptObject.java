/*
 * Exposes a FloatProperty to scripts: the default property is a number and value is a
 * culture-formatted string, with use and usehref as plain strings. Values are held as Float, so
 * script numbers are narrowed on write. As in IntegerValueScriptObject, setters break out of the
 * switch and then still call the base invoke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class NumericValueScriptObject extends BindingResolver
{
    static final ReflectedType scriptType = TypeConverter.typeOf(FloatProperty.class);

    private static final ElementTagIndex methodIndex = new ElementTagIndex(
            "get_{default}",
            "set_{default}",
            "get_use",
            "set_use",
            "get_usehref",
            "set_usehref",
            "get_value",
            "set_value"
    );

    @Override
    public void registerMethods()
    {
        addParameter("{default}", 3);
        addParameter("use", 3);
        addParameter("usehref", 3);
        addParameter("value", 3);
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

    @Override
    protected JsValue invoke(String name, JsValue thisObject, JsValue[] parameters)
    {
        FloatProperty numericValue = (FloatProperty) thisObject.unwrap();

        switch (methodIndex.indexOf(name))
        {
            case 0:
                // A null unwrapped object reads as script null.
                if (numericValue == null)
                {
                    return nullValue();
                }

                // The stored float is widened to double, so a value written as 0.1 reads back as
                // about 0.10000000149.
                return wrapNumber(numericValue.getValue().doubleValue());

            case 1:
                // Narrowing to float means a script value of 16777217 is stored as 16777216.
                numericValue.setValue(Float.valueOf((float) parameters[0].toNumber()));
                break;
            case 2:
                return wrap(numericValue.getUse());
            case 3:
                numericValue.setUse(parameters[0].toString());
                break;
            case 4:
                return wrap(numericValue.getUseHref());
            case 5:
                numericValue.setUseHref(parameters[0].toString());
                break;
            case 6:
                if (numericValue == null)
                {
                    return nullValue();
                }

                // Format and parse both use CultureInfo2.current(), so the string form depends on
                // the locale in effect at the call.
                return wrap(FloatUtil.format(numericValue.getValue().floatValue(), CultureInfo2.current()));
            case 7:
                numericValue.setValue(Float.valueOf(FloatUtil.parse(parameters[0].toString(), 511, CultureInfo2.current())));
                break;

            // Names outside the list are passed to the base class.
            default:
                return super.invoke(name, thisObject, parameters);
        }

        // Setters reach here after break.
        return super.invoke(name, thisObject, parameters);
    }
}
