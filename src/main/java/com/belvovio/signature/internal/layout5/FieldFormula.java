/*
 * Evaluates a formula field by parsing its code text with TableUtil.parseFormula. A non-error
 * value becomes a CalendarData result, and an error becomes a BoldTextWriter showing the error
 * text. FieldFormText also calls evaluate to read a referenced formula's value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

public class FieldFormula extends Field
{
    @Override
    final FieldTask buildResult() throws Exception
    {
        FieldValue result = evaluate();
        if (!result.isError())
        {
            return new CalendarData(this, result);
        }

        return new BoldTextWriter(this, result.asString());
    }

    final FieldValue evaluate() throws Exception
    {
        String text = FieldCodeReader.extractText(this);
        text = StringUtil.trim(text);
        // The trimmed code is assumed to have at least one character, and the first character is
        // dropped before parsing.
        text = text.substring(1);
        return evaluateText(text);
    }

    private FieldValue evaluateText(String text) throws Exception
    {
        FieldValue result = TableUtil.parseFormula(this, text);

        // A text result is turned into 0.0 when it looks numeric and into a syntax error
        // otherwise. An empty result becomes empty text.
        if (result instanceof MarkerElement)
        {
            if (StringUtil.isNumeric(result.asString()))
            {
                return new NumericValue(0.0);
            }

            return FormulaError.createSyntaxError();
        }

        if (result instanceof EmptySentinel)
        {
            return new MarkerElement("");
        }

        return result;
    }
}
