/*
 * Token filter that matches a reader when its type is one of the integers given at construction,
 * found with a linear indexOf; with no values it never matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Matches tokens whose type is one of the given values.
 */
public class UnitTypeFilter extends TokenFilter
{

    private List<Integer> values;

    public UnitTypeFilter(int... values)
    {
        this.values = new List<>(SystemArray.asIterable(SystemArray.wrap(values)));
    }

    @Override
    public boolean matches(CharReader reader)
    {
        return values.indexOf(reader.getType()) != -1;
    }
}
