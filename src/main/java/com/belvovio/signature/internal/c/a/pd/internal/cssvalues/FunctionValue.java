/*
 * Represents a function call such as name(arg, arg), whose arguments can be any CSS values.
 * getCSSText writes the name, then each argument through a CssSerializer into a StringWriter,
 * separated by ", ". It cannot be set from text. Equality requires the same name and argument
 * arrays of equal length whose elements match position by position, so reordered arguments are
 * unequal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.util.Arrays;

public class FunctionValue extends CSSValue
{
    private String name;
    private CSSValue[] arguments;

    public FunctionValue(String name, CSSValue... arguments)
    {
        // Extends CSSValue directly rather than the primitive base, and passes a fixed type code
        // up.
        super(3);
        this.name = name;
        // The varargs array is stored as given, and getArguments hands back that same array, so a
        // change made through either reference is seen by both.
        this.arguments = arguments;
    }

    public String getName()
    {
        return name;
    }

    public CSSValue[] getArguments()
    {
        return arguments;
    }

    public String getCSSText()
    {
        StringWriter buffer = new StringWriter();

        try
        {
            CssSerializer serializer = new CssSerializer();
            buffer.write(name);
            buffer.write('(');

            // Name "f" with two arguments prints "f(a, b)", where a and b are the serialized forms
            // of the arguments; with no arguments it prints "f()".
            if (arguments.length != 0)
            {
                serializer.serialize(arguments[0],buffer);

                for (int i = 1; i < arguments.length; i++)
                {
                    buffer.write(", ");
                    serializer.serialize(arguments[i], buffer);
                }
            }

            buffer.write(')');
            return buffer.getStringBuilder().toString();
        }
        finally
        {
            // Runs whether serialization finishes or throws, and runs after the return value has
            // been taken from the writer.
            if (buffer != null)
                buffer.dispose();
        }
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createNotSupportedError();
    }

    protected boolean equals(CSSValue obj)
    {
        FunctionValue functionValue = TypeConverter.tryCast(obj, FunctionValue.class);

        if (ObjectHelper.referenceEquals(null, functionValue))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, functionValue))
        {
            return true;
        }

        // Equality checks the name and the arguments.
        return StringHelper.equals(name, functionValue.name) && Arrays.equals(arguments, functionValue.arguments);
    }
}
