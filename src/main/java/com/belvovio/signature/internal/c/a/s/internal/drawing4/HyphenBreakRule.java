/*
 * Splits a hyphen-separated text value into parts chosen by property number, and parses the chosen
 * part with LengthFactory.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.borders.ChildResolver;
import com.belvovio.signature.internal.c.a.s.internal.borders.LengthFactory;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.borders.PropertyScope;
import com.belvovio.signature.internal.c.a.s.internal.text.TextUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HyphenBreakRule extends ChildResolver
{
    @Override
    public LengthValue resolve(int property, LengthValue parsedValue, PropertyScope rank, FoPropertyList inherited)
    {
        String val = parsedValue.getText();
        int i = StringHelper.indexOf(val, '-');
        // Property 134 takes the text before the first hyphen: "a-b-c" gives "a", and a value
        // without a hyphen is returned as parsed.
        if (property == 134)
        {
            if (i == -1)
            {
                return parsedValue;
            }

            return LengthFactory.parse(TextUtils.substring(val, 0, i));
        }

        // Property 81 takes the second segment: "a-b-c" gives "b" and "a-b" gives "b". Every other
        // case returns null.
        if (property == 81 && i != -1)
        {
            int next = StringHelper.indexOf(val, '-', i + 1);
            if (next != -1)
            {
                return LengthFactory.parse(TextUtils.substring(val, i + 1, next));
            }

            return LengthFactory.parse(StringHelper.substring(val, i + 1));
        }

        return null;
    }
}
