/*
 * Stores an expression as text, either formatted from a double or taken as given, and evaluates it
 * against a ValueResolver through MergeUtil.computeWith. The result passes through
 * ObjectUtil.sanitize before evaluate returns it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ExpressionValue
{        
    private String value;

    ExpressionValue(double value)
    {
        this.value = NumberParser.formatDouble(value);
    }
    ExpressionValue(String value)
    {
        // Text that StringUtil2.isNotEmpty rejects is replaced by "0", so that text is never
        // stored.
        if (!StringUtil2.isNotEmpty(value))
            value = "0";

        this.value = value;
    }
        
    private double computeValue(ValueResolver resolver)
    {
        return MergeUtil.computeWith(this.value, resolver);
    }

    final double evaluate(ValueResolver resolver)
    {
        return ObjectUtil.sanitize(computeValue(resolver));
    }

    final String getString()
    {
        return this.value;
    }
}
