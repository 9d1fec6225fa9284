/*
 * Maps the three flex-wrap keywords to FlexWrap constants and back. tryParse normalizes the input,
 * finds its index in a static StringIndexMap and selects the constant by that index; format goes
 * the other way by switching on the constant's getValue() number.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.FlexWrap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FlexWrapConverter extends KeywordConverter<FlexWrap>
{
    /**
     * Cases in tryParse are positions in this list: nowrap is 0, wrap 1, wrap-reverse 2.
     */
    private static final StringIndexMap flexWrapKeywords = new StringIndexMap
                                                                (
                                                                    "nowrap",
                                                                    "wrap",
                                                                    "wrap-reverse"
                                                                );

    @Override
    public boolean tryParse(String value, FlexWrap[] flexWrap)
    {
        // For example "wrap-reverse" yields index 2 and stores WRAP_REVERSE in flexWrap[0]; any
        // other text returns false and leaves the array untouched.
        switch (flexWrapKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                flexWrap[0] = FlexWrap.NOWRAP;
                return true;
            case 1:
                flexWrap[0] = FlexWrap.WRAP;
                return true;
            case 2:
                flexWrap[0] = FlexWrap.WRAP_REVERSE;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FlexWrap value)
    {
        switch (value.getValue())
        {
            case 0:
                return "nowrap";
            case 1:
                return "wrap";
            case 2:
                return "wrap-reverse";
            default:
                // Numbers beyond 2 have no keyword and raise ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
