/*
 * Base type for JavaScript expression nodes that turns Java values into JavaScript literal text.
 * formatValue picks a rendering from the value's runtime type. formatArray walks a BaseArray and
 * calls formatValue on each element, so an array nested in an array recurses back through
 * formatValue and gets its own brackets. Subclasses build their toString output from these two
 * methods.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.expressions;

import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.shared.imaging.internal.common.StringExtensions;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.JsObject;
import com.belvovio.signature.internal.core.shared.imaging.system.IDisposable;

import java.util.Iterator;

/// Represents a JavaScript expression.
public abstract class JsExpression
{
    /**
     * Number of decimal places a float is rounded to before it is formatted.
     */
    public static final int Precision = 5;

    ///<param name="value">The value.</param>
    ///<returns>Formatted value.</returns>
    protected final String formatValue(Object value)
    {
        if (null == value)
        {
            throw new ArgumentNullException("value");
        }
        // Checks run in order: string, Float, Boolean, JsObject, enum, then generic-flagged array
        // types. The first match wins, and anything else falls back to toString. Only Float values
        // reach formatFloat.
        if (TypeHelper.isOfType(value, String.class))
        {
            return formatString((String) value);
        }
        if (TypeHelper.isOfType(value, Float.class))
        {
            return formatFloat(TypeHelper.unboxTo(value, float.class));
        }
        if (TypeHelper.isOfType(value, Boolean.class))
        {
            // Gives the JavaScript literals true and false.
            return StringExtensions.toLower(value.toString());
        }
        if (TypeHelper.isOfType(value, JsObject.class))
        {
            return formatJsObject((JsObject) value);
        }

        AbstractType type = TypeUtils.getType(value);
        if (type.isEnumType())
        {
            // Enum constants become lower-cased quoted strings, so a constant named Center renders
            // as 'center'.
            return formatString(StringExtensions.toLower(value.toString()));
        }

        if (type.hasGenericFlag())
        {
            // The value is handled as a BaseArray and wrapped in brackets; an array holding "a"
            // and false becomes ['a',false].
            String array = formatArray(TypeHelper.<BaseArray>asType(value, BaseArray.class));
            return StringExtensions.concat("[", array, "]");
        }

        return value.toString();
    }

    ///<param name="values">The values.</param>
    ///<returns>Formatted array.</returns>
    protected final String formatArray(BaseArray values)
    {
        if (null == values)
        {
            throw new ArgumentNullException("values");
        }
        TextBuilder2 sb = new TextBuilder2();
        Iterator iterator = values.iterator();
        try
        {
            while (iterator.hasNext())
            {
                Object value = iterator.next();
                // The comma is left out only while nothing has been written yet, so elements come
                // out as x,y,z with no trailing comma; an empty array gives an empty string.
                String separator = sb.getLength() == 0 ? StringExtensions.Empty : ",";
                sb.appendFormat("{0}{1}", separator, formatValue(value));
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        return sb.toString();
    }

    private static String formatFloat(float floatValue)
    {
        // Rounds to Precision places first, so 0.1234567f becomes 0.12346. It then formats with
        // the invariant culture, so the output does not depend on the current locale.
        double roundedValue = MathUtils.round(floatValue, Precision);
        return DoubleHashes.format(roundedValue, CultureInfo2.getInvariantCulture());
    }

    // Quotes with double quotes when the value contains a single quote.
    private static String formatString(String stringValue)
    {
        // For example, abc becomes 'abc' and it's becomes "it's".
        int quoteSymbol = StringExtensions.contains(stringValue, "'") ? '"' : '\'';

        return StringExtensions.format("{0}{1}{0}", (char) quoteSymbol, stringValue);
    }

    private static String formatJsObject(JsObject javaScriptObject)
    {
        // An object with no variable name is written inline through its creation expression;
        // otherwise only the name is emitted.
        if (StringExtensions.isNullOrEmpty(javaScriptObject.getVariableName()))
        {
            return javaScriptObject.getCreationExpression().toString();
        }

        return javaScriptObject.getVariableName();
    }
}
