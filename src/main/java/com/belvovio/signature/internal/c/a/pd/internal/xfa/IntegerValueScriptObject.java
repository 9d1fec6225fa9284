/*
 * Exposes an IntegerValue to scripts in two forms: the default property is read and written as a
 * number, while value is a string formatted and parsed with the current culture. use and usehref
 * pass through as strings. After any setter, the call still continues into the base invoke with
 * the same name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class IntegerValueScriptObject extends BindingResolver
{
    static final ReflectedType scriptType = TypeConverter.typeOf(IntegerValue.class);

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
        IntegerValue integerValue = (IntegerValue) thisObject.unwrap();

        switch (methodIndex.indexOf(name))
        {
            case 0:
                // A missing value reads as script null; otherwise the int is wrapped as a number.
                return integerValue.getValue() == null ? nullValue() : wrapNumber(integerValue.getValue().intValue());
            case 1:
                // The script number is converted by TypeConverter.castToInt rather than parsed
                // from text, unlike set_value below.
                integerValue.setValue(Integer.valueOf(TypeConverter.castToInt(Double.valueOf(parameters[0].toNumber()), 14)));
                break;
            case 2:
                return wrap(integerValue.getUse());
            case 3:
                integerValue.setUse(parameters[0].toString());
                break;
            case 4:
                return wrap(integerValue.getUseHref());
            case 5:
                integerValue.setUseHref(parameters[0].toString());
                break;
            case 6:
                // Formatting uses the current culture, so the same stored value can read
                // differently under different locales; set_value parses with the same culture.
                return integerValue.getValue() == null
                        ? nullValue()
                        : wrap(IntParser.format(integerValue.getValue().intValue(), CultureInfo2.current()));
            case 7:
                integerValue.setValue(Integer.valueOf(IntParser.parse(parameters[0].toString(), 511, CultureInfo2.current())));
                break;

            default:
                return super.invoke(name, thisObject, parameters);
        }

        // Setters reach here through break, so the base class also sees the set call.
        return super.invoke(name, thisObject, parameters);
    }
}
