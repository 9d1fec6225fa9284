/*
 * Computes the displayed result of a text form field according to its text input type. Types 3 and
 * 4 reuse the first argument node as is. Type 5 prefers the value of a referenced formula field,
 * falls back to parsing the first argument's text, then formats any number it gets with the form
 * field's input format. Other types, or a missing form field, give null. insertBookmarkStart
 * places the form field's bookmark start just ahead of the field start.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

public class FieldFormText extends Field
{
    @Override
    final FieldTask buildResult() throws Exception
    {
        FieldFormText self = this;
        FormField formField = getStart().getFormField();
        if (formField == null)
        {
            return null;
        }
        switch (formField.getTextInputType())
        {
            case 3:
            case 4:
                ArgumentValue node = getArgs().getNode(0);
                return new CalendarData(this, node, false);
            case 5:
                // The referenced field is used only when it is a FieldFormula. A missing reference
                // or any other field type leaves cached null.
                FieldFormula cached = getFormFieldInfo().getFieldRef() != null
                        ? ObjectUtil.as(getFormFieldInfo().getFieldRef().getField(), FieldFormula.class) : null;
                String text = getArgs().getText(0, true, true);
                // NaN means no number yet, so either the formula value or the later text parse can
                // supply one.
                double number = Double.NaN;
                if (cached != null)
                {
                    FieldValue value = cached.evaluate();
                    if (value instanceof NumericValue)
                    {
                        number = value.doubleValue();
                    }
                    else if (value instanceof MarkerElement)
                    {
                        text = value.asString();
                    }
                    else if (value instanceof FormulaError)
                    {
                        text = FormField.ERROR_TEXT;
                    }
                }
                // Text parsing runs only when the formula gave no number. That covers a missing
                // formula, a text result and an error result.
                if (Double.isNaN(number))
                {
                    number = NumberParser.parseDouble(text);
                }
                if (!Double.isNaN(number))
                {
                    FieldOptions options = getStart().getDocument().getFieldOptions();
                    // Uses the document's number-format flags with bits 1 and 2 always set on top.
                    int flags = options.getNumberFormatFlags() | 1 | 2;
                    text = NumberParser.format(number, formField.getTextInputFormat(), flags);
                }
                return new CalendarData(this, text, false);
            default:
                return null;
        }
    }

    @Override
    final void insertBookmarkStart()
    {
        FormField formField = getStart().getFormField();
        if (formField == null)
        {
            return;
        }
        BookmarkStart bookmarkStart = formField.getBookmarkStart();
        if (bookmarkStart == null)
        {
            return;
        }
        // The bookmark start goes into the same parent, immediately before the field start.
        getStart().getParentNode().insertBefore(bookmarkStart, getStart());
    }
}
